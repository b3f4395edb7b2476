/*
 * Downloads competitor products from the sync server one page at a time and mirrors them into the
 * local downloaded_competitor_products table. Each page arrives through
 * onDownloadOrUploadComplete, which streams the JSON envelope and hands the record array to
 * parseData. parseData upserts or deletes one row per record and broadcasts progress. One database
 * transaction covers every page: the first page opens it, each following page is requested from
 * inside the previous call, and it is committed only after the last page. Any error, null stream
 * or exception ends it uncommitted, so no page's changes are kept.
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

public class CompetitorProductsDownload extends SyncDownload {
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Paging state is carried across calls. mCurrentPage is 1-based and starts at 1 so that the
     * first call opens the transaction. mDataCount keeps counting records over all pages for the
     * progress broadcast.
     */
    private int mPageCount = 0,
            mCurrentPage = 1,
            mTotalDataCount = 0,
            mDataCount = 0;
    private String mLastSyncDateTime;
    /**
     * Makes parseData replace the sync date only once per download, at the first record of the
     * first non-empty page.
     */
    private boolean updatedLastSyncDateTime = false;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_DATA = "competitor_products";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA_COMPETITOR_PRODUCTS = "CompetitorProducts";
    private static final String JSON_DATA_COMPANY_ID = "company_id";
    private static final String JSON_DATA_ONLINE_ID = "id";
    private static final String JSON_DATA_ITEM_CODE = "itemcode";
    private static final String JSON_DATA_NAME = "name";
    private static final String JSON_DATA_BARCODE = "barcode";
    private static final String JSON_DATA_DELETED = "deleted";



    /**
     * Sets the sync date to the stored last sync time up front, so that value stands if no record
     * ever arrives. The decrypted credentials, company id and that same time are sent as request
     * parameters.
     */
    public CompetitorProductsDownload(Context context){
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
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadCompetitorProducts/download";
    }

    @Override
    public String getName() {
        return SyncDataType.COMPETITOR_PRODUCTS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        // A null stream means the request produced no body, so any transaction opened on an
        // earlier page is ended uncommitted before reporting failure.
        if(input == null){
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        // Only the first page opens the transaction. Later pages re-enter this method through
        // startDownloadOrUpload while it is still open.
        if(mCurrentPage == 1)
            mDatabase.beginTransaction();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
            reader.beginObject();
            boolean hasError = false;
            String message = null;
            while(reader.hasNext()){
                // Once has_error is true, every remaining field except message is skipped. Records
                // parsed before that point are still rolled back below, because the transaction
                // ends unsuccessfully.
                if(hasError){
                    if(reader.nextName().equals(JSON_MESSAGE) && reader.peek() == JsonToken.STRING)
                        message = reader.nextString();
                    else
                        reader.skipValue();
                    continue;
                }

                String objName = reader.nextName();
                // A null value is skipped before the switch, so fields such as total_page keep
                // their previous values instead of failing in nextInt.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (objName){
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        message = reader.nextString();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The page number reported by the server overwrites the local counter, and
                        // that value decides below whether another page is fetched.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        // Stored only here. parseData copies it into the sync date when the first
                        // record is read, so it has an effect only if this field comes before the
                        // data array in the response.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            input.close();

            // For example, with total_page 3 the page-1 call sees 1 < 3 and requests "?page=2".
            // Page 2 requests page 3, and after page 3 the test 3 < 3 fails, so the code falls
            // through to commit. The result of the last page's call is what each earlier call
            // returns.
            if(!hasError) {
                // Compare the page just processed, then move on to the next one
                if (mCurrentPage++ < mPageCount)
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                // The server's message is passed on, and ending without setTransactionSuccessful
                // discards the rows written by this page and by every earlier page.
                setMessage(message);
                mDatabase.endTransaction();
                return false;
            }

            // This point is reached only on the final page, so every page's inserts and deletes
            // are committed together.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e){
            // The exception's message becomes the reported message, and the transaction is ended
            // only if one is still open, which avoids a second endTransaction.
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while(reader.hasNext()){
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            // Fields that are null or unknown are left out of values, so an upsert writes only the
            // columns the server actually sent for this record.
            ContentValues values = new ContentValues();
            boolean isDeleted = false;
            while(reader.hasNext()){
                String objName = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (objName){
                    case JSON_DATA_ONLINE_ID:
                        values.put("online_id", reader.nextInt());
                        break;
                    case JSON_DATA_COMPANY_ID:
                        values.put("company_id", reader.nextString());
                        break;
                    case JSON_DATA_ITEM_CODE:
                        values.put("product_item_code", reader.nextString());
                        break;
                    case JSON_DATA_NAME:
                        values.put("product_name", reader.nextString());
                        break;
                    case JSON_DATA_BARCODE:
                        values.put("product_barcode", reader.nextString());
                        break;
                    case JSON_DATA_DELETED:
                        int deleted = reader.nextInt();
                        // Only the value 1 marks a deletion. Any other integer keeps the record.
                        isDeleted = deleted == 1;
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // CONFLICT_REPLACE replaces the existing row when the insert conflicts with one of the
            // table's constraints. A deleted record is removed by its server id instead, and the
            // other fields read for it are not used.
            if(!isDeleted){
                mDatabase.insertWithOnConflict("downloaded_competitor_products", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                mDatabase.delete(
                        "downloaded_competitor_products",
                        "online_id = ?",
                        new String[]{values.getAsString("online_id")}
                        );
            }

            // The counter is pre-incremented, so the first record reports 1 of total_data_count.
            // Deleted records count toward the progress as well.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Competitors Products");
            reader.endObject();
        }
        reader.endArray();
    }
}
