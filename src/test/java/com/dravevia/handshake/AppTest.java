package com.dravevia.handshake;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.storage.FirebaseStorage;

import com.dravevia.handshake.activities.LoginActivity;
import com.dravevia.handshake.activities.Splash;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** One operation on the server, as a member's app sends it: name, value, name, value... */
    protected List<Store.Row> call(String op, String... keysAndValues) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return store.call(op, p, server.url());
    }

    /** A member made through the server's MemberSignup, as the sign-up screens make them; returns the id. */
    protected String signUp(String name, String email, String mobile, String password) {
        call("MemberSignup", "Name", name, "Email", email, "MobileNo", mobile, "Password", password,
                "TemplateId", "1", "SkipSignup", "false");
        return store.memberByEmail(email).id;
    }

    /** Signs in as LoginActivity does: MemberSignin's answer goes into profileData. */
    protected void signIn(String login, String password) {
        Map<String, Object> r = call("MemberSignin", "Login", login, "Password", password).get(0);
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

    /** Waits for the toast of a request that failed (its text starts so), then checks that no dialog is left up. */
    protected void waitForFailure(String toastStart) {
        device.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(toastStart));
        ShadowToast.reset();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    /** Logs in on the login screen the app starts on. */
    protected void logIn(String user, String password) {
        device.launch(Splash.class);
        device.waitForScreen(LoginActivity.class);
        device.type("loginUserName", user);
        device.type("loginPassword", password);
        device.click("signInButton");
    }

    /** A casual card made through the server's AddUserCard, as CardFragment makes them; returns its id. */
    protected String addCasualCard(String memberId, String name, String templateId, boolean isDefault) {
        call("AddUserCard", "UserID", memberId, "Name", name, "CardTypeID", "1", "CardTemplateID", templateId,
                "IsCasual", "true", "IsProfessional", "false", "IsDefault", String.valueOf(isDefault));
        return newestCard(memberId);
    }

    /** A paid professional card with the member's QR code, as PaymentDummy makes them; returns its id. */
    protected String addProfessionalCard(String memberId, String name, String designation) {
        call("AddPFCard", "CardTemplateID", "3", "UserID", memberId, "Name", name, "Designation", designation,
                "IsDefault", "true", "Paid", "true");
        call("MemberQRCode", "MemberId", memberId, "QRCode", memberId + name + store.members.get(memberId).get("Email"));
        return newestCard(memberId);
    }

    protected String newestCard(String memberId) {
        List<Store.Card> cards = store.cardsOf(memberId);
        return cards.get(cards.size() - 1).id;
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
