/*
 * Loads one summary row of booking target and booking sales for a branch and a chosen time frame,
 * off the main thread. onPreExecute creates the result list and a PlanSalesUtils. doInBackground
 * reads OGV, remaining days, target and booking sales through that helper and adds a single
 * PlanSalesModel for the matching time frame. onPostExecute then hands the list to the listener on
 * the main thread. When is8OzEnable is false, the sales target is added to the base target before
 * any figure is derived.
 */
package com.renbedor.android.plan.plan_sales;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PlanSalesBookingLoadData extends AsyncTask<Void, Void, Void> {

    /**
     * Kept for the task's lifetime and used only to build PlanSalesUtils in onPreExecute.
     */
    private Context mContext;
    /**
     * Created in onPreExecute and filled by doInBackground with at most one row, because each
     * switch case adds exactly one and there is no loop. It is then read in onPostExecute.
     */
    private List<PlanSalesModel> mList;
    private PlanSalesUtils mSalesUtils;
    /**
     * Matched exactly and case-sensitively against "This month", "This week", "Tomorrow" and
     * "Today". Any other value adds no row, and a null value throws when switched on.
     */
    private String mTimeFrame;
    private String mBranchCode;
    private OnBookingLoadDataListener mOnBookingLoadDataListener;

    public interface OnBookingLoadDataListener {
        void onBookingLoadData(List<PlanSalesModel> dataList);
    }

    public PlanSalesBookingLoadData(Context context, String timeFrame, String branchCode) {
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
        // Both OGV figures are read on every run but only used by the "This week" cases.
        float ogVForMonth = mSalesUtils.getOgvForCurrentMonth();
        float ogVForWeek = mSalesUtils.getOgvForCurrentWeek();
        // Used as the divisor in the monthly case and stored on every row, whatever the time
        // frame.
        int remaindingDays = mSalesUtils.getRemaindingDaysForSelectedTimeFrame(mTimeFrame);

        Log.v("PAO", "running booking load data");
        // The true flag selects which target and booking sales figures are read. The sales target
        // is never fetched on this path.
        if (mSalesUtils.is8OzEnable()) {
            float target = mSalesUtils.getTargetForSelectedTimeFrame(mTimeFrame,
                    mBranchCode, true);
            float sales = mSalesUtils.getBookingSalesForSelectedTimeFrame(mTimeFrame,
                    mBranchCode, true);
            switch (mTimeFrame) {
                // The third value spreads the remaining target over the days left, e.g. target
                // 1000, sales 400 and 3 days gives 200 per day.
                case "This month":
                    mList.add(new PlanSalesModel(target,
                            sales,
                            computeAdjustedTarget(target, sales, remaindingDays),
                            remaindingDays));
                    break;
                case "This week":
                    // The shown target is scaled by OGV, and the third value is that weekly
                    // target minus sales.
                    mList.add(new PlanSalesModel(computeWeeklyTarget(target, ogVForMonth, ogVForWeek),
                            sales,
                            computeWeeklyTarget(target, ogVForMonth, ogVForWeek) - sales,
                            remaindingDays));
                    break;
                // The sales column is set to 0 here, while the third value still subtracts the
                // fetched sales.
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
            float target = mSalesUtils.getTargetForSelectedTimeFrame(mTimeFrame,
                    mBranchCode, false);
            float salesTarget = mSalesUtils.getSalesTargetForSelectedTimeFrame(mTimeFrame,
                    mBranchCode);
            float sales = mSalesUtils.getBookingSalesForSelectedTimeFrame(mTimeFrame,
                    mBranchCode, false);
            switch (mTimeFrame) {
                case "This month":
                    // Base target plus sales target, e.g. 800 + 200 gives 1000. The other three
                    // cases build the same sum inline.
                    float finalTarget = target + salesTarget;
                    mList.add(new PlanSalesModel(finalTarget,
                            sales,
                            computeAdjustedTarget(finalTarget, sales, remaindingDays),
                            remaindingDays));
                    break;
                case "This week":
                    mList.add(new PlanSalesModel(computeWeeklyTarget(target + salesTarget, ogVForMonth, ogVForWeek),
                            sales,
                            computeWeeklyTarget(target + salesTarget, ogVForMonth, ogVForWeek) - sales,
                            remaindingDays));
                    break;
                case "Tomorrow":
                    mList.add(new PlanSalesModel((target + salesTarget),
                            0,
                            target + salesTarget - sales,
                            remaindingDays));
                    break;
                case "Today":
                    mList.add(new PlanSalesModel((target + salesTarget),
                            sales,
                            target + salesTarget - sales,
                            remaindingDays));
                    break;
            }
        }

        return null;
    }

    /**
     * Returns the amount still needed per remaining day, or 0 when target or sales is NaN or
     * infinite or no days remain. E.g. target 900, sales 1200 and 2 days gives -150, so
     * overshooting comes back negative.
     */
    static float computeAdjustedTarget(float target, float sales, int remaindingDays) {
        if (!Float.isFinite(target) || !Float.isFinite((sales)) || remaindingDays <= 0) {
            return 0;
        }
        float computed = (target - sales) / remaindingDays;
        // Maps a non-finite quotient, such as an overflow to infinity, to 0.
        return Float.isFinite(computed) ? computed : 0;
    }

    // Scales the target by the week's share of the month's OGV.
    static float computeWeeklyTarget(float target, float ovMonth, float weekOv) {
        // A month OGV of 0 or less returns 0 instead of dividing. E.g. target 1000, month OGV 20
        // and week OGV 5 gives 1000 / 20 * 5 = 250.
        if (!Float.isFinite(target) || ovMonth <= 0 || !Float.isFinite(weekOv)) {
            return 0;
        }
        float computed = target / ovMonth * weekOv;
        return Float.isFinite(computed) ? computed : 0;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // An unmatched time frame leaves the list empty, so a placeholder row of zeros with one
        // remaining day is sent instead. The listener therefore always receives exactly one row.
        if (mList.isEmpty()) {
             mList.add(new PlanSalesModel(0, 0, 0, 1));
        }

        if (mList.size() > 0) {
            // mOnBookingLoadDataListener must already be set here, since it is called without a
            // null check.
            mOnBookingLoadDataListener.onBookingLoadData(mList);
        }
    }

    /**
     * Call before the task finishes; only the last listener set is notified.
     */
    public void setOnBookingLoadDataListener(OnBookingLoadDataListener onBookingLoadDataListener) {
        this.mOnBookingLoadDataListener = onBookingLoadDataListener;
    }
}
