package com.renbedor.android.util;

import android.app.ActivityManager;
import android.content.Context;

import com.renbedor.android.main.Visit;

/**
 * Service state helpers.
 */
public class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * @return true when a service of this app with the given class is running
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while the sync service is running during a visit: the visit's actual invoices are then
     * being downloaded, and uploads of that visit must wait.
     *
     * @param serviceClass the sync service class
     * @param visit        the current visit, null when not logged in to a visit
     */
    public static boolean actualInvoiceInProgress(Context context, Class<?> serviceClass, Visit visit) {
        return visit != null && isServiceRunning(context, serviceClass);
    }
}
