/*
 * Downloads applied-discount records page by page from a JSON endpoint and stores the van account
 * transactions and actual invoices found in each record in local SQLite tables, while subclasses
 * store the discount record itself. The constructor builds the request parameters from stored
 * credentials, the subclass's discount and transaction types and the largest cumulative_months in
 * the discounts table, then compiles two reusable insert statements. onDownloadOrUploadComplete
 * reads one page's envelope, hands its data array to parseData, and requests the next page until
 * the reported page count is reached. Paging and progress counters live in instance fields, so one
 * instance must handle every page of a run, in order.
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

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Subclasses supply the discount and transaction type sent to the server, the JSON key that names
 * their own record inside each data element, and the code that reads and stores that record.
 */
public abstract class DiscountsAppliedDownload extends SyncDownload {

    /**
     * Keys of the page envelope that wraps every response; any other top-level key is skipped.
     */
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_HAS_ERROR = "has_error";

    /**
     * Sent with the largest cumulative_months value found in the local discounts table.
     */
    private static final String PARAM_MAX_CUMULATIVE_DURATION = "max_month_range";

    private static final String PARAM_DISCOUNT_TYPE = "discount_type";
    private static final String PARAM_TRANSACTION_TYPE = "transaction_type";

    /**
     * mCurrentPage starts at 1 and is overwritten by each page's current_page, so the next request
     * follows the server's numbering; mDataCount keeps counting across pages for progress.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private Context mContext;

    /**
     * INSERT OR REPLACE makes a row that clashes with an existing unique or primary key replace
     * it, so downloading the same invoice again overwrites it instead of failing.
     */
    private static final String INSERT_SQL_ACTUAL_INVOICE = "INSERT OR REPLACE INTO actual_invoices(online_id,"
            + "system_invoice_number," + "invoice_number," + "invoice_date," + "client_account_code,"
            + "client_account_name," + "branch_code," + "branch_name," + "date_created,"
            + "sales_order_number) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * The 22 placeholders follow the column order, and parseData binds them by these positions;
     * the last two, uploaded and deleted, are set to 1 for each downloaded row.
     */
    private static final String INSERT_SQL_VAN_ACCOUNT_TRANSACTION = "INSERT OR REPLACE INTO van_account_transactions(online_id,"
            + "visit_id," + "username," + "warehouse_code," + "po_number," + "sales_invoice_number"
            + "," + "auto_generated_invoice," + "customer_name," + "customer_email," + "account_code"
            + "," + "branch_code," + "account_name," + "branch_name," + "transaction_date"
            + "," + "transaction_id," + "discount_value," + "collected," + "fully_paid"
            + "," + "has_return_from_trade," + "company_id," + "uploaded," + "deleted) "
            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,?, ?)";

    /**
     * Protected so subclasses can write their own applied-discount rows through the same
     * connection.
     */
    protected SQLiteDatabase mDatabase;
    private String username;

    /**
     * Compiled once per instance and reused for every record, with clearBindings before each one.
     */
    private final SQLiteStatement mStatementActualInvoice;
    private final SQLiteStatement mStatementVanAccountTransaction;

    public DiscountsAppliedDownload(Context context) {
        mContext = context;
        RenbedorDatabase mDatabaseHelper = RenbedorDatabase.getInstance(mContext);
        mDatabase = mDatabaseHelper.getWritableDatabase();

        SharedPreferences preferences = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);

        // Kept in a field because parseData compares it with the username of each downloaded
        // transaction.
        username = AesHelper.decrypt(preferences.getString("username", null));
        setParam("user_name", username);
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));

        setParam(PARAM_DISCOUNT_TYPE, getDiscountType());
        setParam(PARAM_TRANSACTION_TYPE, getTransactionType());

        // MAX over the whole table returns a single row, whose value is sent below as the
        // max_month_range parameter.
        int maxCumulDuration = 0;
        Cursor cursor = mDatabase.query("discounts", new String[] { "MAX(cumulative_months)" },
                null, null, null, null, null);
        if (cursor.moveToNext()) {
            maxCumulDuration = cursor.getInt(0);
        }
        cursor.close();
        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(maxCumulDuration));

        // sql
        mStatementActualInvoice = mDatabase.compileStatement(INSERT_SQL_ACTUAL_INVOICE);
        mStatementVanAccountTransaction = mDatabase
                .compileStatement(INSERT_SQL_VAN_ACCOUNT_TRANSACTION);
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadDiscountsApplied/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD.toString();
    }

    /**
     * Returns true when a page parsed without error; a null stream ends any open transaction
     * without marking it successful and reports failure.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        if (is == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        String value;
        boolean hasError = false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(is, "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // Once has_error is read as true, every remaining value is skipped, so a
                // download_data array that comes after it is never stored; keys read before it
                // have already been processed.
                if (hasError) {
                    jsonReader.skipValue();
                    continue;
                }
                value = jsonReader.nextName();
                // A JSON null is skipped before the typed reads below, which would throw on it, so
                // the matching field keeps its earlier value.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (value) {
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    // The first page to set the sync date wins; later pages only consume the value
                    // to keep the reader in step.
                    case JSON_SERVER_DATE:
                        // keep the sync date from the first page only
                        if (getSyncDate() == null) {
                            setSyncDate(jsonReader.nextString());
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case JSON_DATA:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            // Worked example: with total_page 3, page 1 gives 1 < 3, mCurrentPage becomes 2 and
            // page=2 is requested; on page 3, 3 < 3 is false and no request is made, though the
            // counter still increments.
            if (!hasError) {
                if (mCurrentPage++ < mPageCount) {
                    startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }
            }
        } catch (Exception e) {
            // rollback transaction
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Reached only without an exception, so the result depends solely on the server's
        // has_error flag.
        return !hasError;
    }

    /**
     * Each array element is an object whose keys may hold the subclass's record, a
     * VanAccountTransaction or an ActualInvoice; unknown keys are skipped, and one progress
     * broadcast is sent per element.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        String value;
        jsonReader.beginArray();

        while (jsonReader.hasNext()) {
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                value = jsonReader.nextName();

                // Checked first, so a subclass record key takes precedence over the two built-in
                // keys.
                if (value.equals(getDownloadDataName())) {
                    saveAppliedDiscountObject(jsonReader);
                } else if (value.equals("VanAccountTransaction")) {

                    jsonReader.beginObject();
                    // Holds this transaction's username for the ownership check after the loop; a
                    // null username is skipped above, so it then keeps its initial value.
                    String tempUsername = "";

                    // Clearing first means a field missing from this object is inserted as NULL
                    // instead of keeping the previous transaction's value.
                    mStatementVanAccountTransaction.clearBindings();
                    while (jsonReader.hasNext()) {
                        value = jsonReader.nextName();
                        if (jsonReader.peek() == JsonToken.NULL) {
                            jsonReader.skipValue();
                            continue;
                        }
                        switch (value) {
                            case "id":
                                // nextInt throws NumberFormatException for non-integer or
                                // out-of-range values, which aborts the page through the outer
                                // catch.
                                mStatementVanAccountTransaction.bindLong(1, jsonReader.nextInt());
                                break;
                            case "visit_number":
                                mStatementVanAccountTransaction.bindString(2,
                                        jsonReader.nextString());
                                break;
                            case "username":
                                tempUsername = jsonReader.nextString();
                                mStatementVanAccountTransaction.bindString(3, tempUsername);
                                break;
                            case "warehouse_code":
                                mStatementVanAccountTransaction.bindString(4,
                                        jsonReader.nextString());
                                break;
                            case "po_number":
                                mStatementVanAccountTransaction.bindString(5,
                                        jsonReader.nextString());
                                break;
                            case "sales_invoice_number":
                                mStatementVanAccountTransaction.bindString(6,
                                        jsonReader.nextString());
                                break;
                            case "auto_invoice_number":
                                mStatementVanAccountTransaction.bindString(7,
                                        jsonReader.nextString());
                                break;
                            case "customer_name":
                                mStatementVanAccountTransaction.bindString(8,
                                        jsonReader.nextString());
                                break;
                            case "customer_email":
                                mStatementVanAccountTransaction.bindString(9,
                                        jsonReader.nextString());
                                break;
                            case "account_code":
                                mStatementVanAccountTransaction.bindString(10,
                                        jsonReader.nextString());
                                break;
                            case "branch_code":
                                mStatementVanAccountTransaction.bindString(11,
                                        jsonReader.nextString());
                                break;
                            case "account_name":
                                mStatementVanAccountTransaction.bindString(12,
                                        jsonReader.nextString());
                                break;

                            case "branch_name":
                                mStatementVanAccountTransaction
                                        .bindString(13, jsonReader.nextString());
                                break;
                            case "transaction_date":
                                mStatementVanAccountTransaction.bindString(14,
                                        DateTimeUtils.removedTDateTime(jsonReader.nextString()));
                                break;
                            case "transaction_id":
                                mStatementVanAccountTransaction.bindString(15,
                                        jsonReader.nextString());
                                break;
                            case "discount_value":
                                mStatementVanAccountTransaction.bindDouble(16,
                                        jsonReader.nextDouble());
                                break;
                            case "collected":
                                // collected, fully_paid and has_return_from_trade are read as
                                // integers and stored as 0/1 style longs; a JSON boolean here
                                // would fail nextInt.
                                mStatementVanAccountTransaction.bindLong(17, jsonReader.nextInt());
                                break;
                            case "fully_paid":
                                mStatementVanAccountTransaction.bindLong(18, jsonReader.nextInt());
                                break;
                            case "has_return_from_trade":
                                mStatementVanAccountTransaction.bindLong(19, jsonReader.nextInt());
                                break;
                            case "company_id":
                                mStatementVanAccountTransaction.bindString(20,
                                        jsonReader.nextString());
                                break;
                            default:
                                jsonReader.skipValue();
                                break;
                        }
                        // Bound on every pass of the field loop with constant values, so they are
                        // set once the object has at least one field.
                        mStatementVanAccountTransaction.bindLong(21, 1); // transaction
                                                                         // uploaded
                        mStatementVanAccountTransaction.bindLong(22, 1); // deleted
                    }
                    // only store transactions of the logged-in user
                    if (username.equals(tempUsername)) {
                        // Transactions of other users are read fully but never inserted.
                        mStatementVanAccountTransaction.executeInsert();
                    }
                    jsonReader.endObject();
                } else if (value.equals("ActualInvoice")) {
                    jsonReader.beginObject();
                    // Unlike transactions, every ActualInvoice is inserted with no user filter,
                    // and missing fields become NULL after this clear.
                    mStatementActualInvoice.clearBindings();
                    while (jsonReader.hasNext()) {
                        value = jsonReader.nextName();
                        if (jsonReader.peek() == JsonToken.NULL) {
                            jsonReader.skipValue();
                            continue;
                        }
                        switch (value) {
                            case "id":
                                mStatementActualInvoice.bindLong(1, jsonReader.nextInt());
                                break;
                            case "system_invoice_number":
                                mStatementActualInvoice.bindString(2, jsonReader.nextString());
                                break;
                            case "invoice_number":
                                mStatementActualInvoice.bindString(3, jsonReader.nextString());
                                break;
                            case "invoice_date":
                                // invoice_date and created go through different DateTimeUtils
                                // helpers, so the two columns may be stored in different date
                                // formats.
                                mStatementActualInvoice.bindString(4,
                                        DateTimeUtils.removedTDateTimeGetYmd(jsonReader
                                                .nextString()));
                                break;
                            case "account_code":
                                mStatementActualInvoice.bindString(5, jsonReader.nextString());
                                break;
                            case "account_name":
                                mStatementActualInvoice.bindString(6, jsonReader.nextString());
                                break;
                            case "branch_code":
                                mStatementActualInvoice.bindString(7, jsonReader.nextString());
                                break;
                            case "branch_name":
                                mStatementActualInvoice.bindString(8, jsonReader.nextString());
                                break;
                            case "created":
                                mStatementActualInvoice.bindString(9,
                                        DateTimeUtils.removedTDateTime(jsonReader.nextString()));
                                break;
                            case "sales_order_number":
                                mStatementActualInvoice.bindString(10, jsonReader.nextString());
                                break;
                            default:
                                jsonReader.skipValue();
                                break;
                        }
                    }
                    // Executes after all fields of the invoice object are bound, so one row is
                    // written per ActualInvoice object.
                    mStatementActualInvoice.executeInsert();
                    jsonReader.endObject();
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            // Counts data elements across all pages against total_data_count; for example, with 50
            // elements per page the broadcast reports 100 of the total after page 2.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, getSyncMessage());
        }
        jsonReader.endArray();

    }

    /**
     * Package-private abstract hooks, so only subclasses in this package can implement them.
     */
    abstract String getSyncMessage();

    abstract String getDiscountType();

    abstract String getTransactionType();

    abstract String getAppliedDiscountTableName();

    abstract String getDownloadDataName();

    abstract String getColumnNameTransactionType();

    abstract String getColumnNameUploaded();

    /**
     * Must consume exactly the value under the getDownloadDataName key, leaving the reader at the
     * next name, or the enclosing object loop falls out of step and throws.
     */
    abstract void saveAppliedDiscountObject(JsonReader jsonReader) throws IOException;
}
