/*
 * Downloads element records page by page and merges them into field_execution_elements. Rows whose
 * online_id already exists are updated, new ones are inserted, and rows flagged with
 * deleted_status "1" are removed. The stored time from getLastSyncTime is sent as last_sync and
 * also seeds the sync date. All pages run inside one transaction that begins on page 1 and is
 * committed after the last page. A null stream, a true has_error or an exception ends it
 * uncommitted, discarding every page's changes. The response's current_server_date becomes the new
 * sync date, but only when the first element row is about to be parsed.
 */
package com.renbedor.android.downloads;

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

/**
 * This class downloads the field execution v5 elements masterfile from the server, parses the data and updates
 * the local table with the new ones.
 */
public class FieldExecutionElementsDownload extends SyncDownload {

    /**
     * Progress text sent with the broadcast for every processed element.
     */
    private static final String MESSAGE = "Downloading Field execution elements";

    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_LAST_SYNC = "last_sync";

    private static final String JSON_MAIN_OBJECT_LAST_SYNC = "last_sync";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MAIN_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_MAIN_OBJECT_ARRAY_ELEMENT = "element";

    private static final String JSON_OBJECT_ELEMENT_FEX_V5_ELEMENT = "FieldExecutionV5Element";

    private static final String TOTAL_PAGE = "total_page";

    /**
     * Keys of one element object. id goes to online_id, unique_code to element_code and
     * group_and_class to group_and_class_name; the others are stored in columns of the same name.
     */
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ID = "id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ONLINE_ID = "online_id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_CODE = "unique_code";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_NAME = "name";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_CHOICE_TYPE = "choice_type";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_TOTAL_ELEMENT_SCORE = "total_element_score";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_LOWEST_POSSIBLE_SCORE = "lowest_possible_score";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_DESCRIPTION = "description";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_FORM_ID = "form_id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_GROUP_AND_CLASS = "group_and_class";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_GROUP_AND_CLASS_ID = "group_and_class_id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_FORM_CODE = "form_code";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_PRODUCT_GROUP_ID = "product_group_id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_BRANCH_CLASSIFICATION_CODE = "branch_classification_code";

    /**
     * current_server_date is read at the top level; deleted_status is read per element and only
     * controls deletion, never stored.
     */
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_DELETED_STATUS = "deleted_status";

    /**
     * mPageCount is set from total_page, and mCurrentPage is the number of the page being read;
     * starting at 1 is what makes the first response open the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private SQLiteDatabase mDb;
    private Context mContext;
    /**
     * Counts elements processed across all pages, reported against mTotalDataCount, which stays 0
     * until total_data_count is read.
     */
    private int mCurrentCount = 0;
    private int mTotalDataCount = 0;
    private boolean mIsTruncated = false;
    /**
     * Holds the latest current_server_date until parseData passes it to setSyncDate; the flag
     * below makes that happen at most once per download.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;


    public FieldExecutionElementsDownload(final Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // The same stored time becomes the initial sync date and the last_sync request parameter.
        String lastSyncDateTime = getLastSyncTime(mContext);

        setSyncDate(lastSyncDateTime);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String username = preferences.getString(PARAM_USERNAME, null);
        String password = preferences.getString(PARAM_PASSWORD, null);
        String companyId = preferences.getString(PARAM_COMPANY_ID, null);

        setParam(PARAM_USERNAME, AesHelper.decrypt(username));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(password));
        setParam(PARAM_COMPANY_ID, companyId);
        setParam(PARAM_LAST_SYNC, lastSyncDateTime);
    }

    /**
     * Handles one page's response; returns false on any failure, otherwise the result of
     * requesting the next page, or true once the last page is committed.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream can arrive after earlier pages, so any open transaction is ended
        // uncommitted.
        if (inputStream == null) {
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            return false;
        }
        // Only page 1 begins the transaction; later pages run inside it.
        if (mCurrentPage == 1) {
            mDb.beginTransaction();
        }
        // has_error is only recorded while reading, so the rest of the object, including any
        // element array, is still parsed and written before the check below rolls it all back.
        boolean hasError = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                // Null values are skipped before the switch, so typed reads such as nextInt and
                // nextBoolean never meet a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR :
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_CURRENT_SERVER_DATE :
                        // This key must come before the element array for its value to be the one
                        // parseData applies. Otherwise the previous value is used, which on page 1
                        // is null.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_MAIN_TOTAL_DATA_COUNT :
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_MAIN_OBJECT_ARRAY_ELEMENT :
                        parseData(reader);
                        break;
                    case TOTAL_PAGE :
                        mPageCount = reader.nextInt();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();
            // Rolls back the rows written by this and all earlier pages, and stops paging.
            if (hasError) {
                mDb.endTransaction();
                return false;
            }
            // With total_page 2, page 1 moves mCurrentPage to 2 and 2 <= 2 requests page 2; after
            // page 2 it becomes 3 and the transaction commits. A missing total_page leaves
            // mPageCount at 0, so the first page commits alone.
            mCurrentPage++;
            if (mCurrentPage <= mPageCount) {
                // The result of requesting the next page is returned as this page's result.
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                mDb.setTransactionSuccessful();
                mDb.endTransaction();
            }
        } catch (Exception exception) {
            // Checks inTransaction before ending it, then stores the failure message and returns
            // false.
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            setMessage(exception.getMessage());
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads the element array and builds a row for each object. The row is written by online_id,
     * deleted if flagged, and a progress update is broadcast per object.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // The new sync date is applied when the first element is read, so if every page has an
            // empty array the sync date stays at the stored time.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            ContentValues values = new ContentValues();
            // The empty default means an element without deleted_status is treated as not deleted.
            String deletedStatus = "";
            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = reader.peek() == JsonToken.NULL;
                if (isNull) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ID :
                        values.put("online_id", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_CODE :
                        values.put("element_code", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_NAME :
                        values.put("name", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_CHOICE_TYPE :
                        values.put("choice_type", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_TOTAL_ELEMENT_SCORE :
                        values.put("total_element_score", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_LOWEST_POSSIBLE_SCORE :
                        values.put("lowest_possible_score", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_DESCRIPTION :
                        values.put("description", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_FORM_ID :
                        values.put("form_id", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_GROUP_AND_CLASS :
                        values.put("group_and_class_name", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_GROUP_AND_CLASS_ID :
                        values.put("group_and_class_id", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_FORM_CODE :
                        values.put("form_code", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_PRODUCT_GROUP_ID :
                        values.put("product_group_id", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_BRANCH_CLASSIFICATION_CODE :
                        values.put("branch_classification_code", reader.nextString());
                        break;
                    case JSON_DELETED_STATUS :
                        deletedStatus = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            // An update sets only the columns present in this object, so columns absent from the
            // JSON keep their stored values.
            String onlineId = values.getAsString("online_id");
            if (isElementExisting(onlineId)) {
                mDb.update("field_execution_elements", values, "online_id = ?", new String[]{onlineId});
            } else {
                mDb.insert("field_execution_elements", null, values);
            }

            // Deletion runs after the upsert, so a flagged element ends up absent whether or not
            // it existed before.
            if (deletedStatus.equalsIgnoreCase("1")) {
                mDb.delete("field_execution_elements", "online_id = ? ", new String[]{values.getAsString("online_id")});
            }

            // Pre-increment makes the first element report 1 out of the total.
            sendProgressUpdateBroadcast(mContext, ++mCurrentCount, mTotalDataCount, MESSAGE);
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Returns true if any row has this online_id; LIMIT 1 stops at the first match, and the cursor
     * is closed on both paths.
     */
    private boolean isElementExisting(String elementId) {
        String sql = "SELECT * FROM field_execution_elements WHERE online_id = ? LIMIT 1";
        Cursor cursor = mDb.rawQuery(sql, new String[]{elementId});
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    @Override
    public String getUrl() {
        // Later pages are fetched by appending ?page=N to this URL.
        return "https://api.fieldsync.example/api/DownloadFieldExecutionElements/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_ELEMENTS.toString();
    }
}
