/*
 * Holds one product category's name, target, sales and percent to target, as one row for the
 * category sales list, with no setters.
 */
package com.renbedor.android.plan.plan_sales.model;

public class ViewSalesByProductCategoryModel {

    private String mProductCategoryName;
    private float mTarget;
    private float mSales;
    private float mPercentToTarget;

    /**
     * The percent to target is taken as an argument rather than computed from target and sales, so
     * it is up to the caller to keep them consistent.
     */
    public ViewSalesByProductCategoryModel(String productCategoryName, float target, float sales, float percentToTarget) {
        mProductCategoryName = productCategoryName;
        mTarget = target;
        mSales = sales;
        mPercentToTarget = percentToTarget;
    }

    public String getProductCategoryName() {
        return mProductCategoryName;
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
