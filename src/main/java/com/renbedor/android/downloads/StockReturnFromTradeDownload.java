/*
 * Downloads return-from-trade transactions and their product lines page by page and writes them
 * into two local tables. All pages share one database transaction. The constructor turns the
 * stored last sync time and credentials into request parameters and compiles both insert
 * statements once. onDownloadOrUploadComplete parses each page's envelope, hands the transaction
 * array to parseData, and then either requests the next page or commits. parseData reuses the two
 * compiled statements for every row, binding fields by JSON key and clearing the bindings after
 * each row. A transaction whose device id already exists locally is not inserted, and its server
 * id is kept so its products are skipped too.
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
import com.renbedor.android.tablestructures.ReturnFromTradeTransactionsTable;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class StockReturnFromTradeDownload extends SyncDownload {
    private static final String IS_SUCCESS = "success";
    private static final String TOTAL_PAGE = "total_page";
    private static final String CURRENT_PAGE = "current_page";
    private static final String MESSAGE = "message";
    private static final String SERVER_DATE = "current_server_date";
    private static final String RETURN_FROM_TRADE_TRANSACTIONS = "ReturnFromTradeTransactions";
    private static final String ITEM = "item";
    private static final String RETURN_FROM_TRADE_TRADE_PRODUCT = "ReturnFromTradeTradeProduct";
    private static final String TOTAL_DATA_COUNT = "total_data_count";

    /**
     * Page total read from total_page; it stays 0 if the response omits it, and then the first
     * page is also the last.
     */
    private int mPageCount = 0;
    /**
     * One-based number of the page being handled. It decides when the database transaction begins,
     * and it is moved past the parsed page before the next request is built.
     */
    private int mCurrentPage = 1;
    /**
     * Compiled once for the transactions table and reused for every row. Bindings persist between
     * executions, so each row clears them after executing or skipping; otherwise fields missing
     * from the next object would carry over.
     */
    private final SQLiteStatement mStatement;
    /**
     * Product-line insert. INSERT OR REPLACE makes SQLite replace an existing row that conflicts
     * on a unique key instead of failing the page.
     */
    private final SQLiteStatement mStatementProduct;
    /**
     * total_data_count from the server, used only as the denominator of the progress broadcast.
     */
    private int mTotalDataCount = 0;
    /**
     * Transactions handled so far across all pages. Products are not counted, so this can be
     * compared with total_data_count.
     */
    private int mDataCount = 0;
    /**
     * current_server_date of the latest page. It becomes the sync date only when parseData reaches
     * the first array element.
     */
    private String mLastSyncDateTime;
    // server ids of transactions already stored locally; their products are not inserted again
    private ArrayList<String>idList;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Keeps setSyncDate from running again for later elements and pages, so the first server date
     * seen together with data is the one kept.
     */
    private boolean updatedLastSyncDateTime = false;

    public StockReturnFromTradeDownload(Context context) {
        idList=new ArrayList<String>();
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The same stored value is both the starting sync date and the last_download_date_time
        // request parameter, so the two always agree at the start of a download.
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials are stored encrypted in SharedPreferences and decrypted with AesHelper
        // before being sent as parameters.
        setParam("username",  AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);

        // parseData binds indexes 1 to 27 on this statement, so INSERT_SQL must declare at least
        // 27 placeholders.
        mStatement = mDatabase.compileStatement(ReturnFromTradeTransactionsTable.INSERT_SQL);
        // The 11 placeholders follow the column list order, and parseData's product bind indexes 1
        // to 11 depend on that order.
        mStatementProduct = mDatabase.compileStatement("INSERT OR REPLACE INTO return_from_trade_trade_products(return_from_trade_transaction_id,trade_quantity,product_item_code,price_with_tax,price_without_tax,uom,company_id,return_reason,good_product_count,bad_product_count,return_from_trade_auto_generated_id) VALUES (?,?,?,?,?,?,?,?,?,?,?)");
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example//MdDownloadReturnFromTrade/download/";
    }

    @Override
    public String getName() {
        return SyncDataType.STOCK_RETURN_FROM_TRADE_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        // A null stream ends the download as failed. A transaction opened by an earlier page is
        // ended without setTransactionSuccessful, so SQLite rolls back everything stored so far.
        if (response == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction. Later pages run inside it, so all pages
        // commit or roll back together.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));
            reader.beginObject();

            boolean isSuccess = false;
            String message = "";
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Null values are skipped so the typed next* calls never meet a NULL token; the
                // matching field keeps its previous value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case IS_SUCCESS:
                        isSuccess = reader.nextBoolean();
                        break;
                    case TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case MESSAGE:
                        message = reader.nextString();
                        break;
                    case SERVER_DATE:
                        //store the date temporarily
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case RETURN_FROM_TRADE_TRANSACTIONS:
                        // parseData takes the new sync date from mLastSyncDateTime. On the first
                        // page, current_server_date must therefore come before this array in the
                        // object for its value to be applied.
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
            response.close();

            // A page reporting failure rolls back every page stored so far and passes the server
            // message on through setMessage.
            if (!isSuccess) {
                setMessage(message);
                mDatabase.endTransaction();
                return false;
            } else {
                // The post-increment compares the page just parsed and then advances. With
                // total_page 3, page 1 gives 1 < 3 and requests page=2, and page 2 requests
                // page=3. Page 3 gives 3 < 3, which is false, so only then is the transaction
                // committed. The next page's result becomes this call's result.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            }

        } catch (Exception e) {
            // Any parse or database error, such as a wrongly typed value, rolls back all pages and
            // closes the stream. A failure while closing is ignored so that the original exception
            // message reaches setMessage.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            try {
                response.close();
            } catch (Exception ignored) {
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Each array element holds a ReturnFromTradeTransactions object and an item array of products.
     * The id is declared outside the element loop, so products use the device id of the latest
     * transaction read. It is reset for each element, so an element without
     * device_auto_generated_id gets "".
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        String id="";
        while (reader.hasNext()) {
            //set the new sync date time only after the first download
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            id="";

            while (reader.hasNext()) {
                String name = reader.nextName();
                // The transaction object is bound field by field in whatever order its keys
                // arrive; unknown keys are skipped and keep their cleared, null binding.
                if (name.equals(RETURN_FROM_TRADE_TRANSACTIONS))
                {
                    reader.beginObject();
                    // Server id of this transaction. It is used only to record the transaction in
                    // idList when its device id already exists locally.
                    String transactionId="";
                    while(reader.hasNext()) {
                        String name1 = reader.nextName();
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                            continue;
                        }
                        switch (name1) {
                            case "visit_id":
                                mStatement.bindString (1,reader.nextString());
                                break;

                            case "account_code":
                                mStatement.bindString (2,reader.nextString());
                                break;
                            case "account_name":
                                mStatement.bindString(3, reader.nextString());
                                break;
                            case "branch_code":
                                mStatement.bindString(4, reader.nextString());
                                break;

                            case "branch_name":
                                mStatement.bindString(5, reader.nextString());
                                break;
                            case "transaction_date":
                                mStatement.bindString(6, reader.nextString());
                                break;
                            case "warehouse_code":
                                mStatement.bindString(7, reader.nextString());
                                break;
                            case "warehouse_name":
                                mStatement.bindString(8, reader.nextString());
                                break;
                            case "audience_name":
                                mStatement.bindString (9,reader.nextString());
                                break;
                            case "audience_email":
                                mStatement.bindString (10,reader.nextString());
                                break;
                            case "user_id":
                                // JsonReader.nextInt also parses a numeric string. A non-numeric
                                // value throws, and the caller then rolls back the whole download.
                                mStatement.bindLong(11, reader.nextInt());
                                break;

                            case "user_name":
                                mStatement.bindString(12, reader.nextString());
                                break;
                            case "company_id":
                                mStatement.bindString(13, reader.nextString());
                                break;
                            case "has_change_product":
                                mStatement.bindLong(14, reader.nextInt());
                                break;

                            case "product_status":
                                mStatement.bindLong(15, reader.nextInt());
                                break;
                            case "product_out_doc_num":
                                mStatement.bindString(16, reader.nextString());
                                break;
                            case "return_condition":
                                mStatement.bindLong(17, reader.nextInt());
                                break;
                            case "trade_product_count":
                                mStatement.bindLong(18, reader.nextInt());
                                break;
                            case "trade_product_total_value":
                                mStatement.bindString(19, reader.nextString());
                                break;
                            case "van_product_count":
                                mStatement.bindLong(20, reader.nextInt());
                                break;
                            case "van_product_total_value":
                                mStatement.bindString(21, reader.nextString());
                                break;
                            case "device_auto_generated_id":
                                // The device id is kept in id for the existence check and for the
                                // product rows that follow in the same element.
                                id=reader.nextString();
                                mStatement.bindString(22, id);
                                break;
                            case "from_van_account_transaction":
                                mStatement.bindLong (23,reader.nextInt());
                                break;
                            case "van_account_transaction_id":
                                mStatement.bindString(24, reader.nextString());
                                break;
                            case "van_account_transaction_auto_generated_invoice":
                                mStatement.bindString(25, reader.nextString());
                                break;
                            case "var_collection_deducted":
                                mStatement.bindLong (27,reader.nextInt());
                                break;

                           case "id":
                                transactionId=reader.nextString();
                                break;


                            default:
                                reader.skipValue();
                        }

                    }
                    // Index 26 is bound to "1" after all keys are read, so every transaction row
                    // written gets this value and no JSON key can override it.
                    mStatement.bindString(26 ,"1");
                    reader.endObject();
                    // Existence is checked by device id, not by server id. When a row is found,
                    // the new row is discarded and only its server id is recorded, so the product
                    // branch can recognise it.
                    if(isExist(id)){
                        idList.add(transactionId);
                        mStatement.clearBindings();
                    }
                    else {
                        mStatement.execute();
                        mStatement.clearBindings();
                    }
                    // Skipped and inserted transactions both count, so progress reaches
                    // total_data_count even when nothing new is written.
                    mDataCount++;
                    sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount , "Downloading Stock Return From Trade");
                }
                else if(name.equals(ITEM))
                {
                    // Each element of the item array is an object whose
                    // ReturnFromTradeTradeProduct key holds one product line; any other key in it
                    // is skipped.
                    reader.beginArray();

                    while (reader.hasNext()) {
                        reader.beginObject();
                        while (reader.hasNext()) {

                            if(reader.nextName().equals(RETURN_FROM_TRADE_TRADE_PRODUCT))
                            {
                                reader.beginObject();
                                // Compared with idList once the object ends. Products are matched
                                // to skipped transactions by the server transaction id, not by the
                                // device id.
                                String returnFromTradeTransactionId="";
                                while(reader.hasNext()) {
                                    String name2 = reader.nextName();
                                    if (reader.peek() == JsonToken.NULL) {
                                        reader.skipValue();
                                        continue;
                                    }
                                    switch (name2) {
                                        case "return_from_trade_transaction_id":
                                            returnFromTradeTransactionId=reader.nextString();
                                            mStatementProduct.bindString(1, returnFromTradeTransactionId);
                                            break;
                                        case "trade_quantity":
                                            mStatementProduct.bindString(2, reader.nextString());
                                            break;
                                        case "product_item_code":
                                            mStatementProduct.bindString(3, reader.nextString());
                                            break;
                                        case "price_with_tax":
                                            mStatementProduct.bindString(4, reader.nextString());
                                            break;
                                        case "price_without_tax":
                                            mStatementProduct.bindString(5, reader.nextString());
                                            break;
                                        case "uom":
                                            mStatementProduct.bindString(6, reader.nextString());
                                            break;
                                        case "company_id":
                                            mStatementProduct.bindString(7, reader.nextString());
                                            break;
                                        case "return_reason":
                                            mStatementProduct.bindString(8, reader.nextString());
                                            break;
                                        case "good_product_count":
                                            mStatementProduct.bindDouble (9, reader.nextDouble());
                                            break;
                                        case "bad_product_count":
                                            mStatementProduct.bindDouble (10, reader.nextDouble());
                                            break;
                                        case "return_from_trade_auto_generated_id":
                                            // the local device id is used instead of the server value
                                            reader.skipValue();
                                            mStatementProduct.bindString(11, id);
                                            break;
                                        default:
                                            reader.skipValue();
                                    }
                                }
                                // Binding 11 again after the loop sets the device id even when the
                                // product object has no return_from_trade_auto_generated_id key.
                                // For example, if the transaction's device id is A1, every product
                                // that follows in that element stores A1 in this column.
                                mStatementProduct.bindString(11, id);
                                reader.endObject();
                                // Products of a transaction that isExist found are discarded. Only
                                // clearBindings runs, so their values cannot leak into the next
                                // product row.
                                if(idList.contains(returnFromTradeTransactionId)){
                                    mStatementProduct.clearBindings();
                                }
                                else {
                                    mStatementProduct.execute();
                                    mStatementProduct.clearBindings();
                                }
                            }
                            else
                                reader.skipValue();
                        }
                        reader.endObject();

                    }
                    reader.endArray();
                }
                else
                    reader.skipValue();

            }
            reader.endObject();
        }
        reader.endArray();
    }
    /**
     * Returns true when at least one transactions row has this device id, passed as a bound
     * argument. An empty id, as for an element without device_auto_generated_id, looks for rows
     * whose device id is the empty string.
     */
    private boolean isExist(String unique_id){
        boolean isExist = false;;
        Cursor cur = mDatabase.rawQuery("SELECT * FROM return_from_trade_transactions WHERE "
                + "device_auto_generated_id" +
                "=" + "?", new String[]{unique_id});
        if (cur != null) {
            if (cur.getCount()> 0) {
                isExist = true;
            }
        }
        cur.close();
        return isExist;
    }

}
