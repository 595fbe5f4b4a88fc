package com.dravevia.handshake;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Values shared between the screens: the server root and the card or sign-up being shown or made.
 * Every String starts as "" because the screens call equals on them.
 */
public class Constants {

    /** Server root, no trailing slash: calls go to url + "/QylaService.svc/". */
    public static String url = "http://127.0.0.1:8080";

    public static String from = "";
    public static String templeateId = "";
    public static String cardId = "";
    public static String CardID = "";
    public static String corporateId = "";
    public static String IsCasual = "";
    public static String IsProfessional = "";
    public static String cardType = "";

    public static String Name = "";
    public static String Profession = "";
    public static String Company = "";
    public static String LogoURL = "";
    public static String Email = "";
    public static String Password = "";
    public static String MobileNo = "";
    public static String LandlineNo = "";
    public static String Address1 = "";
    public static String Address2 = "";
    public static String City = "";
    public static String State = "";
    public static String postal = "";
    public static String country = "";
    public static String Website = "";
    public static String fb = "";
    public static String tw = "";
    public static String li = "";
    public static String Latitude = "";
    public static String Longitude = "";
    public static String audio = "";
    public static String video = "";

    public static Uri profiledp;

    /** The ticked cards of the card bank: the adapter's own list, so clearing it unticks them. */
    public static ArrayList<String> BusinessCardCheckedList = new ArrayList<String>();
    private static ArrayList<String> businessCardCheckedListEmails = new ArrayList<String>();
    private static ArrayList<String> checkeditemsposition = new ArrayList<String>();

    public static ArrayList<String> getBusinessCardChecked() {
        return BusinessCardCheckedList;
    }

    public static void setBusinessCardChecked(ArrayList<String> businessCardChecked) {
        BusinessCardCheckedList = businessCardChecked;
    }

    public static ArrayList<String> getBusinessCardCheckedListEmails() {
        return businessCardCheckedListEmails;
    }

    public static void setBusinessCardCheckedListEmails(ArrayList<String> emails) {
        businessCardCheckedListEmails = emails;
    }

    public static ArrayList<String> getCheckeditemsposition() {
        return checkeditemsposition;
    }

    public static void setCheckeditemsposition(ArrayList<String> positions) {
        checkeditemsposition = positions;
    }
}
