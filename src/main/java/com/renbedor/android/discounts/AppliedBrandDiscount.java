/*
 * Adds brand and principal strings to an applied discount and carries them through Parcel
 * serialisation. writeToParcel appends the two strings after the base fields, and the Parcel
 * constructor reads them back in that same order, so both must change together.
 */
package com.renbedor.android.discounts;

import android.os.Parcel;

import java.math.BigDecimal;

public class AppliedBrandDiscount extends AppliedDiscount {
    String brand;
    String principal;

    /**
     * brand and principal stay null after this constructor, which does not set them.
     */
    public AppliedBrandDiscount(Discount discount, BigDecimal discountQuantityCondition) {
        super(discount, discountQuantityCondition);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.brand);
        dest.writeString(this.principal);
    }

    protected AppliedBrandDiscount(Parcel in) {
        super(in);
        this.brand = in.readString();
        this.principal = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppliedBrandDiscount> CREATOR = new Creator<AppliedBrandDiscount>() {
        public AppliedBrandDiscount createFromParcel(Parcel source) {
            return new AppliedBrandDiscount(source);
        }

        public AppliedBrandDiscount[] newArray(int size) {
            return new AppliedBrandDiscount[size];
        }
    };
}
