/*
 * Holds one product's name, code, target, sales and percent to target, all set in the constructor
 * and read through getters only.
 */
package com.renbedor.android.plan.plan_sales.model;

public class ViewSalesByProductModel {

    private String mProductName;
    private String mProductCode;
    private float mTarget;
    private float mSales;
    private float mPercentToTarget;

    /**
     * Name comes before code here, the opposite of the branch model, and both are Strings, so a
     * swapped call still compiles.
     */
    public ViewSalesByProductModel(String productName, String productCode, float target, float sales, float percentToTarget) {
        mProductName = productName;
        mProductCode = productCode;
        mTarget = target;
        mSales = sales;
        mPercentToTarget = percentToTarget;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductCode() {
        return mProductCode;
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
