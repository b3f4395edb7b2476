/*
 * Extends an applied discount with a principal string that survives Parcel round trips. The
 * subclass field is written after, and read after, everything the base class handles, so reading
 * and writing must keep that order.
 */
package com.renbedor.android.discounts;

import android.os.Parcel;

import java.math.BigDecimal;

public class AppliedPrincipalDiscount extends AppliedDiscount {
    String principal;

    public AppliedPrincipalDiscount(Discount discount, BigDecimal discountQuantityCondition) {
        super(discount, discountQuantityCondition);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.principal);
    }

    protected AppliedPrincipalDiscount(Parcel in) {
        super(in);
        this.principal = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.readParcelable uses CREATOR to rebuild this subtype through the protected Parcel
     * constructor.
     */
    public static final Creator<AppliedPrincipalDiscount> CREATOR = new Creator<AppliedPrincipalDiscount>() {
        public AppliedPrincipalDiscount createFromParcel(Parcel source) {
            return new AppliedPrincipalDiscount(source);
        }

        public AppliedPrincipalDiscount[] newArray(int size) {
            return new AppliedPrincipalDiscount[size];
        }
    };

}
