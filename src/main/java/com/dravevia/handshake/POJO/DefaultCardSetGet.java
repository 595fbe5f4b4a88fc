/*
 * Carries one card's data as 42 string fields, which Gson fills from JSON and plain accessors read
 * and write. The fields cover personal and company contact details, social links, media and logo
 * URLs, coordinates, and template and type ids. It also implements Parcelable, but the Parcel path
 * moves only twelve of those fields, in one fixed order shared by the Parcel constructor and
 * writeToParcel. The other fields come back null after a round trip. The only declared constructor
 * takes a Parcel, so new DefaultCardSetGet() does not compile.
 */
package com.dravevia.handshake.POJO;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class DefaultCardSetGet implements Parcelable {

    /**
     * Every field is a String, including flags, coordinates and ids, holding the server text as
     * received.
     */
    @Expose
    private String AudioURL;
    @Expose
    private String CardType;
    private String CardTypeID;
    @Expose
    private String CompanyAddress1;
    @Expose
    private String CompanyAddress2;
    @Expose
    private String CompanyCity;
    @Expose
    private String CompanyContactNo;
    @Expose
    private String CompanyCountry;
    @Expose
    private String CompanyDesignation;
    @Expose
    private String CompanyEmailID;
    @Expose
    private String CompanyName;
    @Expose
    private String CompanyState;
    @Expose
    private String CompanyWebsite;
    @Expose
    private String CompanyX;
    @Expose
    private String Country;
    @Expose
    private String Designation;
    @Expose
    private String Facebook;
    @Expose
    private String Email;
    /**
     * IsProfessional and IsCasual are separate strings; nothing in this class keeps them
     * consistent with each other.
     */
    @Expose
    private String IsProfessional;
    @Expose
    private String LinkedIn;
    @Expose
    private String LogoURL;
    /**
     * Longitude and Latitude are not parsed or range-checked; any text the server sends is kept as
     * is.
     */
    @Expose
    private String Longitude;
    @Expose
    private String Name;
    @Expose
    private String Postalcode;
    @Expose
    private String State;
    @Expose
    private String TemplateImage;
    @Expose
    private String TemplateX;
    @Expose
    private String Twitter;
    @Expose
    private String UserCardID;
    @Expose
    private String VideoURL;
    @Expose
    private String Website;
    @Expose
    private String Address1;
    @Expose
    private String Address2;
    /**
     * Parcelled, unlike UserCardID, CardType and CardTypeID, so this template id is the only
     * card-identifying field besides UserID that survives a Parcel round trip.
     */
    @Expose
    private String CardTemplateID;
    @Expose
    private String City;
    @Expose
    private String CorporateID;
    @Expose
    private String IsCasual;
    @Expose
    private String Latitude;
    /**
     * LandlineNo and Landline are two distinct fields with their own accessors, and both go
     * through the Parcel; setting one leaves the other unchanged.
     */
    @Expose
    private String LandlineNo;
    @Expose
    private String MobileNo;
    @Expose
    private String Landline;
    @Expose
    private String UserID;

    /**
     * Accessors only get or set their field; none trims, validates or falls back to another field.
     */
    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    /**
     * The accessor names use the spelling Logourl, while the field, and so the Gson key, is
     * LogoURL.
     */
    public String getLogourl() {
        return LogoURL;
    }

    public void setLogourl(String logourl) {
        LogoURL = logourl;
    }

    public String getPostalcode() {
        return Postalcode;
    }

    public void setPostalcode(String postalcode) {
        Postalcode = postalcode;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getFacebook() {
        return Facebook;
    }

    public void setFacebook(String facebook) {
        Facebook = facebook;
    }

    public String getTwitter() {
        return Twitter;
    }

    public void setTwitter(String twitter) {
        Twitter = twitter;
    }

    public String getLinkedIn() {
        return LinkedIn;
    }

    public void setLinkedIn(String linkedIn) {
        LinkedIn = linkedIn;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getAudioURL() {
        return AudioURL;
    }

    public void setAudioURL(String audioURL) {
        AudioURL = audioURL;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    public void setVideoURL(String videoURL) {
        VideoURL = videoURL;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getLandline() {
        return Landline;
    }

    public void setLandline(String landline) {
        Landline = landline;
    }

    public String getLandlineNo() {
        return LandlineNo;
    }

    public void setLandlineNo(String landlineNo) {
        LandlineNo = landlineNo;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getCardTemplateID() {
        return CardTemplateID;
    }

    public void setCardTemplateID(String cardTemplateID) {
        CardTemplateID = cardTemplateID;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getCardTypeID() {
        return CardTypeID;
    }

    public void setCardTypeID(String cardTypeID) {
        CardTypeID = cardTypeID;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCompanyAddress1() {
        return CompanyAddress1;
    }

    public void setCompanyAddress1(String companyAddress1) {
        CompanyAddress1 = companyAddress1;
    }

    public String getCompanyAddress2() {
        return CompanyAddress2;
    }

    public void setCompanyAddress2(String companyAddress2) {
        CompanyAddress2 = companyAddress2;
    }

    public String getCompanyCity() {
        return CompanyCity;
    }

    public void setCompanyCity(String companyCity) {
        CompanyCity = companyCity;
    }

    public String getCompanyContactNo() {
        return CompanyContactNo;
    }

    public void setCompanyContactNo(String companyContactNo) {
        CompanyContactNo = companyContactNo;
    }

    public String getCompanyCountry() {
        return CompanyCountry;
    }

    public void setCompanyCountry(String companyCountry) {
        CompanyCountry = companyCountry;
    }

    public String getCompanyDesignation() {
        return CompanyDesignation;
    }

    public void setCompanyDesignation(String companyDesignation) {
        CompanyDesignation = companyDesignation;
    }

    public String getCompanyEmailID() {
        return CompanyEmailID;
    }

    public void setCompanyEmailID(String companyEmailID) {
        CompanyEmailID = companyEmailID;
    }

    public String getCompanyState() {
        return CompanyState;
    }

    public void setCompanyState(String companyState) {
        CompanyState = companyState;
    }

    public String getCompanyWebsite() {
        return CompanyWebsite;
    }

    public void setCompanyWebsite(String companyWebsite) {
        CompanyWebsite = companyWebsite;
    }

    public String getCompanyX() {
        return CompanyX;
    }

    public void setCompanyX(String companyX) {
        CompanyX = companyX;
    }

    public String getCorporateID() {
        return CorporateID;
    }

    public void setCorporateID(String corporateID) {
        CorporateID = corporateID;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getIsCasual() {
        return IsCasual;
    }

    public void setIsCasual(String isCasual) {
        IsCasual = isCasual;
    }

    public String getIsProfessional() {
        return IsProfessional;
    }

    public void setIsProfessional(String isProfessional) {
        IsProfessional = isProfessional;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTemplateImage() {
        return TemplateImage;
    }

    public void setTemplateImage(String templateImage) {
        TemplateImage = templateImage;
    }

    public String getTemplateX() {
        return TemplateX;
    }

    public void setTemplateX(String templateX) {
        TemplateX = templateX;
    }

    public String getUserCardID() {
        return UserCardID;
    }

    public void setUserCardID(String userCardID) {
        UserCardID = userCardID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    /**
     * Reads back exactly the twelve strings writeToParcel wrote, in the same order, and a null
     * written by writeString reads back as null. Every field not listed here, such as UserCardID
     * or CompanyName, stays null in the rebuilt object.
     */
    protected DefaultCardSetGet(Parcel in) {
        Address1 = in.readString();
        Address2 = in.readString();
        CardTemplateID = in.readString();
        City = in.readString();
        CorporateID = in.readString();
        Email = in.readString();
        LandlineNo = in.readString();
        MobileNo = in.readString();
        Landline = in.readString();
        Name = in.readString();
        State = in.readString();
        UserID = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * The flags argument is ignored. An added field needs a write here and a read in the
     * constructor at the same position. For example, a write inserted before Email alone would
     * make the reader put that value into Email and Email's value into LandlineNo, shifting every
     * later field by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them
        dest.writeString(Address1);
        dest.writeString(Address2);
        dest.writeString(CardTemplateID);
        dest.writeString(City);
        dest.writeString(CorporateID);
        dest.writeString(Email);
        dest.writeString(LandlineNo);
        dest.writeString(MobileNo);
        dest.writeString(Landline);
        dest.writeString(Name);
        dest.writeString(State);
        dest.writeString(UserID);
    }

    /**
     * Parcelable requires this public static field named CREATOR; the framework looks it up by
     * that name to rebuild instances from a Parcel.
     */
    public static final Creator<DefaultCardSetGet> CREATOR = new Creator<DefaultCardSetGet>() {
        @Override
        public DefaultCardSetGet createFromParcel(Parcel in) {
            // Goes through the protected Parcel constructor, which is the class's only one.
            return new DefaultCardSetGet(in);
        }

        @Override
        public DefaultCardSetGet[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new DefaultCardSetGet[size];
        }
    };
}
