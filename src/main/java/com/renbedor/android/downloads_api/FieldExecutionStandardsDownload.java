/*
 * Downloads field execution standards page by page into the field_execution_standards table. The
 * constructor prepares the credential and last-download parameters. onDownloadOrUploadComplete
 * opens a transaction on the first page, streams each response with JsonReader and hands the
 * standard array to parseData, which deletes or replaces one row per record. It then requests the
 * next page itself until total_page is reached. The transaction covers every page, so it is
 * committed only after the last page, and a null stream, has_error or an exception rolls back all
 * pages.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class FieldExecutionStandardsDownload extends SyncDownload {

    private static final String MESSAGE = "Downloading field execution standards";

    private static final String JSON_DATA = "standard";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MAIN_OBJECT_TOTAL_DATA_COUNT = "total_data_count";

    //json object fields
    private static final String JSON_OBJECT_FEX_DELETED_STATUS = "deleted_status";

    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ID = "id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_NAME = "name";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_VALUE = "value";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SCORE = "score";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_DESCRIPTION = "description";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_ID = "element_id";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_UNIQUE_CODE = "element_unique_code";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_PRODUCT_NAME = "product_name";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_STANDARD_CODE = "unique_code";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_IS_REQUIRED = "is_required";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SEQUENCE_NUMBER = "sequence_number";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ITEM_CODE ="item_code";
    private static final String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ITEM_CODE_TAG = "item_code_tag";


    /**
     * Records processed across all pages, reported with mTotalDataCount in progress broadcasts. It
     * is not reset between pages.
     */
    private int mCurrentCount = 0;
    private int mTotalDataCount = 0;
    /**
     * One-based page index. The server's current_page overwrites it, and it is then incremented to
     * form the next request.
     */
    private int mCurrentPage = 1;
    /**
     * Total pages from total_page. With the default 0, the first page is treated as the last.
     */
    private int mTotalPage = 0;

    private Context mContext;
    private SQLiteDatabase mDb;

    private String mLastSyncDateTime;

    /**
     * Makes the server date be applied once per download, on the first record, instead of once per
     * record.
     */
    private boolean updatedLastSyncDateTime = false;

    public FieldExecutionStandardsDownload(Context context){
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncDate = getLastSyncTime(mContext);
        // The previous sync time is kept as the sync date until records arrive, so a download with
        // no records does not move it.
        setSyncDate(lastSyncDate);

        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The user name is sent under user_name here. The password is decrypted with AesHelper
        // from the same encrypted preference entries the other downloads use.
        setParam("user_name", AesHelper.decrypt(sp.getString("username", null)));
        setParam("password", AesHelper.decrypt(sp.getString("password", null)));
        setParam("company_id", sp.getString("company_id", null));
        // The last sync time is passed as last_download_date_time.
        setParam("last_download_date_time", lastSyncDate);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {

        // With no response body, any transaction opened by an earlier page is ended without
        // committing, discarding that page's rows.
        if (is == null) {
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            return false;
        }
        // The transaction starts only on the first response. Later pages arrive after mCurrentPage
        // has been incremented past 1, so they write into the same transaction.
        if(mCurrentPage == 1) {
            mDb.beginTransaction();
        }
        boolean hasErrors;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
            hasErrors = false;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                // JSON nulls are skipped because the typed next* readers cannot read a null value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        hasErrors = reader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The page number reported by the server replaces the local counter, so
                        // the next request follows the server's numbering.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mTotalPage = reader.nextInt();
                        break;
                    case JSON_CURRENT_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_MESSAGE:
                        setMessage(reader.nextString());
                        break;
                    case JSON_MAIN_OBJECT_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    // current_server_date and total_data_count must come before this array to
                    // apply to its records, because fields are handled in response order.
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            reader.close();
            is.close();

            if (!hasErrors) {
                // The post-increment checks the page just read against the total before advancing.
                // With total_page 2, page 1 requests ?page=2, and page 2 gives 2 < 2, which is
                // false, so it commits. The nested call's result is returned directly.
                if (mCurrentPage++ < mTotalPage) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDb.setTransactionSuccessful();
                    mDb.endTransaction();
                }
            } else {
                // has_error ends the transaction without committing it, rolling back this page and
                // every earlier page.
                mDb.endTransaction();
            }
        }
        catch (Exception e){
            // The exception may have come after the transaction was already closed, so it is ended
            // only if still open.
            if (mDb.inTransaction()){
                mDb.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // This is reached after a commit or a rollback and reports false when the server flagged
        // an error.
        return !(hasErrors);
    }

    /**
     * Consumes the standard array and writes each record as it is read. deleted_status "1" deletes
     * the row by online_id. Every other record goes through insertWithOnConflict with
     * CONFLICT_REPLACE, so a row conflicting on a unique key is replaced rather than causing a
     * failure.
     */
    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();

        while (reader.hasNext()) {
            // An empty array leaves the sync date unchanged, since the server date is only applied
            // here.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();

            ContentValues contentValues = new ContentValues();
            // Starts empty so a record without deleted_status counts as not deleted.
            String deletionStatus ="";
            while (reader.hasNext()) {
                String name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ID:
                        contentValues.put("online_id", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_NAME:
                        contentValues.put("name", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_VALUE:
                        contentValues.put("value", reader.nextInt());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SCORE:
                        contentValues.put("score", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_DESCRIPTION:
                        contentValues.put("description", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_ID:
                        contentValues.put("element_id", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_UNIQUE_CODE:
                        contentValues.put("element_code", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_PRODUCT_NAME:
                        contentValues.put("product_name", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_IS_REQUIRED:
                        contentValues.put("is_required", reader.nextInt());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SEQUENCE_NUMBER:
                        contentValues.put("sequence_number", reader.nextInt());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_STANDARD_CODE:
                        contentValues.put("standard_code", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ITEM_CODE:
                        contentValues.put("item_code", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ITEM_CODE_TAG:
                        contentValues.put("item_code_tag", reader.nextString());
                        break;
                    case JSON_OBJECT_FEX_DELETED_STATUS:
                        // nextString is used here, so the status can be sent as either a JSON
                        // string or a number, and both are compared as text.
                        deletionStatus = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                }
            }

            // online_id is read back from the values that were collected, so it is null if the
            // record had no id.
            String onlineId = contentValues.getAsString("online_id");
            if(deletionStatus.equalsIgnoreCase("1")){
                mDb.delete("field_execution_standards", "online_id = ? ", new String[]{onlineId});
            } else {
                mDb.insertWithOnConflict("field_execution_standards", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // For example, with total_data_count 120 and 50 records on page 1, the page ends with
            // a broadcast of 50/120.
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mTotalDataCount, MESSAGE);
            reader.endObject();
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadFieldExecutionStandards/download";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_STANDARDS.toString();
    }
}
