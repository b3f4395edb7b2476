package com.renbedor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;

/**
 * Locks the screen to its current orientation while work is running (so a rotation does not
 * recreate the screen), and unlocks it afterwards.
 */
public class OrientationUtils {

    private OrientationUtils() {
    }

    /**
     * Fixes the activity at the orientation it is shown in now. Does nothing when the context is
     * not an activity.
     */
    public static void lockScreenOrientation(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        } else {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
        }
    }

    /**
     * Lets the activity follow the sensor / user setting again.
     */
    public static void unlockScreenOrientation(Context context) {
        unlockScreenOrientation(context, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Restores the given requested orientation (e.g. the one read before locking).
     */
    public static void unlockScreenOrientation(Context context, int orientation) {
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(orientation);
        }
    }
}
