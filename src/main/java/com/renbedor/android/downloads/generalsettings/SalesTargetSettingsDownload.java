/*
 * The constructor sends credentials plus a fixed last_download_date_time and does not seed the
 * sync date from getLastSyncTime. The sync date is instead taken from current_server_date in the
 * response, and only while getSyncDate() returns null. onDownloadOrUploadComplete begins the
 * transaction, deletes all rows and then parses the response. parseData builds one row from the
 * TargetSetting object and inserts it inside that transaction.
 */
package com.renbedor.android.downloads.generalsettings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Rebuilds sales_target_settings from the single "TargetSetting" object, in one transaction that
 * commits only a successful response.
 */
public class SalesTargetSettingsDownload extends GeneralSetting {

    private static final String JSON_DATA = "TargetSetting";
    private static final String JSON_DATA_ID = "id";
    private static final String JSON_DATA_KPI = "kpi";
    private static final String JSON_DATA_SETTING_1 = "setting_1";
    private static final String JSON_DATA_SETTING_2 = "setting_2";

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SERVER_DATE = "current_server_date";

    private SQLiteDatabase mDatabase;
    private Context mContext;

    public SalesTargetSettingsDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        setParam("user_name",
                AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password",
                AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id",
                preferences.getString("company_id", null));
        // Always request the full set; existing rows are replaced
        setParam("last_download_date_time", "0000-00-00 00:00:00");
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        if (response == null) {
            // No transaction is open yet, as it begins with the response. The call only closes one
            // already open on the shared handle.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }
        boolean has_error = false;
        try {
            // The old rows are deleted in the same transaction as the new row, so a failed or error
            // response keeps them.
            mDatabase.beginTransaction();
            mDatabase.delete("sales_target_settings", null, null);
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                // After has_error is true, remaining entries are not interpreted, and a
                // TargetSetting row already inserted is rolled back.
                if (has_error) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        has_error = reader.nextBoolean();
                        break;
                    case JSON_SERVER_DATE:
                        // The sync date is set on the handle object, not in the database, so a
                        // value set here stays even when the transaction is later rolled back.
                        if (getSyncDate() == null) {
                            setSyncDate(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                        break;
                    case JSON_DATA:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else {
                            parseData(reader);
                        }
                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            // Without setTransactionSuccessful, endTransaction rolls back both the delete and any
            // inserted row, so a true has_error leaves the old table contents in place.
            if (!has_error) mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();

        } catch (Exception e) {
            // An exception during parsing ends the transaction uncommitted, so the delete is
            // undone as well.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !has_error;
    }

    @Override
    public String getUrl() {
        return "https://api.settings-server.example/api/DownloadOldDeviceSettings/downloadTargetSettings";
    }

    /**
     * id is stored as online_id, and kpi, setting_1 and setting_2 are stored under their own
     * names. Missing or null fields are left out of the row. For example,
     * {"id":7,"kpi":"k","setting_1":"a"} gives online_id 7, kpi k, setting_1 a and no setting_2.
     */
    private void parseData(JsonReader reader) throws Exception {
        ContentValues contentValues = new ContentValues();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch (name) {
                case JSON_DATA_ID:
                    contentValues.put("online_id", reader.nextInt());
                    break;
                case JSON_DATA_KPI:
                    contentValues.put("kpi", reader.nextString());
                    break;
                case JSON_DATA_SETTING_1:
                    contentValues.put("setting_1", reader.nextString());
                    break;
                case JSON_DATA_SETTING_2:
                    contentValues.put("setting_2", reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        // CONFLICT_REPLACE overwrites any row the new one conflicts with, although the table was
        // emptied when the response began.
        mDatabase.insertWithOnConflict("sales_target_settings", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
