/*
 * Downloads warehouse stock supply status records page by page and mirrors them into the local
 * warehouse_stock_supply_statuses table. The constructor passes the stored last-sync time to
 * setSyncDate and sends it, with the decrypted credentials and company id, as request parameters.
 * Each response reaches onDownloadOrUploadComplete, which opens one transaction on the first page,
 * streams records through parseData, and fetches the following page itself. It commits only after
 * the last page. Records are keyed by item code, unit of measure and warehouse code: a record
 * marked deleted removes matching rows, and any other record updates a matching row or inserts a
 * new one.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class WarehouseStockSupplyStatusV2Download extends SyncDownload {

    /**
     * Key of the record array in the response; the other top-level keys carry paging, the error
     * flag and the server date.
     */
    private static final String JSON_DATA = "downloaded_data";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";

    private static final String JSON_DATA_WAREHOUSE_STOCK_SUPPLY_STATUS = "WarehouseStockSupplyStatus";
    private static final String JSON_DATA_PRDCT_ITEM_CODE = "product_code";
    private static final String JSON_DATA_PRDCT_UOM = "uom";
    private static final String JSON_DATA_WAREHOUSE_CODE = "warehouse_code";
    private static final String JSON_DATA_COMPANY_ID = "company_id";
    private static final String JSON_DATA_STOCK_ON_HAND = "stock_on_hand";
    private static final String JSON_DATA_STOCK_IN_TRANSIT = "stock_in_transit";
    private static final String JSON_DATA_STOCK_RESERVED = "stock_reserved";
    private static final String JSON_DATA_STOCK_AVAILABLE_FOR_SALE = "stock_available_for_sale";
    private static final String JSON_DATA_USER_ID = "user_id";
    private static final String JSON_DATA_CREATED = "created";
    private static final String JSON_DATA_MODIFIED = "modified";
    private static final String JSON_DATA_DELETED = "deleted";
    private static final String JSON_DATA_PRDCT_UNIQUE_FIELD = "product_unique_field";

    /**
     * Nested product object inside each record, whose fields are flattened into the same table
     * row.
     */
    private static final String JSON_DATA_PRODUCT = "AppProducts";
    private static final String JSON_DATA_NAME = "name";
    private static final String JSON_DATA_BARCODE = "barcode";
    private static final String JSON_DATA_SHORT_NAME = "short_name";
    private static final String JSON_DATA_DESCRIPTION = "description";
    private static final String JSON_DATA_BRAND = "brand";
    private static final String JSON_DATA_PRINCIPAL = "principal_code";
    private static final String JSON_DATA_KEYWORDS = "keywords";


    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction; the server's current_page then
     * overwrites it, and the increment picks the next page.
     */
    private int mCurrentPage = 1;

    /**
     * Total reported by the server and used only as the progress denominator; mDataCount counts
     * records across every page.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Makes setSyncDate take the server date once, at the first record of the run.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public WarehouseStockSupplyStatusV2Download(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // Used both as the provisional sync date and as last_download_date_time; parseData later
        // replaces the sync date with the server date at the first record.
        String lastDownloadDateTime = getLastSyncTime(mContext);
        setSyncDate(lastDownloadDateTime);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Missing preferences default to null here, so AesHelper.decrypt and setParam can receive
        // null.
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastDownloadDateTime);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadWarehouseStockSupplyStatus/download/";
    }

    @Override
    public String getName() {
        return SyncDataType.WAREHOUSE_STOCK_SUPPLY_STATUS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        // A null stream ends any transaction opened by an earlier page without success, which
        // rolls those pages back.
        if (in == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // Later pages re-enter through startDownloadOrUpload and keep writing into this same
        // transaction.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        try {
            boolean isError = false;
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                // After has_error is read as true, every remaining entry is skipped instead of
                // parsed.
                if (isError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // Null values are skipped so the typed next* calls never meet a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        isError = reader.nextBoolean();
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
                    // parseData reads mLastSyncDateTime at the first record, so the server date is
                    // stored only when current_server_date comes before this key.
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
            // Example: with total_page 1, the counter goes from 1 to 2, no further request is
            // made, and the transaction commits.
            if (!isError) {
                mCurrentPage++;
                if (mCurrentPage <= mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(url);
                }
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            } else {
                // A server-reported error rolls back every page of this run and falls through to
                // return false.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any parse or database failure ends the transaction unsuccessfully and passes the
            // exception message to setMessage.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Builds each record as ContentValues keyed by local column names, such as product_code into
     * prdct_item_code and uom into prdct_uom. The nested AppProducts object adds name,
     * description, keywords, barcode, principal, brand and short_name. Keys not listed, such as
     * created and modified, are skipped.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            // A new ContentValues per record means a field missing from one record is never
            // carried over from the previous one.
            ContentValues values = new ContentValues();
            boolean deleted = false;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_DATA_PRDCT_ITEM_CODE:
                        values.put("prdct_item_code", reader.nextString());
                        break;
                    case JSON_DATA_PRDCT_UOM:
                        values.put("prdct_uom", reader.nextString());
                        break;
                    case JSON_DATA_PRDCT_UNIQUE_FIELD:
                        values.put("prdct_unique_field", reader.nextString());
                        break;
                    case JSON_DATA_WAREHOUSE_CODE:
                        values.put("warehouse_code", reader.nextString());
                        break;
                    case JSON_DATA_COMPANY_ID:
                        values.put("company_id", reader.nextInt());
                        break;
                    case JSON_DATA_STOCK_AVAILABLE_FOR_SALE:
                        values.put("stock_available_for_sale", reader.nextDouble());
                        break;
                    case JSON_DATA_STOCK_ON_HAND:
                        values.put("stock_on_hand", reader.nextDouble());
                        break;
                    case JSON_DATA_STOCK_IN_TRANSIT:
                        values.put("stock_in_transit", reader.nextDouble());
                        break;
                    case JSON_DATA_STOCK_RESERVED:
                        values.put("stock_reserved", reader.nextDouble());
                        break;
                    case JSON_DATA_USER_ID:
                        values.put("user_id", reader.nextInt());
                        break;
                    case JSON_DATA_DELETED:
                        // Only the integer 1 marks a deletion; any other number keeps the record.
                        deleted = reader.nextInt() == 1;
                        break;
                    case JSON_DATA_PRODUCT:
                        // The nested product object gets its own loop and null check but writes
                        // into the same values map.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String prodName = reader.nextName();
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                continue;
                            }
                            switch (prodName) {
                                case JSON_DATA_NAME:
                                    values.put("name", reader.nextString());
                                    break;
                                case JSON_DATA_DESCRIPTION:
                                    values.put("description", reader.nextString());
                                    break;
                                case JSON_DATA_KEYWORDS:
                                    values.put("keywords", reader.nextString());
                                    break;
                                case JSON_DATA_BARCODE:
                                    values.put("barcode", reader.nextString());
                                    break;
                                case JSON_DATA_PRINCIPAL:
                                    values.put("principal", reader.nextString());
                                    break;
                                case JSON_DATA_BRAND:
                                    values.put("brand", reader.nextString());
                                    break;
                                case JSON_DATA_SHORT_NAME:
                                    values.put("short_name", reader.nextString());
                                    break;
                                default:
                                    reader.skipValue();
                            }
                        }
                        reader.endObject();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // Progress counts every record, deleted ones included, and accumulates across pages.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext,
                    mDataCount, mTotalDataCount, "Downloading Warehouse Stock Supply Status");
            // Upsert by the three-part key. Example: a record for item A, unit PC and warehouse W1
            // updates the existing A/PC/W1 row in place, keeping any columns this record did not
            // send.
            if (!deleted) {
                if (isExist(mDatabase, values)) {
                    updateRecord(mDatabase, values);
                } else {
                    // Reached only when no row has the three-part key; CONFLICT_REPLACE lets a
                    // clash on another table constraint replace the old row instead of failing the
                    // transaction.
                    mDatabase.insertWithOnConflict("warehouse_stock_supply_statuses", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            } else {
                // Deletion uses the same three-part key as isExist and updateRecord, and every
                // other field of the record is ignored.
                String where = "prdct_item_code =?  AND prdct_uom =?  AND warehouse_code =? ";
                mDatabase.delete("warehouse_stock_supply_statuses", where, new String[]{values.getAsString("prdct_item_code"),
                        values.getAsString("prdct_uom"),
                        values.getAsString("warehouse_code")
                });
            }
        }
        reader.endArray();
    }

    /**
     * Returns true when at least one row has the same item code, unit and warehouse; the cursor is
     * closed before returning.
     */
    private boolean isExist(SQLiteDatabase db, ContentValues values) {
        String query = "SELECT * FROM warehouse_stock_supply_statuses WHERE prdct_item_code =?  AND prdct_uom =?  AND warehouse_code =? ";
        Cursor cursor = db.rawQuery(query, new String[]{values.getAsString("prdct_item_code"),
                values.getAsString("prdct_uom"),
                values.getAsString("warehouse_code")
        });
        boolean flag = cursor.getCount() > 0;
        cursor.close();
        return flag;
    }

    /**
     * Overwrites only the columns present in values, for every row that matches the three-part
     * key; the key columns are rewritten with the same values.
     */
    private void updateRecord(SQLiteDatabase db, ContentValues values) {
        String where = "prdct_item_code =?  AND prdct_uom =?  AND warehouse_code =? ";
        db.update("warehouse_stock_supply_statuses", values, where,
                new String[]{
                        values.getAsString("prdct_item_code"),
                        values.getAsString("prdct_uom"),
                        values.getAsString("warehouse_code")
                });
    }
}
