/*
 * Uploads mileage_tracking rows that are not yet uploaded and have an end_date, one row per
 * request. The constructor opens a cursor over those rows and stages the first row as JSON, along
 * with the decrypted credentials and company id. Each server reply then goes to
 * onDownloadOrUploadComplete. A reply with has_error false marks its row uploaded, and the handler
 * then advances the cursor, restages the next row and starts another request. The cursor and both
 * counters are shared across these calls, and the cursor is closed on every path that ends the
 * sequence.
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

import org.json.JSONException;
import org.json.JSONObject;

public class MileageTrackingUpload extends SyncUpload {

    /**
     * The cursor stays open between requests, and its position decides which row is currently
     * staged.
     */
    private Cursor mCursor;
    private final SQLiteDatabase mDb;
    private final SharedPreferences prefs;
    /**
     * mDataCount is the number of pending rows found by the query, and mCurrentCount is how many
     * rows have been staged so far. Both feed the progress broadcasts and the total_size message.
     */
    private int mDataCount = 0;
    private int mCurrentCount = 0;
    private final Context mContext;
    private final String PARAM_MILEAGE_TRACKING = "mileage_tracking";


    public MileageTrackingUpload(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);


        try {
            if (mCursor == null) {
                // Rows whose end_date is empty are left for a later run. A NULL end_date is
                // excluded too, because NULL != '' does not evaluate to true in SQL.
                mCursor = mDb.rawQuery("SELECT * FROM mileage_tracking WHERE uploaded = 0  AND end_date != ''", null);
                if (mCursor.getCount() > 0) {
                    mDataCount = mCursor.getCount();
                    mCursor.moveToFirst();
                    String username = AesHelper.decrypt(prefs.getString("username", null));
                    String password = AesHelper.decrypt(prefs.getString("password", null));
                    String companyId = prefs.getString("company_id", null);
                    JSONObject mileageTracking = getMileageTracking(mCursor);

                    addUploadData("user_name", username);
                    addUploadData("password", password);
                    addUploadData("company_id", companyId);
                    addUploadData(PARAM_MILEAGE_TRACKING, mileageTracking.toString());
                    // The post-increment makes the first broadcast report 0 of the total. With 3
                    // rows the sequence is 0/3, 1/3, 2/3.
                    sendProgressUpdateBroadcast(context, mCurrentCount++, mDataCount, "Uploading mileage tracking");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasDataToUpload() {
        // This counts every row the constructor's query found, not only the rows still remaining.
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadExpenses/mileageTrackingsUpload";
    }

    @Override
    public String getName() {
        return SyncDataType.MILEAGE_TRACKING_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With no response, the handler reports success only when there was nothing to upload in
        // the first place.
        if (inputStream == null) {
            mCursor.close();
            return !hasDataToUpload();
        }

        String response = makeReadableStringData(inputStream);
        Log.v("APIResponseMileage", "ResponseMileage: " + response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply without has_error makes getBoolean throw, and the catch below then ends the
            // sequence with false.
            boolean hasError = jsonObject.getBoolean("has_error");

            if (hasError) {
                setMessage(response);
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            } else {
                // The row is marked using the id the server returns, so the same row is not
                // selected again by a later query.
                saveAsUploaded(jsonObject.getString("mileage_unique_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(response);
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            mCursor.close();
            return false;
        }

        try {
            // If this step passes the last row, nothing is staged and the handler falls through to
            // the final branch.
            mCursor.moveToNext();
            if (!mCursor.isAfterLast()) {
                String username = AesHelper.decrypt(prefs.getString("username", null));
                String password = AesHelper.decrypt(prefs.getString("password", null));
                String companyId = prefs.getString("company_id", null);
                JSONObject mileageTracking = getMileageTracking(mCursor);

                // resetData clears the previous row's fields first, so each request carries
                // exactly one row.
                resetData();
                addUploadData("user_name", username);
                addUploadData("password", password);
                addUploadData("company_id", companyId);
                addUploadData(PARAM_MILEAGE_TRACKING, mileageTracking.toString());
                sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, "Uploading mileage tracking");
            }
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            mCursor.close();
            return false;
        }

        if (!mCursor.isAfterLast()) {
            try {
                // The result of starting the next request becomes this call's return value.
                return startDownloadOrUpload(getUrl());
            } catch (IOException e) {
                e.printStackTrace();
                setMessage(e.getMessage());
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
        } else {
            // All rows were sent, so the final count is reported and the cursor is released.
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            mCursor.close();
            return true;
        }
    }


    /**
     * Each column is copied under a JSON key of the same name. The kilometre readings are read as
     * doubles and sent as text, so a stored 12345 becomes "12345.0".
     */
    private JSONObject getMileageTracking(Cursor data) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("mileage_unique_id", data.getString(data.getColumnIndex("mileage_unique_id")));
        json.put("user_id", data.getString(data.getColumnIndex("user_id")));
        json.put("user_name", data.getString(data.getColumnIndex("user_name")));
        json.put("start_of_day_kilometer", String.valueOf(data.getDouble(data.getColumnIndex("start_of_day_kilometer"))));
        json.put("end_of_day_kilometer", String.valueOf(data.getDouble(data.getColumnIndex("end_of_day_kilometer"))));
        json.put("total_kilometer", data.getString(data.getColumnIndex("total_kilometer")));
        json.put("start_date", data.getString(data.getColumnIndex("start_date")));
        json.put("end_date", data.getString(data.getColumnIndex("end_date")));
        json.put("plate_number", data.getString(data.getColumnIndex("plate_number")));
        json.put("company_id", data.getString(data.getColumnIndex("company_id")));

        return json;
    }

    private void saveAsUploaded(String mileageUniqueId) {
        ContentValues cv = new ContentValues();
        cv.put("uploaded", 1);
        String whereClause = "mileage_unique_id = ? ";
        // This sets uploaded = 1 on every row that shares this mileage_unique_id.
        mDb.update("mileage_tracking", cv, whereClause, new String[]{mileageUniqueId});
    }
}
