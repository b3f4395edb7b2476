/*
 * Streams a paged JSON download of van account transactions into local SQLite tables. Along with
 * each transaction it stores the transaction's items, collections, return-from-trade record with
 * its products, and deductions. The constructor turns stored credentials, the company id and the
 * last sync time into request parameters, and compiles one reusable INSERT OR REPLACE statement
 * per table. Each page response arrives in onDownloadOrUploadComplete, which reads the envelope
 * and hands the downloadData array to parseData; parseData binds each transaction, refills its
 * child tables through the save methods, then inserts the transaction row. One database
 * transaction spans all pages: it opens on page 1, commits after the last page, and is ended
 * without commit on an error flag, a null stream or an exception while reading.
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
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Request parameters, the sync date, the message, progress broadcasts and the request call all
 * come from SyncDownload; getUrl, getName and the completion callback are the three methods
 * overridden here.
 */
public class UncollectedVanTransactionsDownload extends SyncDownload {

    /**
     * Positions 1 to 21 are bound from JSON fields, while positions 22 to 25 (deleted, cancelled,
     * checked, uploaded) are set by code after the object is read; no JSON key maps to them.
     */
    private static final String INSERT_SQL_VAT =
            "INSERT OR REPLACE INTO van_account_transactions(online_id,transaction_id,visit_id,user_id,warehouse_code,po_number,sales_invoice_number,auto_generated_invoice,customer_name,customer_email,account_code,branch_code,account_name,branch_name,company_id,transaction_date,discount_value,has_return_from_trade,collected,fully_paid,count_sheet_number,deleted,cancelled,checked,uploaded) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Eleven placeholders in column order; saveVanItem binds by these same positions, so
     * reordering the columns here means renumbering its bind calls.
     */
    private static final String INSERT_SQL_VAI =
            "INSERT OR REPLACE INTO van_account_transaction_items(van_account_transaction_online_id,transaction_id,auto_invoice_number,product_item_code,uom,quantity,stock_availability,stock_weight,price_with_tax,price_without_tax,conversion_value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Eight placeholders matched by position in saveVanCollection; online_id takes the
     * collection's own id field.
     */
    private static final String INSERT_SQL_VAC =
            "INSERT OR REPLACE INTO van_account_collections(online_id,van_account_transaction_id,van_account_transaction_transaction_id,auto_official_receipt,payment_type,collected_amount,date_collected,user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Positions 1 to 23 come from the returnables object; position 24 (uploaded) is fixed at 1 by
     * saveReturnableTransaction.
     */
    private static final String INSERT_SQL_R =
            "INSERT OR REPLACE INTO return_from_trade_transactions(device_auto_generated_id,account_code,account_name,branch_code,branch_name,transaction_date,warehouse_name,warehouse_code,audience_name,audience_email,user_id,company_id,has_change_product,product_status,product_out_doc_num,return_condition,trade_product_count,trade_product_total_value,van_product_count,van_product_total_value,from_van_account_transaction,van_account_transaction_id,van_account_transaction_auto_generated_invoice,uploaded) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Position 8 has no JSON key; saveReturnableItems fills it with the parent record's
     * device_auto_generated_id, which links each product row to its record and is also the key its
     * delete uses.
     */
    private static final String INSERT_SQL_RI =
            "INSERT OR REPLACE INTO return_from_trade_trade_products(return_from_trade_transaction_id,trade_quantity,product_item_code,price_with_tax,price_without_tax,uom,company_id,return_from_trade_auto_generated_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Position 13 (uploaded) is fixed at 1 in code and position 14 comes from the
     * return_from_trade_auto_generated_id key, so the bind indices in saveDeductions do not follow
     * the order of the deduction key constants below.
     */
    private static final String INSERT_SQL_DE =
            "INSERT OR REPLACE INTO van_account_transaction_deductions(van_account_transaction_transaction_id,van_account_transaction_po_number,var_collection_unique_id,var_official_receipt_number,deduction_id,deduction_type,document_name,document_number,value_applied,document_date,date_created,company_id,uploaded,return_from_trade_auto_generated_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Keys of the top-level response envelope read by onDownloadOrUploadComplete; any other
     * top-level key is skipped.
     */
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "downloadData";

    /**
     * Keys of nested values: the first four sit inside a transaction object and are routed by
     * parseData to a save method, return_items sits inside a returnables object, and the last key
     * sits inside a deduction object.
     */
    private static final String JSON_ITEMS = "items";
    private static final String JSON_COLLECTIONS = "collections";
    private static final String JSON_RETURNABLES = "returnables";
    private static final String JSON_DEDUCTIONS = "deductions";
    private static final String JSON_RETURNABLE_ITEMS = "return_items";
    private static final String JSON_RETURN_FROM_TRADE_AUTO_GENERATED_ID = "return_from_trade_auto_generated_id";

    /**
     * The server's row id goes to the online_id column; several constants in the groups below
     * share a string such as id, user_id or company_id, which causes no clash because each group
     * is matched in its own switch.
     */
    private static final String JSON_VAT_ID = "id";
    private static final String JSON_VAT_TRANSACTION_ID = "transaction_id";
    private static final String JSON_VAT_VISIT_ID = "visit_id";
    private static final String JSON_VAT_USER_ID = "user_id";
    private static final String JSON_VAT_WAREHOUSE_CODE = "warehouse_code";
    private static final String JSON_VAT_PO_NUMBER = "po_number";
    private static final String JSON_VAT_SALES_INVOICE_NUMBER = "sales_invoice_number";
    private static final String JSON_VAT_AUTO_INVOICE_NUMBER = "auto_invoice_number";
    private static final String JSON_VAT_CUSTOMER_NAME = "customer_name";
    private static final String JSON_VAT_CUSTOMER_EMAIL = "customer_email";
    private static final String JSON_VAT_ACCOUNT_CODE = "account_code";
    private static final String JSON_VAT_BRANCH_CODE = "branch_code";
    private static final String JSON_VAT_ACCOUNT_NAME = "account_name";
    private static final String JSON_VAT_BRANCH_NAME = "branch_name";
    private static final String JSON_VAT_COMPANY_ID = "company_id";
    private static final String JSON_VAT_TRANSACTION_DATE = "transaction_date";
    private static final String JSON_VAT_DISCOUNT_VALUE = "discount_value";
    private static final String JSON_VAT_HAS_RETURN_FROM_TRADE = "has_return_from_trade";
    private static final String JSON_VAT_COLLECTED = "collected";
    private static final String JSON_VAT_FULLY_PAID = "fully_paid";
    private static final String JSON_VAT_COUNT_SHEET_NUMBER = "count_sheet_number";

    /**
     * Item keys read by saveVanItem; numeric fields are read with nextInt or nextDouble, so a
     * value of the wrong type throws and the catch in onDownloadOrUploadComplete discards the
     * whole download.
     */
    private static final String JSON_VAI_VAN_ACCOUNT_TRANSACTION_ID = "van_account_transaction_id";
    private static final String JSON_VAI_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID = "van_account_transaction_transaction_id";
    private static final String JSON_VAI_AUTO_INVOICE = "auto_invoice";
    private static final String JSON_VAI_PRODUCT_ITEM_CODE = "product_item_code";
    private static final String JSON_VAI_UOM = "uom";
    private static final String JSON_VAI_QUANTITY = "quantity";
    private static final String JSON_VAI_STOCK_AVAILABILITY = "stock_availability";
    private static final String JSON_VAI_STOCK_WEIGHT = "stock_weight";
    private static final String JSON_VAI_PRICE_WITH_TAX = "price_with_tax";
    private static final String JSON_VAI_PRICE_WITHOUT_TAX = "price_without_tax";
    private static final String JSON_VAI_CONVERSION_VALUE = "conversion_value";

    /**
     * Collection keys read by saveVanCollection; the delete before that call matches on
     * van_account_transaction_transaction_id, the same column this group's key of that name fills.
     */
    private static final String JSON_VAC_ID = "id";
    private static final String JSON_VAC_VAN_ACCOUNT_TRANSACTION_ID = "van_account_transaction_id";
    private static final String JSON_VAC_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID = "van_account_transaction_transaction_id";
    private static final String JSON_VAC_AUTO_OFFICIAL_RECEIPT = "auto_official_receipt";
    private static final String JSON_VAC_PAYMENT_TYPE = "payment_type";
    private static final String JSON_VAC_COLLECTED_AMOUNT = "collected_amount";
    private static final String JSON_VAC_DATE_COLLECTED = "date_collected";
    private static final String JSON_VAC_USER_ID = "user_id";

    /**
     * Return-from-trade keys read by saveReturnableTransaction; device_auto_generated_id must come
     * before return_items in the object, because the product rows are deleted and linked by the id
     * read up to that point.
     */
    private static final String JSON_R_DEVICE_AUTO_GENERATED_ID = "device_auto_generated_id";
    private static final String JSON_R_ACCOUNT_CODE = "account_code";
    private static final String JSON_R_ACCOUNT_NAME = "account_name";
    private static final String JSON_R_BRANCH_CODE = "branch_code";
    private static final String JSON_R_BRANCH_NAME = "branch_name";
    private static final String JSON_R_TRANSACTION_DATE = "transaction_date";
    private static final String JSON_R_WAREHOUSE_NAME = "warehouse_name";
    private static final String JSON_R_WAREHOUSE_CODE = "warehouse_code";
    private static final String JSON_R_AUDIENCE_NAME = "audience_name";
    private static final String JSON_R_AUDIENCE_EMAIL = "audience_email";
    private static final String JSON_R_USER_ID = "user_id";
    private static final String JSON_R_COMPANY_ID = "company_id";
    private static final String JSON_R_HAS_CHANGE_PRODUCT = "has_change_product";
    private static final String JSON_R_PRODUCT_STATUS = "product_status";
    private static final String JSON_R_PRODUCT_OUT_DOC_NUM = "product_out_doc_num";
    private static final String JSON_R_RETURN_CONDITION = "return_condition";
    private static final String JSON_R_TRADE_PRODUCT_COUNT = "trade_product_count";
    private static final String JSON_R_TRADE_PRODUCT_TOTAL_VALUE = "trade_product_total_value";
    private static final String JSON_R_VAN_PRODUCT_COUNT = "van_product_count";
    private static final String JSON_R_VAN_PRODUCT_TOTAL_VALUE = "van_product_total_value";
    private static final String JSON_R_FROM_VAN_ACCOUNT_TRANSACTION = "from_van_account_transaction";
    private static final String JSON_R_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID = "van_account_transaction_transaction_id";
    private static final String JSON_R_VAN_ACCOUNT_AUTO_GENERATED_INVOICE = "van_account_transaction_auto_generated_invoice";

    /**
     * Return product keys read by saveReturnableItems; the link back to the parent record is not
     * among them but is added from the parent's device id.
     */
    private static final String JSON_RI_RETURN_FROM_TRADE_TRANSACTION_ID = "return_from_trade_transaction_id";
    private static final String JSON_RI_TRADE_QUANTITY = "trade_quantity";
    private static final String JSON_RI_PRODUCT_ITEM_CODE = "product_item_code";
    private static final String JSON_RI_PRICE_WITH_TAX = "price_with_tax";
    private static final String JSON_RI_PRICE_WITHOUT_TAX = "price_without_tax";
    private static final String JSON_RI_UOM = "uom";
    private static final String JSON_RI_COMPANY_ID = "company_id";

    /**
     * Deduction keys read by saveDeductions, each mapped to a fixed bind position in
     * INSERT_SQL_DE.
     */
    private static final String JSON_DE_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID = "van_account_transaction_transaction_id";
    private static final String JSON_DE_VAN_ACCOUNT_TRANSACTION_PO_NUMBER = "van_account_transaction_po_number";
    private static final String JSON_DE_VAR_COLLECTION_UNIQUE_ID = "var_collection_unique_id";
    private static final String JSON_DE_VAR_OFFICIAL_RECEIPT_NUMBER = "var_official_receipt_number";
    private static final String JSON_DE_DEDUCTION_ID = "deduction_id";
    private static final String JSON_DE_DEDUCTION_TYPE = "deduction_type";
    private static final String JSON_DE_DOCUMENT_NAME = "document_name";
    private static final String JSON_DE_DOCUMENT_NUMBER = "document_number";
    private static final String JSON_DE_VALUE_APPLIED = "value_applied";
    private static final String JSON_DE_DOCUMENT_DATE = "document_date";
    private static final String JSON_DE_DATE_CREATED = "date_created";
    private static final String JSON_DE_COMPANY_ID = "company_id";

    /**
     * Used for the database instance, shared preferences and progress broadcasts.
     */
    private Context mContext;
    /**
     * Writable handle obtained once in the constructor; the six statements are compiled against it
     * and the multi-page transaction is opened and closed on it.
     */
    private SQLiteDatabase mDatabase;
    /**
     * total_page from the envelope; it stays 0 if the server never sends it, and the first page
     * then commits at once because 2 already exceeds 0.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the database transaction; current_page overwrites it
     * when present, and it is incremented after each good page to choose the next request.
     */
    private int mCurrentPage = 1;
    /**
     * total_data_count from the envelope, used only as the denominator of progress broadcasts.
     */
    private int mTotalDataCount = 0;
    /**
     * Running count of transaction rows inserted across every page handled by this instance; it is
     * not reset between pages.
     */
    private int mDataCount = 0;
    /**
     * current_server_date from the envelope; it becomes the new sync date once parseData meets its
     * first record.
     */
    private String mLastSyncDateTime;
    /**
     * Limits the switch to the server date to one call per instance, at the first record of the
     * first non-empty data array.
     */
    private boolean updatedLastSyncDateTime = false;
    /**
     * One compiled statement per target table, reused for every row; each user clears bindings
     * first, so a value from the previous row cannot carry over into a row that lacks that field.
     */
    private final SQLiteStatement mStatementVanAccountTransaction;
    private final SQLiteStatement mStatementVanAccountTransactionItem;
    private final SQLiteStatement mStatementVanAccountCollection;
    private final SQLiteStatement mStatementReturnFromTradeTransaction;
    private final SQLiteStatement mStatementReturnFromTradeTradeProduct;
    private final SQLiteStatement mStatementVanAccountTransactionDeduction;

    /**
     * The stored sync time is read once and used both as the current sync date and as the
     * last_download_date_time parameter, so a download that returns no records leaves the sync
     * date where it was.
     */
    public UncollectedVanTransactionsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSync = getLastSyncTime(mContext);
        setSyncDate(lastSync);
        // The stored username and password are passed through AesHelper.decrypt before becoming
        // request parameters, while company_id is sent as stored.
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(sp.getString("username", null)));
        setParam("password", AesHelper.decrypt(sp.getString("password", null)));
        setParam("company_id", sp.getString("company_id", null));
        setParam("last_download_date_time", lastSync);

        // Compiling here ties each statement to mDatabase for the life of this object; the
        // statements are reused for every page without recompiling.
        mStatementVanAccountTransaction = mDatabase.compileStatement(INSERT_SQL_VAT);
        mStatementVanAccountTransactionItem = mDatabase.compileStatement(INSERT_SQL_VAI);
        mStatementVanAccountCollection = mDatabase.compileStatement(INSERT_SQL_VAC);
        mStatementReturnFromTradeTransaction = mDatabase.compileStatement(INSERT_SQL_R);
        mStatementReturnFromTradeTradeProduct = mDatabase.compileStatement(INSERT_SQL_RI);
        mStatementVanAccountTransactionDeduction = mDatabase.compileStatement(INSERT_SQL_DE);
    }

    /**
     * Called with the body of each page response; it returns true when the last page parsed
     * without the error flag, or else the result of requesting the next page.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means there is no body to read; any transaction left open by earlier pages
        // is ended without being marked successful, so their rows are rolled back.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            return false;
        }

        // Opening the transaction only when the counter is 1 makes all pages one atomic write:
        // later pages run inside it, and it closes only at the last page or on failure.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        // Set to true when the envelope's has_error is true; after that, every remaining top-level
        // value is skipped unread.
        boolean bNoData = false;

        try {
            // The body is decoded as UTF-8 and streamed token by token, so the page is never built
            // into an in-memory tree.
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            bNoData = false;
            while (reader.hasNext()) {
                // already got error, just skip
                if (bNoData) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();
                // A null value for an envelope key leaves the field's previous value in place; for
                // example, a null total_page keeps the count read from an earlier page.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    // Keys read before has_error are still applied, including a downloadData array
                    // whose rows may already be written; ending the transaction without success
                    // below discards them.
                    case JSON_HAS_ERROR:
                        bNoData = reader.nextBoolean();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's page number replaces the local counter, so the next request
                        // is current_page plus one rather than a count of calls.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    // The array is parsed and written as soon as it is met, so current_server_date
                    // must appear before downloadData for the first record to see the new date.
                    case JSON_DATA: // this is array
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            // The reader and the stream are closed before deciding whether to request another
            // page.
            reader.endObject();
            reader.close();
            inputStream.close();

            if (!bNoData) {
                // Example: with total_page 3 and current_page 1 the counter becomes 2, which is in
                // range, so page 2 is requested; after page 3 it becomes 4, exceeds 3, and the
                // transaction is committed.
                mCurrentPage++;
                if (mCurrentPage <= mPageCount) {
                    // The transaction stays open across this call, and the result of the next
                    // request becomes this page's result.
                    return startDownloadOrUpload(this.getUrl() + "?page=" + mCurrentPage);
                } else {
                    // Reached only after the last page; marking success before endTransaction is
                    // what makes the rows from every page permanent.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // Ending without setTransactionSuccessful rolls back every page written in this
                // transaction.
                mDatabase.endTransaction();
            }

        } catch (Exception e) {
            // Any parse, type or SQL error lands here; the open transaction ends without success,
            // so no rows from any page are kept, and the exception text becomes the sync message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Reached only on the error flag (false) or after the last page (true), since the branch
        // for earlier pages returns directly.
        return !bNoData;
    }

    /**
     * Reads the downloadData array one transaction object at a time; nested arrays are written as
     * they are met, so child rows reach the database before their parent row, which is inserted
     * only after the object closes.
     */
    private void parseData(JsonReader reader) throws IOException {
        reader.beginArray();
        // Carries the current object's transaction_id to the child-table deletes and is reset to
        // an empty string for each object.
        String transId = null;
        while (reader.hasNext()) {
            // Runs at the first record rather than after the array, so an empty array leaves the
            // sync date at the constructor's value.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            // Clearing makes every column the object omits or sends as null store NULL instead of
            // the previous transaction's value.
            mStatementVanAccountTransaction.clearBindings();
            transId = "";
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Skipping a null leaves that parameter unbound, which SQLite stores as NULL.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_VAT_ID:
                        mStatementVanAccountTransaction.bindLong(1, reader.nextInt());
                        break;
                    case JSON_VAT_TRANSACTION_ID:
                        transId = reader.nextString();
                        // Bound and also kept in transId for the child-table deletes that follow
                        // in the same object.
                        mStatementVanAccountTransaction.bindString(2, transId);
                        break;
                    case JSON_VAT_VISIT_ID:
                        mStatementVanAccountTransaction.bindString(3, reader.nextString());
                        break;
                    case JSON_VAT_USER_ID:
                        mStatementVanAccountTransaction.bindLong(4, reader.nextInt());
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
                        // Transaction dates pass through DateTimeUtils.removedTDateTime here,
                        // whereas saveVanTransaction stores them as received.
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
                    // The delete uses transId as read so far, so transaction_id must precede items
                    // in the object; if it comes later, the delete targets rows whose
                    // transaction_id is the still-empty string.
                    case JSON_ITEMS:
                        // delete this transaction items
                        mDatabase.delete("van_account_transaction_items", "transaction_id=?", new String[] {transId});
                        saveVanItem(reader);
                        break;
                    // Old collection rows for this transaction_id are removed before the new ones
                    // are inserted, so a collection absent from the download no longer remains
                    // locally.
                    case JSON_COLLECTIONS:
                        mDatabase.delete("van_account_collections", "van_account_transaction_transaction_id=?", new String[] {transId});
                        saveVanCollection(reader);
                        break;
                    // The delete matches van_account_transaction_id against transId, and
                    // saveReturnableTransaction then reads a single object rather than an array.
                    case JSON_RETURNABLES:
                        mDatabase.delete("return_from_trade_transactions", "van_account_transaction_id=?", new String[] {transId});
                        saveReturnableTransaction(reader);
                        break;
                    // Deductions are replaced the same way, keyed by the transaction_id read so
                    // far.
                    case JSON_DEDUCTIONS:
                        mDatabase.delete("van_account_transaction_deductions", "van_account_transaction_transaction_id=?", new String[] {transId});
                        saveDeductions(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // The object is fully consumed before the fixed flags are bound and the row is
            // inserted.
            reader.endObject();

            // Fixed values for positions 22 to 25, written for every downloaded transaction
            // whatever the JSON says: deleted 1, cancelled 0, checked 0 and uploaded 1.
            mStatementVanAccountTransaction.bindLong(22, 1);
            mStatementVanAccountTransaction.bindLong(23, 0);
            mStatementVanAccountTransaction.bindLong(24, 0);
            mStatementVanAccountTransaction.bindLong(25, 1); // data from the server counts as uploaded
            // INSERT OR REPLACE replaces any existing row that conflicts on a unique or primary
            // key, so re-downloading a transaction overwrites it instead of failing.
            mStatementVanAccountTransaction.executeInsert();

            // The count spans pages; with total_data_count 250, the broadcasts run from 1/250 to
            // 250/250 across all pages.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading uncollected van transactions");
        }
        reader.endArray();
    }

    /**
     * Writes one transaction object and returns its transaction_id, or an empty string if the
     * object has none. Like parseData, it clears bindings first, but it stores checked as 1 and
     * keeps transaction_date as received.
     */
    private String saveVanTransaction(JsonReader reader) throws IOException {
        // Unlike parseData, this has no cases for items, collections, returnables or deductions;
        // those values fall to the default and are skipped, so only the parent row is written.
        reader.beginObject();
        mStatementVanAccountTransaction.clearBindings();
        String transId = "";
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            switch (name) {
                case JSON_VAT_ID:
                    mStatementVanAccountTransaction.bindLong(1, reader.nextInt());
                    break;
                case JSON_VAT_TRANSACTION_ID:
                    transId = reader.nextString();
                    mStatementVanAccountTransaction.bindString(2, transId);
                    break;
                case JSON_VAT_VISIT_ID:
                    mStatementVanAccountTransaction.bindString(3, reader.nextString());
                    break;
                case JSON_VAT_USER_ID:
                    mStatementVanAccountTransaction.bindLong(4, reader.nextInt());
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
                    mStatementVanAccountTransaction.bindString(16, reader.nextString());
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
                default:
                    reader.skipValue();
                    break;
            }
        }

        // Positions 22 to 25 are set to deleted 1, cancelled 0, checked 1 and uploaded 1.
        mStatementVanAccountTransaction.bindLong(22, 1);
        mStatementVanAccountTransaction.bindLong(23, 0);
        mStatementVanAccountTransaction.bindLong(24, 1);
        mStatementVanAccountTransaction.bindLong(25, 1); // for this is existing, then it has been uploaded
        mStatementVanAccountTransaction.executeInsert();

        reader.endObject();
        // The returned id is empty when the object lacked transaction_id or sent it as null.
        return transId;
    }

    /**
     * Reads the items array and inserts one row per object; the caller has already deleted this
     * transaction's previous items.
     */
    private void saveVanItem(JsonReader reader) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            // Cleared for each item, so a field missing from one item stores NULL instead of the
            // prior item's value.
            mStatementVanAccountTransactionItem.clearBindings();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_VAI_VAN_ACCOUNT_TRANSACTION_ID:
                        // The id is read with nextInt, so a value outside the int range throws and
                        // the whole download is rolled back.
                        mStatementVanAccountTransactionItem.bindLong(1, reader.nextInt());
                        break;
                    case JSON_VAI_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID:
                        mStatementVanAccountTransactionItem.bindString(2, reader.nextString());
                        break;
                    case JSON_VAI_AUTO_INVOICE:
                        mStatementVanAccountTransactionItem.bindString(3, reader.nextString());
                        break;
                    case JSON_VAI_PRODUCT_ITEM_CODE:
                        mStatementVanAccountTransactionItem.bindString(4, reader.nextString());
                        break;
                    case JSON_VAI_UOM:
                        mStatementVanAccountTransactionItem.bindString(5, reader.nextString());
                        break;
                    case JSON_VAI_QUANTITY:
                        // Quantity, both prices and the conversion value are bound as doubles,
                        // while stock_availability and stock_weight are bound as text.
                        mStatementVanAccountTransactionItem.bindDouble(6, reader.nextDouble());
                        break;
                    case JSON_VAI_STOCK_AVAILABILITY:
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
            // Runs once per item object, so an empty items array leaves the transaction with no
            // item rows after the delete.
            mStatementVanAccountTransactionItem.executeInsert();
        }
        reader.endArray();
    }

    /**
     * Reads the collections array into van_account_collections, inserting one row per object.
     */
    private void saveVanCollection(JsonReader reader) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            mStatementVanAccountCollection.clearBindings();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_VAC_ID:
                        // The collection's own id fills online_id, while position 2 holds the
                        // parent transaction's numeric id.
                        mStatementVanAccountCollection.bindLong(1, reader.nextInt());
                        break;
                    case JSON_VAC_VAN_ACCOUNT_TRANSACTION_ID:
                        mStatementVanAccountCollection.bindLong(2, reader.nextInt());
                        break;
                    case JSON_VAC_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID:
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
                        // The collection date gets the same DateTimeUtils.removedTDateTime step as
                        // the transaction date in parseData.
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
     * Reads one return-from-trade object and writes a single row after all its fields, including
     * the nested product list, have been read.
     */
    private void saveReturnableTransaction(JsonReader reader) throws IOException {
        reader.beginObject();
        mStatementReturnFromTradeTransaction.clearBindings();
        // Holds the id read so far; it is passed to saveReturnableItems at the moment return_items
        // is met, so field order in the object decides which id links the products.
        String deviceAutoGeneratedId = "";
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            switch (name) {
                case JSON_R_DEVICE_AUTO_GENERATED_ID:
                    deviceAutoGeneratedId = reader.nextString();
                    mStatementReturnFromTradeTransaction.bindString(1, deviceAutoGeneratedId);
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
                    // This date is stored as received, without the DateTimeUtils step.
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
                case JSON_RETURNABLE_ITEMS:
                    // Products are written while the parent is still being parsed, so they reach
                    // the table before the parent row, which is inserted only after endObject.
                    saveReturnableItems(reader, deviceAutoGeneratedId);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
        // uploaded is fixed at 1 for every downloaded return-from-trade record.
        mStatementReturnFromTradeTransaction.bindLong(24, 1);
        mStatementReturnFromTradeTransaction.executeInsert();
    }

    /**
     * Replaces all products of one return-from-trade record; the delete runs before the array is
     * read, so an empty return_items array leaves the record with no products.
     */
    private void saveReturnableItems(JsonReader reader, String deviceAutoGeneratedId) throws IOException {
        mDatabase.delete("return_from_trade_trade_products", "return_from_trade_auto_generated_id=?",
                new String[]{deviceAutoGeneratedId});
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            // Cleared for each product; position 8 is bound again after the fields, so every row
            // carries the id passed in by the caller.
            mStatementReturnFromTradeTradeProduct.clearBindings();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_RI_RETURN_FROM_TRADE_TRANSACTION_ID:
                        // A numeric server id read with nextInt, separate from the device id
                        // stored in position 8.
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
            // Bound after the loop because no JSON key supplies it and clearBindings has just
            // reset it.
            mStatementReturnFromTradeTradeProduct.bindString(8, deviceAutoGeneratedId);
            reader.endObject();
            mStatementReturnFromTradeTradeProduct.executeInsert();
        }
        reader.endArray();
    }

    /**
     * Reads the deductions array, one row per object; the caller has already deleted the
     * transaction's previous deductions.
     */
    private void saveDeductions(JsonReader reader) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            // Cleared for each deduction, so positions 1 to 12 and 14 hold NULL when a deduction
            // omits them.
            mStatementVanAccountTransactionDeduction.clearBindings();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                JsonToken token = reader.peek();
                switch (name) {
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
                    // Both deduction dates are bound as text exactly as received, without the
                    // DateTimeUtils step used for transaction dates.
                    case JSON_DE_DOCUMENT_DATE:
                        if (token != JsonToken.NULL) {
                            mStatementVanAccountTransactionDeduction.bindString(10, reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                        break;
                    case JSON_DE_DATE_CREATED:
                        if (token != JsonToken.NULL) {
                            mStatementVanAccountTransactionDeduction.bindString(11, reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                        break;
                    case JSON_DE_COMPANY_ID:
                        mStatementVanAccountTransactionDeduction.bindString(12, reader.nextString());
                        break;
                    // This key fills position 14, the last column, although position 13 is bound
                    // only later.
                    case JSON_RETURN_FROM_TRADE_AUTO_GENERATED_ID:
                        mStatementVanAccountTransactionDeduction.bindString(14, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // uploaded is fixed at 1 after each deduction object is read.
            mStatementVanAccountTransactionDeduction.bindLong(13, 1);
            mStatementVanAccountTransactionDeduction.executeInsert();
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        // Endpoint for the first page; onDownloadOrUploadComplete requests later pages by
        // appending a page query to this value, for example "?page=2".
        return "https://api.vansync.example/api/DownloadVanAccountUncollectedTransactions/download_old";
    }

    @Override
    public String getName() {
        // The string form of the SyncDataType constant names this download.
        return SyncDataType.VAN_ACCOUNT_UNCOLLECTED_TRANSACTIONS.toString();
    }
}
