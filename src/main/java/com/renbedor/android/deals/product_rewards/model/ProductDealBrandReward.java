/*
 * Describes one brand that a deal gives rewards from, keyed by deal code and brand id, and carries
 * it inside a Parcel. DbModelProducts turns the brandName of each entry into the brand IN (...)
 * filter of the reward product search. The parcel constructor and writeToParcel share one int,
 * string, int, string order that must stay in step.
 */
package com.renbedor.android.deals.product_rewards.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductDealBrandReward implements Parcelable {
    public int onlineId;
    public String dealCode;
    public int brandId;
    public String brandName;

    /**
     * Called by CREATOR; reads in the order writeToParcel writes.
     */
    protected ProductDealBrandReward(Parcel in) {
        onlineId = in.readInt();
        dealCode = in.readString();
        brandId = in.readInt();
        brandName = in.readString();
    }

    public ProductDealBrandReward(){

    }

    public static final Creator<ProductDealBrandReward> CREATOR = new Creator<ProductDealBrandReward>() {
        @Override
        public ProductDealBrandReward createFromParcel(Parcel in) {
            return new ProductDealBrandReward(in);
        }

        @Override
        public ProductDealBrandReward[] newArray(int size) {
            return new ProductDealBrandReward[size];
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
