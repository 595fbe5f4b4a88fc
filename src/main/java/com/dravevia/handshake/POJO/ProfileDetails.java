/*
 * Holds a member's profile as the server's JSON names it. Gson fills each private field from the
 * key spelled the same way, case included, and a key that is absent leaves its field null. All
 * nineteen fields are Strings with getters only, so nothing here can change a profile after
 * parsing.
 */
package com.dravevia.handshake.POJO;

import com.google.gson.annotations.Expose;

/**
 * Gson model of a member's profile (GetProfile).
 */
public class ProfileDetails {

    @Expose
    private String Name;
    @Expose
    private String Email;
    @Expose
    private String Address1;
    @Expose
    private String Address2;
    @Expose
    private String City;
    @Expose
    private String State;
    @Expose
    private String Country;
    /**
     * Postal is text, so a postal code with leading zeros keeps them.
     */
    @Expose
    private String Postal;
    @Expose
    private String Language;
    @Expose
    private String MobileNo;
    @Expose
    private String LandlineNo;
    @Expose
    private String Gender;
    @Expose
    private String Website;
    @Expose
    private String Facebook;
    @Expose
    private String LinkedIn;
    @Expose
    private String Twitter;
    @Expose
    private String ProfileImage;
    @Expose
    private String CompanyName;
    /**
     * A String that can arrive as "" or as null depending on the reply, so code reading it has to
     * allow for both.
     */
    @Expose
    private String CorporateID;

    public String getName() {
        return Name;
    }

    public String getEmail() {
        return Email;
    }

    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public String getCity() {
        return City;
    }

    public String getState() {
        return State;
    }

    public String getCountry() {
        return Country;
    }

    public String getPostal() {
        return Postal;
    }

    public String getLanguage() {
        return Language;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getLandlineNo() {
        return LandlineNo;
    }

    public String getGender() {
        return Gender;
    }

    public String getWebsite() {
        return Website;
    }

    public String getFacebook() {
        return Facebook;
    }

    public String getLinkedIn() {
        return LinkedIn;
    }

    public String getTwitter() {
        return Twitter;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getCorporateID() {
        return CorporateID;
    }
}
