package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play Services Vision's Barcode (not served here): the value a scan found, handed
 * between screens as a Parcelable. Only the fields the app reads.
 */
public class Barcode implements Parcelable {

    public String displayValue;
    public Point[] cornerPoints;

    public Barcode(String displayValue, Point[] cornerPoints) {
        this.displayValue = displayValue;
        this.cornerPoints = cornerPoints;
    }

    protected Barcode(Parcel in) {
        displayValue = in.readString();
        cornerPoints = in.createTypedArray(Point.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayValue);
        dest.writeTypedArray(cornerPoints, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in);
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
