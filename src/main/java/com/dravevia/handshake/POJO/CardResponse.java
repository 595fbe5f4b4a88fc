/*
 * Holds one card record as the server's JSON names it. Gson fills each private field from the key
 * spelled the same way, and any key that is absent leaves its field null. Every field is a String.
 * The thirteen fields from Name to UserID have setters, so the object can also be built or
 * adjusted in code; the seven from Address1 on can only be read.
 */
package com.dravevia.handshake.POJO;

import com.google.gson.annotations.Expose;

/**
 * Gson model of a card in the card bank, a scanned card or a search hit.
 */
public class CardResponse {

    /**
     * Names are case-sensitive: a field renamed to "name" would no longer match the reply's "Name"
     * key.
     */
    @Expose
    private String Name;
    @Expose
    private String MobileNo;
    @Expose
    private String ContactUserID;
    /**
     * Text here, while CardListResponse keeps its template id as an int, so comparing the two
     * needs a conversion.
     */
    @Expose
    private String CardTemplateID;
    @Expose
    private String UserCardID;
    @Expose
    private String ProfileImage;
    @Expose
    private String BackgroundImage;
    @Expose
    private String Website;
    @Expose
    private String Email;
    @Expose
    private String Notes;
    /**
     * ScanCardID, CardID and UserCardID come from separate keys, and this class does not tie one
     * to another.
     */
    @Expose
    private String ScanCardID;
    @Expose
    private String CardID;
    @Expose
    private String UserID;
    @Expose
    private String Address1;
    @Expose
    private String Address2;
    @Expose
    private String LandlineNo;
    @Expose
    private String Designation;
    @Expose
    private String Facebook;
    @Expose
    private String Twitter;
    @Expose
    private String LinkedIn;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getContactUserID() {
        return ContactUserID;
    }

    public void setContactUserID(String contactUserID) {
        ContactUserID = contactUserID;
    }

    public String getCardTemplateID() {
        return CardTemplateID;
    }

    public void setCardTemplateID(String cardTemplateID) {
        CardTemplateID = cardTemplateID;
    }

    public String getUserCardID() {
        return UserCardID;
    }

    public void setUserCardID(String userCardID) {
        UserCardID = userCardID;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public String getBackgroundImage() {
        return BackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        BackgroundImage = backgroundImage;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getScanCardID() {
        return ScanCardID;
    }

    public void setScanCardID(String scanCardID) {
        ScanCardID = scanCardID;
    }

    public void setCardID(String cardID) {
        CardID = cardID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    /**
     * From here on there are only getters, so these values come only from the parsed reply.
     */
    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public String getLandlineNo() {
        return LandlineNo;
    }

    public String getDesignation() {
        return Designation;
    }

    public String getFacebook() {
        return Facebook;
    }

    public String getTwitter() {
        return Twitter;
    }

    public String getLinkedIn() {
        return LinkedIn;
    }
}
