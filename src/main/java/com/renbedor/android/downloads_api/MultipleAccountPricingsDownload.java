/*
 * Downloads multiple-account pricing assignments, each tying a product code and unit of measure to
 * list prices for a pricing scheme, and mirrors them into the local
 * multiple_account_pricing_products table. The constructor sends the stored credentials and the
 * previous sync time as request parameters. Each page of the response is read in
 * onDownloadOrUploadComplete, which stores the paging metadata, passes the record array to
 * parseData and requests the following page. All pages share one transaction begun on page 1; it
 * commits after the last page, and it rolls back if there is a null response, a server error or an
 * exception.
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

public class MultipleAccountPricingsDownload extends SyncDownload {

    /**
     * Server time taken from current_server_date; it becomes the sync date when the first record
     * is processed.
     */
    private String mLastSyncDateTime;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "pricing_assignments";
    private static final String JSON_DATA_ONLINE_ID = "id";
    private static final String JSON_DATA_PRODUCT_CODE = "product_code";
    private static final String JSON_DATA_PRODUCT_UOM ="product_uom";
    private static final String JSON_DATA_PRICE_W_O_TAX = "lp_without_tax";
    private static final String JSON_DATA_PRICE_W_TAX = "lp_with_tax";
    private static final String JSON_DATA_SCHEME_ID = "pricing_scheme_id";
    private static final String JSON_DATA_DELETED = "deleted";

    /**
     * The server's total_page. It stays 0 if that member is missing, so a single page then
     * finishes the download.
     */
    private int mPageCount = 0;
    /**
     * Page currently being handled. Its value of 1 on the first call is what starts the
     * transaction; after that the server's current_page replaces it.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running count of records applied over all pages, used as the progress numerator.
     */
    private int mDataCount = 0;
    /**
     * Guards the one-time switch of the sync date to the server time. If no records arrive, the
     * sync date stays at the value set in the constructor.
     */
    private boolean updatedLastSyncDateTime = false;

    private Context mContext;
    private SQLiteDatabase mDatabase;

    public MultipleAccountPricingsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // This stored time is used as the initial sync date and is also sent as
        // last_download_date_time.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials are read from the renbedor preferences and decrypted with AesHelper;
        // company_id is sent as stored.
        String username = AesHelper.decrypt(preferences.getString("username", null));
        String password = AesHelper.decrypt(preferences.getString("password", null));
        String companyId = preferences.getString("company_id", null);

        setParam("user_name", username);
        setParam("password", password);
        setParam("company_id", companyId);
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream result) {
        // Without a stream, any transaction opened by earlier pages is ended without being marked
        // successful, so their writes are undone.
        if (result == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Later pages come back into this method through startDownloadOrUpload and reuse the
        // transaction opened here.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean hasError;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(result, "UTF-8"));
            hasError = false;
            reader.beginObject();
            while (reader.hasNext()) {
                // After has_error is read as true, the rest of the object is skipped, so no
                // records from this page are written.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // A null member is skipped and its field keeps its earlier value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (name) {
                        case JSON_HAS_ERROR:
                            hasError = reader.nextBoolean();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_CURRENT_PAGE:
                            mCurrentPage = reader.nextInt();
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
            result.close();
            if (!hasError) {
                // Example with total_page 2: after page 1 the test 1 < 2 holds and page 2 is
                // fetched; after page 2 the test 2 < 2 fails and the transaction commits.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;
                    // The outcome of the next page's download becomes the return value of this
                    // call.
                    return startDownloadOrUpload(url);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // The rollback covers every page read so far, not just this one.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // On any exception the transaction is rolled back and the exception message is kept
            // through setMessage.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                // The sync date takes mLastSyncDateTime as it stands at the first record, so
                // current_server_date must precede the data array for the server time to be used.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            ContentValues cv = new ContentValues();
            boolean isDeleted = false;
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Null fields are left out of the ContentValues, so the insert falls back to the
                // column's default for them.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (name) {
                        case JSON_DATA_SCHEME_ID:
                            cv.put("pricing_scheme_id", reader.nextInt());
                            break;
                        case JSON_DATA_PRODUCT_UOM:
                            cv.put("product_uom", reader.nextString());
                            break;
                        case JSON_DATA_ONLINE_ID:
                            // The record's id member is stored in the products column, and the
                            // delete below uses that same column as its key.
                            cv.put("products", reader.nextInt());
                            break;
                        case JSON_DATA_PRICE_W_O_TAX:
                            // Prices are read with nextString, which JsonReader also accepts for
                            // numeric tokens, so they are stored as the text the server sent.
                            cv.put("list_price_without_tax", reader.nextString());
                            break;
                        case JSON_DATA_PRODUCT_CODE:
                            cv.put("product_code", reader.nextString());
                            break;
                        case JSON_DATA_DELETED:
                            // A deleted value of exactly 1 removes the row; any other number leads
                            // to an upsert.
                            isDeleted = reader.nextInt() == 1;
                            break;
                        case JSON_DATA_PRICE_W_TAX:
                            cv.put("list_price_with_tax", reader.nextString());
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            if (!isDeleted) {
                // With CONFLICT_REPLACE, a row that clashes on a unique or primary key constraint
                // is deleted and this record is inserted in its place.
                mDatabase.insertWithOnConflict("multiple_account_pricing_products", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                mDatabase.delete("multiple_account_pricing_products", "products = ?", new String[]{cv.getAsString("products")});
            }
            mDataCount++;
            // The progress count keeps growing across pages and is compared with total_data_count
            // from the server.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount,
                    "Downloading Multiple Account Pricings");
            reader.endObject();
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        // Address of the first page; ?page=N is appended for the pages that follow.
        return "https://api.sync-host.example/api/DownloadMultipleAccountPricings/download";
    }

    @Override
    public String getName() {
        // The SyncDataType constant's name serves as this download's name.
        return SyncDataType.MULTIPLE_ACCOUNT_PRICINGS.toString();
    }

}
