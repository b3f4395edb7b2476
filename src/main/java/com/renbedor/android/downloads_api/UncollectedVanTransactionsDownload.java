/*
 * Downloads the uncollected van-account transactions from a paged web endpoint and mirrors them
 * into local SQLite tables: the transactions themselves, their items, their collections, their
 * return-from-trade records with those records' products, and their deductions. The constructor
 * turns the stored credentials and the last sync time into request parameters. It also compiles
 * one reusable insert statement per table. Each page arrives in onDownloadOrUploadComplete, which
 * streams the JSON with JsonReader, hands the downloadData array to parseData and requests the
 * next page until total_page is reached. All pages share one database transaction, which opens on
 * page 1 and commits only after the last page parses without error.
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
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;
import com.renbedor.android.util.TransactionResetData;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import kotlin.Pair;

/**
 * A SyncDownload whose per-page callback parses the response and writes it straight to the
 * database. The state in the fields below carries paging and progress from one page's callback to
 * the next.
 */
public class UncollectedVanTransactionsDownload extends SyncDownload
{
    /**
     * Kept for the progress broadcasts sent from parseData.
     */
    private final Context mContext;

    /**
     * One compiled statement per target table, created once in the constructor and reused for
     * every row. Each row path calls clearBindings before binding, so a value from the previous
     * row cannot leak into the next.
     */
    private final SQLiteStatement mStatementVanAccountTransaction;
    private final SQLiteStatement mStatementVanAccountTransactionItem;
    private final SQLiteStatement mStatementVanAccountCollection;
    private final SQLiteStatement mStatementReturnFromTradeTransaction;
    private final SQLiteStatement mStatementReturnFromTradeTradeProduct;
    private final SQLiteStatement mStatementVanAccountTransactionDeduction;

    /**
     * Writable handle shared by the compiled statements and by the direct delete calls. Its single
     * transaction spans every page of one download.
     */
    private final SQLiteDatabase mDatabase;

    /**
     * Total number of pages, set from total_page. While mCurrentPage is still below it, another
     * page is requested.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first callback opens the database transaction. It is then overwritten by
     * current_page and incremented past the page just handled to form the next request, e.g.
     * current_page 2 of 3 gives a request for page 3.
     */
    private int mCurrentPage = 1;
    /**
     * Total transaction count reported by the server. It is the denominator of the progress
     * broadcast.
     */
    private int mTotalDataCount = 0;
    /**
     * Running count of transactions handled across all pages, cancelled ones included. It is the
     * numerator of the progress broadcast.
     */
    private int mDataCount = 0;

    /**
     * Server time from current_server_date. It becomes the new sync date once the first
     * transaction is parsed.
     */
    private String mLastSyncDateTime;
    /**
     * Guards the sync-date update so it happens once per instance, not once per transaction or
     * page.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Keys of one transaction object in downloadData. JSON_VAT_ID feeds the online_id column and
     * JSON_VAT_TRANSACTION_ID the transaction_id column. The transaction_id value is also the key
     * for deleting that transaction's child rows.
     */
    private static final String JSON_VAT_ID
            = "id";
    private static final String JSON_VAT_TRANSACTION_ID
            = "transaction_id";
    private static final String JSON_VAT_VISIT_NUMBER
            = "visit_number";
    private static final String JSON_VAT_USERNAME
            = "username";
    private static final String JSON_VAT_WAREHOUSE_CODE
            = "warehouse_code";
    private static final String JSON_VAT_PO_NUMBER
            = "po_number";
    private static final String JSON_VAT_SALES_INVOICE_NUMBER
            = "sales_invoice_number";
    private static final String JSON_VAT_AUTO_INVOICE_NUMBER
            = "auto_invoice_number";
    private static final String JSON_VAT_CUSTOMER_NAME
            = "customer_name";
    private static final String JSON_VAT_CUSTOMER_EMAIL
            = "customer_email";
    private static final String JSON_VAT_ACCOUNT_CODE
            = "account_code";
    private static final String JSON_VAT_BRANCH_CODE
            = "branch_code";
    private static final String JSON_VAT_ACCOUNT_NAME
            = "account_name";
    private static final String JSON_VAT_BRANCH_NAME
            = "branch_name";
    private static final String JSON_VAT_COMPANY_ID
            = "company_id";
    private static final String JSON_VAT_TRANSACTION_DATE
            = "transaction_date";
    private static final String JSON_VAT_DISCOUNT_VALUE
            = "discount_value";
    private static final String JSON_VAT_HAS_RETURN_FROM_TRADE
            = "has_return_from_trade";
    private static final String JSON_VAT_COLLECTED
            = "collected";
    private static final String JSON_VAT_FULLY_PAID
            = "fully_paid";
    private static final String JSON_VAT_COUNT_SHEET_NUMBER
            = "count_sheet_number";
    private static final String JSON_VAT_CANCELLED
            = "cancelled";
    private static final String JSON_VAT_CREDIT_STATUS
            = "credit_status";

    /**
     * Keys of one element of a transaction's items array, bound into INSERT_SQL_VAI.
     */
    private static final String JSON_VAI_VAN_ACCOUNT_TRANSACTION_ID
            = "van_account_transaction_id";
    private static final String JSON_VAI_TRANSACTION_ID
            = "transaction_id";
    private static final String JSON_VAI_AUTO_INVOICE
            = "auto_invoice";
    private static final String JSON_VAI_PRODUCT_CODE
            = "product_code";
    private static final String JSON_VAI_UOM
            = "uom";
    private static final String JSON_VAI_QUANTITY
            = "quantity";
    private static final String JSON_VAI_STOCK_AVAILABILITY
            = "stock_availability";
    private static final String JSON_VAI_STOCK_WEIGHT
            = "stock_weight";
    private static final String JSON_VAI_PRICE_WITH_TAX
            = "price_with_tax";
    private static final String JSON_VAI_PRICE_WITHOUT_TAX
            = "price_without_tax";
    private static final String JSON_VAI_CONVERSION_VALUE
            = "conversion_value";

    /**
     * Keys of one element of a transaction's collections array, bound into INSERT_SQL_VAC.
     */
    private static final String JSON_VAC_ID
            = "id";
    private static final String JSON_VAC_VAN_ACCOUNT_TRANSACTION_ID
            = "van_account_transaction_id";
    private static final String JSON_VAC_TRANSACTION_ID
            = "transaction_id";
    private static final String JSON_VAC_AUTO_OFFICIAL_RECEIPT
            = "auto_official_receipt";
    private static final String JSON_VAC_PAYMENT_TYPE
            = "payment_type";
    private static final String JSON_VAC_COLLECTED_AMOUNT
            = "collected_amount";
    private static final String JSON_VAC_DATE_COLLECTED
            = "date_collected";
    private static final String JSON_VAC_USER_ID
            = "user_id";

    /**
     * Keys of the single returnables object of a transaction, bound into INSERT_SQL_R.
     * device_auto_generated_id also links the return's products to it.
     */
    private static final String JSON_R_DEVICE_AUTO_GENERATED_ID
            = "device_auto_generated_id";
    private static final String JSON_R_ACCOUNT_CODE
            = "account_code";
    private static final String JSON_R_ACCOUNT_NAME
            = "account_name";
    private static final String JSON_R_BRANCH_CODE
            = "branch_code";
    private static final String JSON_R_BRANCH_NAME
            = "branch_name";
    private static final String JSON_R_TRANSACTION_DATE
            = "transaction_date";
    private static final String JSON_R_WAREHOUSE_NAME
            = "warehouse_name";
    private static final String JSON_R_WAREHOUSE_CODE
            = "warehouse_code";
    private static final String JSON_R_AUDIENCE_NAME
            = "audience_name";
    private static final String JSON_R_AUDIENCE_EMAIL
            = "audience_email";
    private static final String JSON_R_USER_ID
            = "user_id";
    private static final String JSON_R_COMPANY_ID
            = "company_id";
    private static final String JSON_R_HAS_CHANGE_PRODUCT
            = "has_change_product";
    private static final String JSON_R_PRODUCT_STATUS
            = "product_status";
    private static final String JSON_R_PRODUCT_OUT_DOC_NUM
            = "product_out_doc_num";
    private static final String JSON_R_RETURN_CONDITION
            = "return_condition";
    private static final String JSON_R_TRADE_PRODUCT_COUNT
            = "trade_product_count";
    private static final String JSON_R_TRADE_PRODUCT_TOTAL_VALUE
            = "trade_product_total_value";
    private static final String JSON_R_VAN_PRODUCT_COUNT
            = "van_product_count";
    private static final String JSON_R_VAN_PRODUCT_TOTAL_VALUE
            = "van_product_total_value";
    private static final String JSON_R_FROM_VAN_ACCOUNT_TRANSACTION
            = "from_van_account_transaction";
    /**
     * Although the JSON key names a transaction id, its value is bound to the
     * van_account_transaction_id column (parameter 22). That is the same column the
     * per-transaction delete in parseData filters on.
     */
    private static final String JSON_R_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID
            = "van_account_transaction_transaction_id";
    private static final String JSON_R_VAN_ACCOUNT_AUTO_GENERATED_INVOICE
            = "van_account_transaction_auto_generated_invoice";
    private static final String JSON_R_USER_NAME
            = "user_name";

    /**
     * Keys of one element of a returnable's return_items array, bound into INSERT_SQL_RI.
     */
    private static final String JSON_RI_RETURN_FROM_TRADE_TRANSACTION_ID
            = "return_from_trade_transaction_id";
    private static final String JSON_RI_TRADE_QUANTITY
            = "trade_quantity";
    private static final String JSON_RI_PRODUCT_ITEM_CODE
            = "product_item_code";
    private static final String JSON_RI_PRICE_WITH_TAX
            = "price_with_tax";
    private static final String JSON_RI_PRICE_WITHOUT_TAX
            = "price_without_tax";
    private static final String JSON_RI_UOM
            = "uom";
    private static final String JSON_RI_COMPANY_ID
            = "company_id";
    private static final String JSON_RI_RETURN_FROM_TRADE_AUTO_GENERATED_ID
            = "return_from_trade_auto_generated_id";

    /**
     * Keys of one element of a transaction's deductions array, bound into INSERT_SQL_DE.
     */
    private static final String JSON_DE_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID
            = "van_account_transaction_transaction_id";
    private static final String JSON_DE_VAN_ACCOUNT_TRANSACTION_PO_NUMBER
            = "van_account_transaction_po_number";
    private static final String JSON_DE_VAR_COLLECTION_UNIQUE_ID
            = "var_collection_unique_id";
    private static final String JSON_DE_VAR_OFFICIAL_RECEIPT_NUMBER
            = "var_official_receipt_number";
    private static final String JSON_DE_DEDUCTION_ID
            = "deduction_id";
    private static final String JSON_DE_DEDUCTION_TYPE
            = "deduction_type";
    private static final String JSON_DE_DOCUMENT_NAME
            = "document_name";
    private static final String JSON_DE_DOCUMENT_NUMBER
            = "document_number";
    private static final String JSON_DE_VALUE_APPLIED
            = "value_applied";
    private static final String JSON_DE_DOCUMENT_DATE
            = "document_date";
    /**
     * Carries the value stored in the date_created column of a deduction row.
     */
    private static final String JSON_TIMESTAMP
            = "timestamp";
    private static final String JSON_DE_COMPANY_ID
            = "company_id";
    /**
     * Same key string as JSON_RI_RETURN_FROM_TRADE_AUTO_GENERATED_ID, but read only inside
     * deduction objects. It fills parameter 14 there.
     */
    private static final String JSON_RETURN_FROM_TRADE_AUTO_GENERATED_ID
            = "return_from_trade_auto_generated_id";

    /**
     * Names of the nested arrays or object inside a transaction. Each one triggers a delete of
     * that transaction's existing child rows followed by a fresh insert.
     */
    private static final String JSON_ITEMS
            = "items";
    private static final String JSON_COLLECTIONS
            = "collections";
    private static final String JSON_RETURNABLES
            = "returnables";
    private static final String JSON_RETURNABLE_ITEMS
            = "return_items";
    private static final String JSON_DEDUCTIONS
            = "deductions";

    /**
     * Top-level keys of each page response. downloadData holds the transaction array; the others
     * drive paging, error handling and the new sync time.
     */
    private static final String JSON_DATA
            = "downloadData";
    private static final String JSON_HAS_ERROR
            = "has_error";
    private static final String JSON_TOTAL_PAGE
            = "total_page";
    private static final String JSON_CURRENT_PAGE
            = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT
            = "total_data_count";
    private static final String JSON_SERVER_DATE
            = "current_server_date";

    /**
     * Twenty-six columns and twenty-six placeholders, bound by position. For example, parameter 1
     * is online_id and 26 is credit_status. deleted (22), checked (24) and uploaded (25) never
     * come from the JSON; parseData sets them itself. A row that conflicts with an existing key
     * replaces that row instead of failing.
     */
    private static final String INSERT_SQL_VAT = "INSERT OR REPLACE INTO van_account_transactions" +
            "(" +
            "online_id," +
            "transaction_id," +
            "visit_id," +
            "username," +
            "warehouse_code," +
            "po_number," +
            "sales_invoice_number," +
            "auto_generated_invoice," +
            "customer_name," +
            "customer_email," +
            "account_code," +
            "branch_code," +
            "account_name," +
            "branch_name," +
            "company_id," +
            "transaction_date," +
            "discount_value," +
            "has_return_from_trade," +
            "collected," +
            "fully_paid," +
            "count_sheet_number," +
            "deleted," +
            "cancelled," +
            "checked," +
            "uploaded," +
            "credit_status" +
            ") VALUES (" +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "? )";

    /**
     * Eleven positional parameters, bound in saveVanItem in the same order as the column list.
     */
    private static final String INSERT_SQL_VAI = "INSERT OR REPLACE INTO van_account_transaction_items" +
            "(" +
            "van_account_transaction_online_id," +
            "transaction_id," +
            "auto_invoice_number," +
            "product_item_code," +
            "uom," +
            "quantity," +
            "stock_availability," +
            "stock_weight," +
            "price_with_tax," +
            "price_without_tax," +
            "conversion_value" +
            ") VALUES (" +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?" +
            " )";

    /**
     * Eight positional parameters, bound in saveVanCollection in the same order as the column
     * list.
     */
    private static final String INSERT_SQL_VAC = "INSERT OR REPLACE INTO van_account_collections" +
            "(" +
            "online_id," +
            "van_account_transaction_id," +
            "van_account_transaction_transaction_id," +
            "auto_official_receipt," +
            "payment_type," +
            "collected_amount," +
            "date_collected," +
            "user_id" +
            ") VALUES (" +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?" +
            " )";


    /**
     * Twenty-five positional parameters, bound in saveReturnableTransaction. The final one,
     * uploaded, is always set to 1 there.
     */
    private static final String INSERT_SQL_R = "INSERT OR REPLACE INTO return_from_trade_transactions" +
            "(" +
            "device_auto_generated_id," +
            "account_code," +
            "account_name," +
            "branch_code," +
            "branch_name," +
            "transaction_date," +
            "warehouse_name," +
            "warehouse_code," +
            "audience_name," +
            "audience_email," +
            "user_id," +
            "company_id," +
            "has_change_product," +
            "product_status," +
            "product_out_doc_num," +
            "return_condition," +
            "trade_product_count," +
            "trade_product_total_value," +
            "van_product_count," +
            "van_product_total_value," +
            "from_van_account_transaction," +
            "van_account_transaction_id," +
            "van_account_transaction_auto_generated_invoice," +
            "user_name," +
            "uploaded" +
            ") VALUES (" +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?" +
            ")";


    /**
     * Eight positional parameters. Parameter 8 links each product row to its returnable through
     * that returnable's device-generated id.
     */
    private static final String INSERT_SQL_RI = "INSERT OR REPLACE INTO return_from_trade_trade_products" +
            "(" +
            "return_from_trade_transaction_id," +
            "trade_quantity," +
            "product_item_code," +
            "price_with_tax," +
            "price_without_tax," +
            "uom," +
            "company_id," +
            "return_from_trade_auto_generated_id" +
            ") VALUES (" +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?" +
            ")";

    /**
     * Fourteen positional parameters, bound in saveDeductions. uploaded (13) is always 1;
     * return_from_trade_auto_generated_id is 14.
     */
    private static final String INSERT_SQL_DE = "INSERT OR REPLACE INTO van_account_transaction_deductions" +
            "(" +
            "van_account_transaction_transaction_id," +
            "van_account_transaction_po_number," +
            "var_collection_unique_id," +
            "var_official_receipt_number," +
            "deduction_id," +
            "deduction_type," +
            "document_name," +
            "document_number," +
            "value_applied," +
            "document_date," +
            "date_created," +
            "company_id," +
            "uploaded," +
            "return_from_trade_auto_generated_id" +
            ") VALUES (" +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?, " +
            "?" +
            ")";



    /**
     * Prepares the request parameters and compiles the insert statements. The statements must
     * exist before any response reaches onDownloadOrUploadComplete.
     */
    public UncollectedVanTransactionsDownload(Context context)
    {
        mContext = context;

        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        // The stored last sync time becomes the current sync date right away. It is replaced only
        // when a page actually contains transactions.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);

        // The Boolean half of the pair decides whether there is anything to download. The String
        // half is the time sent as last_download_date_time.
        Pair<Boolean, String> hasDataAndSyncPair = TransactionResetData.getSyncDateTime(context, lastSyncDateTime);


        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are kept encrypted in the "renbedor" preferences and decrypted
        // before being sent. company_id is read as stored.
        setParam("user_name", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", hasDataAndSyncPair.getSecond());

        // Records the flag that onDownloadOrUploadComplete reads on a null stream to tell a
        // deliberate skip from a failure.
        hasDataToDownload(hasDataAndSyncPair.getFirst());

        // Compiled once against the shared database so each row reuses the same prepared SQL.
        mStatementVanAccountTransaction = mDatabase.compileStatement(INSERT_SQL_VAT);
        mStatementVanAccountTransactionItem = mDatabase.compileStatement(INSERT_SQL_VAI);
        mStatementVanAccountCollection = mDatabase.compileStatement(INSERT_SQL_VAC);
        mStatementReturnFromTradeTransaction = mDatabase.compileStatement(INSERT_SQL_R);
        mStatementReturnFromTradeTradeProduct = mDatabase.compileStatement(INSERT_SQL_RI);
        mStatementVanAccountTransactionDeduction = mDatabase.compileStatement(INSERT_SQL_DE);
    }

    /**
     * Called once per page. A null stream either ends as a skip or as a failure, rolling back
     * anything written. Otherwise the page is parsed, and the method either requests the next page
     * or closes the transaction. It returns true only when the download is skipped or the last
     * page commits cleanly; after a mid-sequence page, it returns whatever the next page's request
     * returns.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream)
    {
        // A null stream after earlier pages leaves the transaction open without a success mark.
        // Ending it here discards every page written so far.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }}


        if (inputStream == null)
        {
            if (!hasDataToDownload())
            {   //skip data download because of ongoing EOD reset
                setMessage("SKIP Download, ongoing EOD reset");
                return true;
            }
            return false;
        }

        // The transaction is opened only on page 1. Later pages arrive with mCurrentPage above 1,
        // so they keep writing into the same transaction and nothing is committed until the final
        // page.
        if (mCurrentPage == 1)
        {
            mDatabase.beginTransaction();
        }

        boolean hasError = false;
        try
        {
            // Parses the body as UTF-8 in streaming fashion, so transactions are written while the
            // stream is still being read rather than after loading the whole body.
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            reader.beginObject();
            while (reader.hasNext())
            {
                // Once has_error has been read as true, every remaining top-level value is skipped
                // unread, so no further data is written for this page.
                if (hasError)
                {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();
                // A null top-level value is skipped, so a null downloadData or counter leaves the
                // earlier value in place.
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }

                switch (name)
                {
                    case JSON_DATA:
                        // Data is written as soon as this key is met. If has_error comes later and
                        // is true, those writes are discarded by the rollback below.
                        parseData(reader);
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's page number replaces the local counter. The increment below
                        // is based on what the server says it sent.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        // Must come before downloadData in the object. parseData copies whatever
                        // value has been read by the time it sees the first transaction.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            // The reader and the stream are closed before deciding about the next page, so each
            // page's connection is released before another is opened.
            reader.endObject();
            reader.close();
            inputStream.close();

            if (!hasError)
            {
                // Post-increment compares the page just handled with the total and then advances
                // the counter. For example, with current_page 1 and total_page 3, 1 < 3 holds and
                // page 2 is requested. On page 3, 3 < 3 fails and the transaction commits.
                if (mCurrentPage++ < mPageCount)
                {
                    // The next page's outcome becomes this call's return value, while the
                    // transaction stays open for that page.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }
                else
                {
                    // Reached only after the last page without error. It commits every page's
                    // inserts and deletes together.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }
            else
                mDatabase.endTransaction();
        }
        catch (Exception e)
        {
            // Any parse or SQL failure, such as a number too large for nextInt, also rolls back
            // the whole download. The exception message becomes the sync message.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // By this point the transaction has either been committed (true) or rolled back because of
        // has_error (false).
        return !hasError;
    }

    /**
     * Walks the downloadData array. For each transaction it binds the top-level fields into the
     * transaction statement, replaces the child rows through the save helpers and then inserts or
     * deletes the transaction. Child arrays are written while the parent statement is still only
     * partly bound, because the parent insert runs after the object closes.
     */
    private void parseData(JsonReader reader) throws Exception
    {
        reader.beginArray();
        while (reader.hasNext())
        {
            // Only runs when the array has at least one element. A page with no transactions
            // leaves the sync date from the constructor untouched.
            if (!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Cleared for each transaction, so a field this one omits is not the previous one's.
            mStatementVanAccountTransaction.clearBindings();
            // Holds the transaction_id value, not the po_number field. Every child delete and the
            // cancel delete use it as the key, so transaction_id must appear before the nested
            // arrays in the object.
            String poNumber = "";
            // Set once any cancelled flag is true. It decides between inserting the transaction
            // and deleting it after the object closes.
            boolean isCancelled = false;
            while (reader.hasNext())
            {
                String name = reader.nextName();
                // A null value leaves the column unbound, so it is stored as NULL.
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (name)
                {
                    case JSON_VAT_TRANSACTION_ID:
                        poNumber = reader.nextString();
                        mStatementVanAccountTransaction.bindString(2, poNumber);
                        break;
                    case JSON_VAT_ID:
                        mStatementVanAccountTransaction.bindLong(1, reader.nextInt());
                        break;
                    case JSON_VAT_VISIT_NUMBER:
                        mStatementVanAccountTransaction.bindString(3, reader.nextString());
                        break;
                    case JSON_VAT_USERNAME:
                        mStatementVanAccountTransaction.bindString(4, reader.nextString());
                        break;
                    case JSON_VAT_WAREHOUSE_CODE:
                        mStatementVanAccountTransaction.bindString(5, reader.nextString());
                        break;
                    case JSON_VAT_PO_NUMBER:
                        mStatementVanAccountTransaction.bindString(6, reader.nextString());
                        break;
                    case JSON_VAT_SALES_INVOICE_NUMBER:
                        mStatementVanAccountTransaction.bindString(7, reader.nextString());
                        break;
                    case JSON_VAT_AUTO_INVOICE_NUMBER:
                        mStatementVanAccountTransaction.bindString(8, reader.nextString());
                        break;
                    case JSON_VAT_CUSTOMER_NAME:
                        mStatementVanAccountTransaction.bindString(9, reader.nextString());
                        break;
                    case JSON_VAT_CUSTOMER_EMAIL:
                        mStatementVanAccountTransaction.bindString(10, reader.nextString());
                        break;
                    case JSON_VAT_ACCOUNT_CODE:
                        mStatementVanAccountTransaction.bindString(11, reader.nextString());
                        break;
                    case JSON_VAT_BRANCH_CODE:
                        mStatementVanAccountTransaction.bindString(12, reader.nextString());
                        break;
                    case JSON_VAT_ACCOUNT_NAME:
                        mStatementVanAccountTransaction.bindString(13, reader.nextString());
                        break;
                    case JSON_VAT_BRANCH_NAME:
                        mStatementVanAccountTransaction.bindString(14, reader.nextString());
                        break;
                    case JSON_VAT_COMPANY_ID:
                        mStatementVanAccountTransaction.bindString(15, reader.nextString());
                        break;
                    case JSON_VAT_TRANSACTION_DATE:
                        // The timestamp is normalised through DateTimeUtils before storage. The
                        // same conversion is applied to date_collected in collections.
                        mStatementVanAccountTransaction.bindString(16, DateTimeUtils.removedTDateTime(reader.nextString()));
                        break;
                    case JSON_VAT_DISCOUNT_VALUE:
                        mStatementVanAccountTransaction.bindDouble(17, reader.nextDouble());
                        break;
                    case JSON_VAT_HAS_RETURN_FROM_TRADE:
                        mStatementVanAccountTransaction.bindLong(18, reader.nextInt());
                        break;
                    case JSON_VAT_COLLECTED:
                        mStatementVanAccountTransaction.bindLong(19, reader.nextInt());
                        break;
                    case JSON_VAT_FULLY_PAID:
                        mStatementVanAccountTransaction.bindLong(20, reader.nextInt());
                        break;
                    case JSON_VAT_COUNT_SHEET_NUMBER:
                        mStatementVanAccountTransaction.bindString(21, reader.nextString());
                        break;
                    case JSON_VAT_CANCELLED:
                        boolean cancelled = reader.nextBoolean();
                        // Stored as 1 or 0 from a JSON boolean. The other flag columns are read
                        // with nextInt, so they expect numbers in the JSON.
                        mStatementVanAccountTransaction.bindLong(23, cancelled ? 1 : 0);
                        if (cancelled)
                        {
                            isCancelled = true;
                        }
                        break;
                    case JSON_VAT_CREDIT_STATUS:
                        mStatementVanAccountTransaction.bindString(26, reader.nextString());
                        break;
                    case JSON_ITEMS:
                    {
                        // Existing items for this transaction are removed before the new list is
                        // inserted, so items dropped on the server disappear locally. An empty
                        // array leaves the transaction with no items.
                        mDatabase.delete("van_account_transaction_items", "transaction_id=?", new String[]{poNumber});
                        saveVanItem(reader);
                    }
                        break;
                    case JSON_COLLECTIONS:
                    {
                        // Collections are replaced the same way, keyed on the transaction's
                        // transaction_id column.
                        mDatabase.delete("van_account_collections", "van_account_transaction_transaction_id=?", new String[]{poNumber});
                        saveVanCollection(reader);
                    }
                        break;
                    case JSON_RETURNABLES:
                    {
                        // Only one returnable object is read per transaction. Return records
                        // linked to this transaction are cleared before it is inserted.
                        mDatabase.delete("return_from_trade_transactions", "van_account_transaction_id=?", new String[] {poNumber});
                        saveReturnableTransaction(reader);
                    }
                        break;
                    case JSON_DEDUCTIONS:
                    {
                        // Deductions are replaced by the same delete-then-insert pattern.
                        mDatabase.delete("van_account_transaction_deductions", "van_account_transaction_transaction_id=?", new String[]{poNumber});
                        saveDeductions(reader);
                    }
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // Fields never sent stay unbound and are stored as NULL. For a transaction that is not
            // cancelled, deleted, checked and uploaded are each forced to 1 before the insert.
            if (!isCancelled)
            {
                mStatementVanAccountTransaction.bindLong(22, 1);
                mStatementVanAccountTransaction.bindLong(24, 1);
                mStatementVanAccountTransaction.bindLong(25, 1);

                mStatementVanAccountTransaction.executeInsert();
            }
            else
            { //delete transaction and transaction items
                // A cancelled transaction is never inserted. Instead its existing row and items
                // are removed locally. Collections, returnables and deductions rewritten above for
                // it remain as written.
                mDatabase.delete("van_account_transactions", "transaction_id=?", new String[]{poNumber});
                mDatabase.delete("van_account_transaction_items", "transaction_id=?", new String[]{poNumber});
            }

            // Sent once per transaction. For example, the 40th transaction of 250 reports 40 of
            // 250, and the count keeps growing across pages.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading uncollected van transactions");
        }
        reader.endArray();
    }

    /**
     * Inserts one item row per element of the items array. Each element starts from cleared
     * bindings, so a key missing from one item is stored as NULL rather than copied from the
     * previous item.
     */
    private void saveVanItem(JsonReader reader) throws Exception
    {
        reader.beginArray();
        while (reader.hasNext())
        {
            reader.beginObject();
            mStatementVanAccountTransactionItem.clearBindings();
            while (reader.hasNext())
            {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (name)
                {
                    case JSON_VAI_VAN_ACCOUNT_TRANSACTION_ID:
                        // Read with nextInt, so the id must fit in a Java int or parsing fails and
                        // the download rolls back.
                        mStatementVanAccountTransactionItem.bindLong(1, reader.nextInt());
                        break;
                    case JSON_VAI_TRANSACTION_ID:
                        mStatementVanAccountTransactionItem.bindString(2, reader.nextString());
                        break;
                    case JSON_VAI_AUTO_INVOICE:
                        mStatementVanAccountTransactionItem.bindString(3, reader.nextString());
                        break;
                    case JSON_VAI_PRODUCT_CODE:
                        mStatementVanAccountTransactionItem.bindString(4, reader.nextString());
                        break;
                    case JSON_VAI_UOM:
                        mStatementVanAccountTransactionItem.bindString(5, reader.nextString());
                        break;
                    case JSON_VAI_QUANTITY:
                        mStatementVanAccountTransactionItem.bindDouble(6, reader.nextDouble());
                        break;
                    case JSON_VAI_STOCK_AVAILABILITY:
                        // Stock availability and weight are stored as strings, unlike the quantity
                        // and price fields, which are bound as doubles.
                        mStatementVanAccountTransactionItem.bindString(7, reader.nextString());
                        break;
                    case JSON_VAI_STOCK_WEIGHT:
                        mStatementVanAccountTransactionItem.bindString(8, reader.nextString());
                        break;
                    case JSON_VAI_PRICE_WITH_TAX:
                        mStatementVanAccountTransactionItem.bindDouble(9, reader.nextDouble());
                        break;
                    case JSON_VAI_PRICE_WITHOUT_TAX:
                        mStatementVanAccountTransactionItem.bindDouble(10, reader.nextDouble());
                        break;
                    case JSON_VAI_CONVERSION_VALUE:
                        mStatementVanAccountTransactionItem.bindDouble(11, reader.nextDouble());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            mStatementVanAccountTransactionItem.executeInsert();
        }
        reader.endArray();
    }

    /**
     * Inserts one collection row per element of the collections array, with the same per-element
     * clearing and null skipping as saveVanItem.
     */
    private void saveVanCollection(JsonReader reader) throws Exception
    {
        reader.beginArray();
        while (reader.hasNext())
        {
            reader.beginObject();
            mStatementVanAccountCollection.clearBindings();
            while (reader.hasNext())
            {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (name)
                {
                    case JSON_VAC_ID:
                        mStatementVanAccountCollection.bindLong(1, reader.nextInt());
                        break;
                    case JSON_VAC_VAN_ACCOUNT_TRANSACTION_ID:
                        mStatementVanAccountCollection.bindLong(2, reader.nextInt());
                        break;
                    case JSON_VAC_TRANSACTION_ID:
                        mStatementVanAccountCollection.bindString(3, reader.nextString());
                        break;
                    case JSON_VAC_AUTO_OFFICIAL_RECEIPT:
                        mStatementVanAccountCollection.bindString(4, reader.nextString());
                        break;
                    case JSON_VAC_PAYMENT_TYPE:
                        mStatementVanAccountCollection.bindString(5, reader.nextString());
                        break;
                    case JSON_VAC_COLLECTED_AMOUNT:
                        mStatementVanAccountCollection.bindDouble(6, reader.nextDouble());
                        break;
                    case JSON_VAC_DATE_COLLECTED:
                        mStatementVanAccountCollection.bindString(7, DateTimeUtils.removedTDateTime(reader.nextString()));
                        break;
                    case JSON_VAC_USER_ID:
                        mStatementVanAccountCollection.bindLong(8, reader.nextInt());
                        break;
                    default:
                        reader.skipValue();
                        break;

                }
            }
            reader.endObject();
            mStatementVanAccountCollection.executeInsert();
        }
        reader.endArray();
    }

    /**
     * Reads the single returnables object, first writing its products through saveReturnableItems,
     * then inserting the return record itself once the object has closed.
     */
    private void saveReturnableTransaction(JsonReader reader) throws Exception
    {
        reader.beginObject();
        mStatementReturnFromTradeTransaction.clearBindings();

        // Stays empty until device_auto_generated_id is read. That key must precede return_items,
        // or the products are linked to an empty id.
        String uniqueID = "";
        while (reader.hasNext())
        {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL)
            {
                reader.skipValue();
                continue;
            }
            switch (name)
            {
                case JSON_R_DEVICE_AUTO_GENERATED_ID:
                    uniqueID = reader.nextString();
                    mStatementReturnFromTradeTransaction.bindString(1, uniqueID);
                    break;
                case JSON_R_ACCOUNT_CODE:
                    mStatementReturnFromTradeTransaction.bindString(2, reader.nextString());
                    break;
                case JSON_R_ACCOUNT_NAME:
                    mStatementReturnFromTradeTransaction.bindString(3, reader.nextString());
                    break;
                case JSON_R_BRANCH_CODE:
                    mStatementReturnFromTradeTransaction.bindString(4, reader.nextString());
                    break;
                case JSON_R_BRANCH_NAME:
                    mStatementReturnFromTradeTransaction.bindString(5, reader.nextString());
                    break;
                case JSON_R_TRANSACTION_DATE:
                    mStatementReturnFromTradeTransaction.bindString(6, reader.nextString());
                    break;
                case JSON_R_WAREHOUSE_NAME:
                    mStatementReturnFromTradeTransaction.bindString(7, reader.nextString());
                    break;
                case JSON_R_WAREHOUSE_CODE:
                    mStatementReturnFromTradeTransaction.bindString(8, reader.nextString());
                    break;
                case JSON_R_AUDIENCE_NAME:
                    mStatementReturnFromTradeTransaction.bindString(9, reader.nextString());
                    break;
                case JSON_R_AUDIENCE_EMAIL:
                    mStatementReturnFromTradeTransaction.bindString(10, reader.nextString());
                    break;
                case JSON_R_USER_ID:
                    mStatementReturnFromTradeTransaction.bindLong(11, reader.nextInt());
                    break;
                case JSON_R_COMPANY_ID:
                    mStatementReturnFromTradeTransaction.bindString(12, reader.nextString());
                    break;
                case JSON_R_HAS_CHANGE_PRODUCT:
                    mStatementReturnFromTradeTransaction.bindLong(13, reader.nextInt());
                    break;
                case JSON_R_PRODUCT_STATUS:
                    mStatementReturnFromTradeTransaction.bindLong(14, reader.nextInt());
                    break;
                case JSON_R_PRODUCT_OUT_DOC_NUM:
                    mStatementReturnFromTradeTransaction.bindString(15, reader.nextString());
                    break;
                case JSON_R_RETURN_CONDITION:
                    mStatementReturnFromTradeTransaction.bindLong(16, reader.nextInt());
                    break;
                case JSON_R_TRADE_PRODUCT_COUNT:
                    mStatementReturnFromTradeTransaction.bindLong(17, reader.nextInt());
                    break;
                case JSON_R_TRADE_PRODUCT_TOTAL_VALUE:
                    mStatementReturnFromTradeTransaction.bindDouble(18, reader.nextDouble());
                    break;
                case JSON_R_VAN_PRODUCT_COUNT:
                    mStatementReturnFromTradeTransaction.bindLong(19, reader.nextInt());
                    break;
                case JSON_R_VAN_PRODUCT_TOTAL_VALUE:
                    mStatementReturnFromTradeTransaction.bindDouble(20, reader.nextDouble());
                    break;
                case JSON_R_FROM_VAN_ACCOUNT_TRANSACTION:
                    mStatementReturnFromTradeTransaction.bindLong(21, reader.nextInt());
                    break;
                case JSON_R_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID:
                    mStatementReturnFromTradeTransaction.bindString(22, reader.nextString());
                    break;
                case JSON_R_VAN_ACCOUNT_AUTO_GENERATED_INVOICE:
                    mStatementReturnFromTradeTransaction.bindString(23, reader.nextString());
                    break;
                case JSON_R_USER_NAME:
                    mStatementReturnFromTradeTransaction.bindString(24, reader.nextString());
                    break;
                case JSON_RETURNABLE_ITEMS:
                {
                    // The products are stored before the parent return row is inserted. Both
                    // writes sit in the same database transaction, so either both survive the
                    // final commit or neither does.
                    saveReturnableItems(reader, uniqueID);
                }
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        // Marks every downloaded return as already uploaded, regardless of the JSON.
        mStatementReturnFromTradeTransaction.bindLong(25, 1);
        mStatementReturnFromTradeTransaction.executeInsert();
    }

    /**
     * Replaces every product of one returnable. It deletes the products with the given id, then
     * inserts each element of return_items with that id in parameter 8.
     */
    private void saveReturnableItems(JsonReader reader, String uniqueID) throws Exception
    {
        // The delete runs before the array is read, so an empty return_items array leaves the
        // returnable with no products.
        mDatabase.delete("return_from_trade_trade_products", "return_from_trade_auto_generated_id=?", new String[] {uniqueID});
        reader.beginArray();
        while (reader.hasNext())
        {
            reader.beginObject();
            mStatementReturnFromTradeTradeProduct.clearBindings();
            while (reader.hasNext())
            {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (name)
                {
                    case JSON_RI_RETURN_FROM_TRADE_TRANSACTION_ID:
                        mStatementReturnFromTradeTradeProduct.bindLong(1, reader.nextInt());
                        break;
                    case JSON_RI_TRADE_QUANTITY:
                        mStatementReturnFromTradeTradeProduct.bindDouble(2, reader.nextDouble());
                        break;
                    case JSON_RI_PRODUCT_ITEM_CODE:
                        mStatementReturnFromTradeTradeProduct.bindString(3, reader.nextString());
                        break;
                    case JSON_RI_PRICE_WITH_TAX:
                        mStatementReturnFromTradeTradeProduct.bindDouble(4, reader.nextDouble());
                        break;
                    case JSON_RI_PRICE_WITHOUT_TAX:
                        mStatementReturnFromTradeTradeProduct.bindDouble(5, reader.nextDouble());
                        break;
                    case JSON_RI_UOM:
                        mStatementReturnFromTradeTradeProduct.bindString(6, reader.nextString());
                        break;
                    case JSON_RI_COMPANY_ID:
                        mStatementReturnFromTradeTradeProduct.bindString(7, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            // Bound after the field loop, so the linking id always comes from the parent and never
            // from the element's own fields.
            mStatementReturnFromTradeTradeProduct.bindString(8, uniqueID);
            mStatementReturnFromTradeTradeProduct.executeInsert();
            reader.endObject();
        }
        reader.endArray();

    }

    /**
     * Inserts one deduction row per element of the deductions array. Parameter 13 is set to 1 for
     * every row, and any column without a matching key stays NULL.
     */
    private void saveDeductions(JsonReader reader) throws Exception
    {
        reader.beginArray();
        while (reader.hasNext())
        {
            reader.beginObject();
            mStatementVanAccountTransactionDeduction.clearBindings();
            while(reader.hasNext())
            {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (name)
                {
                    case JSON_DE_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID:
                        mStatementVanAccountTransactionDeduction.bindString(1, reader.nextString());
                        break;
                    case JSON_DE_VAN_ACCOUNT_TRANSACTION_PO_NUMBER:
                        mStatementVanAccountTransactionDeduction.bindString(2, reader.nextString());
                        break;
                    case JSON_DE_VAR_COLLECTION_UNIQUE_ID:
                        mStatementVanAccountTransactionDeduction.bindString(3, reader.nextString());
                        break;
                    case JSON_DE_VAR_OFFICIAL_RECEIPT_NUMBER:
                        mStatementVanAccountTransactionDeduction.bindString(4, reader.nextString());
                        break;
                    case JSON_DE_DEDUCTION_ID:
                        mStatementVanAccountTransactionDeduction.bindString(5, reader.nextString());
                        break;
                    case JSON_DE_DEDUCTION_TYPE:
                        mStatementVanAccountTransactionDeduction.bindString(6, reader.nextString());
                        break;
                    case JSON_DE_DOCUMENT_NAME:
                        mStatementVanAccountTransactionDeduction.bindString(7, reader.nextString());
                        break;
                    case JSON_DE_DOCUMENT_NUMBER:
                        mStatementVanAccountTransactionDeduction.bindString(8, reader.nextString());
                        break;
                    case JSON_DE_VALUE_APPLIED:
                        mStatementVanAccountTransactionDeduction.bindDouble(9, reader.nextDouble());
                        break;
                    case JSON_DE_DOCUMENT_DATE:
                        mStatementVanAccountTransactionDeduction.bindString(10, reader.nextString());
                        break;
                    case JSON_TIMESTAMP:
                        // The deduction's timestamp key is stored in the date_created column
                        // (parameter 11).
                        mStatementVanAccountTransactionDeduction.bindString(11, reader.nextString());
                        break;
                    case JSON_DE_COMPANY_ID:
                        mStatementVanAccountTransactionDeduction.bindString(12, reader.nextString());
                        break;
                    case JSON_RETURN_FROM_TRADE_AUTO_GENERATED_ID:
                        mStatementVanAccountTransactionDeduction.bindString(14, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // Bound after the fields so no JSON key can override it. Every downloaded deduction is
            // stored as already uploaded.
            mStatementVanAccountTransactionDeduction.bindLong(13, 1);
            mStatementVanAccountTransactionDeduction.executeInsert();
        }
        reader.endArray();
    }


    /**
     * The endpoint for page 1. Later pages are requested by appending a page query parameter to
     * this value.
     */
    @Override
    public String getUrl()
    {
        return "https://api.vansync.example/api/DownloadVanAccountUncollectedTransactions/download";
    }

    /**
     * Identifies this download by its SyncDataType entry name.
     */
    @Override
    public String getName()
    {
        return SyncDataType.VAN_ACCOUNT_UNCOLLECTED_TRANSACTIONS.toString();
    }
}
