/*
 * Turns system broadcasts about connectivity, location providers and device shutdown into user log
 * entries through UserLogsUtils.logAction. Any other action, boot completion included, falls
 * through with nothing logged.
 */
package com.renbedor.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renbedor.android.util.UserLogsUtils;

public class NetworkStateChangeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()){
            case ConnectivityManager.CONNECTIVITY_ACTION:
                NetworkInfo networkInfo= intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                String connectionMethod;
                // Mobile and Wi-Fi connections are named, and every other network type is logged
                // as "other".
                switch (networkInfo.getType()){
                    case ConnectivityManager.TYPE_MOBILE: connectionMethod = "Mobile data"; break;
                    case ConnectivityManager.TYPE_WIFI: connectionMethod = "Wifi"; break;
                    default: connectionMethod = "other";
                }
                // Only the CONNECTED and DISCONNECTED states produce a log entry. Intermediate
                // states such as CONNECTING are ignored.
                switch (networkInfo.getState()){
                    case CONNECTED: UserLogsUtils.logAction(context, String.format("%s connected",connectionMethod), null); break;
                    case DISCONNECTED: UserLogsUtils.logAction(context, String.format("%s disconnected",connectionMethod), null); break;

                }
                break;
            case LocationManager.PROVIDERS_CHANGED_ACTION:

                // The provider-change broadcast is not inspected for which provider changed.
                // Instead the GPS state is read directly, so a change to any provider logs the
                // current GPS state.
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                if (locationManager != null) {
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                      UserLogsUtils.logAction(context, "GPS enabled", null);
                    }else
                        UserLogsUtils.logAction(context, "GPS disabled", null);
                }
                break;

            case Intent.ACTION_SHUTDOWN:
                UserLogsUtils.logAction(context, "Device powered off", null);
                break;
        }
    }
}
