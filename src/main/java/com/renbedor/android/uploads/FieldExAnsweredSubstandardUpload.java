/*
 * Uploads each unsynced answered substandard row, one request per row, and flags a row as synced
 * once the server accepts it. The constructor opens a cursor over rows with is_sync 0 and prepares
 * the first row's payload. Each response arrives in onDownloadOrUploadComplete, which marks the
 * row, advances the cursor, builds the next payload and starts the next request, so the requests
 * form a chain rather than a loop. The cursor stays open across these calls and is closed on each
 * path that ends the chain. Progress is broadcast as each payload is built.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldExAnsweredSubstandardUpload extends SyncUpload {
    private static final String MESSAGE = "Uploading field execution answered substandard";
    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private final String mUsername, mPassword, mCompanyId;
    /**
     * Held open from the constructor until the chain ends; its position marks the row whose
     * payload is currently queued.
     */
    private final Cursor mCursor;
    private final int mTotalCount;
    /**
     * Counts payloads built, not rows acknowledged, so it runs one ahead of the server while a
     * request is in flight.
     */
    private int mCurrentCount = 0;

    public FieldExAnsweredSubstandardUpload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mUsername = AesHelper.decrypt(prefs.getString("username", null));
        mPassword = AesHelper.decrypt(prefs.getString("password", null));
        mCompanyId = prefs.getString("company_id", null);

        String sqlQuery = "SELECT * FROM field_execution_answered_form_element_substandards " +
                "WHERE is_sync =0 ";
        mCursor = mDatabase.rawQuery(sqlQuery, null);
        // Captured once, so rows marked synced later still count here and the progress total stays
        // fixed for the run.
        mTotalCount = mCursor.getCount();
        // With no rows nothing is prepared and hasDataToUpload reports false; a JSONException
        // while building is only printed, so construction still succeeds.
        if(mCursor.moveToFirst()) {
            try {
                setupUploadData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean hasDataToUpload() {
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/UploadFieldExecutionAnsweredFormElementSubstandards/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_SUBSTANDARDS_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // A missing response counts as success only when the query found no rows, because
        // hasDataToUpload looks at the row count alone, not the cursor position.
        if (is == null) {
            mCursor.close();
            return !hasDataToUpload();
        }
        String data = makeReadableStringData(is);
        try {
            JSONObject json = new JSONObject(data);
            if (json.getBoolean("has_error")) {
                setMessage(data);
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount,
                        mTotalCount));
                mCursor.close();
                return false;
            }

            // The row to flag is chosen by the id the server sends back, not by the cursor's
            // current id.
            updateAsUploaded(json.getString("id"));

            // Example with 3 rows: the constructor built row 1 (count 1), responses 1 and 2 build
            // rows 2 and 3 (count 3), and response 3 moves past the end and falls through to the
            // final 3 of 3 message and true.
            mCursor.moveToNext();
            if (!mCursor.isAfterLast()) {
                setupUploadData();
                // The chained request's result becomes this call's result, so one failure anywhere
                // fails the whole run.
                return startDownloadOrUpload(getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(data);
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount,
                    mTotalCount));
            mCursor.close();
            return false;
        }

        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount,
                mTotalCount));
        mCursor.close();
        return true;
    }

    private void setupUploadData() throws JSONException {
        // Clears the previous row's fields first so payloads do not accumulate across requests.
        resetData();
        addUploadData("username", mUsername);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);
        addUploadData("substandard_information", setupSubstandard());

        // Incremented before broadcasting, so the first broadcast reports 1 of the total.
        mCurrentCount++;
        sendProgressUpdateBroadcast(mContext, mCurrentCount, mTotalCount, MESSAGE);
    }

    /**
     * Reads every column of the current row as a string and takes company_id from preferences
     * rather than from the row.
     */
    private String setupSubstandard() throws JSONException {
        JSONObject substandard = new JSONObject();
        substandard.put("id", mCursor.getString(mCursor.getColumnIndex("id")));
        substandard.put("substandard_id", mCursor.getString(mCursor.getColumnIndex("substandard_id")));
        substandard.put("element_id", mCursor.getString(mCursor.getColumnIndex("element_id")));
        substandard.put("visit_id", mCursor.getString(mCursor.getColumnIndex("visit_id")));
        substandard.put("standard_id", mCursor.getString(mCursor.getColumnIndex("standard_id")));
        substandard.put("name", mCursor.getString(mCursor.getColumnIndex("name")));
        substandard.put("is_selected", mCursor.getString(mCursor.getColumnIndex("is_selected")));
        substandard.put("is_sync", mCursor.getString(mCursor.getColumnIndex("is_sync")));
        substandard.put("element_code", mCursor.getString(mCursor.getColumnIndex("element_code")));
        substandard.put("standard_code", mCursor.getString(mCursor.getColumnIndex("standard_code")));
        substandard.put("company_id", mCompanyId);
        return substandard.toString();
    }

    private void updateAsUploaded(String id) {
        ContentValues values = new ContentValues();
        values.put("is_sync", 1);
        mDatabase.update("field_execution_answered_form_element_substandards", values, "id = ? ", new String[]{id});
    }
}
