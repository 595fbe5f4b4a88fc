/*
 * Holds five string details of a social-network person and flattens them into an Android Parcel so
 * an instance can travel inside an Intent. The private Parcel constructor, reached through
 * CREATOR, reads the strings back in the same order that writeToParcel writes them. Equality and
 * hashing use all five fields and treat null values safely.
 */
package com.dravevia.handshake.POJO;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * POJO object to store Social Person Details, this object can be easily serialized for carrying between activities
 *
 */
public class SocialPerson implements Parcelable {

    public String id;
    public String name;
    public String avatarURL;
    public String profileURL;
    public String email;

    public SocialPerson(){}
    /**
     * Reads the fields in the exact order writeToParcel writes them (id, name, avatarURL,
     * profileURL, email); changing the order on only one side would shift values into the wrong
     * fields.
     */
    private SocialPerson(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatarURL = in.readString();
        profileURL = in.readString();
        email=in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors, so no special
        // content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatarURL);
        dest.writeString(profileURL);
        dest.writeString(email);
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray supplies typed
     * arrays of the requested size.
     */
    public static final Parcelable.Creator<SocialPerson> CREATOR = new Parcelable.Creator<SocialPerson>() {
        public SocialPerson createFromParcel(Parcel in) {
            return new SocialPerson(in);
        }

        public SocialPerson[] newArray(int size) {
            return new SocialPerson[size];
        }
    };


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact runtime classes means a subclass instance never equals a plain
        // SocialPerson, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        SocialPerson that = (SocialPerson) o;

        if (avatarURL != null ? !avatarURL.equals(that.avatarURL) : that.avatarURL != null)
            return false;
        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (profileURL != null ? !profileURL.equals(that.profileURL) : that.profileURL != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals checks, each null counting as 0, multiplying
        // by 31 at every step; the field order differs from equals, but equal objects still get
        // equal hashes.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (profileURL != null ? profileURL.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (avatarURL != null ? avatarURL.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SocialPerson{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                ", profileURL='" + profileURL + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
