/*
 * Downloads the products carried per branch, page by page, and merges them into the local
 * products_carried_per_branches table. The constructor sets credentials and the last sync time as
 * request parameters and compiles one insert statement. The first response opens a transaction.
 * Each response is parsed with a JsonReader, and every row is either inserted or replaced, or
 * deleted by online_id. The next page is requested until the server's total_page is reached, and
 * only then is the transaction committed. Existing rows are never cleared up front: only rows
 * named in the download are replaced or removed.
 */
package com.renbedor.android.downloads;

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

public class CarriedProductsDownload extends SyncDownload {

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private String mLastSyncDateTime;
    /**
     * Compiled once in the constructor and reused for every row on every page. Bindings are
     * cleared after each row.
     */
    SQLiteStatement mInsertStatement;
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "carried_products";
    private static final String JSON_CARRIED = "carried";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_USER_ID = "user_id";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_DATE  = "date";
    private static final String JSON_VALIDITY_START  = "validity_start";
    private static final String JSON_VALIDITY_END  = "validity_end";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_ID = "id";
    /**
     * mCurrentPage is overwritten by the server's current_page; mDataCount counts rows across
     * pages for the progress broadcast.
     */
    private int mPageCount = 0, mCurrentPage = 1, mTotalDataCount = 0, mDataCount = 0;
    /**
     * Makes sure setSyncDate is called at most once per instance.
     */
    private boolean updatedLastSyncDateTime = false;

    public CarriedProductsDownload(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        mContext = context;
        String sync_date = getLastSyncTime(context);
        setSyncDate(sync_date);

        setParam("user_name", AesHelper.decrypt(preferences.getString("username", "")));
        setParam("password", AesHelper.decrypt(preferences.getString("password", "")));
        setParam("company_id", preferences.getString("company_id", ""));
        setParam("last_download_date_time", sync_date);

        // The statement is compiled here, but the transaction is opened only when the first
        // response arrives.
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadCarriedProducts/download_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.CARRIED_PRODUCTS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        // A null stream rolls back everything written by earlier pages, if a transaction is open.
        if (response == null) {
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }
        // Only the first call opens the transaction; later page calls find mCurrentPage at 2 or
        // more and keep writing into it.
        if(mCurrentPage == 1) {mDatabase.beginTransaction();}
        // Reset for each page so an earlier page's flag cannot carry over; a missing success key
        // counts as no error.
        hasError = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_DATA:
                        parseCarriedProductsData(reader);
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_SUCCESS:
                        hasError = !reader.nextBoolean();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_PAGE:
                        // Taking the page number from the server means the next request is derived
                        // from the server's count rather than a local one.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            response.close();
            // A success value of false ends the transaction without committing, discarding the
            // rows of every page received so far.
            if (hasError) {
                mDatabase.endTransaction();
                return false;
            } else {
                // Example with total_page 3: a response with current_page 2 gives 2 < 3, so
                // mCurrentPage becomes 3 and page=3 is requested. The response for page 3 gives 3
                // < 3, which is false, so the transaction commits.
                if (mCurrentPage++ < mPageCount ) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            }
        } catch (Exception e) {
            // Parse or database errors roll back the same way. The exception message becomes the
            // sync message.
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void parseCarriedProductsData(JsonReader reader) throws Exception{
        reader.beginArray();
        while(reader.hasNext()) {
            // Takes effect with the server date only if current_server_date precedes
            // carried_products in the response. An empty array never calls setSyncDate.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            // Without an id, a delete targets online_id -1. Without deleted_status, the row is
            // inserted.
            int onlineId=-1;
            int deleted=0;
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mInsertStatement.bindLong(1, onlineId);
                        break;
                    case JSON_BRANCH_CODE:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_PRODUCT_CODE:
                        mInsertStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_CARRIED:
                        mInsertStatement.bindLong(4, reader.nextInt());
                        break;
                    case JSON_USER_ID:
                        mInsertStatement.bindLong(5, reader.nextInt());
                        break;
                    case JSON_COMPANY_ID:
                        // company_id is bound as text here, while id, carried and user_id are
                        // bound as integers.
                        mInsertStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_DATE:
                        mInsertStatement.bindString(7, reader.nextString());
                        break;
                    case JSON_VALIDITY_START:
                        mInsertStatement.bindString(8, reader.nextString());
                        break;
                    case JSON_VALIDITY_END:
                        mInsertStatement.bindString(9, reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        if(reader.nextInt() == 1)
                            deleted = 1;
                        else
                            deleted = 0;
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            // Clearing the bindings on both paths makes any field missing from the next object
            // bind as NULL instead of keeping this object's value.
            if(deleted == 1) {
                mDatabase.delete("products_carried_per_branches", "online_id=?", new String[]{String.valueOf(onlineId)});
                mInsertStatement.clearBindings();
            }else {
                mInsertStatement.execute();
                mInsertStatement.clearBindings();
            }
            // Sent before endObject, once per row, whether the row was deleted or inserted.
            sendProgressUpdateBroadcast(mContext,++mDataCount, mTotalDataCount, "Downloading carried products");
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Column order must match the bind indexes in parseCarriedProductsData: online_id 1,
     * branch_code 2, product_code 3, carried 4, user_id 5, company_id 6, date 7, validity_start 8,
     * validity_end 9. deleted_status is never stored.
     */
    private String getInsertQuery() {
        StringBuilder statement = new StringBuilder();
        statement.append("INSERT OR REPLACE INTO products_carried_per_branches");
        statement.append("(online_id,branch_code,product_code,carried,user_id,company_id,date,validity_start,validity_end)");
        statement.append(" VALUES (?,?,?,?,?,?,?,?,?)");
        return statement.toString();
    }
}
