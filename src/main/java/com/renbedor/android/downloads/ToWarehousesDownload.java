/*
 * Downloads warehouse-to assignment rows page by page and applies them to the local to_warehouses
 * table inside one database transaction that spans every page. The constructor turns stored
 * credentials and the last sync time into request parameters. onDownloadOrUploadComplete parses
 * each JSON response and hands the row array to parseData, then either requests the next page or
 * commits. parseData deletes or upserts one row per array element and broadcasts progress. The
 * paging counters, the open transaction and the captured server date live in fields, so state
 * carries from one response to the next on the same instance.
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

public class ToWarehousesDownload extends SyncDownload {

    Context mContext;
    SQLiteDatabase mDatabase;

    private static final String JSON_DATA = "ToWarehouses";
    private static final String JSON_HAS_ERROR = "has_error";

    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";

    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";

    private static final String JSON_TO_WAREHOUSE = "ToWarehouse";
    private static final String JSON_ID = "id";
    private static final String JSON_USER_ID = "user_id";
    private static final String JSON_WAREHOUSE_ID = "warehouse_id";
    private static final String JSON_ASSIGNMENT_STAT = "assignment_stat";
    private static final String JSON_SERVER_DATE = "current_server_date";


    /**
     * Paging state: mPageCount and mTotalDataCount come from the response. mCurrentPage is the
     * page being handled, and the response's current_page overwrites it when present. mDataCount
     * counts rows applied across all pages for the progress broadcast.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Server time read from current_server_date. It becomes the sync date once, on the first row
     * parsed, guarded by updatedLastSyncDateTime.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;
    
    @Override
    public String getUrl() {
        return "https://api.tradynamics.com/api/DownloadWarehouses/downloadWarehouseTo_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.TO_WAREHOUSES.toString();
    }

    /**
     * Sets the sync date to the stored last sync time first, so a download that yields no rows
     * leaves that time unchanged. The same time is sent as last_download_date_time, along with the
     * decrypted credentials and company id from the renbedor preferences.
     */
    public ToWarehousesDownload(Context context) {

        mContext = context;

        mDatabase = RenbedorDatabase.getInstance(mContext)
                .getWritableDatabase();

        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        SharedPreferences preferences = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);

        setParam("username", AesHelper.decrypt(preferences.getString("username", "")));
        setParam("password", AesHelper.decrypt(preferences.getString("password", "")));
        setParam("company_id", preferences.getString("company_id", ""));
        setParam("last_download_date_time",lastSyncDateTime);


    }

    /**
     * Returns false on a null stream, on has_error true, or on any exception. Otherwise it returns
     * the result of the next page's request, or true after the commit.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        // A null stream ends any open transaction without marking it successful, so every page
        // written so far in this download is rolled back.
        if(inputStream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        }
        // Only the first page opens the transaction, and later pages keep writing into it, so the
        // whole multi-page download commits or rolls back as one unit.
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
        }

        JsonReader reader;
        boolean hasErrors = false;

        try {
            reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();

            while (reader.hasNext()) {

                // Once has_error reads true, every later top-level value is skipped unread,
                // including the data array, so rows listed after the flag are never applied.
                if (hasErrors) {
                    reader.skipValue();
                } else {
                    switch (reader.nextName()) {
                        case JSON_HAS_ERROR:
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                            } else {
                                hasErrors = reader.nextBoolean();
                            }
                            break;
                        case JSON_CURR_PAGE:
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                            } else {
                                // The server's current_page replaces the local counter, so the
                                // next-page check below works from the page the server reports.
                                mCurrentPage = reader.nextInt();
                            }
                            break;
                        case JSON_TOTAL_PAGE:
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                            } else {
                                mPageCount = reader.nextInt();
                            }
                            break;

                        case JSON_TOTAL_DATA_COUNT:
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                            } else {
                                mTotalDataCount = reader.nextInt();
                            }
                            break;

                        // A null array is skipped; otherwise parseData applies its rows to the
                        // open transaction as they are read.
                        case JSON_DATA:
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                            } else {
                                parseData(reader);
                            }
                            break;

                        case JSON_SERVER_DATE:
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                            } else {
                                // Only stored here. parseData passes it to setSyncDate on its
                                // first row, so this key must come before the data array in the
                                // response to take effect.
                                mLastSyncDateTime = reader.nextString();
                            }
                            break;

                        default:
                            reader.skipValue();
                            break;
                    }

                }

            }
            reader.endObject();

            inputStream.close();

            if(!hasErrors){
                // The post-increment compares the page just handled, then advances it. Example:
                // with total_page 3, page 1 tests 1 < 3, mCurrentPage becomes 2 and page 2 is
                // requested; on page 3 the test 3 < 3 fails and the transaction commits. A missing
                // total_page leaves mPageCount at 0, so the first page commits alone.
                if(mCurrentPage++ < mPageCount){
                    int nextPageNo = mCurrentPage;
                    // The next page's request result becomes this call's result. The transaction
                    // stays open because mCurrentPage is no longer 1.
                    return startDownloadOrUpload(getUrl() + "?page=" + nextPageNo);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // Ending without setTransactionSuccessful discards every row written across all
                // pages of this download.
                mDatabase.endTransaction();
            }

        } catch (Exception e) {
            // Parse or database failures end the transaction only if one is open, then record the
            // exception message for the caller.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasErrors;

    }

    /**
     * Reads the array of warehouse-to rows and applies each one as soon as its object closes. Only
     * id, user_id and warehouse_id go into ContentValues; assignment_stat only decides between
     * delete and replace.
     */
    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();
        while (reader.hasNext()) {

            // The first row of the first non-empty array sets the sync date to mLastSyncDateTime.
            // If no row ever arrives, the date set in the constructor stays.
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues values = new ContentValues();
            // The default is delete, so a row without assignment_stat is removed by id. A value of
            // 1 also removes it; any other value, such as 0 for an active assignment, keeps it.
            boolean shouldDelete = true;
            reader.beginObject();

            while (reader.hasNext()) {
                String key = reader.nextName();
                // A null value is skipped, so its column is left out of the ContentValues rather
                // than written as null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (key) {
                        case JSON_ID:
                            values.put("id", reader.nextString());
                            break;
                        case JSON_USER_ID:
                            values.put("user_id", reader.nextString());
                            break;
                        case JSON_WAREHOUSE_ID:
                            values.put("warehouse_id", reader.nextString());
                            break;
                        case JSON_ASSIGNMENT_STAT:
                            shouldDelete = reader.nextInt() == 1;
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
            }
            reader.endObject();

            // Deletes match on the id column alone. Upserts write the collected columns with
            // CONFLICT_REPLACE, so a row that clashes on a unique key is replaced instead of
            // raising an error.
            if (shouldDelete)
                mDatabase.delete("to_warehouses", "id=?", new String[] {values.getAsString("id")});
            else
                mDatabase.insertWithOnConflict("to_warehouses", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            // mDataCount keeps rising across pages, so the broadcast reports rows applied so far
            // against total_data_count for the whole download.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading warehouses to");

        }
        reader.endArray();
    }
}
