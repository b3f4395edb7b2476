/*
 * Immutable row of sales figures for one branch: a code, a name, a target, a sales amount and a
 * percent of target. The constructor stores each value unchanged and the getters return them; the
 * percent is taken as given and is never computed here.
 */
package com.renbedor.android.field_coaching.plan.plan_sales.model;

public class ViewSalesByBranchModel {

    private String mBranchName;
    private float mTarget;
    private float mSales;
    private float mPercentToTarget;
    private String mBranchCode;

    public ViewSalesByBranchModel(String branchCode, String branchName, float target, float sales, float percentToTarget) {
        this.mBranchName = branchName;
        this.mTarget = target;
        this.mSales = sales;
        this.mPercentToTarget = percentToTarget;
        this.mBranchCode = branchCode;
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
