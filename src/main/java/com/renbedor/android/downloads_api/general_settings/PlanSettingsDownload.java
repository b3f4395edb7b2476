/*
 * Downloads plan settings using the stored login values and last sync time, and writes a
 * plan_settings row for each of sales_category, views and timeframes that arrives as a string.
 * Each such string holds a JSON array, which parseFunctionColumns flattens into one "::"-joined
 * value. onDownloadOrUploadComplete streams the reply and passes the PlanSettings object to
 * parseData. The two share mLastSyncDateTime and updatedLastSyncDateTime, so the server date
 * becomes the sync date once data has arrived, whichever key comes first. If no PlanSettings
 * object arrives, the sync date keeps the value set in the constructor.
 */
package com.renbedor.android.downloads_api.general_settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.downloads.generalsettings.GeneralSetting;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

public class PlanSettingsDownload extends GeneralSetting {
    private final static String JSON_SUCCESS = "success";
    private final static String JSON_SERVER_DATE = "current_server_date";
    private final static String JSON_DATA = "PlanSettings";
    public static final String JSON_DATA_SALES_CATEGORY = "sales_category";
    public static final String JSON_DATA_VIEWS = "views";
    public static final String JSON_DATA_TIMEFRAMES = "timeframes";

    private SQLiteDatabase mDatabase;
    /**
     * Set by the first parseData call. From then on, a server date read later is applied straight
     * away.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;
    private Context mContext;

    public PlanSettingsDownload(Context context) {
        this.mContext = context;

        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String LAST_SYNC_TIME = getLastSyncTime(context);
        setSyncDate(LAST_SYNC_TIME);
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", LAST_SYNC_TIME);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            // A transaction is ended only if one is open on the database. This class begins none,
            // so each insert stands on its own.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }
        boolean secError = false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // After success is false, no later entry is parsed and the method returns false.
                // Rows already inserted by parseData stay in the table.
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
                        mLastSyncDateTime = jsonReader.nextString();
                        if (updatedLastSyncDateTime) setSyncDate(mLastSyncDateTime);
                        break;
                    case JSON_DATA:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
        } catch (Exception e) {
            // On a parse error, the message goes to setMessage and false is returned. Rows
            // inserted before the error are kept.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Returns true when success is true or absent, even if no PlanSettings object was present.
        return !secError;
    }

    /**
     * Turns a JSON array string into its elements joined by "::", so "[\"region\",\"brand\"]"
     * gives "region::brand". An empty array, or text that is not a JSON array, gives null, which
     * is then stored as a null function_columns.
     */
    private String parseFunctionColumns(String columns){
        try {
            JSONArray jsonArray = new JSONArray(columns);
            if (jsonArray.length() > 0){
                String[] arr = new String[jsonArray.length()];
                for (int i = 0; i< jsonArray.length(); i++){
                    arr[i] = jsonArray.getString(i);
                }
                return TextUtils.join("::", arr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads one PlanSettings object and writes a row for each recognised key as it goes, so a
     * failure partway through leaves the rows written before it.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        // The sync date moves once, on the first data object, to the server date read so far. If
        // "current_server_date" comes after "PlanSettings", it is applied when it is read.
        if (!updatedLastSyncDateTime){
            // The null check keeps a missing server date from overwriting the sync date set in the
            // constructor.
            if (mLastSyncDateTime != null) setSyncDate(mLastSyncDateTime);
            updatedLastSyncDateTime = true;
        }

        ContentValues contentValues = new ContentValues();
        jsonReader.beginObject();
        while (jsonReader.hasNext()){
            String name = jsonReader.nextName();
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue();
                continue;
            }
            switch (name){
                case JSON_DATA_SALES_CATEGORY:
                    // Only a string value is stored. An array or number here is skipped, and the
                    // existing row for this function is left unchanged.
                    if (jsonReader.peek() == JsonToken.STRING){
                        contentValues.put("function_name", JSON_DATA_SALES_CATEGORY);
                        contentValues.put("function_columns", parseFunctionColumns(jsonReader.nextString()));
                        // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint of the
                        // table is replaced rather than rejected.
                        mDatabase.insertWithOnConflict("plan_settings", null,
                                contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                        // Clearing lets the same ContentValues be reused for the next function
                        // row.
                        contentValues.clear();
                    }else{
                        jsonReader.skipValue();
                    }
                    break;
                case JSON_DATA_VIEWS:
                    if (jsonReader.peek() == JsonToken.STRING){
                        contentValues.put("function_name", JSON_DATA_VIEWS);
                        contentValues.put("function_columns", parseFunctionColumns(jsonReader.nextString()));
                        mDatabase.insertWithOnConflict("plan_settings", null,
                                contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                        contentValues.clear();
                    }else{
                        jsonReader.skipValue();
                    }
                    break;
                case JSON_DATA_TIMEFRAMES:
                    if (jsonReader.peek() == JsonToken.STRING){
                        contentValues.put("function_name", JSON_DATA_TIMEFRAMES);
                        contentValues.put("function_columns", parseFunctionColumns(jsonReader.nextString()));
                        mDatabase.insertWithOnConflict("plan_settings", null,
                                contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                        contentValues.clear();
                    }else{
                        jsonReader.skipValue();
                    }
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadOldDeviceSettings/downloadPlanSettings";
    }
}
