/*
 * Holds ten running discount totals as public doubles, one per kind of discount named by each
 * field. It implements Parcelable so the totals can travel in a Bundle or Intent. A new instance
 * starts with every total at 0.0.
 */
package com.renbedor.android.baof;

import android.os.Parcel;
import android.os.Parcelable;

public class Discounts implements Parcelable {

    public double mTotalProductDiscountValue;
    public double mTotalBrandDiscountValue;
    public double mTotalProductFamilyDiscountValue;
    public double mTotalPrincipalDiscountValue;
    public double mTotalAccountDiscountValue;
    public double mTotalBranchDiscountValue;
    public double mTotalAccountClassificationDiscountValue;
    public double mTotalSalesmanDiscountValue;
    public double mTotalFirstTimePurchaseDiscountValue;
    public double mTotalProductFamilyAccountDiscount;

    /**
     * Reads the doubles in exactly the order writeToParcel writes them. Parcels carry no field
     * names, so adding, removing or reordering a field in one method without the other shifts
     * every later value into the wrong field.
     */
    protected Discounts(Parcel in) {
        mTotalProductDiscountValue = in.readDouble();
        mTotalBrandDiscountValue = in.readDouble();
        mTotalProductFamilyDiscountValue = in.readDouble();
        mTotalPrincipalDiscountValue = in.readDouble();
        mTotalAccountDiscountValue = in.readDouble();
        mTotalBranchDiscountValue = in.readDouble();
        mTotalAccountClassificationDiscountValue = in.readDouble();
        mTotalSalesmanDiscountValue = in.readDouble();
        mTotalFirstTimePurchaseDiscountValue = in.readDouble();
        mTotalProductFamilyAccountDiscount = in.readDouble();
    }

    /**
     * Parcelable uses this to rebuild single instances and typed arrays from a parcel.
     */
    public static final Creator<Discounts> CREATOR = new Creator<Discounts>() {
        @Override
        public Discounts createFromParcel(Parcel in) {
            return new Discounts(in);
        }

        @Override
        public Discounts[] newArray(int size) {
            return new Discounts[size];
        }
    };

    public Discounts() {

    }

    @Override
    public int describeContents() {
        // Zero because only plain doubles are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mTotalProductDiscountValue);
        dest.writeDouble(mTotalBrandDiscountValue);
        dest.writeDouble(mTotalProductFamilyDiscountValue);
        dest.writeDouble(mTotalPrincipalDiscountValue);
        dest.writeDouble(mTotalAccountDiscountValue);
        dest.writeDouble(mTotalBranchDiscountValue);
        dest.writeDouble(mTotalAccountClassificationDiscountValue);
        dest.writeDouble(mTotalSalesmanDiscountValue);
        dest.writeDouble(mTotalFirstTimePurchaseDiscountValue);
        dest.writeDouble(mTotalProductFamilyAccountDiscount);
    }
}
