package com.dravevia.handshake;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.storage.FirebaseStorage;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;

/**
 * Base of the tests: a fresh backend stand-in on a free port, the app pointed at it, and the
 * device that drives the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;
    protected Store store;
    protected Device device;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        store = server.store();
        Constants.url = server.url();
        FirebaseStorage.getInstance().useEmulator("127.0.0.1", server.port());
        device = new Device(null);
        // the first-run tutorial has been seen
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("FIRSTRUN", false).commit();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** A member made through the server's MemberSignup, as the sign-up screens make them; returns the id. */
    protected String signUp(String name, String email, String mobile, String password) {
        Map<String, String> p = new HashMap<>();
        p.put("Name", name);
        p.put("Email", email);
        p.put("MobileNo", mobile);
        p.put("Password", password);
        p.put("TemplateId", "1");
        p.put("SkipSignup", "false");
        store.call("MemberSignup", p, server.url());
        return store.memberByEmail(email).id;
    }

    /** Signs in as LoginActivity does: MemberSignin's answer goes into profileData. */
    protected void signIn(String login, String password) {
        Map<String, String> p = new HashMap<>();
        p.put("Login", login);
        p.put("Password", password);
        Map<String, Object> r = store.call("MemberSignin", p, server.url()).get(0);
        profile().edit()
                .putString("memberId", (String) r.get("MemberID"))
                .putString("username", login)
                .putString("password", password)
                .putString("templateId", (String) r.get("CardTemplateID"))
                .putString("email", (String) r.get("Email"))
                .putString("UsercardId", (String) r.get("UserCardID"))
                .putString("NotifyCount", (String) r.get("NotifyCount"))
                .putString("InBoxCount", (String) r.get("InBoxCount"))
                .putString("profilepic", (String) r.get("ProfileImage"))
                .putString("designation", (String) r.get("Designation"))
                .putString("phone", (String) r.get("MobileNo"))
                .putString("Name", (String) r.get("Name"))
                .putString("QRCode", (String) r.get("QRCode"))
                .commit();
    }

    /** A casual card made through the server's AddUserCard, as CardFragment makes them; returns its id. */
    protected String addCasualCard(String memberId, String name, String templateId, boolean isDefault) {
        Map<String, String> p = new HashMap<>();
        p.put("UserID", memberId);
        p.put("Name", name);
        p.put("CardTypeID", "1");
        p.put("CardTemplateID", templateId);
        p.put("IsCasual", "true");
        p.put("IsProfessional", "false");
        p.put("IsDefault", String.valueOf(isDefault));
        store.call("AddUserCard", p, server.url());
        Store.Card newest = null;
        for (Store.Card c : store.cardsOf(memberId)) {
            newest = c;
        }
        return newest.id;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences profile() {
        return context().getSharedPreferences("profileData", 0);
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(context(), cls);
    }
}
