/*
 * Uploads answered standards from two tables, form elements and text elements, in pages of 100
 * rows. Rows are selected where is_sync is 0. The constructor counts the pending rows, builds page
 * one and sets the credential and standards fields. Each response adds the ids the server accepted
 * to mSuccessResponse. The finally block writes is_sync = 1 for those ids, and the next page is
 * requested from inside the completion callback until mTotalPage pages are sent or an error is
 * recorded. The table_type field, "0" for form rows and "1" for text rows, travels out with each
 * row and comes back to choose which table to update.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldExAnsweredStandardsUploadV2 extends SyncUpload {

    /**
     * Rows per request; it also sets the LIMIT offset step and the page count.
     */
    private static final int PAGINATION = 100;

    private final Context mContext;
    private final SQLiteDatabase mDatabase;

    private final String mCompanyId;
    private final String mUserName;
    private final String mPassword;

    /**
     * Running total of rows sent so far, used in progress broadcasts and messages.
     */
    private int mDataCount = 0;
    /**
     * One-based page counter; query() receives it minus one, so page 1 reads offset 0.
     */
    private int mCurrentPage = 1;
    private boolean mHasDataToUpload = false;
    private int mTotalCount = 0;
    private int mTotalPage = 0;
    private boolean mHasError = false;
    /**
     * Accumulates accepted ids across all pages and is never cleared, so each updateAllSuccess
     * call sets earlier ids to 1 again.
     */
    private final JSONArray mSuccessResponse = new JSONArray();

    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_STANDARDS = "standards";
    private static final String MESSAGE = "Uploading field execution answered form element standards";

    private static final String JSON_FIELD_ID = "id";
    private static final String JSON_FIELD_VISIT_ID = "visit_id";
    private static final String JSON_FIELD_STANDARD_ID = "standard_id";
    private static final String JSON_FIELD_STANDARD_NAME = "standard_name";
    private static final String JSON_FIELD_ELEMENT_ID = "element_id";
    private static final String JSON_FIELD_IS_SELECTED = "is_selected";
    private static final String JSON_FIELD_ELEMENT_NAME = "element_name";
    private static final String JSON_FIELD_SCORE = "score";
    private static final String JSON_FIELD_NOTES = "notes";
    private static final String JSON_FIELD_TABLE_TYPE = "table_type";
    private static final String JSON_FIELD_ELEMENT_CODE = "element_code";
    private static final String JSON_FIELD_PRODUCT_CODE = "product_code";
    private static final String JSON_FIELD_STANDARD_CODE = "standard_code";
    private static final String JSON_RESPONSE_HAS_ERROR = "has_error";
    private static final String JSON_RESPONSE_SUCCESS = "success";

    public FieldExAnsweredStandardsUploadV2(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mCompanyId = preferences.getString(PARAM_COMPANY_ID, null);
        mUserName = AesHelper.decrypt(preferences.getString(PARAM_USERNAME, null));
        mPassword = AesHelper.decrypt(preferences.getString(PARAM_PASSWORD, null));

        // Add Params
        addUploadData(PARAM_USERNAME, mUserName);
        addUploadData(PARAM_PASSWORD, mPassword);
        addUploadData(PARAM_COMPANY_ID, mCompanyId);

        Cursor cursor;
        // Both placeholders are bound to 0, selecting unsynced rows from each half of the UNION
        // ALL.
        cursor = mDatabase.rawQuery(query(mCurrentPage - 1), new String[]{String.valueOf(0), String.valueOf(0)});
        if (cursor.getCount() > 0) {
            mHasDataToUpload = true;

            // The count comes from a separate query, so mTotalPage covers every pending row while
            // the cursor holds at most 100.
            mTotalCount = getTotalCount();
            mTotalPage = getTotalPage(mTotalCount);
            mDataCount = cursor.getCount();

            try {
                String jsonResponse = parseDataV2(cursor);
                addUploadData(PARAM_USERNAME, mUserName);
                addUploadData(PARAM_PASSWORD, mPassword);
                addUploadData(PARAM_COMPANY_ID, mCompanyId);
                addUploadData(PARAM_STANDARDS, jsonResponse);
                // Starts the progress display at 0 of the total before any request is made.
                sendProgressUpdateBroadcast(context, 0, mTotalCount, MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
                setMessage(e.getMessage() + "Line 105");
                setMessage(String.format(mContext.getString(R.string.total_size), mDataCount, mTotalCount));
            }
        } else {
            // With no pending rows the cursor is closed here, and mHasDataToUpload stays false, so
            // no request is made.
            cursor.close();
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // No field here is set to show that an upload was accepted, so the result depends only on
        // hasError() from SyncUpload.
        if (inputStream == null) {
            // Exception is caught, download/upload does not complete
            // Has error == false means the download is complete
            return !hasError();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            reader.beginObject();
            while (reader.hasNext()) {
                // After the server reports has_error true, every later field is skipped, including
                // a success list that comes after it; a list that comes earlier has already been
                // stored.
                if (mHasError) {
                    reader.skipValue();
                    continue;
                }

                switch (reader.nextName()) {
                    case JSON_RESPONSE_HAS_ERROR:
                        mHasError = reader.nextBoolean();
                        break;
                    case JSON_RESPONSE_SUCCESS:
                        storeAllSuccess(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }

            // Reports the cumulative row count. For example, with 250 pending rows the first
            // response reports 100 of 250.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalCount, MESSAGE);

            reader.endObject();

            reader.close();
            inputStream.close();

            Cursor cursor;
            String jsonResponse;

            // The page index is advanced, but the query still uses the page before the increment
            if (!hasError && ((mCurrentPage++) < mTotalPage)) {
                cursor = mDatabase.rawQuery(query(mCurrentPage - 1), new String[]{String.valueOf(0), String.valueOf(0)});
                // mDataCount grows by the rows on each new page; for the third of three pages with
                // 250 rows it goes from 200 to 250.
                mDataCount += cursor.getCount();
                jsonResponse = parseDataV2(cursor);
                // Clears the previous page's standards and credentials before they are added
                // again, so each request carries one page.
                resetData();
                addUploadData(PARAM_USERNAME, mUserName);
                addUploadData(PARAM_PASSWORD, mPassword);
                addUploadData(PARAM_COMPANY_ID, mCompanyId);
                addUploadData(PARAM_STANDARDS, jsonResponse);

                // The finally block still runs before this return, so the current page's accepted
                // ids are written before the next request is sent.
                return startDownloadOrUpload(getUrl());
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size), mDataCount, mTotalCount));
            return false;
        } finally {
            // Runs on every path, including the exception return and the chained request, so
            // accepted rows are marked even when a later step fails.
            if (!updateAllSuccess()) {
                mHasError = true;
                setMessage("Error in updating all successfully uploaded. Line 172");
                setMessage(String.format(mContext.getString(R.string.total_size), mDataCount, mTotalCount));
            }
        }

        setMessage(String.format(mContext.getString(R.string.total_size), mDataCount, mTotalCount));

        // True when the last page has been sent and neither the server nor the local update
        // reported an error.
        return !mHasError;
    }

    /**
     * Reads the success array of id and table_type pairs into mSuccessResponse. A field that is
     * missing is stored as an empty string, and all other fields are skipped.
     */
    private void storeAllSuccess(JsonReader reader) throws IOException {
        String id, tableType;
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            id = tableType = "";
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case JSON_FIELD_ID:
                        id = reader.nextString();
                        break;
                    case JSON_FIELD_TABLE_TYPE:
                        tableType = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            try {
                JSONObject object = new JSONObject();
                object.put(JSON_FIELD_ID, id);
                object.put(JSON_FIELD_TABLE_TYPE, tableType);
                mSuccessResponse.put(object);
            } catch (JSONException e) {
                // A failed put drops only that entry; reading goes on so the reader stays aligned
                // with the array.
                setMessage(e.getMessage() + "Line 203");
            }
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Sets is_sync = 1 for each stored id in one transaction. A table_type of exactly "0",
     * ignoring case, chooses the form element table; any other value, including a missing one,
     * chooses the text element table.
     */
    private boolean updateAllSuccess() {
        ContentValues values = new ContentValues();
        boolean isSuccess = true;
        values.put("is_sync", 1);
        mDatabase.beginTransaction();
        try {
            JSONObject iterator;
            for (int i = 0; i < mSuccessResponse.length(); i++) {
                iterator = mSuccessResponse.getJSONObject(i);
                String type = iterator.getString(JSON_FIELD_TABLE_TYPE);
                String id = iterator.getString(JSON_FIELD_ID);
                if (type.equalsIgnoreCase("0")) {
                    mDatabase.update("field_execution_answered_form_element_standards",
                            values,
                            "id = ?",
                            new String[]{id});
                } else {
                    mDatabase.update("field_execution_answered_text_element_standards",
                            values,
                            "id = ?",
                            new String[]{id});
                }
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage() + "Line 235");
            isSuccess = false;
            mDatabase.endTransaction();
        } finally {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
        }
        return isSuccess;
    }

    @Override
    public boolean hasDataToUpload() {
        return mHasDataToUpload;
    }

    @Override
    public String getUrl() {
        return "https://api.backend.example/api/UploadFieldExecutionAnsweredFormElementStandards/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_STANDARDS_UPLOAD.toString();
    }

    /**
     * Turns each cursor row into a JSON object, using column positions in the select order of
     * query(). The cursor is closed once every row has been read.
     */
    private String parseDataV2(Cursor cursor) throws JSONException {
        JSONArray array = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();
            String visitId = cursor.getString(1);
            String standardId = cursor.getString(2);
            object.put(JSON_FIELD_ID, cursor.getInt(0));
            object.put(JSON_FIELD_VISIT_ID, visitId);
            object.put(JSON_FIELD_STANDARD_ID, standardId);
            // trim() needs a non-null standard_name; a null value raises an exception that is not
            // a JSONException.
            object.put(JSON_FIELD_STANDARD_NAME, cursor.getString(3).trim());
            object.put(JSON_FIELD_ELEMENT_ID, cursor.getString(4));
            object.put(JSON_FIELD_ELEMENT_NAME, getElementNameById(cursor.getString(4)));
            object.put(JSON_FIELD_IS_SELECTED, cursor.getString(5));
            object.put(JSON_FIELD_SCORE, cursor.getString(6));
            object.put(JSON_FIELD_NOTES,
                    cursor.getString(7) == null || cursor.getString(7).equals("") ? getNotes(visitId, standardId) : cursor.getString(7));
            object.put(JSON_FIELD_TABLE_TYPE, cursor.getString(8));
            object.put(JSON_FIELD_ELEMENT_CODE, cursor.getString(9));
            object.put(JSON_FIELD_STANDARD_CODE, cursor.getString(10));
            object.put(JSON_FIELD_PRODUCT_CODE, cursor.getString(11));
            array.put(object);
        }
        cursor.close();
        return array.toString();
    }

    /**
     * Returns the trimmed name of the first element whose online_id matches, or an empty string if
     * none does.
     */
    private String getElementNameById(String elementId) {
        Cursor cursor = mDatabase.rawQuery("SELECT name FROM field_execution_elements WHERE online_id= ? LIMIT 1",
                new String[]{elementId});
        String name = "";
        if (cursor.moveToFirst()) name = cursor.getString(0);
        cursor.close();
        return name.trim();
    }


    /**
     * Returns the first matching note text for the visit and standard, or an empty string if there
     * is none.
     */
    private String getNotes(String visitId, String standardId) {
        Cursor cursor = mDatabase.rawQuery("SELECT text FROM field_execution_notes WHERE visit_id=? AND standard_id=?",
                new String[]{visitId, standardId});
        String notes = "";
        if (cursor.moveToFirst()) notes = cursor.getString(0);
        cursor.close();
        return notes;
    }

    private int getTotalPage(int totalCount) {
        // Rounds up; for example 250 rows gives 2 + 1 = 3 pages, and 200 rows gives exactly 2.
        return (totalCount / PAGINATION) + ((totalCount % PAGINATION) == 0 ? 0 : 1);
    }

    /**
     * Both halves return twelve columns in the same order. The LIMIT at the end applies to the
     * whole UNION ALL, so page 2 is rows 200 to 299 of the combined result. Form rows come before
     * text rows within that result.
     */
    private String query(int page) {
        return "SELECT " +
                "field_execution_answered_form_element_standards.id," +
                "field_execution_answered_form_element_standards.visit_id," +
                "field_execution_answered_form_element_standards.standard_id," +
                "field_execution_answered_form_element_standards.standard_name," +
                "field_execution_answered_form_element_standards.element_id," +
                "field_execution_answered_form_element_standards.is_selected," +
                "field_execution_answered_form_element_standards.score," +
                "''," +
                "'0' AS type ," +
                "field_execution_answered_form_element_standards.element_code," +
                "field_execution_answered_form_element_standards.standard_code," +
                "field_execution_answered_form_element_standards.product_code " +
                "FROM " +
                "field_execution_answered_form_element_standards " +
                "WHERE " +
                "field_execution_answered_form_element_standards.is_sync = ? " +
                "UNION ALL " +
                " SELECT " +
                "field_execution_answered_text_element_standards.id," +
                "field_execution_answered_text_element_standards.visit_id," +
                "field_execution_answered_text_element_standards.standard_id," +
                "field_execution_answered_text_element_standards.standard_name," +
                "field_execution_answered_text_element_standards.element_id," +
                "'0','0'," +
                "field_execution_answered_text_element_standards.text," +
                "'1' AS type ," +
                "field_execution_answered_text_element_standards.element_code," +
                "field_execution_answered_text_element_standards.standard_code," +
                "'' " +
                "FROM " +
                "field_execution_answered_text_element_standards " +
                "WHERE field_execution_answered_text_element_standards.is_sync = ? " +
                "LIMIT " + page * PAGINATION + "," + PAGINATION;
    }

    /**
     * Returns one row with the two unsynced counts, and adds them together; for example 180 form
     * rows and 70 text rows give 250.
     */
    private int getTotalCount() {
        int count = 0;
        Cursor cursor = mDatabase.rawQuery("SELECT (SELECT COUNT(*) FROM field_execution_answered_form_element_standards WHERE is_sync = '0') AS count1," +
                " (SELECT COUNT(*) FROM field_execution_answered_text_element_standards WHERE is_sync = '0') as count2", null);
        while (cursor.moveToNext()) count = count + cursor.getInt(0) + cursor.getInt(1);
        cursor.close();
        return count;
    }

}
