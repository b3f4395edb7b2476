/*
 * Uploads pending visit_location_logs rows (uploaded = 0 and temporary_visit = 0) one row per
 * request. The constructor opens a cursor over these rows, moves to the first and fills the base
 * class's upload parameters through setupUploadData. Each successful reply marks the returned
 * visit as uploaded and advances the cursor. If rows remain, it rebuilds the parameters and calls
 * startDownloadOrUpload again, so one sync chains through every row. The cursor stays open across
 * that chain and is closed on each exit path of onDownloadOrUploadComplete.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONObject;

public class VisitLogsUploaderV2 extends SyncUpload {
    private final SQLiteDatabase mDatabase;
    private final Context mContext;
    private final String mUsername;
    private final String mPassword;
    private final String mCompanyId;
    /**
     * dataCount is the row total and currentCount is the progress index; both are used only for
     * the progress broadcast.
     */
    private int dataCount = 0;
    private int currentCount = 0;

    /**
     * Shared by every request in the chain; its position decides which row setupUploadData reads.
     */
    private Cursor mCursor;

    /**
     * Constructor
     * @param context Context
     */
    public VisitLogsUploaderV2(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        final SharedPreferences preferences = context.getSharedPreferences("renbedor",
            Context.MODE_PRIVATE);

        mUsername = AesHelper.decrypt(preferences.getString("username", null));
        mPassword = AesHelper.decrypt(preferences.getString("password", null));
        mCompanyId = preferences.getString("company_id", null);

        //create cursor instance if hasn't been instantiated
        if (mCursor == null) {
            mCursor =
                mDatabase.rawQuery("SELECT * FROM visit_location_logs WHERE uploaded = 0 " +
                    "AND temporary_visit = 0 ", null);
        }

        // With no pending rows, no parameters are built and hasDataToUpload reports false.
        if (mCursor.getCount() > 0) {
            dataCount = mCursor.getCount();
            //set the cursor to first data
            mCursor.moveToFirst();
            //begin setting up upload data.
            setupUploadData();
        }
    }

    @Override
    public boolean hasDataToUpload() {
        // The count is fixed when the query runs, so it does not shrink as rows are marked
        // uploaded.
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadVisitLogs/upload/";
    }

    @Override
    public String getName() {
        return SyncDataType.VISIT_LOCATION_LOGS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        if (stream == null) {
            mCursor.close();
            return !hasDataToUpload();
        }

        String responseMessage = makeReadableStringData(stream);
        try {
            final JSONObject jsonObject = new JSONObject(responseMessage);
            // A server error stops the chain; the current row and every later row keep uploaded =
            // 0 and are picked up by the next uploader's query.
            if (jsonObject.getBoolean("has_error")) {
                setMessage(jsonObject.getString("message"));
                mCursor.close();
                return false;
            }

            // The update is keyed on the visit_id returned by the server, not on the cursor's row,
            // so the reply must echo the visit_number that was sent.
            setAsUploaded(jsonObject.getString("visit_id"));
        } catch (Exception ex) {
            ex.printStackTrace();
            setMessage(ex.getMessage());
            setMessage(responseMessage);
            mCursor.close();
            return false;
        }

        // For example, with 3 rows, a success on the third moves the cursor past the end and the
        // method returns true; on the first or second it sends the next row.
        mCursor.moveToNext();
        if (!mCursor.isAfterLast()) {
            try {
                setupUploadData();
                // The finished response is closed before the next request, and that request's
                // result becomes this call's result, so a failure anywhere later in the chain
                // comes back as false here.
                stream.close();
                return this.startDownloadOrUpload(getUrl());
            } catch (Exception ex) {
                ex.printStackTrace();
                mCursor.close();
                return false;
            }
        }
        mCursor.close();
        return true;
    }

    /**
     * Get App Version Name
     * @return String
     */
    private String getVersionName() {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Falls back to an empty version when the package lookup fails.
        return "";
    }

    /**
     * Get value. Avoids NULL errors
     *
     * @param value String
     * @return String
     */
    private String getValue(String value) {
        // Turns null text columns into empty strings; the getInt values wrapped in String.valueOf
        // are never null, so they pass through unchanged.
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Set this VisitLog as uploaded
     * @param visitId String
     */
    private void setAsUploaded(String visitId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploaded", 1);

        // Every row sharing this visit_number is flagged, including duplicates the cursor has not
        // reached yet.
        String whereClause = "visit_number = ? ";
        String[] whereArgs = { visitId };
        mDatabase.update("visit_location_logs", contentValues, whereClause, whereArgs);
    }

    /**
     * Setup upload data
     */
    private void setupUploadData() {
        // Runs once per row and calls resetData before the same keys are added again.
        resetData();

        // The decrypted username is sent twice, as username and as user_name.
        addUploadData("username", mUsername);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);

        addUploadData("visit_number",
            getValue(mCursor.getString(
                mCursor.getColumnIndex("visit_number"))));
        addUploadData("user_id",
            String.valueOf(mCursor.getInt(
                mCursor.getColumnIndex("user_id"))));
        addUploadData("user_name", mUsername);
        addUploadData("longitude",
            getValue(mCursor.getString(
                mCursor.getColumnIndex("longitude"))));
        addUploadData("latitude",
            getValue(mCursor.getString(
                mCursor.getColumnIndex("latitude"))));
        addUploadData("is_scheduled",
            String.valueOf(mCursor.getInt(
                mCursor.getColumnIndex("is_scheduled"))));
        addUploadData("scheduled_date",
            getValue(mCursor.getString(
                mCursor.getColumnIndex("scheduled_date"))));
        addUploadData("scheduled_time",
            getValue(mCursor.getString(
                mCursor.getColumnIndex("scheduled_time"))));
        addUploadData("date_logged_in", getValue(mCursor.getString(
            mCursor.getColumnIndex("date_logged_in"))));
        addUploadData("date_logged_out", getValue(mCursor.getString(
            mCursor.getColumnIndex("date_logged_out"))));
        addUploadData("time_logged_in", getValue(mCursor.getString(
            mCursor.getColumnIndex("time_logged_in"))));
        addUploadData("time_logged_out", getValue(mCursor.getString(
            mCursor.getColumnIndex("time_logged_out"))));
        addUploadData("branch_code", getValue(mCursor.getString(
            mCursor.getColumnIndex("branch_code"))));
        addUploadData("branch_name", getValue(mCursor.getString(
            mCursor.getColumnIndex("branch_name"))));
        addUploadData("branch_id", getValue(mCursor.getString(
            mCursor.getColumnIndex("branch_id"))));
        addUploadData("client_account_code", getValue(mCursor.getString(
            mCursor.getColumnIndex("client_account_code"))));
        addUploadData("client_account_name", getValue(mCursor.getString(
            mCursor.getColumnIndex("client_account_name"))));
        addUploadData("client_account_id", getValue(String.valueOf(mCursor.getInt(
            mCursor.getColumnIndex("client_account_id")))));
        addUploadData("account_classification_id", getValue(
            String.valueOf(mCursor.getInt(
                mCursor.getColumnIndex("account_classification_id")))));
        addUploadData("account_classification_name", getValue(
            mCursor.getString(
                mCursor.getColumnIndex("account_classification_name"))));
        addUploadData("account_classification_code", getValue(
            mCursor.getString(
                mCursor.getColumnIndex("account_classification_code"))));
        addUploadData("account_classification_group_code", getValue(
            mCursor.getString(
                mCursor.getColumnIndex("account_classification_group_code"))));
        addUploadData("apk_version", getVersionName());
        // The barcode_login column is sent under the key barcode, and nfc_login further down under
        // nfc.
        addUploadData("barcode", getValue(String.valueOf(mCursor.getInt(
            mCursor.getColumnIndex("barcode_login")))));
        addUploadData("barcode_logout", getValue(String.valueOf(mCursor.getInt(
            mCursor.getColumnIndex("barcode_logout")))));
        addUploadData("reason", getValue(mCursor.getString(
            mCursor.getColumnIndex("reason"))));
        addUploadData("nfc", getValue(String.valueOf(mCursor.getInt(
            mCursor.getColumnIndex("nfc_login")))));
        addUploadData("nfc_logout", getValue(String.valueOf(mCursor.getInt(
            mCursor.getColumnIndex("nfc_logout")))));

        addUploadData("logout_latitude",
            getValue(mCursor.getString(
                mCursor.getColumnIndex("logout_latitude"))));
        addUploadData("logout_longitude",
            getValue(mCursor.getString(
                mCursor.getColumnIndex("logout_longitude"))));
        addUploadData("full_name", getValue(mCursor.getString(
            mCursor.getColumnIndex("full_name"))));
        // The index is post-incremented, so 3 rows broadcast 0/3, 1/3 and 2/3, each once its
        // parameters are built.
        sendProgressUpdateBroadcast(mContext, currentCount++, dataCount, getName());
    }

}
