/*
 * Downloads deal mixed products page by page and mirrors each record into the deals_mixed_products
 * table. The constructor sends the stored credentials, company and last sync time, and compiles a
 * single insert statement. onDownloadOrUploadComplete parses each page, passes download_data to
 * parseData and fetches further pages until total_page. The rows from all pages share one
 * transaction that begins on the first page and commits only after the final page. A null stream,
 * a has_error response or any exception ends the transaction unmarked, which discards every page's
 * rows. The statement is closed when the run finishes, so one instance covers one run.
 */
package com.renbedor.android.downloads_api;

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

    /**
     * One compiled statement serves all records of all pages. It is closed on each path that ends
     * the run, never between pages.
     */
    private final SQLiteStatement mStatement;
    /**
     * On a unique-constraint conflict, INSERT OR REPLACE swaps the existing row for the new one
     * instead of failing.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_mixed_products"
            + "(online_id,deal_mixed_code,product_code,product_name,company_id)"
            + " VALUES (?, ?, ?, ?, ?)";
    private SQLiteDatabase mDatabase;
    private Context mContext;
    private int mPageCount = 0;
    /**
     * Begins at 1 so that the first response opens the transaction. It is then replaced by
     * current_page and incremented to form the next page's query.
     */
    private int mCurrentPage = 1;
    /**
     * Taken from data_count; it serves only as the progress total.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    /**
     * Makes the server date replace the sync date once per run, at the first record, no matter how
     * many pages follow.
     */
    private boolean updatedLastSyncDateTime = false;
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_DATA_COUNT = "data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_DEALS_MIXED_PRODUCT = "";
    private static final String JSON_ID = "id";
    private static final String JSON_DEAL_CODE = "deal_code";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_PRODUCT_NAME = "product_name";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_COMPANY_ID = "company_id";

    public DealsMixedProductsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The last sync time goes out as last_download_date_time and is also set as the sync date
        // immediately, so an empty run leaves the stored time unchanged.
        String lastSync = getLastSyncTime(mContext);
        setSyncDate(lastSync);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password come from the app's private preferences through AesHelper.decrypt;
        // company_id is passed as stored.
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSync);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        boolean error;
        String message = null;
        // With no stream the run stops: an open transaction holding earlier pages is ended without
        // success, which drops their writes, and the statement is closed.
        if (input == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            return false;
        }
        // Later pages find mCurrentPage above 1 and reuse the transaction begun here.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
            reader.beginObject();
            error = false;
            while (reader.hasNext()) {
                // After has_error reads true, all remaining keys except message are skipped,
                // including download_data if it follows.
                String name = reader.nextName();
                if (error && !JSON_MESSAGE.equals(name)) {
                    reader.skipValue();
                    continue;
                }
                // Null values are skipped, so the corresponding field keeps whatever it held
                // before.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (name) {
                        case JSON_HAS_ERROR:
                            error = reader.nextBoolean();
                            break;
                        case JSON_MESSAGE:
                            message = reader.nextString();
                            break;
                        case JSON_CURRENT_PAGE:
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_DATA_COUNT:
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
            input.close();
            // Trace: total_page 2 with current_page 1 gives 1 < 2, so page 2 is requested and its
            // result returned. On page 2 the test 2 < 2 fails and the transaction commits. A
            // missing total_page leaves mPageCount at 0, so the first page commits alone.
            if (!error) {
                // request the next page while the server reports more pages
                if (mCurrentPage++ < mPageCount)
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                // Only the final page gets here, so rows from every page appear at once.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            } else {
                // Without setTransactionSuccessful, all pages' rows are rolled back and the
                // server's message is reported.
                mDatabase.endTransaction();
                setMessage(message);
            }
        } catch (Exception e) {
            // A failure in parsing or writing, such as an unexpected value type, rolls back the
            // run and reports the exception text.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Only the last page or an error page reaches this point, so the statement remains usable
        // while more pages load.
        mStatement.close();
        return !error;
    }

    /**
     * Reads the download_data array and applies each record immediately: insert-or-replace
     * normally, or delete by online_id when deleted_status is true. It runs only inside the open
     * page transaction.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        int id, companyId;
        String dealCode, productCode, productName;
        boolean deleted;
        int idx;
        while (reader.hasNext()) {
            // current_server_date has to appear before download_data in the response for a value
            // to be applied here. An array with no records leaves the sync date as it was.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Per-record defaults: id is -1, so a deleted record with no id targets online_id -1.
            idx = -1;
            id = idx;
            dealCode = "";
            productCode = dealCode;
            productName = dealCode;
            deleted = false;
            companyId = idx;
            // Clearing the bindings keeps the previous record's values out of this row, so absent
            // fields are written as NULL.
            mStatement.clearBindings();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (name) {
                        case JSON_ID:
                            id = reader.nextInt();
                            mStatement.bindLong(1, id);
                            break;
                        case JSON_DEAL_CODE:
                            dealCode = reader.nextString();
                            mStatement.bindString(2, dealCode);
                            break;
                        case JSON_PRODUCT_CODE:
                            productCode = reader.nextString();
                            mStatement.bindString(3, productCode);
                            break;
                        case JSON_PRODUCT_NAME:
                            productName = reader.nextString();
                            mStatement.bindString(4, productName);
                            break;
                        case JSON_COMPANY_ID:
                            companyId = reader.nextInt();
                            mStatement.bindLong(5, companyId);
                            break;
                        case JSON_DELETED_STATUS:
                            deleted = reader.nextBoolean();
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            // The delete uses only online_id; the other bound values are ignored in that case.
            if (!deleted) {
                mStatement.executeInsert();
            } else {
                mDatabase.delete("deals_mixed_products",
                        "online_id =? ",
                        new String[]{String.valueOf(id)});
            }
            // Each record, whether inserted or deleted, raises the count shared across pages,
            // shown against data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals mixed products");
            reader.endObject();
        }
        reader.endArray();
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_MIXED_PRODUCTS.toString();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadDealsMixed/downloadDealsMixedProducts";
    }
}
