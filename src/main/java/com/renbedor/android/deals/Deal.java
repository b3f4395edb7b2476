package com.renbedor.android.deals;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A deal as loaded from the deals table (see DbModelOfDeals): its header fields, the purchase
 * conditions that qualify an order and the rewards it grants.
 * Only the header fields are parceled; purchaseConditions and rewards come back null from a
 * parcel, as with DealsMixed.
 */
public class Deal implements Parcelable {
    public int id;
    public String code;
    public String name;
    public String description;
    public String startDate;
    public String endDate;
    public int cumulativeDuration;

    /**
     * How many times the purchase conditions are auto-filled into the order (0 = no auto-fill).
     */
    public int autoFillMultiplier;

    public List<ConditionGroup> purchaseConditions;
    public List<RewardGroup> rewards;

    public enum LogicalOperator {
        AND,
        OR
    }

    public enum ConditionalOperator {
        GREATER,
        GREATER_OR_EQUAL,
        EQUAL
    }

    public Deal() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    protected Deal(Parcel in) {
        id = in.readInt();
        code = in.readString();
        name = in.readString();
        description = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        cumulativeDuration = in.readInt();
        autoFillMultiplier = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(cumulativeDuration);
        dest.writeInt(autoFillMultiplier);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Deal> CREATOR = new Creator<Deal>() {
        @Override
        public Deal createFromParcel(Parcel in) {
            return new Deal(in);
        }

        @Override
        public Deal[] newArray(int size) {
            return new Deal[size];
        }
    };
}
