/*
 * Extends an applied discount with product family and principal strings, writing them to a Parcel
 * after the base fields and reading them back in the same order. Its fields and serialisation
 * match the product family variant, but the two types stay distinct, each with its own CREATOR for
 * Parcel lookup.
 */
package com.renbedor.android.discounts;

import android.os.Parcel;

import java.math.BigDecimal;

public class AppliedProductFamilyAccountDiscount extends AppliedDiscount {
    String productFamily;
    String principal;

    /**
     * Both strings remain null until set from package code.
     */
    public AppliedProductFamilyAccountDiscount(Discount discount, BigDecimal discountQuantityCondition) {
        super(discount, discountQuantityCondition);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.productFamily);
        dest.writeString(this.principal);
    }

    protected AppliedProductFamilyAccountDiscount(Parcel in) {
        super(in);
        this.productFamily = in.readString();
        this.principal = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppliedProductFamilyAccountDiscount> CREATOR = new Creator<AppliedProductFamilyAccountDiscount>() {
        public AppliedProductFamilyAccountDiscount createFromParcel(Parcel source) {
            return new AppliedProductFamilyAccountDiscount(source);
        }

        public AppliedProductFamilyAccountDiscount[] newArray(int size) {
            return new AppliedProductFamilyAccountDiscount[size];
        }
    };
}
