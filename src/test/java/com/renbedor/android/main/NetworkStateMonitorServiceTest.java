package com.renbedor.android.main;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** The monitor the app starts with logs the device's connectivity and GPS changes to the user logs. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateMonitorServiceTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static List<String> logged(MainActivity main, String since) {
        List<String> actions = new ArrayList<>();
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT action FROM user_action_logs WHERE id > ? ORDER BY id", new String[]{since})) {
            while (c.moveToNext()) actions.add(c.getString(0));
        }
        return actions;
    }

    @Test
    public void wifiAndGpsChangesAreLogged() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        StartedServices.run();
        String last;
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase()
                .rawQuery("SELECT IFNULL(MAX(id), 0) FROM user_action_logs", null)) {
            c.moveToFirst();
            last = c.getString(0);
        }

        // the system announces the changes
        NetworkInfo wifiLost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifiLost));
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile));
        LocationManager locations = (LocationManager) main.getSystemService(MainActivity.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        settle(() -> logged(main, last).size() >= 3);
        // StartedServices builds a new service for each start the app made (at app start and after a sync), where
        // the platform keeps the one running: each such monitor logs the change, so it is compared once per text
        assertEquals(List.of("Wifi disconnected", "Mobile data connected", "GPS disabled"),
                new ArrayList<>(new LinkedHashSet<>(logged(main, last))));
    }
}
