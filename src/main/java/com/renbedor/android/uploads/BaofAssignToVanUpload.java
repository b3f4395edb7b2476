/*
 * Uploads every baof_assign_to_van row whose upload flag is 0, one row per request, and flags each
 * acknowledged row with upload = 1. The constructor queries the pending rows once and prepares the
 * first. onDownloadOrUploadComplete then marks the row the server names, advances the same cursor
 * and starts the next request, until the cursor runs out or a reply fails. Progress is kept in
 * mCurrentCount and mDataCount. It is reported as broadcasts and, at the end or on failure, as a
 * formatted total_size message.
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

public class BaofAssignToVanUpload extends SyncUpload {
    /**
     * Rows prepared so far; with 3 pending rows the broadcasts carry 0, 1 and 2, and the final
     * total_size message is formatted with 3 and 3.
     */
    private int mCurrentCount = 0;
    private int mDataCount = 0;

    private final Cursor mCursor;
    private final SQLiteDatabase mDatabase;
    private final String mUsername;
    private final String mPassword;
    private final String mCompanyId;
    private final Context mContext;

    public BaofAssignToVanUpload(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        mCompanyId = prefs.getString("company_id", "");
        mUsername = AesHelper.decrypt(prefs.getString("username", ""));
        mPassword = AesHelper.decrypt(prefs.getString("password", ""));

        String query = "SELECT * FROM baof_assign_to_van WHERE upload =0";
        mCursor = mDatabase.rawQuery(query, null);

        if (mCursor.getCount() > 0) {
            mDataCount = mCursor.getCount();
            mCursor.moveToFirst();
            setupUploadData();
        }
    }

    @Override
    public boolean hasDataToUpload() {
        // Based on the row count of the query made at construction, so it stays true after rows
        // are flagged uploaded.
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/UploadBaofAssignToVan/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.BAOF_ASSIGN_TO_VAN_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // No reply counts as success only if there were no pending rows.
        if (stream == null) {
            mCursor.close();
            return !hasDataToUpload();
        }

        String readableData = makeReadableStringData(stream);
        try {
            JSONObject jsonObject = new JSONObject(readableData);
            if (!jsonObject.getBoolean("has_error")) {
                // The reply's key is used as a visit number, and every row with that visit_number
                // is flagged uploaded.
                String visitNumber = jsonObject.getString("key");
                setAsUploaded(visitNumber);
            } else {
                mCursor.close();
                setMessage(jsonObject.getString("message"));
                // Reports how many rows were prepared out of the total when the server rejects
                // one.
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(readableData);
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));

            mCursor.close();
            return false;
        }
        // The cursor is advanced rather than re-queried, walking the rows selected at
        // construction.
        mCursor.moveToNext();

        if (!mCursor.isAfterLast()) {
            try {
                setupUploadData();
                // The current reply stream is closed before the next request starts.
                stream.close();
                return startDownloadOrUpload(getUrl());
            } catch (Exception e) {
                e.printStackTrace();
                setMessage(e.getMessage());
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
        } else {
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            mCursor.close();
            return true;
        }
    }

    /**
     * Clears the previous row's parts, then adds credentials and the current row's columns,
     * broadcasting progress for this row.
     */
    private void setupUploadData() {
        resetData();
        addUploadData("username", mUsername);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);
        // getValue turns null columns into empty strings before they are added.
        addUploadData("system_id", getValue(mCursor.getString(mCursor.getColumnIndex("system_id"))));
        addUploadData("visit_number", getValue(mCursor.getString(mCursor.getColumnIndex("visit_number"))));
        addUploadData("username", getValue(mCursor.getString(mCursor.getColumnIndex("username"))));
        addUploadData("van_username", getValue(mCursor.getString(mCursor.getColumnIndex("van_username"))));
        addUploadData("truck_plate_number", getValue(mCursor.getString(mCursor.getColumnIndex("truck_plate_number"))));
        addUploadData("date_requested", getValue(mCursor.getString(mCursor.getColumnIndex("date_requested"))));

        sendProgressUpdateBroadcast(mContext, (mCurrentCount++), mDataCount, getName());
    }

    private String getValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * Updates by visit_number, so all rows sharing that number are flagged together.
     */
    private void setAsUploaded(String visitNumber) {
        ContentValues values = new ContentValues();
        values.put("upload", 1);

        mDatabase.update("baof_assign_to_van", values, "visit_number = ? ", new String[]{visitNumber});
    }
}
