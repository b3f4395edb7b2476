/*
 * Uploads temporary visit location logs that haven't been sent yet, with one request per row. The
 * constructor selects rows with temporary_visit = 1 and uploaded = 0 and, if there are any, builds
 * the form fields for the first one. setupUploadData rebuilds the fields and broadcasts progress
 * for whichever row the cursor is on. Each response reaches onDownloadOrUploadComplete, which
 * flags the logs for the visit number the server returns, advances the cursor and starts the next
 * request until the rows run out. An error response or any exception closes the cursor and ends
 * the chain.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class TemporaryVisitPassUpload extends SyncUpload {


    private final String mUsername;
    private final String mPassword;
    private final String mCompanyId;
    private final SQLiteDatabase mDatabase;
    private final Context mContext;
    /**
     * Shared between the constructor and the response handler; its position marks the row being
     * sent.
     */
    private final Cursor mCursor;
    private int mDataCount = 0;
    private int mCurrentCount = 0;

    public TemporaryVisitPassUpload(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        this.mContext = context;
        this.mUsername = AesHelper.decrypt(prefs.getString("username", null));
        this.mPassword = AesHelper.decrypt(prefs.getString("password", null));
        this.mCompanyId = prefs.getString("company_id",null);
        this.mCursor = mDatabase.rawQuery("SELECT * FROM visit_location_logs " +
                "WHERE temporary_visit = 1 "
                + " AND uploaded = 0 ", null);
        // With no rows, no data is built and hasDataToUpload returns false.
        if (mCursor.getCount() > 0) {
            mDataCount=mCursor.getCount();
            mCursor.moveToFirst();
            setupUploadData();
        }
    }

    @Override
    public boolean hasDataToUpload() {
        // Fixed at the query's row count; it doesn't change as rows are flagged.
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.sync.example/api/UploadVisitPassLogs/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.VISIT_PASS_LOGS_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream is treated as success only if the query had no rows.
        if (inputStream == null) {
            mCursor.close();
            return !hasDataToUpload();
        }
        String data = makeReadableStringData(inputStream);
        try {
            JSONObject json = new JSONObject(data);
            boolean hasError = json.getBoolean("has_error");
            // On success the row is flagged using the key value from the response, not the
            // cursor's column, so every local log with that visit number is marked uploaded.
            if (hasError) {
                setMessage(json.getString("message"));
                setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount,mDataCount));
                mCursor.close();
                return false;
            } else
                setAsUploaded(json.getString("key"));
        } catch (Exception e) {
            // Catching Exception also covers a response missing has_error or key; the raw data is
            // reported after the error message.
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(data);
            setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount,mDataCount));
            mCursor.close();
            return false;
        }
        // The cursor advances first because setupUploadData must run only while the cursor is on a
        // row.
        mCursor.moveToNext();
        if (!mCursor.isAfterLast()) {
            try {
                setupUploadData();
                // The finished response stream is closed before the next request starts; a failure
                // while closing it ends the chain.
                inputStream.close();
                return startDownloadOrUpload(getUrl());
            } catch (IOException e) {
                e.printStackTrace();
                mCursor.close();
                return false;
            }
        }
        // Reached after the last row; with 4 rows the total is formatted with 4 and 4, since each
        // row's setup raised the counter.
        setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount,mDataCount));
        mCursor.close();
        return true;
    }

    /**
     * Rebuilds the form fields for the cursor's current row: resetData first, then the
     * credentials, then each column, with NULL text sent as an empty string. Integer columns are
     * read with getInt, so a NULL there is sent as "0". The progress broadcast uses getName as its
     * message, and the post-increment means the first row reports 0 of mDataCount.
     */
    private void setupUploadData() {
        resetData();
        addUploadData("username", mUsername);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);
        addUploadData("visit_number", getValue(mCursor.getString(mCursor.getColumnIndex("visit_number"))));
        addUploadData("user_id", String.valueOf(mCursor.getInt(mCursor.getColumnIndex("user_id"))));
        addUploadData("user_name", mUsername);
        addUploadData("longitude", getValue(mCursor.getString(mCursor.getColumnIndex("longitude"))));
        addUploadData("latitude", getValue(mCursor.getString(mCursor.getColumnIndex("latitude"))));
        addUploadData("is_scheduled", String.valueOf(mCursor.getInt(mCursor.getColumnIndex("is_scheduled"))));
        addUploadData("scheduled_date", getValue(mCursor.getString(mCursor.getColumnIndex("scheduled_date"))));
        addUploadData("scheduled_time", getValue(mCursor.getString(mCursor.getColumnIndex("scheduled_time"))));
        addUploadData("date_logged_in", getValue(mCursor.getString(mCursor.getColumnIndex("date_logged_in"))));
        addUploadData("date_logged_out", getValue(mCursor.getString(mCursor.getColumnIndex("date_logged_out"))));
        addUploadData("time_logged_in", getValue(mCursor.getString(mCursor.getColumnIndex("time_logged_in"))));
        addUploadData("time_logged_out", getValue(mCursor.getString(mCursor.getColumnIndex("time_logged_out"))));
        addUploadData("branch_code", getValue(mCursor.getString(mCursor.getColumnIndex("branch_code"))));
        addUploadData("branch_name", getValue(mCursor.getString(mCursor.getColumnIndex("branch_name"))));
        addUploadData("branch_id", getValue(mCursor.getString(mCursor.getColumnIndex("branch_id"))));
        addUploadData("client_account_code", getValue(mCursor.getString(mCursor.getColumnIndex("client_account_code"))));
        addUploadData("client_account_name", getValue(mCursor.getString(mCursor.getColumnIndex("client_account_name"))));
        addUploadData("client_account_id", getValue(String.valueOf(mCursor.getInt((mCursor.getColumnIndex("client_account_id"))))));
        addUploadData("account_classification_id", getValue(String.valueOf(mCursor.getInt((mCursor.getColumnIndex("account_classification_id"))))));
        addUploadData("account_classification_name", getValue(mCursor.getString((mCursor.getColumnIndex("account_classification_name")))));
        addUploadData("apk_version", getVersionName());
        sendProgressUpdateBroadcast(mContext,mCurrentCount++,mDataCount,getName());
    }

    /**
     * Returns the app's version name, or an empty string when the package lookup fails.
     */
    private String getVersionName(){
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * Marks every visit_location_logs row whose visit_number equals the given value.
     */
    private void setAsUploaded(String visitNumber) {
        ContentValues values = new ContentValues();
        values.put("uploaded", 1);
        mDatabase.update("visit_location_logs", values, "visit_number = ? ", new String[]{visitNumber});
    }
}
