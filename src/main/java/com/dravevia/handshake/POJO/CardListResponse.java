/*
 * Holds one card as the server's JSON sends it. Gson matches each private field to the key spelled
 * the same way, case included, so a renamed field silently keeps its default. A key missing from a
 * reply leaves a String null, the int 0 and the boolean false. Every field can be read, but only
 * the template id can be set.
 */
package com.dravevia.handshake.POJO;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one of the member's own cards (GetUserCardList); the template pickers make them by hand.
 */
public class CardListResponse {

    /**
     * An int here, unlike CardResponse's String template id, so the JSON value must be a number.
     */
    @Expose
    private int CardTemplateID;
    @Expose
    private String CompanyName;
    @Expose
    private String LogoURL;
    @Expose
    private String Name;
    @Expose
    private String Designation;
    @Expose
    private String Address1;
    @Expose
    private String Address2;
    @Expose
    private String MobileNo;
    @Expose
    private String LandlineNo;
    @Expose
    private String Email;
    @Expose
    private String Website;
    @Expose
    private String CardType;
    @Expose
    private String CardTypeID;
    @Expose
    private String Facebook;
    @Expose
    private String Twitter;
    @Expose
    private String LinkedIn;
    @Expose
    private String UserCardID;
    /**
     * These three flags are Strings, not booleans, so code reading them compares text.
     */
    @Expose
    private String IsCasual;
    @Expose
    private String IsProfessional;
    @Expose
    private String IsActive;
    @Expose
    private String City;
    @Expose
    private String Pincode;
    @Expose
    private String State;
    @Expose
    private String Country;
    @Expose
    private String AudioURL;
    @Expose
    private String VideoURL;
    @Expose
    private String UserID;
    /**
     * The only true boolean in the model, read through getDefault.
     */
    @Expose
    private boolean IsDefault;

    public int getCardTemplateID() {
        return CardTemplateID;
    }

    /**
     * The only setter; it lets a template picker put a template id on a card it builds itself.
     */
    public void setCardTemplateID(int cardTemplateID) {
        CardTemplateID = cardTemplateID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getLogoURL() {
        return LogoURL;
    }

    public String getName() {
        return Name;
    }

    public String getDesignation() {
        return Designation;
    }

    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getLandlineNo() {
        return LandlineNo;
    }

    public String getEmail() {
        return Email;
    }

    public String getWebsite() {
        return Website;
    }

    public String getCardType() {
        return CardType;
    }

    public String getCardTypeID() {
        return CardTypeID;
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

    public String getUserCardID() {
        return UserCardID;
    }

    public String getIsCasual() {
        return IsCasual;
    }

    public String getIsProfessional() {
        return IsProfessional;
    }

    public String getIsActive() {
        return IsActive;
    }

    public String getCity() {
        return City;
    }

    public String getPincode() {
        return Pincode;
    }

    public String getState() {
        return State;
    }

    public String getCountry() {
        return Country;
    }

    public String getAudioURL() {
        return AudioURL;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    public String getUserID() {
        return UserID;
    }

    public boolean getDefault() {
        return IsDefault;
    }
}
