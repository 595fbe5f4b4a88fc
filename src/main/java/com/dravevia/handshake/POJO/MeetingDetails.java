/*
 * Carries one meeting record, filled from the GetMeetinDetalis reply in RestInterface, and
 * implements Parcelable so it can be flattened into an Android Parcel and rebuilt. All ten fields
 * are @Expose strings with plain getters and setters. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR is the hook the
 * platform calls to run that constructor. Any field that is added or moved must change in both
 * places at the same position.
 */
package com.dravevia.handshake.POJO;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class MeetingDetails implements Parcelable {

    @Expose
    private String CardsShared;
    @Expose
    private String CreaterX;
    @Expose
    private String MeetingDate;
    @Expose
    private String MeetingID;
    @Expose
    private String MeetingTime;
    @Expose
    private String MeetingTitle;
    @Expose
    private String MeetingUniqueID;
    @Expose
    private String MeetingXX;
    @Expose
    private String MemberID;
    @Expose
    private String MemberX;

    
    public String getCardsShared() {
        return CardsShared;
    }

    
    public void setCardsShared(String CardsShared) {
        this.CardsShared = CardsShared;
    }

    
    public String getCreaterX() {
        return CreaterX;
    }

    
    public void setCreaterX(String CreaterX) {
        this.CreaterX = CreaterX;
    }

    
    public String getMeetingDate() {
        return MeetingDate;
    }

    
    public void setMeetingDate(String MeetingDate) {
        this.MeetingDate = MeetingDate;
    }

    
    public String getMeetingID() {
        return MeetingID;
    }

    
    public void setMeetingID(String MeetingID) {
        this.MeetingID = MeetingID;
    }

    
    public String getMeetingTime() {
        return MeetingTime;
    }

    
    public void setMeetingTime(String MeetingTime) {
        this.MeetingTime = MeetingTime;
    }

    
    public String getMeetingTitle() {
        return MeetingTitle;
    }

    
    public void setMeetingTitle(String MeetingTitle) {
        this.MeetingTitle = MeetingTitle;
    }

    
    public String getMeetingUniqueID() {
        return MeetingUniqueID;
    }

    
    public void setMeetingUniqueID(String MeetingUniqueID) {
        this.MeetingUniqueID = MeetingUniqueID;
    }

    
    public String getMeetingXX() {
        return MeetingXX;
    }

    
    public void setMeetingXX(String MeetingXX) {
        this.MeetingXX = MeetingXX;
    }

    
    public String getMemberID() {
        return MemberID;
    }

    
    public void setMemberID(String MemberID) {
        this.MemberID = MemberID;
    }

    
    public String getMemberX() {
        return MemberX;
    }

    
    public void setMemberX(String MemberX) {
        this.MemberX = MemberX;
    }


    /**
     * 0 says the flattened form holds no file descriptors, which holds here because only strings
     * are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel entries carry no names, only position. writeString accepts null and readString
     * returns it as null, so unset fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CardsShared);
        dest.writeString(CreaterX);
        dest.writeString(MeetingDate);
        dest.writeString(MeetingID);
        dest.writeString(MeetingTime);
        dest.writeString(MeetingTitle);
        dest.writeString(MeetingUniqueID);
        dest.writeString(MeetingXX);
        dest.writeString(MemberID);
        dest.writeString(MemberX);
    }

    /**
     * This must read in exactly the write order. For example, if CreaterX and MeetingDate were
     * swapped here, a meeting written with CreaterX "a" and MeetingDate "b" would come back with
     * the two values exchanged. It is the only declared constructor, so the class has no
     * no-argument constructor.
     */
    protected MeetingDetails(Parcel in) {
        CardsShared = in.readString();
        CreaterX = in.readString();
        MeetingDate = in.readString();
        MeetingID = in.readString();
        MeetingTime = in.readString();
        MeetingTitle = in.readString();
        MeetingUniqueID = in.readString();
        MeetingXX = in.readString();
        MemberID = in.readString();
        MemberX = in.readString();
    }

    /**
     * Parcelable requires this field. createFromParcel delegates to the Parcel constructor, and
     * newArray returns a typed array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<MeetingDetails> CREATOR = new Parcelable.Creator<MeetingDetails>() {
        @Override
        public MeetingDetails createFromParcel(Parcel in) {
            return new MeetingDetails(in);
        }

        @Override
        public MeetingDetails[] newArray(int size) {
            return new MeetingDetails[size];
        }
    };
}
