/*
 * Downloads a single location-tracking interval and stores it as the only row of the
 * location_tracking_settings table in the location-tracking database. The constructor sets the
 * credential parameters. onDownloadOrUploadComplete reads the integer time member from the
 * response object, then replaces the table's contents with one INTERVAL row holding that value.
 */
package com.renbedor.android.downloads_api.general_settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.downloads.generalsettings.GeneralSetting;
import com.renbedor.android.locationtracking.LocationTrackingDatabase;
import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

public class UserLocationTrackingSettings extends GeneralSetting {
    private Context mContext;

    public UserLocationTrackingSettings(Context context) {
        mContext = context;

        SharedPreferences sharedpreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are passed through AesHelper.decrypt; unlike the paged downloads,
        // no last sync time is sent.
        String username = AesHelper.decrypt(sharedpreferences.getString("username", null));
        String password = AesHelper.decrypt(sharedpreferences.getString("password", null));
        String companyId = sharedpreferences.getString("company_id", null);

        setParam("user_name", username);
        setParam("password", password);
        setParam("company_id", companyId);
    }

    @Override
    public String getUrl() {
        return "https://api.appvendor.example/api/DownloadDeviceSettings/downloadUserLocationSettings/";
    }

    /**
     * Returns true once a response has parsed and the row has been written, and false for a null
     * stream or a parse error.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if(inputStream == null) {
            return false;
        }

        // Stays 0 when the response has no time member or its value is null, and 0 is then stored
        // as the interval.
        int intervalValue = 0;

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();

            while(jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if(jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_INTERVAL:
                        // Only time is read. Success and every other member are skipped, so the
                        // row is written whenever the JSON parses.
                        intervalValue = jsonReader.nextInt();
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            return false;
        }

        LocationTrackingDatabase locationTrackingDatabase = LocationTrackingDatabase.getInstance(mContext);
        SQLiteDatabase sqLiteDatabase = locationTrackingDatabase.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("setting_name", SETTING_INTERVAL);
        contentValues.put("value", intervalValue);
        // The old settings are cleared only once a response has been parsed, so a null or failed
        // response keeps them, and the table stays at one INTERVAL row.
        sqLiteDatabase.delete("location_tracking_settings", null, null);
        sqLiteDatabase.insert("location_tracking_settings", null, contentValues);

        return true;
    }

    //constants
    public static final String SETTING_INTERVAL = "INTERVAL";

    /**
     * Key of the response member that holds the interval; it differs from the SETTING_INTERVAL
     * name the row is stored under.
     */
    private static final String JSON_INTERVAL = "time";
}
