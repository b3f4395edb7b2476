/*
 * Uploads rows of product_servicing_information whose uploaded flag is 0, sending each row with
 * its item rows in one request. The constructor reads the credentials, queries the pending rows
 * and builds the first body. onDownloadOrUploadComplete reads each reply, flags the row under the
 * cursor as uploaded, then advances and starts the next request until the rows run out.
 * currentCount and mDataCount drive the progress broadcasts and the closing total message.
 */
package com.renbedor.android.uploads;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductServicingUpload extends SyncUpload {

    private final Context mContext;
    private final SQLiteDatabase mDb;
    private final String mUsername;
    private final String mPassword;
    private final String mCompanyId;
    /**
     * Its current row is both the row being sent and the row flagged when the reply succeeds.
     */
    private final Cursor mCursor;
    /**
     * Set only when rows exist; otherwise it stays 0.
     */
    private int mDataCount;
    private int currentCount = 0;

    public ProductServicingUpload(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mUsername = AesHelper.decrypt(preferences.getString("username", null));
        mPassword = AesHelper.decrypt(preferences.getString("password", null));
        mCompanyId = preferences.getString("company_id", null);

        String query = "SELECT * FROM product_servicing_information WHERE uploaded = 0 ";
        mCursor = mDb.rawQuery(query, null);
        if (mCursor.moveToFirst()) {
            try {
                // Set before setupUploadData so that the first progress broadcast carries the
                // total.
                mDataCount = mCursor.getCount();
                setupUploadData();
            } catch (JSONException exception) {
                // A failure while building the first body is only printed, and the cursor stays
                // open for the reply handler.
                exception.printStackTrace();
            }
        }
    }

    /**
     * Adds the fields for the cursor's current row; the item list is linked to it by
     * auto_generated_id.
     */
    private void setupUploadData() throws JSONException {
        addUploadData("username", mUsername);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);
        addUploadData("information", getInformation());
        addUploadData("items", getItems(mCursor.getString(mCursor.getColumnIndex("auto_generated_id"))));
        // Post-increment: the first broadcast shows 0 and the count then becomes 1.
        sendProgressUpdateBroadcast(mContext, currentCount++, mDataCount, "Uploading sync logs");
    }

    /**
     * Column values are read as strings; null values are left out of the object by put.
     */
    private String getInformation() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("auto_generated_id", mCursor.getString(mCursor.getColumnIndex("auto_generated_id")));
        json.put("account_code", mCursor.getString(mCursor.getColumnIndex("account_code")));
        json.put("account_name", mCursor.getString(mCursor.getColumnIndex("account_name")));
        json.put("branch_code", mCursor.getString(mCursor.getColumnIndex("branch_code")));
        json.put("branch_name", mCursor.getString(mCursor.getColumnIndex("branch_name")));
        json.put("date_time", mCursor.getString(mCursor.getColumnIndex("date_time")));
        return json.toString();
    }

    /**
     * Returns every item row whose information_generated_id equals id, or "[]" when there are
     * none.
     */
    private String getItems(String id) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        String query = "SELECT * FROM product_servicing_items WHERE information_generated_id = ? ";
        Cursor cursor = mDb.rawQuery(query, new String[]{id});
        if (cursor.moveToFirst()) {
            do {
                JSONObject json = new JSONObject();
                json.put("information_generated_id", cursor.getString(cursor.getColumnIndex("information_generated_id")));
                json.put("product_code", cursor.getString(cursor.getColumnIndex("product_code")));
                json.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                json.put("value", cursor.getString(cursor.getColumnIndex("value")));
                json.put("notes", cursor.getString(cursor.getColumnIndex("notes")));
                jsonArray.put(json);
            } while (cursor.moveToNext());
        }
        // Closes the local cursor; mCursor stays open for the following rows.
        cursor.close();
        return jsonArray.toString();
    }

    @Override
    public boolean hasDataToUpload() {
        // Goes by the rows matched at construction, not the rows still pending.
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/UploadProductServicing/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.PRODUCT_SERVICING_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends the run with success only when nothing was pending.
        if (inputStream == null){
            mCursor.close();
            return !hasDataToUpload();
        }

        String json = makeReadableStringData(inputStream);
        Log.v("PAO", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // message is read before has_error, so a reply without message throws and is handled
            // as a failure even when has_error is false.
            setMessage(jsonObject.getString("message"));
            if (jsonObject.getBoolean("has_error")) {
                setMessage(String.format(mContext.getString(R.string.total_size), currentCount, mDataCount));
                mCursor.close();
                return false;
            } else {
                // Marks the row just sent, so later syncs leave it out
                mDb.execSQL("UPDATE product_servicing_information SET uploaded = 1 WHERE auto_generated_id = ?",
                        new Object[]{mCursor.getString(mCursor.getColumnIndex("auto_generated_id"))});
                // Continue with the next pending row, if any
                mCursor.moveToNext();
                // After the last row, moveToNext leaves the cursor past the end, so the run ends
                // and returns true.
                if (!mCursor.isAfterLast()) {
                    // The current reply stream is closed before the next request is built and
                    // started.
                    inputStream.close();
                    setupUploadData();
                    return startDownloadOrUpload(getUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(json);
            setMessage(String.format(mContext.getString(R.string.total_size), currentCount, mDataCount));
            mCursor.close();
            return false;
        }
        // After 3 successful rows this reports 3 of 3, since currentCount was raised once for each
        // body built.
        setMessage(String.format(mContext.getString(R.string.total_size), currentCount, mDataCount));
        mCursor.close();
        return true;
    }
}
