/*
 * Computes the actual-sales summary for one timeframe and branch on a background thread and hands
 * it to a listener on the main thread. The caller creates the task, sets the listener, then
 * executes it. onPreExecute creates the result list and utilities, doInBackground reads target,
 * actual sales, OGV figures and remaining days and adds one model for the timeframe, and
 * onPostExecute passes the list on. When 8oz mode is off, the separate sales target is added to
 * the base target.
 */
package com.renbedor.android.plan.plan_sales;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class PlanSalesActualLoadData extends AsyncTask<Void, Void, Void> {

    private OnActualLoadDataListener mOnActualLoadDataListener;
    private List<PlanSalesModel> mList;
    private String mTimeFrame, mBranchCode;
    private PlanSalesUtils mSalesUtils;
    private Context mContext;

    /**
     * Scales the monthly target by this week's share of the month's OGV. For example, 3000 / 30 *
     * 7 gives 700. A month OGV of zero or less, or a non-finite input or result, returns 0.
     */
    static float computeWeeklyTarget(float monthlyTarget, float ogvForCurrentMonth, float ogvForCurrentWeek) {
        if (!Float.isFinite(monthlyTarget) || ogvForCurrentMonth <= 0f
                || !Float.isFinite(ogvForCurrentWeek)) {
            return 0f;
        }

        float weeklyTarget = (monthlyTarget / ogvForCurrentMonth) * ogvForCurrentWeek;
        return Float.isFinite(weeklyTarget) ? weeklyTarget : 0f;
    }

    /**
     * Spreads what is left to sell over the remaining days. For example, target 1000, sales 400
     * and 12 days give 50 per day. Non-finite inputs, or zero or fewer days, return 0.
     */
    static float computeAdjustedTarget(float target, float sales, int remainingDays) {
        if (!Float.isFinite(target)
                || !Float.isFinite(sales)
                || remainingDays <= 0) {
            return 0f;
        }

        float adjustedTarget = (target - sales) / remainingDays;
        return Float.isFinite(adjustedTarget) ? adjustedTarget : 0f;
    }

    public PlanSalesActualLoadData(Context context, String timeFrame, String branchCode) {
        mContext = context;
        mTimeFrame = timeFrame;
        mBranchCode = branchCode;
    }

    @Override
    protected void onPreExecute() {
        // Created here on the main thread, before doInBackground runs.
        mList = new ArrayList<>();
        mSalesUtils = new PlanSalesUtils(mContext);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        float ogvForCurrentMonth = mSalesUtils.getOgvForCurrentMonth();
        float ogvForCurrentWeek = mSalesUtils.getOgvForCurrentWeek();
        int remaindingDays = mSalesUtils.getRemaindingDaysForSelectedTimeFrame(mTimeFrame);
        float target, actual;

        if(mSalesUtils.is8OzEnable()) {
            target = mSalesUtils.getTargetForSelectedTimeFrame(mTimeFrame, mBranchCode, true);
            actual = mSalesUtils.getActualSalesForSelectedTimeFrame(mTimeFrame, mBranchCode, true);
        } else {
            target = mSalesUtils.getTargetForSelectedTimeFrame(mTimeFrame, mBranchCode, false) + mSalesUtils.getSalesTargetForSelectedTimeFrame(mTimeFrame, mBranchCode);
            actual = mSalesUtils.getActualSalesForSelectedTimeFrame(mTimeFrame, mBranchCode, false);
        }

        // An unrecognised timeframe adds nothing, and onPostExecute then supplies a zero model.
        // For Tomorrow the sales value is 0, while the third value is still target minus the
        // actual sales read above.
        switch (mTimeFrame) {
            case "Tomorrow":
                mList.add(new PlanSalesModel(target, 0f, (target - actual), remaindingDays));
                break;

            case "This week":
                //target computation
                float weeklyTargetWeek = computeWeeklyTarget(target, ogvForCurrentMonth, ogvForCurrentWeek);
                // The remainder is measured against the weekly target, not the monthly one.
                mList.add(new PlanSalesModel(weeklyTargetWeek, actual, (weeklyTargetWeek - actual), remaindingDays));
                break;

            case "This month":
                //adjusted computation
                float adjustedTarget = computeAdjustedTarget(target, actual, remaindingDays);
                mList.add(new PlanSalesModel(target, actual, adjustedTarget, remaindingDays));
                break;

            case "Today":
                mList.add(new PlanSalesModel(target, actual, (target - actual), remaindingDays));
                break;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Makes sure the listener always gets exactly one model. The listener must be set before
        // the task finishes, because it is called without a null check.
        if (mList.isEmpty()) {
            mList.add(new PlanSalesModel(0f, 0f, 0f, 1));
        }
        if(mList.size() > 0) {
            mOnActualLoadDataListener.onActualLoadData(mList);
        }
    }

    public void setOnActualLoadDataListener(OnActualLoadDataListener onActualLoadDataListener) {
        mOnActualLoadDataListener = onActualLoadDataListener;
    }

    public interface OnActualLoadDataListener {
        void onActualLoadData(List<PlanSalesModel>planSalesModels);
    }
}
