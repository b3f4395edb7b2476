/*
 * Holds one account's aging figures: tax rate, four day-range buckets, current amount, credit
 * line, bounced checks, oldest AR and total. AgingReportMain reads the package-private fields
 * directly, and the setters fill them. It is Serializable so a loaded list can go into the saved
 * state bundle.
 */
package com.renbedor.android.aging_report;

import java.io.Serializable;

public class AgingReportObject implements Serializable{
    public AgingReportObject() {
    }

    /**
     * Key under which a reason and remarks are saved for this record.
     */
    String uniqueId;
    String onlineId = "";
    String accountCode = "";
    String accountName = "";
    double taxRate;
    double amount1_30;
    double amount31_60;
    double amount61_90;
    double amount91_over;
    /**
     * Stays -1 unless setOldestAr is called, and the table then shows -1.
     */
    int oldestAr = -1;
    double current;
    double availableCreditLine;
    int bounceChecked;
        double totalArAmount;

    public void setOnlineID(String onlineId) { this.onlineId = onlineId; }
    public void setUniqueID(String uniqueId) { this.uniqueId = uniqueId; }
    public void setAccountCode(String accountCode) { this.accountCode = accountCode; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public void setCurrent(double current) { this.current = current; }
    public void setAmount1to30(double amount) { this.amount1_30 = amount; }
    public void setAmount31to60(double amount) { this.amount31_60 = amount; }
    public void setAmount61to90(double amount) { this.amount61_90 = amount; }
    public void setAmount91OVER(double amount) { this.amount91_over = amount; }
    public void setTotalARAmount(double totalArAmount) { this.totalArAmount = totalArAmount; }
    public void setAvailableCreditLine(double availableCreditLine) { this.availableCreditLine = availableCreditLine; }
    public void setTaxRate(double taxRate) { this.taxRate = taxRate; }
    public void setBounceChecked(int bounceChecked) { this.bounceChecked = bounceChecked; }
    public void setOldestAr(int oldestAr) { this.oldestAr = oldestAr; }
}
