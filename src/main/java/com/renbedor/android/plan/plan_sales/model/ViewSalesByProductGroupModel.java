/*
 * Holds one product group's id, code, name, target, sales and percent to target, all fixed in the
 * constructor. The group adapter displays only the name and the three numbers.
 */
package com.renbedor.android.plan.plan_sales.model;

public class ViewSalesByProductGroupModel {

    private String mProductGroupId;
    private String mProductGroupCode;
    private String mProductGroupName;
    private float mTarget;
    private float mSales;
    private float mPercentToTarget;

    /**
     * The first three arguments are all Strings in the order id, code, name, so mixing them up
     * still compiles; the percent is stored as passed, not derived.
     */
    public ViewSalesByProductGroupModel(String productGroupId, String productGroupCode, String productGroupName, float target, float sales, float percentToTarget) {
        mProductGroupId = productGroupId;
        mProductGroupCode = productGroupCode;
        mProductGroupName = productGroupName;
        mTarget = target;
        mSales = sales;
        mPercentToTarget = percentToTarget;
    }

    public String getProductGroupId() {
        return mProductGroupId;
    }

    public String getProductGroupCode() {
        return mProductGroupCode;
    }

    public String getProductGroupName() {
        return mProductGroupName;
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
