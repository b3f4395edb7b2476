/*
 * Downloads plan settings and stores up to three rows in plan_settings, one each for views,
 * timeframes and sales_category. Each of these fields of the "PlanSettings" object holds JSON
 * array text of column names. parseFunctionColumns joins those names with "::" into
 * function_columns. No transaction is opened here, so each insert takes effect as soon as it is
 * parsed, and rows written before a later error or exception stay. The constructor seeds the sync
 * date from getLastSyncTime. parseData replaces it once with the current_server_date read so far.
 */
package com.renbedor.android.downloads.generalsettings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

public class PlanSettingsDownload extends GeneralSetting {
    /**
     * Guards the one-time sync date update in parseData.
     */
    private boolean updatedLastSyncDateTime;
    /**
     * Holds current_server_date only if that field came before PlanSettings. Otherwise it is still
     * null when parseData copies it into the sync date.
     */
    private String mLastSyncDateTime;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    private static final String JSON_DATA = "PlanSettings";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SERVER_DATE = "current_server_date";

    public static final String JSON_DATA_VIEWS = "views";
    public static final String JSON_DATA_TIMEFRAMES = "timeframes";
    public static final String JSON_DATA_SALES_CATEGORY = "sales_category";

    public PlanSettingsDownload(Context context) {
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
            // No transaction is begun for a null response; this only closes one already open on
            // the shared handle.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }
        boolean has_error = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                // After has_error is true, the remaining entries are not interpreted, but rows
                // already inserted are kept.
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
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();

        } catch (Exception e) {
            // Rows inserted before the failure are not rolled back unless a transaction was
            // already open on the shared handle.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !has_error;
    }

    // Joins a JSON array of column names with "::"; null if empty or invalid
    private String parseFunctionColumns(String column_array) {
        // For example, "[\"a\",\"b\"]" gives "a::b", "[]" gives null, and text that is not a JSON
        // array gives null and sets the message.
        String functionColumns = null;
        try {
            JSONArray array = new JSONArray(column_array);
            if (array.length() > 0) {
                String[] columns = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    columns[i] = array.getString(i);
                }
                functionColumns = TextUtils.join("::", columns);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            setMessage(e.getMessage());
        }
        return functionColumns;
    }

    private void parseData(JsonReader reader) throws Exception {
        // Sets the sync date from the server date only on the first call for this instance. If
        // current_server_date is absent or comes later, the sync date becomes null.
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
                case JSON_DATA_VIEWS:
                    // Only a string value creates a row. A raw JSON array or any other token is
                    // skipped and writes nothing. function_columns may be stored as null when the
                    // string is empty or invalid.
                    if (reader.peek() == JsonToken.STRING) {
                        contentValues.put("function_name", JSON_DATA_VIEWS);
                        contentValues.put("function_columns", parseFunctionColumns(reader.nextString()));
                        // CONFLICT_REPLACE lets a conflicting existing row be overwritten instead
                        // of failing the insert.
                        mDatabase.insertWithOnConflict("plan_settings", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                        // Cleared so the next key starts from an empty row rather than carrying
                        // over these columns.
                        contentValues.clear();
                    } else{
                        reader.skipValue();
                    }
                    break;
                case JSON_DATA_TIMEFRAMES:
                    if (reader.peek() == JsonToken.STRING) {
                        contentValues.put("function_name", JSON_DATA_TIMEFRAMES);
                        contentValues.put("function_columns", parseFunctionColumns(reader.nextString()));
                        mDatabase.insertWithOnConflict("plan_settings", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                        contentValues.clear();
                    }else{
                        reader.skipValue();
                    }
                    break;
                case JSON_DATA_SALES_CATEGORY:
                    if (reader.peek() == JsonToken.STRING) {
                        contentValues.put("function_name", JSON_DATA_SALES_CATEGORY);
                        contentValues.put("function_columns", parseFunctionColumns(reader.nextString()));
                        mDatabase.insertWithOnConflict("plan_settings", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                        contentValues.clear();
                    }else{
                        reader.skipValue();
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public String getUrl() {
        return "https://api.settings-server.example/api/DownloadOldDeviceSettings/downloadPlanSettings";
    }
}
