/*
 * Downloads the sales target setting using the stored login values and replaces the contents of
 * sales_target_settings with it. The request sends a fixed last_download_date_time instead of a
 * stored sync time. onDownloadOrUploadComplete clears the table and streams the reply inside one
 * transaction, and parseData inserts the TargetSetting object as a single row within it. The
 * deletion and the new row therefore commit or roll back together. The sync date comes from the
 * reply's current_server_date.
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
import java.nio.charset.StandardCharsets;

public class SalesTargetSettingsDownload extends GeneralSetting {
    private final static String JSON_SUCCESS = "success";
    private final static String JSON_SERVER_DATE = "current_server_date";
    private final static String JSON_DATA = "TargetSetting";

    private static final String JSON_DATA_ID = "id";
    private static final String JSON_DATA_KPI = "kpi";
    private static final String JSON_DATA_SETTING_1 = "setting_1";
    private static final String JSON_DATA_SETTING_2 = "setting_2";

    private final SQLiteDatabase mDatabase;

    public SalesTargetSettingsDownload(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        // This is a constant rather than the value from getLastSyncTime, so the request does not
        // depend on any earlier sync.
        setParam("last_download_date_time", "0000-00-00 0:00:00");
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }
        boolean secError = false;
        try {
            // always a full download, so the old settings are cleared first, in the same
            // transaction as the new row so that an unsuccessful download keeps them
            mDatabase.beginTransaction();
            mDatabase.delete("sales_target_settings", null, null);
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // After success is false, nothing more is parsed. The transaction ends without
                // being marked successful, so the deletion is rolled back and the method returns
                // false.
                if (secError){
                    jsonReader.skipValue();
                    continue;
                }
                final String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_SUCCESS:
                        secError = !jsonReader.nextBoolean();
                        break;
                    case JSON_SERVER_DATE:
                        // The date is taken only while getSyncDate returns null. Otherwise the
                        // value is skipped, so a date already set is kept.
                        if (getSyncDate() == null){
                            setSyncDate(jsonReader.nextString());
                        }else{
                            jsonReader.skipValue();
                        }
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
            // For example, success true with one TargetSetting object commits an empty table plus
            // that one row. A reply with success true and no TargetSetting commits an empty table.
            if (!secError) mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            // Any error rolls back the deletion and any inserted row, because
            // setTransactionSuccessful was not reached.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !secError;
    }

    /**
     * Maps the TargetSetting object to one row. id goes to online_id, and kpi, setting_1 and
     * setting_2 go to columns of the same names. Other keys are ignored, and a missing or null
     * field leaves its column out of the insert.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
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
                    contentValues.put("online_id", jsonReader.nextInt());
                    break;
                case JSON_DATA_KPI:
                    contentValues.put(JSON_DATA_KPI, jsonReader.nextString());
                    break;
                case JSON_DATA_SETTING_1:
                    contentValues.put(JSON_DATA_SETTING_1, jsonReader.nextString());
                    break;
                case JSON_DATA_SETTING_2:
                    contentValues.put(JSON_DATA_SETTING_2, jsonReader.nextString());
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // This runs inside the caller's transaction, so the row is committed only together with
        // the deletion.
        mDatabase.insertWithOnConflict("sales_target_settings", null,
                contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDeviceSettings/downloadTargetSettings";
    }
}
