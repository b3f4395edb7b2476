/*
 * Downloads the custom column settings for functions in a single request and writes them into
 * function_custom_columns_table, matching rows on online_id. The constructor sends the credentials
 * and the stored last sync time as last_download_date_time, and also sets that time as the sync
 * date. onDownloadOrUploadComplete opens a transaction, reads the top-level fields and passes the
 * settings array to readHeaderData. readHeaderData writes each setting, using checkIfExisting to
 * choose between update and insert, and broadcasts progress. The sync date moves to the server
 * date only when at least one setting arrives, using whatever current_server_date was read before
 * the array.
 */
package com.renbedor.android.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Download for custom table headers settings
 */
public class CustomHeadersSettingsDownload extends SyncDownload {

    /**
     * Keys of the top-level response object.
     */
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_CUSTOM_COLUMNS_SETTINGS = "custom_columns_settings";

    /**
     * Keys inside each setting object, which map to columns of the same name except that id maps
     * to online_id.
     */
    private static final String JSON_ONLINE_ID = "id";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_CREATED_BY_USER_ID = "created_by_user_id";
    private static final String JSON_FUNCTION_CUSTOM_COLUMN = "FunctionCustomColumn";
    private static final String JSON_FUNCTION_NAME = "function_name";
    private static final String JSON_COLUMNS = "columns";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private boolean hasError = false;
    private String mMessage = "";
    /**
     * Holds the current_server_date read during parsing; the flag below limits setSyncDate to one
     * call per instance.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    @Deprecated
    public CustomHeadersSettingsDownload(Context context) {
        this.mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The previous sync time is both sent to the server and kept as the sync date, so a
        // response with no settings leaves the sync date unchanged.
        String lastDownloadTime = getLastSyncTime(mContext);
        setSyncDate(lastDownloadTime);

        // set credentials
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam(
                "username",
                AesHelper.decrypt(preferences.getString("username", null))
        );
        setParam(
                "password",
                AesHelper.decrypt(preferences.getString("password", null))
        );
        setParam("company_id", preferences.getString("company_id", null));

        // Add last_download_date_time
        setParam("last_download_date_time", lastDownloadTime);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadOldDeviceSettings/downloadFunctionCustomColumn/";
    }

    @Override
    public String getName() {
        return SyncDataType.TABLE_HEADERS_SETTINGS_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // All writes from this one response commit or roll back together.
        mDatabase.beginTransaction();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                if (hasError) {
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
                        // A true has_error rolls back anything already written from this response
                        // and reports failure.
                        if (reader.nextBoolean()) {
                            mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_MESSAGE:
                        mMessage = reader.nextString();
                        break;
                    case JSON_CURRENT_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_CUSTOM_COLUMNS_SETTINGS:
                        readHeaderData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            reader.close();
            inputStream.close();

            // Reached only when the whole object parsed without an exception.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            // On any parse or database failure the transaction rolls back and the exception
            // message becomes the sync message.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void readHeaderData(JsonReader reader) throws Exception {
        reader.beginArray();

        while (reader.hasNext()) {

            // Sitting inside the loop means an empty array never changes the sync date.
            if (!updatedLastSyncDateTime) {
                // only set last sync datetime when receiving data. Do not set anything when there is no data to sync.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues cv = new ContentValues();
            reader.beginObject();

            while (reader.hasNext()) {
                String key = reader.nextName();
                // A null value leaves its column out of cv, so an update keeps the stored value
                // and an insert uses the table's default.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_ONLINE_ID:
                        cv.put("online_id", reader.nextInt());
                        break;
                    case JSON_COMPANY_ID:
                        cv.put("company_id", reader.nextString());
                        break;
                    case JSON_CREATED_BY_USER_ID:
                        cv.put("created_by_user_id", reader.nextInt());
                        break;
                    case JSON_FUNCTION_NAME:
                        cv.put("function_name", reader.nextString());
                        break;
                    case JSON_COLUMNS:
                        cv.put("columns", reader.nextString());
                        break;
                    case JSON_CREATED:
                        cv.put("created", reader.nextString());
                        break;
                    case JSON_MODIFIED:
                        cv.put("modified", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();

            // If online_id is absent, getAsInteger returns null, and unboxing it for the int
            // parameter throws, which the caller's handler turns into a rollback.
            boolean jsonExistsLocally = checkIfExisting(cv.getAsInteger("online_id"));
            if (jsonExistsLocally) {
                ContentValues temp = new ContentValues();
                temp.put("function_name", cv.getAsString("function_name"));
                temp.put("modified", cv.getAsString("modified"));

                // The update writes every parsed value in cv to the row with the matching
                // online_id.
                mDatabase.update(
                        "function_custom_columns_table",
                        cv,
                        "online_id = ?",
                        new String[]{ "" + cv.getAsInteger("online_id") });
            } else {
                // If the new row conflicts with another unique constraint, CONFLICT_REPLACE
                // replaces the existing row.
                mDatabase.insertWithOnConflict(
                        "function_custom_columns_table",
                        null,
                        cv,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }

            // One broadcast is sent per setting written.
            mDataCount++;
            sendProgressUpdateBroadcast(
                    mContext,
                    mDataCount,
                    mTotalDataCount,
                    mContext.getResources().getString(R.string.sync_msg_download_custom_headers)
            );
        }

        reader.endArray();
    }

    /**
     * Checks if a record exists in the table based on online id.
     * This is the mobile's version of the server id.
     *
     * @param onlineId The value of the online id of the item which is to be checked
     * @return True if exists, False if if not.
     */
    private boolean checkIfExisting(int onlineId){
        // Filter result by online id
        String[] selectionArgs = { "" + onlineId };

        // LIMIT 1 is enough because only the existence of a row matters.
        Cursor cursor = mDatabase.rawQuery(
                "SELECT * FROM function_custom_columns_table WHERE online_id = ? LIMIT 1",
                selectionArgs
        );

        boolean exists;
        if (cursor.moveToFirst()){
            exists = true;
        }
        else {
            exists = false;
        }

        cursor.close();
        return exists;
    }

}
