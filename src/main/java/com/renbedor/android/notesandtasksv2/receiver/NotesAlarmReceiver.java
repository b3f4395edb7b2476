/*
 * Handles a note alarm broadcast. It looks up the note whose note_id is the "id" extra and posts a
 * notification that opens AddNotes for that row. It then cancels this receiver's alarm
 * PendingIntent for that note_id and sets the note's status to 1. When no row matches, nothing is
 * shown or changed.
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
import com.renbedor.android.notesandtasksv2.AddNotes;
import com.renbedor.android.notesandtasksv2.NotesAndTasksV2Constants;

public class NotesAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();

        // If the extra is missing, the lookup uses note_id 0.
        int noteId = intent.getIntExtra("id", 0);
        Cursor cursor = db.rawQuery(
                "SELECT * FROM notes WHERE note_id=?",
                new String[]{String.valueOf(noteId)}
        );
        try {
        if (cursor.moveToFirst()){
            //get the details
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String noteTitle = cursor.getString(cursor.getColumnIndex("note_title"));
            String noteContent = cursor.getString(cursor.getColumnIndex("note_content"));
            String userName = cursor.getString(cursor.getColumnIndex("user_name"));

            //notification properties
            //set the intent on open note
            Intent addNoteIntent = new Intent(context, AddNotes.class);
            // AddNotes gets the row id as a String together with the alarm intent type.
            addNoteIntent.putExtra("id", String.valueOf(id));
            addNoteIntent.putExtra("intent_type", NotesAndTasksV2Constants.INTENT_TYPE_ALARM); //1 means viewing exisitng note
            int flags = PendingIntent.FLAG_IMMUTABLE;
            // Using noteId as the request code keeps each note's PendingIntent separate, because
            // intents that differ only in extras would otherwise match.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, noteId, addNoteIntent, flags);
            // In the builder below, the second setStyle replaces the first, so the expanded view
            // shows the content with "<user name> - Note" as its summary.
            String channelId = context.getString(R.string.default_notification_channel_id);
            //create the notification
            Notification notification = new NotificationCompat.Builder(context, channelId)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_status_renbedor)
                    .setContentTitle(noteTitle.equals("") ? "" : noteTitle)
                    .setContentText(noteContent)
                    .setColor(ContextCompat.getColor(context, R.color.green))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(noteTitle.equals("") ? "" : noteTitle))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(noteContent).setSummaryText(userName + " - Note"))
                    .setAutoCancel(true)
                    .build();

            //add default values to notification
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;

            // Channels exist only from Android O onward. Creating an existing channel id again
            // keeps the user's settings for it. On these versions the channel, not the defaults
            // flags, controls sound and vibration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.renbedor_notifications), NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // Posting with noteId replaces any earlier notification that has the same id.
            if (notificationManager != null) notificationManager.notify(noteId, notification);

            //cancel alaram and pending intent
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            flags = PendingIntent.FLAG_IMMUTABLE;
            // Extras are ignored when matching, so this matches any broadcast PendingIntent for
            // this receiver with request code noteId. Both the alarm and the PendingIntent are
            // cancelled.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), noteId, new Intent(context, NotesAlarmReceiver.class), flags);
            if (alarmManager != null){
                alarmManager.cancel(alarmIntent);
            }
            alarmIntent.cancel();

            //mark the note's alarm as done
            ContentValues values = new ContentValues();
            // Written by row id rather than note_id, using the id read above.
            values.put("status", 1);

            db.update(
                    "notes",
                    values,
                    "id=?",
                    new String[]{String.valueOf(id)}
            );
        }
        } finally {
            // Closed in finally, so the cursor is released even if building or posting the
            // notification throws.
            cursor.close();
        }
    }
}
