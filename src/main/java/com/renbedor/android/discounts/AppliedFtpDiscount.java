/*
 * Extends an applied discount with a product code and serialises it through Parcel after the base
 * fields. writeToParcel and the Parcel constructor handle productCode in the same position, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.renbedor.android.discounts;

import android.os.Parcel;

import java.math.BigDecimal;

public class AppliedFtpDiscount extends AppliedDiscount {
    String productCode;

    /**
     * productCode is left null by this constructor and has to be set separately from package code.
     */
    public AppliedFtpDiscount(Discount discount, BigDecimal discountQuantityCondition) {
        super(discount, discountQuantityCondition);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.productCode);
    }

    protected AppliedFtpDiscount(Parcel in) {
        super(in);
        this.productCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppliedFtpDiscount> CREATOR = new Creator<AppliedFtpDiscount>() {
        public AppliedFtpDiscount createFromParcel(Parcel source) {
            return new AppliedFtpDiscount(source);
        }

        public AppliedFtpDiscount[] newArray(int size) {
            return new AppliedFtpDiscount[size];
        }
    };
}
