/*
 * Asks the server, one record per request, for the approval status of local Quick Map entries
 * whose is_sync is 1, and applies each answer to the local tables. The constructor opens a cursor
 * over those entries and sets the credentials and the first entry's unique_field as request
 * parameters. Each completed response is applied to the cursor's current row. The cursor then
 * moves on, and the next row's status is requested. Statuses 1 and 2 remove the entry and its form
 * answers; any other status is written to the entry's status column.
 */
package com.renbedor.android.downloads;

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

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class CheckQuickMapApprovedAccounts extends SyncDownload{

    private static final String TAG = "CheckQuickMapApprovedAccounts";
    private Context mContext;
    /**
     * Column 0 is unique_field and column 1 is form_name. Its position marks the entry the pending
     * request is about, and it is shared by the constructor and the completion callback.
     */
    private Cursor mCursor;
    private static final String QUICKMAP_PARAM_UNIQUE_FIELD = "unique_field";
    private String mUserName = "", mPassword = "", mCompanyId = "";
    /**
     * mDataCount is set only when the cursor has rows; mCurrentCount is the progress value sent
     * with each follow-up request.
     */
    private int mCurrentCount = 0, mDataCount;
    private static final String URL = "https://api.sync-host.example/api/DownloadQuickMapLocation/downloadAccountApprovalStatus_old";
    private SQLiteDatabase mDatabase;
    //json
    private static final String JSON_APPROVAL_STATUS = "approval_status";
    private static final String JSON_HAS_ERROR = "has_error";

    public CheckQuickMapApprovedAccounts(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mCompanyId = preferences.getString("company_id",null);
        mUserName = AesHelper.decrypt(preferences.getString("username",null));
        mPassword = AesHelper.decrypt(preferences.getString("password",null));

        setParam("username", mUserName);
        setParam("password", mPassword);
        setParam("company_id", mCompanyId);

        QuickMapDBFunctions.init(mContext);

        if (mCursor == null) {
            mCursor = QuickMapDBFunctions.selectFromTable("quickmap_table",
                    new String[]{QUICKMAP_PARAM_UNIQUE_FIELD, "form_name"}, new String[]{"is_sync"}, new String[]{String.valueOf(1)}, null );
            mCursor.moveToFirst();
        }
        // With no matching rows, no unique_field is sent, and the callback skips all processing
        // and returns true.
        if(mCursor.getCount() > 0) {
            mDataCount = mCursor.getCount();
            setParam(QUICKMAP_PARAM_UNIQUE_FIELD, mCursor.getString(0));
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        if(response == null) {
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            mCursor.close();
            return false;
        }
        boolean bSuccess = true;

        if(mCursor.getCount() > 0) {
            String data = makeReadableStringData(response);
            int approvalStatus;
            try {
                JSONObject object = new JSONObject(data);
                // When has_error is true, the whole response body becomes the message.
                if(object.getBoolean(JSON_HAS_ERROR)) {
                    setMessage(data);
                    mCursor.close();
                    return false;
                }
                approvalStatus = object.getInt(JSON_APPROVAL_STATUS);
            }catch(Exception e) {
                if(mDatabase.inTransaction())
                    mDatabase.endTransaction();
                setMessage(e.getMessage());
                e.printStackTrace();
                mCursor.close();
                return false;
            }
            // For status 1 or 2, answers are deleted where form_id equals the entry's form_name,
            // and then the entry itself is deleted by unique_field.
            if(approvalStatus == 2 || approvalStatus == 1) {
                QuickMapDBFunctions.deleteFromTable("quick_map_forms_answers", new String[]{"form_id"}, new String[]{mCursor.getString(1)}, null);
                QuickMapDBFunctions.deleteFromTable("quickmap_table", new String[]{QUICKMAP_PARAM_UNIQUE_FIELD}, new String[]{mCursor.getString(0)}, null);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("status", approvalStatus);
                mDatabase.update("quickmap_table", contentValues, QUICKMAP_PARAM_UNIQUE_FIELD +"= ?", new String[]{mCursor.getString(0)});
            }

            // Progress uses post-increment. With 3 entries, the first follow-up reports 0 of 3 and
            // the second reports 1 of 3. The last entry sends no report.
            mCursor.moveToNext();
            if (!mCursor.isAfterLast()) {
                // The full parameter set is applied again, with the next row's unique_field,
                // before the next request.
                setParam("username", mUserName);
                setParam("password", mPassword);
                setParam("company_id", mCompanyId);
                setParam(QUICKMAP_PARAM_UNIQUE_FIELD, mCursor.getString(0));
                sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, "Checking Quick Map Approved Accounts");
                bSuccess = true;
            }
            if (!mCursor.isAfterLast()) {
                try {
                    startDownloadOrUpload(URL);
                } catch (IOException e) {
                    e.printStackTrace();
                    setMessage(e.toString());
                }
            }
        }
        // The early returns carry the failures; reaching this point always returns true after
        // closing the cursor.
        mCursor.close();
        return bSuccess;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadQuickMapLocation/downloadAccountApprovalStatus_old";
    }

    @Override
    public String getName() {
        return SyncDataType.QUICK_MAP_CHECK_APPROVED_ACCOUNTS.toString();
    }
}
