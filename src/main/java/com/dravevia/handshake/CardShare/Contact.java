package com.dravevia.handshake.CardShare;

/**
 * A phone number to send the card to (MultipleSendFragment's list), with the contact's name and
 * photo thumbnail uri when it comes from the phone's contacts (ContactPickerFragment).
 */
public class Contact {

    private String name = "";
    private String phoneNumberHome = "";
    private String photoUri;

    public Contact() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumberHome() {
        return phoneNumberHome;
    }

    public void setPhoneNumberHome(String phoneNumberHome) {
        this.phoneNumberHome = phoneNumberHome;
    }

    /** The contact's photo thumbnail uri, or null when it has none. */
    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }
}
