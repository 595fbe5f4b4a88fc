/*
 * Drives the app's card screens end to end on a Robolectric Device: members and cards are seeded
 * through AppTest helpers, then the test signs in and walks screens with clicks, typing and dialog
 * answers. Because server answers arrive asynchronously, each navigating step is followed by a
 * waitForScreen, waitFor or waitForToast before anything is read. Results are checked in the
 * backend Store, in the UsercardId preference, and in the intents the Device collected in
 * handedOver for other apps. The private helpers at the end open the dashboard, take the newest
 * handed-over intent, read a template's background colour and write a file for the audio picker.
 */
package com.dravevia.handshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dravevia.handshake.CreateCard.CreateCardTab;
import com.dravevia.handshake.activities.AddUserCard;
import com.dravevia.handshake.activities.CardBank;
import com.dravevia.handshake.activities.CardFragmentprofessional;
import com.dravevia.handshake.activities.CardList;
import com.dravevia.handshake.activities.MainActivity;
import com.dravevia.handshake.activities.PaymentDummy;
import com.dravevia.handshake.activities.ProfileDetailsActivity;
import com.dravevia.handshake.activities.ProfileDetailsActivityProfessional;
import com.dravevia.handshake.activities.UpdateCard;
import com.dravevia.handshake.activities.UpdateCardList;
import com.dravevia.handshake.locationServices.MapActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Creating a casual card and a professional card, my cards, viewing a card in full, card options. */
public class CardsTest extends AppTest {

    /**
     * Fills the third casual template through UpdateCard, attaches an audio file and accepts the
     * default-card prompt. The new card must carry every typed field and the uploaded audio path,
     * and it must take the default flag away from the seeded card.
     */
    @Test
    public void casualCardMadeFromATemplateBecomesTheDefaultOnTheDashboard() throws IOException {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        // This seeded default card is the first of the member's cards, so the one made below is
        // read with get(1).
        String first = addCasualCard(asha, "Asha Rao", "1", true);
        signIn("asha@example.com", "secret1");
        openDashboard();

        device.click("create_dash");
        device.waitForScreen(CreateCardTab.class);
        device.clickInRow("cardlist", 2, "Cardlayout");   // the third template, id 8
        device.waitForScreen(ProfileDetailsActivity.class);
        // Before any editing, the template shows its placeholder name.
        assertEquals("Name", device.text("NameStr"));
        device.click("edit");
        device.waitForScreen(UpdateCard.class);
        device.type("card_name", "Asha R. Consulting");
        device.type("card_profession", "Advisor");
        device.type("card_phone", "+919876500000");
        device.type("card_email", "work@asha.example.com");
        device.type("card_twitter", "asha_tw");
        device.type("card_linkedin", "asha-li");
        // audioButton asks another app for a result, so Device records this screen and request
        // code; deviceReplies then delivers the file Uri through onActivityResult.
        device.click("audioButton");
        device.deviceReplies(Activity.RESULT_OK, new Intent().setData(file("hello.3gp", "a voice message")));
        // The upload answer arrives asynchronously, and only then does audioUrl hold the server
        // path, so the test waits instead of reading at once.
        device.waitFor(() -> device.text("audioUrl").contains("/storage/audio/"));
        // The shown path is kept so it can be compared with the stored AudioURL.
        String audio = device.text("audioUrl");
        device.click("doneButton");
        device.waitForScreen(ProfileDetailsActivity.class);
        assertEquals("Asha R. Consulting", device.text("NameStr"));
        device.click("done");
        device.answer(AlertDialog.BUTTON_POSITIVE);   // "set it as your default card?"
        device.waitForScreen(MainActivity.class);

        // The new card is expected at index 1 because the seeded card comes first.
        Store.Card made = store.cardsOf(asha).get(1);
        assertEquals("8", made.get("CardTemplateID"));
        assertEquals("Advisor", made.get("Designation"));
        assertEquals("work@asha.example.com", made.get("EmailID"));
        assertEquals("asha_tw", made.get("Twitter"));
        assertEquals("asha-li", made.get("LinkedIn"));
        assertEquals(audio, made.get("AudioURL"));
        assertTrue(made.isDefault);
        assertFalse(store.cards.get(first).isDefault);
        // The preference must now point at the new card's id; the empty default makes a missing
        // key fail the comparison.
        assertEquals(made.id, profile().getString("UsercardId", ""));
        // The dashboard refreshes from the server after returning, so its new name is awaited
        // rather than asserted at once.
        device.waitFor(() -> device.screen().contains("NameStr: Asha R. Consulting"));
    }

    /**
     * A professional template is filled, re-edited, then paid for through PaymentDummy. The stored
     * card must be professional, paid and the default, and the member's QR code must be set.
     */
    @Test
    public void professionalCardIsPaidForThenItsQRCodeIsSaved() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        addCasualCard(asha, "Asha Rao", "1", true);
        signIn("asha@example.com", "secret1");
        openDashboard();

        device.click("create_dash");
        device.waitForScreen(CreateCardTab.class);
        device.click("professionalTab");
        device.clickInRow("cardlist", 1, "Cardlayout");   // template id 2
        device.waitForScreen(ProfileDetailsActivityProfessional.class);
        // pay stays hidden until the card details have been entered.
        assertEquals(View.GONE, device.view("pay").getVisibility());
        device.click("edit");
        device.waitForScreen(UpdateCard.class);
        device.type("card_name", "Asha Rao");
        device.type("card_profession", "Architect");
        device.type("card_phone", "+919876543210");
        device.type("card_linkedin", "asha-pro");
        device.click("doneButton");
        device.waitForScreen(ProfileDetailsActivityProfessional.class);
        device.click("editcard");   // shown once the details are in: correct the designation
        device.waitForScreen(UpdateCard.class);
        // Reopening the editor keeps the earlier LinkedIn value, so only the designation is
        // changed.
        assertEquals("asha-pro", device.text("card_linkedin"));
        device.type("card_profession", "Chief Architect");
        device.click("doneButton");
        device.waitForScreen(ProfileDetailsActivityProfessional.class);
        device.waitFor(() -> device.text("ProfessionStr").contains("Chief Architect"));

        // The first tap on pay, without the terms box ticked, must only toast and leave the screen
        // in place.
        device.click("pay");
        device.waitForToast("Please accept terms and conditions.");
        assertTrue(device.top() instanceof ProfileDetailsActivityProfessional);
        // If tandccheck has no click listener of its own, Device.tap toggles it as a finger would.
        device.click("tandccheck");
        device.click("pay");
        device.waitForScreen(PaymentDummy.class);
        device.click("success");
        device.waitForScreen(MainActivity.class);

        Store.Card pro = store.cardsOf(asha).get(1);
        assertTrue(pro.professional && pro.paid && pro.isDefault);
        assertEquals("2", pro.get("CardTemplateID"));
        assertEquals("Chief Architect", pro.get("Designation"));
        assertEquals("asha-pro", pro.get("LinkedIn"));
        // The expected QR code is the member id, name and email joined with no separator.
        assertEquals(asha + "Asha Rao" + "asha@example.com", store.members.get(asha).qrCode);
    }

    /**
     * A cancelled payment still stores a professional card, marked unpaid, with the template id
     * taken from the intent extra.
     */
    @Test
    public void cancelledPaymentStillMakesTheCardUnpaid() {
        String ben = signUp("Ben Ode", "ben@example.com", "+447911123456", "secret2");
        signIn("ben@example.com", "secret2");
        // PaymentDummy is launched directly, with no earlier screen run in this test, so these
        // Constants values are set by hand.
        Constants.Name = "Ben Ode";
        Constants.MobileNo = "+447911123456";
        device.launch(intent(PaymentDummy.class).putExtra("templateId", "9"));
        device.click("cancel");
        device.waitForScreen(MainActivity.class);

        Store.Card pro = store.cardsOf(ben).get(0);
        assertTrue(pro.professional);
        assertFalse(pro.paid);
        assertEquals("9", pro.get("CardTemplateID"));
        assertEquals(ben + "Ben Ode" + "ben@example.com", store.members.get(ben).qrCode);
    }

    /**
     * Edits the second card from My cards and checks that the store keeps its template id. The
     * LinkedIn icon then opens the new id, and the row's done button makes that card the default.
     */
    @Test
    public void myCardsAreListedEditedAndAnotherMadeTheDefault() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        String home = addCasualCard(asha, "Asha Rao", "1", true);
        String work = addCasualCard(asha, "Asha at Work", "9", false);
        signIn("asha@example.com", "secret1");
        openDashboard();

        device.click("mycards_dash");
        device.waitForScreen(CardList.class);
        // Waiting for the second card's name ensures both rows are loaded before row 1 is used.
        device.waitFor(() -> device.screen().contains("NameStr: Asha at Work"));
        // clickInRow builds row 1 through the adapter and taps its edit view; that row is expected
        // to hold the card named Asha at Work.
        device.clickInRow("cardlist", 1, "edit");
        device.waitForScreen(UpdateCardList.class);
        assertEquals("Asha at Work", device.text("card_name"));
        device.type("card_name", "Asha Rao, Studio");
        device.type("card_phone", "+919876500001");
        device.type("card_linkedin", "asha-studio");
        device.click("saveButton");
        device.waitForScreen(CardList.class);
        device.waitFor(() -> device.screen().contains("NameStr: Asha Rao, Studio"));
        assertEquals("asha-studio", store.cards.get(work).get("LinkedIn"));
        assertEquals("9", store.cards.get(work).get("CardTemplateID"));
        // The LinkedIn icon builds a profile URL from the stored id and hands it to another app;
        // last() reads the newest intent in handedOver.
        device.clickInRow("cardlist", 1, "linkedInImage");
        assertEquals("http://www.linkedin.com/profile/view?id=asha-studio", last(device.handedOver).getDataString());

        device.clickInRow("cardlist", 1, "done");
        // Confirms the prompt that appears after done in the row.
        device.answer(AlertDialog.BUTTON_POSITIVE);
        device.waitForScreen(MainActivity.class);
        assertTrue(store.cards.get(work).isDefault);
        assertFalse(store.cards.get(home).isDefault);
        assertEquals(work, profile().getString("UsercardId", ""));
    }

    /**
     * Delete on row 0, the default card, is refused with a toast and keeps the card. Delete on row
     * 1 asks for confirmation, then removes the card from the store and from the list.
     */
    @Test
    public void theDefaultCardCannotBeDeletedButAnotherCan() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        String home = addCasualCard(asha, "Asha Rao", "1", true);
        String work = addCasualCard(asha, "Asha at Work", "2", false);
        signIn("asha@example.com", "secret1");
        device.launch(CardList.class);
        device.waitFor(() -> device.screen().contains("NameStr: Asha at Work"));

        device.clickInRow("cardlist", 0, "delete");
        device.waitForToast("Can not delete your default card , please change your default card first.");
        assertTrue(store.cards.containsKey(home));

        device.clickInRow("cardlist", 1, "delete");
        device.answer(AlertDialog.BUTTON_POSITIVE);
        device.waitForToast("Card Deleted from the List.");
        assertFalse(store.cards.containsKey(work));
        assertFalse(device.screen().contains("Asha at Work"));
    }

    /**
     * With no cards, My cards only toasts, and the dashboard stays on top.
     */
    @Test
    public void withNoCardsMyCardsSaysSoAndCloses() {
        signUp("Ben Ode", "ben@example.com", "+447911123456", "secret2");
        signIn("ben@example.com", "secret2");
        openDashboard();
        device.click("mycards_dash");
        device.waitForToast("No Card In your list Please create Card.");
        assertTrue(device.top() instanceof MainActivity);
    }

    /**
     * Asha's card, with every field set, is shared to Ben's number and accepted. Ben opens it from
     * the card bank: the fields must be shown, the view logged, and each tap handed out as the
     * expected intent. Audio, video and the map location are checked last.
     */
    @Test
    public void cardViewedInFullHandsEachTapToTheDeviceAndLogsTheView() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        // Each field has a value, so every tap target below has something to hand out.
        call("AddUserCard", "UserID", asha, "CardTemplateID", "2", "Name", "Asha Rao", "Designation", "Architect",
                "EmailID", "asha@example.com", "Phone", "+919876543210", "Landline", "+91801234567",
                "Address1", "12 Lake Road", "Address2", "Bengaluru", "Website", "asha.example.com",
                "Facebook", "asha.fb", "Twitter", "asha_tw", "LinkedIn", "asha-li", "latitude", "12.97",
                "longtitude", "77.59", "AudioURL", server.url() + "/storage/audio/hello",
                "VideoURL", server.url() + "/storage/video/hello", "IsDefault", "true");
        String card = store.cardsOf(asha).get(0).id;
        String ben = signUp("Ben Ode", "ben@example.com", "+447911123456", "secret2");
        addCasualCard(ben, "Ben Ode", "1", true);
        // Sharing and then accepting puts the card into Ben's card bank.
        call("ShareCardByMobNo", "MobileNo", "+447911123456", "CardID", card, "IsPersonal", "true");
        call("AcceptCard", "UserID", ben, "CardID", card);
        signIn("ben@example.com", "secret2");
        // CALL_PHONE is granted up front for the two tel: taps below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures the MediaPlayer the app builds; the one-element array lets
        // the lambda store it.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        openDashboard();

        device.click("cardbank_dash");
        device.waitForScreen(CardBank.class);
        device.waitFor(() -> device.screen().contains("Asha Rao"));
        device.clickInRow("card_listView", 0, "layoutCardList");
        ProfileDetailsActivity details = device.waitForScreen(ProfileDetailsActivity.class);
        device.waitFor(() -> device.screen().contains("Architect"));
        String shown = device.screen();
        for (String text : new String[]{"NameStr: Asha Rao", "12 Lake Road", "Bengaluru", "+919876543210",
                "+91801234567", "asha@example.com", "asha.example.com"}) {
            assertTrue(text, shown.contains(text));
        }
        // edit is hidden when viewing someone else's card.
        assertEquals(View.GONE, device.view("edit").getVisibility());
        // The view is logged asynchronously, so the test waits for the first entry before checking
        // viewer and owner.
        device.waitFor(() -> !store.views.isEmpty());
        assertEquals(ben, store.views.get(0).viewerId);
        assertEquals(asha, store.views.get(0).ownerId);

        // Each tap must hand exactly one intent to another app, so the tap order fixes the indices
        // read below.
        String[] taps = {"PhoneStr", "LandLineStr", "EmailStr", "WebSiteStr", "fbImage", "twitterImage", "linkedInImage"};
        for (String tap : taps) {
            device.click(tap);
        }
        List<Intent> out = device.handedOver;
        assertEquals(taps.length, out.size());
        assertEquals("tel:+919876543210", out.get(0).getDataString());
        assertEquals("tel:+91801234567", out.get(1).getDataString());
        // The mail recipients are read from the intent nested under EXTRA_INTENT of the
        // handed-over one.
        Intent mail = out.get(2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("asha@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("http://asha.example.com", out.get(3).getDataString());
        assertEquals("https://www.facebook.com/asha.fb", out.get(4).getDataString());
        assertEquals("twitter://user?screen_name=asha_tw", out.get(5).getDataString());
        assertEquals("http://www.linkedin.com/profile/view?id=asha-li", out.get(6).getDataString());

        // Robolectric's MediaPlayer needs media info registered for a data source before it plays
        // it: here a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/storage/audio/hello"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        device.click("playBtn");
        assertEquals(DataSource.toDataSource(server.url() + "/storage/audio/hello"),
                shadowOf(player[0]).getDataSource());
        device.click("pauseBtn");
        device.click("playBtn");   // stopped: the next tap plays again
        assertTrue(player[0].isPlaying());
        device.click("pauseBtn");
        device.click("playvideo");
        assertEquals(server.url() + "/storage/video/hello",
                shadowOf((VideoView) device.view("videoView")).getVideoURIString());
        // The dialog shown while the video buffers is captured first; an error reported through
        // the VideoView's listener must then dismiss it.
        Dialog buffering = ShadowDialog.getLatestDialog();
        shadowOf((VideoView) device.view("videoView")).getOnErrorListener().onError(player[0], MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(buffering.isShowing());

        device.click("locationImage");
        device.waitForScreen(MapActivity.class);
        assertTrue(device.screen().contains("Latitude: 12.97"));
    }

    /**
     * An option added from the card editor is stored under the card's options and closes
     * AddUserCard with a toast. A second add, tried after the server has stopped, leaves
     * AddUserCard on top.
     */
    @Test
    public void anOptionAddedToACardIsStoredOnIt() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        String card = addCasualCard(asha, "Asha Rao", "1", true);
        signIn("asha@example.com", "secret1");
        openDashboard();
        device.click("mycards_dash");
        device.waitForScreen(CardList.class);
        device.waitFor(() -> device.screen().contains("NameStr: Asha Rao"));
        device.clickInRow("cardlist", 0, "edit");
        device.waitForScreen(UpdateCardList.class);
        device.click("addOptionButton");
        Activity screen = device.waitForScreen(AddUserCard.class);
        device.type("et_nameValue", "Office hours");
        device.type("et_addressvalue", "Mon-Fri 9-5");
        device.click("AddCardValueBtn");
        device.waitForToast("Card Created Successfully.");
        // AddUserCard has finished, although Device may not yet have popped it.
        assertTrue(screen.isFinishing());
        Map<String, String> option = store.cards.get(card).options.get(0);
        assertEquals("Office hours", option.get("Name"));
        assertEquals("Mon-Fri 9-5", option.get("Value"));

        device.click("addOptionButton");
        device.waitForScreen(AddUserCard.class);
        // The server is stopped only after AddUserCard is open, so the failure comes from the add
        // request itself.
        server.stop();
        device.type("et_nameValue", "Parking");
        device.click("AddCardValueBtn");
        waitForFailure("failed");
        assertTrue(device.top() instanceof AddUserCard);
    }

    /**
     * Card creation and a payment success are each tried with the server stopped, and each must
     * report a failure; PaymentDummy stays on top afterwards.
     */
    @Test
    public void cardCreationThatCannotReachTheServerLetsGoOfTheScreen() {
        String ben = signUp("Ben Ode", "ben@example.com", "+447911123456", "secret2");
        addCasualCard(ben, "Ben Ode", "1", true);
        signIn("ben@example.com", "secret2");
        device.launch(intent(ProfileDetailsActivity.class).putExtra("from", "cardCreate").putExtra("templeateId", "1"));
        device.click("edit");
        device.waitForScreen(UpdateCard.class);
        device.type("card_name", "Ben Ode");
        device.type("card_profession", "Baker");
        device.type("card_phone", "+447911123456");
        device.type("card_email", "ben@example.com");
        device.click("doneButton");
        device.waitForScreen(ProfileDetailsActivity.class);
        server.stop();
        device.click("done");
        // Declines the default prompt, so the save proceeds with the server unreachable.
        device.answer(AlertDialog.BUTTON_NEGATIVE);
        waitForFailure("failed");

        device.launch(intent(PaymentDummy.class).putExtra("templateId", "9"));
        device.click("success");
        waitForFailure("failed");
        assertTrue(device.top() instanceof PaymentDummy);
    }

    /**
     * The professional origin must place CardFragmentprofessional in fragment_container_Send; the
     * extra key templeateId is used as it stands.
     */
    @Test
    public void professionalOriginShowsTheProfessionalCard() {
        Activity shown = device.launch(intent(ProfileDetailsActivity.class).putExtra("from", "professional").putExtra("templeateId", "2"));
        assertTrue(shown.getFragmentManager().findFragmentById(R.id.fragment_container_Send) instanceof CardFragmentprofessional);
    }

    /**
     * Each of the 13 known template ids gives a distinct list background, while id 7 gives one
     * that differs from all of them. The full card view of each card must show the same colour as
     * its list row.
     */
    @Test
    public void eachTemplateIdHasItsOwnDesignInMyCardsAndInTheFullCard() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        // The list skips 7, which is added last, so its row index equals known.length, which is
        // 13.
        int[] known = {1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14};
        List<String> ids = new ArrayList<>();
        for (int id : known) {
            ids.add(addCasualCard(asha, "Card " + id, String.valueOf(id), false));
        }
        // Seeded last so that its row is the one compared against the fallback in the check below.
        ids.add(addCasualCard(asha, "Card 7", "7", false));
        signIn("asha@example.com", "secret1");
        device.launch(CardList.class);
        device.waitFor(() -> device.screen().contains("Card 7"));

        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            rows.add(design(device.row("cardlist", i)));
        }
        // If any two known templates shared a colour, the set would hold fewer than 13 entries.
        assertEquals(known.length, new HashSet<>(rows.subList(0, known.length)).size());
        assertFalse(rows.subList(0, known.length).contains(rows.get(known.length)));   // 7: the plain fallback

        for (int i = 0; i < ids.size(); i++) {
            // Each full view is opened as from the card list with the owner and card ids, and its
            // fragment is awaited because it appears only after loading.
            ProfileDetailsActivity full = (ProfileDetailsActivity) device.launch(intent(ProfileDetailsActivity.class)
                    .putExtra("from", "cardListDefault").putExtra("userId", asha).putExtra("cardId", ids.get(i)));
            device.waitFor(() -> full.getFragmentManager().findFragmentById(R.id.fragment_container_Send) != null);
            assertEquals("template of card " + i, rows.get(i),
                    (Integer) design(full.getFragmentManager().findFragmentById(R.id.fragment_container_Send).getView()));
        }
    }

    /**
     * Waits until create_dash exists, since the dashboard's buttons may not be present right after
     * the launch returns.
     */
    private void openDashboard() {
        device.launch(MainActivity.class);
        device.waitFor(() -> device.top().findViewById(R.id.create_dash) != null);
    }

    /**
     * Newest element of the list; an empty list throws IndexOutOfBoundsException.
     */
    private static Intent last(List<Intent> intents) {
        return intents.get(intents.size() - 1);
    }

    /** A template's design: the card's background colour. */
    private static int design(View row) {
        // The colour is the background of the row's first child, which must be a ColorDrawable or
        // the cast fails.
        return ((ColorDrawable) ((ViewGroup) row).getChildAt(0).getBackground()).getColor();
    }

    private static Uri file(String name, String content) throws IOException {
        File f = new File(context().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes());
        }
        return Uri.fromFile(f);
    }
}
