package com.renbedor.android;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * What a device does for the app before its first screen and Robolectric leaves out: it creates the content
 * providers the manifest declares (Firebase starts from one), the user has granted the permissions the app asks for,
 * it has an ANDROID_ID, its Bluetooth is on with a receipt printer paired ({@link BluetoothPrinter}), and its clock is
 * set automatically (the login screen refuses a device whose date and time zone are not). On a device Retrofit hands its answers to the main
 * thread (it knows the device by its VM name); on the JVM it would answer on the network thread. Each test is a fresh
 * app process: no database helper (the app's, the location tracking one) left open on an earlier test's files, no
 * view-model factory holding an earlier test's application (and through it that test's preferences), no local
 * broadcast manager still handing the sync's broadcasts to the screens of earlier tests.
 */
public final class DeviceBoot {

    private DeviceBoot() {
    }

    @SuppressWarnings("unchecked")
    public static void boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field db = com.renbedor.android.main.RenbedorDatabase.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
        java.lang.reflect.Field tracking =
                com.renbedor.android.locationtracking.LocationTrackingDatabase.class.getDeclaredField("mInstance");
        tracking.setAccessible(true);
        tracking.set(null, null);
        java.lang.reflect.Field factory =
                androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        java.lang.reflect.Field broadcasts =
                androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        // every device has an id; the login sends it
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
        // the user has granted what the app asks for
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        BluetoothPrinter.pair();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, DeviceBoot.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo p : providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(p.name)).create(p);
        }
    }
}
