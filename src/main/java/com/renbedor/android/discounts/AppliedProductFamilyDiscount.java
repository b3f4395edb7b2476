/*
 * Extends an applied discount with product family and principal strings, serialising them after
 * the base fields. writeToParcel writes productFamily then principal, and the Parcel constructor
 * reads them back in that order; swapping either side would put the family value into principal.
 */
package com.renbedor.android.discounts;

import android.os.Parcel;

import java.math.BigDecimal;

public class AppliedProductFamilyDiscount extends AppliedDiscount {
    String productFamily;
    String principal;

    public AppliedProductFamilyDiscount(Discount discount, BigDecimal discountQuantityCondition) {
        super(discount, discountQuantityCondition);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.productFamily);
        dest.writeString(this.principal);
    }

    protected AppliedProductFamilyDiscount(Parcel in) {
        super(in);
        this.productFamily = in.readString();
        this.principal = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readParcelable uses CREATOR to rebuild this exact subtype.
     */
    public static final Creator<AppliedProductFamilyDiscount> CREATOR = new Creator<AppliedProductFamilyDiscount>() {
        public AppliedProductFamilyDiscount createFromParcel(Parcel source) {
            return new AppliedProductFamilyDiscount(source);
        }

        public AppliedProductFamilyDiscount[] newArray(int size) {
            return new AppliedProductFamilyDiscount[size];
        }
    };
}
