/*
 * Computes schedule and visit statistics for one time frame on a background thread, with no branch
 * filter, and hands a TargetScheduleModel to a listener on the UI thread. doInBackground counts
 * scheduled branches, scheduled and unscheduled visit logs, and distinct visits that have a van
 * transaction or a booking order. It then turns these counts into three percentages. Every query
 * shares the readable database and the time frame set in the constructor, and builds its date
 * filter through timeConditionBuilder.
 */
package com.renbedor.android.target.TargetSchedule;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class ScheduleStatsAsyncTask extends AsyncTask<Void, Void, Void>{

    /**
     * Counts every scheduled_branches row in the period across all branches.
     */
    private int getScheduleCount(){
        String query = "SELECT count(*) FROM scheduled_branches"
                +timeConditionBuilder("scheduled_branches.scheduled_date");

        Cursor cursor = mDb.rawQuery(query, null);

        if(cursor.moveToFirst()){
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }

        cursor.close();
        return 0;
    }

    /**
     * "Scheduled Visit" selects logs with is_scheduled = 1; any other string selects is_scheduled
     * = 0.
     */
    private int getVisits(String visitType){
        String query = visitType.equals("Scheduled Visit") ? "SELECT count(*) FROM visit_location_logs"
                +timeConditionBuilder("visit_location_logs.date_logged_in")
                +" AND is_scheduled = 1" :
                "SELECT count(*) FROM visit_location_logs"
                +timeConditionBuilder("visit_location_logs.date_logged_in")
                +" AND is_scheduled = 0";

        Cursor cursor = mDb.rawQuery(query, null);

        if(cursor.moveToFirst()){
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }

        cursor.close();
        return 0;
    }

    /**
     * A visit counts once if it appears in either join. The Set merges both result lists, so
     * visits with several transactions, or with both kinds, are not double counted. Example: van
     * rows A, A, B and booking rows B, C give the set {A, B, C}, size 3.
     */
    private int getVisitsWithSales(){

        Set<String> visitNumbers = new HashSet<>();

        String query = "SELECT visit_location_logs.visit_number FROM visit_location_logs "
                +"JOIN van_account_transactions "
                +" ON van_account_transactions.visit_id = visit_location_logs.visit_number"
                +timeConditionBuilder("visit_location_logs.date_logged_in");

        Cursor cursor = mDb.rawQuery(query, null);

        if(cursor.moveToFirst()){
            do {
                visitNumbers.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();

        // Reuses the same variables for the booking-order join; the first cursor is already
        // closed.
        query = "SELECT visit_location_logs.visit_number FROM visit_location_logs "
                +"JOIN booking_account_order_informations "
                +" ON booking_account_order_informations.visit_number = visit_location_logs.visit_number"
                +timeConditionBuilder("visit_location_logs.date_logged_in");

        cursor = mDb.rawQuery(query, null);

        if(cursor.moveToFirst()){
            do {
                visitNumbers.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return visitNumbers.size();
    }

    private TargetScheduleModel mTargetScheduleModel;
    private ScheduleStatsAsyncTaskListener mScheduleStatsAsyncTaskListener;
    private SQLiteDatabase mDb;
    String mTimeFrame;

    public ScheduleStatsAsyncTask(Context context, ScheduleStatsAsyncTaskListener scheduleStatsAsyncTaskListener, String timeFrame){
        mScheduleStatsAsyncTaskListener = scheduleStatsAsyncTaskListener;
        mDb = RenbedorDatabase.getInstance(context).getReadableDatabase();
        mTimeFrame = timeFrame;
    }

    @Override
    protected Void doInBackground(Void... strings) {
        int scheduleCount = getScheduleCount();
        int scheduledVisits = getVisits("Scheduled Visit");
        int unscheduledVisits = getVisits("Unscheduled Visit");
        int totalVisits = scheduledVisits+unscheduledVisits;
        int visitsWithSales = getVisitsWithSales();

        // The casts to float keep the division from truncating to 0, and each zero denominator
        // yields 0. Example: 20 schedules, 15 scheduled and 5 unscheduled visits give 75% and 25%;
        // 8 of the 20 total visits having sales gives 40%.
        mTargetScheduleModel = new TargetScheduleModel(
                scheduleCount > 0 ? (((float)scheduledVisits/(float)scheduleCount)*100) : 0,
                scheduleCount > 0 ? (((float)unscheduledVisits/(float)scheduleCount)*100) : 0,
                totalVisits > 0 ? (((float)visitsWithSales/(float)totalVisits)*100) : 0,
                scheduleCount,
                scheduledVisits,
                unscheduledVisits,
                totalVisits,
                visitsWithSales
        );

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Called on the UI thread once all counts are ready.
        mScheduleStatsAsyncTaskListener.onScheduleStatsComputation(mTargetScheduleModel);
    }

    private int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH);
    }
    /**
     * Zero-based Calendar.MONTH is mapped to the quoted two-digit months that STRFTIME('%m')
     * returns.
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
     * Begins with WHERE so callers can append AND conditions; the year is compared in local time.
     */
    private String timeConditionBuilder(String table){
        switch (mTimeFrame) {
            case "Month":
                return " WHERE DATE(" + table + ")BETWEEN DATE('now','localtime','start of month') AND DATE('now','localtime','start of month','+1 month','-1 day')";
            case "Quarter":
                return " WHERE STRFTIME('%m'," + table + ")IN (" + getMonthsOfCurrentQuarter() + ")"+" AND STRFTIME('%Y'," + table + ") = STRFTIME('%Y','now','localtime')";
            case "Semester":
                return " WHERE STRFTIME('%m'," + table + ")IN (" + getMonthsOfCurrentSemester() + ")"+" AND STRFTIME('%Y'," + table + ") = STRFTIME('%Y','now','localtime')";
            case "Year":
                return " WHERE STRFTIME('%Y'," + table + ") = STRFTIME('%Y','now','localtime')";
        }
        return null;
    }

    public interface ScheduleStatsAsyncTaskListener{
        void onScheduleStatsComputation(TargetScheduleModel targetScheduleModel);
    }
}
