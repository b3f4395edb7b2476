/*
 * Loads one summary row of van target and van sales for a branch and a chosen time frame, off the
 * main thread. onPreExecute creates the list and a PlanSalesUtils, and doInBackground reads OGV,
 * remaining days, target and van sales and adds one PlanSalesModel for the matching frame.
 * onPostExecute then delivers the list to the listener on the main thread. On the path where
 * is8OzEnable is false, the sales target is folded into the target in one expression, so every
 * case there works on that sum.
 */
package com.renbedor.android.plan.plan_sales;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class PlanSalesVanLoadData extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    /**
     * Filled by doInBackground with at most one row and read in onPostExecute.
     */
    private List<PlanSalesModel> mList;
    private PlanSalesUtils mSalesUtils;
    /**
     * Must be one of "This month", "This week", "Tomorrow" or "Today", matched exactly. Other
     * values add no row, and null throws in the switch.
     */
    private String mTimeFrame;
    private String mBranchCode;
    private OnVanLoadDataListener mOnVanLoadDataListener;

    public interface OnVanLoadDataListener {
        void onVanLoadData(List<PlanSalesModel> dataList);
    }

    public PlanSalesVanLoadData(Context context, String timeFrame, String branchCode) {
        this.mContext = context;
        this.mTimeFrame = timeFrame;
        this.mBranchCode = branchCode;
    }

    @Override
    protected void onPreExecute() {
        mList = new ArrayList<>();
        mSalesUtils = new PlanSalesUtils(mContext);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Only the "This week" cases use these two OGV values.
        float ogVForMonth = mSalesUtils.getOgvForCurrentMonth();
        float ogVForWeek = mSalesUtils.getOgvForCurrentWeek();
        // Divisor for the monthly per-day figure; also stored unchanged on each row.
        int remaindingDays = mSalesUtils.getRemaindingDaysForSelectedTimeFrame(mTimeFrame);

        // The true flag picks the target and van sales variants, and no separate sales target is
        // read.
        if (mSalesUtils.is8OzEnable()) {
            float target = mSalesUtils.getTargetForSelectedTimeFrame(mTimeFrame,
                    mBranchCode,
                    true);
            float sales = mSalesUtils.getVanSalesForSelectedTimeFrame(mTimeFrame,
                    mBranchCode,
                    true);
            switch (mTimeFrame) {
                // Per-day remaining target, e.g. target 600, sales 300 and 5 days gives 60.
                case "This month":
                    mList.add(new PlanSalesModel(target,
                            sales,
                            computeAdjustedTarget(target, sales, remaindingDays),
                            remaindingDays));
                    break;
                case "This week":
                    // The shown target is OGV-scaled; the third value is that weekly target minus
                    // sales.
                    mList.add(new PlanSalesModel(computeWeeklyTarget(target, ogVForMonth, ogVForWeek),
                            sales,
                            computeWeeklyTarget(target, ogVForMonth, ogVForWeek) - sales,
                            remaindingDays));
                    break;
                // Sales is shown as 0 while the third value still subtracts the fetched van sales.
                case "Tomorrow":
                    mList.add(new PlanSalesModel(target,
                            0,
                            target - sales,
                            remaindingDays));
                    break;
                case "Today":
                    mList.add(new PlanSalesModel(target,
                            sales,
                            target - sales,
                            remaindingDays));
                    break;
            }
        } else {
            // The base target and sales target are summed here, e.g. 500 + 100 gives 600, which is
            // used as the target in all four cases below.
            float target = mSalesUtils.getTargetForSelectedTimeFrame(mTimeFrame,
                    mBranchCode,
                    false) + mSalesUtils.getSalesTargetForSelectedTimeFrame(mTimeFrame,
                    mBranchCode);
            float sales = mSalesUtils.getVanSalesForSelectedTimeFrame(mTimeFrame,
                    mBranchCode,
                    false);
            switch (mTimeFrame) {
                case "This month":
                    mList.add(new PlanSalesModel(target,
                            sales,
                            computeAdjustedTarget(target, sales, remaindingDays),
                            remaindingDays));
                    break;
                case "This week":
                    mList.add(new PlanSalesModel(computeWeeklyTarget(target, ogVForMonth, ogVForWeek),
                            sales,
                            computeWeeklyTarget(target, ogVForMonth, ogVForWeek) - sales,
                            remaindingDays));
                    break;
                case "Tomorrow":
                    mList.add(new PlanSalesModel(target,
                            0,
                            target - sales,
                            remaindingDays));
                    break;
                case "Today":
                    mList.add(new PlanSalesModel(target,
                            sales,
                            target - sales,
                            remaindingDays));
                    break;
            }
        }

        return null;
    }

    /**
     * Returns 0 for a NaN or infinite input or for zero or negative days. Otherwise it returns
     * (target - sales) / days, e.g. 1000 - 1300 over 3 days gives -100.
     */
    static float computeAdjustedTarget(float target, float sales, int remaindingDays) {
        if (!Float.isFinite(target) || !Float.isFinite((sales)) || remaindingDays <= 0) {
            return 0;
        }
        float computed = (target - sales) / remaindingDays;
        return Float.isFinite(computed) ? computed : 0;
    }

    // Scales the target by the week's share of the month's OGV.
    static float computeWeeklyTarget(float target, float ovMonth, float weekOv) {
        // Guards against division by zero or a negative month OGV by returning 0. E.g. target 600,
        // month OGV 30 and week OGV 10 gives 200.
        if (!Float.isFinite(target) || ovMonth <= 0 || !Float.isFinite(weekOv)) {
            return 0;
        }
        float computed = target / ovMonth * weekOv;
        return Float.isFinite(computed) ? computed : 0;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // No matching time frame means no row was added, so a zero row with one remaining day is
        // sent instead.
        if (mList.isEmpty()) {
            mList.add(new PlanSalesModel(0, 0, 0, 1));
        }

        if (mList.size() > 0) {
            // Calls the listener without a null check, so setOnVanLoadDataListener must be called
            // first.
            mOnVanLoadDataListener.onVanLoadData(mList);
        }
    }

    /**
     * Replaces any earlier listener; only the latest one receives the result.
     */
    public void setOnVanLoadDataListener(OnVanLoadDataListener onVanLoadDataListener) {
        this.mOnVanLoadDataListener = onVanLoadDataListener;
    }
}
