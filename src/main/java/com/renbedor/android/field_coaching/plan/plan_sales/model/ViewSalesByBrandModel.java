/*
 * Immutable row of sales figures for one brand, holding an id, a name, a target, sales and a
 * percent of target. Each value is stored as passed to the constructor, which takes the id first
 * and the name second, and is read back through getters.
 */
package com.renbedor.android.field_coaching.plan.plan_sales.model;

public class ViewSalesByBrandModel {

    private String mBrandName;
    private String mBrandId;
    private float mTarget;
    private float mSales;
    private float mPercentToTarget;

    public ViewSalesByBrandModel(String brandId, String brandName, float target, float sales, float percentToTarget) {
        this.mBrandId = brandId;
        this.mBrandName = brandName;
        this.mTarget = target;
        this.mSales = sales;
        this.mPercentToTarget = percentToTarget;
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
