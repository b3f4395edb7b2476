/*
 * Holds one brand's sales figures: id, name, target, sales and percent to target, set once in the
 * constructor and read through getters only.
 */
package com.renbedor.android.plan.plan_sales.model;

public class ViewSalesByBrandModel {

    private String mBrandId;
    private String mBrandName;
    private float mTarget;
    private float mSales;
    private float mPercentToTarget;

    /**
     * The id comes before the name, and both are Strings, so a swapped call compiles; the percent
     * is kept exactly as passed.
     */
    public ViewSalesByBrandModel(String brandId, String brandName, float target, float sales, float percentToTarget) {
        mBrandId = brandId;
        mBrandName = brandName;
        mTarget = target;
        mSales = sales;
        mPercentToTarget = percentToTarget;
    }

    public String getBrandId() {
        return mBrandId;
    }

    public String getBrandName() {
        return mBrandName;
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
