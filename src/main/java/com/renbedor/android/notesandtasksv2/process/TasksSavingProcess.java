/*
 * Saves one task row in the background and keeps the task's alarm in line with its due date and
 * time. Before calling execute, the caller passes the column values with setDataToBeSaved, picks
 * insert or update with setForEditing and sets a listener. onPreExecute opens the database and
 * shows a progress dialog on the UI thread. doInBackground writes the "tasks" row and schedules or
 * cancels a broadcast to TasksAlarmReceiver, keyed by task_id. onPostExecute hides the dialog and
 * calls the listener.
 */
package com.renbedor.android.notesandtasksv2.process;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.notesandtasksv2.receiver.TasksAlarmReceiver;
import com.renbedor.android.util.UserLogsUtils;

import java.util.Calendar;
import java.util.HashMap;

public class TasksSavingProcess extends AsyncTask<Void, Void, Void> {
    /**
     * Used for the database, preferences, progress dialog, AlarmManager and the alarm intents.
     */
    private Context mContext;
    /**
     * Read only when logging a new task; when it is null, a null visit id is logged.
     */
    private Visit mVisit;
    /**
     * Keys are the tasks column names, copied one by one into ContentValues. "task_id" must parse
     * as an int, and in edit mode "id" picks the row to update.
     */
    private HashMap<String, String> mDataToBeSavedMap;
    /**
     * Created lazily in onPreExecute, then dismissed and cleared in onPostExecute.
     */
    private ProgressDialog mProgressDialog;
    private SQLiteDatabase mDb;
    private SharedPreferences mPrefs;
    private OnTasksDataSavedListener mOnTasksDataSavedListener;
    /**
     * False by default, so the task is inserted unless setForEditing(true) is called.
     */
    private boolean mIsEditMode;

    /**
     * Called on the UI thread after the save. onPostExecute calls it without a null check, so it
     * must be set before execute.
     */
    public interface OnTasksDataSavedListener{
        void onTasksDataSaved();
    }

    public TasksSavingProcess(Context context, Visit currentVisit){
        mContext = context;
        mVisit = currentVisit;
    }

    @Override
    protected void onPreExecute() {
        // Any exception here is only printed, and doInBackground still runs afterwards.
        try {
            //get the database
            mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
            //get the shared preferences
            mPrefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            //show that it's being loaded
            if (mProgressDialog == null){
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setMessage("Saving task...");
            }
            if (!mProgressDialog.isShowing()) mProgressDialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        //prepare the values to be saved in db
        ContentValues values = new ContentValues();

        // Each value is stored as a String. A key missing from the map stores SQL NULL in that
        // column.
        values.put("online_id", mDataToBeSavedMap.get("online_id"));
        values.put("task_id", mDataToBeSavedMap.get("task_id"));
        values.put("session_id", mDataToBeSavedMap.get("session_id"));
        values.put("company_id", mDataToBeSavedMap.get("company_id"));
        values.put("user_id", mDataToBeSavedMap.get("user_id"));
        values.put("user_name", mDataToBeSavedMap.get("user_name"));
        values.put("created_by", mDataToBeSavedMap.get("created_by"));
        values.put("date_created", mDataToBeSavedMap.get("date_created"));
        values.put("time_created", mDataToBeSavedMap.get("time_created"));
        values.put("task_title", mDataToBeSavedMap.get("task_title"));
        values.put("task_content", mDataToBeSavedMap.get("task_content"));
        values.put("done_on", mDataToBeSavedMap.get("done_on"));
        values.put("due_date", mDataToBeSavedMap.get("due_date"));
        values.put("due_time", mDataToBeSavedMap.get("due_time"));
        values.put("task_date_seen", mDataToBeSavedMap.get("task_date_seen"));
        values.put("tagged_branch", mDataToBeSavedMap.get("tagged_branch"));
        values.put("tagged_branch_name", mDataToBeSavedMap.get("tagged_branch_name"));
        values.put("tagged_account", mDataToBeSavedMap.get("tagged_account"));
        values.put("tagged_account_name", mDataToBeSavedMap.get("tagged_account_name"));
        values.put("is_deleted", mDataToBeSavedMap.get("is_deleted"));
        values.put("is_uploaded", mDataToBeSavedMap.get("is_uploaded"));
        values.put("is_pinned", mDataToBeSavedMap.get("is_pinned"));
        values.put("is_archived", mDataToBeSavedMap.get("is_archived"));
        values.put("is_alarmed", mDataToBeSavedMap.get("is_alarmed"));
        values.put("status", mDataToBeSavedMap.get("status"));
        values.put("created_in", mDataToBeSavedMap.get("created_in"));
        values.put("remarks", mDataToBeSavedMap.get("remarks"));

        // Parsed before any write, so a missing or non-numeric task_id throws
        // NumberFormatException and nothing is saved.
        final int taskId = Integer.parseInt(mDataToBeSavedMap.get("task_id"));
        //check for alarm settings
        final String dueDate = mDataToBeSavedMap.get("due_date");
        final String dueTime = mDataToBeSavedMap.get("due_time");
        // In edit mode the alarm checks run before the update below, so isAlarmed and
        // isDateTimeSame read the values stored before this save.
        if (mIsEditMode){
            //if for editing
            if (dueDate != null && !dueDate.trim().equals("") && dueTime != null && !dueTime.trim().equals("")){
                //if there is alarm set
                //compare data if different from current
                if (!isAlarmed(taskId)){
                    //if not yet alarmed
                    cancelAlarm(taskId);//cancel any alarm, just in case
                    // Reached when there is no row for this task_id or its stored is_alarmed is
                    // not 1. Cancelling first removes any pending alarm with the same request code
                    // before the new one is set.
                    setAlarm(taskId, dueDate, dueTime);//set a new alarm
                }
                //if alarm is already set, make sure due date and time are the same
                if (!isDateTimeSame(taskId, dueDate, dueTime)){
                    //if same datetime is not found, cancel the current alarm and set new one
                    cancelAlarm(taskId);
                    setAlarm(taskId, dueDate, dueTime);
                }
            } else {
                //no due date and time, so drop any alarm left from before
                cancelAlarm(taskId);
            }

            //data will be edited
            mDb.update(
                    "tasks",
                    values,
                    "id=?",
                    new String[]{mDataToBeSavedMap.get("id")});
        } else {
            //data will be inserted as new task
            //insert to database
            mDb.insert(
                    "tasks",
                    null,
                    values
            );
            //create alarm
            if (dueDate != null && !dueDate.trim().equals("") && dueTime != null && !dueTime.trim().equals("")) {
                //set the alarm
                setAlarm(taskId, dueDate, dueTime);
            }

            // Only new tasks are logged here, after the insert and the alarm; edits are not
            // logged.
            UserLogsUtils.logAction(mContext, "Created task: " + values.getAsString("task_title"), mVisit != null ? mVisit.getId() : null);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        //dismiss the loading read
        if (mProgressDialog != null){
            // The field is cleared only when the dialog was still showing.
            if (mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
        // Runs on the UI thread once the insert or update has finished.
        mOnTasksDataSavedListener.onTasksDataSaved();
    }

    /**
     * Builds the trigger time in the default time zone from a year-month-day date and an
     * hour:minute[:second] time. Values containing "Pick" are skipped. For example, time "14:30"
     * gives hour 14, minute 30, second 0, and a month part of 3 becomes Calendar index 2.
     */
    private void setAlarm(int taskId, String dueDate, String dueTime){
        if (dueDate != null && dueTime != null &&
                !dueDate.trim().isEmpty() && !dueTime.trim().isEmpty() &&
                !dueDate.contains("Pick") && !dueTime.contains("Pick")){
            AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

            String[] _date = dueDate.split("-");
            String[] _time = dueTime.split(":");
            // A value that splits into too few parts schedules nothing; for example, a time of
            // "14" gives only one part.
            if (_date.length < 3 || _time.length < 2) return;

            try {
                Calendar calendarValue = Calendar.getInstance();
                calendarValue.setTimeInMillis(System.currentTimeMillis());
                // clear() resets every field, milliseconds included, so the trigger time depends
                // only on the parsed parts.
                calendarValue.clear();

                calendarValue.set(
                        Integer.parseInt(_date[0]),
                        Integer.parseInt(_date[1]) - 1, //january == 0
                        Integer.parseInt(_date[2]),
                        Integer.parseInt(_time[0]),
                        Integer.parseInt(_time[1]),
                        _time.length > 2 ? Integer.parseInt(_time[2]) : 0
                );
                Intent notifyIntent = new Intent(mContext, TasksAlarmReceiver.class);
                //set the id so that it will be recognized when cancelling
                notifyIntent.putExtra("id", taskId);
                int flags = PendingIntent.FLAG_IMMUTABLE;
                PendingIntent alarmIntent = PendingIntent.getBroadcast(mContext, taskId, notifyIntent, flags);

                if (alarm != null) {
                    // RTC runs on wall-clock time and does not wake the device. An alarm with an
                    // equal PendingIntent replaces any earlier one.
                    alarm.setExact(AlarmManager.RTC, calendarValue.getTimeInMillis(), alarmIntent);
                }
            } catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the same component, request code and flags as setAlarm, so getBroadcast returns a
     * matching PendingIntent, creating one if none exists. Cancelling both the alarm and the
     * PendingIntent removes the pending alarm.
     */
    private void cancelAlarm(int taskId){
        //cancel the alarm bound to the task
        Intent notifyIntent = new Intent(mContext, TasksAlarmReceiver.class);
        notifyIntent.putExtra("id", taskId);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        int flags = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent alarmIntent = PendingIntent.getBroadcast(mContext, taskId, notifyIntent, flags);
        alarm.cancel(alarmIntent);
        alarmIntent.cancel();
    }

    /**
     * True only when the first row for this task_id has is_alarmed equal to 1. No row, or any
     * other value, gives false.
     */
    private boolean isAlarmed(int taskId){
        Cursor cursor = mDb.rawQuery(
                "SELECT is_alarmed FROM tasks WHERE task_id=?",
                new String[]{String.valueOf(taskId)}
        );
        boolean isAlarmed = false;
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            String fetchedAlarm = cursor.getInt(cursor.getColumnIndex("is_alarmed")) + "";
            try{
                isAlarmed = (Integer.parseInt(fetchedAlarm) == 1);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        cursor.close();
        return isAlarmed;
    }

    /**
     * True only when the stored strings match exactly, so "9:00" and "09:00" count as different.
     */
    private boolean isDateTimeSame(int taskId, String dueDate, String dueTime){
        Cursor cursor = mDb.rawQuery(
                "SELECT due_date,due_time FROM tasks WHERE task_id=?",
                new String[]{String.valueOf(taskId)}
        );
        try {
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            // Appending "" turns SQL NULL into the text "null", which the checks below treat as
            // empty.
            String fetchedDate = cursor.getString(cursor.getColumnIndex("due_date")) + "";
            String fetchedTime = cursor.getString(cursor.getColumnIndex("due_time")) + "";
            //perform validity checks
            if (fetchedDate == null || fetchedDate.trim().equals("null") || fetchedDate.trim().equals("")) return false;
            if (fetchedTime == null || fetchedTime.trim().equals("null") || fetchedTime.trim().equals("")) return false;
            //if passed, compare both
            return fetchedDate.equals(dueDate) && fetchedTime.equals(dueTime);
        }
        return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * The map reference is kept, not copied, so changes made to it before doInBackground runs
     * change what is saved.
     */
    public void setDataToBeSaved(HashMap<String, String> values){
        mDataToBeSavedMap = values;
    }

    public void setForEditing(boolean isForEditing){
        mIsEditMode = isForEditing;
    }

    public void setOnTasksDataSavedListener(OnTasksDataSavedListener onTasksDataSavedListener){
        mOnTasksDataSavedListener = onTasksDataSavedListener;
    }
}
