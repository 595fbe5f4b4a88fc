/*
 * Tests that drive the home screen through a simulated device backed by a test server and store,
 * using the inherited device, store and server fields. Each test seeds data first, either through
 * server operations that ok() requires to succeed or by writing to store directly. It then signs a
 * member in, launches MainActivity, and checks what the dashboard, tabs, lists, search and graph
 * show, sometimes also checking store afterwards. members() runs before every test, so each starts
 * with the same three members. The private helpers turn views into plain strings so the assertions
 * can compare text.
 */
package com.dravevia.handshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevia.handshake.CardShare.SendCard;
import com.dravevia.handshake.CreateCard.CreateCardTab;
import com.dravevia.handshake.QRScan.camera.barcode.QRScannerActivity;
import com.dravevia.handshake.activities.CardBank;
import com.dravevia.handshake.activities.CardList;
import com.dravevia.handshake.activities.ContactSearchDetails;
import com.dravevia.handshake.activities.Inbox;
import com.dravevia.handshake.activities.MainActivity;
import com.dravevia.handshake.activities.ProfileDetailsActivity;
import com.dravevia.handshake.activities.SearchResults;
import com.dravevia.handshake.activities.SendCardList;
import com.dravevia.handshake.activities.Views;
import com.dravevia.handshake.adapter.RedCallsAdapter;
import com.dravevia.handshake.meeting.Meeting_MainActivity;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import backend.Store;

/** The dashboard and search, notifications, the inbox from the home screen, views, the graph. */
public class HomeTest extends AppTest {

    /**
     * Ids that members() fills before each test: each member's id from signUp and the id of their
     * default casual card.
     */
    private String asha, ashaCard, ben, benCard, chen, chenCard;

    /** Three members, each with a default casual card; Asha signs in unless a test logs in itself. */
    @Before
    public void members() {
        // Asha's number is stored with its country prefix; later operations reach her as
        // "9876543210" or "+919876543210", and search finds her as "98765 43210".
        asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        ashaCard = addCasualCard(asha, "Asha Rao", "1", true);
        ben = signUp("Ben Ode", "ben@example.com", "+447911123456", "secret2");
        benCard = addCasualCard(ben, "Ben Ode", "2", true);
        chen = signUp("Chen Li", "chen@example.com", "+8613800138000", "secret3");
        chenCard = addCasualCard(chen, "Chen Li", "1", true);
    }

    @Test
    public void dashboardShowsMyCardAndMyViewersAndEachShortcutOpensItsScreen() {
        // Ben viewing Asha's card makes him the one viewer in her dashboard list.
        ok("AddViewLog", "UserID", ben, "UserCardID", ashaCard);
        signIn("asha@example.com", "secret1");
        device.launch(MainActivity.class);
        // Both lists load asynchronously, so the test waits for both adapters before reading any
        // text from them.
        device.waitFor(() -> ((ViewPager) device.view("pager")).getAdapter() != null
                && ((RecyclerView) device.view("viewedlist")).getAdapter() != null);
        assertEquals("Asha Rao", device.text("NameStr"));
        assertEquals("Ben Ode", device.text("requesterName"));
        // a viewer's holder showing a photo, bound again to a viewer with none, shows no photo
        RedCallsAdapter viewers = (RedCallsAdapter) ((RecyclerView) device.view("viewedlist")).getAdapter();
        // A fresh holder of view type 0, made outside the list's own layout, so the test controls
        // what it held before binding.
        RedCallsAdapter.ViewHolder holder = viewers.createViewHolder((RecyclerView) device.view("viewedlist"), 0);
        ImageView photo = holder.itemView.findViewById(R.id.req_profilepic);
        Drawable picture = new ColorDrawable(Color.RED);
        // A red drawable is planted first; if binding Ben, who has no photo, left the old image in
        // place, assertNotSame would fail.
        photo.setImageDrawable(picture);
        viewers.bindViewHolder(holder, 0);
        assertNotSame(picture, photo.getDrawable());

        // Tapping the viewer's photo opens that viewer's card, and tapping my own card layout
        // opens SendCard.
        device.click("req_profilepic");
        assertEquals("Ben Ode", cardShown());
        device.back();
        device.click("Cardlayout");
        device.waitForScreen(SendCard.class);
        device.back();

        // The two arrays are parallel: shortcuts[i] must open screens[i], and the id is the
        // assertion message so a failure names the shortcut.
        String[] shortcuts = {"create_dash", "inbox_dash", "meeting_dash", "views_dash", "cardbank_dash", "send_dash", "mycards_dash"};
        Class<?>[] screens = {CreateCardTab.class, Inbox.class, Meeting_MainActivity.class, Views.class, CardBank.class,
                SendCardList.class, CardList.class};
        for (int i = 0; i < shortcuts.length; i++) {
            device.click(shortcuts[i]);
            assertEquals(shortcuts[i], screens[i], device.top().getClass());
            device.back();
            // The dashboard must be back on top before the next click, or that click would go to
            // the closing screen.
            device.waitForScreen(MainActivity.class);
        }
        // The scan shortcut first offers a choice; picking entry 0 leads to the scanner.
        device.click("scan_dash");
        device.pick(0);
        device.waitForScreen(QRScannerActivity.class);
    }

    @Test
    public void searchFindsAMemberAndOpensTheirCard() {
        signIn("ben@example.com", "secret2");
        device.launch(MainActivity.class);
        device.type("et_search", "asha");
        device.click("searchButton");
        device.waitForScreen(SearchResults.class);
        device.waitFor(() -> ((ListView) device.view("card_listView")).getAdapter() != null);
        device.clickRow("card_listView", 0);
        device.waitForScreen(ContactSearchDetails.class);
        assertEquals("asha@example.com", device.text("user_email"));

        device.click("viewCard");
        assertEquals("Asha Rao", cardShown());
        // The view is recorded asynchronously, so the test waits for exactly one ViewLog, made by
        // Ben on Asha's default card.
        device.waitFor(() -> store.views.size() == 1);
        assertEquals(ben, store.views.get(0).viewerId);
        assertEquals(ashaCard, store.views.get(0).cardId);
    }

    @Test
    public void searchMatchesNameMailOrNumberOfOtherMembers() {
        // Chen searches, so his own record is never a result. Matching ignores case ("RAO" finds
        // Asha Rao) and spacing in numbers ("98765 43210" finds "+919876543210").
        signIn("chen@example.com", "secret3");
        device.launch(MainActivity.class);
        assertEquals("[Asha Rao]", search("RAO"));
        assertEquals("[Ben Ode]", search("ben@example"));
        assertEquals("[Asha Rao]", search("98765 43210"));
        // "o" matches Asha and Ben; Chen's mail address also contains an "o", but he is the
        // searcher and is left out.
        assertEquals("[Asha Rao, Ben Ode]", search("o"));
        // "chen" matches only the searcher, so the screen shows its message instead of a list.
        assertEquals("No results found.", search("chen"));
    }

    @Test
    public void notificationsListViewsAndForwardsNewestFirstAndAForwardedCardCanBeApproved() {
        ok("AddViewLog", "UserID", ben, "UserCardID", ashaCard);
        // The forward comes after the view, so newest-first puts it at row 0 and the view at row
        // 1.
        ok("ForwardCard", "ForwardByUserID", chen, "MobileNo", "+919876543210", "CardID", chenCard);
        signIn("asha@example.com", "secret1");
        device.launch(MainActivity.class);
        device.click("tab_notifications");
        device.waitFor(() -> ((ListView) device.view("notificationList")).getAdapter() != null);
        assertEquals("Chen Li forwarded you the card of Chen Li.", rowText("notificationList", 0, R.id.contact_name));
        assertEquals("Ben Ode viewed your card", rowText("notificationList", 1, R.id.contact_name));
        assertTrue(rowText("notificationList", 1, R.id.viewTime).endsWith("ago"));

        device.clickRow("notificationList", 0);
        assertEquals("Chen Li", cardShown());
        assertEquals("Approve", device.text("acceptButton"));
        // Approving stores the forwarded card in the card bank, owned by the member who approved
        // it.
        device.click("acceptButton");
        device.waitForScreen(MainActivity.class);
        assertEquals(1, store.cardBank.size());
        assertEquals(asha, store.cardBank.get(0).ownerId);
        assertEquals(chenCard, store.cardBank.get(0).cardId);
    }

    @Test
    public void badgeCountsFollowRequestsAndForwardsUntilTheyAreAnswered() {
        // Ben shares his personal card with Asha's number, written here without its prefix; this
        // is the request counted on the inbox tab.
        ok("ShareCardByMobNo", "MobileNo", "9876543210", "CardID", benCard, "IsBusiness", "false", "IsPersonal", "true");
        ok("AddViewLog", "UserID", ben, "UserCardID", ashaCard);
        ok("ForwardCard", "ForwardByUserID", chen, "MobileNo", "+919876543210", "CardID", chenCard);
        // logIn goes through the sign-in screen, so the tab labels show the counts fetched at
        // sign-in: one request, plus the view and the forward.
        logIn("asha@example.com", "secret1");
        device.waitForScreen(MainActivity.class);
        assertEquals("Inbox (1)", device.text("tab_inbox"));
        assertEquals("Notifications (2)", device.text("tab_notifications"));

        // listed once, the view is read; the forwarded card waits for an answer
        device.click("tab_notifications");
        device.waitFor(() -> ((ListView) device.view("notificationList")).getAdapter() != null);
        // Once the list has been shown, the view counts as read; only the unanswered forward is
        // still counted.
        assertEquals("1", badge("NotifyCounts"));
        device.clickRow("notificationList", 0);
        assertEquals("Chen Li", cardShown());
        // Rejecting answers the forward, so its count drops to 0. The inbox request is untouched,
        // and nothing enters the card bank.
        device.click("rejectButton");
        device.waitForScreen(MainActivity.class);
        assertEquals("0", badge("NotifyCounts"));
        assertEquals("1", badge("InboxCounts"));
        assertTrue(store.cardBank.isEmpty());
        device.click("tab_notifications");
        device.waitFor(() -> ((ListView) device.view("notificationList")).getAdapter() != null);
        // One row is still listed after the rejection.
        assertEquals(1, ((ListView) device.view("notificationList")).getAdapter().getCount());
    }

    @Test
    public void inboxTabOpensTheRequestedCard() {
        ok("ShareCardByMobNo", "MobileNo", "9876543210", "CardID", benCard, "IsBusiness", "false", "IsPersonal", "true");
        signIn("asha@example.com", "secret1");
        device.launch(MainActivity.class);
        device.click("tab_inbox");
        device.waitFor(() -> ((ListView) device.view("grid_view")).getAdapter() != null);
        assertEquals("Ben Ode", device.text("requesterName"));
        device.clickRow("grid_view", 0);
        assertEquals("Ben Ode", cardShown());
    }

    @Test
    public void viewsListsEveryViewerNewestFirstAndOpensTheirCard() {
        // Chen views after Ben, so newest-first puts Chen at row 0 and Ben at row 1.
        ok("AddViewLog", "UserID", ben, "UserCardID", ashaCard);
        ok("AddViewLog", "UserID", chen, "UserCardID", ashaCard);
        signIn("asha@example.com", "secret1");
        device.launch(MainActivity.class);
        device.click("views_dash");
        device.waitForScreen(Views.class);
        device.waitFor(() -> ((ListView) device.view("notificationList")).getAdapter() != null);
        assertEquals("Chen Li", rowText("notificationList", 0, R.id.viewerName));
        assertEquals("Ben Ode", rowText("notificationList", 1, R.id.viewerName));
        assertTrue(rowText("notificationList", 1, R.id.viewTime).endsWith("ago"));
        device.clickRow("notificationList", 1);
        assertEquals("Ben Ode", cardShown());
    }

    @Test
    public void graphDrawsThisMonthsViewsOfMyCardsPerDayAndCardType() throws Exception {
        // A second card for Asha; cardsOf(asha).get(1) takes it to be listed after her default
        // card.
        ok("AddPFCard", "UserID", asha, "Name", "Asha Rao", "CardTemplateID", "3", "Paid", "true");
        String ashaPro = store.cardsOf(asha).get(1).id;
        // Worked totals: the casual card gets 2 views on day 1 and 1 on day 3, and the business
        // card gets 1 on day 2, giving "1:2 3:1" and "2:1".
        viewOn(1, 0, ben, ashaCard, asha, false);
        viewOn(1, 0, chen, ashaCard, asha, false);
        viewOn(2, 0, ben, ashaPro, asha, true);
        viewOn(3, 0, chen, ashaCard, asha, false);
        // The last-month view and Asha's view of Ben's card must not be counted.
        viewOn(4, -1, ben, ashaPro, asha, true);    // last month
        viewOn(4, 0, asha, benCard, ben, false);     // another member's card
        signIn("asha@example.com", "secret1");
        device.launch(MainActivity.class);
        device.click("tab_graph");
        GraphView graph = (GraphView) device.view("graph");
        // The graph fills in after the tab opens, so the test waits until both series exist.
        device.waitFor(() -> graph.getSeries().size() == 2);
        // the casual series first, then the business one; day d is at x = d
        assertEquals("1:2 3:1", points(graph, 0));
        assertEquals("2:1", points(graph, 1));
    }

    @Test
    public void tabsLeftAtOnceAndLoadsThatFailCloseTheirDialogs() {
        ok("ShareCardByMobNo", "MobileNo", "9876543210", "CardID", benCard, "IsBusiness", "false", "IsPersonal", "true");
        ok("AddViewLog", "UserID", ben, "UserCardID", ashaCard);
        signIn("asha@example.com", "secret1");
        device.launch(MainActivity.class);
        // The same quick tab changes run twice: first with the server up, then after it is
        // stopped, so every load fails.
        for (boolean serverUp : new boolean[]{true, false}) {
            if (!serverUp) {
                server.stop();
            }
            for (String tab : new String[]{"tab_graph", "tab_inbox", "tab_notifications"}) {
                // a quick second tap: the tab is left before its answer comes
                device.view(tab).performClick();
                device.click("tab_dashboard");
                device.settleFor(300);
                assertFalse(tab, ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            }
        }
        // With the server still stopped, the test stays on the tab so its load fails;
        // waitForFailure is given "failed".
        device.click("tab_notifications");
        waitForFailure("failed");
    }

    /** The card on ProfileDetailsActivity, once loaded: its name. */
    private String cardShown() {
        // The name view is checked on the top activity until it exists, since the card is laid out
        // only after it loads.
        device.waitForScreen(ProfileDetailsActivity.class);
        device.waitFor(() -> device.top().findViewById(R.id.NameStr) != null);
        return device.text("NameStr");
    }

    /** From the home screen's search box: the names found, or the screen's message. */
    private String search(String query) {
        device.type("et_search", query);
        device.click("searchButton");
        device.waitForScreen(SearchResults.class);
        ListView list = (ListView) device.view("card_listView");
        // A search ends in one of two ways: the list gets an adapter, or the "not found" message
        // becomes visible.
        device.waitFor(() -> list.getAdapter() != null || device.view("resultsnotfound").getVisibility() == View.VISIBLE);
        // The message is read before going back, while its screen is still on top.
        String found = list.getAdapter() == null ? device.text("resultsnotfound") : "";
        List<String> names = new ArrayList<>();
        // The adapter check guards the no-results case, where there are no rows to read.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(rowText("card_listView", i, R.id.contact_name));
        }
        // Going back returns to the home screen, so the next search starts from its search box.
        device.back();
        return list.getAdapter() == null ? found : names.toString();
    }

    private String rowText(String listId, int position, int viewId) {
        // device.row gives the list row at that position; the id picks the TextView within it.
        return ((TextView) device.row(listId, position).findViewById(viewId)).getText().toString();
    }

    /** The points of a graph series with views: "day:count ...". */
    @SuppressWarnings("unchecked")
    private static String points(GraphView graph, int series) {
        StringBuilder out = new StringBuilder();
        // The range 0 to 32 covers every day of any month, since day d is plotted at x = d.
        Iterator<DataPoint> it = ((LineGraphSeries<DataPoint>) graph.getSeries().get(series)).getValues(0, 32);
        while (it.hasNext()) {
            DataPoint p = it.next();
            // Days with no views are skipped, so a point (1, 2) gives "1:2" and a zero point adds
            // nothing.
            if (p.getY() > 0) {
                out.append(out.length() == 0 ? "" : " ").append((int) p.getX()).append(':').append((int) p.getY());
            }
        }
        return out.toString();
    }

    /** An operation another member's app sends, which the server takes. */
    private void ok(String op, String... keysAndValues) {
        // call returns rows of key/value maps; a ReturnValue other than "1" in the first row fails
        // the test at once.
        assertEquals("1", call(op, keysAndValues).get(0).get("ReturnValue"));
    }

    /** Asha's count as GetBadgeCounts gives it at her next sign-in. */
    private String badge(String key) {
        // The key names one count in the first row GetBadgeCounts returns, such as "NotifyCounts"
        // or "InboxCounts".
        return (String) call("GetBadgeCounts", "UserID", asha).get(0).get(key);
    }

    /** A view made on a given day of this month (monthsBack 0) or an earlier one, at noon. */
    private void viewOn(int day, int monthsBack, String viewerId, String cardId, String ownerId, boolean business) throws Exception {
        // monthsBack is added to the current month, so 0 means this month and -1 means the
        // previous one.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthsBack);
        c.set(Calendar.DAY_OF_MONTH, day);
        // Noon keeps the time well inside the chosen day; minutes and seconds keep their current
        // values.
        c.set(Calendar.HOUR_OF_DAY, 12);
        // The constructor is reached reflectively and made accessible whatever its access level.
        // Its arguments are viewer, card, card owner, business flag and time in milliseconds.
        Constructor<Store.ViewLog> k = Store.ViewLog.class.getDeclaredConstructor(
                String.class, String.class, String.class, boolean.class, long.class);
        k.setAccessible(true);
        // Writing to store directly, rather than going through the server, lets the view carry a
        // past date.
        store.views.add(k.newInstance(viewerId, cardId, ownerId, business, c.getTimeInMillis()));
    }
}
