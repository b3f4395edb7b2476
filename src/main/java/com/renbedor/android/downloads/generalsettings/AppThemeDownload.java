/*
 * Downloads the app theme name and stores it in shared preferences. The constructor sets the sync
 * date to the last sync time and sends that time along with the credentials. The response handler
 * reads the server date and the theme, saves a non-empty theme, and then moves the sync date to
 * the server date. getName comes from GeneralSetting.
 */
package com.renbedor.android.downloads.generalsettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

public class AppThemeDownload extends GeneralSetting {

    private boolean updatedLastSyncDateTime = false;
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "app_theme";
    private static final String JSON_HAS_ERROR = "success";
    private static final String DATA_NAME = "name";
    private static final String DATA_THEME = "AppTheme";

    private Context mContext;
    private String mLastSyncDateTime;

    @Override
    public String getUrl() {
        return "https://api.tradynamics.com/api/DownloadOldDeviceSettings/downloadAppTheme/";
    }

    public AppThemeDownload(Context context){
        mContext=context;
        // The same last sync time serves as the starting sync date and as the
        // last_download_date_time parameter, so if no theme is saved the sync date stays
        // unchanged.
        String lastSyncDate= getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username",null)));
        setParam("password",AesHelper.decrypt(prefs.getString("password",null)));
        setParam("company_id",prefs.getString("company_id",null));
        setParam("last_download_date_time", lastSyncDate);

    }
    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        if(null==input) return false;

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(input,"UTF-8"));
            jsonReader.beginObject();

            String name;

            while (jsonReader.hasNext())
            {
                name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL)
                {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name)
                {
                    case JSON_HAS_ERROR:
                        // The key is "success", so false is the error.
                        boolean success=jsonReader.nextBoolean();
                        // Returns at once on failure, leaving the rest of the response unread; a
                        // theme that appeared earlier in the response has already been saved.
                        if(!success) return false;
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime= jsonReader.nextString();
                        break;
                    case JSON_DATA:
                        String theme=jsonReader.nextString();
                        // An empty theme leaves both the stored theme and the sync date as they
                        // were. commit writes synchronously. setSyncDate receives the server date
                        // read so far, so it is null if current_server_date comes after app_theme.
                        if(!theme.isEmpty()){
                            SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                            sharedPreferences.edit().putString("app_theme", theme).commit();
                            setSyncDate(mLastSyncDateTime);
                        }
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }

            jsonReader.endObject();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The message uses toString, so it includes the exception class name.
            setMessage(e.toString());
        }

        return false;
    }


}
