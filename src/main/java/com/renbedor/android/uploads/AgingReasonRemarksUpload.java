/*
 * Uploads the rows of aging_report_remarks that have uploaded = 0, one row per request, sending
 * the credentials with the row's id, reason, remarks and selected aging. The constructor opens the
 * cursor and prepares the first row. Each successful reply marks the row named by "key" as
 * uploaded, advances the cursor, prepares the next row and starts its request from inside
 * onDownloadOrUploadComplete. The chain stops on the last row, an error reply or an exception,
 * closing the shared cursor.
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

import org.json.JSONObject;

public class AgingReasonRemarksUpload extends SyncUpload {
    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private final String mUsername;
    private final String mPassword;
    private final String mCompanyId;
    private final Cursor mCursor;
    private int mTotalData = 0;
    private int mCurrentCount = 0;


    public AgingReasonRemarksUpload(Context context) {
        mContext = context;
        RenbedorDatabase db = RenbedorDatabase.getInstance(mContext);
        mDatabase = db.getWritableDatabase();
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        mUsername = AesHelper.decrypt(sharedPreferences.getString("username",null));
        mPassword = AesHelper.decrypt(sharedPreferences.getString("password",null));
        mCompanyId = sharedPreferences.getString("company_id",null);
        String sql = "" +
                "SELECT * " +
                "FROM aging_report_remarks " +
                "WHERE uploaded = 0";
        mCursor = mDatabase.rawQuery(sql,null);

        // With no pending rows, mTotalData stays 0, nothing is prepared, and hasDataToUpload
        // reports false because the cursor count is 0.
        if (mCursor.moveToFirst()) {
            mTotalData = mCursor.getCount();
            initUploadData();
        }
    }

    @Override
    public boolean hasDataToUpload() {
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadAgingReports/upload/";
    }

    @Override
    public String getName() {
        return SyncDataType.AGING_REPORT_REMARKS_REASON_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream != null) {
            String data = makeReadableStringData(inputStream);
            try {
                JSONObject jsonObject = new JSONObject(data);
                // An error reply ends the chain without adding any message, unlike the exception
                // paths below.
                if (!jsonObject.getBoolean("has_error")) {
                    String key = jsonObject.getString("key");
                    // "key" is matched against aging_unique_id when marking the row.
                    setupUploaded(key);
                } else {
                    mCursor.close();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                setMessage(data);
                setMessage(e.toString());
                setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount,mTotalData));
                mCursor.close();
                return false;
            }

            // The cursor is advanced only after the reply parsed without error and the row was
            // marked, because every failing path above has already returned.
            mCursor.moveToNext();
            if (!mCursor.isAfterLast()) {
                // A failure while preparing the next row, such as a missing column, or while
                // starting its request ends the chain with the counts reached so far.
                try {
                    initUploadData();
                    return startDownloadOrUpload(getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                    setMessage(e.toString());
                    setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount,mTotalData));
                    mCursor.close();
                    return false;
                }
            }

            // On full success mCurrentCount equals mTotalData, since each prepared row raised it
            // by one.
            setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount,mTotalData));
            mCursor.close();
            return true;
        } else {
            mCursor.close();
            // A null stream counts as success only when the cursor found no pending rows.
            return !hasDataToUpload();
        }
    }

    private void initUploadData() {
        resetData();
        addUploadData("user_name",mUsername);
        addUploadData("password",mPassword);
        addUploadData("company_id",mCompanyId);
        addUploadData("aging_unique_id",mCursor.getString(mCursor.getColumnIndex("aging_unique_id")));
        addUploadData("reason",mCursor.getString(mCursor.getColumnIndex("reason")));
        addUploadData("remarks",mCursor.getString(mCursor.getColumnIndex("remarks")));
        addUploadData("selected_aging",mCursor.getString(mCursor.getColumnIndex("selected_aging")));
        // Post-increment makes the first row report 0 of mTotalData. The broadcast label is this
        // upload's sync type name.
        sendProgressUpdateBroadcast(mContext,mCurrentCount++,mTotalData,getName());
    }

    private void setupUploaded(String key) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploaded",1);
        String whereArgs = "aging_unique_id = ? ";
        // All rows sharing the returned aging_unique_id are marked by this one update.
        mDatabase.update("aging_report_remarks",contentValues,whereArgs,new String[]{key});
    }
}
