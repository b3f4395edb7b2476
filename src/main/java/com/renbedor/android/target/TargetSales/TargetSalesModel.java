/*
 * Holds one computed sales-target summary for display. All values are fixed in the constructor
 * except the breakdown, which is set afterwards only when the time frame has one.
 */
package com.renbedor.android.target.TargetSales;

import java.math.BigDecimal;

public class TargetSalesModel {

    private BigDecimal mTarget;
    private BigDecimal mActual;
    /**
     * Sales in the measure other than the target setting, taken from the opposite "By
     * Value"/"Biggest Unit" query.
     */
    private BigDecimal mActualValue;
    /**
     * Actual as a percentage of target, 0 when the target is not positive.
     */
    private float mPerformance;
    private int mTotalSellingDays;
    private int mSellingDaysLeft;
    /**
     * Shortfall spread over remaining selling days at 2 decimals; zero once the target is met or
     * no days remain.
     */
    private BigDecimal mMinSalesPerDayToHitTarget;
    private String mTargetSetting;
    /**
     * Remains null unless setmBreakdown is called.
     */
    private BigDecimal[][] mBreakdown;
    private int currMonth;
    private int scheduleCount;
    public TargetSalesModel(BigDecimal mTarget, BigDecimal mActual,BigDecimal mActualValue, float mPerformance, int mTotalSellingDays, int mSellingDaysLeft, BigDecimal mMinSalesPerDayToHitTarget, String mTargetSetting, int currMonth, int scheduleCount) {
        this.mTarget = mTarget;
        this.mActual = mActual;
        this.mActualValue = mActualValue;
        this.mPerformance = mPerformance;
        this.mTotalSellingDays = mTotalSellingDays;
        this.mSellingDaysLeft = mSellingDaysLeft;
        this.mMinSalesPerDayToHitTarget = mMinSalesPerDayToHitTarget;
        this.mTargetSetting = mTargetSetting;
        this.currMonth = currMonth;
        this.scheduleCount = scheduleCount;
    }

    public BigDecimal getmTarget() {
        return mTarget;
    }

    public BigDecimal getmActual() {
        return mActual;
    }

    public BigDecimal getActualValue() {
        return mActualValue;
    }

    public float getmPerformance() {
        return mPerformance;
    }

    public int getmTotalSellingDays() {
        return mTotalSellingDays;
    }

    public int getmSellingDaysLeft() {
        return mSellingDaysLeft;
    }

    public BigDecimal getmMinSalesPerDayToHitTarget() {
        return mMinSalesPerDayToHitTarget;
    }

    public String getmTargetSetting() {
        return mTargetSetting;
    }

    public BigDecimal[][] getmBreakdown(){
        return this.mBreakdown;
    }

    public void setmBreakdown(BigDecimal[][] breakdown) {
        this.mBreakdown = breakdown;
    }

    public int getCurrMonth() {
        return currMonth;
    }

    /**
     * Returns the count fixed at construction, which was computed for the branch chosen then.
     */
    public int getScheduleCount(String branchCode){
        return scheduleCount;
    }
}
