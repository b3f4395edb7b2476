/*
 * Holds a branch's name, code and account code so it can travel through an Android Parcel.
 * writeToParcel packs the three fields into one string array in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so changing the order
 * or count on one side alone would mix up the fields.
 */
package com.renbedor.android.schedules.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BranchModel implements Parcelable{

    private String branchName;
    private String branchCode;
    private String accountCode;

    public BranchModel(String branchName, String branchCode, String accountCode) {
        this.branchName = branchName;
        this.branchCode = branchCode;
        this.accountCode = accountCode;
    }

    /**
     * Expects a three-element string array as written by writeToParcel, with slot 0 the name, 1
     * the branch code and 2 the account code.
     */
    public BranchModel( Parcel in ) {
        String[] data = new String[3];
        in.readStringArray(data);

        this.branchName = data[0];
        this.branchCode = data[1];
        this.accountCode = data[2];
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getAccountCode() {
        return accountCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeStringArray(new String[]{this.branchName, this.branchCode, this.accountCode});

    }

    /**
     * Lets Android rebuild BranchModel objects, and arrays of them, when reading from a Parcel.
     */
    public static final Parcelable.Creator<BranchModel> CREATOR = new Parcelable.Creator<BranchModel>() {
        @Override
        public BranchModel createFromParcel(Parcel in) {
            return new BranchModel(in);
        }

        @Override
        public BranchModel[] newArray(int size) {
            return new BranchModel[size];
        }
    };
}
