/*
 * Downloads field execution standards page by page as JSON and applies them to the local
 * field_execution_standards table, inside one database transaction that spans every page. The
 * constructor prepares the request parameters and the starting sync date.
 * onDownloadOrUploadComplete parses each page's top-level object and hands the standard array to
 * parseData. It then either requests the next page through startDownloadOrUpload or commits.
 * parseData inserts or replaces each record, deletes the records flagged as deleted, and
 * broadcasts progress. The counters and page fields are never reset, so they accumulate over every
 * page fetched by one instance.
 */
package com.renbedor.android.downloads;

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

/**
 * The download agent that downloads field execution standards
 *
 */
public class FieldExecutionStandardsDownloadV2 extends SyncDownload {


    /**
     * Writable database shared by all pages; its transaction is opened on page 1 and stays open
     * until the last page commits or a failure ends it.
     */
    private SQLiteDatabase mDb;

    /**
     * Running count of processed records across all pages, used as the progress numerator.
     */
    private int mCurrentCount = 0;
    /**
     * Total record count reported by the server, used as the progress denominator; it stays 0
     * until a page carries total_data_count.
     */
    private int mTotalDataCount = 0;
    /**
     * Starts at 1 so the first completed download opens the transaction; it is then overwritten by
     * the server's current_page and advanced after each page.
     */
    private int mCurrentPage = 1;
    /**
     * Stays 0 when the server omits total_page, in which case the first page is also treated as
     * the last.
     */
    private int mTotalPage = 0;

    private Context mContext;
    private static final String MESSAGE = "Downloading field execution standards";

    private final static String JSON_HAS_ERROR = "has_error";
    private final static String JSON_MESSAGE = "message";
    private final static String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private final static String JSON_CURRENT_PAGE = "current_page";
    private final static String JSON_MAIN_OBJECT_TOTAL_DATA_COUNT = "total_data_count";
    private final static String JSON_DATA = "standard";
    private final static String JSON_TOTAL_PAGE = "total_page";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ID = "id";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_NAME = "name";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_DESCRIPTION = "description";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SEQUENCE_NUMBER = "sequence_number";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ITEM_CODE = "item_code";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_ID = "element_id";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SCORE = "score";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_IS_REQUIRED = "is_required";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_VALUE = "value";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_STANDARD_CODE = "unique_code";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_UNIQUE_CODE = "element_unique_code";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ITEM_CODE_TAG = "item_code_tag";
    private final static String JSON_OBJECT_FEX_V5_ELEMENT_FIELD_PRODUCT_NAME = "product_name";
    private final static String JSON_OBJECT_FEX_DELETED_STATUS = "deleted_status";

    /**
     * Server date taken from current_server_date; null until a page supplies it.
     */
    private String mLastSyncDateTime;
    /**
     * Makes setSyncDate receive the server date only once per instance, at the first record
     * received.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Constructor for FieldExecutionStandardsDownloadV2 object
     * @param context The context for the application.
     */
    public FieldExecutionStandardsDownloadV2(Context context) {
        mContext = context;

        mDb = RenbedorDatabase
                .getInstance(mContext)
                .getWritableDatabase();


        // The stored last sync time is used both as the initial sync date and as the
        // last_download_date_time request parameter.
        String sync_date = getLastSyncTime(mContext);

        setSyncDate(sync_date);

        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Credentials are kept encrypted in the renbedor preferences and are decrypted with
        // AesHelper before being sent; company_id is read as stored.
        String username = AesHelper.decrypt(pref.getString("username", null));
        String password = AesHelper.decrypt(pref.getString("password", null));
        String company_id = pref.getString("company_id", null);

        setParam("user_name", username);
        setParam("password", password);
        setParam("company_id", company_id);
        setParam("last_download_date_time", sync_date);

    }

    /**
     * This method is called when the download is completed. In this parse the returned input stream
     * and records retrieved in the json format are inserted into the internal database.
     * @param input The input stream returned from the server when the download is completed.
     * @return true if the download completed successfully, otherwise false.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {

        // A null stream ends any open transaction without marking it successful, so every row
        // written by earlier pages is rolled back.
        if (input == null) {
            if(mDb.inTransaction()){
                mDb.endTransaction();
            }

            return false;
        }

        // Only the first page begins the transaction; later pages write into the same one, so the
        // whole run commits or rolls back together.
        if (mCurrentPage == 1) {
            mDb.beginTransaction();
        }

        boolean has_error = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(input,"UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Null values are skipped, so a null key leaves its field at whatever value it
                // already had.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_HAS_ERROR: {
                        has_error = reader.nextBoolean();
                        break;
                    }
                    case JSON_CURRENT_SERVER_DATE: {
                        // This key must come before the standard array for the server date to
                        // reach setSyncDate in parseData; otherwise the first record passes null.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    }

                    case JSON_CURRENT_PAGE:{
                        // The server's page number replaces the local counter, so the next-page
                        // decision below uses what the server reports.
                        mCurrentPage = reader.nextInt();
                        break;
                    }
                    case JSON_MAIN_OBJECT_TOTAL_DATA_COUNT:{
                        // This key must come before the standard array for progress broadcasts to
                        // carry the total; if it comes later, page 1 broadcasts a total of 0.
                        mTotalDataCount = reader.nextInt();
                        break;
                    }
                    case JSON_TOTAL_PAGE:{
                        mTotalPage = reader.nextInt();
                        break;
                    }
                    case JSON_MESSAGE: {
                        setMessage(reader.nextString());
                        break;
                    }
                    case JSON_DATA: {
                        parseData(reader);
                        break;
                    }
                    default: {
                        reader.skipValue();
                        break;
                    }
                }
            }
            reader.endObject();
            reader.close();
            input.close();

            if (!has_error) {
                // The post-increment compares the page just processed with total_page and then
                // advances. With total_page 3, page 1 tests 1 < 3 and requests page 2, while page
                // 3 tests 3 < 3, which is false, and commits. The next request's result is
                // returned directly, leaving the transaction open.
                if (mCurrentPage++ < mTotalPage) {
                    return startDownloadOrUpload(getUrl() + "?page="+mCurrentPage);
                }else{
                    // Reached only after the last page, so this commit covers the inserts and
                    // deletes of every page.
                    mDb.setTransactionSuccessful();
                    mDb.endTransaction();
                }
            }else{
                // An error flag ends the transaction without success, discarding all pages written
                // so far.
                mDb.endTransaction();
            }

        } catch (Exception e) {
            // Any parse or database failure, including a non-numeric value read with nextInt,
            // rolls back the open transaction and reports the exception text as the message.
            if(mDb.inTransaction()){
                mDb.endTransaction();
            }

            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !has_error;
    }

    /**
     * Reads the standard array, maps each object's JSON keys to column names in a ContentValues,
     * and applies the record to field_execution_standards at once.
     */
    private void parseData(JsonReader reader) throws Exception {
        ContentValues cv;
        String deleted_status = "";
        reader.beginArray();
        while(reader.hasNext()) {
            // Runs only when the array has at least one element, so an empty page leaves the sync
            // date set in the constructor in place.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            cv = new ContentValues();
            // Reset for each record so one record's deleted flag doesn't carry into the next.
            deleted_status = "";
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ID:{
                        cv.put("online_id", reader.nextString());
                        break;
                    }
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_NAME: {
                        cv.put("name", reader.nextString());
                        break;
                    }
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_DESCRIPTION: {
                        cv.put("description", reader.nextString());
                        break;
                    }
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SEQUENCE_NUMBER: {
                        // sequence_number and is_required are read as integers; every other field,
                        // including id and score, is stored as a string.
                        cv.put("sequence_number", reader.nextInt());
                        break;
                    }
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ITEM_CODE: {
                        cv.put("item_code", reader.nextString());
                        break;
                    }
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_ID: {
                        cv.put("element_id", reader.nextString());
                        break;
                    }
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_SCORE: {
                        cv.put("score", reader.nextString());
                        break;
                    }
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ITEM_CODE_TAG: {
                        cv.put("item_code_tag", reader.nextString());
                        break;
                    }
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_IS_REQUIRED: {
                        cv.put("is_required", reader.nextInt());
                        break;
                    }
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_VALUE: {
                        cv.put("value", reader.nextString());
                        break;
                    }
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_STANDARD_CODE: {
                        cv.put("standard_code", reader.nextString());
                        break;
                    }
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_ELEMENT_UNIQUE_CODE: {
                        cv.put("element_code", reader.nextString());
                        break;
                    }
                    case JSON_OBJECT_FEX_V5_ELEMENT_FIELD_PRODUCT_NAME: {
                        cv.put("product_name", reader.nextString());
                        break;
                    }
                    case JSON_OBJECT_FEX_DELETED_STATUS: {
                        deleted_status = reader.nextString();
                        break;
                    }
                    default:{
                        reader.skipValue();
                    }
                }
            }
            String online_id = cv.getAsString("online_id");
            // Records flagged as deleted on the server are removed locally
            if (deleted_status.equalsIgnoreCase("1")) {
                mDb.delete("field_execution_standards", "online_id = ? ", new String[]{online_id});

            }else {
                // CONFLICT_REPLACE removes any existing row that clashes with the new one on a
                // unique or primary key constraint and then inserts the new row, so re-downloaded
                // records overwrite local copies.
                mDb.insertWithOnConflict("field_execution_standards", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }

            // The pre-increment counts deleted and inserted records alike and continues across
            // pages; for example, 50 records on page 1 make the first record of page 2 report 51.
            sendProgressUpdateBroadcast(mContext, ++mCurrentCount, mTotalDataCount, MESSAGE);
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Return the server url to call for the download.
     * @return The url as string
     */
    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/DownloadFieldExecutionStandards/download_old";
    }

    /**
     * Return the name of the download agent.
     * @return The name of the download agent.
     */
    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_STANDARDS.toString();
    }
}
