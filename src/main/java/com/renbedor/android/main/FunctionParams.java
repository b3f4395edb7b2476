/*
 * Holds three int values (login type, account id and branch id) behind getters and setters, and
 * lets Android flatten them into a Parcel and rebuild them, so the values can travel between
 * components.
 */
package com.renbedor.android.main;

import android.os.Parcel;
import android.os.Parcelable;

public class FunctionParams implements Parcelable {

    private int mLoginType;
    private int mAccountId;
    private int mBranchId;

    public FunctionParams() {

    }


    /**
     * Reads the three ints in the same order writeToParcel writes them; changing one order without
     * the other silently swaps the values.
     */
    protected FunctionParams(Parcel in) {
        mLoginType = in.readInt();
        mAccountId = in.readInt();
        mBranchId = in.readInt();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<FunctionParams> CREATOR = new Creator<FunctionParams>() {
        @Override
        public FunctionParams createFromParcel(Parcel in) {
            return new FunctionParams(in);
        }

        @Override
        public FunctionParams[] newArray(int size) {
            return new FunctionParams[size];
        }
    };

    public int getLoginType() {
        return mLoginType;
    }

    public void setLoginType(int loginType) {
        mLoginType = loginType;
    }

    public int getAccountId() {
        return mAccountId;
    }

    public void setAccountId(int accountId) {
        mAccountId = accountId;
    }

    public int getBranchId() {
        return mBranchId;
    }

    public void setBranchId(int branchId) {
        mBranchId = branchId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading order in the Parcel constructor.
        dest.writeInt(mLoginType);
        dest.writeInt(mAccountId);
        dest.writeInt(mBranchId);
    }
}
