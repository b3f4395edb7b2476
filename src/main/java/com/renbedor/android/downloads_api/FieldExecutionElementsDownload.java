/*
 * Downloads field execution element records page by page from a sync endpoint and writes them into
 * the local field_execution_elements table inside one SQLite transaction.
 * onDownloadOrUploadComplete handles each page's JSON: it reads the header values (error flag,
 * page count, server date, total count) and hands the element array to parseData, which upserts
 * each record by online_id, deletes it when deleted_status is "1", and reports progress. The
 * transaction is opened on page 1 and marked successful only after the last page, so a null
 * stream, an error flag or an exception on any page rolls back every page's writes. The next page
 * is requested from inside the completion handler, so the page and count fields carry state across
 * calls on the same instance.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FieldExecutionElementsDownload extends SyncDownload {
    private static final String MESSAGE = "Downloading Field execution elements";

    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_LAST_SYNC = "last_sync";

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_MAIN_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_MAIN_OBJECT_ARRAY_ELEMENT = "element";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_FORM_ID = "form_id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_PRODUCT_GROUP_ID = "product_group_id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_GROUP_AND_CLASS_ID = "group_and_class_id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_GROUP_AND_CLASS = "group_and_class";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_BRANCH_CLASSIFICATION_CODE = "branch_classification_code";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_CODE = "unique_code";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_NAME = "name";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_CHOICE_TYPE = "choice_type";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_DESCRIPTION = "description";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SETTINGS = "element_settings";
    private static final String JSON_VALIDITY_START = "validity_start";
    private static final String JSON_VALIDITY_END = "validity_end";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_FORM_CODE = "form_code";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ID = "id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_TOTAL_ELEMENT_SCORE = "total_element_score";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_LOWEST_POSSIBLE_SCORE = "lowest_possible_score";
    private static final String JSON_SEQUENCE_NUMBER = "sequence_number";
    private static final String JSON_DELETED_STATUS = "deleted_status";

    private final SQLiteDatabase mDb;
    private final Context mContext;
    /**
     * Page count reported by the server in total_page; stays 0 if the field is absent or null.
     */
    private int mPageCount = 0;
    /**
     * One-based number of the page being handled; it is advanced after each page to build the next
     * request.
     */
    private int mCurrentPage = 1;
    /**
     * Records handled so far across all pages, not reset per page, so progress climbs toward
     * mTotalDataCount over the whole download.
     */
    private int mCurrentCount = 0;
    private int mTotalDataCount = 0;
    private String mLastSyncDateTime;
    /**
     * Ensures setSyncDate is called with the server date at most once per instance, on the first
     * element seen.
     */
    private boolean updatedLastSyncDateTime = false;

    public FieldExecutionElementsDownload(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The stored sync time is read once and used both for setSyncDate and as the last_sync
        // request parameter, so both start from the same value.
        String lastSyncTime = getLastSyncTime(context);
        setSyncDate(lastSyncTime);

        // API parameters
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are stored encrypted in the "renbedor" preferences and decrypted
        // with AesHelper before being sent; company_id is stored and sent as plain text.
        setParam(PARAM_USERNAME, AesHelper.decrypt(prefs.getString(PARAM_USERNAME, null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(prefs.getString(PARAM_PASSWORD, null)));
        setParam(PARAM_COMPANY_ID, prefs.getString(PARAM_COMPANY_ID, null));
        setParam(PARAM_LAST_SYNC, lastSyncTime);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means the transfer failed; ending an open transaction without
        // setTransactionSuccessful discards everything written by earlier pages.
        if (inputStream == null) {
            // error occurred during download
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }

            return false;
        }

        // Only the first page opens the transaction, so every later page writes into the same one
        // and the whole download commits or rolls back together.
        if (mCurrentPage == 1) {
            mDb.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            reader.beginObject();

            boolean has_error = false;
            while (reader.hasNext()) {
                String field = reader.nextName();
                // Null values are skipped up front because nextBoolean, nextInt and nextString
                // throw on a JSON null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (field) {
                    case JSON_HAS_ERROR:
                        has_error = reader.nextBoolean();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_MAIN_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    // Elements are written to the database as they are parsed, so a page can
                    // already have written rows before an error flag later in the same object is
                    // seen.
                    case JSON_MAIN_OBJECT_ARRAY_ELEMENT:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // The reader and stream are closed before the next page is requested, since that
            // request is started from within this method.
            reader.close();
            inputStream.close();

            // A server-reported error ends the transaction without success, rolling back this page
            // and all earlier ones.
            if (has_error) {
                mDb.endTransaction();
                return false;
            }

            // Post-increment compares the page just handled, then moves on. Example with
            // total_page 3: page 1 gives 1 < 3, requests page=2; page 2 gives 2 < 3, requests
            // page=3; page 3 gives 3 < 3 false and commits. With total_page missing (0) the first
            // page commits immediately.
            if (mCurrentPage++ < mPageCount) {
                // start downloading the next page
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                // the end!
                mDb.setTransactionSuccessful();
                mDb.endTransaction();
                return true;
            }
        } catch (Exception e) {
            // Any parse or database exception rolls back the open transaction; the exception
            // message is passed to setMessage.
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }

            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the element array, turning each object into ContentValues keyed by local column names
     * and writing it before moving to the next object.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // The sync date passed here is whatever current_server_date had set by the time the
            // first element is read; if a response has no elements, setSyncDate is not called
            // here.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();

            // Defaults to an empty string so the later equalsIgnoreCase check works when
            // deleted_status is absent or null.
            String deleteStatus = "";
            ContentValues values = new ContentValues();
            while (reader.hasNext()) {
                String field = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (field) {
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ID:
                        // JsonReader.nextString also accepts numbers and returns their text, so
                        // numeric ids and scores end up stored as strings; only sequence_number is
                        // read as an int.
                        values.put("online_id", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_NAME:
                        values.put("name", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_DESCRIPTION:
                        values.put("description", reader.nextString());
                        break;
                    case JSON_VALIDITY_START:
                        values.put("validity_start", reader.nextString());
                        break;
                    case JSON_VALIDITY_END:
                        values.put("validity_end", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_CODE:
                        values.put("element_code", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_PRODUCT_GROUP_ID:
                        values.put("product_group_id", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_CHOICE_TYPE:
                        values.put("choice_type", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_FORM_CODE:
                        values.put("form_code", reader.nextString());
                        break;
                    case JSON_ACCOUNT_CODE:
                        values.put("account_code", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_GROUP_AND_CLASS_ID:
                        values.put("group_and_class_id", reader.nextString());
                        break;
                    case JSON_SEQUENCE_NUMBER:
                        values.put("sequence_number", reader.nextInt());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_FORM_ID:
                        values.put("form_id", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_GROUP_AND_CLASS:
                        values.put("group_and_class_name", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_BRANCH_CLASSIFICATION_CODE:
                        values.put("branch_classification_code", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_TOTAL_ELEMENT_SCORE:
                        values.put("total_element_score", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_LOWEST_POSSIBLE_SCORE:
                        values.put("lowest_possible_score", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SETTINGS:
                        values.put("element_settings", reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        deleteStatus = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // get online id
            String onlineId = values.getAsString("online_id");
            // Upsert keyed on online_id: an existing row is updated in place, otherwise a new row
            // is inserted.
            if (isElementExisting(onlineId)) {
                mDb.update("field_execution_elements", values, "online_id = ?",
                        new String[] { onlineId });
            } else {
                mDb.insert("field_execution_elements", null, values);
            }

            // Deletion runs after the upsert, so a record flagged "1" is removed whether or not it
            // was present locally before.
            if (deleteStatus.equalsIgnoreCase("1")) {
                mDb.delete("field_execution_elements","online_id = ? ",
                        new String[] { values.getAsString("online_id")});
            }

            // broadcast download progress
            mCurrentCount++;
            // Progress is sent once per element using the running count across pages and the
            // total_data_count from the response.
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mTotalDataCount, MESSAGE);

            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Returns true when at least one row has the given online_id; the cursor is closed on both
     * branches.
     */
    private boolean isElementExisting(String onlineId) {
        Cursor cursor = mDb.rawQuery("SELECT * FROM field_execution_elements " +
                "WHERE online_id = ? LIMIT 1", new String[] { onlineId });

        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    @Override
    public String getUrl() {
        // Base address for page 1; later pages append a page query parameter to it.
        return "https://api.sync-service.example/api/DownloadFieldExecutionElements/download";
    }

    @Override
    public String getName() {
        // Identifies this download by the FIELD_EXECUTION_ELEMENTS sync type name.
        return SyncDataType.FIELD_EXECUTION_ELEMENTS.toString();
    }
}
