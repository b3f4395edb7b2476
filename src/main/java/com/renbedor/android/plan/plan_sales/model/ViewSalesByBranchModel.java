/*
 * Holds one branch's sales figures: code, name, target, sales and percent to target. All values
 * are set once in the constructor and there are no setters.
 */
package com.renbedor.android.plan.plan_sales.model;

public class ViewSalesByBranchModel {

    private String mBranchCode;
    private String mBranchName;
    private float mTarget;
    private float mSales;
    private float mPercentToTarget;

    /**
     * Both leading arguments are Strings, so swapping code and name still compiles;
     * percentToTarget is stored as given, not worked out from target and sales.
     */
    public ViewSalesByBranchModel(String branchCode, String branchName, float target, float sales, float percentToTarget) {
        mBranchName = branchName;
        mTarget = target;
        mSales = sales;
        mPercentToTarget = percentToTarget;
        mBranchCode = branchCode;
    }

    public String getBranchCode() {
        return mBranchCode;
    }

    public String getBranchName() {
        return mBranchName;
    }

    public float getTarget() {
        return mTarget;
    }

    public float getSales() {
        return mSales;
    }

    public float getPercentToTarget() {
        return mPercentToTarget;
    }
}
