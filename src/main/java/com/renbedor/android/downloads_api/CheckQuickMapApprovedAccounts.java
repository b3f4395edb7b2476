/*
 * Asks the server for the approval status of each local Quick Map entry whose is_sync is 1, one
 * request per entry, and writes each returned approval_status into that entry's status column. The
 * constructor loads credentials, queries those entries into a cursor placed on the first and sends
 * that entry's unique_field. Each response belongs to the cursor's current row. After updating it,
 * onDownloadOrUploadComplete advances the cursor, sets the next row's key and starts the next
 * request itself. The cursor is closed on every path that ends the chain.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.quickmap.QuickMapDBFunctions;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckQuickMapApprovedAccounts extends SyncDownload {

    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Rows selected with is_sync = 1; the cursor's position tells which entry the pending response
     * belongs to.
     */
    private Cursor mCursor;

    private static final String QUICKMAP_PARAM_UNIQUE_FIELD = "unique_field";
    private final static String JSON_HAS_ERROR = "has_error";
    private final static String JSON_APPROVAL_STATUS = "approval_status";

    private String mUserName = "", mPassword="", mCompanyId="";
    /**
     * Number of selected rows, used as the progress total; mCurrentCount counts broadcasts sent.
     */
    private int mDataCount;
    private final static String TAG = CheckQuickMapApprovedAccounts.class.getSimpleName();
    private int mCurrentCount = 0;

    public CheckQuickMapApprovedAccounts(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mCompanyId = preferences.getString("company_id", null);
        mUserName = AesHelper.decrypt(preferences.getString("username", null));
        mPassword = AesHelper.decrypt(preferences.getString("password", null));

        setParam("username", mUserName);
        setParam("password", mPassword);
        setParam("company_id", mCompanyId);

        QuickMapDBFunctions.init(context);

        if(mCursor == null) {
            mCursor = QuickMapDBFunctions.selectFromTable("quickmap_table",
                    new String[]{QUICKMAP_PARAM_UNIQUE_FIELD, "form_name"},
                    new String[]{"is_sync"},
                    new String[]{String.valueOf(1)}, null);
            // Placed on the first row so getString(0) returns that row's unique_field.
            mCursor.moveToFirst();
        }

        // With no rows, no unique_field is sent and the completion handler returns true without
        // reading the response.
        if(mCursor.getCount() > 0){
            mDataCount = mCursor.getCount();
            setParam(QUICKMAP_PARAM_UNIQUE_FIELD, mCursor.getString(0));
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream data) {

        // A null stream counts as a failed request: the cursor is closed and the chain stops with
        // false.
        if(data == null){
            if(mDatabase.inTransaction())mDatabase.endTransaction();
            mCursor.close();
            return false;
        }

        if (mCursor.getCount() > 0){
            // The whole body is read into one string because JSONObject parses complete text.
            String content = makeReadableStringData(data);

            try {
                JSONObject object = new JSONObject(content);
                // If has_error or approval_status is missing, getBoolean or getInt throws and the
                // JSONException path returns false.
                if(object.getBoolean(JSON_HAS_ERROR)){
                    setMessage(content);
                    mCursor.close();
                    return false;
                }
                else {
                    int status = object.getInt(JSON_APPROVAL_STATUS);
                    ContentValues values = new ContentValues();
                    values.put("status", status);
                    // Only the row whose unique_field equals the current cursor row's value is
                    // updated.
                    mDatabase.update("quickmap_table",
                            values,
                            QUICKMAP_PARAM_UNIQUE_FIELD + "= ?",
                            new String[]{mCursor.getString(0)});

                    // Request the approval status of the next synced account
                    mCursor.moveToNext();
                    if(!mCursor.isAfterLast()){
                        // Credentials are set again together with the next row's unique_field
                        // before the follow-up request.
                        setParam("username", mUserName);
                        setParam("password", mPassword);
                        setParam("company_id", mCompanyId);
                        setParam(QUICKMAP_PARAM_UNIQUE_FIELD, mCursor.getString(0));
                        // The post-increment makes the count lag. With three rows the broadcasts
                        // report 0 of 3 and then 1 of 3, and none is sent after the last row.
                        sendProgressUpdateBroadcast(
                            mContext,
                            mCurrentCount++,
                            mDataCount,
                            "Checking Quick Map Approved Accounts");
                    }

                    if(!mCursor.isAfterLast()) {
                        try {
                            // The next row's result is this call's result. That call closes
                            // the cursor on every path.
                            return startDownloadOrUpload(getUrl());
                        }
                        catch (Exception e) {
                            if(mDatabase.inTransaction())mDatabase.endTransaction();
                            setMessage(e.getMessage());
                            e.printStackTrace();
                            mCursor.close();
                            return false;
                        }
                    }
                    // The last row has been updated, so the chain ends with success.
                    mCursor.close();
                    return true;
                }
            } catch (JSONException e) {
                if(mDatabase.inTransaction())mDatabase.endTransaction();
                setMessage(e.getMessage());
                e.printStackTrace();
            }
            mCursor.close();
            return false;
        }

        // No synced entries means nothing to check, which counts as success.
        mCursor.close();
        return true;
    }

    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/DownloadQuickMapLocation/downloadAccountApprovalStatus";
    }

    @Override
    public String getName() {
        return SyncDataType.QUICK_MAP_CHECK_APPROVED_ACCOUNTS.toString();
    }

}
