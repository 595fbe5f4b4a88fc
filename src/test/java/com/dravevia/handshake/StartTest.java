/*
 * Covers the way from launch to the dashboard. With the first-run flag set, Splash shows the
 * tutorial, and skipping it clears the flag. A login with a card reaches DashBoardUser and saves
 * the member in the profile preferences. A login without a card goes to CreateCard, and a wrong
 * password stays on LoginActivity.
 */
package com.dravevia.handshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.dravevia.handshake.activities.CreateCard;
import com.dravevia.handshake.activities.DashBoardUser;
import com.dravevia.handshake.activities.LoginActivity;
import com.dravevia.handshake.activities.MainActivity;
import com.dravevia.handshake.activities.Splash;
import com.dravevia.handshake.activities.Tutorial;
import com.dravevia.handshake.activities.tutstart;

import org.junit.Test;

/** First run, logging in. */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsTheTutorialThenTheLoginScreen() {
        // commit writes the flag synchronously before Splash launches and reads it.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("FIRSTRUN", true).commit();
        device.launch(Splash.class);
        tutstart host = device.waitForScreen(tutstart.class);
        Fragment page = host.getSupportFragmentManager().findFragmentById(R.id.containertut);
        assertTrue(page instanceof Tutorial);

        device.click("tut_skip");
        device.waitForScreen(LoginActivity.class);
        assertTrue(host.isFinishing());
        // FIRSTRUN defaults to true, so this passes only if skipping saved it as false.
        assertTrue(!PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("FIRSTRUN", true));
    }

    @Test
    public void memberWithACasualCardLogsInToTheDashboard() {
        String id = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        addCasualCard(id, "Asha Rao", "1", true);
        logIn("asha@example.com", "secret1");

        MainActivity main = device.waitForScreen(MainActivity.class);
        device.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof DashBoardUser);
        assertEquals(id, profile().getString("memberId", ""));
        assertEquals("asha@example.com", profile().getString("username", ""));
        // A successful login registers exactly one device in the store.
        assertEquals(1, store.devices.size());
    }

    @Test
    public void memberWithoutACardIsSentToCreateOne() {
        signUp("Ben Ode", "ben@example.com", "+447911123456", "secret2");
        logIn("ben@example.com", "secret2");
        device.waitForScreen(CreateCard.class);
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreen() {
        signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        logIn("asha@example.com", "wrong");
        device.waitForToast("Invalid UserId/Password found . Please try again.");
        assertTrue(device.top() instanceof LoginActivity);
        // After a failed login, no memberId has been saved to the profile.
        assertEquals("", profile().getString("memberId", ""));
    }
}
