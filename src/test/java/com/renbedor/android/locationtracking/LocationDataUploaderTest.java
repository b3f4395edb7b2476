package com.renbedor.android.locationtracking;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.LocationResult;
import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.util.LocationUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The tracking service the app starts at launch records the fixes the location provider hands it;
 * the next full sync sends them (LocationDataUploader) and marks the rows the server stored as uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDataUploaderTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void trackedFixIsSentByTheFullSyncAndMarkedUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Intent started = null;
        for (Intent i; (i = shadowOf(main.getApplication()).getNextStartedService()) != null; ) {
            if (LocationTrackingService.class.getName().equals(i.getComponent().getClassName())) started = i;
        }
        LocationTrackingService tracking = Robolectric.buildService(LocationTrackingService.class, started)
                .create().startCommand(0, 1).get();
        // the fused provider delivers a fix to the callback the service registered
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(14.6191);
        fix.setLongitude(121.0561);
        fix.setAccuracy(8f);
        Location next = new Location(fix);
        next.setLatitude(14.6201);
        LocationUtils callback = ReflectionHelpers.getField(tracking, "mLocationUtils");
        callback.onLocationResult(LocationResult.create(List.of(fix)));
        callback.onLocationResult(LocationResult.create(List.of(next)));

        shadowOf(main).clickMenuItem(R.id.action_sync);
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("sync_dialog") != null);
        StartedServices.run();

        List<String> uploads = server.received("UploadLocationTrackings/upload2");
        assertEquals(1, uploads.size());
        String body = uploads.get(0);
        int start = body.indexOf("[{", body.indexOf("name=\"location_data\""));
        JSONArray sent = new JSONArray(body.substring(start, body.indexOf("}]", start) + 2));
        assertEquals(2, sent.length());
        JSONObject row = sent.getJSONObject(0);
        assertEquals(14.6191, row.getDouble("latitude"), 1e-6);
        assertEquals("agent01", row.getString("username"));
        // every fix sent is marked with the server's time of the upload
        try (Cursor c = LocationTrackingDatabase.getInstance(main).getReadableDatabase()
                .rawQuery("SELECT date_uploaded FROM locations", null)) {
            assertEquals(2, c.getCount());
            while (c.moveToNext()) assertTrue(c.getString(0), c.getString(0).startsWith(java.time.LocalDate.now().toString()));
        }
    }
}
