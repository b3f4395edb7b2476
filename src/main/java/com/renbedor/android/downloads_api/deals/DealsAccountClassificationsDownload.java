/*
 * Downloads deals account classifications page by page and merges them into the
 * deals_account_classifications table. A single transaction is opened when page 1 arrives and
 * stays open while each further page is requested with a page query. It is committed after the
 * last page, so a failure on any page discards all pages. Each page's header fields set the paging
 * counters and the server date, and parseData inserts or deletes one row per record through a
 * shared compiled statement, broadcasting progress as it goes. The first record seen replaces the
 * sync date with the server's current date.
 */
package com.renbedor.android.downloads_api.deals;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class DealsAccountClassificationsDownload extends SyncDownload {

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private final SQLiteStatement mStatement;
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO " +
            "deals_account_classifications("
            +  "online_id,"
            +  "deals_code,"
            +  "account_classification_id,"
            +  "account_classification_name) VALUES (?, ?, ?, ?)";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_DEALS_ACCOUNT_CLASSIFICATION = "DealsAccountClassification";
    private static final String JSON_ID = "id";
    private static final String JSON_DEALS_CODE = "deals_code";
    private static final String JSON_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    private static final String JSON_ACCOUNT_CLASSIFICATION_NAME = "account_classification_name";
    private static final String JSON_DELETED_STATUS = "deleted";
    /**
     * Taken from current_server_date; it must come before download_data on the first page, because
     * parseData copies it into the sync date at the first record.
     */
    private String mLastSyncDateTime;
    /**
     * Paging state kept across pages: mPageCount and mCurrentPage come from each page header,
     * mTotalDataCount is the expected record count, and mDataCount counts the records handled on
     * all pages so far.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Set after the first record so the sync date is replaced once per download, not on every
     * page.
     */
    private boolean updatedLastSyncDateTime = false;

    public DealsAccountClassificationsDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncTime);
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Stored credentials are decrypted before being sent; a missing value is passed to decrypt
        // as null.
        this.setParam("username",
                AesHelper.decrypt( preferences.getString("username", null) ) );
        this.setParam("password",
                AesHelper.decrypt( preferences.getString("password", null) ));
        this.setParam("company_id",
                preferences.getString("company_id", null));
        this.setParam("last_download_date_time", lastSyncTime);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {

        // A missing response on a later page also closes the transaction opened on page 1, rolling
        // back the pages already stored.
        if(response == null){
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // One transaction spans all pages; it is opened on the first page only
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));
            reader.beginObject();
            // Once has_error is true, stop makes the loop skip every later entry without parsing
            // it, so no data from an error page is stored.
            boolean stop = false;
            while (reader.hasNext() ) {
                if(stop){
                    reader.skipValue();
                }
                else {
                    String s = reader.nextName();
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        continue;
                    }

                    switch (s) {

                        case JSON_HAS_ERROR:
                            stop = reader.nextBoolean();
                            break;
                        case JSON_CURRENT_PAGE:
                            // The page number reported by the server overrides the local counter
                            // and drives the next request.
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            mLastSyncDateTime = reader.nextString();
                            break;

                        case JSON_DATA:
                            parseData(reader);
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            reader.close();
            response.close();

            if (!stop) {
                // The post-increment compares the page just handled, then moves to the next one.
                // With current_page 1 and total_page 3, 1 < 3 requests page=2, then 2 < 3 requests
                // page=3, and 3 < 3 commits. A missing total_page leaves the count at 0, so the
                // first page commits at once.
                if (mCurrentPage++ < mPageCount)
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }
            else {
                // An error page ends the transaction uncommitted, discarding every page stored so
                // far.
                mDatabase.endTransaction();
            }
            return !stop;
        } catch (Exception e) {
            // Any parse, I/O or database failure rolls back all pages and returns false, with the
            // exception message passed to setMessage.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the download_data array, binding each field by position, then inserts the row or
     * deletes the matching one, and clears the bindings so absent fields are written as NULL in
     * the next row.
     */
    private void parseData(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();

        while(jsonReader.hasNext()){
            // Runs only when the array has at least one record, so a download with no records
            // keeps the old sync date.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jsonReader.beginObject();
            boolean delete = false;
            // Defaults that the delete uses when deals_code or account_classification_id is
            // absent.
            String code = "";
            int account_id = -1;
            while(jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                if(jsonReader.peek() == JsonToken.NULL){
                    jsonReader.skipValue();
                    continue;
                }
                switch (key) {

                    case JSON_ID:
                        int _id = jsonReader.nextInt();
                        mStatement.bindLong(1, _id);
                        break;
                    case JSON_DEALS_CODE:
                        code = jsonReader.nextString();
                        mStatement.bindString(2, code);
                        break;
                    case JSON_ACCOUNT_CLASSIFICATION_ID:
                        account_id = jsonReader.nextInt();
                        mStatement.bindLong(3, account_id);
                        break;
                    case JSON_ACCOUNT_CLASSIFICATION_NAME:
                        mStatement.bindString(4, jsonReader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        // Only the value 1 marks the record deleted.
                        delete = jsonReader.nextInt() == 1;
                        break;
                    default:
                        jsonReader.skipValue();
                }

            }
            jsonReader.endObject();

            if(!delete) {
                mStatement.executeInsert();
            } else {
                // Deletion matches on the pair of classification id and deals code rather than on
                // the online id.
                mDatabase.delete("deals_account_classifications"
                        , "account_classification_id=? AND deals_code=?"
                        , new String[] {String.valueOf(account_id), code});
            }
            mStatement.clearBindings();
            // mDataCount grows across pages, so the broadcast shows overall progress against
            // total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals account classifications");
        }
        jsonReader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.salesdata.example/api/DownloadDeals/downloadAccountClassification";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_ACCOUNT_CLASSIFICATIONS.toString();
    }

}
