/*
 * Downloads cumulative van transaction items one page at a time and rebuilds the rows of
 * cumulative_transaction_items that have item_type "van_account_item". The constructor sends the
 * stored credentials, the company id and the largest cumulative duration, counting only deals
 * whose end_date is not before today, then compiles one insert statement that is reused for every
 * row. The first page opens a transaction and deletes the existing van rows. Each page's
 * download_data array goes to parseData, which writes one row per entry from nested AppProducts,
 * AppVanAccountItems and AppAccounts objects. Following pages are requested by page number; the
 * transaction is committed after the last page and ended without commit on a null stream, an error
 * flag or an exception.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class CumulativeVanTransactionsDownload extends SyncDownload {
    /**
     * The classification goes to account_classification_code here; the id column (position 12) is
     * bound only when a summed row already exists.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO cumulative_transaction_items(" +
            "account_code,branch_code,product_code,uom,price,total,month," +
            "account_classification_code,principal,brand,product_name,id,item_type) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Top-level key that holds this response's entry array.
     */
    private static final String JSON_DATA = "download_data";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code";
    private static final String JSON_PRINCIPAL_CODE = "principal_code";
    private static final String JSON_BRAND = "brand";
    private static final String JSON_PRODUCT_NAME = "name";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_MONTH = "month";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_QUANTITY = "quantity";
    /**
     * The price column is filled from the tax-inclusive price.
     */
    private static final String JSON_PRICE = "price_with_tax";
    private static final String JSON_UOM = "uom";
    /**
     * Nested objects inside each entry, handled by the matching cases in parseData.
     */
    private static final String JSON_APP_PRODUCT = "AppProducts";
    private static final String JSON_APP_ACCOUNTS= "AppAccounts";
    private static final String JSON_APP_VAN_ACCOUNT_ITEMs = "AppVanAccountItems";
    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";
    /**
     * Written as item_type on every row, and used to scope the first-page delete and the duplicate
     * lookup.
     */
    public static final String TYPE = "van_account_item";

    private int mPageCount = 0;
    /**
     * Starts at 1 so the first call opens the transaction, then follows current_page from each
     * response.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts entries across all pages for progress reporting.
     */
    private int mDataCount= 0;

    /**
     * Compiled once and shared by every insert; bindings are cleared at the start of each entry.
     */
    private final SQLiteStatement mStatement;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * This request sends the user name as "user_name" and sends no last download time; the sync
     * date comes from the first response instead.
     */
    public CumulativeVanTransactionsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));

        // Deals count only when end_date is at or after DateTimeUtils.getDate(), but discounts are
        // not filtered; for example, a 12-month deal that has ended is ignored, and a 4-month
        // discount then gives 4.
        Cursor cursor = mDatabase.rawQuery(
                "SELECT MAX(max_duration) FROM ( SELECT MAX(cumulative_duration) AS max_duration " +
                        " FROM deals WHERE end_date >= ? " +
                        " UNION ALL " +
                        " SELECT MAX(cumulative_months) AS max_duration " +
                        " FROM discounts)", new String[]{DateTimeUtils.getDate()});
        int max_cumulative_duration = 0;
        // An aggregate query without GROUP BY returns one row; the guard leaves 0 if the cursor is
        // empty.
        if (cursor.moveToNext()) {
            max_cumulative_duration = cursor.getInt(0);
        }
        cursor.close();
        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(max_cumulative_duration));
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends any open transaction without commit, which also undoes the first-page
        // delete.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }
        // Checked before this response is parsed, so only the first call of a download opens the
        // transaction.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
            // Cleared inside the download transaction, so a failed download rolls the delete back
            // and keeps the previous van rows.
            mDatabase.delete("cumulative_transaction_items", "item_type=?", new String[]{TYPE});
        }
        JsonReader reader;
        boolean hasError;
        try {
            reader = new JsonReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            hasError = false;
            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error is true, the rest of the object is passed over with skipValue
                // instead of being read.
                if (hasError) {
                    reader.skipValue();
                } else {
                    String name = reader.nextName();
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                    } else switch (name) {
                        case JSON_HAS_ERROR:
                            hasError = reader.nextBoolean();
                            continue;
                        case JSON_CURRENT_PAGE:
                            mCurrentPage = reader.nextInt();
                            continue;
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            continue;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            continue;
                        case JSON_SERVER_DATE:
                            // The server date is taken only while getSyncDate() returns null, so
                            // the first page's date is kept for the whole download.
                            if (getSyncDate() == null) {
                                setSyncDate(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                            continue;
                        case JSON_DATA:
                            parseData(reader);
                            continue;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();

            // On an error flag the transaction ends without commit, rolling back the delete and
            // all inserted rows, and the method returns false below.
            if (hasError) {
                mDatabase.endTransaction();
                mStatement.close();
            } else {
                // Compares the old page number and then increments it: current_page 1 and
                // total_page 2 requests page 2, and page 2 then commits because 2 < 2 fails.
                if (mCurrentPage++ < mPageCount) {
                    // The transaction and statement stay open for the next call, and that
                    // request's start result becomes this call's result.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            }
        } catch (Exception e) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    /**
     * Each array element becomes exactly one row; fields are bound into the shared statement as
     * they are read, in whatever order the keys arrive.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            // Clearing here drops the id and fields left bound by the previous entry.
            mStatement.clearBindings();
            double total = 0;
            String uom = "";
            String productCode = "";
            String month = "";
            String accountCode = "";
            String branchCode = "";
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else switch (name) {
                    // Product details fill principal, brand and product name.
                    case JSON_APP_PRODUCT:
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            String name1 = jsonReader.nextName();
                            if (jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                            } else switch (name1) {
                                case JSON_PRINCIPAL_CODE:
                                    mStatement.bindString(9, jsonReader.nextString());
                                    continue;
                                case JSON_BRAND:
                                    mStatement.bindString(10, jsonReader.nextString());
                                    continue;
                                case JSON_PRODUCT_NAME:
                                    mStatement.bindString(11, jsonReader.nextString());
                                    continue;
                                default:
                                    jsonReader.skipValue();
                            }
                        }
                        jsonReader.endObject();
                        continue;
                    // Item details fill product code, uom, month, quantity and price; quantity is
                    // also kept in total for summing.
                    case JSON_APP_VAN_ACCOUNT_ITEMs:
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            String name1 = jsonReader.nextName();
                            switch (name1) {
                                case JSON_PRODUCT_CODE:
                                    productCode = jsonReader.nextString();
                                    mStatement.bindString(3, productCode);
                                    continue;
                                case JSON_UOM:
                                    uom = jsonReader.nextString();
                                    mStatement.bindString(4, uom);
                                    continue;
                                case JSON_MONTH:
                                    month = jsonReader.nextString();
                                    mStatement.bindString(7, month);
                                    continue;
                                case JSON_QUANTITY:
                                    total = jsonReader.nextDouble();
                                    mStatement.bindDouble(6, total);
                                    continue;
                                case JSON_PRICE:
                                    mStatement.bindDouble(5, jsonReader.nextDouble());
                                    continue;
                                default:
                                    jsonReader.skipValue();
                            }
                        }
                        jsonReader.endObject();
                        continue;
                    // Only the account classification code is taken from the account object.
                    case JSON_APP_ACCOUNTS:
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            String name1 = jsonReader.nextName();
                            if (jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                            } else switch (name1) {
                                case JSON_ACCOUNT_CLASSIFICATION_CODE:
                                    mStatement.bindString(8, jsonReader.nextString());
                                    continue;
                                default:
                                    jsonReader.skipValue();
                            }
                        }
                        jsonReader.endObject();
                        continue;
                    // account_code and branch_code sit directly on the entry rather than in a
                    // nested object.
                    case JSON_ACCOUNT_CODE:
                        accountCode = jsonReader.nextString();
                        mStatement.bindString(1, accountCode);
                        continue;
                    case JSON_BRANCH_CODE:
                        branchCode = jsonReader.nextString();
                        mStatement.bindString(2, branchCode);
                        continue;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // Rows of this type were deleted on the first page, so a match can only be a row from
            // this same download. Repeated product, uom, branch, account and month combinations
            // are summed into one row.
            Cursor cursor = mDatabase.query("cumulative_transaction_items", new String[]{"id", "total"},
                    "product_code=? AND uom=? AND branch_code=? AND account_code=? AND month=? AND item_type=?",
                    new String[]{productCode, uom, branchCode, accountCode, month, TYPE}, null, null, null, null);
            if (cursor.moveToFirst()) {
                // For example, a first entry with quantity 4 and a second entry with the same key
                // and quantity 6 leave one row with total 10 under the first row's id.
                total += cursor.getDouble(1);
                mStatement.bindLong(12, cursor.getInt(0));
                mStatement.bindDouble(6, total);
            }
            cursor.close();
            // Bound last, because the clearBindings call at the start of the entry removed it.
            mStatement.bindString(13, TYPE);
            mStatement.executeInsert();
            mDataCount++;
            // Progress is reported per entry, against total_data_count.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount,
                    "Downloading cumulative van transactions for deals");
        }
        jsonReader.endArray();
    }

    @Override
    public String getUrl() {
        // Also used as the base address for the following pages, with a page query appended.
        return "https://api.sync-portal.example/api/DownloadCumulativeVanTransactions/download";
    }

    @Override
    public String getName() {
        // Identifies this download by its sync data type.
        return SyncDataType.CUMULATIVE_VAN_TRANSACTIONS.toString();
    }
}
