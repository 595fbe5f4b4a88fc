/*
 * Drives the meeting screens against the backend's store: one member fills in and submits the
 * create form, a second member looks a meeting up by its id and sees who has joined, and
 * GetMeetingAudience is also called directly through addMeeting and audience, using the parameter
 * names the screens send. Each test first signs members up and, where it needs them, adds cards
 * and meetings, then acts on the device and checks both the screen and store. pickTime and
 * pickDate answer the picker dialog that opened most recently, so each must come right after the
 * click that opens its picker. attendees reads the names from the list on screen.
 */
package com.dravevia.handshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevia.handshake.activities.MainActivity;
import com.dravevia.handshake.activities.ProfileDetailsActivity;
import com.dravevia.handshake.meeting.MeetingList;
import com.dravevia.handshake.meeting.Meeting_Create;
import com.dravevia.handshake.meeting.Meeting_MainActivity;
import com.dravevia.handshake.meeting.Meeting_success;
import com.dravevia.handshake.meeting.Meeting_view;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Creating a meeting, finding one and seeing its attendees. */
public class MeetingsTest extends AppTest {

    @Test
    public void memberCreatesAMeetingAndSeesTheIdTheServerMade() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        // A casual card is added here and not in the create-form test, which launches
        // Meeting_Create directly instead of going through the dashboard.
        addCasualCard(asha, "Asha Rao", "1", true);
        signIn("asha@example.com", "secret1");
        openMeetings();

        device.click("create_meetiing");
        device.waitForScreen(Meeting_Create.class);
        device.type("ET_meeting_title", "Site visit");
        device.type("ET_meeting_details", "Walk the north plot");
        device.click("btnSetTime");
        // The time picker read by pickTime is the one this click just opened.
        pickTime(14, 30);
        device.click("btnSetDate");
        // Calendar.MARCH is 2 because months count from zero. The screen shows the picked date as
        // day/month/year with two digits each, so 9 March gives "09/03/" and then the year.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate(year, Calendar.MARCH, 9);
        assertEquals("09/03/" + year, device.text("dateDisplay"));
        assertEquals("14:30", device.text("timeDisplay"));
        device.type("ET_email_add", "ben@example.com");
        device.click("add_email");
        device.type("ET_email_add", "carol@example.org");
        device.click("add_email");
        // Each accepted address is added to ET_emails in the order it was added, separated by ';'
        // and with no trailing separator.
        assertEquals("ben@example.com;carol@example.org", device.text("ET_emails"));
        device.click("create_meeting_button");

        device.waitForScreen(Meeting_success.class);
        // Only Asha creates a meeting in this test, so the first meeting in the store is the one
        // just made.
        Store.Meeting m = store.meetings.values().iterator().next();
        assertEquals(m.id, device.text("TV_meeting_id"));
        // The stored fields match what was typed or picked, and creatorId is the member who signed
        // in.
        assertEquals(Arrays.asList(asha, "Site visit", "Walk the north plot", "09/03/" + year, "14:30"),
                Arrays.asList(m.creatorId, m.title, m.details, m.date, m.time));
        assertEquals(Arrays.asList("ben@example.com", "carol@example.org"), m.emails);
        device.click("ok_button");
        device.waitForScreen(Meeting_MainActivity.class);
    }

    @Test
    public void createFormRefusesMissingFieldsAndBadAddressesAndATimeAloneLeavesTheDateEmpty() {
        signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        signIn("asha@example.com", "secret1");
        device.launch(Meeting_Create.class);
        device.type("ET_meeting_title", "Site visit");
        device.type("ET_meeting_details", "Walk the north plot");
        device.click("btnSetTime");
        pickTime(9, 5);
        assertEquals("09:05", device.text("timeDisplay"));
        // Picking only a time leaves dateDisplay empty, and the create step below is refused
        // because of that.
        assertEquals("", device.text("dateDisplay"));

        // "ben@example" has no top-level part and is refused with a toast. An empty field gets a
        // different toast. Neither one is added to ET_emails.
        device.type("ET_email_add", "ben@example");
        device.click("add_email");
        device.waitForToast("Please enter valid email Id.");
        device.type("ET_email_add", "");
        device.click("add_email");
        device.waitForToast("please enter some email address.");
        // Both refused entries left the address list empty.
        assertEquals("", device.text("ET_emails"));
        device.type("ET_email_add", "ben@example.com");
        device.click("add_email");
        device.click("create_meeting_button");   // no date picked
        // One valid address and no date are still refused, with the toast that asks for all
        // required details.
        device.waitForToast("Please enter all required details . ");
        assertTrue(device.top() instanceof Meeting_Create);
        // The refused form stays on screen and nothing reaches the store.
        assertTrue(store.meetings.isEmpty());
    }

    @Test
    public void secondMemberFindsTheMeetingSeesWhoJoinsAndOpensAnAttendeesCard() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        addCasualCard(asha, "Asha Rao", "1", true);
        addCasualCard(asha, "Asha at home", "2", false);
        String ben = signUp("Ben Ode", "ben@example.com", "+447911123456", "secret2");
        String carol = signUp("Carol Diaz", "carol@example.org", "+15551234567", "secret3");
        // addMeeting always sends the date 09/03/2030 and the time 14:30, which is why the meeting
        // screen shows those values.
        String id = addMeeting(asha, "Site visit", "Walk the north plot");
        signIn("ben@example.com", "secret2");
        openMeetings();

        // On Meeting_MainActivity this id opens Meeting_view. On Meeting_view the same id submits
        // the lookup typed into ET_meeting_id.
        device.click("get_meetiing");
        device.waitForScreen(Meeting_view.class);
        device.type("ET_meeting_id", id);
        device.click("get_meetiing");
        MeetingList list = device.waitForScreen(MeetingList.class);
        assertEquals(Arrays.asList("Asha Rao", "Site visit", "Walk the north plot", id, "09/03/2030", "14:30"),
                Arrays.asList(device.text("meeting_creator"), device.text("meeting_title"), device.text("meeting_discription"),
                        device.text("meeting_id"), device.text("meeting_date"), device.text("meeting_time")));
        // The creator is listed from the start, and Ben's lookup has just added him. So the list
        // holds Asha and then Ben.
        assertEquals(Arrays.asList("Asha Rao", "Ben Ode"), attendees());

        audience(id, carol);   // Carol looks the meeting up on her phone
        device.click("refresh");
        // Refresh brings up a new MeetingList. Waiting until the top activity is a MeetingList
        // other than list makes sure the names are read from the reloaded list.
        device.waitFor(() -> device.top() instanceof MeetingList && device.top() != list);
        assertEquals(Arrays.asList("Asha Rao", "Ben Ode", "Carol Diaz"), attendees());

        // Attendees keep the order in which they joined, creator first, so row 0 is Asha.
        device.clickRow("meeting_list", 0);   // Asha's row
        Activity card = device.waitForScreen(ProfileDetailsActivity.class);
        // The card's NameStr view appears only after the details load, so the test waits for it
        // before reading it.
        device.waitFor(() -> card.findViewById(R.id.NameStr) != null);
        assertEquals("Asha Rao", device.text("NameStr"));
        // The store holds each attendee once, in joining order: creator, Ben from the screen, then
        // Carol from the direct call.
        assertEquals(Arrays.asList(asha, ben, carol), store.meetings.get(id).audience);
    }

    @Test
    public void meetingIdFoundByASecondMemberListsBothAndUnknownOrEmptyIdsAreRefused() {
        String asha = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        String ben = signUp("Ben Ode", "ben@example.com", "+447911123456", "secret2");
        String id = addMeeting(asha, "Site visit", "Walk the north plot");
        // The creator is already in the audience, so her own lookup returns just her one row.
        assertEquals(1, audience(id, asha).size());
        audience(id, ben);
        List<Map<String, Object>> rows = audience(id, ben);   // a second look joins no one twice
        assertEquals(2, rows.size());
        for (int i = 0; i < 2; i++) {
            // For row 0 the expected member is Asha, and for row 1 it is Ben. CreaterX is the
            // creator's name on every row, and the id and title are the meeting's.
            assertEquals(Arrays.asList(i == 0 ? asha : ben, i == 0 ? "Asha Rao" : "Ben Ode", "Asha Rao", id, "Site visit"),
                    Arrays.asList(rows.get(i).get("MemberID"), rows.get(i).get("MemberX"), rows.get(i).get("CreaterX"),
                            rows.get(i).get("MeetingUniqueID"), rows.get(i).get("MeetingTitle")));
        }

        signIn("ben@example.com", "secret2");
        device.launch(Meeting_view.class);
        // Submitting with an empty ET_meeting_id gives the "enter id" toast.
        device.click("get_meetiing");
        device.waitForToast("Please Enter Meeting ID.");
        device.type("ET_meeting_id", "12345");   // ids are six digits
        device.click("get_meetiing");
        // An id that matches no meeting gives a toast, and the screen stays on Meeting_view.
        device.waitForToast("No Details found for this Id.");
        assertTrue(device.top() instanceof Meeting_view);
    }

    private void openMeetings() {
        device.launch(MainActivity.class);
        // The dashboard fragment adds meeting_dash after the activity starts, so the click waits
        // until the view exists.
        device.waitFor(() -> device.top().findViewById(R.id.meeting_dash) != null);
        device.click("meeting_dash");
        device.waitForScreen(Meeting_MainActivity.class);
    }

    /** Sets the time picker the screen opened (its own dialog), then OK. */
    private void pickTime(int hour, int minute) {
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        // Pressing the positive button is what sets the value on screen. updateTime alone only
        // moves the picker.
        device.answer(AlertDialog.BUTTON_POSITIVE);
    }

    /** Sets the date picker the screen opened, then OK. */
    private void pickDate(int year, int month, int day) {
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        device.answer(AlertDialog.BUTTON_POSITIVE);
    }

    /** The names on the attendee rows of the meeting on screen. */
    private List<String> attendees() {
        List<String> names = new ArrayList<>();
        // The count comes from the adapter, so it includes every attendee and not just the rows
        // drawn on screen.
        int n = ((ListView) device.view("meeting_list")).getAdapter().getCount();
        for (int i = 0; i < n; i++) {
            // Each name is trimmed so that spaces around it in the row layout don't affect the
            // comparison.
            names.add(((TextView) device.row("meeting_list", i).findViewById(R.id.meeting_contact_name)).getText().toString().trim());
        }
        return names;
    }

    /** A meeting made through the server's AddMeeting, as Meeting_Create sends it; returns its id. */
    private String addMeeting(String memberId, String title, String details) {
        // The first row's ReturnMessage carries the new meeting's id, the same value the create
        // screen shows in TV_meeting_id.
        return (String) call("AddMeeting", "UserID", memberId, "MeetingTitle", title, "MeetingDate", "09/03/2030",
                "MeetingTime", "14:30", "MeetingXX", details, "EmailAddress", "ben@example.com").get(0).get("ReturnMessage");
    }

    /** GetMeetingAudience as the member's Meeting_view sends it. */
    private List<Map<String, Object>> audience(String id, String memberId) {
        // The result is copied into a new ArrayList that the caller can keep and index.
        return new ArrayList<>(call("GetMeetingAudience", "MID", id, "UserID", memberId));
    }
}
