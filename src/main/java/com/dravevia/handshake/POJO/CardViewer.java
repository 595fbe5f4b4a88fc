/*
 * Holds one entry of ten string fields, all marked @Expose, that Gson fills from JSON; the getters
 * and setters only read and write them, without checks or conversion.
 */
package com.dravevia.handshake.POJO;

import com.google.gson.annotations.Expose;

public class CardViewer {

    /**
     * Field names are capitalised to match the JSON keys directly, since Gson by default uses the
     * field name unchanged as the key.
     */
    @Expose
    private String ProfileImage;
    @Expose
    private String UserCardID;
    @Expose
    private String MsgType;
    /**
     * Viewed and ViewDate stay as the raw strings received; nothing here turns them into a boolean
     * or a date.
     */
    @Expose
    private String Viewed;
    @Expose
    private String ViewDate;
    @Expose
    private String UserNotifyID;
    @Expose
    private String UserID;
    @Expose
    private String Message;
    @Expose
    private String ContactUserID;
    @Expose
    private String Name;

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

    public String getUserCardID() {
        return UserCardID;
    }

    public void setUserCardID(String userCardID) {
        UserCardID = userCardID;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public String getViewed() {
        return Viewed;
    }

    public void setViewed(String viewed) {
        Viewed = viewed;
    }

    public String getViewDate() {
        return ViewDate;
    }

    public void setViewDate(String viewDate) {
        ViewDate = viewDate;
    }

    public String getUserNotifyID() {
        return UserNotifyID;
    }

    public void setUserNotifyID(String userNotifyID) {
        UserNotifyID = userNotifyID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getContactUserID() {
        return ContactUserID;
    }

    public void setContactUserID(String contactUserID) {
        ContactUserID = contactUserID;
    }
}
