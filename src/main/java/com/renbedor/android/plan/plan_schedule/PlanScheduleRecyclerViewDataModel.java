/*
 * Holds the text shown by one row of the schedule list, with a branch id getter that never returns
 * null or an empty string.
 */
package com.renbedor.android.plan.plan_schedule;

public class PlanScheduleRecyclerViewDataModel {
    public String mBranchId;
    public String mBranchName;
    public String mBranchCode;
    public String mVisitStatus;
    /**
     * A filter such as Today, Tomorrow, This week or This month; the adapter picks its time
     * display and visit query from it.
     */
    public String mWhereDate;
    public String mScheduleTime;

    public PlanScheduleRecyclerViewDataModel(String mBranchId, String mBranchName, String mBranchCode, String mVisitStatus, String mWhereDate, String mScheduleTime) {
        this.mBranchId = mBranchId;
        this.mBranchName = mBranchName;
        this.mBranchCode = mBranchCode;
        this.mVisitStatus = mVisitStatus;
        this.mWhereDate = mWhereDate;
        this.mScheduleTime = mScheduleTime;
    }

    public String getmBranchId() {

        // A null or empty id becomes -1, so callers that parse it as an integer get a number
        // instead of an exception.
        if (mBranchId!= null && !mBranchId.equalsIgnoreCase(""))
            return mBranchId;
        else return "-1";
    }

    public String getmBranchName() {
        return mBranchName;
    }

    public String getmBranchCode() {
        return mBranchCode;
    }

    public String getmVisitStatus() {
        return mVisitStatus;
    }

    public String getmWhereDate() {
        return mWhereDate;
    }

    public String getmScheduleTime() {
        return mScheduleTime;
    }
}
