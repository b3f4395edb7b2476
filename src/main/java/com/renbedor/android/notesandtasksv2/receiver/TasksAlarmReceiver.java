/*
 * Handles the alarm that TasksSavingProcess.setAlarm schedules, whose request code and "id" extra
 * are both the task_id. It looks up that task and posts a notification that opens AddTasks for the
 * row. It then cancels the alarm and sets is_alarmed to 1. TasksSavingProcess.isAlarmed reads that
 * flag before a later edit, so the edit re-arms the alarm only when the stored due date or time
 * differs from the new one. When no row matches, nothing happens.
 */
package com.renbedor.android.notesandtasksv2.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.notesandtasksv2.AddTasks;
import com.renbedor.android.notesandtasksv2.NotesAndTasksV2Constants;

public class TasksAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();

        // If the extra is missing, the lookup uses task_id 0.
        int taskId = intent.getIntExtra("id", 0);
        Cursor cursor = db.rawQuery(
                "SELECT * FROM tasks WHERE task_id=?",
                new String[]{String.valueOf(taskId)}
        );
        try {
        if (cursor.moveToFirst()){
            //get the details
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String taskTitle = cursor.getString(cursor.getColumnIndex("task_title"));
            String taskContent = cursor.getString(cursor.getColumnIndex("task_content"));
            String userName = cursor.getString(cursor.getColumnIndex("user_name"));

            //notification properties
            //set the intent on open task
            Intent addTaskIntent = new Intent(context, AddTasks.class);
            // AddTasks gets the row id as a String together with the alarm intent type.
            addTaskIntent.putExtra("id", String.valueOf(id));
            addTaskIntent.putExtra("intent_type", NotesAndTasksV2Constants.INTENT_TYPE_ALARM); //1 means viewing
            int flags = PendingIntent.FLAG_IMMUTABLE;
            // Using taskId as the request code keeps each task's content PendingIntent separate,
            // because intents that differ only in extras would otherwise match.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, taskId, addTaskIntent, flags);
            // The second setStyle below replaces the first, so the expanded view shows the content
            // with "<user name> - Task" as its summary.
            String channelId = context.getString(R.string.default_notification_channel_id);
            //create the notification
            Notification notification = new NotificationCompat.Builder(context, channelId)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_status_renbedor)
                    .setContentTitle(taskTitle.equals("") ? "" : taskTitle)
                    .setContentText(taskContent)
                    .setColor(ContextCompat.getColor(context, R.color.green))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(taskTitle.equals("") ? "" : taskTitle))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(taskContent).setSummaryText(userName + " - Task"))
                    .setAutoCancel(true)
                    .build();

            //add default values to notification
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;

            // Channels exist only from Android O onward, and creating an existing id again keeps
            // the user's settings for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.renbedor_notifications), NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // Posting with taskId replaces any earlier notification that has the same id.
            if (notificationManager != null) notificationManager.notify(taskId, notification);

            //cancel alaram and pending intent
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            flags = PendingIntent.FLAG_IMMUTABLE;
            // The received intent has the same component, and is fetched with the same request
            // code, as the one setAlarm scheduled, so this PendingIntent matches that alarm.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), taskId, intent, flags);
            if (alarmManager != null){
                alarmManager.cancel(alarmIntent);
            }
            alarmIntent.cancel();

            //mark the task as alarmed
            ContentValues values = new ContentValues();
            // TasksSavingProcess.isAlarmed checks for this value 1.
            values.put("is_alarmed", 1);

            db.update(
                    "tasks",
                    values,
                    "id=?",
                    new String[]{id}
            );
        }
        } finally {
            // Closed in finally, so the cursor is released even if the notification or update
            // throws.
            cursor.close();
        }
    }
}
