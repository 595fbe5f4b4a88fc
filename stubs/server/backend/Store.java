// Stand-in for the app's backend, not the product's own code: the in-memory data and every server
// operation the app calls, each computed from what the store holds. Mails, SMS and calls the real
// server would make are appended to `outbox` and printed instead of being sent.
package backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class Store {

    // ---- the data (public so tests and the README can read what the server holds) ----

    /** A member; the sign-up parameters are kept under the app's names (Name, Email, MobileNo, Password, ...). */
    public static class Member {
        public final String id;
        public final Map<String, String> p = new LinkedHashMap<>();
        public String qrCode = "";
        /** MSettingsUpdate: AutoSharing, FowardCards, Notification, AutoUpdate. */
        public final Map<String, Boolean> settings = new LinkedHashMap<>();
        Member(String id) { this.id = id; }
        public String get(String key) { return p.getOrDefault(key, ""); }
    }

    /** A member's own card; fields under the AddUserCard parameter names (Name, EmailID, Phone, Landline, Postal, ...). */
    public static class Card {
        public final String id, ownerId;
        public final boolean professional;          // AddPFCard; otherwise casual (AddUserCard)
        public boolean isDefault, active = true, paid;
        public final Map<String, String> p = new LinkedHashMap<>();
        /** AddCardOptions: Name, Value, LocationX, LocationY, Font, FontSize, Images. */
        public final List<Map<String, String>> options = new ArrayList<>();
        Card(String id, String ownerId, boolean professional) { this.id = id; this.ownerId = ownerId; this.professional = professional; }
        public String get(String key) { return p.getOrDefault(key, ""); }
    }

    /** A card kept in a member's card bank, on the business or the casual tab. */
    public static class BankEntry {
        public final String ownerId, cardId;
        public boolean business;
        BankEntry(String ownerId, String cardId, boolean business) { this.ownerId = ownerId; this.cardId = cardId; this.business = business; }
    }

    /** A card sent to a member's number (ShareCardByMobNo / SharePFCard): pending until accepted; a rejected one is removed. */
    public static class CardRequest {
        public final String id, fromId, toId, cardId;
        public final boolean business, personal;
        public final long time;
        public boolean accepted;
        CardRequest(String id, String fromId, String toId, String cardId, boolean business, boolean personal, long time) {
            this.id = id; this.fromId = fromId; this.toId = toId; this.cardId = cardId;
            this.business = business; this.personal = personal; this.time = time;
        }
    }

    /** MsgType "1": someone viewed the member's card (cardId = the viewer's default card); "2": a forwarded card. */
    public static class Notification {
        public final String id, userId, msgType, fromId, cardId, message;
        public final long time;
        /** A view notification closes once listed; a forwarded card when approved or rejected. */
        public boolean closed;
        Notification(String id, String userId, String msgType, String fromId, String cardId, String message, long time) {
            this.id = id; this.userId = userId; this.msgType = msgType; this.fromId = fromId;
            this.cardId = cardId; this.message = message; this.time = time;
        }
    }

    /** A view of ownerId's card cardId by viewerId. */
    public static class ViewLog {
        public final String viewerId, cardId, ownerId;
        public final boolean business;
        public final long time;
        ViewLog(String viewerId, String cardId, String ownerId, boolean business, long time) {
            this.viewerId = viewerId; this.cardId = cardId; this.ownerId = ownerId; this.business = business; this.time = time;
        }
    }

    /** A paper card photographed by userId; fields under the UpdateSCard names (BackgroundImage, Name, EmailID, Phone, Notes, ...). */
    public static class ScannedCard {
        public final String id, userId;
        public final Map<String, String> p = new LinkedHashMap<>();
        ScannedCard(String id, String userId) { this.id = id; this.userId = userId; }
        public String get(String key) { return p.getOrDefault(key, ""); }
    }

    public static class Meeting {
        public final String id, creatorId, title, date, time, details;
        public final List<String> emails = new ArrayList<>();
        /** Member ids, the creator first, then each member who looked the meeting up. */
        public final List<String> audience = new ArrayList<>();
        Meeting(String id, String creatorId, String title, String date, String time, String details) {
            this.id = id; this.creatorId = creatorId; this.title = title; this.date = date; this.time = time; this.details = details;
        }
    }

    public static class Device {
        public final String userId, deviceId;
        public String deviceName;
        Device(String userId, String deviceId, String deviceName) { this.userId = userId; this.deviceId = deviceId; this.deviceName = deviceName; }
    }

    /** A mail, SMS or phone call the real server would have made. */
    public static class Sent {
        public final String kind, to, text;
        Sent(String kind, String to, String text) { this.kind = kind; this.to = to; this.text = text; }
        @Override public String toString() { return kind + " to " + to + ": " + text; }
    }

    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, Card> cards = new LinkedHashMap<>();
    public final List<BankEntry> cardBank = new ArrayList<>();
    public final List<CardRequest> requests = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    public final List<ViewLog> views = new ArrayList<>();
    public final Map<String, ScannedCard> scannedCards = new LinkedHashMap<>();
    public final Map<String, Meeting> meetings = new LinkedHashMap<>();
    public final List<Device> devices = new ArrayList<>();
    /** The last code sent by SendOTPCode / OTPCall, per mobile number. */
    public final Map<String, String> otpCodes = new LinkedHashMap<>();
    public final List<Sent> outbox = new ArrayList<>();
    /** The Firebase Storage stand-in's files, by path. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    /** One counter for every id (members, cards, requests, ...), so an id names one thing only. */
    private int lastId = 0;
    private final Random random = new Random();

    // ---- answers: one JSON object with every key of the app's POJO ("" when empty) ----

    static final String[] REGISTER = {"ReturnMessage", "ReturnValue"};
    static final String[] LOGIN = {"ReturnMessage", "ReturnValue", "IsCasual", "Name", "ProfileImage", "UserCardID",
            "MobileNo", "InBoxCount", "CorporateID", "Designation", "Email", "MemberID", "QRCode", "NotifyCount", "CardTemplateID"};
    static final String[] BADGE = {"InboxCounts", "NotifyCounts", "UserID"};
    static final String[] PROFILE = {"Name", "Email", "Address1", "Address2", "City", "State", "Country", "Postal",
            "Language", "MobileNo", "LandlineNo", "Gender", "Website", "Facebook", "LinkedIn", "Twitter", "ProfileImage",
            "CompanyName", "CorporateID"};
    static final String[] CARD_LIST = {"CardTemplateID", "CompanyName", "LogoURL", "Name", "Designation", "Address1",
            "Address2", "MobileNo", "LandlineNo", "Email", "Website", "CardType", "CardTypeID", "Facebook", "Twitter",
            "LinkedIn", "UserCardID", "IsCasual", "IsProfessional", "IsActive", "City", "Pincode", "State", "Country",
            "AudioURL", "VideoURL", "UserID", "IsDefault"};
    static final String[] CARD_RESPONSE = {"Name", "MobileNo", "ContactUserID", "CardTemplateID", "UserCardID",
            "ProfileImage", "BackgroundImage", "Website", "Email", "Notes", "ScanCardID", "CardID", "UserID", "Address1",
            "Address2", "LandlineNo", "Designation", "Facebook", "Twitter", "LinkedIn"};
    static final String[] DEFAULT_CARD = {"AudioURL", "CardType", "CardTypeID", "CompanyAddress1", "CompanyAddress2",
            "CompanyCity", "CompanyContactNo", "CompanyCountry", "CompanyDesignation", "CompanyEmailID", "CompanyName",
            "CompanyState", "CompanyWebsite", "CompanyX", "Country", "Designation", "Facebook", "Email", "IsProfessional",
            "LinkedIn", "LogoURL", "Longitude", "Name", "Postalcode", "State", "TemplateImage", "TemplateX", "Twitter",
            "UserCardID", "VideoURL", "Website", "Address1", "Address2", "CardTemplateID", "City", "CorporateID",
            "IsCasual", "Latitude", "LandlineNo", "MobileNo", "Landline", "UserID"};
    static final String[] CARD_VIEWER = {"ProfileImage", "UserCardID", "MsgType", "Viewed", "ViewDate", "UserNotifyID",
            "UserID", "Message", "ContactUserID", "Name"};
    static final String[] CONTACT_DETAILS = {"Name", "Email", "MobileNo", "LandlineNo", "Address1", "Address2", "State",
            "Postal", "Language", "UserID", "ProfileImage", "CardTemplateID", "CardID"};
    static final String[] CONTACT_REQUEST = {"CardID", "ContactRequestSent", "Email", "IsAccepted", "IsBusiness",
            "IsPersonal", "Name", "ProfileImage", "UserID", "CardTemplateID"};
    static final String[] MEETING = {"CardsShared", "CreaterX", "MeetingDate", "MeetingID", "MeetingTime",
            "MeetingTitle", "MeetingUniqueID", "MeetingXX", "MemberID", "MemberX"};
    static final String[] MONTHLY = {"CardType", "ViewDate", "TotalCounts", "UserID"};

    /** The parameters of AddUserCard / AddPFCard / UpdateUserCard kept on a card. */
    static final String[] CARD_PARAMS = {"CardTypeID", "BackgroundImage", "CardTemplateID", "Name", "Designation",
            "EmailID", "Phone", "Landline", "Address1", "Address2", "City", "State", "Postal", "Country", "Facebook",
            "LinkedIn", "Twitter", "Website", "longtitude", "latitude", "AudioURL", "VideoURL"};
    static final String[] PROFILE_PARAMS = {"Name", "ProfileImage", "Email", "Password", "Address1", "Address2", "City",
            "State", "Postal", "Country", "Language", "MobileNo", "Landline", "Gender", "Facebook", "LinkedIn", "Twitter",
            "Website"};
    static final String[] SCAN_PARAMS = {"BackgroundImage", "Name", "Designation", "EmailID", "Phone", "Landline",
            "Address1", "Address2", "City", "State", "Postal", "Country", "Facebook", "LinkedIn", "Twitter", "Website", "Notes"};
    static final String[] SETTINGS = {"AutoSharing", "FowardCards", "Notification", "AutoUpdate"};

    /** One JSON object: every key of the POJO, "" until set; set() refuses a key the POJO lacks. */
    public static final class Row extends LinkedHashMap<String, Object> {
        Row(String[] keys) { for (String k : keys) put(k, ""); }
        Row set(String key, Object value) {
            if (!containsKey(key)) throw new IllegalArgumentException("no field " + key);
            put(key, value == null ? "" : value);
            return this;
        }
    }

    /** The query parameters of one call; a parameter the app sent as null is absent. */
    static final class Q {
        final Map<String, String> m;
        Q(Map<String, String> m) { this.m = m; }
        String s(String key) { String v = m.get(key); return v == null ? "" : v; }
        boolean has(String key) { return m.containsKey(key); }
        boolean b(String key) { return "true".equalsIgnoreCase(s(key).trim()); }
    }

    /** Runs one operation; null when the operation is unknown. baseUrl is the server's url as the caller reached it. */
    public synchronized List<Row> call(String op, Map<String, String> params, String baseUrl) {
        Q q = new Q(params);
        switch (op) {
            case "MemberSignup": return signup(q);
            case "MemberSignin": return signin(q);
            case "GetBadgeCounts": return badgeCounts(q);
            case "AddNewDevice": return addDevice(q);
            case "Forgotpassword": return forgotPassword(q);
            case "Changepassword": return changePassword(q);
            case "SendOTPCode": return sendCode(q, "SMS");
            case "OTPCall": return sendCode(q, "CALL");
            case "UpdateMemberProfile": return updateProfile(q);
            case "GetProfile": return profile(q);
            case "MSettingsUpdate": return settings(q);
            case "AddUserCard": return addUserCard(q);
            case "AddPFCard": return addProfessionalCard(q);
            case "UpdateUserCard": return updateUserCard(q);
            case "GetUserCardList": return userCardList(q);
            case "SetDefaultCard": return setDefaultCard(q);
            case "DeleteCard": return deleteCard(q);
            case "AddCardOptions": return addCardOptions(q);
            case "DefaultCard": return defaultCards(q);
            case "GetCardDetails": return cardDetails(q);
            case "GetCardMeeting": return cardForMeeting(q);
            case "MemberQRCode": return memberQRCode(q);
            case "GetPFCardByQRCode": return professionalCardByQRCode(q);
            case "ConfirmPFCard": return confirmProfessionalCard(q);
            case "SharePFCard": return shareCard(q.s("MobileNo"), q.s("CardID"), true, false);
            case "ShareCardByMobNo": return shareCard(q.s("MobileNo"), q.s("CardID"), q.b("IsBusiness"), q.b("IsPersonal"));
            case "CardRequests": return cardRequests(q);
            case "AcceptCard": return acceptCard(q);
            case "RejectCard": return rejectCard(q);
            case "ForwardCard": return forwardCard(q);
            case "AcceptForwardCard": return acceptForwardCard(q);
            case "RejectForwardCard": return rejectForwardCard(q);
            case "UserPersCards": return bankCards(q, false);
            case "UserBizCards": return bankCards(q, true);
            case "DeleteUserCard": return deleteBankCard(q);
            case "MoveCardToBiz": return moveBankCard(q, true);
            case "MoveCardToCasual": return moveBankCard(q, false);
            case "SearchContacts": return searchContacts(q);
            case "GetSCardList": return scannedCardList(q);
            case "UpdateSCard": return updateScannedCard(q);
            case "DeleteSCard": return deleteScannedCard(q);
            case "ScanCard": return scanCard(q, baseUrl);
            case "AddViewLog": return addViewLog(q);
            case "ViewLogByUserID": return viewLogByUser(q);
            case "GetNotifications": return notificationsOf(q);
            case "MonthViewlogs": return monthViewLogs(q);
            case "AddMeeting": return addMeeting(q);
            case "GetMeetingAudience": return meetingAudience(q);
            default: return null;
        }
    }

    // ---- members ----

    List<Row> signup(Q q) {
        String email = q.s("Email").trim(), mobile = q.s("MobileNo").trim();
        if (email.isEmpty() && mobile.isEmpty()) return fail("An email or a mobile number is needed.");
        if (!email.isEmpty() && memberByEmail(email) != null) return fail("This email is already registered.");
        if (!mobile.isEmpty() && memberByMobile(mobile) != null) return fail("This mobile number is already registered.");
        Member m = new Member(nextId());
        for (Map.Entry<String, String> e : q.m.entrySet()) if (!e.getKey().equals("json")) m.p.put(e.getKey(), e.getValue());
        m.p.put("CorporateID", "0"); // a member of no company (the app parses it as a number)
        members.put(m.id, m);
        if (q.b("SkipSignup")) {
            // the card details filled in before signing up become the member's first casual card
            Card c = new Card(nextId(), m.id, false);
            c.p.put("CardTypeID", "1");
            c.p.put("CardTemplateID", m.get("TemplateId"));
            c.p.put("EmailID", m.get("Email"));
            c.p.put("Phone", m.get("MobileNo"));
            for (String k : new String[]{"Name", "Designation", "Landline", "Address1", "Address2", "City", "State", "Postal",
                    "Country", "Facebook", "LinkedIn", "Twitter", "Website", "longtitude", "latitude", "AudioURL", "VideoURL"})
                c.p.put(k, m.get(k));
            addCard(c, true);
        }
        return ok("Registration successful.");
    }

    List<Row> signin(Q q) {
        Member m = memberByLogin(q.s("Login"));
        if (m == null || !m.get("Password").equals(q.s("Password")))
            return list(new Row(LOGIN).set("ReturnValue", "0").set("ReturnMessage", "Invalid login or password.").set("IsCasual", 0));
        return list(loginRow(m, "Login successful."));
    }

    Row loginRow(Member m, String message) {
        Card def = defaultCard(m.id);
        boolean hasCasual = cardsOf(m.id).stream().anyMatch(c -> !c.professional);
        return new Row(LOGIN).set("ReturnValue", "1").set("ReturnMessage", message).set("IsCasual", hasCasual ? 1 : 0)
                .set("MemberID", m.id).set("Name", m.get("Name")).set("Email", m.get("Email"))
                .set("MobileNo", m.get("MobileNo")).set("ProfileImage", m.get("ProfileImage"))
                .set("Designation", m.get("Designation")).set("CorporateID", m.get("CorporateID")).set("QRCode", m.qrCode)
                .set("CardTemplateID", def == null ? "" : def.get("CardTemplateID")).set("UserCardID", def == null ? "" : def.id)
                .set("InBoxCount", String.valueOf(pendingRequests(m.id))).set("NotifyCount", String.valueOf(openNotifications(m.id)));
    }

    List<Row> badgeCounts(Q q) {
        String id = q.s("UserID");
        return list(new Row(BADGE).set("UserID", id).set("InboxCounts", String.valueOf(pendingRequests(id)))
                .set("NotifyCounts", String.valueOf(openNotifications(id))));
    }

    List<Row> addDevice(Q q) {
        if (member(q.s("UserID")) == null) return fail("Unknown member.");
        for (Device d : devices)
            if (d.userId.equals(q.s("UserID")) && d.deviceId.equals(q.s("DeviceID"))) {
                d.deviceName = q.s("DeviceName");
                return ok("Device updated.");
            }
        devices.add(new Device(q.s("UserID"), q.s("DeviceID"), q.s("DeviceName")));
        return ok("Device added.");
    }

    List<Row> forgotPassword(Q q) {
        Member m = memberByEmail(q.s("EmailID").trim());
        if (m == null) return new ArrayList<>();
        send("MAIL", m.get("Email"), "Your password is " + m.get("Password"));
        return list(loginRow(m, "Your password has been sent to " + m.get("Email") + "."));
    }

    List<Row> changePassword(Q q) {
        Member m = memberByLogin(q.s("EmailID"));
        if (m == null || !m.get("Password").equals(q.s("OldPassword")) || q.s("Password").isEmpty())
            return list(new Row(LOGIN).set("ReturnValue", "0").set("ReturnMessage", "The old password is wrong.").set("IsCasual", 0));
        m.p.put("Password", q.s("Password"));
        return list(loginRow(m, "Password changed."));
    }

    List<Row> sendCode(Q q, String kind) {
        String mobile = q.s("MobileNo").trim();
        if (mobile.isEmpty()) return fail("A mobile number is needed.");
        String code;
        do code = String.valueOf(1000 + random.nextInt(9000)); while (code.equals(otpCodes.get(mobile)));
        otpCodes.put(mobile, code);
        send(kind, mobile, "Your verification code is " + code);
        return list(new Row(REGISTER).set("ReturnValue", "1").set("ReturnMessage", code));
    }

    List<Row> updateProfile(Q q) {
        Member m = member(q.s("UserID"));
        if (m == null) return fail("Unknown member.");
        Member sameEmail = q.s("Email").trim().isEmpty() ? null : memberByEmail(q.s("Email").trim());
        Member sameMobile = q.s("MobileNo").trim().isEmpty() ? null : memberByMobile(q.s("MobileNo").trim());
        if (sameEmail != null && sameEmail != m) return fail("This email is already registered.");
        if (sameMobile != null && sameMobile != m) return fail("This mobile number is already registered.");
        // the whole profile form: a field left out is cleared; an empty Password keeps the old one
        for (String k : PROFILE_PARAMS)
            if (!(k.equals("Password") && q.s(k).isEmpty())) m.p.put(k, q.s(k));
        return ok("Profile updated.");
    }

    List<Row> profile(Q q) {
        Member m = member(q.s("UserID"));
        if (m == null) return new ArrayList<>();
        Row r = new Row(PROFILE).set("LandlineNo", m.get("Landline")).set("CorporateID", m.get("CorporateID"));
        for (String k : new String[]{"Name", "Email", "Address1", "Address2", "City", "State", "Country", "Postal", "Language",
                "MobileNo", "Gender", "Website", "Facebook", "LinkedIn", "Twitter", "ProfileImage"})
            r.set(k, m.get(k));
        return list(r);
    }

    List<Row> settings(Q q) {
        Member m = member(q.s("UserID"));
        if (m == null) return fail("Unknown member.");
        for (String k : SETTINGS) if (q.has(k)) m.settings.put(k, q.b(k));
        return ok("Settings saved.");
    }

    // ---- the member's own cards ----

    List<Row> addUserCard(Q q) {
        if (member(q.s("UserID")) == null) return fail("Unknown member.");
        Card c = new Card(nextId(), q.s("UserID"), false);
        copy(q, CARD_PARAMS, c.p);
        if (c.get("CardTypeID").isEmpty()) c.p.put("CardTypeID", "1");
        addCard(c, q.b("IsDefault"));
        return ok("Card created.");
    }

    List<Row> addProfessionalCard(Q q) {
        if (member(q.s("UserID")) == null) return fail("Unknown member.");
        Card c = new Card(nextId(), q.s("UserID"), true);
        copy(q, CARD_PARAMS, c.p);
        c.p.put("CardTypeID", "3");
        c.paid = q.b("Paid");
        addCard(c, q.b("IsDefault"));
        return ok("Professional card created.");
    }

    List<Row> updateUserCard(Q q) {
        Card c = cards.get(q.s("UserCardID"));
        if (c == null) return fail("Unknown card.");
        copy(q, CARD_PARAMS, c.p);
        if (q.has("IsActive")) c.active = q.b("IsActive");
        if (q.b("IsDefault")) setDefault(c);
        return ok("Card updated.");
    }

    List<Row> userCardList(Q q) {
        List<Row> rows = new ArrayList<>();
        for (Card c : cardsOf(q.s("UserID")))
            rows.add(new Row(CARD_LIST).set("CardTemplateID", toInt(c.get("CardTemplateID"))).set("UserCardID", c.id)
                    .set("UserID", c.ownerId).set("Name", c.get("Name")).set("Designation", c.get("Designation"))
                    .set("Address1", c.get("Address1")).set("Address2", c.get("Address2")).set("MobileNo", c.get("Phone"))
                    .set("LandlineNo", c.get("Landline")).set("Email", c.get("EmailID")).set("Website", c.get("Website"))
                    .set("CardType", c.professional ? "Professional" : "Casual").set("CardTypeID", c.get("CardTypeID"))
                    .set("Facebook", c.get("Facebook")).set("Twitter", c.get("Twitter")).set("LinkedIn", c.get("LinkedIn"))
                    .set("IsCasual", String.valueOf(!c.professional)).set("IsProfessional", String.valueOf(c.professional))
                    .set("IsActive", String.valueOf(c.active)).set("City", c.get("City")).set("Pincode", c.get("Postal"))
                    .set("State", c.get("State")).set("Country", c.get("Country")).set("AudioURL", c.get("AudioURL"))
                    .set("VideoURL", c.get("VideoURL")).set("IsDefault", c.isDefault));
        return rows;
    }

    List<Row> setDefaultCard(Q q) {
        Card c = cards.get(q.s("UserCardID"));
        if (c == null) return fail("Unknown card.");
        setDefault(c);
        return ok("Default card set.");
    }

    List<Row> deleteCard(Q q) {
        Card c = cards.get(q.s("CardID"));
        if (c == null) return fail("Unknown card.");
        if (c.isDefault) return fail("The default card cannot be deleted.");
        cards.remove(c.id);
        cardBank.removeIf(e -> e.cardId.equals(c.id));
        requests.removeIf(r -> r.cardId.equals(c.id));
        for (Notification n : notifications) if (n.msgType.equals("2") && n.cardId.equals(c.id)) n.closed = true;
        return ok("Card deleted.");
    }

    List<Row> addCardOptions(Q q) {
        Card c = cards.get(q.s("UserCardID"));
        if (c == null) return fail("Unknown card.");
        Map<String, String> option = new LinkedHashMap<>();
        copy(q, new String[]{"Name", "Value", "LocationX", "LocationY", "Font", "FontSize", "Images"}, option);
        c.options.add(option);
        return ok("Option added.");
    }

    /** DefaultCard: the member's default casual card, then the default professional card. */
    List<Row> defaultCards(Q q) {
        List<Row> rows = new ArrayList<>();
        for (boolean professional : new boolean[]{false, true}) {
            Card c = defaultCard(q.s("UserID"), professional);
            if (c != null) rows.add(cardDetailsRow(c));
        }
        return rows;
    }

    List<Row> cardDetails(Q q) {
        Card c = cards.get(q.s("UserCardID"));
        return c == null ? new ArrayList<>() : list(cardDetailsRow(c));
    }

    List<Row> cardForMeeting(Q q) {
        Card c = defaultCard(q.s("UserID"));
        return c == null ? new ArrayList<>() : list(cardDetailsRow(c));
    }

    /** DefaultCardSetGet; the Company* fields repeat the card's own address, mail and phone. */
    Row cardDetailsRow(Card c) {
        Member owner = member(c.ownerId);
        return new Row(DEFAULT_CARD).set("UserCardID", c.id).set("UserID", c.ownerId)
                .set("CardType", c.professional ? "Professional" : "Casual").set("CardTypeID", c.get("CardTypeID"))
                .set("IsCasual", String.valueOf(!c.professional)).set("IsProfessional", String.valueOf(c.professional))
                .set("CardTemplateID", c.get("CardTemplateID")).set("Name", c.get("Name")).set("Designation", c.get("Designation"))
                .set("Email", c.get("EmailID")).set("MobileNo", c.get("Phone")).set("Landline", c.get("Landline"))
                .set("LandlineNo", c.get("Landline")).set("Address1", c.get("Address1")).set("Address2", c.get("Address2"))
                .set("City", c.get("City")).set("State", c.get("State")).set("Country", c.get("Country"))
                .set("Postalcode", c.get("Postal")).set("Facebook", c.get("Facebook")).set("Twitter", c.get("Twitter"))
                .set("LinkedIn", c.get("LinkedIn")).set("Website", c.get("Website")).set("Latitude", c.get("latitude"))
                .set("Longitude", c.get("longtitude")).set("AudioURL", c.get("AudioURL")).set("VideoURL", c.get("VideoURL"))
                .set("CorporateID", owner == null ? "" : owner.get("CorporateID"))
                .set("CompanyAddress1", c.get("Address1")).set("CompanyAddress2", c.get("Address2"))
                .set("CompanyCity", c.get("City")).set("CompanyState", c.get("State")).set("CompanyCountry", c.get("Country"))
                .set("CompanyContactNo", c.get("Landline")).set("CompanyDesignation", c.get("Designation"))
                .set("CompanyEmailID", c.get("EmailID")).set("CompanyWebsite", c.get("Website"));
    }

    List<Row> memberQRCode(Q q) {
        Member m = member(q.s("MemberId"));
        if (m == null) return fail("Unknown member.");
        if (q.s("QRCode").isEmpty()) return fail("No QR code given.");
        m.qrCode = q.s("QRCode");
        return ok("QR code saved.");
    }

    List<Row> professionalCardByQRCode(Q q) {
        String code = q.s("QRCode");
        for (Member m : members.values())
            if (!code.isEmpty() && m.qrCode.equals(code)) {
                Card c = defaultCard(m.id, true);
                if (c != null) return list(cardRow(c, m.id));
            }
        return new ArrayList<>();
    }

    /** The scanned professional card joins the scanning member's card bank, business tab (IsConfirm is not used). */
    List<Row> confirmProfessionalCard(Q q) {
        Member m = member(q.s("UserID"));
        Card c = cards.get(q.s("CardID"));
        if (m == null || c == null) return fail("Unknown member or card.");
        if (c.ownerId.equals(m.id)) return fail("This is your own card.");
        return addToBank(m.id, c, true) ? ok("Card saved to your card bank.") : ok("This card is already in your card bank.");
    }

    // ---- sending cards ----

    /** "2": no member has the number (the app then invites by SMS); "0": already sent or already held; "1": sent. */
    List<Row> shareCard(String mobile, String cardId, boolean business, boolean personal) {
        Card c = cards.get(cardId);
        if (c == null) return fail("Unknown card.");
        Member to = memberByMobile(mobile);
        if (to == null) return list(new Row(REGISTER).set("ReturnValue", "2").set("ReturnMessage", "No member has this number."));
        if (to.id.equals(c.ownerId)) return fail("This is the card owner's own number.");
        if (pendingRequest(to.id, c.id) != null || bankEntry(to.id, c.id) != null) return fail("Card already sent to this member.");
        requests.add(new CardRequest(nextId(), c.ownerId, to.id, c.id, business, personal, now()));
        return ok("Card sent.");
    }

    List<Row> cardRequests(Q q) {
        List<Row> rows = new ArrayList<>();
        for (CardRequest r : requests) {
            if (!r.toId.equals(q.s("UserID")) || r.accepted) continue;
            Member from = member(r.fromId);
            Card c = cards.get(r.cardId);
            rows.add(new Row(CONTACT_REQUEST).set("CardID", r.cardId).set("UserID", r.fromId)
                    .set("Name", from == null ? "" : from.get("Name")).set("Email", from == null ? "" : from.get("Email"))
                    .set("ProfileImage", from == null ? "" : from.get("ProfileImage"))
                    .set("CardTemplateID", c == null ? "" : c.get("CardTemplateID")).set("ContactRequestSent", date(r.time))
                    .set("IsAccepted", "false").set("IsBusiness", String.valueOf(r.business)).set("IsPersonal", String.valueOf(r.personal)));
        }
        return rows;
    }

    List<Row> acceptCard(Q q) {
        CardRequest r = pendingRequest(q.s("UserID"), q.s("CardID"));
        if (r == null) return fail("No such card request.");
        if (q.has("IsAccepted") && !q.b("IsAccepted")) {
            requests.remove(r);
            return ok("Card request rejected.");
        }
        Card c = cards.get(r.cardId);
        r.accepted = true;
        addToBank(r.toId, c, r.business || (!r.personal && c.professional));
        return ok("Card accepted.");
    }

    List<Row> rejectCard(Q q) {
        CardRequest r = pendingRequest(q.s("UserID"), q.s("CardID"));
        if (r == null) return fail("No such card request.");
        requests.remove(r);
        return ok("Card request rejected.");
    }

    /** A card the member owns or holds goes to another member as a notification (MsgType "2") to approve. */
    List<Row> forwardCard(Q q) {
        Member by = member(q.s("ForwardByUserID"));
        Card c = cards.get(q.s("CardID"));
        if (by == null || c == null) return fail("Unknown member or card.");
        if (!c.ownerId.equals(by.id) && bankEntry(by.id, c.id) == null) return fail("This card is not in your card bank.");
        Member to = memberByMobile(q.s("MobileNo"));
        if (to == null) return list(new Row(REGISTER).set("ReturnValue", "2").set("ReturnMessage", "No member has this number."));
        boolean waiting = notifications.stream().anyMatch(n -> n.userId.equals(to.id) && n.msgType.equals("2") && n.cardId.equals(c.id) && !n.closed);
        if (to.id.equals(c.ownerId) || bankEntry(to.id, c.id) != null || waiting) return fail("This member already has this card.");
        notify(to.id, "2", by.id, c.id, by.get("Name") + " forwarded you the card of " + c.get("Name") + ".");
        return ok("Card forwarded.");
    }

    /** The forwarded card joins the bank of the notification's owner (business tab for a professional card). */
    List<Row> acceptForwardCard(Q q) {
        Notification n = openForward(q.s("NotifyID"));
        if (n == null) return fail("No such forwarded card.");
        n.closed = true;
        Card c = cards.get(n.cardId);
        if (c == null) return fail("The card no longer exists.");
        addToBank(n.userId, c, c.professional);
        return ok("Card added to your card bank.");
    }

    List<Row> rejectForwardCard(Q q) {
        Notification n = openForward(q.s("NotifyID"));
        if (n == null) return fail("No such forwarded card.");
        n.closed = true;
        return ok("Forwarded card rejected.");
    }

    // ---- card bank ----

    List<Row> bankCards(Q q, boolean business) {
        List<Row> rows = new ArrayList<>();
        for (BankEntry e : cardBank) {
            Card c = cards.get(e.cardId);
            if (e.ownerId.equals(q.s("UserID")) && e.business == business && c != null) rows.add(cardRow(c, e.ownerId));
        }
        return rows;
    }

    /** CardResponse of a member's card: ContactUserID = the card's owner, UserID = whose list it is in. */
    Row cardRow(Card c, String userId) {
        Member owner = member(c.ownerId);
        return new Row(CARD_RESPONSE).set("ContactUserID", c.ownerId).set("UserCardID", c.id).set("CardID", c.id)
                .set("UserID", userId).set("CardTemplateID", c.get("CardTemplateID")).set("Name", c.get("Name"))
                .set("MobileNo", c.get("Phone")).set("Email", c.get("EmailID")).set("Website", c.get("Website"))
                .set("ProfileImage", owner == null ? "" : owner.get("ProfileImage")).set("Address1", c.get("Address1"))
                .set("Address2", c.get("Address2")).set("LandlineNo", c.get("Landline")).set("Designation", c.get("Designation"))
                .set("Facebook", c.get("Facebook")).set("Twitter", c.get("Twitter")).set("LinkedIn", c.get("LinkedIn"));
    }

    List<Row> deleteBankCard(Q q) {
        BankEntry e = bankEntry(q.s("UserID"), q.s("UserCardID"));
        if (e == null) return fail("This card is not in your card bank.");
        cardBank.remove(e);
        return ok("Card removed from your card bank.");
    }

    List<Row> moveBankCard(Q q, boolean business) {
        BankEntry e = bankEntry(q.s("UserID"), q.s("UserCardID"));
        if (e == null) return fail("This card is not in your card bank.");
        e.business = business;
        return ok(business ? "Card moved to business cards." : "Card moved to casual cards.");
    }

    /** Members other than the asking one whose name, email or mobile number contains Key (any case). */
    List<Row> searchContacts(Q q) {
        String key = q.s("Key").trim().toLowerCase(Locale.ROOT), keyDigits = digits(key);
        boolean numberKey = !keyDigits.isEmpty() && key.matches("[0-9+ ()-]+");
        List<Row> rows = new ArrayList<>();
        if (key.isEmpty()) return rows;
        for (Member m : members.values()) {
            if (m.id.equals(q.s("UserID"))) continue;
            boolean match = m.get("Name").toLowerCase(Locale.ROOT).contains(key) || m.get("Email").toLowerCase(Locale.ROOT).contains(key)
                    || (numberKey && digits(m.get("MobileNo")).contains(keyDigits));
            if (!match) continue;
            Card def = defaultCard(m.id);
            rows.add(new Row(CONTACT_DETAILS).set("UserID", m.id).set("Name", m.get("Name")).set("Email", m.get("Email"))
                    .set("MobileNo", m.get("MobileNo")).set("LandlineNo", m.get("Landline")).set("Address1", m.get("Address1"))
                    .set("Address2", m.get("Address2")).set("State", m.get("State")).set("Postal", m.get("Postal"))
                    .set("Language", m.get("Language")).set("ProfileImage", m.get("ProfileImage"))
                    .set("CardID", def == null ? "" : def.id).set("CardTemplateID", def == null ? "" : def.get("CardTemplateID")));
        }
        return rows;
    }

    // ---- scanned paper cards ----

    List<Row> scannedCardList(Q q) {
        List<Row> rows = new ArrayList<>();
        for (ScannedCard s : scannedCards.values())
            if (s.userId.equals(q.s("UserID")))
                rows.add(new Row(CARD_RESPONSE).set("ScanCardID", s.id).set("UserID", s.userId)
                        .set("BackgroundImage", s.get("BackgroundImage")).set("Name", s.get("Name")).set("MobileNo", s.get("Phone"))
                        .set("Email", s.get("EmailID")).set("Website", s.get("Website")).set("Notes", s.get("Notes"))
                        .set("Designation", s.get("Designation")).set("LandlineNo", s.get("Landline"))
                        .set("Address1", s.get("Address1")).set("Address2", s.get("Address2")).set("Facebook", s.get("Facebook"))
                        .set("Twitter", s.get("Twitter")).set("LinkedIn", s.get("LinkedIn")));
        return rows;
    }

    List<Row> updateScannedCard(Q q) {
        ScannedCard s = scannedCards.get(q.s("ScanCardID"));
        if (s == null) return fail("Unknown scanned card.");
        copy(q, SCAN_PARAMS, s.p);
        return ok("Scanned card updated.");
    }

    List<Row> deleteScannedCard(Q q) {
        if (scannedCards.remove(q.s("CardID")) == null) return fail("Unknown scanned card.");
        return ok("Scanned card deleted.");
    }

    /** Text recognition is not rebuilt: the photo at FileName ("scan/<memberId>/<file>") becomes a new, empty scanned card. */
    List<Row> scanCard(Q q, String baseUrl) {
        String fileName = q.s("FileName");
        String[] parts = fileName.split("/");
        if (parts.length < 3 || !parts[0].equals("scan") || member(parts[1]) == null) return fail("Unknown file name.");
        ScannedCard s = new ScannedCard(nextId(), parts[1]);
        StringBuilder url = new StringBuilder(baseUrl).append("/storage");
        for (String part : parts) url.append('/').append(URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20"));
        s.p.put("BackgroundImage", url.toString());
        scannedCards.put(s.id, s);
        return ok("Card scanned.");
    }

    // ---- views and notifications ----

    /** UserID viewed UserCardID (a card id, or a member id standing for that member's default card). */
    List<Row> addViewLog(Q q) {
        Member viewer = member(q.s("UserID"));
        Card c = cards.get(q.s("UserCardID"));
        if (c == null && member(q.s("UserCardID")) != null) c = defaultCard(q.s("UserCardID"));
        if (viewer == null || c == null) return fail("Unknown card.");
        if (c.ownerId.equals(viewer.id)) return ok("Your own card: no view recorded.");
        views.add(new ViewLog(viewer.id, c.id, c.ownerId, c.professional, now()));
        Card viewerCard = defaultCard(viewer.id);
        notify(c.ownerId, "1", viewer.id, viewerCard == null ? "" : viewerCard.id, viewer.get("Name") + " viewed your card");
        return ok("View recorded.");
    }

    /** The viewers of the member's cards, newest first: every view with pSeeAll=true, else the latest 10 distinct viewers. */
    List<Row> viewLogByUser(Q q) {
        String id = q.s("UserID");
        boolean all = q.b("pSeeAll");
        List<Row> rows = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (int i = views.size() - 1; i >= 0; i--) {
            ViewLog v = views.get(i);
            if (!v.ownerId.equals(id) || (!all && !seen.add(v.viewerId))) continue;
            if (!all && rows.size() == 10) break;
            Member viewer = member(v.viewerId);
            Card viewerCard = defaultCard(v.viewerId);
            rows.add(new Row(CARD_VIEWER).set("UserID", v.viewerId).set("Name", viewer == null ? "" : viewer.get("Name"))
                    .set("ProfileImage", viewer == null ? "" : viewer.get("ProfileImage"))
                    .set("UserCardID", viewerCard == null ? "" : viewerCard.id).set("ViewDate", date(v.time))
                    .set("MsgType", "1").set("Viewed", "true").set("ContactUserID", id)
                    .set("Message", (viewer == null ? "" : viewer.get("Name")) + " viewed your card"));
        }
        return rows;
    }

    /** Newest first: the view notifications (closed once listed) and the forwarded cards not yet answered. */
    List<Row> notificationsOf(Q q) {
        List<Row> rows = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            Notification n = notifications.get(i);
            if (!n.userId.equals(q.s("UserID")) || (n.msgType.equals("2") && n.closed)) continue;
            Member from = member(n.fromId);
            rows.add(new Row(CARD_VIEWER).set("UserNotifyID", n.id).set("MsgType", n.msgType).set("Message", n.message)
                    .set("UserID", n.fromId).set("ContactUserID", n.userId).set("UserCardID", n.cardId)
                    .set("Name", from == null ? "" : from.get("Name")).set("ProfileImage", from == null ? "" : from.get("ProfileImage"))
                    .set("ViewDate", date(n.time)).set("Viewed", String.valueOf(n.closed)));
            if (n.msgType.equals("1")) n.closed = true;
        }
        return rows;
    }

    /** This month's views of the member's cards, counted per day and per card type, sorted by day. */
    List<Row> monthViewLogs(Q q) {
        Calendar now = Calendar.getInstance(), day = Calendar.getInstance();
        Map<Integer, Map<String, Integer>> counts = new TreeMap<>();
        for (ViewLog v : views) {
            day.setTimeInMillis(v.time);
            if (!v.ownerId.equals(q.s("UserID")) || day.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                    || day.get(Calendar.MONTH) != now.get(Calendar.MONTH)) continue;
            counts.computeIfAbsent(day.get(Calendar.DAY_OF_MONTH), d -> new TreeMap<>())
                    .merge(v.business ? "Business" : "Casual", 1, Integer::sum);
        }
        List<Row> rows = new ArrayList<>();
        counts.forEach((d, perType) -> perType.forEach((type, n) -> rows.add(new Row(MONTHLY).set("CardType", type)
                .set("ViewDate", String.valueOf(d)).set("TotalCounts", String.valueOf(n)).set("UserID", q.s("UserID")))));
        return rows;
    }

    // ---- meetings ----

    /** A new meeting with a unique 6-digit id (the ReturnMessage); each address in EmailAddress ("a@x;b@y") is mailed an invitation. */
    List<Row> addMeeting(Q q) {
        Member creator = member(q.s("UserID"));
        if (creator == null) return fail("Unknown member.");
        String id;
        do id = String.valueOf(100000 + random.nextInt(900000)); while (meetings.containsKey(id));
        Meeting m = new Meeting(id, creator.id, q.s("MeetingTitle"), q.s("MeetingDate"), q.s("MeetingTime"), q.s("MeetingXX"));
        m.audience.add(creator.id);
        for (String email : q.s("EmailAddress").split("[;,]"))
            if (!email.trim().isEmpty()) {
                m.emails.add(email.trim());
                send("MAIL", email.trim(), creator.get("Name") + " invites you to \"" + m.title + "\" on " + m.date + " at "
                        + m.time + ". Meeting id: " + id + ". " + m.details);
            }
        meetings.put(id, m);
        return list(new Row(REGISTER).set("ReturnValue", "1").set("ReturnMessage", id));
    }

    /** The asking member joins the meeting (once); one row per attendee, the creator first. */
    List<Row> meetingAudience(Q q) {
        Meeting m = meetings.get(q.s("MID").trim());
        if (m == null) return new ArrayList<>();
        if (member(q.s("UserID")) != null && !m.audience.contains(q.s("UserID"))) m.audience.add(q.s("UserID"));
        Member creator = member(m.creatorId);
        List<Row> rows = new ArrayList<>();
        for (String id : m.audience) {
            Member a = member(id);
            rows.add(new Row(MEETING).set("MeetingID", m.id).set("MeetingUniqueID", m.id).set("MeetingTitle", m.title)
                    .set("MeetingXX", m.details).set("MeetingDate", m.date).set("MeetingTime", m.time)
                    .set("CreaterX", creator == null ? "" : creator.get("Name")).set("MemberID", id)
                    .set("MemberX", a == null ? "" : a.get("Name")));
        }
        return rows;
    }

    // ---- helpers ----

    public Member member(String id) { return id == null ? null : members.get(id); }

    public Member memberByEmail(String email) {
        for (Member m : members.values()) if (!email.isEmpty() && m.get("Email").trim().equalsIgnoreCase(email)) return m;
        return null;
    }

    public Member memberByMobile(String mobile) {
        for (Member m : members.values()) if (sameNumber(m.get("MobileNo"), mobile)) return m;
        return null;
    }

    /** Login is an email address or a mobile number. */
    Member memberByLogin(String login) {
        login = login.trim();
        return login.contains("@") ? memberByEmail(login) : memberByMobile(login);
    }

    /** Same digits, or one number is the other without its country code (the shorter has at least 7 digits). */
    static boolean sameNumber(String a, String b) {
        String x = digits(a), y = digits(b);
        if (x.isEmpty() || y.isEmpty()) return false;
        if (x.length() < y.length()) { String t = x; x = y; y = t; }
        return x.equals(y) || (y.length() >= 7 && x.endsWith(y));
    }

    static String digits(String s) { return s == null ? "" : s.replaceAll("[^0-9]", ""); }

    public List<Card> cardsOf(String memberId) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards.values()) if (c.ownerId.equals(memberId)) list.add(c);
        return list;
    }

    Card defaultCard(String memberId, boolean professional) {
        for (Card c : cards.values()) if (c.ownerId.equals(memberId) && c.professional == professional && c.isDefault) return c;
        return null;
    }

    /** The member's default card: the casual one, else the professional one. */
    public Card defaultCard(String memberId) {
        Card c = defaultCard(memberId, false);
        return c != null ? c : defaultCard(memberId, true);
    }

    /** A card becomes its owner's default of its kind when asked, or when the owner has none of that kind yet. */
    void addCard(Card c, boolean makeDefault) {
        cards.put(c.id, c);
        if (makeDefault || defaultCard(c.ownerId, c.professional) == null) setDefault(c);
    }

    void setDefault(Card c) {
        for (Card other : cardsOf(c.ownerId)) if (other.professional == c.professional) other.isDefault = false;
        c.isDefault = true;
    }

    BankEntry bankEntry(String ownerId, String cardId) {
        for (BankEntry e : cardBank) if (e.ownerId.equals(ownerId) && e.cardId.equals(cardId)) return e;
        return null;
    }

    /** False when the card is already in that bank. */
    boolean addToBank(String ownerId, Card c, boolean business) {
        if (bankEntry(ownerId, c.id) != null) return false;
        cardBank.add(new BankEntry(ownerId, c.id, business));
        return true;
    }

    CardRequest pendingRequest(String toId, String cardId) {
        for (CardRequest r : requests) if (!r.accepted && r.toId.equals(toId) && r.cardId.equals(cardId)) return r;
        return null;
    }

    public int pendingRequests(String memberId) {
        return (int) requests.stream().filter(r -> !r.accepted && r.toId.equals(memberId)).count();
    }

    public int openNotifications(String memberId) {
        return (int) notifications.stream().filter(n -> !n.closed && n.userId.equals(memberId)).count();
    }

    Notification openForward(String id) {
        for (Notification n : notifications) if (n.id.equals(id) && n.msgType.equals("2") && !n.closed) return n;
        return null;
    }

    void notify(String userId, String msgType, String fromId, String cardId, String message) {
        notifications.add(new Notification(nextId(), userId, msgType, fromId, cardId, message, now()));
    }

    void send(String kind, String to, String text) {
        Sent s = new Sent(kind, to, text);
        outbox.add(s);
        System.out.println("[backend] " + s);
    }

    static void copy(Q q, String[] keys, Map<String, String> into) {
        for (String k : keys) if (q.has(k)) into.put(k, q.s(k));
    }

    static int toInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** Dates as NotificationAdapter parses them, e.g. "05-Mar-2025 02 : 07 PM". */
    static String date(long time) { return new SimpleDateFormat("dd-MMM-yyyy hh : mm a", Locale.US).format(new Date(time)); }

    long now() { return System.currentTimeMillis(); }

    String nextId() { return String.valueOf(++lastId); }

    static List<Row> list(Row row) { List<Row> l = new ArrayList<>(); l.add(row); return l; }

    static List<Row> ok(String message) { return list(new Row(REGISTER).set("ReturnValue", "1").set("ReturnMessage", message)); }

    static List<Row> fail(String message) { return list(new Row(REGISTER).set("ReturnValue", "0").set("ReturnMessage", message)); }
}
