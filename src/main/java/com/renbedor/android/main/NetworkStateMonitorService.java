/*
 * Keeps one NetworkStateChangeBroadcastReceiver registered while the service is alive. Static
 * helpers start the service only when neither it nor SyncService is running, and stop it.
 * restartService is set in onCreate and cleared by stop(). When onDestroy runs while the flag is
 * still set, the service sends a MONITOR_DATA_STATE broadcast before unregistering.
 */
package com.renbedor.android.main;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class NetworkStateMonitorService extends Service {

    private NetworkStateChangeBroadcastReceiver mNetworkStateChangeReceiver;
    /**
     * Static, so its value is shared by all instances and by the static helpers in this process.
     */
    private static boolean restartService = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a destruction that did not come through stop() sends the broadcast.
        if(restartService){
           Intent mIntent = new Intent("com.renbedor.android.main.MONITOR_DATA_STATE");
            sendBroadcast(mIntent);
        }
        // A single unregister call removes the receiver from all four filters registered in
        // onCreate.
        unregisterReceiver(mNetworkStateChangeReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed for memory.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNetworkStateChangeReceiver = new NetworkStateChangeBroadcastReceiver();
        // The same receiver instance is registered under four separate filters, one action each.
        registerReceiver(mNetworkStateChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(mNetworkStateChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        registerReceiver(mNetworkStateChangeReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN));
        registerReceiver(mNetworkStateChangeReceiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        restartService = true;
    }

    /**
     * Matches running services by class name. It returns false if none matches.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NetworkStateMonitorService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * startService can throw IllegalStateException when the app is not allowed to start services
     * from the background, and this method passes that exception to the caller.
     */
    public static void attemptStart(Context context) throws IllegalStateException {
        if (!SyncService.isRunning && ! isServiceRunning(context)){
            context.startService(new Intent(context, NetworkStateMonitorService.class));
        }
    }

    public static void stop(Context context){
        // The flag is cleared before stopping, so the onDestroy that follows sends no broadcast.
        restartService = false;
        if (isServiceRunning(context)){
            context.stopService(new Intent(context, NetworkStateMonitorService.class));
        }
    }
}
