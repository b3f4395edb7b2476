/*
 * Downloads deals mixed product rows page by page and writes them into deals_mixed_products, using
 * the stored credentials, company id and last sync time as request parameters.
 * onDownloadOrUploadComplete handles one page's response. It reads the paging fields and the error
 * flag from the top-level object and hands the download_data array to parseData, which inserts or
 * deletes one row per element. It then either requests the next page or ends the transaction. The
 * page counters, the transaction opened on page 1 and the compiled statement are kept on the
 * instance and shared by successive calls.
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

public class DealsMixedProductsDownload extends SyncDownload {

    private final static String JSON_ID = "id";
    private final static String JSON_DEALS_MIXED_PRODUCT = "";
    private final static String JSON_DEAL_CODE = "deal_code";
    private final static String JSON_PRODUCT_CODE = "product_code";
    private final static String JSON_PRODUCT_NAME = "product_name";
    private final static String JSON_COMPANY_ID = "company_id";
    private final static String JSON_DELETED_STATUS = "deleted_status";

    private final static String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_MESSAGE = "message";
    private final static String JSON_HAS_ERROR = "has_error";
    private final static String JSON_TOTAL_PAGE = "total_page";
    private final static String JSON_CURRENT_PAGE = "current_page";
    private final static String JSON_DATA_COUNT = "data_count";

    /**
     * OR REPLACE makes a row that conflicts with an existing one on a unique constraint overwrite
     * it, so a row the server sends again updates the local copy instead of failing the batch.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_mixed_products"
            + "(online_id," +
            "deal_mixed_code,"+
            "product_code,"+
            "product_name,"+
            "company_id)"+
            " VALUES (?, ?, ?, ?, ?)";

    private Context mContext;
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction; it is overwritten by current_page
     * when the response carries it.
     */
    private int mCurrentPage = 1;
    /**
     * Taken from data_count and used only as the total in progress broadcasts; mDataCount keeps
     * counting across pages.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    /**
     * Makes parseData move the sync date to the server date only once, on the first row of the
     * first page that has rows.
     */
    private boolean updatedLastSyncDateTime = false;
    private SQLiteDatabase mDatabase;
    private final SQLiteStatement mStatement;
    public DealsMixedProductsDownload(Context context)
    {
        mContext=context;
        mDatabase=RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The sync date starts as the stored last sync time, so a run that receives no rows keeps
        // it unchanged.
        String mSyncDateTime = getLastSyncTime(mContext);

        setSyncDate(mSyncDateTime);

        SharedPreferences setting=mContext.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(setting.getString("username", null)));
        setParam("password", AesHelper.decrypt(setting.getString("password", null)));
        setParam("company_id", setting.getString("company_id", null));
        setParam("last_download_date_time", mSyncDateTime);

        // Compiled once and reused for every row of every page; each ending path below closes it,
        // so an instance serves a single download run.
        mStatement=mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_MIXED_PRODUCTS.toString();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadDealsMixed/downloadDealsMixedProducts_old";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {

        boolean success = true;
        // With no response stream, any open transaction ends without being marked successful,
        // which rolls back rows written for earlier pages.
        if (in == null) {

            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }

            mStatement.close();
            return false;
        }

        // Only page 1 begins the transaction; later pages write into the same one, so all pages
        // commit or roll back together.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();

            boolean finish = false;
            while (reader.hasNext()) {

                // Once has_error is true, every remaining entry, including message, is skipped
                // unread.
                if (finish) {
                    reader.skipValue();
                    continue;
                }

                String key = reader.nextName();

                // A null value is skipped, so the field keeps its current value (for example
                // mPageCount stays 0).
                if(reader.peek()== JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_HAS_ERROR:
                        finish = reader.nextBoolean();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime= reader.nextString();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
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
            reader.close();
            in.close();

            if (!finish) {

                // Compares, then increments: on page 1 of 3, 1 < 3 requests page=2; when page 3
                // arrives with current_page 3, 3 < 3 is false and the transaction commits. If
                // total_page is absent, mPageCount is 0 and the first page commits at once.
                if (mCurrentPage++ < mPageCount) {
                    success = startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            } else {
                // The server reported an error, so the transaction ends without success and every
                // page written so far is rolled back.
                mDatabase.endTransaction();
                mStatement.close();
                success = false;
            }
        } catch (Exception ex) {

            // A parse or database exception also rolls back everything written in this run, and
            // its message becomes the sync message.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }

            mStatement.close();

            setMessage(ex.getMessage());

            ex.printStackTrace();
            success = false;
        }

        return success;
    }

    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();

        while (reader.hasNext()) {

                // mLastSyncDateTime is only set if current_server_date comes before download_data
                // in the object; otherwise the value at this point is whatever an earlier page
                // left, null on page 1.
                if (!updatedLastSyncDateTime) {
                    setSyncDate(mLastSyncDateTime);
                    updatedLastSyncDateTime=true;
                }

                String key;
                int id = -1;
                boolean deleted = false;
                reader.beginObject();

                // Bindings are cleared before each row, so a field that is absent or null in this
                // object binds as NULL instead of keeping the previous row's value.
                mStatement.clearBindings();

                while (reader.hasNext()) {

                    key = reader.nextName();
                    if(reader.peek()== JsonToken.NULL){
                        reader.skipValue();
                        continue;
                    }
                    switch(key){

                        case JSON_ID:
                            id = reader.nextInt();
                            mStatement.bindLong(1,id);
                            break;
                        case JSON_DEAL_CODE:
                            mStatement.bindString(2,reader.nextString());
                            break;
                        case JSON_PRODUCT_CODE:
                            mStatement.bindString(3, reader.nextString());
                            break;
                        case JSON_PRODUCT_NAME:
                            mStatement.bindString(4, reader.nextString());
                            break;
                        case JSON_COMPANY_ID:
                            mStatement.bindLong(5, reader.nextInt());
                            break;
                        case JSON_DELETED_STATUS:
                            deleted=reader.nextBoolean();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
            }

            // A row marked deleted is removed by online_id instead of inserted; if it had no id,
            // the delete uses -1.
            if (!deleted) {
                mStatement.executeInsert();
            } else {
                mDatabase.delete("deals_mixed_products", "online_id =? ",
                        new String[]{String.valueOf(id)});
            }
            // Deleted rows count toward progress as well, so mDataCount can be compared against
            // data_count.
            mDataCount++;

            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading deals mixed products");

            reader.endObject();
        }
        reader.endArray();
    }
}
