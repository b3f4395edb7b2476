/*
 * Looks up a branch's name and code and counts its schedules and visit logs for the current month
 * in the app's SQLite database. Each method runs one parameterized query on the database handle
 * opened in the constructor. The counting methods return the number of matching rows, 0 when none
 * match.
 */
package com.renbedor.android.plan.plan_schedule;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

public class PlanScheduledInformation {
    private Context mContext;
    private SQLiteDatabase mDb;

    public PlanScheduledInformation(Context context) {
        mContext= context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Returns an empty string when no branch has this online id; a null id is bound as the text
     * null.
     */
    public String getBranchName(String branchOnlineId){
        String returnBranchName = "";

        String sql = "SELECT name FROM branches WHERE online_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(branchOnlineId)});
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            returnBranchName= cursor.getString(0);
        }
        cursor.close();
        return returnBranchName;
    }

    public String getBranchCode(String branchOnlineId){
        String returnBranchCode = "";

        String sql = "SELECT code FROM branches WHERE online_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(branchOnlineId)});
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            returnBranchCode= cursor.getString(0);
        }
        cursor.close();
        return returnBranchCode;
    }

    /**
     * Only the month number is compared with the current date, so schedules from the same month of
     * any year are counted.
     */
    public int getTargetVisitForThisMonth (String branchOnlineId){
        int targetVisitValue = 0;

        String sql = "SELECT branch_id FROM scheduled_branches WHERE strftime('%m',scheduled_date) = STRFTIME('%m','now') AND branch_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(branchOnlineId)});
        if (cursor.getCount()>0){
            targetVisitValue = cursor.getCount();
        }
        cursor.close();

        return targetVisitValue;
    }
    /**
     * Same count, limited to schedules with so_gen_visit set to 1.
     */
    public int getTargetVisitForThisMonthWithOrderGenerating (String branchOnlineId){
        int targeValue = 0;
        String sql =
                "SELECT branch_id FROM scheduled_branches WHERE strftime('%m',scheduled_date) = STRFTIME('%m','now') " +
                        "AND so_gen_visit=1 AND branch_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(branchOnlineId)});
        if (cursor.getCount()>0){
            targeValue = cursor.getCount();
        }
        cursor.close();
        return targeValue;
    }

    public int getTargetVisitValueAsOfToday (String branchOnlineId){
        int targetVisitValue = 0;

        // Counts every log this month, so two logs on one day count as two.
        String sql = "SELECT branch_id FROM visit_location_logs WHERE STRFTIME('%m',date_logged_in) = STRFTIME('%m','now') AND branch_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(branchOnlineId)});
        if (cursor.getCount()>0){
            targetVisitValue = cursor.getCount();
        }
        cursor.close();

        return targetVisitValue;
    }

    public int getTargetVisitValueAsOfTodayUnique (String branchOnlineId){
        int targeValue = 0;

        // Grouping by date counts distinct days: logs twice on one day and once on another give 2
        // here and 3 from the method above.
        String sql = "SELECT branch_id FROM visit_location_logs WHERE STRFTIME('%m',date_logged_in) = STRFTIME('%m','now') AND branch_id=? GROUP BY date_logged_in";
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(branchOnlineId)});
        if (cursor.getCount()>0){
            targeValue = cursor.getCount();
        }
        cursor.close();
        return targeValue;
    }
}
