/*
 * Downloads selling days and stores the "SellingDay" object as one row of selling_days_table, with
 * id as online_id and days as text. The constructor seeds the sync date from getLastSyncTime and
 * sends it with the decrypted credentials and company id. No transaction is opened here, so an
 * insert made before a later error or exception stays in the table. parseData replaces the sync
 * date once with the current_server_date read so far.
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

public class SellingDaysDownload extends GeneralSetting {
    /**
     * Ensures parseData overwrites the sync date only once per instance.
     */
    private boolean updatedLastSyncDateTime;
    /**
     * Filled only if current_server_date precedes SellingDay. Otherwise the sync date is set to
     * null in parseData.
     */
    private String mLastSyncDateTime;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    private static final String JSON_DATA = "SellingDay";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA_DAYS = "days";
    private static final String JSON_DATA_ID = "id";

    public SellingDaysDownload(Context context) {
        super();
        updatedLastSyncDateTime = false;
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        String lastDateTime = getLastSyncTime(mContext);
        setSyncDate(lastDateTime);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        setParam("user_name",
                AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password",
                AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id",
                preferences.getString("company_id", null));
        setParam("last_download_date_time", lastDateTime);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        if (response == null) {
            // A null response begins no transaction; this only closes one already open on the
            // shared handle.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }
        boolean has_error = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error is true, the remaining entries are not interpreted, but an
                // already inserted row stays.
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
                        mLastSyncDateTime = reader.nextString();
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

        } catch (Exception e) {
            // Nothing is rolled back here unless a transaction was already open on the shared
            // handle; the exception message is kept and false is returned.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !has_error;
    }

    private void parseData(JsonReader reader) throws Exception {
        // For example, with current_server_date before SellingDay, that date replaces the seeded
        // sync date; with it after, the sync date becomes null.
        if (!updatedLastSyncDateTime) {
            setSyncDate(mLastSyncDateTime);
            updatedLastSyncDateTime = true;
        }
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
                case JSON_DATA_DAYS:
                    // nextString also accepts a JSON number and returns its text form, so days is
                    // always stored as text.
                    contentValues.put("days", reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        // CONFLICT_REPLACE lets a row that clashes with an existing one on a unique constraint
        // overwrite it.
        mDatabase.insertWithOnConflict("selling_days_table", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public String getUrl() {
        return "https://api.settings-server.example/api/DownloadOldDeviceSettings/downloadSellingDays";
    }
}
