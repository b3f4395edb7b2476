package com.renbedor.android.locationtracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.LocationUtils;
import com.google.android.gms.location.LocationAvailability;

import java.util.Calendar;

/**
 * Records one location a day for the logged-in user. setAlarm (called at every app start) sets a
 * daily repeating alarm at 12:00 that fires this receiver; the location goes to daily_locations
 * in LocationTrackingDatabase and is sent by DailyLocationDataUploader.
 */
public class DailyLocationTracker extends BroadcastReceiver {

    private static final int REQUEST_CODE = 4930;
    private static final long LOCATION_TIMEOUT = 9000L;

    /**
     * Setting the same PendingIntent again replaces the previous alarm, so repeated calls keep a
     * single daily alarm.
     */
    public static void setAlarm(Context context) {
        Calendar dueDate = Calendar.getInstance();
        dueDate.set(Calendar.HOUR_OF_DAY, 12);
        dueDate.set(Calendar.MINUTE, 0);
        dueDate.set(Calendar.SECOND, 0);
        if (dueDate.before(Calendar.getInstance())) {
            dueDate.add(Calendar.DAY_OF_MONTH, 1);
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE,
                new Intent(context, DailyLocationTracker.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, dueDate.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();
        if (!appContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getBoolean("logged_in", false)) {
            return;
        }

        final PendingResult pendingResult = goAsync();
        LocationUtils locationUtils = new LocationUtils(appContext, new LocationUtils.OnLocationAcquiredListener() {
            private boolean done = false;

            @Override
            public void onLocationAcquired(Location location, int requestType) {
                if (done) return;
                done = true;
                if (location != null) {
                    ContentValues values = new ContentValues();
                    values.put("latitude", location.getLatitude());
                    values.put("longitude", location.getLongitude());
                    values.put("accuracy", String.valueOf(location.getAccuracy()));
                    values.put("device_date", DateTimeUtils.getDateTime());
                    LocationTrackingDatabase.getInstance(appContext).getWritableDatabase()
                            .insert("daily_locations", null, values);
                }
                pendingResult.finish();
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvail, int requestType) {
            }
        });
        try {
            locationUtils.getSingleLocationBackground(LOCATION_TIMEOUT, true);
        } catch (SecurityException e) {
            e.printStackTrace();
            pendingResult.finish();
        }
    }
}
