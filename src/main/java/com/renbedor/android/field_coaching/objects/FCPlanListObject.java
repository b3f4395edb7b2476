/*
 * Describes one row of a plan screen, either a branch schedule entry or a product target line,
 * filled by whichever constructor matches the data at hand. Fields that a constructor does not set
 * keep their Java defaults: null for strings and zero for numbers. Three sublists hold per-row
 * detail, branch schedules and images taken, and they start empty rather than null.
 */
package com.renbedor.android.field_coaching.objects;

import com.renbedor.android.field_coaching.plan.plan_schedule.PlanScheduleRecyclerViewDataModel;

import java.util.ArrayList;
import java.util.List;

public class FCPlanListObject extends FCGeneralObject {

    public String mBranchId, mBranchName, mBranchCode, mScheduleTime, mWhereDate, mVisitStatus;
    public String mItemCode, mProductName;
    public float mTarget;
    public float mSales;
    public float mAdjustedTarget;
    public int mRemaindingDays;
    public int mIfVisited;
    public int mTargetVisitForThisMonth;
    public int mTargetVisitValueAsOfToday;
    public int mTargetVisitValueAsOfTodayUnique;
    public int mTargetOrderGeneratingVisitForThisMonth;
    public String scheduledDate;
    public List<FCPlanSubListObject> mFCPlanObjectSubList = new ArrayList<>();
    public List<FCPlanSubListObject> mFCPlanObjectSubListForBranchSchedules = new ArrayList<>();
    public List<FCPlanSubListObject> mFCPlanObjectSubListForImagesTaken = new ArrayList<>();

    /**
     * Copies the branch id, name, code, visit status, date and time from a schedule view model;
     * ifVisited stays 0 and the sublists stay empty.
     */
    public FCPlanListObject(PlanScheduleRecyclerViewDataModel scheduleRecyclerViewModelClass)
    {
        mBranchId = scheduleRecyclerViewModelClass.mBranchId;
        mBranchName = scheduleRecyclerViewModelClass.mBranchName;
        mBranchCode = scheduleRecyclerViewModelClass.mBranchCode;
        mVisitStatus = scheduleRecyclerViewModelClass.mVisitStatus;
        mWhereDate = scheduleRecyclerViewModelClass.mWhereDate;
        mScheduleTime = scheduleRecyclerViewModelClass.mScheduleTime;
    }

    public FCPlanListObject(String productName, String itemCode, float target, float sales, float adjustedTarget) {
        mProductName = productName;
        mItemCode = itemCode;
        mTarget = target;
        mSales = sales;
        mAdjustedTarget = adjustedTarget;
    }

    /**
     * The type of the fourth argument picks the overload: an int lands in mIfVisited here, while a
     * String selects the next constructor and lands in mVisitStatus.
     */
    public FCPlanListObject(String branchId, String branchName, String branchCode,
                            int ifVisited, String whereDate, String scheduleTime)
    {
        mBranchId = branchId;
        mBranchName = branchName;
        mBranchCode = branchCode;
        mScheduleTime = scheduleTime;
        mIfVisited = ifVisited;
        mWhereDate = whereDate;
    }

    public FCPlanListObject(String branchId, String branchName, String branchCode,
                            String visitStatus, String whereDate, String scheduleTime)
    {
        mBranchId = branchId;
        mBranchName = branchName;
        mBranchCode = branchCode;
        mScheduleTime = scheduleTime;
        mVisitStatus = visitStatus;
        mWhereDate = whereDate;
    }

    /**
     * The single argument is stored in scheduledDate, not in mBranchCode; every other field keeps
     * its default.
     */
    public FCPlanListObject(String branchCode)
    {
        scheduledDate = branchCode;
    }

    public FCPlanListObject()
    {

    }

    /**
     * Summary figures with no product; remainingDays is stored in mRemaindingDays.
     */
    public FCPlanListObject(float target, float sales, float adjustedTarget, int remainingDays) {
        mTarget = target;
        mSales = sales;
        mAdjustedTarget = adjustedTarget;
        mRemaindingDays = remainingDays;
    }
}
