/*
 * Describes one brand that a deal's condition applies to, keyed by deal code and brand id, and
 * carries it inside a Parcel. The parcel constructor and writeToParcel share one order: int,
 * string, int, string. The two must be changed together.
 */
package com.renbedor.android.deals.product_rewards.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductDealBrandCondition implements Parcelable {
    public int onlineId;
    public String dealCode;
    public int brandId;
    public String brandName;

    /**
     * Called by CREATOR when a list of conditions is read, for example from inside a ProductDeal
     * parcel.
     */
    protected ProductDealBrandCondition(Parcel in) {
        onlineId = in.readInt();
        dealCode = in.readString();
        brandId = in.readInt();
        brandName = in.readString();
    }

    /**
     * Empty constructor for building an instance field by field.
     */
    public ProductDealBrandCondition(){

    }

    public static final Creator<ProductDealBrandCondition> CREATOR = new Creator<ProductDealBrandCondition>() {
        @Override
        public ProductDealBrandCondition createFromParcel(Parcel in) {
            return new ProductDealBrandCondition(in);
        }

        @Override
        public ProductDealBrandCondition[] newArray(int size) {
            return new ProductDealBrandCondition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(onlineId);
        dest.writeString(dealCode);
        dest.writeInt(brandId);
        dest.writeString(brandName);
    }
}
