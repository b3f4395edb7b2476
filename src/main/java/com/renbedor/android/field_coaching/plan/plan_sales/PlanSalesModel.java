/*
 * Holds one sales section's target, sales, adjusted target and remaining selling days, set only in
 * the constructor. PlanSales reads them through package-private getters to fill a card, compute
 * its percentage and draw its chart.
 */
package com.renbedor.android.field_coaching.plan.plan_sales;

public class PlanSalesModel {
    private float mTarget;
    private float mSales;
    private float mAdjustedTarget;
    private int mRemaindingDays;

    public PlanSalesModel(float target, float sales, float adjustedTarget, int remainingDays) {
        mTarget = target;
        mSales = sales;
        mAdjustedTarget = adjustedTarget;
        mRemaindingDays = remainingDays;
    }

    float getTarget() {
        return mTarget;
    }

    float getSales() {
        return mSales;
    }

    float getAdjustedTarget() {
        return mAdjustedTarget;
    }

    int getRemaindingDays() {
        return mRemaindingDays;
    }
}
