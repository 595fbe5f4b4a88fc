/*
 * Robolectric tests that drive the app's card-sharing screens through the Device helper, against
 * the fresh backend AppTest starts, and check both what the screens show and what the Store
 * recorded. Each test builds its data with direct server calls (card, give, scanned), signs a
 * member in by writing the profile preferences, then clicks, types and waits on screens.
 * Assertions read the Store's lists of requests, notifications, card-bank entries, scanned cards
 * and card views. Static state that outlives a test, such as the CardViewAdapter tick lists and
 * PhoneContacts.rows, is reset or set before it is read. tapThenTurn holds the store's lock across
 * a tap and a rotation, so work that needs that lock waits until the new screen exists.
 */
package com.dravevia.handshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevia.handshake.CardShare.SendCard;
import com.dravevia.handshake.activities.CardBank;
import com.dravevia.handshake.activities.CardViewAdapter;
import com.dravevia.handshake.activities.Inbox;
import com.dravevia.handshake.activities.MainActivity;
import com.dravevia.handshake.activities.ProfileDetailsActivity;
import com.dravevia.handshake.activities.SendCardList;
import com.dravevia.handshake.scanCard.ScanedCardDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import backend.Store;

/** Sending my card, answering a card request, the card bank, forwarding a card from it. */
public class CardBankTest extends AppTest {

    /**
     * BEN and CARA share the +44 prefix that the number picker starts on here, so typing their
     * national digits gives exactly these strings, as in 7911654321 becoming +447911654321. ASHA's
     * different prefix exercises a number typed with its own country code.
     */
    static final String ASHA = "+919876543210", BEN = "+447911123456", CARA = "+447911654321";
    /**
     * Member ids that signUp returns, set again before every test.
     */
    String asha, ben, cara;

    /**
     * JUnit runs AppTest.startBackend before this method, so store and device already exist here.
     */
    @Before
    public void members() {
        // a fresh app process: no cards ticked in the card bank yet
        CardViewAdapter.checkeditems.clear();
        // The tick lists are static, so ticks from an earlier test in the same JVM would otherwise
        // still be counted here.
        CardViewAdapter.checkeditemsemail.clear();
        CardViewAdapter.checkeditemsposition.clear();
        CardBank.BusinessCardCheckedList.clear();
        // the phone is on a British network: the number pickers start on +44
        shadowOf(context().getSystemService(TelephonyManager.class)).setNetworkCountryIso("gb");
        // Each member's email and password pair is what open and openCardBank sign in with later.
        asha = signUp("Asha Rao", "asha@example.com", ASHA, "secret1");
        ben = signUp("Ben Ode", "ben@example.com", BEN, "secret2");
        cara = signUp("Cara Lim", "cara@example.com", CARA, "secret3");
    }

    // ---- send my card ----

    @Test
    public void myCardGoesToSeveralNumbersAsRequestsOrSmsInvites() {
        // A casual card for Asha, so the send list shows one card. The returned id is later
        // matched against the request.
        String card = card(asha, "Asha Rao", ASHA, "asha@example.com");
        open("asha@example.com", "secret1");
        device.click("send_dash");
        device.waitForScreen(SendCardList.class);
        // The list fills once the screen's own load has finished, so the row count is polled
        // rather than read at once.
        device.waitFor(() -> rows("cardlist") == 1);
        device.clickInRow("cardlist", 0, "Cardlayout");
        device.waitForScreen(SendCard.class);

        // Three national numbers, each given the +44 prefix: the first is Ben's, the second
        // belongs to no member, and the third is Cara's, which shows as row 2.
        for (String number : new String[]{"7911123456", "7700900123", "7911654321"}) {
            device.type("reg_mobile", number);
            device.click("addContact");
        }
        assertEquals("+447911654321", textIn("listView1", 2, "text"));
        // a number typed with its own country code keeps it, whatever the picker shows
        device.type("reg_mobile", "+919876543210");
        device.click("addContact");
        assertEquals("+919876543210", textIn("listView1", 3, "text"));
        // Row 3 is removed before row 2 so that index 2 still points at Cara when she is removed.
        // That leaves Ben and the number that has no member.
        device.clickInRow("listView1", 3, "removeBtn");
        device.clickInRow("listView1", 2, "removeBtn");
        assertEquals(2, rows("listView1"));
        // Sending to the remaining two should give Ben a request and send the other number an SMS
        // invite.
        device.click("send_multi");

        device.waitForScreen(MainActivity.class);
        device.waitFor(() -> sms().getLastSentTextMessageParams() != null);
        assertEquals("+447700900123", sms().getLastSentTextMessageParams().getDestinationAddress());
        // Only one request is expected because Cara was removed and the other remaining number
        // matches no member.
        assertEquals(1, store.requests.size());
        Store.CardRequest request = store.requests.get(0);
        assertEquals(ben, request.toId);
        assertEquals(card, request.cardId);
        // The card made by card() is sent here as a personal card, so the request's personal flag
        // is expected to be set.
        assertTrue(request.personal);
    }

    /**
     * The same card goes to the same number twice. The second attempt must show the "already Sent"
     * toast and create no new request.
     */
    @Test
    public void dashboardCardGoesToOneNumberOnceOnly() {
        String card = card(asha, "Asha Rao", ASHA, "asha@example.com");
        open("asha@example.com", "secret1");
        for (String toast : new String[]{"Card Sent to " + BEN, "Card already Sent to " + BEN}) {
            ViewPager pager = (ViewPager) device.view("pager");
            // MainActivity is entered again on each pass, so the pager's card view is waited for
            // anew each time before it is clicked.
            device.waitFor(() -> pager.getAdapter() != null && pager.findViewById(R.id.Cardlayout) != null);
            pager.findViewById(R.id.Cardlayout).performClick();
            device.waitForScreen(SendCard.class);
            device.click("mannualBtn");
            // the one-number tab is the marked one
            assertEquals(View.GONE, device.view("SelectormultiplBtn").getVisibility());
            device.type("send_mobileNumber", BEN);
            device.click("send_Button");
            device.waitForToast(toast);
            device.waitForScreen(MainActivity.class);
        }
        // Two sends but one stored request: the repeat was turned away.
        assertEquals(1, store.requests.size());
        assertEquals(card, store.requests.get(0).cardId);
        assertEquals(ben, store.requests.get(0).toId);
    }

    /**
     * Each send is answered only after the phone has rotated, so the answer reaches a recreated
     * SendCard.
     */
    @Test
    public void sendsAnsweredAfterThePhoneTurnsLeaveTheNewScreenWorking() {
        card(asha, "Asha Rao", ASHA, "asha@example.com");
        open("asha@example.com", "secret1");
        device.click("send_dash");
        device.waitFor(() -> device.top() instanceof SendCardList && rows("cardlist") == 1);
        device.clickInRow("cardlist", 0, "Cardlayout");
        device.waitForScreen(SendCard.class);
        for (String number : new String[]{"7911123456", "7700900123"}) {
            device.type("reg_mobile", number);
            device.click("addContact");
        }
        // The request to Ben can only be stored after the rotation, because tapThenTurn holds the
        // store's lock until the rotation has happened.
        tapThenTurn("send_multi", () -> store.requests.size() == 1);
        // the number with no member still gets its invite, though its screen has gone
        device.waitFor(() -> sms().getLastSentTextMessageParams() != null);
        assertEquals("+447700900123", sms().getLastSentTextMessageParams().getDestinationAddress());
        // These clicks land on the SendCard created by the rotation, which shows that it still
        // works.
        device.click("mannualBtn");
        device.type("send_mobileNumber", CARA);
        // CARA is a member, so this send adds a second request rather than an SMS.
        tapThenTurn("send_Button", () -> store.requests.size() == 2);
        device.click("mannualBtn");
        // This number matches no member, so the answer is an SMS invite, and the wait watches the
        // SMS destination instead of the store.
        device.type("send_mobileNumber", "+447700900999");
        tapThenTurn("send_Button", () -> "+447700900999".equals(sms().getLastSentTextMessageParams().getDestinationAddress()));
        // After three rotations the screen is still SendCard and still shows the card's name.
        assertTrue(device.top() instanceof SendCard);
        assertEquals("Asha Rao", device.text("NameStr"));
    }

    @Test
    public void businessCardGoesToAPhoneContact() {
        // Two cards, a casual one and a professional one, so the send list has two rows.
        card(asha, "Asha Rao", ASHA, "asha@example.com");
        String business = addProfessionalCard(asha, "Asha Rao Studio", "");
        Uri photo = Uri.parse("content://com.android.contacts/contacts/1/photo");
        // Each row follows the column order the app's query asks for: display name, number and
        // photo uri. Ben has a photo and Zed has none.
        PhoneContacts.rows = new Object[][]{{"Ben Ode", "+44 7911 123456", photo.toString()}, {"Zed Noor", "07700 900123", null}};
        // Registers PhoneContacts under the contacts authority, so the app's contact queries are
        // answered by its query method.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Reading Ben's photo uri yields the bytes of a small PNG.
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png()));
        // Granting READ_CONTACTS lets the contacts button load the list without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        open("asha@example.com", "secret1");
        device.click("send_dash");
        device.waitFor(() -> device.top() instanceof SendCardList && rows("cardlist") == 2);
        // scrolled, the list hands row 0's view back for row 1: it shows the business card in its own design
        AdapterView<?> cards = (AdapterView<?>) device.view("cardlist");
        // Passing row 0's view as the convert view for position 1 imitates the list recycling a
        // row after a scroll.
        View recycled = cards.getAdapter().getView(1, device.row("cardlist", 0), cards);
        assertEquals("Asha Rao Studio", ((TextView) recycled.findViewById(R.id.NameStr)).getText().toString());
        // companyName is found only in the business card's layout, so this shows the recycled row
        // took that card's own design.
        assertNotNull(recycled.findViewById(R.id.companyName));
        device.clickInRow("cardlist", 1, "Cardlayout");
        device.waitForScreen(SendCard.class);
        device.click("contactsBtn");
        device.waitFor(() -> rows("contactList") == 2);
        assertEquals("Ben Ode", textIn("contactList", 0, "contactName"));
        // Loading the contact list is expected to cache Ben's photo under its uri string.
        assertNotNull(SendCard.cacheManager.get(photo.toString()));

        // The contact's spaced number "+44 7911 123456" arrives as +447911123456 in the toast, so
        // the spaces are dropped before sending.
        device.clickRow("contactList", 0);
        device.waitForToast("Card Sent to +447911123456");
        assertEquals(1, store.requests.size());
        assertEquals(business, store.requests.get(0).cardId);
        assertTrue(store.requests.get(0).business);
    }

    // ---- answer a card request ----

    @Test
    public void requestsInTheInboxAreAcceptedIntoTheBankOrRejected() {
        // Two shares to Ben that are not accepted, one business and one personal, so his inbox
        // lists two pending requests.
        String atWork = card(asha, "Asha at Work", ASHA, "asha@example.com");
        String atHome = card(asha, "Asha at Home", ASHA, "asha@example.com");
        call("ShareCardByMobNo", "MobileNo", BEN, "CardID", atWork, "IsBusiness", "true", "IsPersonal", "false");
        call("ShareCardByMobNo", "MobileNo", BEN, "CardID", atHome, "IsBusiness", "false", "IsPersonal", "true");
        open("ben@example.com", "secret2");

        device.click("inbox_dash");
        device.waitFor(() -> device.top() instanceof Inbox && rows("grid_view") == 2);
        assertEquals("Asha Rao", textIn("grid_view", 0, "requesterName"));
        // Opening the first request shows the card with the sender's id and template id as extras.
        // Template "1" is the one card() passes.
        device.clickRow("grid_view", 0);
        device.waitFor(() -> device.top() instanceof ProfileDetailsActivity && hasText("NameStr", "Asha at Work"));
        assertEquals(asha, device.top().getIntent().getStringExtra("userId"));
        assertEquals("1", device.top().getIntent().getStringExtra("templeateId"));
        device.click("acceptButton");
        device.waitForToast("Accepted.");
        device.waitForScreen(MainActivity.class);

        // After the first request is accepted, one is left.
        device.click("inbox_dash");
        device.waitFor(() -> device.top() instanceof Inbox && rows("grid_view") == 1);
        device.clickRow("grid_view", 0);
        device.waitFor(() -> device.top() instanceof ProfileDetailsActivity && hasText("NameStr", "Asha at Home"));
        device.click("rejectButton");
        device.waitForToast("Rejected.");
        device.waitForScreen(MainActivity.class);

        // Once both are answered, the inbox shows its empty-state view instead of rows.
        device.click("inbox_dash");
        device.waitFor(() -> device.top() instanceof Inbox && device.view("norequest").getVisibility() == View.VISIBLE);
        // The accepted card was shared as business, so it sits in Ben's business tab. The rejected
        // one is not in his bank, and nothing is pending.
        assertEquals("business", tab(ben, atWork));
        assertNull(tab(ben, atHome));
        assertEquals(0, store.pendingRequests(ben));
    }

    // ---- the card bank and its actions ----

    @Test
    public void eachTabListsItsCardsAndARowOpensTheCard() {
        // One card per tab: Asha's in casual, Cara's in business and a scanned paper card.
        String ashaCard = card(asha, "Asha Rao", ASHA, "asha@example.com");
        give(ashaCard, BEN, false);
        give(card(cara, "Cara Lim", CARA, "cara@example.com"), BEN, true);
        scanned(ben, "Farah Ali");
        openCardBank();

        device.waitFor(() -> rows("card_listView") == 1 && hasRow(0, "Asha Rao"));
        device.click("businessCard");
        device.waitFor(() -> rows("card_listView") == 1 && hasRow(0, "Cara Lim"));
        device.click("scanedCards");
        device.waitFor(() -> rows("card_listView") == 1 && hasRow(0, "Farah Ali"));
        // Coming back to casual checks that the tab reloads its own cards.
        device.click("casualCard");
        device.waitFor(() -> hasRow(0, "Asha Rao"));

        // Opening a card from the bank should record one view, made by Ben, of Asha's card.
        device.clickInRow("card_listView", 0, "layoutCardList");
        device.waitFor(() -> device.top() instanceof ProfileDetailsActivity && hasText("NameStr", "Asha Rao"));
        device.waitFor(() -> store.views.size() == 1);
        assertEquals(ben, store.views.get(0).viewerId);
        assertEquals(ashaCard, store.views.get(0).cardId);
    }

    @Test
    public void tickedCardsMoveBetweenTabsAndLeaveTheBank() {
        String ashaCard = card(asha, "Asha Rao", ASHA, "asha@example.com");
        String caraCard = card(cara, "Cara Lim", CARA, "cara@example.com");
        give(ashaCard, BEN, false);
        give(caraCard, BEN, false);
        String paper = scanned(ben, "Farah Ali");
        openCardBank();
        device.waitFor(() -> rows("card_listView") == 2);

        // Moving Asha's card to business leaves only Cara in the casual list.
        tick(0);
        menuYes("movetob");
        device.waitFor(() -> "business".equals(tab(ben, ashaCard)) && rows("card_listView") == 1 && hasRow(0, "Cara Lim"));
        device.click("businessCard");
        device.waitFor(() -> hasRow(0, "Asha Rao"));
        // Moving it back empties the business tab and makes the card casual again.
        tick(0);
        menuYes("movetoc");
        device.waitFor(() -> "casual".equals(tab(ben, ashaCard)) && rows("card_listView") == 0);

        device.click("casualCard");
        device.waitFor(() -> rows("card_listView") == 2);
        // Row 1 here is Cara's card. Deleting it takes it out of Ben's bank and leaves Asha's card
        // casual.
        tick(1);
        menuYes("delete");
        device.waitFor(() -> tab(ben, caraCard) == null && rows("card_listView") == 1);
        assertEquals("casual", tab(ben, ashaCard));

        device.click("scanedCards");
        device.waitFor(() -> hasRow(0, "Farah Ali"));
        // Deleting a scanned card removes it from the store itself, not only from the bank.
        tick(0);
        menuYes("delete");
        device.waitFor(() -> !store.scannedCards.containsKey(paper));
    }

    @Test
    public void tickedCardGoesToTheContactsAppAndItsHoldersAreMailed() {
        give(card(asha, "Asha Rao", ASHA, "asha@example.com"), BEN, false);
        give(card(cara, "Cara Lim", CARA, "cara@example.com"), BEN, false);
        openCardBank();
        device.waitFor(() -> rows("card_listView") == 2);

        tick(1);
        menuYes("addtocontacts");
        device.waitFor(() -> !device.handedOver.isEmpty());
        // The first intent handed over is the contacts app's insert, filled from the ticked card's
        // name, phone and mail.
        Intent insert = device.handedOver.get(0);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Cara Lim", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals(CARA, insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("cara@example.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        tick(0);
        menuYes("email");
        // The mail action hands over a wrapper whose EXTRA_INTENT holds the ACTION_SEND, with the
        // recipients in EXTRA_EMAIL.
        Intent mail = device.handedOver.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String to = String.join(",", mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(to, to.contains("cara@example.com") && to.contains("asha@example.com"));
    }

    @Test
    public void aRowHandedBackForAnotherCardShowsThatCardsTickAndPicture() {
        give(card(asha, "Asha Rao", ASHA, "asha@example.com"), BEN, false);
        String caraCard = card(cara, "Cara Lim", CARA, "cara@example.com");
        give(caraCard, BEN, false);
        scanned(ben, "Farah Ali");
        // Gil Tan's scanned card gets one more UpdateSCard call, so the two scanned rows do not
        // come from the same sequence of calls.
        call("UpdateSCard", "ScanCardID", scanned(ben, "Gil Tan"), "BackgroundImage", "");
        openCardBank();
        device.waitFor(() -> rows("card_listView") == 2);

        // row 0 ticked and showing a picture, then scrolled off and handed back for row 1 (no photo)
        AdapterView<?> list = (AdapterView<?>) device.view("card_listView");
        View row = device.row("card_listView", 0);
        CheckBox box = row.findViewById(R.id.checkBoxUserCard);
        ImageView photo = row.findViewById(R.id.req_profilepic);
        // Ticking row 0 puts Asha's card into checkeditems, and the red drawable marks the picture
        // set before recycling.
        box.toggle();
        Drawable picture = new ColorDrawable(Color.RED);
        photo.setImageDrawable(picture);
        // Rebound for Cara, whose card is not ticked: the box must clear and the drawable must be
        // replaced.
        list.getAdapter().getView(1, row, list);
        assertFalse(box.isChecked());
        assertNotSame(picture, photo.getDrawable());
        // This tick now counts for Cara, so both cards are in checkeditems.
        box.toggle();
        assertEquals(2, CardViewAdapter.checkeditems.size());
        assertTrue(CardViewAdapter.checkeditems.contains(caraCard));
        // Rebound back to Asha, whose id is still ticked, so the box shows as checked again.
        list.getAdapter().getView(0, row, list);
        assertTrue(box.isChecked());

        // The same check on the scanned tab: a recycled row must not keep the previous row's
        // picture.
        device.click("scanedCards");
        device.waitFor(() -> rows("card_listView") == 2 && hasRow(0, "Farah Ali"));
        View scan = device.row("card_listView", 0);
        ImageView image = scan.findViewById(R.id.req_profilepic);
        image.setImageDrawable(picture);
        list.getAdapter().getView(1, scan, list);
        assertNotSame(picture, image.getDrawable());
    }

    @Test
    public void ticksOfAnEarlierListAreNotActedOnAfterATabLoads() {
        String ashaCard = card(asha, "Asha Rao", ASHA, "asha@example.com");
        String caraCard = card(cara, "Cara Lim", CARA, "cara@example.com");
        give(ashaCard, BEN, false);
        give(caraCard, BEN, true);
        scanned(ben, "Farah Ali");
        scanned(ben, "Gil Tan");
        openCardBank();
        device.waitFor(() -> hasRow(0, "Asha Rao"));
        // Asha's card is ticked on casual, then Cara's on business. Delete must remove only Cara's
        // card, the one ticked on the tab now shown.
        tick(0);
        device.click("businessCard");
        device.waitFor(() -> hasRow(0, "Cara Lim"));
        tick(0);
        menuYes("delete");
        device.waitFor(() -> tab(ben, caraCard) == null && rows("card_listView") == 0);
        assertEquals("casual", tab(ben, ashaCard));

        device.click("casualCard");
        device.waitFor(() -> hasRow(0, "Asha Rao"));
        // Once the casual tab has reloaded, only the new tick counts, so the mail goes to Asha
        // alone.
        tick(0);
        menuYes("email");
        Intent mail = device.handedOver.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("asha@example.com", String.join(",", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        device.click("scanedCards");
        device.waitFor(() -> rows("card_listView") == 2);
        // Deleting one of the two scanned cards leaves one row. Ticking it then lets edit open the
        // scanned card's details.
        tick(0);
        menuYes("delete");
        device.waitFor(() -> store.scannedCards.size() == 1 && rows("card_listView") == 1);
        tick(0);
        menuYes("edit");
        device.waitForScreen(ScanedCardDetails.class);
    }

    // ---- forward a card from the bank ----

    @Test
    public void cardFromTheBankIsForwardedToAnotherMember() {
        // Leaves Ben on SendCard holding Asha's card, which was ticked in his bank.
        String ashaCard = forwardAshasCard();

        device.type("reg_mobile", "7911654321");
        device.click("addContact");
        device.click("send_multi");
        // A forward to a member shows its own toast, returns to CardBank and stores one
        // notification for Cara. The notification holds Asha's card, Ben as sender and message
        // type "2".
        device.waitForToast("Card forwarded.");
        device.waitForScreen(CardBank.class);
        assertEquals(1, store.notifications.size());
        Store.Notification forwarded = store.notifications.get(0);
        assertEquals(cara, forwarded.userId);
        assertEquals("2", forwarded.msgType);
        assertEquals(ashaCard, forwarded.cardId);
        assertEquals(ben, forwarded.fromId);
    }

    @Test
    public void cardFromTheBankIsForwardedWhileThePhoneTurns() {
        give(card(asha, "Asha Rao", ASHA, "asha@example.com"), BEN, true);
        // Dev is signed up here only, to receive the one-number forward.
        String dev = signUp("Dev Nair", "dev@example.com", "+447911777777", "secret4");
        openCardBank();
        device.click("businessCard");
        device.waitFor(() -> hasRow(0, "Asha Rao"));
        tick(0);
        device.menu("sharecard");
        synchronized (store) {
            device.answer(AlertDialog.BUTTON_POSITIVE);
            device.rotate();
        }
        device.waitFor(() -> hasText("NameStr", "Asha Rao"));
        // Lets the recreated screen finish its pending work before typing into it.
        device.settleFor(300);

        device.type("reg_mobile", "7911654321");
        device.click("addContact");
        // Each forward is answered after a further rotation and must still create its
        // notification, in the order sent.
        tapThenTurn("send_multi", () -> store.notifications.size() == 1);
        device.click("mannualBtn");
        device.type("send_mobileNumber", "+447911777777");
        tapThenTurn("send_Button", () -> store.notifications.size() == 2);
        assertTrue(device.top() instanceof SendCard);
        assertEquals(cara, store.notifications.get(0).userId);
        assertEquals(dev, store.notifications.get(1).userId);
    }

    @Test
    public void forwardThatFailsClosesItsDialogAndSaysSo() {
        // Stopping the server makes every later request fail.
        String ashaCard = forwardAshasCard();
        server.stop();
        device.type("reg_mobile", "7911654321");
        device.click("addContact");
        device.click("send_multi");
        // Both the multi-number forward and a freshly opened SendCard with CardBank extras must
        // end with a "failed" toast and no dialog left showing.
        waitForFailure("failed");

        device.launch(intent(SendCard.class).putExtra("from", "CardBank").putExtra("cardId", ashaCard).putExtra("userCardId", ashaCard));
        waitForFailure("failed");
    }

    // ---- scanned cards ----

    @Test
    public void scannedCardIsViewedThenEditedOnTheScannedTab() {
        // Gil Tan's card is made first, so he is row 0. The second card starts with an empty name
        // and is the one edited later.
        scanned(ben, "Gil Tan");
        String paper = scanned(ben, "");
        openCardBank();
        device.click("scanedCards");
        device.waitFor(() -> rows("card_listView") == 2 && hasRow(0, "Gil Tan"));
        device.clickInRow("card_listView", 0, "layoutCardList");
        device.waitForScreen(ScanedCardDetails.class);
        assertEquals("Gil Tan", device.text("name_tv"));
        // Opening a scanned card from its row shows read-only fields.
        assertFalse(device.view("name_tv").isEnabled());
        device.back();

        // Row 1 is the unnamed card. Ticking it shows the toolbar's edit item.
        tick(1);
        assertTrue(((Toolbar) device.view("toolbar_actionbar")).getMenu().findItem(R.id.edit).isVisible());
        menuYes("edit");
        // The edit screen gets the owner's id, Ben's, as the UserID extra.
        assertEquals(ben, device.waitForScreen(ScanedCardDetails.class).getIntent().getStringExtra("UserID"));
        device.type("name_tv", "Farah Ali");
        device.type("phone_tv", "+971501234567");
        device.type("email_tv", "farah@example.com");
        device.type("note", "Met at the fair");
        // Saving returns to CardBank with the scanned tab still selected and the new name in row
        // 1. Phone, mail and note are stored under the server's field names.
        device.click("updateScanedCard");
        CardBank bank = device.waitForScreen(CardBank.class);
        device.waitFor(() -> rows("card_listView") == 2 && hasRow(1, "Farah Ali"));
        assertEquals(View.VISIBLE, bank.findViewById(R.id.SelectorscanedCards).getVisibility());
        Store.ScannedCard s = store.scannedCards.get(paper);
        assertEquals("+971501234567", s.get("Phone"));
        assertEquals("farah@example.com", s.get("EmailID"));
        assertEquals("Met at the fair", s.get("Notes"));
    }

    // ---- helpers ----

    /** The phone's contacts with a number: display name, number, photo thumbnail uri. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static so the test can set the rows before Robolectric creates the provider. It is an
         * empty array until a test sets it.
         */
        static Object[][] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns come from the caller's projection, and selection, args and sort are
            // ignored, so every row is returned each time. MatrixCursor.addRow throws
            // IllegalArgumentException if a row's length differs from the projection's column
            // count.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * onCreate reports success so the provider can be set up. The write operations change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps the view while the server holds its answer, turns the phone, then lets the answer come. */
    private void tapThenTurn(String id, BooleanSupplier answered) {
        // Holding the store's monitor means any server handling that locks the store waits until
        // after the rotation, so the reply arrives to the new screen.
        synchronized (store) {
            device.click(id);
            device.rotate();
        }
        // The condition is checked only after the lock is released, once the server can answer.
        device.waitFor(answered);
        device.settleFor(300);
    }

    /**
     * Signs in through the preferences LoginActivity would write, then starts on MainActivity,
     * skipping the login screen.
     */
    private void open(String email, String password) {
        signIn(email, password);
        device.launch(MainActivity.class);
    }

    /** Asha's card, given to Ben as a business card, ticked in his card bank and opened to forward; returns its id. */
    private String forwardAshasCard() {
        // Given as business, so the card is found on the business tab.
        String ashaCard = card(asha, "Asha Rao", ASHA, "asha@example.com");
        give(ashaCard, BEN, true);
        openCardBank();
        device.click("businessCard");
        device.waitFor(() -> hasRow(0, "Asha Rao"));
        tick(0);
        menuYes("sharecard");
        device.waitFor(() -> device.top() instanceof SendCard && hasText("NameStr", "Asha Rao"));
        return ashaCard;
    }

    /**
     * Signs in as Ben, because every card-bank test looks at his bank.
     */
    private void openCardBank() {
        open("ben@example.com", "secret2");
        device.click("cardbank_dash");
        // The wait that follows reads the latest dialog, so it relies on the casual tab having
        // shown its fetching dialog by now.
        device.waitForScreen(CardBank.class);
        // the casual tab has loaded when its "Fetching Cards..." dialog closes
        device.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A casual card with a phone and a mail, the owner's default when it is the first. */
    private String card(String owner, String name, String phone, String email) {
        // Template "1" is what the inbox test expects to see in the templeateId extra.
        call("AddUserCard", "UserID", owner, "Name", name, "Phone", phone, "EmailID", email, "CardTemplateID", "1",
                "IsDefault", "false");
        return newestCard(owner);
    }

    /** The card sent to the number and accepted there: it is in that member's card bank. */
    private void give(String cardId, String mobile, boolean business) {
        // Booleans become "true" or "false", and IsPersonal is always the opposite of IsBusiness.
        call("ShareCardByMobNo", "MobileNo", mobile, "CardID", cardId, "IsBusiness", "" + business, "IsPersonal", "" + !business);
        // Accepting under the receiver's id, found from the mobile, puts the card straight into
        // that member's bank without going through the inbox.
        call("AcceptCard", "UserID", store.memberByMobile(mobile).id, "CardID", cardId, "IsAccepted", "true");
    }

    /** A paper card the member photographed (ScanCard), with the name filled in; returns its id. */
    private String scanned(String member, String name) {
        // ScanCard does not return the new id, so the last key the map yields is taken as it. This
        // depends on scannedCards iterating in insertion order.
        call("ScanCard", "FileName", "scan/" + member + "/card.jpg");
        String id = null;
        for (String s : store.scannedCards.keySet()) {
            id = s;
        }
        // Sets the name on the new card. It is passed through as given, including an empty name.
        call("UpdateSCard", "ScanCardID", id, "Name", name);
        return id;
    }

    /** "casual", "business" or null (not in the member's card bank). */
    private String tab(String member, String cardId) {
        // Searches the bank entries for this member and card. The first match decides the tab, and
        // no match gives null.
        for (Store.BankEntry e : store.cardBank) {
            if (e.ownerId.equals(member) && e.cardId.equals(cardId)) {
                return e.business ? "business" : "casual";
            }
        }
        return null;
    }

    private int rows(String listId) {
        AdapterView<?> list = (AdapterView<?>) device.view(listId);
        // A list with no adapter, or one that is hidden, counts as empty, as with the business tab
        // after its last card moves away.
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getCount();
    }

    private String textIn(String listId, int row, String id) {
        // Views are looked up by resource name inside the given row, as the tests name them.
        return ((TextView) device.row(listId, row).findViewById(id(id))).getText().toString();
    }

    private boolean hasRow(int row, String name) {
        // The row count is checked first, so a short list answers false instead of failing on a
        // missing row.
        return rows("card_listView") > row && textIn("card_listView", row, "contact_name").equals(name);
    }

    private boolean hasText(String id, String text) {
        View v = device.top().findViewById(id(id));
        // Trimming ignores the padding spaces a screen may put around the name. A missing view
        // counts as no match.
        return v != null && ((TextView) v).getText().toString().trim().equals(text);
    }

    private void tick(int row) {
        // Clicks the row's checkbox, which adds or removes that card in the tick lists.
        device.clickInRow("card_listView", row, "checkBoxUserCard");
    }

    private void menuYes(String item) {
        device.menu(item);
        // The actions behind these menu items ask for confirmation, and the positive button is
        // pressed.
        device.answer(AlertDialog.BUTTON_POSITIVE);
    }

    private static int id(String name) {
        // Returns 0 when no id of that name exists in the app's resources.
        return context().getResources().getIdentifier(name, "id", context().getPackageName());
    }

    private static ShadowSmsManager sms() {
        // The Robolectric shadow records each text message sent, which lets the tests check the
        // last destination.
        return shadowOf(SmsManager.getDefault());
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4 by 4 bitmap encoded as PNG. The quality value is ignored for this lossless format.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
