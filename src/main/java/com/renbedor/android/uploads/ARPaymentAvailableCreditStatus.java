/*
 * Uploads the rows of ar_payment_availability_credit_standing that have uploaded = 0, one row per
 * request. The constructor opens a cursor on these rows and fills the upload fields from the first
 * row. Each successful reply marks the row named by the server's "key" as uploaded, advances the
 * cursor and starts the next request from inside onDownloadOrUploadComplete. The chain ends on the
 * last row, on an error reply or on an exception, and the shared cursor is closed wherever the
 * chain stops.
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

import org.json.JSONObject;

public class ARPaymentAvailableCreditStatus extends SyncUpload {
    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private final Cursor mCursor;
    private final String username;
    private final String password;
    private final String companyId;
    private int totalCount;
    private int currentCount;

    public ARPaymentAvailableCreditStatus(Context context){
        mContext = context;
        RenbedorDatabase db = RenbedorDatabase.getInstance(mContext);
        mDatabase = db.getWritableDatabase();
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        // Username and password are stored encrypted and decrypted here, while company_id is read
        // as stored. Missing keys default to an empty string.
        username = AesHelper.decrypt(sharedPreferences.getString("username",""));
        password = AesHelper.decrypt(sharedPreferences.getString("password",""));
        companyId = sharedPreferences.getString("company_id","");

        String sql = "" +
                "SELECT * " +
                "FROM ar_payment_availability_credit_standing " +
                "WHERE uploaded = 0 ";
        mCursor = mDatabase.rawQuery(sql,null);
        // With no pending rows, totalCount stays 0, no upload fields are set, and hasDataToUpload
        // reports false.
        if (mCursor.moveToFirst()) {
            totalCount = mCursor.getCount();
            setupUploadData();
        }
    }

    private void setupUploadData() {
        // Each request carries the credentials plus the columns of the cursor's current row.
        // resetData runs first, before any fields are added for this row.
        resetData();
        addUploadData("username",username);
        addUploadData("password",password);
        addUploadData("company_id",companyId);
        addUploadData("auto_generated_id",mCursor.getString(mCursor.getColumnIndex("auto_generated_id")));
        addUploadData("account_code",mCursor.getString(mCursor.getColumnIndex("account_code")));
        addUploadData("branch_code",mCursor.getString(mCursor.getColumnIndex("branch_code")));
        addUploadData("invoice_number",mCursor.getString(mCursor.getColumnIndex("invoice_number")));
        addUploadData("payment_availability",mCursor.getString(mCursor.getColumnIndex("payment_availability")));
        addUploadData("credit_status",mCursor.getString(mCursor.getColumnIndex("credit_status")));
        addUploadData("datetime",mCursor.getString(mCursor.getColumnIndex("datetime")));
        // currentCount is post-incremented, so with three rows the broadcasts report 0, 1 and 2 of
        // 3.
        sendProgressUpdateBroadcast(mContext,currentCount++,totalCount,"Uploading AR payment availability");
    }

    @Override
    public boolean hasDataToUpload() {
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadPaymentAvailability/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.AR_PAYMENT_AVAILABILITY.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream != null) {
            String result = makeReadableStringData(inputStream);
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean hasError = jsonObject.getBoolean("has_error");
                if (hasError) {
                    setMessage(result);
                    mCursor.close();
                    return false;
                } else {
                    // The server's "key" is matched against auto_generated_id, and that row is the
                    // one marked uploaded.
                    String key = jsonObject.getString("key");
                    setUploaded(key);
                    mCursor.moveToNext();
                    if (!mCursor.isAfterLast()) {
                        setupUploadData();
                        // While rows remain, the result of the next request becomes this call's
                        // result, so the chain reports success only if every later row succeeds.
                        return startDownloadOrUpload(getUrl());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                setMessage(e.getMessage());
                setMessage(result);
                mCursor.close();
                return false;
            }
            mCursor.close();
            return true;
        } else {
            mCursor.close();
            // A null stream counts as success only when there was nothing to upload.
            return !hasDataToUpload();
        }
    }

    private void setUploaded(String key) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploaded",1);

        mDatabase.update("ar_payment_availability_credit_standing",
                contentValues,
                "auto_generated_id = ? ",
                new String[] {key});
    }
}
