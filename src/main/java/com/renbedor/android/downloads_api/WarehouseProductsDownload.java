/*
 * Downloads a warehouse's product quantities from the sync server page by page and writes them
 * into the local warehouse_products table. The constructor can fill the request parameters from
 * shared preferences, and it compiles the insert statement once. Each response body then reaches
 * onDownloadOrUploadComplete. That method opens one transaction on the first page, streams the
 * JSON through parseData, and requests the next page itself until current_page passes total_page.
 * Only after the last page does it prune rows through cleanupNotSmallestUom and commit, so a
 * failure on any page rolls back every page received so far. The page counters and the sync-date
 * flag are never reset, so they carry across all pages of one instance.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class WarehouseProductsDownload extends SyncDownload {

    /**
     * Removes one row matched by both online id and item code; it is bound and run by
     * checkOnlineIdAndItemCode.
     */
    private static final String DELETE_SQL = "DELETE FROM warehouse_products WHERE online_id = ?  AND product_item_code = ?";
    /**
     * A row that clashes with an existing row on a table constraint replaces that row, so
     * receiving the same record again overwrites it instead of failing; the five placeholders are
     * bound by index in parseData.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO warehouse_products(online_id,unit_of_measure,product_quantity,product_item_code,product_online_id) VALUES (?, ?, ?, ?, ?)";

    private static final String JSON_DATA = "warehouse_products";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA_COUNT = "data_count";
    private static final String JSON_PAGE_COUNT = "total_page";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_ID = "id";
    private static final String JSON_PRODUCT_QUANTITY = "product_quantity";
    private static final String JSON_PRODUCT_UOM = "product_uom";
    private static final String JSON_PRODUCT_CODE = "product_code";

    private static final String PARAM_WAREHOUSE_CODE = "warehouse_code";

    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction; the server's current_page then
     * overwrites it, and it is incremented to choose the next page.
     */
    private int mCurrentPage = 1;
    /**
     * Total reported by the server and used only as the denominator of progress broadcasts, while
     * mDataCount counts parsed records across all pages.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Makes setSyncDate receive the server date only once, at the first record parsed in the whole
     * run.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;
    SQLiteDatabase mDatabase;
    /**
     * Compiled once and reused for every record, with its bindings cleared before each one.
     */
    private final SQLiteStatement mStatement;
    private final SQLiteStatement mStatementDelete;
    Context mContext;

    public WarehouseProductsDownload(Context context, boolean isAddDefaultValue) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // Request parameters and the purge of rows without an online id happen only in this mode;
        // otherwise the constructor sets no parameters.
        if (isAddDefaultValue) {
            SharedPreferences prefs = context.getSharedPreferences("renbedor",
                    Context.MODE_PRIVATE);
            setParam("username", AesHelper.decrypt(prefs.getString("username", "")));
            setParam("password", AesHelper.decrypt(prefs.getString("password", "")));
            setParam("company_id", prefs.getString("company_id", ""));
            setParam(PARAM_WAREHOUSE_CODE, prefs.getString("warehouse_code", ""));
            setParam("last_download_date_time", getLastSyncDateTime(prefs));
            mDatabase.delete("warehouse_products", "online_id IS NULL", null);
        }
        mStatement = mDatabase.compileStatement(INSERT_SQL);
        mStatementDelete = mDatabase.compileStatement(DELETE_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadWarehouseProduct/download/";
    }

    @Override
    public String getName() {
        return SyncDataType.WAREHOUSE_PRODUCTS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        // A null stream ends any transaction opened by an earlier page without marking it
        // successful, which rolls those pages back.
        if (in == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // Later pages re-enter this method through startDownloadOrUpload and keep writing into the
        // transaction opened here.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();
            boolean hasError = false;
            while (reader.hasNext()) {
                // Once has_error is read as true, every later entry of the response is skipped
                // instead of parsed.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // Null values are skipped so the typed next* calls below never meet a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_CURR_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_PAGE_COUNT:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    // parseData reads mLastSyncDateTime at its first record, so the stored sync
                    // date is the server date only when current_server_date comes before this key.
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
            in.close();
            if (!hasError) {
                // Example: the server reports current_page 2 and total_page 3, so the counter
                // becomes 3, page 3 is requested, and that request's result is returned.
                mCurrentPage++;
                if (mCurrentPage <= mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(url);
                }
                // Pruning runs inside the transaction after the last page, so it sees every
                // downloaded row before the commit.
                cleanupNotSmallestUom();
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            } else {
                mDatabase.endTransaction();
            }
            return !hasError;
        } catch (Exception e) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Runs two deletes in order. The first removes a row whose unit matches a product_uoms entry
     * for its item when that entry's tag is not the largest tag among the item's units. The second
     * removes a row when its item has a product_uoms entry with another unit and a uom_conversions
     * row in which the row's unit is neither uom_from nor uom_to.
     */
    private void cleanupNotSmallestUom() {
        final String sql = "DELETE FROM warehouse_products WHERE online_id IN " +
                "(" +
                "SELECT warehouse_products.online_id FROM warehouse_products " +
                "INNER JOIN product_uoms ON warehouse_products.product_item_code = product_uoms.item_code " +
                "AND warehouse_products.unit_of_measure = product_uoms.unit_of_measure " +
                "WHERE product_uoms.tag != (SELECT MAX(tag) FROM product_uoms WHERE item_code = warehouse_products.product_item_code GROUP BY item_code)" +
                ")";
        final String sqlNotSmallestUom = "DELETE FROM warehouse_products WHERE online_id IN " +
                "(" +
                "SELECT warehouse_products.online_id FROM warehouse_products " +
                "INNER JOIN product_uoms ON warehouse_products.product_item_code = product_uoms.item_code " +
                "AND warehouse_products.unit_of_measure != product_uoms.unit_of_measure " +
                "INNER JOIN uom_conversions ON product_uoms.item_code = uom_conversions.product_code " +
                "WHERE uom_conversions.uom_from != warehouse_products.unit_of_measure " +
                "AND uom_conversions.uom_to != warehouse_products.unit_of_measure" +
                ")";
        mDatabase.execSQL(sql);
        mDatabase.execSQL(sqlNotSmallestUom);
    }

    /**
     * Binds each record by column index: 1 is online_id, 2 unit_of_measure, 3 product_quantity and
     * 4 product_item_code, while 5, product_online_id, is always 0. A field that is missing or
     * null stays unbound after clearBindings and is inserted as NULL.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();

        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            String data_product_code = "";
            double data_quantity = 0;
            String data_uom = "";

            reader.beginObject();

            mStatement.clearBindings();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        // nextInt throws on an id outside the int range, which aborts the whole
                        // download through the catch in onDownloadOrUploadComplete.
                        mStatement.bindLong(1, reader.nextInt());
                        break;
                    case JSON_PRODUCT_QUANTITY:
                        data_quantity = reader.nextDouble();
                        mStatement.bindDouble(3, data_quantity);
                        break;
                    case JSON_PRODUCT_UOM:
                        data_uom = reader.nextString();
                        mStatement.bindString(2, data_uom);
                        break;
                    case JSON_PRODUCT_CODE:
                        data_product_code = reader.nextString();
                        mStatement.bindString(4, data_product_code);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            mStatement.bindLong(5, 0);
            mStatement.executeInsert();

            // Progress is cumulative over pages; for example, it reads 120 of 250 after a first
            // page of 120 records.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext,
                    mDataCount, mTotalDataCount,
                    mContext.getResources().getString(R.string.sync_msg_download_warehouse_products));
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * For the given item code, deletes every row whose online id differs from data_id, issuing one
     * DELETE per matching row.
     */
    private void checkOnlineIdAndItemCode(String data_id, String data_product_code) {
        //Check if 2 ItemCode have different OnlineId
        String query = "SELECT * FROM warehouse_products WHERE product_item_code = ?  AND online_id != ? ";
        Cursor cursor = mDatabase.rawQuery(query,
                new String[]{data_product_code, data_id});

        if (cursor.moveToFirst()) {
            do {
                mStatementDelete.clearBindings();
                mStatementDelete.bindString(1, cursor.getString(cursor.getColumnIndex("online_id")));
                mStatementDelete.bindString(2, cursor.getString(cursor.getColumnIndex("product_item_code")));
                mStatementDelete.executeUpdateDelete();
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * When the redownload_warehouse_product flag is set, it is removed so only this run sees it,
     * and a fixed timestamp is returned instead of the stored time. Only the other path calls
     * setSyncDate.
     */
    private String getLastSyncDateTime(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getBoolean("redownload_warehouse_product", false)) {
            editor.remove("redownload_warehouse_product");
            editor.apply();
            return "0000-00-00 00:00:00";
        }
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);
        return lastSyncDateTime;
    }

}
