/*
 * Uploads the unsynced rows of field_execution_answered_forms, one row per request. Each row is
 * sent as a one-element JSON array under the forms parameter, together with the stored company id
 * and the username and password read from preferences through AesHelper.decrypt. The constructor
 * opens a cursor over rows with is_sync=0, builds the first row's payload and sets the parameters.
 * Each call of onDownloadOrUploadComplete then reads the server reply, flags the row named by the
 * reply's key as synced, builds the next row and starts the next request itself. The cursor and
 * both counters are shared across those calls, and getTotalScore computes each form's score
 * locally from the answered element tables before it is sent.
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

public class FieldExecutionAnsweredFormsUpload extends SyncUpload {

    private final static String MESSAGE = "Uploading field execution answered forms";

    // upload parameters
    private final static String PARAM_USERNAME = "username";
    private final static String PARAM_PASSWORD = "password";
    private final static String PARAM_COMPANY_ID = "company_id";
    private final static String PARAM_FORMS = "forms";

    //JSON Field
    private final static String JSON_FIELD_VISIT_ID = "visit_id";
    private final static String JSON_FIELD_DATE = "date";
    private final static String JSON_FIELD_USER_FULL_NAME = "user_full_name";
    private final static String JSON_FIELD_FORM_ID = "form_id";
    private final static String JSON_FIELD_FORM_NAME = "form_name";
    private final static String JSON_FIELD_FORM_CODE = "code";
    private final static String JSON_FIELD_FORM_UNIQUE_CODE = "form_unique_code";
    private final static String JSON_FIELD_BRANCH_CODE = "branch_code";
    private final static String JSON_FIELD_BRANCH_NAME = "branch_name";
    private final static String JSON_FIELD_PRODUCT_GROUP_ID = "product_group_id";
    private final static String JSON_FIELD_PRODUCT_GROUP_NAME = "product_group_name";
    private final static String JSON_FIELD_FORM_TOTAL_VALUE = "form_total_value";
    private final static String JSON_FIELD_FORM_PERFECT_SCORE = "form_perfect_score";
    private final static String JSON_FIELD_FORM_TOTAL_SCORE = "total_form_score";
    private final static String JSON_FIELD_TOTAL_FORM_VALUE = "total_form_value";

    private final Context mContext;
    private final SQLiteDatabase mDatabase;

    /**
     * Stays open across the constructor and each onDownloadOrUploadComplete call, and its position
     * marks the row whose payload is currently queued.
     */
    private Cursor mCursor;

    private String mLastId;

    private final String mUserName;
    private final String mPassword;
    private final String mCompanyId;

    /**
     * mDataCount holds the number of unsynced rows found at construction, and mCurrentCount counts
     * the payloads queued so far, incremented just after each progress broadcast. With 3 rows the
     * broadcasts report 0, 1 and 2, and the closing total_size message reports 3 of 3.
     */
    private int mDataCount = 0;
    private int mCurrentCount = 0;


    public FieldExecutionAnsweredFormsUpload(Context context) {
        this.mContext = context;
        this.mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        this.mCompanyId = prefs.getString("company_id", null);
        this.mUserName = AesHelper.decrypt(prefs.getString("username", null));
        this.mPassword = AesHelper.decrypt(prefs.getString("password", null));
        // These parameters are added before the query, so the credentials are present even when
        // the table has no unsynced rows.
        addUploadData(PARAM_USERNAME, mUserName);
        addUploadData(PARAM_PASSWORD, mPassword);
        addUploadData(PARAM_COMPANY_ID, mCompanyId);
        if (mCursor == null) {
            // The query has no LIMIT, so every unsynced row is read in query order, and
            // moveToFirst puts the cursor on the first row so getString can read it.
            mCursor = mDatabase.rawQuery("SELECT * FROM field_execution_answered_forms WHERE is_sync=0", null);
            mCursor.moveToFirst();
        }
        if (mCursor.getCount() > 0) {
            mDataCount = mCursor.getCount();
            mLastId = mCursor.getString(mCursor.getColumnIndex("id"));
            try {
                // parseData runs before resetData, so if the row cannot be turned into JSON the
                // reset is skipped and the parameters added above remain.
                String data = parseData(mCursor);
                resetData();
                addUploadData(PARAM_USERNAME, mUserName);
                addUploadData(PARAM_PASSWORD, mPassword);
                addUploadData(PARAM_COMPANY_ID, mCompanyId);
                addUploadData(PARAM_FORMS, data);
                sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(getClass().getSimpleName(), e.getMessage());
                setMessage(e.getMessage());
                // Moving to position mDataCount puts the cursor past the last row, so
                // hasDataToUpload reports false.
                mCursor.moveToPosition(mDataCount);
            }
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // No unsynced rows were found at construction, so nothing was sent and the run counts as
        // successful. A first row that failed to build leaves rows unsent, which is a failure.
        if (!hasDataToUpload()) {
            mCursor.close();
            return mDataCount == 0;
        }
        // A null stream while rows are pending counts as failure, and the current row keeps
        // is_sync=0, so a later run queries it again.
        if (inputStream == null) {
            mCursor.close();
            return false;
        }
        String data = makeReadableStringData(inputStream);
        try {
            JSONObject json = new JSONObject(data);
            // A reply with has_error true stops the run and leaves the current row unflagged,
            // reporting the raw reply and the progress through setMessage; a reply without
            // has_error makes getBoolean throw, which the outer catch reports.
            if (json.getBoolean("has_error")) {
                setMessage(data);
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
            //update details after a successful upload
            ContentValues cv = new ContentValues();
            cv.put("is_sync", 1);
            // The row to flag is chosen by the reply's key field, not by the cursor position; if
            // key is absent, getString throws and the outer catch ends the run.
            mDatabase.update("field_execution_answered_forms", cv, "id=?",
                    new String[]{json.getString("key")});
            // move to the next item
            mCursor.moveToNext();
            // The next row's payload is built before the stream is closed, and a JSONException
            // there ends the run, while the rows sent earlier stay flagged as synced.
            if (!mCursor.isAfterLast()) {
                mLastId = mCursor.getString(mCursor.getColumnIndex("id"));
                try {
                    String jsonData = parseData(mCursor);
                    addUploadData(PARAM_USERNAME, mUserName);
                    addUploadData(PARAM_PASSWORD, mPassword);
                    addUploadData(PARAM_COMPANY_ID, mCompanyId);
                    addUploadData(PARAM_FORMS, jsonData);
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
            //close the input stream
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The next request starts from inside this handler, and its result becomes this call's
            // result; once the cursor has passed the last row, control falls through to the final
            // success report.
            if (!mCursor.isAfterLast()) {
                try {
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
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            e.printStackTrace();
            mCursor.close();
            return false;
        }
        // Reached when the cursor has moved past the last row after a reply without error, so
        // every row queued in this run has been flagged.
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
        mCursor.close();
        return true;
    }

    @Override
    public boolean hasDataToUpload() {
        // True only while the cursor sits on a row, so it is false after the last row and after
        // the constructor's failure handling moved the cursor past the end.
        return mCursor.getCount() > 0 && !mCursor.isAfterLast();
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/UploadFieldExecutionAnsweredForms/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_ANSWERED_FORMS_UPLOAD.toString();
    }

    /**
     * Reads the cursor's current row without moving it and returns a JSON array string that holds
     * one object, with the local row id under offline_id. org.json removes a key whose put value
     * is null, so a null visit_id or form_id makes the getString call for the score throw
     * JSONException, and callers treat that row as failed.
     */
    private String parseData(Cursor cursor) throws JSONException {
        JSONArray array = new JSONArray();
        //each form is a json object to be uploaded.
        //make the json object
        JSONObject object = new JSONObject();
        object.put("offline_id", cursor.getString(cursor.getColumnIndex("id")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_id")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_DATE, cursor.getString(cursor.getColumnIndex("datetime")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_FORM_ID, cursor.getString(cursor.getColumnIndex("form_id")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_FORM_NAME, cursor.getString(cursor.getColumnIndex("form_name")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_FORM_CODE, cursor.getString(cursor.getColumnIndex("form_code")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_FORM_UNIQUE_CODE, cursor.getString(cursor.getColumnIndex("form_unique_code")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_BRANCH_CODE, cursor.getString(cursor.getColumnIndex("branch_code")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_BRANCH_NAME, cursor.getString(cursor.getColumnIndex("branch_name")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_PRODUCT_GROUP_ID, cursor.getString(cursor.getColumnIndex("product_group_id")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_PRODUCT_GROUP_NAME, cursor.getString(cursor.getColumnIndex("product_group_name")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_FORM_PERFECT_SCORE, cursor.getString(cursor.getColumnIndex("form_perfect_score")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_USER_FULL_NAME, cursor.getString(cursor.getColumnIndex("user_full_name")));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_FORM_TOTAL_SCORE, getTotalScore(object.getString(FieldExecutionAnsweredFormsUpload.JSON_FIELD_VISIT_ID), object.getString(FieldExecutionAnsweredFormsUpload.JSON_FIELD_FORM_ID)));
        // The same stored value is sent under both form_total_value and total_form_value.
        String totalConvertedValue = cursor.getString(cursor.getColumnIndex("form_total_value"));
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_FORM_TOTAL_VALUE, totalConvertedValue);
        object.put(FieldExecutionAnsweredFormsUpload.JSON_FIELD_TOTAL_FORM_VALUE, totalConvertedValue);

        //put the newly made json object into the array object
        array.put(object);
        //convert the array object to a string data to be uploaded
        return array.toString();
    }

    //compute for the total score of the form.
    private String getTotalScore(String visitId, String formId) {
        // Sums the scores of every answered element of this visit and form, using one extra query
        // per element. With two elements whose standards sum to 5 and 3, the result is "8", and
        // with no matching elements it is "0".
        int totalScore = 0;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM field_execution_answered_form_elements WHERE visit_id = ?  AND form_id = ? ",
                new String[]{visitId, formId});

        if (cursor.moveToFirst()) {
            do {
                String elementId = cursor.getString(cursor.getColumnIndex("element_id"));
                String query;
                int choiceType = cursor.getInt(cursor.getColumnIndex("choice_type"));
                // Elements of choice type 6 take their score from the number standards table,
                // summing every row for the element and visit, while all other types sum only
                // standards with is_selected = 1; neither query filters on form_id.
                if (choiceType == 6) {
                    //number
                    query = "SELECT SUM(score) FROM field_execution_answered_number_element_standards WHERE element_id = ?  AND visit_id = ? ";
                } else {
                    //not number
                    query = "SELECT SUM(score) FROM field_execution_answered_form_element_standards WHERE element_id = ?  AND visit_id = ?  AND is_selected = 1";
                }

                Cursor c = mDatabase.rawQuery(query, new String[]{elementId, visitId});
                // SUM with no GROUP BY returns exactly one row even when nothing matches, so
                // moveToFirst succeeds whenever the query runs.
                if (c.moveToFirst()) {
                    totalScore = totalScore + c.getInt(0);
                }
                c.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        return String.valueOf(totalScore);
    }
}
