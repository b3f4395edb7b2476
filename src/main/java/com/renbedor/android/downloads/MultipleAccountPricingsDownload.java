/*
 * Downloads multiple account pricing rows, one per product and pricing scheme, and applies them to
 * the local multiple_account_pricing_products table. The constructor prepares the credential,
 * company and last-sync parameters. The base sync machinery then feeds each response page to
 * onDownloadOrUploadComplete. That method reads the page metadata, calls parseData for the
 * pricing_assignments array and either requests the next page or finishes the run. One
 * transaction, begun on the first page, covers every page, so the table changes become visible
 * only when the final page commits, and any failure on the way rolls back all of them.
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

public class MultipleAccountPricingsDownload extends SyncDownload {

    /* JSON API KEYS */
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "pricing_assignments";

    /* JSON DATA KEYS */
    private static final String JSON_DATA_PRICING_ASSIGNMENT = "MultipleAccountPricing";
    private static final String JSON_DATA_DELETED_STATUS = "deleted_status";
    private static final String JSON_DATA_ONLINE_ID = "id";

    /* JSON CORRESPONDENT KEYS*/
    private static final String JSON_DATA_SCHEME_ID = "pricing_scheme_id";
    private static final String JSON_DATA_PRODUCT_UOM = "product_uom";
    private static final String JSON_DATA_PRICE_W_TAX = "lp_with_tax";
    private static final String JSON_DATA_PRICE_W_O_TAX = "lp_without_tax";
    private static final String JSON_DATA_PRODUCT_CODE = "product_code";

    /* Variables */
    private String mLastSyncDateTime;
    /**
     * Filled from total_page and current_page. After each successful page, mCurrentPage is
     * incremented to name the next page to request.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running total of records handled across pages, used with mTotalDataCount for progress
     * broadcasts.
     */
    private int mDataCount = 0;
    /**
     * Stops the sync date from being replaced more than once, even though parseData runs once per
     * page.
     */
    private boolean updatedLastSyncDateTime = false;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public MultipleAccountPricingsDownload(Context context) {
        this.mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The previous sync time is used as the initial sync date and sent as
        // last_download_date_time, so only changes since then are requested.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials are read from private preferences and decrypted with AesHelper before being
        // added as request parameters.
        setParam("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadMultipleAccountPricings/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.MULTIPLE_ACCOUNT_PRICINGS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A missing response ends the run: any transaction opened by an earlier page is ended
        // without being marked successful, so its writes are discarded.
        if (inputStream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        // Only the first page begins the transaction; later pages write into the one already open.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();
            boolean hasError = false;
            while (jsonReader.hasNext()) {
                // After has_error is true, the loop skips instead of parsing, so records that
                // follow in this response are not applied.
                if (hasError) {
                    jsonReader.skipValue();
                    continue;
                }

                String jsonKey = jsonReader.nextName();
                // A null value is skipped, so the corresponding field keeps whatever it held
                // before.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                } else {
                    switch (jsonKey) {
                        case JSON_TOTAL_PAGE:
                            mPageCount = jsonReader.nextInt();
                            break;
                        case JSON_CURRENT_PAGE:
                            // The page number reported by the server replaces the local one before
                            // it is advanced below.
                            mCurrentPage = jsonReader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = jsonReader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            mLastSyncDateTime = jsonReader.nextString();
                            break;
                        case JSON_HAS_ERROR:
                            hasError = jsonReader.nextBoolean();
                            break;
                        case JSON_DATA:
                            // The array is processed in place, so the total count and server date
                            // only take effect for these records if they come earlier in the
                            // response.
                            parseData(jsonReader);
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }

            jsonReader.endObject();
            jsonReader.close();
            inputStream.close();

            if (!hasError) {
                // The current page is compared and then advanced. With total_page 2, page 1 gives
                // 1 < 2 and fetches ?page=2, and page 2 gives 2 < 2 false, so the transaction
                // commits. With total_page missing, mPageCount is 0 and the first page commits.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl();
                    // Requests the next page and returns its result as this page's result, leaving
                    // the transaction open for it.
                    return startDownloadOrUpload(url + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // has_error true undoes every page's writes by ending the transaction unmarked.
                mDatabase.endTransaction();
            }
            return !hasError;
        } catch (Exception e) {
            // On any exception the open transaction is rolled back and the exception message is
            // kept for reporting.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();

            setMessage(e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Parse/save/delete json data to database
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        // Iterates the pricing records, builds one ContentValues per record object, then upserts
        // or deletes it before moving to the next.
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // The sync date is replaced with current_server_date only when the first record
            // arrives, so an empty result keeps the old sync time.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jsonReader.beginObject();
            ContentValues contentValues = new ContentValues();
            boolean toDelete = false;
            while (jsonReader.hasNext()) {
                String jsonKey = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                } else {
                    switch (jsonKey) {
                        case JSON_DATA_DELETED_STATUS:
                            // A record is removed only when deleted_status is exactly 1.
                            toDelete = jsonReader.nextInt() == 1;
                            break;
                        case JSON_DATA_ONLINE_ID:
                            // The record id is stored in the products column, and that same column
                            // is the key used when the record is deleted below.
                            contentValues.put("products", jsonReader.nextInt());
                            break;
                        case JSON_DATA_SCHEME_ID:
                            contentValues.put("pricing_scheme_id", jsonReader.nextInt());
                            break;
                        case JSON_DATA_PRODUCT_CODE:
                            contentValues.put("product_code", jsonReader.nextString());
                            break;
                        case JSON_DATA_PRODUCT_UOM:
                            contentValues.put("product_uom", jsonReader.nextString());
                            break;
                        case JSON_DATA_PRICE_W_TAX:
                            // nextString also accepts numeric tokens and returns their text, so
                            // prices reach the table as text whether the server sends numbers or
                            // strings.
                            contentValues.put("list_price_with_tax", jsonReader.nextString());
                            break;
                        case JSON_DATA_PRICE_W_O_TAX:
                            contentValues.put("list_price_without_tax", jsonReader.nextString());
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }

            // Kept records use CONFLICT_REPLACE, so a row that clashes on a unique constraint is
            // replaced rather than failing the insert. Deleted records are removed by the value
            // held in the products column.
            if (!toDelete)
                mDatabase.insertWithOnConflict("multiple_account_pricing_products", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            else
                mDatabase.delete("multiple_account_pricing_products", "products = ?", new String[]{contentValues.getAsString("products")});
            // For progress, mDataCount keeps counting across pages. With 100 records per page, the
            // last record of page 2 reports 200.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Multiple Account Pricings");
            jsonReader.endObject();
        }
        jsonReader.endArray();
    }
}
