/*
 * Downloads the active/inactive state of products page by page into a local table, sending the
 * last sync time so the server can return changes since then. Rows are never cleared up front;
 * each element is either upserted or, when flagged deleted, removed by its online id. All pages
 * share one SQLite transaction, opened on the first page and committed on the last. The sync date
 * is updated to the server date once rows start arriving, and a progress broadcast is sent after
 * every element.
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

public class ProductsActiveInActiveDownload extends SyncDownload {
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO products_active_inactives(online_id,product_code,active,user_id," +
            "company_id) VALUES (?, ?, ?, ?, ?)";
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_ACTIVE_INACTIVE_PRODUCT = "download_data";
    private static final String JSON_ID = "id";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_ACTIVE = "active";
    private static final String JSON_USER_ID = "user_id";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_DELETED_STATUS = "deleted_status";

    /**
     * The page count stays 0 when total_page is absent, which makes the first page also the last.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running count of elements handled across all pages. It is used only as the progress
     * numerator against the total count from the server.
     */
    private int mDataCount = 0;
    private SQLiteDatabase mDatabase;
    private final SQLiteStatement mStatement;
    private Context mContext;
    /**
     * The server date from the current response. It is copied into the sync date the first time a
     * data element is handled.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    /**
     * The stored last sync time is both applied as the sync date and sent as the
     * last_download_date_time parameter. Missing credentials default to empty strings before
     * decryption.
     */
    public ProductsActiveInActiveDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String last_sync_date = getLastSyncTime(mContext);
        setSyncDate(last_sync_date);
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")));
        setParam("password", AesHelper.decrypt(prefs.getString("password","")));
        setParam("company_id", prefs.getString("company_id", ""));
        setParam("last_download_date_time", last_sync_date);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadActiveInactiveProductNoneBranch/download_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.ACTIVE_INACTIVE_PRODUCTS_NONE_BRANCH.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // On a failed request the open transaction is rolled back and the shared statement is
        // closed, so this object cannot be reused for another download.
        if(inputStream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }
        // The transaction starts outside the try on page 1 only. Later pages write into the same
        // transaction.
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            // success defaults to false, so a response without a success key is treated as a
            // failure and its message, possibly empty, is reported.
            boolean success = false;
            String message = "";
            while (reader.hasNext()) {
                String name = reader.nextName();

                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_SUCCESS:
                        success = reader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        message = reader.nextString();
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
                    case JSON_ACTIVE_INACTIVE_PRODUCT:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }

            }
            reader.endObject();
            reader.close();
            inputStream.close();

            // The success check runs after the whole body has been parsed, so rows from this page
            // are already written. Ending the transaction without marking it successful rolls them
            // back together with earlier pages.
            if (!success) {
                setMessage(message);
                mDatabase.endTransaction();
                mStatement.close();
                return false;
            }

            // With total_page 2, page 1 checks 1<2 and requests page=2, then page 2 checks 2<2,
            // which is false, so it commits and closes the statement. The result of the next page
            // is returned directly.
            if (mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                mStatement.close();
            }
        } catch (Exception e) {
            if (mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * For each element this either inserts the row or deletes it, depending on deleted_status. The
     * bindings are cleared after both paths so that values never carry over to the next element.
     */
    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();
        while (reader.hasNext()) {
            // Runs once per download, on the first element of the first non-empty page, using
            // whatever server date had been read from the response before this array. If
            // current_server_date comes after download_data in the JSON, the value passed is the
            // earlier one, or null on the first page.
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // -1 marks an element without an id. A delete for such an element matches online_id
            // -1.
            int onlineId = -1;
            boolean deleteData = false;
            while (reader.hasNext()) {
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;
                    case JSON_PRODUCT_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_ACTIVE:
                        mStatement.bindLong(3, reader.nextInt());
                        break;
                    case JSON_USER_ID:
                        mStatement.bindLong(4, reader.nextInt());
                        break;
                    case JSON_COMPANY_ID:
                        mStatement.bindLong(5, reader.nextInt());
                        break;
                    case JSON_DELETED_STATUS:
                        // Only the value 1 means deleted; any other integer keeps the row.
                        deleteData = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                }
            }

            // A deleted element removes the stored row with that online id instead of running the
            // insert. Its bound values are discarded by the clearBindings that follows.
            if (deleteData) {
                String[] updateParam = {String.valueOf(onlineId)};
                mDatabase.delete("products_active_inactives", "online_id =? ", updateParam);
            } else {
                mStatement.execute();
            }
            mStatement.clearBindings();

            // The counter is pre-incremented, so the first element reports 1 of the total. If
            // total_data_count is absent, the total sent is 0.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Products Active InActive V2");
            reader.endObject();
        }
        reader.endArray();
    }
}
