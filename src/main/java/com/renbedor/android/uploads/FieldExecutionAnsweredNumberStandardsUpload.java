/*
 * Uploads the unsynced rows of field_execution_answered_number_element_standards, one row per
 * request, each as a one-element JSON array under the number_standard parameter. The stored
 * company id and the username, passed through AesHelper.decrypt, go with each request. The
 * constructor queries rows with is_sync=0 and queues the first row. Each call of
 * onDownloadOrUploadComplete reads the server reply, flags the row whose id equals the reply's
 * key, queues the next row and starts its request, with the cursor and both counters persisting
 * across those calls.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldExecutionAnsweredNumberStandardsUpload extends SyncUpload {

    private final static String MESSAGE = "Uploading field execution answered number standard";

    // upload parameters
    private final static String PARAM_USERNAME = "username";
    private final static String PARAM_COMPANY_ID = "company_id";
    private final static String PARAM_NUMBER_STANDARD = "number_standard";

    // JSON keys
    private final static String JSON_UNIQUE_FIELD = "unique_field";
    private final static String JSON_VISIT_ID = "visit_id";
    private final static String JSON_COMPANY_ID = "company_id";
    private final static String JSON_NUMBER = "number";
    private final static String JSON_SCORE = "score";
    private final static String JSON_VALUE = "value";
    private final static String JSON_STANDARD_ID = "standard_id";
    private final static String JSON_STANDARD_CODE = "standard_code";
    private final static String JSON_STANDARD_NAME = "standard_name";
    private final static String JSON_ELEMENT_ID = "element_id";
    private final static String JSON_ELEMENT_CODE = "element_code";

    private final Context mContext;
    private final SQLiteDatabase mDatabase;

    /**
     * Opened once in the constructor and advanced one row per successful reply; its position is
     * the row currently queued.
     */
    private Cursor mCursor;

    private String mLastId;

    private final String mUserName;
    private final String mCompanyId;

    /**
     * mDataCount is the unsynced row count from the constructor's query, and mCurrentCount rises
     * once per queued row, so 4 rows give broadcasts of 0 to 3 of 4.
     */
    private int mDataCount = 0;
    private int mCurrentCount = 0;


    public FieldExecutionAnsweredNumberStandardsUpload(Context context) {
        this.mContext = context;
        this.mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        this.mCompanyId = prefs.getString("company_id", null);
        this.mUserName = AesHelper.decrypt(prefs.getString("username", null));
        // Set before the query, so these two parameters exist even when no unsynced rows are
        // found.
        addUploadData(PARAM_USERNAME, mUserName);
        addUploadData(PARAM_COMPANY_ID, mCompanyId);
        if (mCursor == null) {
            mCursor = mDatabase.rawQuery("SELECT * FROM field_execution_answered_number_element_standards WHERE is_sync=0", null);
            mCursor.moveToFirst();
        }
        if (mCursor.getCount() > 0) {
            mDataCount = mCursor.getCount();
            mLastId = mCursor.getString(mCursor.getColumnIndex("id"));
            try {
                // If the first row cannot be converted, the error is only logged, so the
                // parameters stay as added above with no number_standard entry, while mDataCount
                // already holds the row count.
                String data = parseData(mCursor);
                resetData();
                addUploadData(PARAM_USERNAME, mUserName);
                addUploadData(PARAM_COMPANY_ID, mCompanyId);
                addUploadData(PARAM_NUMBER_STANDARD, data);
                sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    @Override
    public boolean hasDataToUpload() {
        // True whenever the initial query returned rows, whatever the cursor position, so a run
        // with no unsynced rows returns success from the completion handler before it touches the
        // stream.
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/UploadFieldExecutionAnsweredFormElementNumberStandards/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_NUMBER_STANDARDS_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (!hasDataToUpload()) {
            mCursor.close();
            return true;
        }
        // A null stream while rows exist fails the run and leaves the current row at is_sync=0.
        if (inputStream == null) {
            mCursor.close();
            return false;
        }
        String data = makeReadableStringData(inputStream);
        try {
            JSONObject json = new JSONObject(data);
            // This path closes the stream itself because it returns before the shared close
            // further down.
            if (json.getBoolean("has_error")) {
                setMessage(data);
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }
            //update details after a successful upload
            ContentValues cv = new ContentValues();
            cv.put("is_sync", 1);
            // The flagged row is the one whose id matches the reply's key, not necessarily the row
            // under the cursor; a missing key throws, and the outer catch handles it.
            mDatabase.update("field_execution_answered_number_element_standards", cv, "id=?",
                    new String[]{json.getString("key")});
            // move to the next item
            mCursor.moveToNext();
            if (!mCursor.isAfterLast()) {
                mLastId = mCursor.getString(mCursor.getColumnIndex("id"));
                try {
                    String jsonData = parseData(mCursor);
                    addUploadData(PARAM_USERNAME, mUserName);
                    addUploadData(PARAM_COMPANY_ID, mCompanyId);
                    addUploadData(PARAM_NUMBER_STANDARD, jsonData);
                    sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, MESSAGE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(getClass().getSimpleName(), e.getMessage());
                    setMessage(e.getMessage());
                    setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                }
            }
            //close the input stream
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Starting the next request here chains the rows one after another, and this call
            // returns that request's outcome.
            if (!mCursor.isAfterLast()) {
                try {
                    return startDownloadOrUpload(getUrl());
                } catch (IOException e) {
                    e.printStackTrace();
                    setMessage(e.getMessage());
                    setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                    mCursor.close();
                    return false;
                }
            }

        } catch (Exception e) {
            // Any other failure, such as a reply that is not JSON or lacks has_error, reports the
            // raw reply and the progress, closes the cursor and the stream, and fails.
            setMessage(data);
            setMessage(e.getMessage());
            e.printStackTrace();
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            mCursor.close();
            try {
                inputStream.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            return false;
        }
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
        mCursor.close();
        return true;
    }

    /**
     * Builds the JSON array string for the current row only, taking company_id from preferences
     * rather than from the row and trimming whitespace from standard_name. A null standard_name
     * makes trim throw NullPointerException, which the constructor's JSONException catch does not
     * stop but the completion handler's outer catch does.
     */
    private String parseData(Cursor cursor) throws JSONException {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();

        object.put("offline_id", cursor.getString(cursor.getColumnIndex("id")));
        object.put(FieldExecutionAnsweredNumberStandardsUpload.JSON_UNIQUE_FIELD, cursor.getString(cursor.getColumnIndex("unique_field")));
        object.put(FieldExecutionAnsweredNumberStandardsUpload.JSON_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_id")));
        object.put(FieldExecutionAnsweredNumberStandardsUpload.JSON_COMPANY_ID, mCompanyId);
        object.put(FieldExecutionAnsweredNumberStandardsUpload.JSON_NUMBER, cursor.getString(cursor.getColumnIndex("number")));
        object.put(FieldExecutionAnsweredNumberStandardsUpload.JSON_SCORE, cursor.getString(cursor.getColumnIndex("score")));
        object.put(FieldExecutionAnsweredNumberStandardsUpload.JSON_VALUE, cursor.getString(cursor.getColumnIndex("value")));
        object.put(FieldExecutionAnsweredNumberStandardsUpload.JSON_STANDARD_ID, cursor.getString(cursor.getColumnIndex("standard_id")));
        object.put(FieldExecutionAnsweredNumberStandardsUpload.JSON_STANDARD_CODE, cursor.getString(cursor.getColumnIndex("standard_code")));
        object.put(FieldExecutionAnsweredNumberStandardsUpload.JSON_STANDARD_NAME, cursor.getString(cursor.getColumnIndex("standard_name")).trim());
        object.put(FieldExecutionAnsweredNumberStandardsUpload.JSON_ELEMENT_ID, cursor.getString(cursor.getColumnIndex("element_id")));
        object.put(FieldExecutionAnsweredNumberStandardsUpload.JSON_ELEMENT_CODE, cursor.getString(cursor.getColumnIndex("element_code")));

        array.put(object);

        return array.toString();
    }
}
