/*
 * Holds one product reward deal and carries it between Android components as a Parcel. It keeps
 * the deal's purchase thresholds and reward value, the brands it applies to and gives rewards
 * from, and the products picked as rewards. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them. The nested brand and product lists go through their own
 * CREATORs. hasInput asks each selected product whether any of its units has a positive count.
 */
package com.renbedor.android.deals.product_rewards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renbedor.android.deals.product_rewards.product_reward_picker.Product;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductDeal implements Parcelable{
    public int onlineId;
    public String code;
    public String name;
    public int conditionApply;
    public int rewardsApply;
    /**
     * Amounts start at zero rather than null, so arithmetic on a fresh deal works without null
     * checks.
     */
    public BigDecimal minimumPurchased = BigDecimal.ZERO;
    public BigDecimal maximumOurchased = BigDecimal.ZERO;
    public BigDecimal rewardsValue = BigDecimal.ZERO;
    public BigDecimal currentOrderPurchased = BigDecimal.ZERO;
    public BigDecimal currentRewardPurchased = BigDecimal.ZERO;
    public List<ProductDealBrandCondition> brandConditions;
    public List<ProductDealBrandReward> brandRewards;
    public List<Product> selectedProducts;

    /**
     * The lists start empty so callers can add to them and hasInput can loop without null checks.
     */
    public ProductDeal(){
        brandConditions = new ArrayList<>();
        brandRewards = new ArrayList<>();
        selectedProducts = new ArrayList<>();
    }

    /**
     * Reads must keep the same order and types as writeToParcel; moving or adding a field on only
     * one side shifts every later read.
     */
    protected ProductDeal(Parcel in) {
        onlineId = in.readInt();
        code = in.readString();
        name = in.readString();
        conditionApply = in.readInt();
        rewardsApply = in.readInt();
        brandConditions = in.createTypedArrayList(ProductDealBrandCondition.CREATOR);
        brandRewards = in.createTypedArrayList(ProductDealBrandReward.CREATOR);
        // Amounts travel as doubles and are rebuilt here with new BigDecimal(double).
        minimumPurchased = new BigDecimal(in.readDouble());
        maximumOurchased = new BigDecimal(in.readDouble());
        rewardsValue = new BigDecimal(in.readDouble());
        currentRewardPurchased = new BigDecimal(in.readDouble());
        selectedProducts = in.createTypedArrayList(Product.CREATOR);
    }

    public static final Creator<ProductDeal> CREATOR = new Creator<ProductDeal>() {
        @Override
        public ProductDeal createFromParcel(Parcel in) {
            return new ProductDeal(in);
        }

        @Override
        public ProductDeal[] newArray(int size) {
            return new ProductDeal[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(onlineId);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(conditionApply);
        dest.writeInt(rewardsApply);
        dest.writeTypedList(brandConditions);
        dest.writeTypedList(brandRewards);
        dest.writeDouble(minimumPurchased.doubleValue());
        dest.writeDouble(maximumOurchased.doubleValue());
        dest.writeDouble(rewardsValue.doubleValue());
        dest.writeDouble(currentRewardPurchased.doubleValue());
        dest.writeTypedList(selectedProducts);
    }

    /**
     * Returns true as soon as one selected product reports a positive count; an empty selection
     * gives false.
     */
    public boolean hasInput() {
        for(Product product:selectedProducts){
            if(product.hasInput()){
                return true;
            }
        }
        return false;
    }
}
