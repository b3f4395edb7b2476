package com.renbedor.android.deals;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A deal applied to a transaction: the deal, the order lines that satisfied its conditions and
 * the rewards chosen for it, plus the visit data written to the deals_applied table.
 */
public class AppliedDeal implements Parcelable {
    public int id;
    public String uniqueId;
    public Deal deal;
    public List<DealsCondition> appliedProducts;
    public List<DealsReward> appliedRewards;
    public String transactionId;
    public String visitId;
    public int branchId;
    public String branchCode;
    public String branchName;
    public int accountId;
    public String accountCode;
    public String accountName;
    public String dateReceived;
    public int userId;
    public int appliedFrom;
    public boolean valid;

    public AppliedDeal() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them. The typed lists come last and
     * start empty because readTypedList fills an existing list.
     */
    protected AppliedDeal(Parcel in) {
        appliedProducts = new ArrayList<>();
        appliedRewards = new ArrayList<>();
        id = in.readInt();
        uniqueId = in.readString();
        deal = in.readParcelable(Deal.class.getClassLoader());
        transactionId = in.readString();
        visitId = in.readString();
        branchId = in.readInt();
        branchCode = in.readString();
        branchName = in.readString();
        accountId = in.readInt();
        accountCode = in.readString();
        accountName = in.readString();
        dateReceived = in.readString();
        userId = in.readInt();
        appliedFrom = in.readInt();
        valid = in.readByte() != 0;
        in.readTypedList(appliedProducts, DealsCondition.CREATOR);
        in.readTypedList(appliedRewards, DealsReward.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(uniqueId);
        dest.writeParcelable(deal, flags);
        dest.writeString(transactionId);
        dest.writeString(visitId);
        dest.writeInt(branchId);
        dest.writeString(branchCode);
        dest.writeString(branchName);
        dest.writeInt(accountId);
        dest.writeString(accountCode);
        dest.writeString(accountName);
        dest.writeString(dateReceived);
        dest.writeInt(userId);
        dest.writeInt(appliedFrom);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeTypedList(appliedProducts);
        dest.writeTypedList(appliedRewards);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<DealsReward> getAppliedRewards() {
        return appliedRewards;
    }

    /**
     * A random UUID with hyphens removed (32 hex characters).
     */
    public void generateUniqueId() {
        uniqueId = UUID.randomUUID().toString().replace("-", "");
    }

    public static final Creator<AppliedDeal> CREATOR = new Creator<AppliedDeal>() {
        @Override
        public AppliedDeal createFromParcel(Parcel in) {
            return new AppliedDeal(in);
        }

        @Override
        public AppliedDeal[] newArray(int size) {
            return new AppliedDeal[size];
        }
    };
}
