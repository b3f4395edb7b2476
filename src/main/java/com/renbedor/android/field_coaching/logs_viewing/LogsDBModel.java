/*
 * Pages through visit logs whose login date is today or later, 20 rows at a time, and reports how
 * many pages there are. getLogs reads one page into LogsObject rows, then countPage counts the
 * same rows with the same WHERE clause, and totalPage turns that count into pages.
 */
package com.renbedor.android.field_coaching.logs_viewing;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCLogsObject;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class LogsDBModel {
    private SQLiteDatabase mDatabase;

    public LogsDBModel(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    public FCGeneralObject getLogs(FCGeneralObject generalObject){

        FCLogsObject logObject = new FCLogsObject();
        List<FCLogsObject.LogsObject> logList = new ArrayList<>();
        // The offset is (page - 1) * 20, so page 2 reads rows 20 to 39.
        final String GET_ALL_LOGS =
                "SELECT * FROM visit_location_logs WHERE date_logged_in >= date('now','localtime')  LIMIT "+
                        ((generalObject.getPageNumber()-1) * 20)+","+20;

        Cursor cursor = mDatabase.rawQuery(GET_ALL_LOGS,null);
        if (cursor.moveToFirst()){
            do {
                FCLogsObject logsObject = new FCLogsObject();
                FCLogsObject.LogsObject logs = logsObject.new LogsObject();
                logs.branchId = cursor.getString(cursor.getColumnIndex("branch_id"));
                logs.branchName = cursor.getString(cursor.getColumnIndex("branch_name"));
                // The "scheduled" date and time shown in the list are really the logout date and
                // time from the log.
                logs.scheduledDate = cursor.getString(cursor.getColumnIndex("date_logged_out"));
                logs.scheduledTime = cursor.getString(cursor.getColumnIndex("time_logged_out"));
                logList.add(logs);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        logObject.logsObjectList = logList;
        int count = countPage();
        logObject.setTotalPage(totalPage(count, 20));

        return logObject;
    }
    private int countPage(){
        // Uses the same condition as the list query, so the page count matches the pages served.
        Cursor cursor = mDatabase.rawQuery("SELECT COUNT(*) FROM visit_location_logs WHERE date_logged_in >= date('now','localtime') ",null);
        int count = 0;
        if (cursor.moveToFirst()){
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    private int totalPage(int data, int limit){
        // Rounds up: 45 logs gives 2 + 1 = 3 pages. The remainder test uses a fixed 20, which
        // matches the only limit passed in.
        return (data / limit)  + ((data % 20 == 0) ? 0 : 1);
    }
}
