/*
 * Holds, in public fields set once by the constructor, the strings that describe one scheduled
 * branch visit: branch id, name and code, visit status, a date and a schedule time. No checks or
 * conversions are applied.
 */
package com.renbedor.android.field_coaching.plan.plan_schedule;

public class PlanScheduleRecyclerViewDataModel {

    public String mBranchId;
    public String mBranchName;
    public String mBranchCode;
    public String mVisitStatus;
    public String mWhereDate;
    public String mScheduleTime;

    public PlanScheduleRecyclerViewDataModel(
            String branchId,
            String branchName,
            String branchCode,
            String visitStatus,
            String whereDate,
            String scheduleTime
    ) {
        mBranchId = branchId;
        mBranchName = branchName;
        mBranchCode = branchCode;
        mVisitStatus = visitStatus;
        mWhereDate = whereDate;
        mScheduleTime = scheduleTime;
    }
}
