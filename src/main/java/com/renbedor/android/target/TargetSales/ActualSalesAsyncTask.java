/*
 * Computes a sales-target summary on a background thread and hands it to a listener on the UI
 * thread. doInBackground reads the target setting from TargetSalesUtils. For the chosen time frame
 * and branch it then fetches the target, the actual sales and the sales in the other measure. From
 * these it derives the percentage achieved and the amount needed per remaining selling day, and
 * packs everything into a TargetSalesModel. It attaches a breakdown for every time frame except
 * Month. The branch's schedule count comes straight from scheduled_branches, filtered by a date
 * condition built from the same time frame string.
 */
package com.renbedor.android.target.TargetSales;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.plan.plan_sales.PlanSalesUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

public class ActualSalesAsyncTask extends AsyncTask<Void, Void, Void>{
    Context mContext;
    TargetSalesUtils mTargetSalesUtils;
    TargetSalesModel mTargetSalesModel;
    ActualSalesAsyncTaskListener mActualSalesAsyncTaskListener;
    String mTimeFrame;
    String mView;
    private boolean is8OzEnable;
    private SQLiteDatabase mDb;
    private PlanSalesUtils mSalesUtils;
    Visit mVisit;
    public ActualSalesAsyncTask(Context context, String timeFrame, String view, ActualSalesAsyncTaskListener actualSalesAsyncTaskListener, Visit mVisit){
        mContext = context;
        mTargetSalesUtils = new TargetSalesUtils(context);
        mTimeFrame = timeFrame;
        mActualSalesAsyncTaskListener = actualSalesAsyncTaskListener;
        mView = view;
        this.mVisit = mVisit;
        mSalesUtils = new PlanSalesUtils(context);
        // Read once here and passed unchanged to every TargetSalesUtils query, so all figures in
        // one run use the same setting.
        is8OzEnable = mSalesUtils.is8OzEnable();
        mDb = RenbedorDatabase.getInstance(context).getReadableDatabase();
    }
    @Override
    protected Void doInBackground(Void... params) {
        // With no visit the branch code is the empty string, and that string is passed to every
        // query, including the branch_code filter of the schedule count.
        String branchCode = mVisit == null ? "" : mVisit.getBranchCode();

        String[] targetSetting = mTargetSalesUtils.getTargetSetting();
        int scheduleCount = getScheduleCount(branchCode);
        BigDecimal target = mTargetSalesUtils.getTarget(mTimeFrame, branchCode, targetSetting[1], is8OzEnable);

        BigDecimal actual = mTargetSalesUtils.getSales(mView, mTimeFrame, targetSetting[0], false, null, branchCode, targetSetting[1], is8OzEnable);

        // Holds sales in the measure not chosen by the setting: when the setting is "By Value"
        // this is the "Biggest Unit" figure, otherwise the "By Value" figure, so the model carries
        // both.
        BigDecimal value = targetSetting[0].equals("By Value") ?
                mTargetSalesUtils.getSales(mView, mTimeFrame, "Biggest Unit", false, null, branchCode, targetSetting[1], is8OzEnable) :
                mTargetSalesUtils.getSales(mView, mTimeFrame, "By Value", false, null, branchCode, targetSetting[1], is8OzEnable);

        float performance = 0;
        // A zero or negative target leaves performance at 0 instead of dividing. Example: actual
        // 450, target 600 gives 0.75 × 10 × 10 = 75.0.
        if(target.floatValue() > 0){
            performance = (actual.divide(target,10, RoundingMode.HALF_UP)).multiply(BigDecimal.TEN).multiply(BigDecimal.TEN).floatValue();
        }

        int[] SELLING_DAYS = mTargetSalesUtils.getSellingDays(mTimeFrame);
        int totalSellingDays = SELLING_DAYS[0];
        int sellingDaysLeft = SELLING_DAYS[1];
        // The shortfall is target minus actual. It is zero when no selling days remain or when
        // actual already meets the target; otherwise the shortfall is divided by the days left at
        // 2 decimals, half-up. Example: target 1000, actual 400, 12 days left gives 600 / 12 =
        // 50.00.
        BigDecimal minSalesPerDayToHitTarget = sellingDaysLeft > 0 ? (target.subtract(actual).compareTo(BigDecimal.ZERO) == -1 ||
                target.subtract(actual).compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : target.subtract(actual).divide(new BigDecimal(sellingDaysLeft), 2, RoundingMode.HALF_UP)) : BigDecimal.ZERO;

        mTargetSalesModel = new TargetSalesModel(
                target,
                actual,
                value,
                performance,
                totalSellingDays,
                sellingDaysLeft,
                minSalesPerDayToHitTarget,
                targetSetting[0],
                mTargetSalesUtils.getCurrentMonth(),
                scheduleCount
        );

        // For Month no breakdown is set, so getmBreakdown on the model returns null for that time
        // frame.
        if(!mTimeFrame.equals("Month")){
            mTargetSalesModel.setmBreakdown(mTargetSalesUtils.getBreakDown(mView, mTimeFrame, targetSetting[0], branchCode, targetSetting[1], is8OzEnable));
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the UI thread after doInBackground, so the listener always receives the fully
        // built model.
        mActualSalesAsyncTaskListener.onActualSalesComputation(mTargetSalesModel);
    }

    private int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH);
    }
    /**
     * Calendar.MONTH is zero-based, so currMonth 4 (May) falls under 6 and yields '04','05','06'.
     * The quoted two-digit strings match what STRFTIME('%m') returns.
     */
    private String getMonthsOfCurrentQuarter(){
        int currMonth = getCurrentMonth();
        if(currMonth<3)
            return "'01','02','03'";
        else if(currMonth<6)
            return "'04','05','06'";
        else if(currMonth<9)
            return "'07','08','09'";
        else
            return "'10','11','12'";
    }

    private String getMonthsOfCurrentSemester(){
        int currMonth = getCurrentMonth();
        if(currMonth<6)
            return "'01','02','03','04','05','06'";
        else
            return "'07','08','09','10','11','12'";
    }

    /**
     * Returns a clause that starts with WHERE, which lets callers append further conditions with
     * AND.
     */
    private String timeConditionBuilder(String table){
        switch (mTimeFrame) {
            case "Month":
                // Runs from the first to the last day of the current month. 'now' is taken in local
                // time, matching the month lists below, which come from the device's local Calendar.
                return " WHERE DATE(" + table + ")BETWEEN DATE('now','localtime','start of month') AND DATE('now','localtime','start of month','+1 month','-1 day')";
            // Matches the column's month against the current quarter and its year against the
            // current local year, so the same quarter of earlier years is excluded.
            case "Quarter":
                return " WHERE STRFTIME('%m'," + table + ")IN (" + getMonthsOfCurrentQuarter() + ")"+" AND STRFTIME('%Y'," + table + ") = STRFTIME('%Y','now','localtime')";
            case "Semester":
                return " WHERE STRFTIME('%m'," + table + ")IN (" + getMonthsOfCurrentSemester() + ")"+" AND STRFTIME('%Y'," + table + ") = STRFTIME('%Y','now','localtime')";
            case "Year":
                return " WHERE STRFTIME('%Y'," + table + ") = STRFTIME('%Y','now','localtime')";
        }
        return null;
    }

    /**
     * Counts scheduled_branches rows in the period for one branch, with the branch code bound as a
     * parameter. The cursor is closed on both paths, and 0 is returned when no row comes back.
     */
    private int getScheduleCount(String branchCode){
        String query = "SELECT count(*) FROM scheduled_branches"
                +timeConditionBuilder("scheduled_branches.scheduled_date")
                +" AND branch_code =? ";

        Cursor cursor = mDb.rawQuery(query, new String[]{branchCode});

        if(cursor.moveToFirst()){
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }

        cursor.close();
        return 0;
    }

    /**
     * Callback through which the finished model reaches the caller on the UI thread.
     */
    public interface ActualSalesAsyncTaskListener{
        void onActualSalesComputation(TargetSalesModel targetSalesModel);
    }
}
