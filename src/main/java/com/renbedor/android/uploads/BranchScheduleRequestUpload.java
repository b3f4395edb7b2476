/*
 * Uploads pending rows of scheduled_branches_requests (is_uploaded = 0), optionally narrowed to
 * one unique_id, one row per request. It flags each acknowledged row as uploaded. Each request
 * carries the decrypted credentials and a JSON array holding the current row and the call types
 * linked to it in assigned_call_types_requests. The constructor queries once and prepares the
 * first row. onDownloadOrUploadComplete marks the row named in the reply, advances the same cursor
 * and starts the next request, until the rows run out or a reply is rejected.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchScheduleRequestUpload extends SyncUpload {
    private Cursor mCursor;
    private final Context mContext;
    private final SQLiteDatabase mDb;
    private final String mUsername;
    private final String mPassword;
    private final String mCompanyId;

    /**
     * Form part names sent with every request.
     */
    private static final String PARAM_USERNAME = "user_name";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_NOT_UPLOADED = "not_uploaded";

    /**
     * Keys inside each JSON row object; several differ from their column names, for example
     * repeat_type is sent as repeat and scheduled_time as time.
     */
    private static final String JSON_CALL_TYPES = "json_call_types";
    private static final String JSON_FIELD_BRANCH_CODE = "branch_code";
    private static final String JSON_FIELD_BRANCH_NAME = "branch_name";
    private static final String JSON_FIELD_BRANCH_ID = "branch_id";
    private static final String JSON_FIELD_SCHEDULED_DATE = "scheduled_date";
    private static final String JSON_FIELD_SO_GEN_VISIT = "so_gen_visit";
    private static final String JSON_FIELD_REPEAT = "repeat";
    private static final String JSON_FIELD_TIME = "time";
    private static final String JSON_FIELD_UNTIL_DATE = "until_date";
    /**
     * Used as the label of progress broadcasts in place of getName().
     */
    private static final String SYNC_MESSAGE = "Uploading branch schedule requests";

    /**
     * Total pending rows and rows prepared so far; the first row is broadcast as 0 of the total.
     */
    private int mTotalDataCount = 0;
    private int mCurrentDataCount = 0;

    /**
     * A null or empty uniqueId uploads every pending row; otherwise only that row, and only if it
     * is still pending.
     */
    public BranchScheduleRequestUpload(Context context, String uniqueId) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mUsername = AesHelper.decrypt(preferences.getString("username", null));
        mPassword = AesHelper.decrypt(preferences.getString("password", null));
        mCompanyId = preferences.getString("company_id", null);

        String selection = "";
        String[] selectionArgs = null;
        if (uniqueId != null && !uniqueId.equalsIgnoreCase("")) {
            // Appended after the is_uploaded filter, so with an id the query reads WHERE
            // is_uploaded = 0 AND unique_id = ?.
            selection = " AND unique_id = ? ";
            selectionArgs = new String[]{uniqueId};
        }

        String query = "SELECT * FROM scheduled_branches_requests WHERE is_uploaded = 0 " + selection;
        if (mCursor == null) {
            mCursor = mDb.rawQuery(query, selectionArgs);
        }

        // moveToFirst is false on an empty result, in which case nothing is prepared and
        // hasDataToUpload reports false.
        if (mCursor.moveToFirst()) {
            mTotalDataCount = mCursor.getCount();
            setupUploadData();
            sendProgressUpdateBroadcast(context, mCurrentDataCount++, mTotalDataCount, SYNC_MESSAGE);
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream steam) {
        // A null reply counts as success only if nothing was pending.
        if (steam == null) {
            mCursor.close();
            return !hasDataToUpload();
        }

        String readableData = makeReadableStringData(steam);

        try {
            // Whitespace around the reply is trimmed before parsing.
            JSONObject json = new JSONObject(readableData.trim());
            // check first if there is an error
            if (!json.getBoolean("isSuccess")) {
                mCursor.close();
                return false;
            } else {
                ContentValues values = new ContentValues();
                values.put("is_uploaded", 1);
                // The reply's key is matched against unique_id to flag that one row.
                mDb.update("scheduled_branches_requests", values, "unique_id=?", new String[]{json.getString("key")});
            }
        } catch (Exception e) {
            setMessage(e.toString());
            setMessage(readableData);
            e.printStackTrace();
            mCursor.close();
            return false;
        }

        // Moves along the rows selected at construction rather than re-querying.
        mCursor.moveToNext();
        if (!mCursor.isAfterLast()) {
            try {
                setupUploadData();
                sendProgressUpdateBroadcast(mContext, mCurrentDataCount++, mTotalDataCount, SYNC_MESSAGE);
                steam.close();
                return startDownloadOrUpload(getUrl());
            } catch (Exception e) {
                setMessage(e.getMessage());
                e.printStackTrace();
                mCursor.close();
                return false;
            }

        } else {
            mCursor.close();
            return true;
        }
    }

    @Override
    public boolean hasDataToUpload() {
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/UploadScheduleRequest/uploadScheduleRequestBranch";
    }

    @Override
    public String getName() {
        return SyncDataType.SCHEDULE_BRANCH_REQUESTS.toString();
    }

    /**
     * Wraps the single current row in a one-element array. If any put fails, the error goes to
     * setMessage and an empty array is returned instead.
     */
    private JSONArray toJsonArray(Cursor cursor) {
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("unique_id", cursor.getString(cursor.getColumnIndex("unique_id")));
            object.put(JSON_FIELD_SCHEDULED_DATE, cursor.getString(cursor.getColumnIndex("scheduled_date")));
            object.put(JSON_FIELD_BRANCH_ID, cursor.getString(cursor.getColumnIndex("branch_id")));
            object.put(JSON_FIELD_SO_GEN_VISIT, cursor.getString(cursor.getColumnIndex("is_so_generating")));
            object.put(JSON_FIELD_REPEAT, cursor.getString(cursor.getColumnIndex("repeat_type")));
            object.put(JSON_FIELD_TIME, cursor.getString(cursor.getColumnIndex("scheduled_time")));
            object.put(JSON_FIELD_UNTIL_DATE, cursor.getString(cursor.getColumnIndex("until_date")));
            object.put(JSON_FIELD_BRANCH_CODE, cursor.getString(cursor.getColumnIndex("branch_code")));
            object.put(JSON_FIELD_BRANCH_NAME, cursor.getString(cursor.getColumnIndex("branch_name")));
            object.put("notes", cursor.getString(cursor.getColumnIndex("notes")));
            object.put("sales_target", cursor.getString(cursor.getColumnIndex("sales_target")));
            // Call types are fetched by the row's unique_id and nested as an array inside the row
            // object.
            object.put(JSON_CALL_TYPES, getCallTypes(cursor.getString(cursor.getColumnIndex("unique_id"))));
        } catch (JSONException e) {
            setMessage(e.toString());
            return jsonArray;
        }
        return jsonArray.put(object);
    }

    /**
     * Collects every assigned_call_types_requests row for the given unique_id and closes its own
     * cursor before returning. A row whose put fails is skipped and the rest are kept, and an id
     * with no call types gives an empty array.
     */
    private JSONArray getCallTypes(String uniqueId) {
        JSONArray callTypesArray = new JSONArray();
        Cursor cursor = mDb.rawQuery("SELECT * FROM assigned_call_types_requests WHERE unique_id =? ", new String[]{uniqueId});
        if (cursor.moveToFirst()) {
            do {
                try {
                    JSONObject callTypeObject = new JSONObject();
                    callTypeObject.put("unique_id", cursor.getString(cursor.getColumnIndex("unique_id")));
                    callTypeObject.put("unique_call_type", cursor.getString(cursor.getColumnIndex("unique_call_type")));
                    callTypeObject.put("call_type_name", cursor.getString(cursor.getColumnIndex("call_type_name")));
                    callTypesArray.put(callTypeObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return callTypesArray;
    }

    /**
     * Clears the previous row's parts and adds credentials plus the current row as the
     * not_uploaded part; progress is broadcast by the callers, not here.
     */
    private void setupUploadData() {
        resetData();
        addUploadData(PARAM_USERNAME, mUsername);
        addUploadData(PARAM_PASSWORD, mPassword);
        addUploadData(PARAM_COMPANY_ID, mCompanyId);
        addUploadData(PARAM_NOT_UPLOADED, toJsonArray(mCursor).toString());
    }
}
