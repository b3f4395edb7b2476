/*
 * Uploads unsynced answered form element rows one per request, each wrapped in a one-element JSON
 * array together with a score summed from related answer tables. The constructor queries rows with
 * is_sync 0, builds the first payload and broadcasts progress. onDownloadOrUploadComplete handles
 * each response by marking the acknowledged row synced, building the next row's payload and
 * starting the next request, until the cursor passes its last row. The cursor field carries
 * position across these calls and is closed on every exit. getTotalScore picks its source table
 * from the row's choice type.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldExecutionAnsweredFormElementsUpload extends SyncUpload {
    private static final String JSON_FIELD_TOTAL_ELEMENT_VALUE = "total_element_value";
    private static final String MESSAGE = "Uploading field execution answered form elements";
    private static final String JSON_FIELD_FORM_ID = "form_id";
    private static final String JSON_FIELD_FORM_CODE = "code";
    private static final String JSON_FIELD_FORM_UNIQUE_CODE = "form_unique_code";
    private static final String JSON_FIELD_FORM_NAME = "form_name";
    private static final String JSON_FIELD_ELEMENT_ID = "element_id";
    private static final String JSON_FIELD_ELEMENT_CODE = "element_code";
    private static final String JSON_FIELD_ELEMENT_NAME = "element_name";
    private static final String JSON_FIELD_PRODUCT_GROUP_ID = "product_group_id";
    private static final String JSON_FIELD_PRODUCT_GROUP_NAME = "product_group_name";
    private static final String JSON_FIELD_ELEMENT_PERFECT_SCORE = "element_perfect_score";
    private static final String JSON_FIELD_ELEMENT_TOTAL_SCORE = "total_element_score";
    private static final String JSON_FIELD_CHOICE_TYPE = "choice_type";
    private static final String JSON_FIELD_ELEMENT_TOTAL_VALUE = "element_total_value";
    private static final String JSON_FIELD_VISIT_ID = "visit_id";
    private static final String JSON_FIELD_DESCRIPTION = "description";
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_ELEMENTS = "elements";
    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private final String mCompanyId;
    private final String mUserName;
    private final String mPassword;
    /**
     * Total unsynced rows, set only when the query returns any; it stays 0 for an empty table,
     * which the completion handler reads as success.
     */
    private int mDataCount = 0;
    /**
     * Post-incremented at each broadcast, so broadcasts report rows already sent before the
     * current one: 0, 1, 2 for three rows.
     */
    private int mCurrentCount = 0;
    private Cursor mCursor;


    public FieldExecutionAnsweredFormElementsUpload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences sharedPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mCompanyId = sharedPref.getString("company_id", null);
        mUserName = AesHelper.decrypt(sharedPref.getString("username", null));
        mPassword = AesHelper.decrypt(sharedPref.getString("password", null));

        addUploadData(PARAM_USERNAME, mUserName);
        addUploadData(PARAM_PASSWORD, mPassword);
        addUploadData(PARAM_COMPANY_ID, mCompanyId);
        if (mCursor == null) {
            mCursor = mDatabase.rawQuery("SELECT * FROM field_execution_answered_form_elements " +
                    "WHERE is_sync=0", null);
            // Positions on the first row so parseData can read it below.
            mCursor.moveToFirst();
        }

        if (mCursor.getCount() > 0) {
            mDataCount = mCursor.getCount();
            try {
                String dataStr = parseData(mCursor);
                addUploadData(PARAM_USERNAME, mUserName);
                addUploadData(PARAM_PASSWORD, mPassword);
                addUploadData(PARAM_COMPANY_ID, mCompanyId);
                addUploadData(PARAM_ELEMENTS, dataStr);
                // Example with 3 rows: this broadcasts 0 of 3 and leaves mCurrentCount at 1.
                sendProgressUpdateBroadcast(context, mCurrentCount++, mDataCount, MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(getClass().getSimpleName(), e.getMessage());
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                // Position mDataCount lies after the last row, so hasDataToUpload turns false and
                // the completion handler reports failure rather than sending a half-built payload.
                mCursor.moveToPosition(mDataCount);
            }
        }
    }


    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // With no rows the result is success whatever the stream holds. This check has to stay
        // ahead of the null check, or an empty batch would be reported as a failure. A first row
        // that failed to build leaves rows unsent, which is a failure.
        if (!hasDataToUpload()) {
            mCursor.close();
            return mDataCount == 0;
        }
        if (is == null) {
            mCursor.close();
            return false;
        }
        String data = makeReadableStringData(is);
        try {
            JSONObject json = new JSONObject(data);
            if (json.getBoolean("has_error")) {
                setMessage(data);
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }

            // The row to flag comes from the server's key field, not from the cursor's own id.
            ContentValues cv = new ContentValues();
            cv.put("is_sync", 1);
            mDatabase.update("field_execution_answered_form_elements", cv, "id=?",
                    new String[]{json.getString("key")});

            // Advances before the next payload is built; reaching the end skips straight to the
            // final count message and true.
            mCursor.moveToNext();
            if(!mCursor.isAfterLast()) {
                try {
                    String dataStr = parseData(mCursor);
                    // resetData runs only after parseData succeeds, so a row that fails to build
                    // ends the run with the previous payload still in place.
                    resetData();
                    addUploadData(PARAM_USERNAME, mUserName);
                    addUploadData(PARAM_PASSWORD, mPassword);
                    addUploadData(PARAM_COMPANY_ID, mCompanyId);
                    addUploadData(PARAM_ELEMENTS, dataStr);
                    sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, MESSAGE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(getClass().getSimpleName(), e.getMessage());
                    setMessage(e.getMessage());
                    setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                    mCursor.close();
                    return false;
                }
            }
            try {
                // The response stream is closed before the next request; a close failure is only
                // printed and does not stop the chain.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(!mCursor.isAfterLast()) {
                try {
                    // The chained request's outcome becomes this call's result. Example with 3
                    // rows: after response 2, row 3 is built, the broadcast reads 2 of 3, and this
                    // request starts; its completion hits the end and reports 3 of 3.
                    return startDownloadOrUpload(getUrl());
                } catch (IOException e) {
                    e.printStackTrace();
                    setMessage(e.getMessage());
                    setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                    mCursor.close();
                    return false;
                }
            }

        } catch (Exception e) {
            setMessage(data);
            setMessage(e.getMessage());
            e.printStackTrace();
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            mCursor.close();
            return false;
        }
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
        mCursor.close();
        return true;
    }

    @Override
    public boolean hasDataToUpload() {
        // Turns false once the cursor passes its last row, either by stepping through every row or
        // through the constructor's jump after a build failure.
        return mCursor.getCount() > 0 && !mCursor.isAfterLast();
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/UploadFieldExecutionAnsweredFormElements/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENTS_UPLOAD.toString();
    }

    /**
     * Builds the payload from the cursor's current row, so the caller must have it positioned on a
     * valid row.
     */
    private String parseData(Cursor cursor) throws JSONException {
        JSONArray jArrData = new JSONArray();
        JSONObject jObjForm = new JSONObject();
        // The local row id is sent as offline_id.
        jObjForm.put("offline_id", cursor.getString(cursor.getColumnIndex("id")));
        jObjForm.put(JSON_FIELD_VISIT_ID, cursor.getString(cursor.getColumnIndex(JSON_FIELD_VISIT_ID)));
        jObjForm.put(JSON_FIELD_FORM_ID, cursor.getString(cursor.getColumnIndex(JSON_FIELD_FORM_ID)));
        // The row's form_code column goes out under the key code.
        jObjForm.put("code", cursor.getString(cursor.getColumnIndex("form_code")));
        jObjForm.put(JSON_FIELD_FORM_UNIQUE_CODE, cursor.getString(cursor.getColumnIndex(JSON_FIELD_FORM_UNIQUE_CODE)));
        jObjForm.put(JSON_FIELD_FORM_NAME, cursor.getString(cursor.getColumnIndex(JSON_FIELD_FORM_NAME)));
        jObjForm.put(JSON_FIELD_ELEMENT_ID, cursor.getString(cursor.getColumnIndex(JSON_FIELD_ELEMENT_ID)));
        jObjForm.put(JSON_FIELD_ELEMENT_CODE, cursor.getString(cursor.getColumnIndex(JSON_FIELD_ELEMENT_CODE)));
        jObjForm.put(JSON_FIELD_ELEMENT_NAME, cursor.getString(cursor.getColumnIndex(JSON_FIELD_ELEMENT_NAME)).trim());
        jObjForm.put(JSON_FIELD_PRODUCT_GROUP_ID, cursor.getString(cursor.getColumnIndex(JSON_FIELD_PRODUCT_GROUP_ID)));
        jObjForm.put(JSON_FIELD_PRODUCT_GROUP_NAME, cursor.getString(cursor.getColumnIndex(JSON_FIELD_PRODUCT_GROUP_NAME)));
        jObjForm.put(JSON_FIELD_CHOICE_TYPE, cursor.getString(cursor.getColumnIndex(JSON_FIELD_CHOICE_TYPE)));
        jObjForm.put(JSON_FIELD_DESCRIPTION, cursor.getString(cursor.getColumnIndex(JSON_FIELD_DESCRIPTION)));
        jObjForm.put(JSON_FIELD_ELEMENT_PERFECT_SCORE, cursor.getString(cursor.getColumnIndex(JSON_FIELD_ELEMENT_PERFECT_SCORE)));
        // The score is computed from other rows, not read from this one; choice_type passes
        // through getInt, so a value that is not numeric throws JSONException and fails the build.
        jObjForm.put(JSON_FIELD_ELEMENT_TOTAL_SCORE, getTotalScore(jObjForm.getString(JSON_FIELD_VISIT_ID),
                jObjForm.getString(JSON_FIELD_ELEMENT_ID),
                jObjForm.getInt(JSON_FIELD_CHOICE_TYPE)));
        // The same value is sent under two keys, element_total_value and total_element_value.
        String elementTotalValue = cursor.getString(cursor.getColumnIndex(JSON_FIELD_ELEMENT_TOTAL_VALUE));
        jObjForm.put(JSON_FIELD_ELEMENT_TOTAL_VALUE, elementTotalValue);
        jObjForm.put(JSON_FIELD_TOTAL_ELEMENT_VALUE, elementTotalValue);

        jArrData.put(jObjForm);
        return jArrData.toString();
    }

    /**
     * Returns the summed score as a decimal string, starting from 0.
     */
    private String getTotalScore(String visitId, String elementId, int choiceType) {
        int totalScore = 0;
        String query;
        // Choice type 6 sums number element scores, 2 sums form element totals, others sum selected standards
        if (choiceType == 6) {
            query = "SELECT SUM(score) FROM field_execution_answered_number_element_standards " +
                    "WHERE element_id = ?  AND visit_id = ? ";
        } else if(choiceType == 2) {
            // Sums element_total_score from the same table this class uploads, across every row
            // for that element and visit, synced or not.
            query = "SELECT SUM(element_total_score) FROM field_execution_answered_form_elements " +
                    "WHERE element_id =?  AND visit_id =? ";
        } else {
            query = "SELECT SUM(score) FROM field_execution_answered_form_element_standards " +
                    "WHERE element_id = ?  AND visit_id = ?  AND is_selected = 1";
        }

        // Arguments go element id first, then visit id, matching the placeholder order in every
        // branch's WHERE clause.
        Cursor cursor = mDatabase.rawQuery(query, new String[]{elementId, visitId});
        // SUM without GROUP BY yields exactly one row, so this branch runs whenever the query
        // succeeds.
        if (cursor.moveToFirst()) {
            totalScore = cursor.getInt(0);
        }
        cursor.close();
        return String.valueOf(totalScore);
    }
}
