/*
 * Uploads pending delete-schedule requests from delete_scheduled_branch_requests, one row per
 * request. The constructor opens a cursor over rows with is_uploaded = 0 and prepares the
 * parameters for the first row. Each call to onDownloadOrUploadComplete flags the confirmed row,
 * advances the cursor and starts the next request through startDownloadOrUpload until no rows
 * remain. The cursor is shared across these calls. It is closed when a reply is missing, rejected
 * or unreadable, and when the last row is done.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteScheduleRequestUpload extends SyncUpload {

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    /**
     * Stays open between requests and points at the row currently being sent.
     */
    private Cursor mCursor;
    /**
     * Rows confirmed so far; used as the progress numerator.
     */
    private int mCount = 0;

    public DeleteScheduleRequestUpload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        if (mCursor == null) {
            mCursor = mDatabase.rawQuery("SELECT * FROM delete_scheduled_branch_requests WHERE is_uploaded = 0", null);
        }

        // With no pending rows nothing is prepared and hasDataToUpload returns false; an error
        // while preparing the first row is only printed.
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            try {
                setupUploadData(mCursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        String string;
        JSONObject jsonObject;

        if (inputStream == null) {
            mCursor.close();
            if (hasError()) {
                return false;
            } else {
                return true;
            }
        }

        // The whole reply is read into a string, which must parse as an object holding isSuccess
        // and key.
        string = makeReadableStringData(inputStream);

        try {
            jsonObject = new JSONObject(string);
            if (jsonObject.getBoolean("isSuccess")) {
                // The row flagged is the one whose unique_id equals the returned key.
                updateUploaded(jsonObject.getString("key"));
            } else {
                mCursor.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(string);
            mCursor.close();
            return false;
        }

        // The total is the cursor's row count; for example, after the second confirmed row of
        // five, progress is 2 of 5.
        sendProgressUpdateBroadcast(mContext, ++mCount, mCursor.getCount(),
                "Uploading delete schedule request");

        // Requests are uploaded one row at a time; continue with the next row if any.
        mCursor.moveToNext();
        // With three rows, the third reply moves the cursor past the last row and ends the chain
        // with true.
        if (mCursor.isAfterLast()) {
            mCursor.close();
            return true;
        }

        try {
            setupUploadData(mCursor);
            // The next request uses the same URL, and this handler runs again for its reply, so
            // rows proceed one after another.
            return startDownloadOrUpload(getUrl());
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            mCursor.close();
            return false;
        }
    }

    @Override
    public boolean hasDataToUpload() {
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadScheduleRequest/upload_delete_schedule";
    }

    @Override
    public String getName() {
        return SyncDataType.DELETE_SCHEDULE_REQUEST.toString();
    }

    /**
     * resetData clears the previous row's parameters first, so each request carries only the
     * current row plus credentials and company id.
     */
    private void setupUploadData(Cursor cursor) throws Exception {
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        resetData();

        addUploadData("user_name", AesHelper.decrypt(preferences.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(preferences.getString("password", "")));
        addUploadData("company_id", preferences.getString("company_id", ""));
        addUploadData("not_uploaded", getNotUploaded(cursor).toString());
    }

    /**
     * Wraps the cursor's current row in a one-element array; every column, including the ids, is
     * read as a string.
     */
    private JSONArray getNotUploaded(Cursor cursor) throws  Exception {
        JSONObject object = new JSONObject();
        object.put("unique_id", cursor.getString(cursor.getColumnIndex("unique_id")));
        object.put("branch_name", cursor.getString(cursor.getColumnIndex("branch_name")));
        object.put("branch_id", cursor.getString(cursor.getColumnIndex("branch_id")));
        object.put("scheduled_id", cursor.getString(cursor.getColumnIndex("scheduled_id")));
        object.put("time", cursor.getString(cursor.getColumnIndex("time")));
        object.put("reason", cursor.getString(cursor.getColumnIndex("reason")));
        object.put("scheduled_date", cursor.getString(cursor.getColumnIndex("scheduled_date")));
        object.put("created", cursor.getString(cursor.getColumnIndex("created")));
        object.put("branch_code", cursor.getString(cursor.getColumnIndex("branch_code")));
        JSONArray array = new JSONArray();
        array.put(object);
        return array;
    }

    /**
     * Sets is_uploaded to 1 on rows matching the given unique_id; unmatched rows stay pending for
     * a later run.
     */
    private void updateUploaded(String id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_uploaded", 1);
        final String whereClause = "unique_id = ? ";
        mDatabase.update("delete_scheduled_branch_requests", contentValues, whereClause, new String[] {id});
    }
}
