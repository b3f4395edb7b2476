package com.renbedor.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helpers.
 */
public class PermissionUtils {

    public static final int REQUEST_BLUETOOTH_PERMISSION = 4101;

    private PermissionUtils() {
    }

    /**
     * @return true when every result of a permission request is granted
     */
    public static boolean allGranted(String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return true when all the given permissions are granted
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the Bluetooth permissions the printer needs (Android 12+: connect and scan) that are
     * not granted yet. The result goes to the fragment's onRequestPermissionsResult.
     */
    @SuppressWarnings("deprecation")
    public static void requestBluetoothPermission(Context context, Fragment fragment) {
        String[] needed;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            needed = new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
        } else {
            needed = new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        }
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (!checkPermission(context, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_BLUETOOTH_PERMISSION);
        }
    }
}
