/*
 * Builds a settings request from the login values in preferences and the last sync time, then
 * parses the server's JSON reply as a stream. The constructor must run first, because it fills the
 * request parameters and sets the sync date that the reply may later replace. While parsing, the
 * field mLastSyncDateTime carries the server date from its own entry to the theme entry, so the
 * order of keys in the reply decides which date is applied.
 */
package com.renbedor.android.downloads_api.general_settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.downloads.generalsettings.GeneralSetting;
import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Downloads the app theme name and stores it in the "renbedor" preferences under "app_theme". The
 * sync date moves only when a non-empty theme arrives.
 */
public class AppThemeDownload extends GeneralSetting {
    private static final String JSON_DATA = "app_theme";
    private static final String JSON_HAS_ERROR = "success";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String DATA_NAME = "name";
    private static final String DATA_THEME = "AppTheme";

    private String mLastSyncDateTime;
    private Context mContext;

    public AppThemeDownload(Context context) {
        this.mContext = context;
        // The stored time both sets the starting sync date and is sent as last_download_date_time.
        // If no theme is saved, the sync date keeps this value.
        String LAST_SYNC_TIME = getLastSyncTime(this.mContext);
        setSyncDate(LAST_SYNC_TIME);
        SharedPreferences prefs = this.mContext.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username",
                null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password",
                null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", LAST_SYNC_TIME);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStreamReader) {
        if (inputStreamReader == null)
            return false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStreamReader,
                    "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // A null value is skipped by its name, so a null theme or date changes nothing.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        // The entry named by JSON_HAS_ERROR holds the "success" flag. A false
                        // value returns false at once without reading further, but a theme
                        // committed from an earlier entry stays saved.
                        boolean secError = jsonReader.nextBoolean();
                        if (!secError) {
                            return false;
                        }
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    case JSON_DATA:
                        String theme = jsonReader.nextString();
                        if (!theme.isEmpty()) {
                            // commit writes synchronously before the sync date moves, and its
                            // boolean result is not checked.
                            mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
                                    .edit().putString("app_theme", theme).commit();

                            // This uses the server date read before this entry, so it passes null
                            // if current_server_date comes later in the reply.
                            setSyncDate(mLastSyncDateTime); //update the app theme download date
                        }

                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();

        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.toString());
            return false;
        }
        return true;

    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDeviceSettings/downloadAppTheme/";
    }
}
