/*
 * Describes a discount applied to one product, carrying its code, name, brand, family and
 * principal through Parcel after the base fields. isSameProductAndUom decides whether a given
 * product code and unit of measure match this discount. When the discount names its unit as
 * smallest or biggest, it looks that unit up in the database through UomUtils.
 */
package com.renbedor.android.discounts;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.renbedor.android.util.UomUtils;

import java.math.BigDecimal;

public class AppliedProductDiscount extends AppliedDiscount {
    public String productCode;
    public String productName;
    public String brand;
    public String productFamily;
    public String principal;

    public AppliedProductDiscount(Discount discount, BigDecimal discountQuantityCondition) {
        super(discount, discountQuantityCondition);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.productCode);
        dest.writeString(this.productName);
        dest.writeString(this.brand);
        dest.writeString(this.productFamily);
        dest.writeString(this.principal);
    }

    protected AppliedProductDiscount(Parcel in) {
        super(in);
        this.productCode = in.readString();
        this.productName = in.readString();
        this.brand = in.readString();
        this.productFamily = in.readString();
        this.principal = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppliedProductDiscount> CREATOR = new Creator<AppliedProductDiscount>() {
        public AppliedProductDiscount createFromParcel(Parcel source) {
            return new AppliedProductDiscount(source);
        }

        public AppliedProductDiscount[] newArray(int size) {
            return new AppliedProductDiscount[size];
        }
    };

    /**
     * Returns true only when code equals productCode and, for per-UOM discounts, uom matches the
     * discount's unit. For example, a discount with uom "smallest" matches uom "PCS" when
     * getSmallestUom returns "pcs" for that code, since that comparison ignores case.
     */
    public boolean isSameProductAndUom(SQLiteDatabase db, String code, String uom) {
        boolean isSame = true;
        isSame &= productCode.equals(code);
        if (isSame && mDiscount.isPerUom) {
            if(mDiscount.uom.equals("smallest")){
                String smallestUom = UomUtils.getSmallestUom(code, db);
                isSame &= smallestUom.equalsIgnoreCase(uom);
            }
            else if(mDiscount.uom.equals("biggest")){
                String biggestUom = UomUtils.getBiggestUom(code, db);
                isSame &= biggestUom.equalsIgnoreCase(uom);
            }
            else{
                // A literal unit is compared case-sensitively, unlike the smallest and biggest
                // lookups.
                isSame &= uom.equals(mDiscount.uom);
            }

        }
        return isSame;
    }

    public String getProductCode(){
        return productCode;
    }

}
