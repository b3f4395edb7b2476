/*
 * Downloads cumulative booking transaction items one page at a time and stores them in the local
 * cumulative_transaction_items table under item_type "booking_order_item". The constructor sends
 * the stored credentials, company id, last sync time and the largest cumulative duration found in
 * deals and discounts, then compiles one insert statement that is reused for every row.
 * onDownloadOrUploadComplete reads each response's header fields and passes the data array to
 * parseData, which passes each entry's items array to parseItems. An item that matches a stored
 * row on product, uom, branch, account and month has its quantity added to that row's total. All
 * pages share one database transaction, which is committed after the last page and ended without
 * commit on a null stream, an error flag or an exception.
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
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class CumulativeBookingTransactionsDownload extends SyncDownload {
    /**
     * The id column (position 12) is bound only when a matching row already exists, so REPLACE
     * overwrites that row; otherwise it stays unbound and is written as null.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO cumulative_transaction_items(" +
            "account_code,branch_code,product_code,uom,price,total,month," +
            "account_classification_id,principal,brand,product_name,id,item_type) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Keys read from the top level of each response.
     */
    private static final String JSON_DATA = "data";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_ITEMS = "items";
    /**
     * Keys read from each object in an entry's items array.
     */
    private static final String JSON_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    private static final String JSON_PRINCIPAL = "principal";
    private static final String JSON_BRAND = "brand";
    private static final String JSON_PRODUCT_NAME = "name";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_MONTH = "month";
    private static final String JSON_PRODUCT_ITEM_CODE = "product_code";
    private static final String JSON_QUANTITY = "quantity";
    private static final String JSON_PRICE = "price";
    private static final String JSON_UOM = "unit_of_measure";
    private static final String JSON_PRODUCT = "Product";
    private static final String JSON_CLIENT_ACCOUNT = "ClientAccount";
    private static final String JSON_BOOKING_TRANSACTION = "ActualInvoice";
    private static final String JSON_BOOKING_ITEM = "ActualInvoiceItem";
    /**
     * Request parameter that carries the largest cumulative duration worked out in the
     * constructor.
     */
    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";
    /**
     * Written as item_type on every row, and used to scope the delete in clearStoredItems and the
     * lookup in parseItems.
     */
    public static final String TYPE = "booking_order_item";

    /**
     * Taken from total_page; the next page is requested while the current page number is below
     * this.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1, is overwritten by current_page in each response, and is then incremented to
     * name the next page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * mDataCount counts data entries and mItemCount counts items, both across all pages of one
     * download.
     */
    private int mDataCount= 0;
    private int mItemCount= 0;

    /**
     * Compiled once and shared by every insert on every page; bindings are cleared after each row.
     */
    private final SQLiteStatement mStatement;
    private SQLiteDatabase mDatabase;
    /**
     * Holds current_server_date until parseData or parseItems applies it with setSyncDate.
     */
    private String mLastSyncDateTime;
    private Context mContext;

    /**
     * Makes setSyncDate run at most once per instance, and only when at least one entry arrives,
     * so an empty data array keeps the sync date set in the constructor.
     */
    private boolean updatedLastSyncDateTime = false;

    public CumulativeBookingTransactionsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // The same stored value becomes both the starting sync date and the
        // last_download_date_time parameter.
        String lastDownloadDateTime = getLastSyncTime(mContext);
        setSyncDate(lastDownloadDateTime);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Credentials are stored encrypted and are decrypted before being sent; company_id is sent
        // as stored.
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("last_download_date_time", lastDownloadDateTime);
        setParam("company_id", prefs.getString("company_id", null));

        // The outer MAX picks the larger of the two table maximums; for example, deals at 6 and
        // discounts at 3 give 6.
        Cursor cursor = mDatabase.rawQuery(
                "SELECT MAX(max_duration) FROM ( SELECT MAX(cumulative_duration) AS max_duration " +
                        " FROM deals UNION ALL " +
                        " SELECT MAX(cumulative_months) AS max_duration " +
                        " FROM discounts)", null);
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

    /**
     * Runs once per page; a later page re-enters this method through startDownloadOrUpload while
     * the transaction is still open.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends any open transaction without marking it successful, which discards
        // rows from earlier pages.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }
        // Only the first response opens the transaction; later pages join the one already open.
        if (!mDatabase.inTransaction()) {
            mDatabase.beginTransaction();
        }

        JsonReader reader;
        // Starts empty so clearStoredItems can compare it even when the response has no message.
        String message = "";
        // Records whether "data" appeared, so the stored rows are cleared once per page either
        // way.
        boolean dataRead = false;
        try {
            reader = new JsonReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Null values are skipped so that nextString or nextInt is never called on a null
                // token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else switch (name) {
                    case JSON_HAS_ERROR:
                        // An error flag ends the transaction without commit, so rows from this and
                        // earlier pages are rolled back.
                        if (reader.nextBoolean()) {
                            mDatabase.endTransaction();
                            mStatement.close();
                            return false;
                        }
                        continue;
                    case JSON_MESSAGE:
                        message = reader.nextString();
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
                    // Kept here and applied later, before the first entry is stored.
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        continue;
                    case JSON_DATA:
                        // Clears the stored rows of this type before the page's items are
                        // inserted. Relies on current_page and message appearing before "data".
                        clearStoredItems(message);
                        dataRead = true;
                        parseData(reader);
                        continue;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();
            // A page with no data array still clears the stored rows, as before.
            if (!dataRead) {
                clearStoredItems(message);
            }
            // Compares the old page number and then increments it: current_page 2 and total_page 3
            // gives 2 < 3, so page 3 is requested; on page 3, 3 < 3 fails and the transaction
            // commits.
            if (mCurrentPage++ < mPageCount) {
                // The transaction and statement stay open for the next call, and that request's
                // start result becomes this call's result.
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                mStatement.close();
            }
            return true;

        } catch (Exception e) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            setMessage(e.getMessage());
            e.getMessage();
            return false;
        }
    }

    /**
     * Removes every stored row of this type when the server marks the response as page 0 with
     * message "data downloaded".
     */
    private void clearStoredItems(String message) {
        // mCurrentPage is the value read from this response's current_page, or the value left by
        // the previous page if the key is absent.
        if (mCurrentPage == 0 && message.equals("data downloaded")) {
            // Runs inside the download transaction, so a later failure also undoes this delete.
            mDatabase.delete("cumulative_transaction_items", "item_type=?", new String[]{TYPE});
        }
    }

    /**
     * account_code, branch_code and month must come before items in each entry, because parseItems
     * receives only the values read so far; any that come later are passed as empty strings.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // The server date is applied just before the first entry is handled.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jsonReader.beginObject();
            String branchCode = "";
            String accountCode = "";
            String month = "";
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else switch (name) {
                    case JSON_BRANCH_CODE:
                        branchCode = jsonReader.nextString();
                        continue;
                    case JSON_ACCOUNT_CODE:
                        accountCode = jsonReader.nextString();
                        continue;
                    case JSON_MONTH:
                        month = jsonReader.nextString();
                        continue;
                    case JSON_ITEMS:
                        parseItems(jsonReader, accountCode, branchCode, month);
                        continue;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // Progress is reported per entry, against total_data_count from the header.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading cumulative booking transactions for deals");
        }
        jsonReader.endArray();
    }

    /**
     * Each item field is bound straight into the shared statement as it is read; fields the item
     * lacks stay null because bindings were cleared after the previous insert.
     */
    private void parseItems(JsonReader jsonReader, String accountCode, String branchCode, String month) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            // Starts as the item's quantity and becomes the running total if a matching row
            // exists.
            double total = 0;
            String productCode = "";
            String uom = "";
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else switch (name) {
                    case JSON_PRODUCT_ITEM_CODE:
                        productCode = jsonReader.nextString();
                        mStatement.bindString(3, productCode);
                        continue;
                    case JSON_UOM:
                        uom = jsonReader.nextString();
                        mStatement.bindString(4, uom);
                        continue;
                    case JSON_PRINCIPAL:
                        mStatement.bindString(9, jsonReader.nextString());
                        continue;
                    case JSON_BRAND:
                        mStatement.bindString(10, jsonReader.nextString());
                        continue;
                    case JSON_PRODUCT_NAME:
                        mStatement.bindString(11, jsonReader.nextString());
                        continue;
                    case JSON_ACCOUNT_CLASSIFICATION_ID:
                        // Read as an int and bound as a long.
                        mStatement.bindLong(8, jsonReader.nextInt());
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
            // Looks for a stored booking row with the same product, uom, branch, account and
            // month, which may come from earlier in this download or from an earlier one.
            Cursor cursor = mDatabase.query("cumulative_transaction_items", new String[]{"id", "total"},
                    "product_code=? AND uom=? AND branch_code=? AND account_code=? AND month=? AND item_type=?",
                    new String[]{productCode, uom, branchCode, accountCode, month, TYPE}, null, null, null, null);
            // Only the first match is used: with a stored total of 5 and an item quantity of 3,
            // the row is rewritten under the same id with total 8.
            if (cursor.moveToFirst()) {
                total += cursor.getDouble(1);
                mStatement.bindLong(12, cursor.getInt(0));
                mStatement.bindDouble(6, total);
            }
            cursor.close();
            // These come from the parent entry and are bound after the item is read, because
            // clearBindings removed them after the previous insert.
            mStatement.bindString(1, accountCode);
            mStatement.bindString(2, branchCode);
            mStatement.bindString(7, month);
            mStatement.bindString(13, TYPE);
            mStatement.executeInsert();
            // Stops the next item from inheriting this item's id or optional fields.
            mStatement.clearBindings();
            mItemCount++;
            // Progress stays counted in entries; the running item count is appended to the label.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading cumulative booking transactions for deals" + mItemCount);
        }
        jsonReader.endArray();
    }

    /**
     * Also used as the base address for the following pages, with a page query appended.
     */
    @Override
    public String getUrl() {
        return "https://api.sync-portal.example/api/DownloadCumulativeTransactions/downloadInvoice_v2";
    }

    @Override
    public String getName() {
        // Identifies this download by its sync data type.
        return SyncDataType.CUMULATIVE_BOOKING_TRANSACTIONS.toString();
    }
}
