/*
 * Downloads invoiced booking items page by page and accumulates them into
 * cumulative_transaction_items under the item type booking_order_item. The constructor builds
 * request parameters from preferences and from the longest cumulative period stored in the local
 * deals and discounts tables, then compiles one reusable insert statement.
 * onDownloadOrUploadComplete reads each page's envelope, passes download_data to parseData, and
 * requests further pages until the reported count is reached. parseData binds each record onto the
 * shared statement and merges it into a matching existing row by adding the quantities. A single
 * transaction covers all pages, and the statement is closed whenever processing stops, whether by
 * success, error flag, null stream or exception.
 */
package com.renbedor.android.downloads;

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
     * TYPE is written into item_type on every insert. It is also used to find rows to merge with
     * and to pick the rows to clear.
     */
    public static final String TYPE = "booking_order_item";
    /**
     * The fourteen placeholders are bound by position in parseData, from 1 for account_code to 14
     * for transaction_date. Position 12 (id) is bound only when an existing row is being merged.
     */
    private final static String INSERT_SQL = "INSERT OR REPLACE INTO cumulative_transaction_items"
            + "("
            + "account_code,"
            + "branch_code,"
            + "product_code,"
            + "uom,"
            + "price,"
            + "total,"
            + "month,"
            + "account_classification_id,"
            + "principal,"
            + "brand,"
            + "product_name,"
            + "id,"
            + "item_type,"
            + "transaction_date"
            + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";
    private static final String JSON_BOOKING_TRANSACTION = "ActualInvoice";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CLIENT_ACCOUNT                 = "ClientAccount";
    private static final String JSON_PRODUCT                        = "Product";
    private static final String JSON_BOOKING_ITEM                   = "ActualInvoiceItem";
    private static final String JSON_ACCOUNT_CODE                   = "client_account_code";
    private static final String JSON_ACCOUNT_CLASSIFICATION_ID      = "account_classification_id";
    private static final String JSON_BRANCH_CODE                    = "branch_code";
    private static final String JSON_PRODUCT_ITEM_CODE              = "product_code";
    private static final String JSON_UOM                            = "unit_of_measure";
    private static final String JSON_PRICE                          = "price";
    private static final String JSON_QUANTITY                       = "quantity";
    private final static String JSON_MONTH                          = "month";
    private final static String JSON_PRINCIPAL                      = "principal";
    private final static String JSON_BRAND                          = "brand";
    private final static String JSON_PRODUCT_NAME                   = "name";
    private final static String JSON_TRANSACTION_DATE               = "transaction_date";
    private SQLiteDatabase mDatabase;
    private Context mContext;
    private String mLastSyncDateTime;
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private boolean updatedLastSyncDateTime = false;
    private final SQLiteStatement mStatement;

    public CumulativeBookingTransactionsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String dateTime = getLastSyncTime(mContext);
        setSyncDate(dateTime);
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String username = AesHelper.decrypt(preferences.getString("username", null));
        String password = AesHelper.decrypt(preferences.getString("password", null));
        String company_id = preferences.getString("company_id", null);
        setParam("username", username);
        setParam("password", password);
        setParam("last_download_date_time", dateTime);
        setParam("company_id", company_id);
        // cumulative duration
        Cursor cursor = mDatabase.rawQuery(
                "SELECT MAX(max_duration) FROM ("
                + " SELECT MAX(cumulative_duration) AS max_duration "
                + " FROM "
                + "deals"
                + " UNION ALL "
                + " SELECT MAX(cumulative_months) AS max_duration "
                + " FROM "
                + "discounts"
                + ")",
                null);
        int maxDuration = 0;
        if(cursor.moveToNext()) {
            maxDuration = cursor.getInt(0);
        }
        cursor.close();
        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(maxDuration));
        // The statement is compiled once and reused for every record on every page, so it must
        // stay open until a terminal path closes it.
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadCumulativeTransactions/downloadInvoice_old";
    }

    @Override
    public String getName() {
        return SyncDataType.CUMULATIVE_BOOKING_TRANSACTIONS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // Without a body the download stops, rolling back any open transaction and releasing the
        // statement.
        if(stream == null) {
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            mStatement.close();
            return false;
        }
        // The transaction is opened only on the first response, so every page writes into the same
        // one.
        if(mCurrentPage == 1)
            mDatabase.beginTransaction();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();
            String errorMessage = "";
            while(reader.hasNext()) {
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    // An error flag aborts at once, rolling back every page written so far and
                    // closing the statement. The rest of the response is not read.
                    case JSON_HAS_ERROR:
                        if(reader.nextBoolean()) {
                            mDatabase.endTransaction();
                            mStatement.close();
                            return false;
                        }
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    // The message is kept only to detect the page-0 "data downloaded" case below.
                    case JSON_MESSAGE: errorMessage = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
            stream.close();
            // When the server reports page 0 with the message "data downloaded", every row of this
            // item type is deleted inside the open transaction. This runs after parseData, so rows
            // this response just wrote are removed too.
            if(mCurrentPage == 0 && errorMessage.equals("data downloaded"))
                mDatabase.delete("cumulative_transaction_items", "item_type=?", new String[]{TYPE});
            // compare the page just read, then move on to the next one
            if(mCurrentPage++ < mPageCount)
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            else {
                // The commit happens only after the last page, for example current_page 4 of
                // total_page 4, so all pages become visible together.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                mStatement.close();
                return true;
            }
        } catch (Exception e) {
            // Any parse or database failure rolls back the open transaction, closes the statement
            // and passes the exception message to setMessage.
            if(mDatabase.inTransaction()) mDatabase.endTransaction();
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        // These locals hold the fields needed for the merge lookup, while the statement keeps
        // every bound value.
        String accountCode, branchCode, productCode, uom, month, transactionDate;
        double price;
        double totalQuantity;
        while(reader.hasNext()) {
            // The server date is applied once, at the first record, so current_server_date must
            // precede download_data. An empty array leaves the date set in the constructor.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Values are reset for each record so that a field missing from this record does not
            // reuse the previous record's value in the lookup.
            accountCode = branchCode = productCode = uom = month = transactionDate = "";
            totalQuantity = 0;
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ACCOUNT_CLASSIFICATION_ID:
                        mStatement.bindLong(8, reader.nextInt());
                        break;
                    case JSON_ACCOUNT_CODE:
                        accountCode = reader.nextString();
                        mStatement.bindString(1, accountCode);
                        break;
                    case JSON_BRANCH_CODE:
                        branchCode = reader.nextString();
                        mStatement.bindString(2, branchCode);
                        break;
                    case JSON_PRODUCT_ITEM_CODE:
                        productCode = reader.nextString();
                        mStatement.bindString(3, productCode);
                        break;
                    case JSON_UOM:
                        uom = reader.nextString();
                        mStatement.bindString(4, uom);
                        break;
                    case JSON_PRICE:
                        price = reader.nextDouble();
                        mStatement.bindDouble(5, price);
                        break;
                    case JSON_QUANTITY:
                        totalQuantity = reader.nextDouble();
                        mStatement.bindDouble(6, totalQuantity);
                        break;
                    case JSON_MONTH:
                        month = reader.nextString();
                        mStatement.bindString(7, month);
                        break;
                    // Within a record, "name" is the product name and goes to column 11.
                    case JSON_PRODUCT_NAME:
                        mStatement.bindString(11, reader.nextString());
                        break;
                    case JSON_PRINCIPAL:
                        mStatement.bindString(9, reader.nextString());
                        break;
                    case JSON_BRAND:
                        mStatement.bindString(10, reader.nextString());
                        break;
                    case JSON_TRANSACTION_DATE:
                        transactionDate = reader.nextString();
                        mStatement.bindString(14, transactionDate);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // an existing row for the same key gets replaced with the summed quantity
            Cursor c = mDatabase.query("cumulative_transaction_items",
                    new String[]{"id", "total"},
                    "product_code=? AND " +
                            "uom=? AND " +
                            "branch_code=? AND " +
                            "account_code=? AND " +
                            "month=? AND " +
                            "item_type=? AND " +
                            "transaction_date=?",
                    new String[]{productCode, uom, branchCode, accountCode, month, TYPE, transactionDate},
                    null, null, null, null);
            // A match supplies the existing row's id, so INSERT OR REPLACE overwrites that row,
            // and the quantity becomes the sum: an existing total of 5 plus an incoming 3 binds 8.
            if(c.moveToFirst()) {
                mStatement.bindLong(12, c.getInt(0));
                mStatement.bindDouble(6, totalQuantity + c.getDouble(1));
            }
            if(c.moveToFirst()) {
                mStatement.bindLong(12, c.getInt(0));
                mStatement.bindDouble(6, totalQuantity + c.getDouble(1));
            }
            c.close();
            // Without a match, id stays unbound and is inserted as NULL.
            mStatement.bindString(13, TYPE);
            mStatement.executeInsert();
            // Clearing the bindings stops this record's values, such as a merged id, from carrying
            // into the next record, because unbound parameters are NULL.
            mStatement.clearBindings();
            mDataCount ++;
            // mDataCount is a field, so progress counts records across all pages against the
            // server's total_data_count.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading cumulative booking transactions for deals");
        }
        reader.endArray();
    }
}
