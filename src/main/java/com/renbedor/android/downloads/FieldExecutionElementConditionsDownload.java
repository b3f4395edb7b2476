/*
 * Downloads element condition records page by page and replaces the whole local
 * field_execution_element_conditions table inside one database transaction that spans every page.
 * Each response is a JSON object read key by key: the condition array becomes table rows, and
 * total_page and total_data_count drive paging and progress broadcasts. The transaction begins on
 * page 1 and stays open while the next page is requested through startDownloadOrUpload. It is
 * committed only after the last page. A null stream, a true has_error or an exception ends it
 * without marking it successful, so SQLite rolls back and the earlier table contents remain.
 */
package com.renbedor.android.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class downloads the field execution v5 element conditions masterfile from the server, parses the data and replaces
 * the local table with the new ones.
 */
public class FieldExecutionElementConditionsDownload extends SyncDownload {

    /**
     * Progress text sent with the broadcast for every inserted row.
     */
    private static final String MESSAGE = "Downloading Field execution element conditions";

    /**
     * Request parameter keys; username, password and company_id also name the preference entries
     * read in the constructor.
     */
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_LAST_SYNC = "last_sync";


    private static final String JSON_MAIN_OBJECT_LAST_SYNC = "last_sync";
    private static final String HAS_ERROR = "has_error";
    private static final String JSON_MAIN_OBJECT_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_MAIN_OBJECT_ARRAY_CONDITION = "condition";

    private static final String JSON_OBJECT_CONDITION_FEX_V5_ELEMENT_CONDITION = "FieldExecutionV5ElementCondition";

    private static final String TOTAL_PAGE = "total_page";

    /**
     * Keys of one condition object; id is stored in the online_id column and the others in columns
     * of the same name.
     */
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_CONDITION_FIELD_ID = "id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_CONDITION_FIELD_FORM_ID = "form_id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_CONDITION_FIELD_CONDITION = "condition";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_CONDITION_FIELD_ELEMENT_ID = "element_id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_CONDITION_FIELD_IDENTIFIER = "identifier";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_CONDITION_FIELD_SCORE = "score";

    /**
     * mPageCount is set from total_page, and mCurrentPage is the number of the page being read;
     * starting at 1 is what makes the first response open the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private SQLiteDatabase mDb;
    private Context mContext;
    /**
     * Counts rows inserted across all pages, reported against mTotalDataCount, which stays 0 until
     * total_data_count is read.
     */
    private int mCurrentCount = 0;
    private int mTotalDataCount = 0;
    /**
     * Set once the table has been cleared, so later rows and pages append instead of deleting
     * again.
     */
    private boolean mIsTruncated = false;

    /**
     * Credentials are kept encrypted in the "renbedor" preferences and decrypted before being sent.
     * The company id is sent as stored.
     */
    public FieldExecutionElementConditionsDownload(final Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String username = preferences.getString(PARAM_USERNAME, null);
        String password = preferences.getString(PARAM_PASSWORD, null);
        String companyId = preferences.getString(PARAM_COMPANY_ID, null);
        // Every request of this download sends this fixed string as last_sync, not a stored sync
        // time.
        String lastSyncDateTime = "0000-00-00 00:00:00";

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
                    case JSON_MAIN_OBJECT_LAST_SYNC :
                        // Only the first last_sync seen is kept; later values are skipped while a
                        // sync date is already set.
                        if (getSyncDate() == null) {
                            String syncDate = reader.nextString();
                            setSyncDate(syncDate);
                        } else {
                            reader.skipValue();
                        }
                        break;
                    // Rows are broadcast against whatever mTotalDataCount holds at that moment, so
                    // total_data_count must come before this array for the totals to be right.
                    case JSON_MAIN_OBJECT_ARRAY_CONDITION :
                        parseData(reader);
                        break;
                    case HAS_ERROR :
                        boolean hasError = reader.nextBoolean();
                        // Aborting here rolls back rows already inserted from this and all earlier
                        // pages.
                        if (hasError) {
                            if (mDb.inTransaction()) {
                                mDb.endTransaction();
                            }
                            return false;
                        }
                        break;
                    case JSON_MAIN_OBJECT_TOTAL_DATA_COUNT :
                        mTotalDataCount = reader.nextInt();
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
            // With total_page 3, page 1 moves mCurrentPage to 2 and 2 <= 3 requests page 2; after
            // page 3 it becomes 4 and the transaction commits. If total_page is absent, mPageCount
            // stays 0 and the first page commits alone.
            mCurrentPage++;
            if (mCurrentPage <= mPageCount) {
                // The result of requesting the next page is returned as this page's result.
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                mDb.setTransactionSuccessful();
                mDb.endTransaction();
            }
        } catch (Exception exception) {
            Log.e(getClass().getSimpleName(), String.valueOf(exception.getMessage()), exception);
            setMessage(exception.getMessage());
            mDb.endTransaction();
            return false;
        }
        return true;
    }

    /**
     * Reads the condition array, building one row per object from the six known keys read as
     * strings, and skips any other key.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            ContentValues values = new ContentValues();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Null fields are skipped and left out of the row
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_OBJECT_FEX_V5_ELEMENT_CONDITION_FIELD_ID:
                        values.put("online_id", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_CONDITION_FIELD_FORM_ID :
                        values.put("form_id", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_CONDITION_FIELD_CONDITION :
                        values.put("condition", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_CONDITION_FIELD_ELEMENT_ID :
                        values.put("element_id", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_CONDITION_FIELD_IDENTIFIER :
                        values.put("identifier", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_CONDITION_FIELD_SCORE :
                        values.put("score", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            // Clearing waits until a row has been parsed, so if every page brings an empty array
            // the commit leaves the existing table untouched.
            if (!mIsTruncated) {
                mDb.delete("field_execution_element_conditions", null, null);
                mIsTruncated = true;
            }
            mDb.insert("field_execution_element_conditions", null, values);

            // Pre-increment makes the first row report 1 out of the total.
            sendProgressUpdateBroadcast(mContext, ++mCurrentCount, mTotalDataCount, MESSAGE);
            reader.endObject();
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        // Later pages are fetched by appending ?page=N to this URL.
        return "https://api.fieldsync.example/api/DownloadFieldExecutionElementConditions/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_ELEMENT_CONDITIONS.toString();
    }
}
