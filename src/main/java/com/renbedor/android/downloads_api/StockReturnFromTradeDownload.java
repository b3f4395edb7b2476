/*
 * Downloads return-from-trade transactions and their product items one page at a time into
 * return_from_trade_transactions and return_from_trade_trade_products. onDownloadOrUploadComplete
 * reads the paging header and passes the ReturnFromTradeTransactions array to parseData. parseData
 * binds each transaction to mStatement and passes its item array to parseDataItem, which writes
 * through mStatementProduct. Both tables are written inside one transaction that opens on page 1.
 * It is committed after the last page or rolled back on a server error or an exception. Rows
 * already stored are not inserted again: transactions are matched by device_auto_generated_id, and
 * items by that id plus product code and unit of measure.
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
import com.renbedor.android.tablestructures.ReturnFromTradeTransactionsTable;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class StockReturnFromTradeDownload extends SyncDownload {

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_MESSAGE = "message";

    /**
     * Response key of the transaction array handed to parseData.
     */
    private static final String RETURN_FROM_TRADE_TRANSACTIONS = "ReturnFromTradeTransactions";
    private static final String ITEM = "item";

    /**
     * Set from total_page. It stays 0 if the response has none, which ends the download after one
     * page.
     */
    private int mPageCount = 0;
    /**
     * Page 1 opens the transaction. The server's current_page overwrites this value before it is
     * advanced.
     */
    private int mCurrentPage = 1;
    private String mLastSyncDateTime;
    private int mTotalDataCount = 0;
    /**
     * Transactions handled so far across all pages, whether inserted or skipped.
     */
    private int mDataCount = 0;

    /**
     * Item insert with 11 placeholders in the column order of the SQL in the constructor. Bindings
     * are cleared after each item.
     */
    private final SQLiteStatement mStatementProduct;
    /**
     * Transaction insert compiled from ReturnFromTradeTransactionsTable.INSERT_SQL. The bind
     * indices in parseData follow that statement's column order.
     */
    private final SQLiteStatement mStatement;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Server ids of transactions skipped because a row with the same device_auto_generated_id
     * already exists.
     */
    private ArrayList<Integer> idList = new ArrayList<>();
    /**
     * Limits setSyncDate with the server time to the first transaction of the whole download.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Loads the decrypted credentials, the company id and the last sync time from private
     * preferences as request parameters. The user name goes under username, not user_name as in
     * the other downloads.
     */
    public StockReturnFromTradeDownload(Context context) {
        mContext = context;

        RenbedorDatabase database = RenbedorDatabase.getInstance(context);
        mDatabase = database.getWritableDatabase();

        String lastSyncTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncTime);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username",null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password",null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncTime);

        mStatement = mDatabase.compileStatement(ReturnFromTradeTransactionsTable.INSERT_SQL);

        // Bind indices: transaction id 1, trade_quantity 2, product_item_code 3, the two prices 4
        // and 5, uom 6, company_id 7, return_reason 8, good and bad counts 9 and 10, and the
        // parent's device id 11.
        mStatementProduct =
                mDatabase.compileStatement("INSERT OR REPLACE INTO return_from_trade_trade_products(return_from_trade_transaction_id,trade_quantity,product_item_code,price_with_tax,price_without_tax,uom,company_id,return_reason,good_product_count,bad_product_count,return_from_trade_auto_generated_id) VALUES (?,?,?,?,?,?,?,?,?,?,?)");

    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadReturnFromTrade/download";
    }

    @Override
    public String getName() {
        return SyncDataType.STOCK_RETURN_FROM_TRADE_DOWNLOAD.toString();
    }

    /**
     * Returns false for a null stream, a server error or an exception. While pages remain, it
     * returns the outcome of the next page's request; after the last page commits, it returns
     * true.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // Ending an unmarked transaction rolls back whatever earlier pages wrote.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only page 1 begins the transaction, so later pages, requested from inside this method,
        // share it.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean hasError = false;
        // Holds the server's message so that an error response can report it through setMessage.
        String message = "";

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();

            // Unlike the scheduled branch download, every key is read even after has_error is
            // true. The data array is parsed and written, then discarded by the rollback below.
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR: {
                        hasError = jsonReader.nextBoolean();
                        continue;
                    }
                    case JSON_MESSAGE: {
                        message = jsonReader.nextString();
                        continue;
                    }
                    case JSON_CURRENT_PAGE: {
                        mCurrentPage = jsonReader.nextInt();
                        continue;
                    }
                    case JSON_TOTAL_PAGE: {
                        mPageCount = jsonReader.nextInt();
                        continue;
                    }
                    case JSON_TOTAL_DATA_COUNT: {
                        mTotalDataCount = jsonReader.nextInt();
                        continue;
                    }
                    case JSON_SERVER_DATE: {
                        mLastSyncDateTime = jsonReader.nextString();
                        continue;
                    }
                    case RETURN_FROM_TRADE_TRANSACTIONS: {
                        parseData(jsonReader);
                        continue;
                    }
                }
                jsonReader.skipValue();
            }
            jsonReader.endObject();
            jsonReader.close();
            inputStream.close();

            // An error response rolls back every page of this download, including rows just
            // written from this response.
            if (hasError) {
                setMessage(message);
                mDatabase.endTransaction();
                return false;
            } else {
                // fetch the next page while the received one was not the last
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(url);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }
        } catch (Exception e) {
            // Exceptions roll back the whole download and pass the exception text to setMessage.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * Expects the reader at the array value. For each transaction object, it binds the fields to
     * mStatement and inserts the items when their array is reached. It then inserts the
     * transaction unless a row with its device_auto_generated_id exists.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();

        // The server id is only kept in dataId for idList; it is not bound to mStatement, whose
        // bindings here start at index 2.
        int dataId = -1;
        String device_auto_generated_id = "";

        while (jsonReader.hasNext()) {

            // Needs current_server_date to have been read before the array for the server time to
            // be the one saved.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            // Reset for each transaction, so one without the key does not take the previous one's.
            device_auto_generated_id = "";

            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name) {
                    case "id": {
                        dataId = jsonReader.nextInt();

                        continue;
                    }
                    case "account_code": {
                        mStatement.bindString(2, jsonReader.nextString());
                        continue;
                    }
                    case "account_name": {
                        mStatement.bindString(3, jsonReader.nextString());
                        continue;
                    }
                    case "branch_code": {
                        mStatement.bindString(4, jsonReader.nextString());
                        continue;
                    }
                    case "branch_name": {
                        mStatement.bindString(5, jsonReader.nextString());
                        continue;
                    }
                    case "transaction_date": {
                        mStatement.bindString(6, jsonReader.nextString());
                        continue;
                    }
                    case "warehouse_code": {
                        mStatement.bindString(7, jsonReader.nextString());
                        continue;
                    }
                    case "warehouse_name": {
                        mStatement.bindString(8, jsonReader.nextString());
                        continue;
                    }
                    case "audience_name": {
                        mStatement.bindString(9, jsonReader.nextString());
                        continue;
                    }
                    case "audience_email": {
                        mStatement.bindString(10, jsonReader.nextString());
                        continue;
                    }
                    case "user_id": {
                        mStatement.bindLong(11, jsonReader.nextInt());
                        continue;
                    }
                    case "user_name": {
                        mStatement.bindString(12, jsonReader.nextString());
                        continue;
                    }
                    case "company_id": {
                        mStatement.bindLong(13, jsonReader.nextInt());
                        continue;
                    }
                    case "has_change_product": {
                        mStatement.bindLong(14, jsonReader.nextInt());
                        continue;
                    }
                    case "product_status": {
                        mStatement.bindLong(15, jsonReader.nextInt());
                        continue;
                    }
                    case "product_out_doc_num": {
                        mStatement.bindString(16, jsonReader.nextString());
                        continue;
                    }
                    case "return_condition": {
                        mStatement.bindLong(17, jsonReader.nextInt());
                        continue;
                    }
                    case "trade_product_count": {
                        mStatement.bindLong(18, jsonReader.nextInt());
                        continue;
                    }
                    case "trade_product_total_value": {
                        mStatement.bindDouble(19, jsonReader.nextDouble());
                        continue;
                    }
                    case "van_product_count": {
                        mStatement.bindLong(20, jsonReader.nextInt());
                        continue;
                    }
                    case "van_product_total_value": {
                        mStatement.bindDouble(21, jsonReader.nextDouble());
                        continue;
                    }
                    // Kept in a local as well as bound, because parseDataItem and the existence
                    // check below both use it.
                    case "device_auto_generated_id": {
                        device_auto_generated_id = jsonReader.nextString();
                        mStatement.bindString(22, device_auto_generated_id);
                        continue;
                    }
                    case "from_van_account_transaction": {
                        mStatement.bindLong(23, jsonReader.nextInt());
                        continue;
                    }
                    case "van_account_transaction_id": {
                        mStatement.bindString(24, jsonReader.nextString());
                        continue;
                    }
                    case "van_account_transaction_auto_generated_invoice": {
                        mStatement.bindString(25, jsonReader.nextString());
                        continue;
                    }
                    // Index 27 is bound here, while index 26 is set after the object is read.
                    case "var_collection_deducted": {
                        mStatement.bindLong(27, jsonReader.nextInt());
                        continue;
                    }
                    // Items are linked to whatever device_auto_generated_id has been read so far.
                    // That key must therefore come before item in the object.
                    case "item": {
                        parseDataItem(jsonReader, device_auto_generated_id);
                        continue;
                    }
                }

                jsonReader.skipValue();
            }

            // Index 26 gets "1" for every downloaded transaction. It is bound after the keys are
            // read because bindings were cleared after the previous transaction.
            mStatement.bindString(26,  "1");
            // transactions already stored on the device are not inserted again
            if (isExist(device_auto_generated_id)) {
                // The stored row is left as it is, and only the server id is recorded.
                idList.add(dataId);
                mStatement.clearBindings();
            } else {
                // Keys missing from this transaction go in as NULL, since the previous
                // transaction's bindings were cleared.
                mStatement.execute();
                mStatement.clearBindings();
            }

            // Progress counts skipped and inserted transactions alike, against total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Stock Return From Trade");

            jsonReader.endObject();
        }
        jsonReader.endArray();
    }

    /**
     * Inserts each item of one transaction unless a row with the same parent device id,
     * product_item_code and uom exists. This check runs on its own, whether or not the parent
     * transaction is skipped.
     */
    private void parseDataItem(JsonReader jsonReader, String device_auto_generated_id) throws Exception {
        jsonReader.beginArray();

        // Declared once for the whole array, so an item without these keys keeps the previous
        // item's values for the duplicate check.
        String product_item_code = "";
        String uom = "";

        while (jsonReader.hasNext()) {
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case "trade_quantity": {
                        // Quantities and counts are read as long, and the prices as double.
                        mStatementProduct.bindLong(2, jsonReader.nextLong());
                        continue;
                    }
                    case "product_item_code": {
                        product_item_code = jsonReader.nextString();
                        mStatementProduct.bindString(3, product_item_code);
                        continue;
                    }
                    case "uom": {
                        uom = jsonReader.nextString();
                        mStatementProduct.bindString(6, uom);
                        continue;
                    }
                    case "price_with_tax": {
                        mStatementProduct.bindDouble(4, jsonReader.nextDouble());
                        continue;
                    }
                    case "price_without_tax": {
                        mStatementProduct.bindDouble(5, jsonReader.nextDouble());
                        continue;
                    }
                    case "return_reason": {
                        mStatementProduct.bindString(8, jsonReader.nextString());
                        continue;
                    }
                    case "good_product_count": {
                        mStatementProduct.bindLong(9, jsonReader.nextLong());
                        continue;
                    }
                    case "bad_product_count": {
                        mStatementProduct.bindLong(10, jsonReader.nextLong());
                        continue;
                    }
                    case "company_id": {
                        mStatementProduct.bindString(7, jsonReader.nextString());
                        continue;
                    }
                    case "return_from_trade_transaction_id": {
                        int ret_id = jsonReader.nextInt();
                        mStatementProduct.bindLong(1, ret_id);
                        continue;
                    }
                    case "return_from_trade_auto_generated_id": {
                        // the parent transaction's id is used instead of the item's value
                        jsonReader.skipValue();
                        mStatementProduct.bindString(11, device_auto_generated_id);
                        continue;
                    }

                }
                jsonReader.skipValue();
            }

            // Bound again after the object so the parent id is set even when the item lacks
            // return_from_trade_auto_generated_id.
            mStatementProduct.bindString(11, device_auto_generated_id);
            // For example, an item whose code and uom match a stored row under the same parent id
            // is skipped, and its bindings are cleared.
            if (isItemExist(device_auto_generated_id, product_item_code, uom)) {
                mStatementProduct.clearBindings();
            } else {
                mStatementProduct.execute();
                mStatementProduct.clearBindings();
            }

            jsonReader.endObject();
        }
        jsonReader.endArray();
    }

    /**
     * True when any local transaction row has this device_auto_generated_id. The cursor is closed
     * before returning.
     */
    private boolean isExist(String device_auto_generated_id) {
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM return_from_trade_transactions WHERE device_auto_generated_id=?", new String[]{device_auto_generated_id});
        boolean isExist = cursor.getCount() > 0;

        cursor.close();
        return isExist;
    }

    /**
     * All three values must match together, so the same product in another unit of measure is
     * treated as a new item.
     */
    private boolean isItemExist(String device_auto_generated_id, String product_item_code, String uom) {
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM return_from_trade_trade_products WHERE return_from_trade_auto_generated_id=? AND  product_item_code=? AND  uom=?", new String[]{device_auto_generated_id, product_item_code, uom});
        boolean isExist = cursor.getCount() > 0;

        cursor.close();
        return isExist;
    }
}
