/*
 * Holds one reward of a deal and carries it between components through a Parcel. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them, and CREATOR exposes
 * that constructor to the platform. The logical operator may be null and survives the round trip
 * as null, while the reward type must be set before writing.
 */
package com.renbedor.android.deals;

import android.os.Parcel;
import android.os.Parcelable;

public class DealsReward implements Parcelable {

    public String rewardName;
    public String rewardCode;
    public int quantity;
    public String uom;
    /**
     * May be null. RewardsChooserDialog treats AND as joining this reward to the one before it in
     * its list, and anything else, null included, as ending that join.
     */
    public Deal.LogicalOperator logicalOperator;
    /**
     * Must be set before writeToParcel, which calls toString on it; the constructor reads it back
     * with valueOf, which matches because RewardType does not override toString.
     */
    public RewardType rewardType;
    public int printingQuantity;

    public DealsReward() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one without the other shifts every
     * later field.
     */
    protected DealsReward(Parcel in) {
        this.rewardName = in.readString();
        this.rewardCode = in.readString();
        this.quantity = in.readInt();
        this.uom = in.readString();
        String logicalOperatorEnumString = in.readString();
        this.logicalOperator = (logicalOperatorEnumString != null) ? Deal.LogicalOperator.valueOf(logicalOperatorEnumString) : null;
        this.rewardType = RewardType.valueOf(in.readString());
        this.printingQuantity = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rewardName);
        dest.writeString(this.rewardCode);
        dest.writeInt(this.quantity);
        dest.writeString(this.uom);
        dest.writeString((this.logicalOperator != null) ? this.logicalOperator.toString() : null);
        dest.writeString(this.rewardType.toString());
        dest.writeInt(this.printingQuantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    enum RewardType {

        PRODUCT, MATERIAL;

        /**
         * MATERIAL maps to 0 and PRODUCT to 1; the default branch is never reached with these two
         * constants.
         */
        public int val() {

            switch (this) {
                case MATERIAL:
                    return 0;
                case PRODUCT:
                    return 1;
                default:
                    return -1;
            }
        }
    }

    public static final Creator<DealsReward> CREATOR = new Creator<DealsReward>() {
        @Override
        public DealsReward createFromParcel(Parcel in) {
            return new DealsReward(in);
        }

        @Override
        public DealsReward[] newArray(int size) {
            return new DealsReward[size];
        }
    };
}
