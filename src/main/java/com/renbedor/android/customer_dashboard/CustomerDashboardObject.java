/*
 * Holds the figures for one branch's dashboard and turns them into display values. Setters fill it
 * and getters read it. Money amounts pass through StringUtils.moneyFormatter, whole figures
 * through noDecimalFormatter, and ratios through toPercentage, which scales by 100 and truncates.
 * No ratio getter checks its divisor, so callers test for a positive target first, as the
 * dashboard screen does for iSee.
 */
package com.renbedor.android.customer_dashboard;

import com.renbedor.android.util.StringUtils;

/**
 * All numeric fields start at 0 until a setter runs, so a ratio getter called before loading
 * divides 0 by 0.
 */
public class CustomerDashboardObject {
    private int frequency = 0;
    private double averageSalesP3 = 0;
    private double totalSalesOfTheMonth = 0;
    private double numberOfVisitsForTheMonth = 0;
    
    private String branchName;
    private String branchCode;
    /**
     * The screen tests branchTarget with > 0 to choose between percentages and "No target set".
     * grossSalesAchieved is stored as a finished figure rather than derived from mSales and
     * mTargetSales.
     */
    private double
            // first day of the month
            mFirstDayOfMonth,
            
            // current day of the month
            mCurrentDayOfMonth,
            
            // target visit count
            mTargetVisit,
            
            // visited branch count
            mVisitedBranch,
            
            // visits with sales
            mVisitWithSales,
            
            // gross sales
            mSales, mTargetSales,
            
            // target and actual isee
            mTargetIsee, mActualIsee,
            
            // doi
            mDoi, branchTarget = 0, grossSalesAchieved = 0;
    
    /**
     * These counts are ints; getL4lPercentage casts one to double before dividing.
     */
    private int
            // assigned branch
            mAssignedBranch,
            
            // like-for-like branch
            mL4LBranch;
    
    /**
     * Drives both the like-for-like text and the like-for-like bar on the screen.
     */
    private boolean isL4L = false;
    private double totalBranchReturns = 0;
    private double netSales = 0;
    private double inventoryValue = 0;
    private double offTake = 0;
    
    /**
     * Divides mFirstDayOfMonth by mCurrentDayOfMonth: 12 and 30 give 0.4 and so 40. A divisor of 0
     * gives Infinity, or NaN for 0/0, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    protected int getElapsedTimePercentage() {
        return toPercentage(mFirstDayOfMonth / mCurrentDayOfMonth);
    }
    
    protected String getSales() {
        return StringUtils.moneyFormatter(mSales);
    }
    
    protected double getRawSales() {
        return mSales;
    }
    
    protected String getTargetSales() {
        return StringUtils.moneyFormatter(mTargetSales);
    }
    
    protected double getRawTargetSales() {
        return mTargetSales;
    }
    
    protected double getRawTargetIsee() {
        return mTargetIsee;
    }
    
    /**
     * Follows the same pattern: sales of 45,000 against a target of 60,000 give 0.75 and so 75.
     */
    protected int getGrossSalesPercentage() {
        return toPercentage(mSales / mTargetSales);
    }
    
    protected int getISeePercentage() {
        return toPercentage(mActualIsee / mTargetIsee);
    }
    
    /**
     * The (int) cast truncates toward zero, so a target of 12.9 visits prints as "12".
     */
    protected String getTargetVisit() {
        return String.valueOf((int) mTargetVisit);
    }
    
    protected String getTargetIsee() {
        return String.valueOf((int) mTargetIsee);
    }
    
    protected String getL4lTarget() {
        return String.valueOf(mAssignedBranch);
    }
    
    /**
     * The cast to double avoids int division: 3 of 4 branches gives 0.75 and so 75, where 3 / 4 in
     * int would be 0. With 0 assigned branches, 0/0 gives NaN and so 0.
     */
    protected int getL4lPercentage() {
        return toPercentage((double) mL4LBranch / mAssignedBranch);
    }
    
    protected String getDoi() {
        return StringUtils.moneyFormatter(mDoi);
    }
    
    /**
     * The cast truncates toward zero rather than rounding: 0.756 becomes 75.6 and then 75, and
     * -0.019 becomes -1.9 and then -1.
     */
    private int toPercentage(double vd) {
        return (int) (vd * 100d);
    }
    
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
    
    /**
     * A positive value is what lets the screen draw the iSee bar from getISeePercentage.
     */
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
    
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
    
    public int getFrequency() {
        return frequency;
    }
    
    public double getTotalSalesOfTheMonth() {
        return totalSalesOfTheMonth;
    }
    
    public void setTotalSalesOfTheMonth(double totalSalesOfTheMonth) {
        this.totalSalesOfTheMonth = totalSalesOfTheMonth;
    }
    
    public double getNumberOfVisitsForTheMonth() {
        return numberOfVisitsForTheMonth;
    }
    
    public void setNumberOfVisitsForTheMonth(double numberOfVisitsForTheMonth) {
        this.numberOfVisitsForTheMonth = numberOfVisitsForTheMonth;
    }
    
    public String getAverageSalesP3() {
        return StringUtils.moneyFormatter(averageSalesP3);
    }
    
    public void setAverageSalesP3(double averageSalesP3) {
        this.averageSalesP3 = averageSalesP3;
    }
    
    //Getter Setter
    public String getGrossSalesAchieved() {
        // The screen appends "%" to this string and, when the branch target is positive, parses it
        // with Integer.parseInt for the gross sales bar.
        return StringUtils.noDecimalFormatter(grossSalesAchieved);
    }
    
    public void setGrossSalesAchieved(double grossSalesAchieved) {
        this.grossSalesAchieved = grossSalesAchieved;
    }
    
    public double getBranchTarget() {
        return branchTarget;
    }
    
    public String getBranchTargetInMoneyFormat() {
        return StringUtils.moneyFormatter(branchTarget);
    }
    
    /**
     * Any value above 0 switches the screen from "No target set" to the achieved percentages.
     */
    public void setBranchTarget(double branchTarget) {
        this.branchTarget = branchTarget;
    }
    
    public boolean isL4L() {
        return isL4L;
    }
    
    public void setL4L(boolean l4L) {
        isL4L = l4L;
    }
    
    public double getTotalBranchReturns() {
        return totalBranchReturns;
    }
    
    public void setTotalBranchReturns(double totalBranchReturns) {
        this.totalBranchReturns = totalBranchReturns;
    }
    
    public double getNetSales() {
        return netSales;
    }
    
    public void setNetSales(double netSales) {
        this.netSales = netSales;
    }
    
    /**
     * Formats netSales itself, with no division by a target; the screen parses the result as the
     * net sales bar's percentage.
     */
    public String getNetSalesPercentage() {
        return StringUtils.noDecimalFormatter(netSales);
    }
    
    public double getInventoryValue() {
        return inventoryValue;
    }
    
    public String getInventoryValueMoneyFormat() {
        return StringUtils.moneyFormatter(inventoryValue);
    }
    
    public void setInventoryValue(double inventoryValue) {
        this.inventoryValue = inventoryValue;
    }
    
    public double getOffTake() {
        return offTake;
    }
    
    public String getOffTakeMoneyFormat() {
        return StringUtils.moneyFormatter(offTake);
    }
    
    public void setOffTake(double offTake) {
        this.offTake = offTake;
    }
    
    /**
     * Stores only the branch name and code; every number keeps its default of 0, and isL4L stays
     * false, until a setter runs.
     */
    public CustomerDashboardObject(String branchName, String branchCode) {
        this.branchName = branchName;
        this.branchCode = branchCode;
    }
}
