/*
 * Uploads pending KPI saves, the rows of kpi_saves with upload = 0, one row per request, starting
 * each request from the reply to the one before. The constructor prepares the first row. Each
 * successful reply sets upload = 1 on the id it returns as "key", moves the cursor on and sends
 * the next row. mCurrentCount counts prepared rows and mDataCount holds the total, and both feed
 * the progress broadcasts and the final count message.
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

import java.io.InputStream;

import org.json.JSONObject;

public class KpiUploader extends SyncUpload {

    private final Context mContext;
    private final String mCompanyId;
    private final String mUsername;
    private final String mPassword;
    private final SQLiteDatabase mDatabase;
    /**
     * Cursor over pending rows; its current row is what the next request carries, and every path
     * that ends the chain closes it.
     */
    private Cursor mCursor;
    private int mDataCount = 0;
    private int mCurrentCount = 0;

    public KpiUploader(Context context) {
        this.mContext   = context;
        mDatabase       = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mUsername  = AesHelper.decrypt(preferences.getString("username",null));
        mPassword  = AesHelper.decrypt(preferences.getString("password",null));
        mCompanyId = preferences.getString("company_id",null);
        if(mCursor == null){
            mCursor    = mDatabase.rawQuery("SELECT * FROM kpi_saves"
                                        + " WHERE upload = 0 ", null);
        }
        // The first row advances mCurrentCount once, in setupUploadData. With
        // 3 rows it reaches 3 after the last one is prepared.
        if(mCursor.moveToFirst()) {
            mDataCount = mCursor.getCount();
            setupUploadData();
            // setupUploadData has already reported 0 of N and raised mCurrentCount, so this
            // broadcast reports 1 of N for the first row.
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mDataCount, "Uploading Kpi");
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if(inputStream != null){
            String result = makeReadableStringData(inputStream);
            // The raw reply is logged before parsing, so bodies that fail to parse still show up
            // in the log.
            Log.v("APIResponseFDC", "ResponseKpi: " + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean hasError = jsonObject.getBoolean("has_error");
                // On a server error the remaining rows keep upload = 0 and are sent again on a
                // later run.
                if(hasError){
                    setMessage(result);
                    setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                    mCursor.close();
                    return false;
                }else{
                    // The reply's key is matched against the id column, the same column that
                    // setupUploadData posts as offline_id.
                    String id = jsonObject.getString("key");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("upload", 1);
                    mDatabase.update("kpi_saves", contentValues, "id = ? ", new String[]{ id });
                    mCursor.moveToNext();
                    if(!mCursor.isAfterLast()){
                        setupUploadData();
                        return startDownloadOrUpload(getUrl());
                    }
                }
            } catch (Exception e) {
                setMessage(result);
                setMessage(e.getMessage());
                e.printStackTrace();
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
        }else{
            // A missing response counts as success only when no rows were pending.
            mCursor.close();
            return !hasDataToUpload();
        }
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
        mCursor.close();
        return true;
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/UploadFieldDataCapture/kpiUpload/";
    }

    @Override
    public String getName() {
        return SyncDataType.KPI_UPLOAD.toString();
    }

    @Override
    public boolean hasDataToUpload() {
        return mCursor.getCount() > 0;
    }

    private void setupUploadData(){
        // Clears the previous row's parameters so that each request carries only the current row.
        resetData();
        //Parameters
        addUploadData("username", mUsername);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);

        addUploadData("fdc_id", mCursor.getString(mCursor.getColumnIndex("fdc_id")));
        addUploadData("kpi_id", mCursor.getString(mCursor.getColumnIndex("kpi_id")));
        addUploadData("kpi_name", mCursor.getString(mCursor.getColumnIndex("kpi_name")));
        addUploadData("offline_id", mCursor.getString(mCursor.getColumnIndex("id")));
        // Post-increment: this reports the count before the current row, and mCurrentCount then
        // moves past it.
        sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, "Uploading Kpi");
    }
}
