/*
 * Schedules exact reminder alarms for notes and tasks stored in the app's SQLite database. Each
 * public set method runs a query and skips rows with a null date. It keeps only rows that
 * DateTimeUtils.compareDateTime accepts. It then passes the row id, date and time to a private
 * helper. The helper builds a Calendar from the strings and registers an RTC alarm whose broadcast
 * carries the row id under EXTRA_ID. canScheduleExactAlarms and openSettingDialog stand apart: the
 * set methods do not check the exact-alarm permission themselves.
 */
package com.renbedor.android.notesandtasksv2;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.notesandtasksv2.receiver.NotesAlarmReceiver;
import com.renbedor.android.notesandtasksv2.receiver.TasksAlarmReceiver;
import com.renbedor.android.util.DateTimeUtils;

import java.util.Calendar;

public class NoteAndTaskAlarm {
    /**
     * 1. get date and time reminder from database
     * 2. check date and time
     * 3. set alarm
     */
    // First set of method is for notes
    // Second set of methods is for Tasks

    public void setNoteAlarm(Context context){
        // The database comes from the RenbedorDatabase singleton for this context. The cursor is
        // closed after the loop, but the database itself is left open.
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // Only notes whose status column is NULL are candidates for a reminder.
        Cursor cursor = db.rawQuery(" SELECT * FROM notes WHERE status IS NULL ", null);

        if(cursor.moveToFirst()){
            do {
                if(!cursor.isNull(cursor.getColumnIndex("note_date_reminder"))){
                    // Date and time are joined with a space into one string. The rule that decides
                    // which reminders get an alarm lives in DateTimeUtils.compareDateTime.
                    if(DateTimeUtils.compareDateTime(
                            cursor.getString(cursor.getColumnIndex("note_date_reminder")) + " "
                                    + cursor.getString(cursor.getColumnIndex("note_time_reminder"))
                    )){
                        // note_id is read as text and parsed. A non-numeric value would throw
                        // NumberFormatException and stop the loop.
                        noteAlarm(
                                Integer.parseInt(cursor.getString(cursor.getColumnIndex("note_id"))),
                                cursor.getString(cursor.getColumnIndex("note_date_reminder")),
                                cursor.getString(cursor.getColumnIndex("note_time_reminder")),
                                context
                        );
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void noteAlarm(int id, String dateReminder, String timeReminder, Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Expects a date shaped yyyy-MM-dd and a time shaped HH:mm:ss. A time with only two parts,
        // such as 14:30, would make timeArray[2] throw ArrayIndexOutOfBoundsException.
        String[] dateArray = dateReminder.split("-");
        String[] timeArray = timeReminder.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // clear() resets every field, including milliseconds, so the trigger time lands exactly on
        // the second. It also means the setTimeInMillis call above has no effect on the result.
        calendar.clear();
        // Calendar months are zero-based, so a month part of 03 becomes index 2.
        calendar.set(
                Integer.parseInt(dateArray[0]),
                Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[2]),
                Integer.parseInt(timeArray[0]), Integer.parseInt(timeArray[1]) ,Integer.parseInt(timeArray[2])
        );

        Intent intent = new Intent(context, NotesAlarmReceiver.class);
        intent.putExtra(NotesAndTasksV2Constants.EXTRA_ID, id);
        // The note id is the request code, so each note gets its own PendingIntent. Scheduling an
        // equal PendingIntent again replaces its earlier alarm instead of adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
        if(alarmManager != null){
            // RTC does not wake the device; if it is asleep, the alarm is delivered at the next
            // wake-up.
            alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);
        }
    }

    // Schedules alarms for the tasks that have not been alarmed yet.
    public void setTaskAlarm(Context context) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // Only tasks with is_alarmed = 0 are considered.
        Cursor cursor = db.rawQuery(" SELECT * FROM tasks WHERE is_alarmed =0 ", null);

        if(cursor.moveToFirst()){
            do {
                if(!cursor.isNull(cursor.getColumnIndex("due_date"))){
                    if(DateTimeUtils.compareDateTime(
                            cursor.getString(cursor.getColumnIndex("due_date")) + " "
                                    + cursor.getString(cursor.getColumnIndex("due_time"))
                    )){
                        taskAlarm(
                                Integer.parseInt(cursor.getString(cursor.getColumnIndex("task_id"))),
                                cursor.getString(cursor.getColumnIndex("due_date")),
                                cursor.getString(cursor.getColumnIndex("due_time")),
                                context
                        );
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void taskAlarm(int id, String dueDate, String dueTime, Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Same date and time format rules as noteAlarm; a two-part due_time throws here as well.
        String[] dateArray = dueDate.split("-");
        String[] timeArray = dueTime.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.clear();
        calendar.set(
                Integer.parseInt(dateArray[0]),
                Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[2]),
                Integer.parseInt(timeArray[0]), Integer.parseInt(timeArray[1]) ,Integer.parseInt(timeArray[2])
        );

        //Set up an intent that goes to the Task Alarm Receiver.
        Intent intent = new Intent(context, TasksAlarmReceiver.class);
        // Tasks target TasksAlarmReceiver, and notes target NotesAlarmReceiver. Because the
        // intents differ by component, a note and a task with the same numeric id do not share a
        // PendingIntent.
        intent.putExtra(NotesAndTasksV2Constants.EXTRA_ID, id);

        // Create a pending intent that delivers the alarm intent.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
        if (manager != null) {
            manager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);
        }
    }

    public Boolean canScheduleExactAlarms(Context context){
        // The exact-alarm permission check exists only from Android 12 (API S) on. On older
        // releases the method always returns true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            return alarmManager.canScheduleExactAlarms();
        } else {
            return true;
        }
    }

    public void openSettingDialog(Context context) {
        // Because the dialog is not cancelable and has only a positive button, the user can leave
        // it only through the settings button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.permission_required))
                .setMessage(context.getString(R.string.alarm_msg))
                .setPositiveButton(
                        context.getString(R.string.go_to_setting),
                        (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Opens the app-details settings page for the package name written
                            // here.
                            intent.setData(Uri.fromParts("package", "com.renbedor.android", null));
                            context.startActivity(intent);
                        }
                )
                .setCancelable(false);
        builder.show();
    }
}
