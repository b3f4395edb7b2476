/*
 * Downloads warehouse product quantities page by page and writes them into the local
 * warehouse_products table. The constructor reads credentials and the last sync time from shared
 * preferences and compiles the SQL statements. onDownloadOrUploadComplete parses each page, passes
 * the record array to parseData, and requests the next page until total_page is reached. One
 * database transaction is opened on the first page and stays open across the later page requests.
 * It is committed only after the last page and cleanupNotSmallestUom, so a failure on any page
 * rolls back every page.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class WarehouseProductsDownload extends SyncDownload {

    private static final String JSON_DATA = "warehouse_products";
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_CURR_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_WAREHOUSE_PRODUCT = "warehouse_products";
    private static final String JSON_ID = "id";
    private static final String JSON_PRODUCT_QUANTITY = "product_quantity";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_PRODUCT_ID = "product_id";
    private static final String JSON_PRODUCT_UOM = "product_uom";
    private static final String JSON_SERVER_DATE = "current_server_date";

    private static final String PARAM_WAREHOUSE_CODE = "warehouse_code";

    /**
     * Parameters are positional: 1 online_id, 2 unit_of_measure, 3 product_quantity, 4
     * product_item_code, 5 product_online_id. parseData binds by these indexes, so reordering the
     * columns means changing both places.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO warehouse_products" +
            "(online_id,unit_of_measure,product_quantity,"
            + "product_item_code,product_online_id"
            + ") VALUES (?, ?, ?, ?, ?)";

    /**
     * Used by checkOnlineIdAndItemCode to remove a single row identified by its online id and item
     * code.
     */
    private static final String DELETE_SQL = "DELETE FROM warehouse_products"
                    + " WHERE online_id = ? "
                    + " AND product_item_code = ?";

    private final SQLiteStatement mStatement;
    private final SQLiteStatement mStatementDelete;

    /**
     * Paging state shared by every page of one download. mPageCount comes from total_page and
     * mCurrentPage from current_page. mDataCount counts the records parsed so far, across pages,
     * against mTotalDataCount for the progress broadcast.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Server time from current_server_date, passed to setSyncDate when the first record is parsed.
     */
    private String mNewLastDateTime;

    /**
     * Keeps the sync date update to one per instance, even though parseData runs for every page.
     * If no page carries records, the sync date stays at the value set in the constructor.
     */
    private boolean updatedLastSyncDateTime = false;

    Context mContext;
    SQLiteDatabase mDatabase;
    private String mLastDateTime;

    /**
     * When withParam is false, no request parameters or sync date are set and no rows are removed;
     * only the statements are compiled.
     */
    public WarehouseProductsDownload(Context context, boolean withParam) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        if (withParam) {
            SharedPreferences shared = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            mLastDateTime = getLastSyncDateTime(shared);
            setSyncDate(mLastDateTime);
            // Credentials are stored encrypted in preferences and decrypted before being sent; a
            // missing key falls back to an empty string.
            setParam("username", AesHelper.decrypt(shared.getString("username", "")));
            setParam("password", AesHelper.decrypt(shared.getString("password", "")));
            setParam("company_id", shared.getString("company_id", ""));
            setParam(PARAM_WAREHOUSE_CODE, shared.getString(PARAM_WAREHOUSE_CODE, ""));
            setParam("last_download_date_time", mLastDateTime);

            // Rows without an online id are dropped before any page is requested. This runs
            // outside the download transaction, so a failed download does not restore them.
            mDatabase.delete("warehouse_products",
                    "online_id IS NULL", null);
        }

        mStatement = mDatabase.compileStatement(INSERT_SQL);
        mStatementDelete = mDatabase.compileStatement(DELETE_SQL);

    }

    @Override
    public String getUrl() {

        return "https://backend.example/api/DownloadWarehouseProduct/download_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.WAREHOUSE_PRODUCTS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream jsonResult) {

        if (jsonResult == null) {

            // A null stream fails the download. Ending an open transaction without marking it
            // successful discards the rows written by earlier pages.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();

            return false;
        }

        boolean isError = false;

        // Only the first page opens the transaction; later pages are handled by this same instance
        // and keep writing into it.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {

            JsonReader reader = new JsonReader(new InputStreamReader(jsonResult, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {

                // Once success is false, every remaining key is skipped unparsed, including a
                // records array that comes after it.
                if (isError) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();

                // JSON null values are skipped, so the field keeps whatever value it already had.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {

                    case JSON_SUCCESS:
                        isError = !reader.nextBoolean();
                        break;

                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;

                    case JSON_CURR_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;

                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;

                    case JSON_WAREHOUSE_PRODUCT:
                        parseData(reader);
                        break;

                    case JSON_SERVER_DATE:
                        mNewLastDateTime = reader.nextString();
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            jsonResult.close();

            // The post-increment compares the page just parsed. With total_page 3, page 1 gives 1
            // < 3 and requests ?page=2, while page 3 gives 3 < 3, which is false, and commits. A
            // missing total_page leaves mPageCount at 0, so the first page commits.
            if (!isError) {
                // Compare the page just received, then move on to the next one
                if (mCurrentPage++ < mPageCount) {
                    // This page's result is whatever startDownloadOrUpload reports for the next
                    // page request.
                    return startDownloadOrUpload(getUrl() + "?page=" + String.valueOf(mCurrentPage));

                } else {
                    // Cleanup runs inside the transaction over the rows from every page, so its
                    // deletions commit or roll back together with the inserts.
                    cleanupNotSmallestUom();
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }

            } else {
                // success was false: ending without setTransactionSuccessful discards all pages.
                mDatabase.endTransaction();
            }

        } catch (Exception ex) {

            // Any parse or SQL exception on any page rolls back the shared transaction and returns
            // false, with the exception message stored through setMessage.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();

            setMessage(ex.getMessage());
            ex.printStackTrace();
            return false;
        }

        return !isError;

    }

    /**
     * Trims rows by their unit. The first delete removes rows whose unit's tag in product_uoms is
     * not the largest tag for that item: with tags 1 and 3 for one item, the row in the tag-1 unit
     * goes. The second delete removes rows whose item has a product_uoms unit other than the row's
     * own and a uom_conversions entry where neither uom_from nor uom_to equals the row's unit.
     * Rows with no matching product_uoms entry are left by both deletes.
     */
    private void cleanupNotSmallestUom() {
        String sql = "DELETE FROM warehouse_products WHERE online_id " +
                "IN (SELECT warehouse_products.online_id " +
                "FROM warehouse_products " +
                "INNER JOIN product_uoms " +
                "ON warehouse_products.product_item_code = product_uoms.item_code " +
                "AND warehouse_products.unit_of_measure = product_uoms.unit_of_measure" +
                " WHERE product_uoms.tag != (" +
                        "SELECT MAX(tag) FROM product_uoms " +
                        "WHERE item_code = warehouse_products.product_item_code " +
                        "GROUP BY item_code)" +
                ")";

        mDatabase.execSQL(sql);

        String checkQuery = "DELETE FROM warehouse_products WHERE online_id " +
                "IN (SELECT warehouse_products.online_id " +
                "FROM warehouse_products " +
                "INNER JOIN product_uoms " +
                "ON warehouse_products.product_item_code = product_uoms.item_code " +
                "AND warehouse_products.unit_of_measure != product_uoms.unit_of_measure " +
                "INNER JOIN uom_conversions " +
                "ON product_uoms.item_code = uom_conversions.product_code " +
                "WHERE uom_conversions.uom_from != warehouse_products.unit_of_measure " +
                "AND uom_conversions.uom_to != warehouse_products.unit_of_measure)";

        Log.v("DEV", checkQuery);

        mDatabase.execSQL(checkQuery);

    }

    /**
     * Reads the records array and writes each object as one row through the compiled insert.
     * Bindings are cleared before each object, so a field that is absent or null is stored as NULL
     * rather than the previous record's value. Progress is broadcast after every row.
     */
    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();

        while (reader.hasNext()) {

            // current_server_date is used only if that key came before the array in the response.
            // Otherwise the value passed is whatever mNewLastDateTime already held, which is null
            // on the first page.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mNewLastDateTime);
                updatedLastSyncDateTime = true;
            }

            mStatement.clearBindings();

            reader.beginObject();
            while (reader.hasNext()) {

                String name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {

                    reader.skipValue();
                    continue;
                }

                switch (name) {

                    case JSON_ID:

                        // Read as an int; a value outside int range makes nextInt throw, and the
                        // handler in onDownloadOrUploadComplete rolls back the download.
                        int onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);

                        break;

                    case JSON_PRODUCT_QUANTITY:

                        mStatement.bindDouble(3, reader.nextDouble());
                        break;

                    case JSON_PRODUCT_CODE:

                        String itemCode = reader.nextString();
                        mStatement.bindString(4, itemCode);
                        break;

                    case JSON_PRODUCT_ID:

                        mStatement.bindLong(5, reader.nextInt());
                        break;

                    case JSON_PRODUCT_UOM:

                        mStatement.bindString(2, reader.nextString());
                        break;

                    default:
                        reader.skipValue();
                        break;
                }

            }
            reader.endObject();

            // INSERT OR REPLACE: a row that clashes with an existing unique key replaces it
            // instead of failing.
            mStatement.executeInsert();

            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_warehouse_products));
        }

        reader.endArray();
    }

    /**
     * Deletes every row that shares the item code but has a different online id, so for that item
     * only rows with the given online id remain. Each match is removed through mStatementDelete,
     * with its online_id and product_item_code bound as strings.
     */
    private void checkOnlineIdAndItemCode(String onlineId, String itemCode) {
        Cursor cursor = mDatabase.rawQuery("SELECT * "
                + "FROM warehouse_products"
                + " WHERE product_item_code = ? "
                + " AND online_id != ? ",
                new String[]{itemCode, onlineId});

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
     * A redownload flag overrides the stored sync time with a fixed date. The flag is removed and
     * applied before returning, so only one construction uses the fixed date and later ones go
     * back to getLastSyncTime.
     */
    private String getLastSyncDateTime(SharedPreferences shared) {

        String dateTime;
        SharedPreferences.Editor editor = shared.edit();

        if (shared.getBoolean("redownload_warehouse_product", false)) {

            editor.remove("redownload_warehouse_product");
            editor.apply();
            dateTime = "0000-00-00 00:00:00";

        } else {
            // The constructor sets mContext before calling this method, which getLastSyncTime
            // relies on.
            dateTime = getLastSyncTime(mContext);
        }

        return dateTime;
    }

}
