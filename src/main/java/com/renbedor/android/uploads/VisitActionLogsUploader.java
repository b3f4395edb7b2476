/*
 * Gathers every visit_action_logs row still marked uploaded = 0 into one JSON array as soon as the
 * uploader is built, and queues it as upload parameters along with the decrypted credentials and
 * company id. The whole batch goes out as one request. When the reply reaches
 * onDownloadOrUploadComplete, the rows are marked sent only if the reply parses and its has_error
 * is false. mLastReadId is filled while the array is built and limits that final update to the
 * rows that were read.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the visit action logs that have not been uploaded yet.
 */
public class VisitActionLogsUploader extends SyncUpload {
    /**
     * The collected array is sent under general_logs, while visit_logs is always sent as an empty
     * string.
     */
    private static final String PARAM_GENERAL_LOGS = "general_logs";
    private static final String PARAM_VISIT_LOGS = "visit_logs";

    private final String TAG = "VisitActionLogsUploader";
    private final SQLiteDatabase mDatabase;
    private final String mUserId;
    /**
     * Highest id seen in visitLogs; it stays 0 when no row was read.
     */
    private long mLastReadId = 0;
    /**
     * Set only in the constructor, and only when the array has at least one entry; if visitLogs
     * throws, it stays false.
     */
    private boolean hasDataToUpload = false;

    /**
     * Constructor
     * @param context Context
     */
    public VisitActionLogsUploader(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("renbedor",
            Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // A missing user_id becomes "0"; this string is written as "username" into every JSON
        // object.
        mUserId = String.valueOf(preferences.getInt("user_id", 0));

        // upload params
        try {
            // If the query or the JSON building throws, the catch below logs it and no parameters
            // are added at all.
            final JSONArray visitLogsArray = visitLogs();
            if (visitLogsArray.length() > 0) {
                hasDataToUpload = true;
            }

            // Stored credentials are decrypted before they are sent; an absent value falls back to
            // an empty string.
            addUploadData("user_name", AesHelper.decrypt(preferences.getString(
                "username", "")));
            addUploadData("password", AesHelper.decrypt(preferences.getString(
                "password", "")));
            addUploadData("company_id", preferences.getString("company_id", ""));
            addUploadData(PARAM_GENERAL_LOGS, visitLogsArray.toString());
            addUploadData(PARAM_VISIT_LOGS, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // No data to upload, nothing to do.
        if (!hasDataToUpload) {
            // Reports success without reading any response, because nothing was queued.
            return true;
        }

        if (stream == null) {
            return false;
        }

        String result = makeReadableStringData(stream);
        Log.v(TAG, result);
        try {
            // A server-reported error stops here, and the rows keep uploaded = 0 for the next upload.
            if (new JSONObject(result).getBoolean("has_error")) {
                setMessage(result);
                return false;
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or that has no has_error key, is kept as the message and
            // the rows stay pending.
            e.printStackTrace();
            setMessage(result);
            return false;
        }
        // save uploaded data.
        saveUploadedData();
        return true;
    }

    @Override
    public boolean hasDataToUpload() {
        return hasDataToUpload;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadTbSessions/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.VISIT_LOGS.toString();
    }

    /**
     * Get list of action visit_logs that's not uploaded
     * @return JSONArray
     * @throws JSONException
     */
    private JSONArray visitLogs() throws JSONException {
        JSONArray array = new JSONArray();
        // The query has no ORDER BY, so the loop takes the maximum id instead of trusting the last
        // row's id.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM visit_action_logs WHERE " +
            "uploaded = 0 ", null);

        // On a fresh cursor, moveToNext lands on the first row; it returns false when there are no
        // rows, leaving the array empty.
        if (cursor.moveToNext()) {
            array = new JSONArray();
            do{
                // Create a new JSON Object!
                final JSONObject object = new JSONObject();
                object.put("visit_id", cursor.getString(cursor.getColumnIndex("visit_id")));
                object.put("sessionnumber", cursor.getString(cursor.getColumnIndex("sessionnumber")));
                object.put("audience_id", cursor.getString(cursor.getColumnIndex("audience_id")));
                object.put("firstname", cursor.getString(cursor.getColumnIndex("firstname")));
                object.put("lastname", cursor.getString(cursor.getColumnIndex("lastname")));
                object.put("content_type", cursor.getString(cursor.getColumnIndex("content_type")));
                object.put("content_id", cursor.getString(cursor.getColumnIndex("content_id")));
                object.put("action", cursor.getString(cursor.getColumnIndex("action")));
                object.put("timestamp", cursor.getString(cursor.getColumnIndex("timestamp")));
                object.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));
                object.put("username", mUserId);

                object.put("longitude", cursor.getString(cursor.getColumnIndex("longitude")));
                object.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));

                // Add to Array
                array.put(object);
                // For example, rows read with ids 3, 7, 5 leave mLastReadId at 7.
                mLastReadId = Math.max(mLastReadId, cursor.getLong(cursor.getColumnIndex("id")));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return array;
    }

    /**
     * Save uploaded data
     */
    private void saveUploadedData() {
        final ContentValues values = new ContentValues();
        values.put("uploaded", 1);
        // A single update flags the rows that were read for this upload as sent; a row logged
        // since then has a higher id and stays pending.
        mDatabase.update("visit_action_logs", values, "uploaded = 0 AND id <= ?",
            new String[]{String.valueOf(mLastReadId)});
    }
}
