/*
 * Uploads pending competitor records one row per request. The constructor selects the rows of
 * competitor_saves with upload = 0, and setupUploadData builds the request fields from the
 * cursor's current row plus the stored credentials. Each reply reaches onDownloadOrUploadComplete,
 * which marks the reported row as uploaded, moves the cursor on and starts the next request. The
 * cursor and both counters are therefore shared across the whole chain.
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

public class CompetitorUploader extends SyncUpload {
    private final SQLiteDatabase mDatabase;
    private final Context mContext;
    private final String mUsername, mPassword, mCompanyId;
    private Cursor mCursor;
    /**
     * Number of pending rows found at construction; it is the total in every progress report.
     */
    private int mDataCount = 0;
    /**
     * Post-incremented at each broadcast, so it counts the requests prepared. With three pending
     * rows the broadcasts read 0/3, 1/3 and 2/3, and the final message reads 3 of 3.
     */
    private int mCurrentCount = 0;

    public CompetitorUploader(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mUsername = AesHelper.decrypt(sharedPreferences.getString("username", null));
        mPassword = AesHelper.decrypt(sharedPreferences.getString("password", null));
        mCompanyId = sharedPreferences.getString("company_id", null);
        if (mCursor == null) {
            mCursor = mDatabase.rawQuery("SELECT * FROM competitor_saves WHERE upload = 0 ", null);
            mCursor.moveToFirst();
        }
        if (mCursor.moveToFirst()) {
            mDataCount = mCursor.getCount();
            setupUploadData();
        } else {
            // setupUploadData broadcasts and increments the counter, so the broadcast is sent
            // here only when no row is pending.
            sendProgressUpdateBroadcast(context, mCurrentCount++, mDataCount, getName());
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream closes the cursor and ends the chain; the result is true only when
        // hasDataToUpload reports nothing pending.
        if (inputStream == null) {
            mCursor.close();
            return !hasDataToUpload();
        }
        String jsonString = makeReadableStringData(inputStream);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A reported error stops the chain, leaving the later rows at upload = 0.
            if (jsonObject.getBoolean("has_error")) {
                setMessage(jsonString);
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
            ContentValues cv = new ContentValues();
            cv.put("upload", 1);
            // The row marked is the one whose id equals the reply's key, which need not be the
            // cursor's current row.
            mDatabase.update("competitor_saves", cv, "id = ? ", new String[]{jsonObject.getString("key")});
            mCursor.moveToNext();
            // While rows remain, the next request is started from inside this callback and its
            // start result is returned.
            if (!mCursor.isAfterLast()) {
                setupUploadData();
                return startDownloadOrUpload(getUrl());
            }
        } catch (Exception e) {
            setMessage(e.getMessage());
            setMessage(jsonString);
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            mCursor.close();
            return false;
        }
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
        mCursor.close();
        return true;
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/UploadFieldDataCapture/competitorUpload/";
    }

    @Override
    public String getName() {
        return SyncDataType.COMPETITOR_UPLOAD.toString();
    }

    @Override
    public boolean hasDataToUpload() {
        return (mCursor.getCount() > 0);
    }

    /**
     * The cursor must sit on a valid row. resetData runs first, so each request carries only this
     * row's fields, and the local id is sent as offline_id.
     */
    private void setupUploadData() {
        resetData();
        addUploadData("username", mUsername);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);
        addUploadData("fdc_id", mCursor.getString(mCursor.getColumnIndex("fdc_id")));
        addUploadData("competitor_id", mCursor.getString(mCursor.getColumnIndex("competitor_id")));
        addUploadData("competitor_name", mCursor.getString(mCursor.getColumnIndex("competitor_name")));
        addUploadData("offline_id", mCursor.getString(mCursor.getColumnIndex("id")));
        sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, getName());
    }
}
