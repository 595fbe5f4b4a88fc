/*
 * Holds one member record from the server's JSON. Gson fills each private field from the key
 * spelled the same way, and a key that is absent leaves its field null. Every field is a String
 * and can only be read.
 */
package com.dravevia.handshake.POJO;

import com.google.gson.annotations.Expose;

/**
 * Gson model of a member found by a search.
 */
public class ContactDetailsResponse {

    @Expose
    private String Name;
    @Expose
    private String Email;
    @Expose
    private String MobileNo;
    @Expose
    private String LandlineNo;
    @Expose
    private String Address1;
    @Expose
    private String Address2;
    @Expose
    private String State;
    @Expose
    private String Postal;
    @Expose
    private String Language;
    @Expose
    private String UserID;
    @Expose
    private String ProfileImage;
    /**
     * Both ids are text here, so code that needs the template id as a number, as CardListResponse
     * stores it, must convert it.
     */
    @Expose
    private String CardTemplateID;
    @Expose
    private String CardID;

    public String getName() {
        return Name;
    }

    public String getEmail() {
        return Email;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getLandlineNo() {
        return LandlineNo;
    }

    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public String getState() {
        return State;
    }

    public String getPostal() {
        return Postal;
    }

    public String getLanguage() {
        return Language;
    }

    public String getUserID() {
        return UserID;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public String getCardTemplateID() {
        return CardTemplateID;
    }

    public String getCardID() {
        return CardID;
    }
}
