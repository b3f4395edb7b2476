/*
 * Downloads warehouse assignments for the signed-in user, page by page, and applies them to the
 * from_warehouses table. The constructor fills the request parameters from stored preferences.
 * onDownloadOrUploadComplete reads each page's top-level JSON and hands the data array to
 * parseData, which deletes or upserts one row per object. It then asks startDownloadOrUpload for
 * the next page and returns that result. The page counters and the single database transaction
 * live on the object across those page requests, so all pages commit or roll back together.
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

public class FromWarehousesDownload extends SyncDownload {

    Context mContext;

    private static final String JSON_DATA = "FromWarehouses";


    private static final String JSON_FROM_WAREHOUSE = "FromWarehouse";


    private static final String JSON_WAREHOUSE_ID = "warehouse_id";



    private static final String JSON_USER_ID = "user_id";

    private static final String JSON_ASSIGNMENT_STAT = "assignment_stat";
    private static final String JSON_ID = "id";



    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SERVER_DATE = "current_server_date";

    /**
     * Writable handle from the shared database helper. The transaction opened on the first page
     * stays open on this handle until the last page is parsed or a failure ends it.
     */
    SQLiteDatabase mDatabase;
    private String mLastSyncDateTime;

    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_DATA_COUNT = "total_data_count";

    /**
     * Paging state kept between page requests. mCurrentPage starts at 1 and is overwritten by the
     * server's current_page. mPageCount stays 0 unless total_page arrives. mDataCount keeps
     * counting across pages for progress.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Ensures the server date is recorded at most once per object, at the first row of the first
     * non-empty data array.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * The username and password are read from the private "renbedor" preferences and decrypted
     * before being sent. The locally stored last sync time is sent as last_download_date_time and
     * also set as this object's sync date until a row is applied.
     */
    public FromWarehousesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String date = getLastSyncTime(mContext);
        setSyncDate(date);
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")));
        setParam("password", AesHelper.decrypt(prefs.getString("password", "")));
        setParam("company_id", prefs.getString("company_id", ""));
        setParam("last_download_date_time", date);

    }


    @Override
    public String getUrl() {
        return "https://api.syncservice.example/api/DownloadWarehouses/downloadWarehouseFrom_old";
    }

    @Override
    public String getName() {
        return SyncDataType.FROM_WAREHOUSES.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends any transaction opened by earlier pages without marking it
        // successful, so their changes are rolled back.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction; later pages reuse it.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();

        boolean error = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error has been read as true, the remaining top-level values are
                // skipped. Rows already applied stay pending until the transaction is ended below.
                if(error) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // JSON nulls are skipped because the typed next calls would throw on them.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch(name) {
                    case JSON_HAS_ERROR:
                        error = reader.nextBoolean();
                        break;
                    case JSON_CURR_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        // This value reaches parseData only if current_server_date comes before
                        // the data array in the same response.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            inputStream.close();
            if (!error) {
                // The post-increment compares the page just parsed. With total_page 3, page 1
                // gives 1 < 3 and requests ?page=2, while page 3 gives 3 < 3 and commits. If
                // total_page is absent, 1 < 0 is false and the first page commits alone.
                if (mCurrentPage++ < mPageCount)
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // Ending without setTransactionSuccessful rolls back every page applied so far.
                mDatabase.endTransaction();
            }

        } catch (Exception e) {
            // Any parse or database failure rolls back the whole download and keeps the exception
            // message for the caller.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !error;
    }

    /**
     * Applies each object in the data array. An assignment_stat of 1 deletes the row by id. Any
     * other value inserts the row, replacing one it conflicts with. isDelete starts true, so an
     * object without assignment_stat is also deleted.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();

        while (reader.hasNext()) {

            //save the last sync datetime from server
            //only set it when there is an update to db
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues values = new ContentValues();
            boolean isDelete = true;
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch(key) {
                    case JSON_ID:
                        String id = reader.nextString();
                        values.put("id", id);
                        break;
                    case JSON_ASSIGNMENT_STAT:
                        isDelete = reader.nextInt() == 1;
                        break;
                    case JSON_USER_ID:
                        values.put("user_id", reader.nextString());
                        break;
                    case JSON_WAREHOUSE_ID:
                        values.put("warehouse_id", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            if (isDelete)
                mDatabase.delete("from_warehouses", "id=?", new String[]{values.getAsString("id")});
            else
                mDatabase.insertWithOnConflict("from_warehouses", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            // Deletes and upserts both count toward progress, measured against the server's
            // total_data_count.
            ++mDataCount;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading warehouses from");
        }
        reader.endArray();
    }
}
