/*
 * Carries one promotion tag for a product, namely the product's name and code, the promotion type,
 * a description and an account classification id, and parcels them in one fixed field order.
 */
package com.renbedor.android.baof;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingObjectOfPromoTag implements Parcelable {
    public BookingObjectOfPromoTag() {
    }
    public String productName;
    public String productCode;
    public String typeOfPromotion;
    public String description;
    public int accountClassificationId;

    /**
     * Reads four strings and then the int in the same order writeToParcel writes them; both
     * methods must change together.
     */
    protected BookingObjectOfPromoTag(Parcel in) {
        productName = in.readString();
        productCode = in.readString();
        typeOfPromotion = in.readString();
        description = in.readString();
        accountClassificationId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(productCode);
        dest.writeString(typeOfPromotion);
        dest.writeString(description);
        dest.writeInt(accountClassificationId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookingObjectOfPromoTag> CREATOR = new Creator<BookingObjectOfPromoTag>() {
        @Override
        public BookingObjectOfPromoTag createFromParcel(Parcel in) {
            return new BookingObjectOfPromoTag(in);
        }

        @Override
        public BookingObjectOfPromoTag[] newArray(int size) {
            return new BookingObjectOfPromoTag[size];
        }
    };
}
