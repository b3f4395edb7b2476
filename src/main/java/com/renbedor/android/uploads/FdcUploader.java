/*
 * Uploads unsynced fdc_saves rows one per request, as form fields built from the row, the stored
 * credentials and the branch's account code. For each successful reply it sets upload_stat to 1 on
 * the row the server names. The constructor opens a cursor over rows with upload_stat = 0 and
 * prepares the first request. The completion handler then advances that cursor and starts the next
 * request itself. Rows are sent in cursor order until a reply reports an error, an exception
 * occurs or rows run out, and the cursor is then closed.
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

public class FdcUploader extends SyncUpload {

    private final SQLiteDatabase mDatabase;
    private final Context mContext;
    private final String mCompanyId;
    /**
     * Stays open for the whole run, and its position picks the row that setupUploadData reads. The
     * completion handler closes it.
     */
    private final Cursor mCursor;

    private final String mUsername;
    private final String mPassword;
    /**
     * The preference is an int turned into text, so an absent user id is sent as "-1".
     */
    private final String mUserId;

    private int mDataCount = 0;
    /**
     * Counts prepared requests, not server confirmations. With three rows and all replies fine,
     * the broadcasts read 0/3, 1/3, 1/3, 2/3 and the final message is 3 of 3.
     */
    private int mCurrentCount = 0;

    public FdcUploader(Context context) {
        mContext = context;
        RenbedorDatabase database = RenbedorDatabase.getInstance(mContext);
        mDatabase = database.getWritableDatabase();
        SharedPreferences prefs = mContext.getSharedPreferences(
                "renbedor", Context.MODE_PRIVATE);

        mUsername = AesHelper.decrypt(prefs.getString("username", null));
        mPassword = AesHelper.decrypt(prefs.getString("password", null));
        mCompanyId = prefs.getString("company_id", null);
        mUserId = String.valueOf(prefs.getInt("user_id", -1));

        mCursor =  mDatabase.rawQuery("SELECT * FROM fdc_saves WHERE upload_stat = 0 ", null);

        // An empty result leaves no request prepared and sends no progress broadcast. Otherwise
        // setupUploadData reports 0 of N and the broadcast here reports 1 of N, leaving
        // mCurrentCount at 1.
        if (mCursor.moveToFirst()) {
            mDataCount = mCursor.getCount();
            setupUploadData();
            sendProgressUpdateBroadcast(context, mCurrentCount, mDataCount, "Uploading Field Data Capture");
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream iparams) {
        if (iparams == null) {
            mCursor.close();
            return !hasDataToUpload();
        } else {
            final String json = makeReadableStringData(iparams);
            Log.v("APIResponseFDC", "ResponseFDC: " + json);

            try {
                JSONObject jo = new JSONObject(json);
                if (!jo.getBoolean("has_error")) {

                    // Only upload_stat changes, and the row is matched by the reply's key rather
                    // than the cursor row. The cursor moves on either way.
                    ContentValues values = new ContentValues();
                    values.put("upload_stat", 1);
                    mDatabase.update("fdc_saves",
                            values,"id = ? ",
                            new String[] { jo.getString("key") });

                    mCursor.moveToNext();

                    // The next row's fields are built inside the try. A null note title or body,
                    // or a failing request start, therefore lands in the catch and ends the run
                    // with false.
                    if (!mCursor.isAfterLast()) {
                        setupUploadData();
                        return startDownloadOrUpload(getUrl());
                    }
                } else {
                    setMessage(json);
                    setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                    mCursor.close();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                setMessage(e.getMessage());
                setMessage(json);
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
            // Reached only after the last row's reply. Every earlier success returned through the
            // nested call above.
            setMessage(String.format(mContext.getString(R.string.total_size),
                    mCurrentCount, mDataCount));
            mCursor.close();
            return true;
        }
    }


    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadFieldDataCapture/fdcUpload/";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_DATA_CAPTURE_UPLOAD.toString();
    }

    @Override
    public boolean hasDataToUpload() {
        return mCursor.getCount() > 0;
    }

    /**
     * Clears the previous row's fields, adds the current row's, then reports progress. The cursor
     * must sit on a valid row.
     */
    private void setupUploadData() {
        resetData();

        addUploadData("username", mUsername);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);
        addUploadData("fdc_id", mCursor.getString(mCursor.getColumnIndex("fdc_id")));


        // Title and body must not be null, because replace is called on them directly. Single
        // quotes are sent as the entity &#39;.
        String noteTitle = mCursor.getString(mCursor.getColumnIndex("text_note_title") )
                .replace("'","&#39;");
        String noteBody = mCursor.getString(mCursor.getColumnIndex("text_note_body")).replace("'","&#39;");

        addUploadData("text_note_title", noteTitle);
        addUploadData("text_note_body", noteBody);
        addUploadData("branch_id", mCursor.getString(mCursor.getColumnIndex("branch_id")));
        addUploadData("branch_code", mCursor.getString(mCursor.getColumnIndex("branch_code")));
        addUploadData("branch_name", mCursor.getString(mCursor.getColumnIndex("branch_name")));
        addUploadData("user_id", mUserId);
        addUploadData("date_taken", mCursor.getString(mCursor.getColumnIndex("date_taken")));
        // A null visit_id is sent as an empty string. Other nullable columns are passed on as
        // read.
        addUploadData("visit_id",
                mCursor.getString(mCursor.getColumnIndex("visit_id")) == null
                        ? ""
                        : mCursor.getString(mCursor.getColumnIndex("visit_id")));
        // Sends the local id column, which is the column the success path matches against the
        // reply's key.
        addUploadData("offline_id", mCursor.getString(mCursor.getColumnIndex("id")));
        addUploadData("account_code", getBranchAccountCode(mCursor.getString(mCursor.getColumnIndex("branch_code"))));

        // Post-increment, so this row is reported with the count of rows prepared before it.
        sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, "Uploading Field Data Capture");
    }

    /**
     * Returns client_account_code of the first branches row whose code matches, or a single space
     * when none matches. The lookup cursor is closed before returning.
     */
    private String getBranchAccountCode(String branch_code) {
        String account_code = " ";
        Cursor cursor = mDatabase.rawQuery("SELECT client_account_code FROM branches WHERE code = ?", new String[]{branch_code});
        if (cursor.moveToFirst()) account_code = cursor.getString(cursor.getColumnIndex("client_account_code"));
        cursor.close();
        return account_code;
    }


}
