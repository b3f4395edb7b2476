/*
 * Looks up a branch code and builds a Visit from the first of three local sources that has it: the
 * branches table with its account, today's schedule, visit logs and classification; then
 * quickmap_table; then quick_map_potential_accounts. Each path adds the stored user id and the
 * decrypted username from the same preferences file. The two fallback paths mark the visit as
 * potential and fetch today's schedule through setupVisitScheduleDetails, because their rows carry
 * no schedule columns. Null is returned when no source matches.
 */
package com.renbedor.android.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.util.AesHelper;

public class DbModelOfVisit {

    public static Visit getVisit(Context context, String branchCode){
        SharedPreferences sp = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();
        // The getters below read columns by position, so the select order must stay in step with
        // them. The visited subquery is NULL unless a location log for this branch logged out
        // today, and getInt reads NULL as 0. Today is the local date.
        Cursor cursor = db.rawQuery("SELECT a.online_id,a.name,a.code,a.status,b.online_id,b.code,b.name,c.scheduled_date,c.time,c.schedule_reference_id,(SELECT 1 FROM visit_location_logs AS d WHERE d.branch_id = a.online_id AND d.date_logged_out = date('now','localtime')) AS visited ," +
                "e.online_id,e.classification,b.account_code_2,e.classification_code,e.classification_group_code " +
                "FROM branches " +
                "AS a JOIN client_accounts " +
                "AS b ON a.client_account_code = b.code " +
                "LEFT JOIN scheduled_branches " +
                "AS c ON c.branch_code = a.code AND c.scheduled_date = date('now','localtime') " +
                "LEFT JOIN account_classifications e  ON (b.account_classification_id= e.online_id OR  b.account_classification_code= e.classification_code) " +
                " WHERE a.code = ? LIMIT 1", new String[] {branchCode});
        // The query's LIMIT 1 keeps only the first row when the classification join, which matches
        // on id or code, or the schedule join yields several rows.
        if(cursor.moveToFirst()){
            Visit v = new Visit();
            v.setBranchId(cursor.getInt(0));
            v.setBranchName(cursor.getString(1));
            v.setBranchCode(cursor.getString(2));
            v.setStatus(cursor.getInt(3));
            v.setAccountId(cursor.getInt(4));
            v.setAccountCode(cursor.getString(5));
            v.setAccountName(cursor.getString(6));
            // Scheduled only when the left join found a row for today; without one, the date, time
            // and reference id are all null.
            v.setScheduled(cursor.getString(7) != null);
            v.setScheduleDate(cursor.getString(7));
            v.setScheduleTime(cursor.getString(8));
            v.setScheduleReferenceId(cursor.getString(9));
            v.setVisited(cursor.getInt(10) == 1);
            v.setAccountClassificationId(cursor.getInt(11));
            v.setAccountClassificationName(cursor.getString(12));
            v.setAccountCode2(cursor.getString(13));
            v.setAccountClassificationCode(cursor.getString(14));
            v.setAccountClassificationGroupCode(cursor.getString(15));
            // The user id defaults to -1 when none is stored.
            v.setUserId(sp.getInt("user_id", -1));
            v.setUserName(AesHelper.decrypt(sp.getString("username", "")));
            cursor.close();
            return v;
        }
        cursor.close();

        // First fallback; columns are read by name, so this SELECT * does not depend on column
        // order.
        cursor = db.rawQuery("SELECT * FROM quickmap_table WHERE branch_code = ?", new String[]{branchCode});
        try {
        if(cursor.moveToFirst()){
            Visit visit = new Visit();

            visit.setBranchId(cursor.getInt(cursor.getColumnIndex("branch_id")));
            visit.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
            visit.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
            visit.setAccountCode(cursor.getString(cursor.getColumnIndex("account_code")));
            visit.setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));
            // The classification id is read as text and parsed; a null or non-numeric value throws
            // NumberFormatException, and the finally below still closes the cursor.
            visit.setAccountClassificationId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("account_classification_id"))));
            visit.setAccountClassificationName(cursor.getString(cursor.getColumnIndex("account_classification")));
            // Potential is set only on the fallback paths; the branches path leaves it at whatever
            // Visit defaults to.
            visit.setPotential(1);
            visit.setUserId(sp.getInt("user_id",-1));
            visit.setUserName(AesHelper.decrypt(sp.getString("username","")));



            // Adds today's schedule, if any, by branch code, so the branch code must be set before
            // this call.
            setupVisitScheduleDetails(db, visit);

            // Returning inside try still runs the finally, which closes the cursor.
            return visit;
        }
        } finally {
            cursor.close();
        }

        // Second fallback, reached only when quickmap_table has no row; here the cursor is closed
        // explicitly on each exit rather than by a finally.
        cursor = db.rawQuery("SELECT * FROM quick_map_potential_accounts WHERE branch_code = ?", new String[]{branchCode});
        if(cursor.moveToFirst()){
            Visit visit = new Visit();
            // Branch id is forced to 0 here, unlike the quickmap path, which takes it from the
            // row.
            visit.setBranchId(0);
            visit.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
            visit.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
            visit.setAccountCode(cursor.getString(cursor.getColumnIndex("account_code")));
            visit.setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));
            visit.setAccountClassificationId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("account_classification_id"))));
            visit.setAccountClassificationName(cursor.getString(cursor.getColumnIndex("account_classification")));
            visit.setPotential(1);
            visit.setUserId(sp.getInt("user_id",-1));
            visit.setUserName(AesHelper.decrypt(sp.getString("username","")));

            setupVisitScheduleDetails(db, visit);

            cursor.close();
            return visit;
        }
        cursor.close();

        return null;
    }


    /**
     * Leaves the visit unchanged when there is no schedule row for today's local date; if several
     * exist, only the first is used.
     */
    private static void setupVisitScheduleDetails( SQLiteDatabase db,  Visit visit){
        Cursor cursor = db.rawQuery("SELECT * FROM scheduled_branches WHERE branch_code = ? " +
                " AND scheduled_date = date('now','localtime')", new String[]{visit.getBranchCode()});
        if(cursor.moveToFirst()){
            visit.setScheduled(true);
            visit.setScheduleDate(cursor.getString(cursor.getColumnIndex("scheduled_date")));
            visit.setScheduleTime(cursor.getString(cursor.getColumnIndex("time")));
            visit.setScheduleReferenceId(cursor.getString(cursor.getColumnIndex("schedule_reference_id")));
        }
        cursor.close();
    }

}
