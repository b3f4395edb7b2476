/*
 * Downloads selling day rows using the stored login values and last sync time, and inserts or
 * replaces them in selling_days_table without clearing the rows already there. The constructor
 * sets the sync date to the stored time. onDownloadOrUploadComplete records the reply's
 * current_server_date in mLastSyncDateTime. The first SellingDay object passed to parseData then
 * applies it as the new sync date, guarded by updatedLastSyncDateTime, so the date applied is the
 * one read before that object.
 */
package com.renbedor.android.downloads_api.general_settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.downloads.generalsettings.GeneralSetting;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

public class SellingDaysDownload extends GeneralSetting {
    private final static String JSON_SUCCESS = "success";
    private final static String JSON_SERVER_DATE = "current_server_date";
    private final static String JSON_DATA = "SellingDay";

    private static final String JSON_DATA_ID = "id";
    private static final String JSON_DATA_DAYS = "days";

    private SQLiteDatabase mDatabase;
    /**
     * Makes the sync date move once per instance, on the first parseData call.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;
    private Context mContext;

    public SellingDaysDownload(Context context) {
        this.mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String LAST_SYNC_TIME = getLastSyncTime(context);
        // If no SellingDay object arrives, the sync date stays at this stored time.
        setSyncDate(LAST_SYNC_TIME);
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", LAST_SYNC_TIME);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStreamReader) {
        if (inputStreamReader == null) {
            // A transaction is ended only if one is open. This class begins none, so inserts are
            // not grouped.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }
        boolean secError = false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStreamReader, "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // After success is false, no later entry is parsed and false is returned. Rows
                // inserted earlier in the reply stay.
                if (secError) {
                    jsonReader.skipValue();
                    continue;
                }
                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_SUCCESS:
                        secError = !jsonReader.nextBoolean();
                        break;
                    case JSON_SERVER_DATE:
                        // The date is kept for parseData rather than applied here, so a date with
                        // no following data leaves the sync date unchanged.
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    case JSON_DATA:
                        if (jsonReader.peek() != JsonToken.NULL) {
                            parseData(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
        } catch (Exception e) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Returns true when success is true or absent, whether or not any SellingDay was present.
        return !secError;
    }

    private void parseData(JsonReader jsonReader) throws Exception {
        if (!updatedLastSyncDateTime){
            // Passes the server date read so far, which is still null if SellingDay comes before
            // current_server_date in the reply.
            setSyncDate(mLastSyncDateTime);
            updatedLastSyncDateTime = true;
        }

        ContentValues contentValues = new ContentValues();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String name = jsonReader.nextName();
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue();
                continue;
            }
            switch (name) {
                case JSON_DATA_ID:
                    // The server id is stored as online_id, and keys other than id and days are
                    // ignored.
                    contentValues.put("online_id", jsonReader.nextInt());
                    break;
                case JSON_DATA_DAYS:
                    contentValues.put(JSON_DATA_DAYS, jsonReader.nextString());
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint is replaced. For
        // example, {"id": 3, "days": "22"} writes online_id 3 and days "22".
        mDatabase.insertWithOnConflict("selling_days_table", null,
                contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDeviceSettings/downloadSellingDays";
    }
}
