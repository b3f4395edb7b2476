/*
 * Pairs a Discount with a quantity condition and makes the pair Parcelable. Each subclass shown
 * calls this class's Parcel constructor and writeToParcel first and only then handles its own
 * fields, so the base fields lead the parcel.
 */
package com.renbedor.android.discounts;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class AppliedDiscount implements Parcelable {
    public Discount mDiscount;
    /**
     * Starts at zero, so the no-arg constructor leaves a usable value.
     */
    BigDecimal mDiscountQuantityCondition = BigDecimal.ZERO;

    public AppliedDiscount() {

	}
    public AppliedDiscount(Discount discount, BigDecimal discountQuantityCondition) {
        mDiscount = discount;
        mDiscountQuantityCondition = discountQuantityCondition;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDiscount, flags);
        // A null condition is written as "-1", so after unparcelling it comes back as BigDecimal
        // -1, not null.
        if (mDiscountQuantityCondition == null)
            dest.writeString("-1");
        else
            dest.writeString(mDiscountQuantityCondition.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected AppliedDiscount(Parcel in) {
        mDiscount = in.readParcelable(Discount.class.getClassLoader());
        // Read order must match writeToParcel: the discount first, then the condition as a string.
        mDiscountQuantityCondition = new BigDecimal(in.readString());
    }

    public static final Creator<AppliedDiscount> CREATOR = new Creator<AppliedDiscount>() {
        @Override
        public AppliedDiscount createFromParcel(Parcel in) {
            return new AppliedDiscount(in);
        }

        @Override
        public AppliedDiscount[] newArray(int size) {
            return new AppliedDiscount[size];
        }
    };
}
