/*
 * Downloads applied-discount records from the sync server one page at a time and writes them into
 * the local SQLite database inside one transaction that covers every page. The constructor gathers
 * the request parameters and compiles two insert statements. These parameters are the decrypted
 * credentials, the company id, the discount and transaction types supplied by the subclass, and
 * the largest cumulative_months in discounts. Each response goes to onDownloadOrUploadComplete,
 * which reads the paging fields, passes the download_data array to parseData, and then either
 * requests the next page or commits. parseData sends each element's subclass-named member to
 * saveAppliedDiscountObject and inserts van account transactions and actual invoices itself.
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
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Page counters, progress counts and the compiled statements are instance state carried from one
 * page's callback to the next, so one instance has to handle a whole paged download.
 */
public abstract class DiscountsAppliedDownload extends SyncDownload {

    /**
     * Top-level keys of each page's response object.
     */
    private static final String JSON_HAS_ERROR                  = "has_error";
    private static final String JSON_MESSAGE                    = "message";
    private static final String JSON_DATA                       = "download_data";
    private static final String JSON_CURRENT_PAGE               = "current_page";
    private static final String JSON_TOTAL_PAGE                 = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT           = "total_data_count";
    private static final String JSON_SERVER_DATE                = "current_server_date";
    private static final String JSON_SUCCESS                    = "success";

    /**
     * Keys inside an ActualInvoice object, bound into actual_invoices; that object's numeric id is
     * read with JSON_VAN_ID.
     */
    private static final String JSON_BOOKING_ACCOUNT_CODE       = "client_account_code";
    private static final String JSON_BOOKING_ACCOUNT_NAME       = "client_account_name";
    private static final String JSON_BOOKING_BRANCH_CODE        = "branch_code";
    private static final String JSON_BOOKING_BRANCH_NAME        = "branch_name";
    private static final String JSON_BOOKING_SYSTEM_INVOICE     = "system_invoice_number";
    private static final String JSON_BOOKING_INVOICE_NUMBER     = "invoice_number";
    private static final String JSON_BOOKING_INVOICE_DATE       = "invoice_date";
    private static final String JSON_BOOKING_DATE_CREATED       = "date_created";
    private static final String JSON_BOOKING_TRANSACTION        = "ActualInvoice";
    private static final String JSON_SALES_ORDER_NUMBER         = "sales_order_number";

    /**
     * Keys inside a VanAccountTransaction object; each key's bind position follows the column
     * order of INSERT_SQL_VAN_ACCOUNT_TRANSACTION.
     */
    private static final String JSON_VAN_ACCOUNT_CODE             = "account_code";
    private static final String JSON_VAN_ACCOUNT_NAME             = "account_name";
    private static final String JSON_VAN_BRANCH_CODE              = "branch_code";
    private static final String JSON_VAN_BRANCH_NAME              = "branch_name";
    private static final String JSON_VAN_ID                       = "id";
    private static final String JSON_VAN_USER_ID                  = "user_id";
    private static final String JSON_VAN_WAREHOUSE_CODE           = "warehouse_code";
    private static final String JSON_VAN_TRANSACTION_DATE         = "transaction_date";
    private static final String JSON_VAN_TRANSACTION_ID           = "transaction_id";
    private static final String JSON_VAN_VISIT_ID                 = "visit_id";
    private static final String JSON_VAN_CUSTOMER_EMAIL           = "customer_email";
    private static final String JSON_VAN_PO_NUMBER                = "po_number";
    private static final String JSON_VAN_SALES_INVOICE_NUMBER     = "sales_invoice_number";
    private static final String JSON_VAN_AUTO_INVOICE_NUMBER      = "auto_invoice_number";
    private static final String JSON_VAN_COMPANY_ID               = "company_id";
    private static final String JSON_VAN_CUSTOMER_NAME            = "customer_name";
    private static final String JSON_VAN_DISCOUNT_VALUE           = "discount_value";
    private static final String JSON_VAN_COLLECTED                = "collected";
    private static final String JSON_VAN_FULLY_PAID               = "fully_paid";
    private static final String JSON_VAN_HAS_RETURN_FROM_TRADE    = "has_return_from_trade";
    private static final String JSON_VAN_TRANSACTIONS             = "VanAccountTransaction";

    /**
     * Parameter positions 1 to 22 match the column list in order: position 14 is transaction_date,
     * and positions 21 and 22 are uploaded and deleted. INSERT OR REPLACE lets a downloaded record
     * overwrite a row that conflicts on the table's unique key instead of failing.
     */
    private static final String INSERT_SQL_VAN_ACCOUNT_TRANSACTION = "INSERT OR REPLACE INTO van_account_transactions(online_id,visit_id,user_id,warehouse_code,po_number,sales_invoice_number,auto_generated_invoice,customer_name,customer_email,account_code,branch_code,account_name,branch_name,transaction_date,transaction_id,discount_value,collected,fully_paid,has_return_from_trade,company_id,uploaded,deleted) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,?, ?)";
    private static final String INSERT_SQL_ACTUAL_INVOICE = "INSERT OR REPLACE INTO actual_invoices(online_id,system_invoice_number,invoice_number,invoice_date,client_account_code,client_account_name,branch_code,branch_name,date_created,sales_order_number) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Names under which values are passed to setParam.
     */
    private static final String PARAM_DISCOUNT_TYPE              = "discount_type";
    private static final String PARAM_TRANSACTION_TYPE           = "transaction_type";
    private static final String PARAM_MAX_CUMULATIVE_DURATION    = "max_month_range";

    private Context mContext;
    private final SQLiteStatement mStatementVanAccountTransaction;
    private final SQLiteStatement mStatementActualInvoice;
    protected SQLiteDatabase mDatabase;
    /**
     * mPageCount and mCurrentPage are overwritten from each response; mCurrentPage starts at 1 so
     * that the first callback opens the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running count of download_data elements across all pages, compared with mTotalDataCount for
     * progress. It is never reset, so it reaches the total only if this instance handles every
     * page.
     */
    private int mDataCount = 0;

    public DiscountsAppliedDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // Credentials are stored encrypted in the "renbedor" preferences and sent to the server
        // decrypted.
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name",           AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password",            AesHelper.decrypt(prefs.getString("password",   null)));
        setParam("company_id",          prefs.getString("company_id", null));
        // getDiscountType and getTransactionType run inside the superclass constructor, before
        // subclass field initializers, so implementations must not depend on subclass instance
        // fields.
        setParam(PARAM_DISCOUNT_TYPE,   getDiscountType());
        setParam(PARAM_TRANSACTION_TYPE,getTransactionType());


        // MAX over the whole table returns one row, so the parameter is the largest
        // cumulative_months of any discount; maxDuration stays 0 only if no row comes back.
        Cursor cursor = mDatabase.query("discounts", new String[]{"MAX(cumulative_months)"}, null, null, null, null, null);
        int maxDuration = 0;
        if (cursor.moveToNext()){
            maxDuration = cursor.getInt(0);
        }
        cursor.close();

        setParam(PARAM_MAX_CUMULATIVE_DURATION, String.valueOf(maxDuration));

        // Each statement is compiled once and reused for every record on every page, with its
        // bindings cleared per object.
        mStatementActualInvoice       = mDatabase.compileStatement(INSERT_SQL_ACTUAL_INVOICE);
        mStatementVanAccountTransaction   = mDatabase.compileStatement(INSERT_SQL_VAN_ACCOUNT_TRANSACTION);
    }


    /**
     * Handles one page. A null stream rolls back any open transaction and reports failure;
     * otherwise the page is parsed into the transaction begun on page 1, and the result is false
     * when has_error is true or parsing throws.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream result){
        if (result == null){
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }else{
            // Only page 1 begins the transaction; later pages run inside the same one, so all
            // pages commit or roll back together.
            if (mCurrentPage == 1){
                mDatabase.beginTransaction();
            }
            try {

                JsonReader jr = new JsonReader( new InputStreamReader( result, "UTF-8" ) );


                boolean hasError = false;

                jr.beginObject();

                String name;

                while(jr.hasNext()){
                    // Once has_error reads true, every later member is skipped, including a later
                    // download_data. Rows parsed before that point are discarded because the
                    // transaction then ends without being marked successful.
                    if (hasError){
                        jr.skipValue();
                        continue;
                    }
                    name = jr.nextName();

                    // Null values are skipped so that nextInt or nextString never meets a JSON
                    // null; the matching field keeps its previous value.
                    if (jr.peek() == JsonToken.NULL){
                        jr.skipValue();
                        continue;
                    }

                    switch(name){
                        case JSON_HAS_ERROR:
                            hasError = jr.nextBoolean();
                            break;
                        case JSON_CURRENT_PAGE:
                            // The server's current_page replaces the local counter before the
                            // next-page test below.
                            mCurrentPage = jr.nextInt();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = jr.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = jr.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            // The server date is stored only while getSyncDate() returns null, so
                            // the first page that supplies one sets it and later pages do not
                            // replace it.
                            if (getSyncDate() == null){
                                setSyncDate(jr.nextString());
                            }else{
                                jr.skipValue();
                            }
                            break;
                        case JSON_DATA:
                            parseData(jr);
                            break;
                        default:
                            jr.skipValue();
                    }
                }


                jr.endObject();

                if(!hasError){
                    // the transaction stays open until the last page has been stored
                    if (mCurrentPage++ < mPageCount){
                        startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                    }else{
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }

                }else{
                    // Ending without setTransactionSuccessful rolls back every row inserted since
                    // page 1.
                    mDatabase.endTransaction();
                }

                return !hasError;

            } catch (Exception e) {
                // Any parse or insert exception rolls back the whole download and passes the
                // exception's message to setMessage.
                if (mDatabase.inTransaction()){
                    mDatabase.endTransaction();
                }

                setMessage(e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Reads the download_data array. Each element is an object whose members may hold a
     * subclass-specific applied-discount record, a VanAccountTransaction and an ActualInvoice, and
     * each of these is saved separately.
     */
    private void parseData(JsonReader jr) throws Exception{

        String itemName;

        jr.beginArray();

        while (jr.hasNext()){
            jr.beginObject();

            while(jr.hasNext()){
                itemName = jr.nextName();
                if (jr.peek() == JsonToken.NULL){
                    jr.skipValue();
                    continue;
                }

                // The subclass-named member goes to saveAppliedDiscountObject, which must consume
                // exactly that one value so the reader stays positioned at the next member name.
                if (itemName.equals(getDownloadDataName())){
                    saveAppliedDiscountObject(jr);
                }else if (itemName.equals(JSON_VAN_TRANSACTIONS)){
                    //add VAN ACCOUNT TRANSACTIONS
                    jr.beginObject();
                    String key;
                    // Clearing first means a field missing from this object is inserted as NULL
                    // instead of the previous record's value.
                    mStatementVanAccountTransaction.clearBindings();
                    while (jr.hasNext()){
                        key = jr.nextName();
                        switch (key){
                            case JSON_VAN_ID:
                                mStatementVanAccountTransaction.bindLong(1, jr.nextInt());
                                break;
                            case JSON_VAN_USER_ID:
                                mStatementVanAccountTransaction.bindLong(3, jr.nextInt());
                                break;
                            case JSON_VAN_WAREHOUSE_CODE:
                                mStatementVanAccountTransaction.bindString(4, jr.nextString());
                                break;
                            case JSON_VAN_TRANSACTION_DATE:
                                mStatementVanAccountTransaction.bindString(14, DateTimeUtils.removedTDateTime(jr.nextString()));
                                break;
                            case JSON_VAN_TRANSACTION_ID:
                                mStatementVanAccountTransaction.bindString(15, jr.nextString());
                                break;
                            case JSON_VAN_VISIT_ID:
                                mStatementVanAccountTransaction.bindString(2, jr.nextString());
                                break;
                            case JSON_VAN_CUSTOMER_EMAIL:
                                mStatementVanAccountTransaction.bindString(9, jr.nextString());
                                break;
                            case JSON_VAN_PO_NUMBER:
                                mStatementVanAccountTransaction.bindString(5, jr.nextString());
                                break;
                            case JSON_VAN_SALES_INVOICE_NUMBER:
                                mStatementVanAccountTransaction.bindString(6, jr.nextString());
                                break;
                            case JSON_VAN_AUTO_INVOICE_NUMBER:
                                mStatementVanAccountTransaction.bindString(7, jr.nextString());
                                break;
                            case JSON_VAN_COMPANY_ID:
                                mStatementVanAccountTransaction.bindString(20, jr.nextString());
                                break;
                            case JSON_VAN_CUSTOMER_NAME:
                                mStatementVanAccountTransaction.bindString(8, jr.nextString());
                                break;
                            case JSON_VAN_DISCOUNT_VALUE:
                                mStatementVanAccountTransaction.bindDouble(16, jr.nextDouble());
                                break;

                            case JSON_VAN_ACCOUNT_CODE :
                                mStatementVanAccountTransaction.bindString(10, jr.nextString());
                                break;
                            case JSON_VAN_BRANCH_CODE :
                                mStatementVanAccountTransaction.bindString(11, jr.nextString());
                                break;
                            case JSON_VAN_ACCOUNT_NAME :
                                mStatementVanAccountTransaction.bindString(12, jr.nextString());
                                break;
                            case JSON_VAN_BRANCH_NAME :
                                mStatementVanAccountTransaction.bindString(13, jr.nextString());
                                break;

                            case JSON_VAN_COLLECTED :
                                mStatementVanAccountTransaction.bindLong(17, jr.nextInt());
                                break;
                            case JSON_VAN_FULLY_PAID :
                                mStatementVanAccountTransaction.bindLong(18, jr.nextInt());
                                break;
                            case JSON_VAN_HAS_RETURN_FROM_TRADE :
                                mStatementVanAccountTransaction.bindLong(19, jr.nextInt());
                                break;

                            default: jr.skipValue();
                        }

                        // uploaded and deleted are both bound to 1. They are bound inside the key
                        // loop, so an object with no keys leaves them NULL.
                        mStatementVanAccountTransaction.bindLong(21, 1);
                        mStatementVanAccountTransaction.bindLong(22, 1);
                    }
                    // One row is inserted per VanAccountTransaction object, after all of its keys
                    // have been bound.
                    mStatementVanAccountTransaction.executeInsert();
                    jr.endObject();
                    //END VAN ACCOUNT TRANSACTIONS
                }else if (itemName.equals(JSON_BOOKING_TRANSACTION)){
                    //START ACTUAL INVOICE TRANSACTIONS
                    jr.beginObject();
                    String key;
                    mStatementActualInvoice.clearBindings();
                    while (jr.hasNext()){
                        key = jr.nextName();
                        switch (key){
                            // The object's id becomes online_id, parameter 1.
                            case JSON_VAN_ID:
                                mStatementActualInvoice.bindLong(1, jr.nextInt());
                                break;
                            case JSON_BOOKING_SYSTEM_INVOICE :
                                mStatementActualInvoice.bindString(2, jr.nextString());
                                break;
                            case JSON_BOOKING_INVOICE_NUMBER :
                                mStatementActualInvoice.bindString(3, jr.nextString());
                                break;
                            case JSON_BOOKING_INVOICE_DATE :
                                // invoice_date and date_created pass through different
                                // DateTimeUtils conversions before binding.
                                mStatementActualInvoice.bindString(4, DateTimeUtils.removedTDateTimeGetYmd(jr.nextString()));
                                break;
                            case JSON_BOOKING_ACCOUNT_CODE :
                                mStatementActualInvoice.bindString(5, jr.nextString());
                                break;
                            case JSON_BOOKING_ACCOUNT_NAME :
                                mStatementActualInvoice.bindString(6, jr.nextString());
                                break;
                            case JSON_BOOKING_BRANCH_CODE :
                                mStatementActualInvoice.bindString(7, jr.nextString());
                                break;
                            case JSON_BOOKING_BRANCH_NAME :
                                mStatementActualInvoice.bindString(8, jr.nextString());
                                break;
                            case JSON_BOOKING_DATE_CREATED :
                                mStatementActualInvoice.bindString(9, DateTimeUtils.removedTDateTime(jr.nextString()));
                                break;
                            case JSON_SALES_ORDER_NUMBER:
                                mStatementActualInvoice.bindString(10, jr.nextString());
                                break;

                            default: jr.skipValue();
                        }

                    }
                    // The insert runs inside the page transaction, so the row is kept only if the
                    // whole download commits.
                    mStatementActualInvoice.executeInsert();
                    jr.endObject();
                    //END ACTUAL INVOICE TRANSACTIONS
                }else{
                    jr.skipValue();
                }
            }

            jr.endObject();

            // Counted once per array element, whatever members it held, so progress is elements
            // seen against total_data_count, for example 30 of 120.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, getSyncMessage());
        }

        jr.endArray();
    }

    /**
     * Progress text sent with each broadcast.
     */
    abstract String getSyncMessage();

    @Override
    public String getUrl() {
        // Base URL; later pages append ?page=N to it.
        return "https://api.sync-server.example/api/DownloadDiscountsApplied/download_old";
    }

    /**
     * Called with the reader positioned at the value of the getDownloadDataName() member; that
     * value is never JSON null because nulls are skipped before the call.
     */
    abstract void saveAppliedDiscountObject(JsonReader jr) throws IOException;

    /**
     * Both are read once in the constructor and passed as request parameters.
     */
    abstract String getDiscountType();
    abstract String getTransactionType();
    /**
     * Member name inside each download_data element that holds the subclass's record.
     */
    abstract String getDownloadDataName();

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD.toString();
    }

    abstract String getAppliedDiscountTableName();
    abstract String getColumnNameUploaded();
    abstract String getColumnNameTransactionType();
}
