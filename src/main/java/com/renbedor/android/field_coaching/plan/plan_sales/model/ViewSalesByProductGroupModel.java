/*
 * Immutable holder of one product group's id, name, target, sales and percent of target. The
 * constructor copies its five arguments into fields without checking or deriving anything, so the
 * caller must already have worked out the percent, and the getters only read.
 */
package com.renbedor.android.field_coaching.plan.plan_sales.model;

public class ViewSalesByProductGroupModel {

    private String mProductGroupName;
    private String mProductGroupId;
    private float mTarget;
    private float mSales;
    private float mPercentToTarget;

    public ViewSalesByProductGroupModel(String productGroupId, String productgroupName, float target, float sales, float percentToTarget) {
        this.mProductGroupId = productGroupId;
        this.mProductGroupName = productgroupName;
        this.mTarget = target;
        this.mSales = sales;
        this.mPercentToTarget = percentToTarget;
    }

    public String getProductGroupId() {
        return mProductGroupId;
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
