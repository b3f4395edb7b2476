package com.renbedor.android.branches;

import java.io.Serializable;

/**
 * One branch (outlet) row of the branches list, filled straight from the branch queries. The
 * public fields are read and written directly by the list, the table and the details screen; the
 * map screens use the accessors. Serializable because the shown rows are kept in the saved
 * instance state.
 */
public class BranchesObject implements Serializable {

    public String branchCode;
    public String branchName;
    public String accountCode;
    public String accountName;
    public String accountClassification;
    public String branchDescription;
    public String branchLocation;
    public String branchLocationGroup;
    /**
     * "Potential" or "Not Potential".
     */
    public String branchType;
    public String creditLimit;
    public String daysCredit;
    public String address1;
    public String address2;
    public String address3;
    public String address4;
    public String address5;
    public String cityOrMunicipality;
    public String street;
    public String barangay;
    public String purpose;
    public String scheduledDate;
    public String vanSales;
    public String bookingSales;
    public String lastTransactionDate;
    /**
     * 1 = scheduled today (official), 2 = potential account, 3 = other branches.
     */
    public int viewPriority;

    private double latitude;
    private double longitude;

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
