/*
 * Downloads collection expense entries from the sync server page by page and mirrors them into the
 * local collection_expenses table. onDownloadOrUploadComplete streams each page's JSON envelope,
 * records paging totals and the server date, and passes the download_data array to parseData.
 * parseData deletes or upserts one row per entry and broadcasts progress. A single transaction
 * opened on the first page spans all pages and is committed only after the last page is processed.
 * A server error, a null stream or an exception ends it uncommitted.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CrrExpensesDownload extends SyncDownload {
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * These counters persist between page calls. mCurrentPage starts at 1 so that the first call
     * opens the transaction, and mDataCount accumulates over all pages for progress reporting.
     */
    private int mPageCount = 0,
            mCurrentPage = 1,
            mTotalDataCount = 0,
            mDataCount = 0;
    private String mLastSyncDateTime;
    /**
     * Ensures the sync date is replaced by the server date at most once, when the first entry is
     * parsed.
     */
    private boolean updatedLastSyncDateTime = false;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_EXPENSES = "CrrExpensesList";
    private static final String JSON_ID = "id";
    private static final String JSON_NAME = "name";
    private static final String JSON_DELETED_STATUS = "deleted_status";

    /**
     * The stored last sync time becomes the sync date immediately and is also sent as
     * last_download_date_time together with the decrypted credentials and the company id.
     */
    public CrrExpensesDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String mLastSyncDate = getLastSyncTime(mContext);
        setSyncDate(mLastSyncDate);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", mLastSyncDate);
    }

    @Override
    public String getName() {
        return SyncDataType.COLLECTION_EXPENSES.toString();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadCollectionExpenses/download";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        // Without a stream there is nothing to parse, so a transaction left open by an earlier
        // page is closed uncommitted.
        if(input == null){
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        // Later pages arrive while the first page's transaction is still open, so it is started
        // just once.
        if(mCurrentPage == 1)
            mDatabase.beginTransaction();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
            reader.beginObject();
            boolean hasError = false;
            while(reader.hasNext()){
                // After has_error is true, every remaining entry is skipped. No server message is
                // read here, so only an exception sets a message.
                if(hasError){
                    reader.skipValue();
                    continue;
                }

                String objName = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (objName){
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server-reported page number replaces the local counter and drives
                        // the next-page decision.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            input.close();

            // For example, with total_page 2 the page-1 call sees 1 < 2 and fetches "?page=2". On
            // page 2 the test 2 < 2 fails, so the call commits and returns true, and page 1
            // returns that result.
            if(!hasError) {
                // Compare the page just processed, then move on to the next one
                if (mCurrentPage++ < mPageCount)
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                // Ending without marking the transaction successful rolls back the rows from all
                // pages processed so far.
                mDatabase.endTransaction();
                return false;
            }

            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e){
            // The transaction may already have been ended on this path, so it is checked before
            // ending it again.
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private void parseData(JsonReader reader) throws IOException {
        reader.beginArray();
        while(reader.hasNext()){
            // setSyncDate receives whatever current_server_date was read before the download_data
            // array, so the response's field order matters here.
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            ContentValues values = new ContentValues();
            boolean isDeleted = false;
            while(reader.hasNext()){
                String objName = reader.nextName();
                boolean isNull = reader.peek() == JsonToken.NULL;
                // Null fields are skipped here and never reach the switch, so each column in
                // values comes from a non-null JSON value.
                if(isNull){
                    reader.skipValue();
                    continue;
                }

                switch (objName){
                    case JSON_ID:
                        values.put("online_id", isNull ? null : reader.nextInt());
                        break;
                    case JSON_NAME:
                        // The entry's name is stored in the unique_field column.
                        values.put("unique_field", isNull ? null : reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        int deleted = reader.nextInt();
                        isDeleted = deleted == 1;
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // A deleted_status of 1 removes the row by its server id. Any other value upserts the
            // row, replacing the existing one when it conflicts with a table constraint.
            if(isDeleted){
                mDatabase.delete("collection_expenses", "online_id=?", new String[]{values.getAsString("online_id")});
            } else {
                mDatabase.insertWithOnConflict("collection_expenses", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }

            // The progress text comes from a string resource. The count includes deletions and is
            // measured against total_data_count from the envelope.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.crr_sync_download_expenses));
            reader.endObject();
        }
        reader.endArray();
    }
}
