/*
 * Downloads deal-to-account links page by page into the deals_accounts table. A transaction opens
 * on page 1, stays open while further pages are requested with a page query, and commits after the
 * last page. A missing response, a page reporting has_error or any failure ends the transaction
 * uncommitted and discards every page. parseData inserts or deletes one row per record through a
 * compiled statement, and the first record moves the sync date to the server's current date.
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

public class DealsAccountsDownload extends SyncDownload {

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private final SQLiteStatement mStatement;
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO " +
            "deals_accounts("
            + "online_id,"
            + "deal_online_id,"
            + "account_online_id,"
            + "number_to_avail) VALUES (?, ?, ?, ?)";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_DEALS_ACCOUNT = "DealsAccount";
    private static final String JSON_ID = "id";
    private static final String JSON_DEAL_ID = "deal_id";
    private static final String JSON_ACCOUNT_ID = "account_id";
    private static final String JSON_NUMBER_TO_AVAIL = "number_to_avail";
    private static final String JSON_DELETED_STATUS = "deleted";
    /**
     * Taken from current_server_date; parseData copies it into the sync date at the first record,
     * so it must come before download_data on the first page.
     */
    private String mLastSyncDateTime;
    /**
     * Paging state kept across pages: the total page count and current page come from each page
     * header.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Set after the first record so the sync date is replaced once per download rather than on
     * every page.
     */
    private boolean updatedLastSyncDateTime = false;

    public DealsAccountsDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncTime);
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The user name is sent under the key user_name, read from the stored username preference
        // and decrypted; a missing value is passed to decrypt as null.
        this.setParam("user_name",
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

            while (reader.hasNext()) {
                String s = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (s){

                    case JSON_HAS_ERROR:
                        // An error flag ends the transaction uncommitted at once, discarding
                        // earlier pages, and the rest of the response is not read.
                        boolean hasError = reader.nextBoolean();
                        if(hasError){
                            if(mDatabase.inTransaction()) mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_CURRENT_PAGE:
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
            reader.endObject();
            reader.close();
            response.close();

            // With current_page 2 and total_page 2, 2 < 2 is false, so the transaction commits.
            // With total_page 3, the counter becomes 3 and page=3 is requested, and that request's
            // result becomes this call's result.
            if(mCurrentPage++ < mPageCount)
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            else {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            }
            return true;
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
     * Reads the download_data array, binding each field by position, then inserts the link or
     * deletes the matching deal and account pair.
     */
    private void parseData(JsonReader jsonReader) throws Exception{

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
            // Both ids default to -1, which the delete uses when deal_id or account_id is absent.
            int account_id = -1, deals_id = -1;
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
                    case JSON_DEAL_ID:
                        deals_id = jsonReader.nextInt();
                        mStatement.bindLong(2, deals_id);
                        break;
                    case JSON_ACCOUNT_ID:
                        account_id = jsonReader.nextInt();
                        mStatement.bindLong(3, account_id);
                        break;
                    // When number_to_avail is absent, position 4 stays unbound and is stored as
                    // NULL.
                    case JSON_NUMBER_TO_AVAIL:
                        if(jsonReader.peek() == JsonToken.NULL){
                            mStatement.bindLong(4, -1);
                            jsonReader.skipValue();
                        } else
                            mStatement.bindLong(4, jsonReader.nextInt());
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
                // Deletion matches on the account and deal pair rather than on the online id.
                mDatabase.delete("deals_accounts"
                        , "account_online_id=? AND deal_online_id=?"
                        , new String[]{String.valueOf(account_id), String.valueOf(deals_id)});
            }
            // Bindings are cleared after each record, so a field missing from the next one is
            // written as NULL instead of this record's value.
            mStatement.clearBindings();
        }
        jsonReader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.salesdata.example/api/DownloadDeals/downloadDealAccounts";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_ACCOUNTS.toString();
    }

}
