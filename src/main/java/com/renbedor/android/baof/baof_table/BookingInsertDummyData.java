/*
 * Runs off the main thread, parsing two fixed dates and logging every day from the first up to but
 * not including the second, then returns an empty string.
 */
package com.renbedor.android.baof.baof_table;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BookingInsertDummyData extends AsyncTask<String, String, String> {
    Context mContext;

    public BookingInsertDummyData(Context context){
        mContext = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try{

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(dateFormat.parse("2018-01-01"));
            Log.e("data", dateFormat.format(startCalendar.getTime()) + "");
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(dateFormat.parse("2018-06-30"));
            Log.e("data", dateFormat.format(endCalendar.getTime()) + "");
            // Logs whether the loop below will run at all; if this is false no day is logged.
            Log.e("data", endCalendar.after(startCalendar)+"");

            // Log every day from the start date up to (but not including) the end date
            while (endCalendar.after(startCalendar)) {
                Log.e("data xxxx", dateFormat.format(startCalendar.getTime()) + "");
                // Calendar rolls over month ends, so 2018-01-31 becomes 2018-02-01; the loop logs
                // 180 dates, the last being 2018-06-29.
                startCalendar.add(Calendar.DATE, 1);
            }
        } catch (ParseException e) {
            // A parse failure only prints the trace, and the task still returns an empty string.
            e.printStackTrace();
        }

        return "";
    }
}
