package com.renbedor.android.aging_report;

import java.io.Serializable;

/**
 * Serializable so loaded rows can be put in the saved instance state.
 */
public class AgingReportObject implements Serializable{
    public AgingReportObject() {
    }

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
     * Stays -1 when never set, and is then shown as "-1".
     */
    int oldestAr = -1;
    double current;
    double availableCreditLine;
    int bounceChecked;
    double totalArAmount;
}
