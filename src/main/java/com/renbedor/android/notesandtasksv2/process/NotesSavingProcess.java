/*
 * Saves one note from a map of column values into the notes table, either inserting a new row or
 * updating an existing one, and keeps the note's reminder alarm in step with its date and time.
 * onPreExecute opens the writable database and shows a progress dialog. doInBackground writes the
 * row, schedules or cancels the alarm, replaces the note's image records and sets a notes flag in
 * preferences. onPostExecute then dismisses the dialog and calls the listener. setDataToBeSaved
 * and setOnNotesDataSaved must be called before execute, and setForEditing(true) before execute
 * selects update instead of insert.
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
import com.renbedor.android.notesandtasksv2.receiver.NotesAlarmReceiver;
import com.renbedor.android.notesandtasksv2.util.NotesAndTaskAutoGenerateIdUtil;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.widgets.MultipleImageWidget;

import java.util.Calendar;
import java.util.HashMap;

public class NotesSavingProcess extends AsyncTask<Void, Void, Void> {
    private Context mContext;
    private SQLiteDatabase mDb;
    /**
     * Column name to value; every column written comes from here, and a missing key is written as
     * a null value.
     */
    private HashMap<String, String> mDataToBeSavedMap;
    private Visit mVisit;
    private SharedPreferences mPrefs;
    private ProgressDialog mProgressDialog;
    /**
     * Its image calls are keyed on the row's auto_generated_id.
     */
    private MultipleImageWidget mMultipleImage;
    private OnNotesDataSavedListener mOnNotesDataSavedListener;
    /**
     * False inserts a new row; true updates the row whose id equals the map's id value.
     */
    private boolean mIsEditMode = false;

    public NotesSavingProcess(Context context, Visit visit, MultipleImageWidget multipleImageWidget){
        mContext = context;
        mVisit = visit;
        mMultipleImage = multipleImageWidget;
    }
    @Override
    protected void onPreExecute() {
        // The database and preferences are opened here, before doInBackground uses them.
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        mPrefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Saving note...");
        mProgressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // An existing auto_generated_id is kept; only a missing or empty one is replaced by a new
        // id, so an edited note keeps the key its images are stored under.
        String autoGenId = mDataToBeSavedMap.get("auto_generated_id");
        if(autoGenId == null || autoGenId.isEmpty()) {
            autoGenId = NotesAndTaskAutoGenerateIdUtil.generateId(mPrefs);
        }

        ContentValues cv = new ContentValues();
        cv.put("auto_generated_id",  autoGenId);
        cv.put("online_id", mDataToBeSavedMap.get("online_id"));
        cv.put("note_id", mDataToBeSavedMap.get("note_id"));
        cv.put("company_id", mDataToBeSavedMap.get("company_id"));
        cv.put("user_id", mDataToBeSavedMap.get("user_id"));
        cv.put("user_name", mDataToBeSavedMap.get("user_name"));
        cv.put("date_created", mDataToBeSavedMap.get("date_created"));
        cv.put("time_created", mDataToBeSavedMap.get("time_created"));
        cv.put("modified", mDataToBeSavedMap.get("modified"));
        cv.put("department", mDataToBeSavedMap.get("department"));
        cv.put("note_title", mDataToBeSavedMap.get("note_title"));
        cv.put("note_content", mDataToBeSavedMap.get("note_content"));
        cv.put("note_date_reminder", mDataToBeSavedMap.get("note_date_reminder"));
        cv.put("note_time_reminder", mDataToBeSavedMap.get("note_time_reminder"));
        cv.put("tagged_branch", mDataToBeSavedMap.get("tagged_branch"));
        cv.put("tagged_branch_name", mDataToBeSavedMap.get("tagged_branch_name"));
        cv.put("tagged_account", mDataToBeSavedMap.get("tagged_account"));
        cv.put("tagged_account_name", mDataToBeSavedMap.get("tagged_account_name"));
        cv.put("note_date_seen", mDataToBeSavedMap.get("note_date_seen"));
        cv.put("is_deleted", mDataToBeSavedMap.get("is_deleted"));
        cv.put("is_uploaded", mDataToBeSavedMap.get("is_uploaded"));
        cv.put("is_pinned", mDataToBeSavedMap.get("is_pinned"));
        cv.put("is_archived", mDataToBeSavedMap.get("is_archived"));
        cv.put("created_in", mDataToBeSavedMap.get("created_in"));
        cv.put("po_number", mDataToBeSavedMap.get("po_number"));
        // note_id must hold an integer string; it becomes the alarm request code, and a non-number
        // throws here.
        int noteId = Integer.parseInt(mDataToBeSavedMap.get("note_id"));
        String dateSet = mDataToBeSavedMap.get("note_date_reminder");
        String timeSet = mDataToBeSavedMap.get("note_time_reminder");

        // The alarm checks below read the stored row before the update further down, so they
        // compare the new date and time with the previous values; updating first would make them
        // always look unchanged.
        if(mIsEditMode) {
            if (dateSet != null && !dateSet.trim().equals("") && timeSet != null && !timeSet.trim().equals("")) {
                // isAlarmed reads the stored status; when it is missing or 0, any existing alarm
                // is cancelled and a new one set.
                if (!isAlarmed(noteId)) {
                    cancelAlarm(noteId);
                    setAlarm(noteId, dateSet, timeSet);
                }

                // A changed date or time also cancels and resets; if both checks pass, the second
                // setAlarm replaces the first because both use the same request code.
                if (!isDateTimeSame(noteId, dateSet, timeSet)) {
                    cancelAlarm(noteId);
                    setAlarm(noteId, dateSet, timeSet);

                }
            } else {
                // A blank date or time removes any alarm for this note.
                cancelAlarm(noteId);
            }
            // The row is matched on the map's id value, not on note_id.
            mDb.update(
                    "notes",
                    cv,
                    "id=?",
                    new String[]{mDataToBeSavedMap.get("id")});
        }else{
            // On insert the alarm is set only when both date and time are non-blank; setAlarm
            // repeats these checks and also rejects values containing Pick.
            mDb.insert("notes", null, cv);
            if (dateSet != null && !dateSet.trim().equals("") && timeSet != null && !timeSet.trim().equals("")) {
                setAlarm(noteId, dateSet, timeSet);

            }
            String visitId = null;
            if(mVisit != null) {
                visitId = mVisit.getId();
            }
            // The log entry is tied to the visit when one was given; otherwise visitId stays null.
            UserLogsUtils.logAction(mContext, "Created note: "+cv.getAsString("note_title"), visitId);
        }

        // Image records are keyed on autoGenId; the delete of the previous record runs before the
        // save, in both insert and edit mode.
        mMultipleImage.deletePreviousRecord("note_images", autoGenId);
        mMultipleImage.saveImage2(autoGenId, ".note_images", 0, "note_images");

        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("notes", true);
        // commit writes synchronously; this runs on the background thread, so the UI is not
        // blocked.
        editor.commit();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The dialog is dismissed only if it is still showing.
        if(mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // The listener is called without a null check, so setOnNotesDataSaved must have been
        // called before execute.
        mOnNotesDataSavedListener.onNotesDataSaved();
    }

    public void setDataToBeSaved(HashMap<String, String> dataToBeSavedMap){
        mDataToBeSavedMap = dataToBeSavedMap;
    }

    public void setForEditing(boolean forEditing) {
        mIsEditMode = forEditing;
    }

    /**
     * Expects date as year-month-day split on '-' and time as hour:minute or hour:minute:second
     * split on ':'; for example, 14:05 sets seconds to 0 and 14:05:30 sets 30. Blank values or
     * values containing Pick leave no alarm.
     */
    private void setAlarm(int requestCode, String date, String time){
        if(date != null && time != null && !date.trim().isEmpty() && !time.trim().isEmpty() && !date.contains("Pick") && !time.contains("Pick")) {
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            String[] dateBreak = date.split("-");
            String[] timeBreak = time.split(":");
            if (dateBreak.length >= 3 && timeBreak.length >= 2) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // clear resets every field, including milliseconds, so the alarm time depends
                    // only on the parsed parts.
                    calendar.clear();
                    calendar.set(Integer.parseInt(dateBreak[0]),
                            Integer.parseInt(dateBreak[1]) - 1,
                            Integer.parseInt(dateBreak[2]),
                            Integer.parseInt(timeBreak[0]),
                            Integer.parseInt(timeBreak[1]),
                            timeBreak.length > 2 ? Integer.parseInt(timeBreak[2]) : 0);
                    Intent intent = new Intent(mContext, NotesAlarmReceiver.class);
                    intent.putExtra("id", requestCode);
                    // The note id is the request code, so each note has its own PendingIntent and
                    // cancelAlarm can rebuild a matching one.
                    PendingIntent alarmOperation = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
                    if(alarmManager != null) {
                        // RTC uses wall-clock time and does not wake the device; a time already in
                        // the past fires right away.
                        alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), alarmOperation);
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric part leaves no alarm set.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the same receiver intent and request code as setAlarm so the PendingIntent matches;
     * extras play no part in the match.
     */
    private void cancelAlarm(int noteId){
        Intent intent = new Intent(mContext, NotesAlarmReceiver.class);
        intent.putExtra("id", noteId);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmOperation = PendingIntent.getBroadcast(mContext, noteId, intent, PendingIntent.FLAG_IMMUTABLE);
        // Both the scheduled alarm and the PendingIntent itself are cancelled.
        alarmManager.cancel(alarmOperation);
        alarmOperation.cancel();
    }

    /**
     * True only when the first row with this note_id has a non-null status other than 0; no
     * matching row gives false.
     */
    private boolean isAlarmed(int requestCode){
        Cursor cursor = mDb.rawQuery("SELECT status FROM notes WHERE note_id=?" , new String[]{String.valueOf(requestCode)});
        if(cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            String status = cursor.getString(cursor.getColumnIndex("status"));
            if (status != null && !status.trim().equals("0")) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * True only when the first stored row's reminder date and time equal the given strings
     * exactly; date and time are non-null here because the caller checks them first.
     */
    private boolean isDateTimeSame(int requestCode, String date, String time){
        Cursor cursor = mDb.rawQuery("SELECT note_date_reminder, note_time_reminder FROM notes WHERE note_id=?" , new String[]{String.valueOf(requestCode)});
        if(cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            String dateSet = cursor.getString(cursor.getColumnIndex("note_date_reminder"));
            String timeSet = cursor.getString(cursor.getColumnIndex("note_time_reminder"));
            if (date.equals(dateSet) && time.equals(timeSet)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Must be set before execute, since onPostExecute calls it without a null check.
     */
    public void setOnNotesDataSaved(OnNotesDataSavedListener notesDataSaved){
        mOnNotesDataSavedListener = notesDataSaved;
    }

    /**
     * Called on the UI thread once the row, the alarm, the images and the preference flag have
     * been written.
     */
    public interface OnNotesDataSavedListener{
        void onNotesDataSaved();
    }

}
