/*
 * Immutable row for one product: name, code, target, sales and percent of target, each read back
 * through a getter.
 */
package com.renbedor.android.field_coaching.plan.plan_sales.model;

public class ViewSalesByProductModel {

    private String mProductName;
    private String mProductCode;
    private float mTarget;
    private float mSales;
    private float mPercentToTarget;

    /**
     * The name comes before the code here, the reverse of the id-first order in the other sales
     * models, so callers must pass them in this order.
     */
    public ViewSalesByProductModel(String productName, String productCode, float target, float sales, float percentToTarget) {
        this.mProductName = productName;
        this.mProductCode = productCode;
        this.mTarget = target;
        this.mSales = sales;
        this.mPercentToTarget = percentToTarget;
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
