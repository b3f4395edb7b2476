/*
 * Downloads VAOF trade inventory transactions page by page and stores them with one precompiled
 * insert statement per table: each transaction goes into van_account_trade_inventories and its
 * nested items into van_account_trade_inventory_products. The constructor takes the last sync
 * time, sends it with the stored credentials and company id, and compiles both statements.
 * onDownloadOrUploadComplete reads each response envelope, hands download_data to parseData, and
 * requests further pages until the page count is reached. All pages share one database transaction
 * that is committed only after the last page. A transaction whose transaction_id is already stored
 * is skipped rather than overwritten, as are items whose transaction_id is already stored.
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

/**
 * One instance carries paging, progress and sync-date state across all page responses of a run.
 */
public class VaofTradeInventoryDownload extends SyncDownload{

    /**
     * Keys read from the response envelope. The records sit under download_data, and success
     * together with message decides whether a page is accepted.
     */
    private static final String SERVER_DATE = "current_server_date";
    private static final String TOTAL_PAGE = "total_page";
    private static final String CURRENT_PAGE = "current_page";

    private static final String IS_SUCCESS = "success";
    private static final String MESSAGE = "message";
    private static final String VAOF_TRADE_INVENTORIES = "download_data";

    private static final String VAOF_TRADE_INVENTORY_PRODUCT = "item";
    private static final String ITEM = "item";
    private static final String TOTAL_DATA_COUNT = "total_data_count";

    /**
     * Keys of a transaction record. transaction_id, transaction_date, visit_id and company_id also
     * appear in each item object and are bound to the item statement there.
     */
    private static final String TRANSACTION_ID = "transaction_id";
    private static final String TRANSACTION_DATE = "transaction_date";
    private static final String ACCOUNT_NAME = "account_name";
    private static final String BRANCH_NAME = "branch_name";
    private static final String ACCOUNT_CODE = "account_code";
    private static final String BRANCH_CODE = "branch_code";
    private static final String USER_ID = "user_id";
    private static final String COMPANY_ID = "company_id";
    private static final String USER_NAME = "user_name";
    private static final String VISIT_ID = "visit_id";

    /**
     * Keys found only in item objects.
     */
    private static final String PRODUCT_NAME = "product_name";
    private static final String PRODUCT_ITEM_CODE = "product_item_code";
    private static final String PRODUCT_UOM = "product_uom";
    private static final String STOCK_AVAILABILITY = "stock_availability";
    private static final String STOCK_WEIGHT = "stock_weight";
    private static final String TRADE_INVENTORY = "trade_inventory";

    /**
     * Two separate statements, so item fields bound during the nested item loop never disturb the
     * transaction fields already bound for the enclosing record.
     */
    private final SQLiteStatement mStatement;
    private final SQLiteStatement mStatementProduct;
    private final SQLiteDatabase mDatabase;
    /**
     * Page total from total_page; it is 0 if absent, so the first page is then treated as the
     * last.
     */
    private int mPageCount = 0;
    /**
     * The class counts pages itself: the counter begins at 1 to open the transaction and advances
     * after each page.
     */
    private int mCurrentPage = 1;
    /**
     * mDataCount accumulates across all pages while mTotalDataCount comes from total_data_count,
     * so progress covers the whole download. With 250 records, after a first page of 100 it
     * reports 100 of 250.
     */
    private int mTotalDataCount = 0, mDataCount = 0;
    private Context mContext;
    /**
     * Server date from the latest response, held until parseData copies it into the sync date.
     */
    private String mLastSyncDateTime;
    /**
     * Makes sure the sync date is replaced at most once per run, at the first record.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Seeds the sync date with the stored last sync time, so it stays unchanged when no record
     * arrives, and sends that same time as last_download_date_time. Username and password are
     * decrypted with AesHelper before being set as parameters.
     */
    public VaofTradeInventoryDownload(Context mContext){
        this.mContext = mContext;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        String lastSyncDate = getLastSyncTime(this.mContext);

        setSyncDate(lastSyncDate);

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);

        // The column order fixes the bind indexes in parseData: account_name is 1, transaction_id
        // is 7 and uploaded is 11.
        mStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO van_account_trade_inventories"
                +" (account_name,"
                + "account_code,"
                + "branch_name,"
                + "branch_code,"
                + "user_id,"
                + "user_name,"
                + "transaction_id,"
                + "transaction_date,"
                + "visit_id,"
                + "company_id,"
                + "uploaded)" +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?)");

        // Item columns: transaction_id is 1, company_id is 10 and uploaded is 11.
        mStatementProduct = mDatabase.compileStatement("INSERT OR REPLACE INTO van_account_trade_inventory_products"
                +" (transaction_id,"
                + "transaction_date,"
                + "visit_id,"
                + "product_name,"
                + "product_item_code,"
                + "product_uom,"
                + "stock_availability,"
                + "stock_weight,"
                + "trade_inventory,"
                + "company_id,"
                + "uploaded)" +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?)");
    }

    @Override
    public String getUrl(){
        return "https://api.tradynamics.com/api/DownloadVaofTradeInventory/download_old/";
    }

    @Override
    public String getName(){
        return SyncDataType.VAOF_TRADE_INVENTORY_DOWNLOAD.toString();
    }

    /**
     * Handles one page and returns true only once the final page is committed. A null stream, a
     * response without success true, or any exception ends the transaction without marking it
     * successful, which rolls back every page stored in this run.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream){
        if(inputStream == null){
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();

            return false;
        }

        // Only the first page opens the transaction; later pages write into it.
        if(mCurrentPage == 1)
            mDatabase.beginTransaction();

        try{
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();

            // With these defaults, a response lacking the success key counts as a failure.
            boolean isSuccess = false;
            String message = "";

            while (reader.hasNext()){
                String data = reader.nextName();

                // Null values are skipped so the typed reads below do not throw.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch(data) {
                    // parseData runs as soon as this key is met. The server date and
                    // total_data_count it uses only reflect this page if their keys come earlier
                    // in the object.
                    case VAOF_TRADE_INVENTORIES:
                        parseData(reader);
                        break;

                    case SERVER_DATE:
                        mLastSyncDateTime =  reader.nextString();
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

                    case IS_SUCCESS:
                        isSuccess = reader.nextBoolean();
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            inputStream.close();

            // Checked after the whole body is read, so rows already inserted from this page are
            // discarded when the transaction ends without success.
            if(!isSuccess){
                setMessage(message);
                mDatabase.endTransaction();
                return false;
            }

            // The post-increment compares first. With total_page 2, page 1 gives 1 < 2 and
            // requests page=2; page 2 gives 2 < 2, which is false, so the data commits. The next
            // request's result becomes this call's result.
            if(mCurrentPage++ < mPageCount)
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            else{
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();

                return true;
            }
        }
        catch (Exception e){
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * For each transaction object in the download_data array, binds the header fields to
     * mStatement and writes every nested item at once through mStatementProduct. The header row is
     * inserted after its object closes, and progress is then broadcast. Missing or null keys leave
     * placeholders unbound, and clearBindings after each row resets all of them to NULL, so no
     * value carries into the next record.
     */
    private void parseData(JsonReader reader) throws Exception{
        reader.beginArray();

        while (reader.hasNext()){

            // The sync date moves to the server date only when at least one record arrives, so an
            // empty download keeps the previous sync time.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();

            String transactionId = "";

            while (reader.hasNext()) {
                String data = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (data) {
                    case TRANSACTION_ID:
                        // Kept in a local so the existence check after the object closes can use
                        // it.
                        transactionId = reader.nextString();
                        mStatement.bindString(7, transactionId);
                        break;

                    case TRANSACTION_DATE:
                        mStatement.bindString(8, reader.nextString());
                        break;

                    case ACCOUNT_NAME:
                        mStatement.bindString(1, reader.nextString());
                        break;

                    case BRANCH_NAME:
                        mStatement.bindString(3, reader.nextString());
                        break;

                    case ACCOUNT_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;

                    case BRANCH_CODE:
                        mStatement.bindString(4, reader.nextString());
                        break;

                    case USER_ID:
                        mStatement.bindLong(5, reader.nextInt());
                        break;

                    case COMPANY_ID:
                        mStatement.bindString(10, reader.nextString());
                        break;

                    case USER_NAME:
                        mStatement.bindString(6, reader.nextString());
                        break;

                    case VISIT_ID:
                        mStatement.bindString(9, reader.nextString());
                        break;

                    // Items are nested inside the transaction object and written while it is still
                    // being read, before the transaction row itself.
                    case ITEM:

                        reader.beginArray();

                        while(reader.hasNext()){
                            reader.beginObject();

                            String transactionIdProduct = "";

                            while(reader.hasNext()){
                                String dataProduct = reader.nextName();

                                if(reader.peek() == JsonToken.NULL){
                                    reader.skipValue();
                                    continue;
                                }

                                switch(dataProduct){
                                    case TRANSACTION_ID:
                                        transactionIdProduct = reader.nextString();
                                        mStatementProduct.bindString(1, transactionIdProduct);
                                        break;

                                    case TRANSACTION_DATE:
                                        mStatementProduct.bindString(2, reader.nextString());
                                        break;

                                    case VISIT_ID:
                                        mStatementProduct.bindString(3, reader.nextString());
                                        break;

                                    case PRODUCT_NAME:
                                        mStatementProduct.bindString(4, reader.nextString());
                                        break;

                                    case PRODUCT_ITEM_CODE:
                                        mStatementProduct.bindString(5, reader.nextString());
                                        break;

                                    case PRODUCT_UOM:
                                        mStatementProduct.bindString(6, reader.nextString());
                                        break;

                                    case STOCK_AVAILABILITY:
                                        mStatementProduct.bindString(7, reader.nextString());
                                        break;

                                    case STOCK_WEIGHT:
                                        mStatementProduct.bindString(8, reader.nextString());
                                        break;

                                    case TRADE_INVENTORY:
                                        mStatementProduct.bindString(9, reader.nextString());
                                        break;

                                    case COMPANY_ID:
                                        mStatementProduct.bindString(10, reader.nextString());
                                        break;

                                    default:
                                        reader.skipValue();
                                        break;

                                }
                            }
                            // Every row from the server gets uploaded set to 1. It is bound after
                            // the loop, so it is present whatever keys arrived.
                            mStatementProduct.bindString(11, "1");

                            // The enclosing transaction row is inserted only after this array. So
                            // items of a transaction new to this device pass the check below,
                            // while items of one stored earlier are skipped.
                            reader.endObject();
                            // Uses the item's own transaction_id, checked against transactions
                            // already stored.
                            if(!isExist(transactionIdProduct))
                                mStatementProduct.execute();
                            // Cleared even when the item is skipped, so the next item starts with
                            // all placeholders NULL.
                            mStatementProduct.clearBindings();

                        }

                        reader.endArray();

                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            // uploaded is bound after all fields, so it is set even for objects with no other
            // keys.
            mStatement.bindString(11,"1");

            reader.endObject();

            // Already stored transactions are not overwritten
            if(!isExist(transactionId))
                mStatement.execute();

            // Reset after the row is executed or skipped, so this transaction's fields never carry
            // into the next.
            mStatement.clearBindings();
            mDataCount += 1;
            // Progress counts every record read, including those skipped as already stored.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading VAOF Trade Inventory");
        }
        reader.endArray();
    }

    /**
     * Tests whether van_account_trade_inventories already holds a row with this transaction_id,
     * passed as a bound argument; the cursor is only counted and then closed. The query runs on
     * the same connection inside the open transaction, so it also sees rows inserted earlier in
     * this run.
     */
    private boolean isExist(String transactionId){
        String query = "SELECT * FROM van_account_trade_inventories WHERE transaction_id=?";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{transactionId});
        boolean isExist = cursor.getCount() > 0;
        cursor.close();
        return isExist;
    }
}
