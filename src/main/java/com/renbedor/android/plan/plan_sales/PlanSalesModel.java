/*
 * Immutable holder for one summary row: target, sales, adjusted target and remaining days. All
 * four are set once in the constructor and read only through package-private getters.
 */
package com.renbedor.android.plan.plan_sales;

class PlanSalesModel {

    private float mTarget;
    private float mSales;
    private float mAdjustedTarget;
    private int mRemaindingDays;

    PlanSalesModel(float target, float sales, float adjustedTarget, int remaindingDays) {
        this.mTarget = target;
        this.mSales = sales;
        this.mAdjustedTarget = adjustedTarget;
        this.mRemaindingDays = remaindingDays;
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

    int getRemaindingDays(){
        return mRemaindingDays;
    }
}
