/*
 * Holds one seller's monthly dashboard figures and turns them into whole-number percentages and
 * display strings. Callers fill the fields through the public setters, then read results through
 * the protected getters. A field never set stays 0, so the guarded ratio getters return 0 instead
 * of dividing by zero. Most ratios go through toPercentage, which truncates rather than rounds.
 */
package com.renbedor.android.seller_dashboard;

import com.renbedor.android.util.StringUtils;

public class SellerDashboardObject {

    private double mFirstDayOfMonth;
    private double mCurrentDayOfMonth;
    private double mTargetVisit;
    private double mVisitedBranch;
    private double mVisitWithSales;
    private double mSales;
    private double mTargetSales;
    private double mTargetIsee;
    private double mActualIsee;
    private int mAssignedBranch;
    private int mL4LBranch;
    private double mDoi;
    /**
     * Starts empty, so getLocation returns "" rather than null until setLocation is called.
     */
    private String mLocation = "";
    private double mTotalReturns;

    /**
     * Ratio of mFirstDayOfMonth to mCurrentDayOfMonth as a percentage; for example, 1 and 4 give
     * 25.
     */
    protected int getElapsedTimePercentage() {
        return  toPercentage(mFirstDayOfMonth / mCurrentDayOfMonth );
    }

    protected String getSales() {
        return StringUtils.moneyFormatter(mSales);
    }

    protected String getTargetSales() {
        return StringUtils.moneyFormatter(mTargetSales);
    }

    protected int getGrossSalesPercentage() {
        // A zero target returns 0. Sales of 750 against a target of 1000 give 75, and sales above
        // target give values over 100.
        if(mTargetSales == 0) return 0;
        return toPercentage(mSales / mTargetSales);
    }

    protected int getCoveragePercentage() {
        if(mTargetVisit == 0) return 0;
        // Same arithmetic as toPercentage, written inline: 7 visited of 9 targeted is 77.7,
        // truncated to 77.
        return (int) ((mVisitedBranch / mTargetVisit) * 100);
    }

    protected int getProductivityPercentage() {
        if(mTargetVisit == 0) return 0;
        return toPercentage(mVisitWithSales / mTargetVisit);
    }

    protected int getISeePercentage() {
        if(mTargetIsee == 0) return 0;
        return toPercentage(mActualIsee / mTargetIsee);
    }

    protected String getTargetVisit() {
        // The cast truncates, so a target of 12.9 is shown as "12".
        return String.valueOf((int) mTargetVisit);
    }

    protected String getTargetIsee() {
        return String.valueOf((int) mTargetIsee);
    }

    protected String getL4lTarget() {
        return String.valueOf(mAssignedBranch);
    }

    protected int getL4lPercentage() {
        // With no assigned branches the result is 0.
        if(mAssignedBranch == 0) return toPercentage(0d);

        // The double cast avoids integer division: 3 of 4 branches gives 75 instead of 0.
        return toPercentage((double) mL4LBranch / mAssignedBranch);
    }

    protected String getDoi() {
        return StringUtils.moneyFormatter(mDoi);
    }

    protected String getLocation() {
        return mLocation;
    }

    protected int getNetSales() {
        if(mTargetSales == 0) return 0;
        // Returns a percentage of target after subtracting returns. Sales of 900, returns of 100
        // and a target of 1000 give 80. Returns larger than sales give a negative result.
        return toPercentage((mSales - mTotalReturns) / mTargetSales);
    }

    /*-----------------------------------------------------------------
                                    Setters
    -----------------------------------------------------------------*/

    public void setFirstDayOfMonth(double mFirstDayOfMonth) {
        this.mFirstDayOfMonth = mFirstDayOfMonth;
    }

    public void setCurrentDayOfMonth(double mCurrentDayOfMonth) {
        this.mCurrentDayOfMonth = mCurrentDayOfMonth;
    }

    public void setTargetVisit(double mTargetVisit) {
        this.mTargetVisit = mTargetVisit;
    }

    public void setVisitedBranch(double mVisitedBranch) {
        this.mVisitedBranch = mVisitedBranch;
    }

    public void setVisitWithSales(double mVisitWithSales) {
        this.mVisitWithSales = mVisitWithSales;
    }

    public void setSales(double mSales) {
        this.mSales = mSales;
    }

    public void setTargetSales(double mTargetSales) {
        this.mTargetSales = mTargetSales;
    }

    public void setTargetIsee(double mTargetIsee) {
        this.mTargetIsee = mTargetIsee;
    }

    public void setActualIsee(double mActualIsee) {
        this.mActualIsee = mActualIsee;
    }

    public void setAssignedBranch(int mAssignedBranch) {
        this.mAssignedBranch = mAssignedBranch;
    }

    public void setL4LBranch(int mL4LBranch) {
        this.mL4LBranch = mL4LBranch;
    }

    public void setDoi(double mDoi) {
        this.mDoi = mDoi;
    }

    public void setLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public void setTotalReturns(double mTotalReturns) {
        this.mTotalReturns = mTotalReturns;
    }

    /*-----------------------------------------------------------------
                                    Converts
    -----------------------------------------------------------------*/

    private int toPercentage(double value){
        // The int cast truncates toward zero, so 0.678 becomes 67 and -0.125 becomes -12. Results
        // beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN becomes 0.
        return (int) (value * 100);
    }
}
