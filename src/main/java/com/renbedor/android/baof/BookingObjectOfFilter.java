package com.renbedor.android.baof;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One value of a product filter list (product group, brand, principal, ...): the online id of
 * the value (-1 when the filter goes by name only) and the name shown. Parcelable so the value
 * dialog can keep its list across recreation.
 */
public class BookingObjectOfFilter implements Parcelable {
    private int onlineId;
    private String name;

    public BookingObjectOfFilter() {
    }

    protected BookingObjectOfFilter(Parcel in) {
        onlineId = in.readInt();
        name = in.readString();
    }

    public static final Creator<BookingObjectOfFilter> CREATOR = new Creator<BookingObjectOfFilter>() {
        @Override
        public BookingObjectOfFilter createFromParcel(Parcel in) {
            return new BookingObjectOfFilter(in);
        }

        @Override
        public BookingObjectOfFilter[] newArray(int size) {
            return new BookingObjectOfFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(onlineId);
        dest.writeString(name);
    }

    public int getOnlineId() {
        return onlineId;
    }

    public void setOnlineId(int onlineId) {
        this.onlineId = onlineId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
