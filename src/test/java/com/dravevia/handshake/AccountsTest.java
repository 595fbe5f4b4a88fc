/*
 * End-to-end account tests on Robolectric: each test seeds members, cards and sessions through
 * AppTest's helpers (signUp, addCasualCard, call, signIn), drives the app screen by screen through
 * device by view id names, then checks the screen reached, toasts, the preferences from profile()
 * and the records in store. Several tests stop server part-way so the same screen's failure path
 * is checked too, expecting a "failed" message while the screen stays. The private helpers at the
 * end fill the register form, wait for a sent code, pick a photo and repeat the two save failures
 * shared by the register and profile screens.
 */
package com.dravevia.handshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;

import com.dravevia.handshake.activities.ChangePassword;
import com.dravevia.handshake.activities.CreateCard;
import com.dravevia.handshake.activities.EditProfile;
import com.dravevia.handshake.activities.ForgetPassword;
import com.dravevia.handshake.activities.LoginActivity;
import com.dravevia.handshake.activities.MainActivity;
import com.dravevia.handshake.activities.OTP;
import com.dravevia.handshake.activities.ProfileDetailsActivity;
import com.dravevia.handshake.activities.Reg_One;
import com.dravevia.handshake.activities.Reg_three;
import com.dravevia.handshake.activities.Reg_two;
import com.dravevia.handshake.activities.RegisterActivity;
import com.dravevia.handshake.activities.Settings;
import com.dravevia.handshake.activities.SignUpSocial;
import com.dravevia.handshake.activities.Splash;
import com.dravevia.handshake.activities.UpdateCard;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import backend.Store;

/** Automatic sign-in, forgotten and changed passwords, sign-up, the profile, settings, skipping sign-up. */
public class AccountsTest extends AppTest {

    /**
     * Ben shares a card to Asha's mobile and logs a view, so Asha is expected to have one inbox
     * entry and one notification; Splash then signs her in from the stored session without any
     * typing and the tab titles carry those counts.
     */
    @Test
    public void storedCredentialsSignInAtLaunchWithTheBadgeCounts() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        addCasualCard(asha, "Asha Rao", "1", true);
        String ben = signUp("Ben Ode", "ben@example.com", "+447911123456", "secret2");
        String benCard = addCasualCard(ben, "Ben Ode", "1", true);
        call("ShareCardByMobNo", "UserID", ben, "MobileNo", "+919876543210", "CardID", benCard, "IsBusiness", "false", "IsPersonal", "true");
        call("AddViewLog", "UserID", ben, "UserCardID", asha);
        signIn("asha@example.com", "secret1");

        device.launch(Splash.class);
        device.waitForScreen(MainActivity.class);
        assertEquals("Inbox (1)", device.text("tab_inbox"));
        assertEquals("Notifications (1)", device.text("tab_notifications"));
        assertEquals(asha, profile().getString("memberId", ""));
    }

    @Test
    public void storedLoginThatFailsAtLaunchOpensTheLoginScreen() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        addCasualCard(asha, "Asha Rao", "1", true);
        signIn("asha@example.com", "secret1");
        // Changing the password in the store behind the app's back makes the stored credentials
        // wrong, so the launch sign-in is refused.
        store.member(asha).p.put("Password", "changed1");
        device.launch(Splash.class);
        Activity login = device.waitForScreen(LoginActivity.class);

        // With the server stopped the launch sign-in fails at the network instead; checking that
        // top differs from the first login screen shows Splash opened a fresh LoginActivity in
        // this case too.
        server.stop();
        device.launch(Splash.class);
        waitForFailure("failed");
        device.waitFor(() -> device.top() instanceof LoginActivity && device.top() != login);
    }

    @Test
    public void memberWithoutACasualCardIsSentToCreateOneAtLaunch() {
        // Ben has an account but no casual card, so the launch is expected to go to CreateCard
        // instead of MainActivity.
        signUp("Ben Ode", "ben@example.com", "+447911123456", "secret2");
        signIn("ben@example.com", "secret2");
        device.launch(Splash.class);
        device.waitForScreen(CreateCard.class);
    }

    @Test
    public void forgottenPasswordIsMailedToARegisteredEmail() {
        signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        device.launch(LoginActivity.class);
        device.click("forgetPassword");
        device.waitForScreen(ForgetPassword.class);

        // An unknown address is refused and no mail is queued; only then is the registered address
        // tried, so the outbox holds exactly one mail.
        device.type("ET_forgetPassword", "nobody@example.com");
        device.click("changePasswordBtn");
        device.waitForToast("Email Id not Registered.");
        assertTrue(store.outbox.isEmpty());

        device.type("ET_forgetPassword", "asha@example.com");
        device.click("changePasswordBtn");
        device.waitForToast("Please check your mail for password.");
        device.waitForScreen(LoginActivity.class);
        assertEquals("MAIL to asha@example.com: Your password is secret1", store.outbox.get(0).toString());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        addCasualCard(asha, "Asha Rao", "1", true);
        signIn("asha@example.com", "secret1");
        device.launch(MainActivity.class);
        device.menu("action_change_password");
        device.waitForScreen(ChangePassword.class);
        device.type("oldPassword", "secret1");
        device.type("password", "newpass9");
        device.type("confirmpassword", "newpass9");
        device.click("changePasswordBtn");
        device.waitForToast("Password Changed Successfully.");
        device.waitForScreen(LoginActivity.class);
        // The default "x" tells an absent key from an empty one: this passes only if the stored
        // password key now holds an empty string.
        assertEquals("", profile().getString("password", "x"));

        // The old password is now refused on the login screen, while the new one reaches
        // MainActivity.
        device.type("loginUserName", "asha@example.com");
        device.type("loginPassword", "secret1");
        device.click("signInButton");
        device.waitForToast("Invalid UserId/Password found . Please try again.");
        device.type("loginPassword", "newpass9");
        device.click("signInButton");
        device.waitForScreen(MainActivity.class);
    }

    @Test
    public void wrongOldPasswordChangesNothing() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        signIn("asha@example.com", "secret1");
        device.launch(ChangePassword.class);
        // A wrong old password must leave the member's password as it was in both the store and
        // the local preferences.
        device.type("oldPassword", "guess1");
        device.type("password", "newpass9");
        device.type("confirmpassword", "newpass9");
        device.click("changePasswordBtn");
        device.waitForToast("Invalid Details found. Please try Again.");
        assertTrue(device.top() instanceof ChangePassword);
        assertEquals("secret1", store.member(asha).get("Password"));
        assertEquals("secret1", profile().getString("password", ""));

        // With the server gone the same button reports a failure and the screen stays open.
        server.stop();
        device.click("changePasswordBtn");
        waitForFailure("failed");
        assertTrue(device.top() instanceof ChangePassword);
    }

    @Test
    public void wizardSignsUpWithAPhotoAndRegistersTheDevice() throws IOException {
        device.launch(LoginActivity.class);
        device.click("signupTxt");
        device.waitForScreen(SignUpSocial.class);
        device.click("signup_wizard");
        device.waitForScreen(Reg_One.class);
        device.type("reg_name", "Chen Li");
        device.type("reg_email", "chen@example.com");
        device.type("reg_mobile", "9123456780");
        device.type("password_register", "chenpw1");
        device.type("confirm_password_register", "chenpw1");
        pickPhoto();
        device.click("reg_next");

        device.waitForScreen(Reg_two.class);
        device.type("reg_city", "Pune");
        device.click("reg_next");
        device.waitForScreen(Reg_three.class);
        device.type("reg_tw", "chenli");
        device.click("reg_finish");

        device.waitForScreen(OTP.class);
        // The code is looked up under "+919123456780", so the wizard is expected to send the ten
        // digits typed earlier with a "+91" prefix.
        device.type("editTextotp", code("+919123456780"));
        device.click("submit");
        device.waitForScreen(CreateCard.class);

        Store.Member chen = store.memberByEmail("chen@example.com");
        assertEquals("Pune", chen.get("City"));
        assertEquals("chenli", chen.get("Twitter"));
        // The photo URL must point into the server's storage, and the part after "/storage/" must
        // be a key in store.files, showing the photo was uploaded and not just linked.
        String image = chen.get("ProfileImage");
        assertTrue(image, image.startsWith(server.url() + "/storage/"));
        assertNotNull(store.files.get(image.substring((server.url() + "/storage/").length())));
        assertEquals(chen.id, profile().getString("memberId", ""));
        // The device record registered during sign-up has to belong to the new member.
        assertEquals(chen.id, store.devices.get(0).userId);
    }

    @Test
    public void onePageSignUpLeadsToTheLoginScreen() throws IOException {
        device.launch(LoginActivity.class);
        device.click("signupTxt");
        device.click("signup_form");
        device.waitForScreen(RegisterActivity.class);
        fillRegisterForm("Dana Kim", "dana@example.com", "9988776655");
        pickPhoto();
        device.click("reg_button");
        device.waitForToast("Registration successful.");
        device.waitForScreen(LoginActivity.class);
        Store.Member dana = store.memberByEmail("dana@example.com");
        assertEquals("Dana Kim", dana.get("Name"));
        // The password asserted here is the one fillRegisterForm derived from the name.
        assertEquals("danapw1", dana.get("Password"));
        assertTrue(dana.get("ProfileImage").startsWith(server.url() + "/storage/"));
    }

    @Test
    public void signUpWithATakenEmailIsRefused() throws IOException {
        signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        device.launch(intent(RegisterActivity.class).putExtra("from", "manual"));
        fillRegisterForm("Another Asha", "asha@example.com", "9988776655");
        device.click("reg_button");
        device.waitForToast("This email is already registered.");
        // Still one member, under the original name: the duplicate email created nothing and
        // changed nothing.
        assertEquals(1, store.members.size());
        assertEquals("Asha Rao", store.memberByEmail("asha@example.com").get("Name"));

        device.back();
        savingWithoutTheServerFails();
    }

    @Test
    public void codeScreenTellsWhySignUpOrUpdateFailed() throws IOException {
        Constants.Name = "Chen Li";
        Constants.MobileNo = "+919123456780";
        // Points the profile photo at a file that doesn't exist, so a submit with the right code
        // still ends in a failure message.
        Constants.profiledp = Uri.fromFile(new File(context().getFilesDir(), "deleted.jpg"));
        device.launch(intent(OTP.class).putExtra("otp", "4321").putExtra("from", "Register"));
        device.type("editTextotp", "4321");
        device.click("submit");
        waitForFailure("failed");

        // Offline, both a real photo and no photo at all fail, and the code screen stays on top
        // after each attempt.
        server.stop();
        Constants.profiledp = Uri.fromFile(picture());
        device.click("submit");
        waitForFailure("failed");
        Constants.profiledp = null;
        device.click("submit");
        waitForFailure("failed");
        assertTrue(device.top() instanceof OTP);

        device.launch(intent(OTP.class).putExtra("otp", "4321").putExtra("from", "profileupdate").putExtra("MobileNo", "+919123456780"));
        // Advances the main looper clock by 61 seconds so tasks the OTP screen posted with a delay
        // have run before the call option is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        device.click("otponcall");
        waitForFailure("failed");
        device.type("editTextotp", "4321");
        device.click("submit");
        waitForFailure("failed");
        assertTrue(device.top() instanceof OTP);
    }

    @Test
    public void editedProfileKeepsCountryPostalLanguageAndGender() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        addCasualCard(asha, "Asha Rao", "1", true);
        Store.Member m = store.member(asha);
        // Set directly in the store before sign-in; after the profile is saved with a new city
        // these four must be unchanged.
        m.p.put("Country", "India");
        m.p.put("Postal", "411001");
        m.p.put("Language", "Hindi");
        m.p.put("Gender", "Female");
        signIn("asha@example.com", "secret1");
        device.launch(MainActivity.class);
        device.menu("action_edit_profile");
        device.waitForScreen(EditProfile.class);
        assertEquals("Asha Rao", device.text("reg_name"));
        // The store holds "+919876543210" but the form shows only the ten digits after the prefix.
        assertEquals("9876543210", device.text("reg_mobile"));
        device.type("reg_city", "Pune");
        device.click("reg_button");
        device.waitForToast("Profile updated.");
        device.waitForScreen(MainActivity.class);
        assertEquals("Pune", m.get("City"));
        assertEquals("India", m.get("Country"));
        assertEquals("411001", m.get("Postal"));
        assertEquals("Hindi", m.get("Language"));
        assertEquals("Female", m.get("Gender"));
    }

    @Test
    public void changedMobileIsSavedOnlyWithTheRightCode() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        addCasualCard(asha, "Asha Rao", "1", true);
        store.member(asha).p.put("Country", "India");
        signIn("asha@example.com", "secret1");
        device.launch(MainActivity.class);
        device.menu("action_edit_profile");
        device.waitForScreen(EditProfile.class);
        // A changed mobile number sends the save through the code screen instead of saving at
        // once.
        device.type("reg_mobile", "9000000001");
        device.click("reg_button");
        device.waitForScreen(OTP.class);
        String first = code("+919000000001");

        // A wrong code and then the first code after a resend are both expected to be refused;
        // only the code from the phone call saves the new number.
        device.type("editTextotp", "0000");
        device.click("submit");
        device.waitForToast("Otp Mismatched , please try again");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        device.click("resendotp");
        device.waitForToast("OTP sent");
        device.type("editTextotp", first);
        device.click("submit");
        device.waitForToast("Otp Mismatched , please try again");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        device.click("otponcall");
        device.waitForToast("Recieve OTP through call ");
        String called = code("+919000000001");
        // Until a correct code is entered the stored number stays the old one.
        assertEquals("+919876543210", store.member(asha).get("MobileNo"));

        device.type("editTextotp", called);
        device.click("submit");
        device.waitForToast("Profile updated.");
        device.waitForScreen(MainActivity.class);
        assertEquals("+919000000001", store.member(asha).get("MobileNo"));
        // Country, set only in the store, is kept through the code-confirmed save as well.
        assertEquals("India", store.member(asha).get("Country"));
    }

    @Test
    public void eachSettingIsSentAndKeptForTheNextVisit() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        addCasualCard(asha, "Asha Rao", "1", true);
        signIn("asha@example.com", "secret1");
        device.launch(MainActivity.class);
        device.menu("action_settings");
        device.waitForScreen(Settings.class);
        String[] switches = {"autoshare", "farwardshare", "notification", "auto_update"};
        String[] keys = {"AutoSharing", "FowardCards", "Notification", "AutoUpdate"};
        Map<String, Boolean> settings = store.member(asha).settings;
        // Switches are turned off one at a time in this order; after each, every later key must
        // still be TRUE, showing each tap sent only its own setting. waitFor is needed because the
        // request completes asynchronously.
        for (int n = 0; n < 4; n++) {
            final String key = keys[n];
            device.click(switches[n]);
            device.waitFor(() -> Boolean.FALSE.equals(settings.get(key)));
            for (int k = n + 1; k < 4; k++) {
                assertEquals(Boolean.TRUE, settings.get(keys[k]));
            }
        }
        // Leaving and reopening Settings must show all four switches off, read back from what was
        // saved.
        device.back();
        device.menu("action_settings");
        device.waitForScreen(Settings.class);
        for (String id : switches) {
            assertFalse(((CompoundButton) device.view(id)).isChecked());
        }
        // Offline, toggling a switch reports the failure.
        server.stop();
        device.click("autoshare");
        waitForFailure("failed");
    }

    @Test
    public void profileThatCannotBeSavedLetsGoOfTheScreen() throws IOException {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        addCasualCard(asha, "Asha Rao", "1", true);
        signIn("asha@example.com", "secret1");
        device.launch(MainActivity.class);
        device.menu("action_edit_profile");
        device.waitForScreen(EditProfile.class);
        // Both save failures are expected to leave EditProfile open.
        savingWithoutTheServerFails();
        assertTrue(device.top() instanceof EditProfile);
    }

    @Test
    public void skipMakesTheFirstCardThenSignsUpWithTheCode() {
        device.launch(LoginActivity.class);
        device.click("skip");
        device.waitForScreen(CreateCard.class);
        // The first card is edited before any account exists; tapping done then asks for a code
        // sent to the phone number typed on the card.
        device.clickInRow("cardlist", 0, "Cardlayout");
        device.waitForScreen(ProfileDetailsActivity.class);
        device.click("edit");
        device.waitForScreen(UpdateCard.class);
        device.type("card_name", "Eve Sun");
        device.type("card_profession", "Baker");
        device.type("card_phone", "+15550001111");
        device.type("card_city", "Austin");
        device.click("doneButton");
        device.waitForScreen(ProfileDetailsActivity.class);
        device.click("done");
        device.waitForScreen(OTP.class);
        device.type("editTextotp", code("+15550001111"));
        device.click("submit");
        MainActivity signedUp = device.waitForScreen(MainActivity.class);

        // The account is found by the card's phone number, flagged SkipSignup "true", and its
        // first card carries the name, city and profession typed before sign-up.
        Store.Member eve = store.memberByMobile("+15550001111");
        assertEquals("Eve Sun", eve.get("Name"));
        assertEquals("true", eve.get("SkipSignup"));
        Store.Card card = store.cardsOf(eve.id).get(0);
        assertEquals("Eve Sun", card.get("Name"));
        assertEquals("Austin", card.get("City"));
        assertEquals("Baker", card.get("Designation"));
        // The stored password must not be the first name plus the last four digits of the phone.
        assertFalse("Eve 1111".equals(eve.get("Password")));
        // The pager's adapter is set later than the screen appears, so the profession is read only
        // once the adapter exists.
        device.waitFor(() -> ((ViewPager) device.view("pager")).getAdapter() != null);
        assertEquals("Baker", device.text("ProfessionStr"));
        // the next start signs in with what the sign-up stored
        device.launch(Splash.class);
        device.waitFor(() -> device.top() instanceof MainActivity && device.top() != signedUp);
    }

    /**
     * Derives the password from the first word of the name, lower-cased, plus "pw1": "Dana Kim"
     * gives "danapw1", which onePageSignUpLeadsToTheLoginScreen checks in the store.
     */
    private void fillRegisterForm(String name, String email, String mobile) {
        device.type("reg_name", name);
        device.type("reg_email", email);
        device.type("reg_mobile", mobile);
        String password = name.split(" ")[0].toLowerCase() + "pw1";
        device.type("password_register", password);
        device.type("confirm_password_register", password);
    }

    /** The code the server last texted or phoned to this number. */
    private String code(String mobile) {
        // Sending a code is asynchronous, so this waits until the store has a code for the number
        // before reading it.
        device.waitFor(() -> store.otpCodes.containsKey(mobile));
        return store.otpCodes.get(mobile);
    }

    /** With the server gone, saving the form fails, then again with a new photo whose upload fails; each time the dialog closes. */
    private void savingWithoutTheServerFails() throws IOException {
        // With the server stopped the first save fails at the request; after a new photo is picked
        // the upload is tried first, so that failure is reported as the upload's.
        server.stop();
        device.click("reg_button");
        waitForFailure("failed");
        pickPhoto();
        device.click("reg_button");
        waitForFailure("Error: upload failed");
    }

    /** Taps the profile photo and picks a small JPEG in the gallery. */
    private void pickPhoto() throws IOException {
        device.click("reg_profilepic");
        // The reply carries RESULT_OK and a file URI for the JPEG from picture().
        device.deviceReplies(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
    }

    /**
     * Writes an empty 40x40 bitmap as a JPEG at quality 90 to me.jpg in the app's files directory,
     * overwriting it on each call; try-with-resources closes the stream even if compress throws.
     */
    private static File picture() throws IOException {
        File file = new File(context().getFilesDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
