package com.renbedor.android.locationtracking;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.renbedor.android.downloads_api.general_settings.UserLocationTrackingSettings;
import com.renbedor.android.main.SyncService;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.LocationUtils;
import com.google.android.gms.location.LocationAvailability;

/**
 * Records the device location into LocationTrackingDatabase ("locations") at the interval the
 * server sets for the user (location_tracking_settings INTERVAL, in minutes). The rows are sent by
 * LocationDataUploader (sync type LOCATION_TRACKING). It does not run while a sync runs: SyncService
 * stops it at the start and starts it again at the end.
 */
public class LocationTrackingService extends Service implements LocationUtils.OnLocationAcquiredListener {

    private LocationUtils mLocationUtils;

    /**
     * Starts the service unless a sync runs, it already runs, tracking is off (no interval or 0)
     * or the location permission is missing. A start refused by the system is ignored.
     */
    public static void attemptStart(Context context) {
        if (SyncService.isRunning || isServiceRunning(context) || getInterval(context) <= 0
                || !hasLocationPermission(context)) {
            return;
        }
        try {
            context.startService(new Intent(context, LocationTrackingService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void stop(Context context) {
        if (isServiceRunning(context)) {
            context.stopService(new Intent(context, LocationTrackingService.class));
        }
    }

    private static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LocationTrackingService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The tracking interval in minutes, 0 when no setting was downloaded.
     */
    private static int getInterval(Context context) {
        int interval = 0;
        Cursor cursor = LocationTrackingDatabase.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT value FROM location_tracking_settings WHERE setting_name = ?",
                new String[]{UserLocationTrackingSettings.SETTING_INTERVAL});
        if (cursor.moveToFirst()) {
            interval = cursor.getInt(0);
        }
        cursor.close();
        return interval;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mLocationUtils == null) {
            int interval = getInterval(this);
            if (interval <= 0 || !hasLocationPermission(this)) {
                stopSelf();
                return START_NOT_STICKY;
            }
            mLocationUtils = new LocationUtils(this, this);
            mLocationUtils.getLocationContinuous(interval * 60L * 1000L);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mLocationUtils != null) {
            mLocationUtils.stopLocationRequests();
            mLocationUtils = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationAcquired(Location location, int requestType) {
        if (location == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("accuracy", String.valueOf(location.getAccuracy()));
        values.put("speed", String.valueOf(location.getSpeed()));
        values.put("device_date", DateTimeUtils.getDateTime());
        LocationTrackingDatabase.getInstance(this).getWritableDatabase().insert("locations", null, values);
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvail, int requestType) {
    }
}
