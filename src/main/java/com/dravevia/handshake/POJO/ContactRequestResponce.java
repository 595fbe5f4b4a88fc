/*
 * Gson model of ten string fields, all @Expose, read and written through plain accessors that are
 * declared ahead of the fields; CardTemplateID and its accessors come last.
 */
package com.dravevia.handshake.POJO;

import com.google.gson.annotations.Expose;

public class ContactRequestResponce {

    public String getCardID() {
        return CardID;
    }

    public void setCardID(String cardID) {
        CardID = cardID;
    }

    public String getContactRequestSent() {
        return ContactRequestSent;
    }

    public void setContactRequestSent(String contactRequestSent) {
        ContactRequestSent = contactRequestSent;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getIsAccepted() {
        return IsAccepted;
    }

    public void setIsAccepted(String isAccepted) {
        IsAccepted = isAccepted;
    }

    public String getIsBusiness() {
        return IsBusiness;
    }

    public void setIsBusiness(String isBusiness) {
        IsBusiness = isBusiness;
    }

    public String getIsPersonal() {
        return IsPersonal;
    }

    public void setIsPersonal(String isPersonal) {
        IsPersonal = isPersonal;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    /**
     * Field names match the JSON keys as written, because Gson's default naming uses the field
     * name unchanged.
     */
    @Expose
    private String CardID;
    @Expose
    private String ContactRequestSent;
    @Expose
    private String Email;
    /**
     * IsAccepted, IsBusiness and IsPersonal stay strings; no accessor converts them to booleans.
     */
    @Expose
    private String IsAccepted;
    @Expose
    private String IsBusiness;
    @Expose
    private String IsPersonal;
    @Expose
    private String Name;
    @Expose
    private String ProfileImage;
    @Expose
    private String UserID;
    /**
     * Kept as a String here, whereas the template list fragments call
     * CardListResponse.setCardTemplateID with the int loop index; the two classes hold the ID in
     * different types.
     */
    @Expose
    private String CardTemplateID;

    public String getCardTemplateID() {
        return CardTemplateID;
    }

    public void setCardTemplateID(String cardTemplateID) {
        CardTemplateID = cardTemplateID;
    }


}
