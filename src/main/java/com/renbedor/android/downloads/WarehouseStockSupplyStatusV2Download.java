/*
 * Downloads warehouse stock supply statuses page by page and mirrors them into
 * warehouse_stock_supply_statuses, together with product details nested in each record. The
 * constructor sets credentials and the last sync time as request parameters and compiles an insert
 * and a delete statement. onDownloadOrUploadComplete parses each page, hands the record array to
 * parseData, and requests further pages until total_page is reached. Each record first deletes any
 * row with the same item code, unit and warehouse code, then is inserted unless it is flagged as
 * deleted. One transaction, opened on the first page and committed after the last, covers every
 * page, so any failure rolls back the whole download.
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
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class WarehouseStockSupplyStatusV2Download extends SyncDownload {

    private static final String JSON_DATA = "WarehouseStockSupplyStatus";

    private static final String JSON_SUCCESS = "success";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "data_count";
    private static final String JSON_WAREHOUSE_STOCK_SUPPLY_STATUS = "WarehouseStockSupplyStatus";

    private static final String JSON_SERVER_DATE = "current_server_date";

    private static final String JSON_DATA_COMPANY_ID = "company_id";
    private static final String JSON_DATA_CREATED = "created";
    private static final String JSON_DATA_MODIFIED = "modified";
    private static final String JSON_DATA_PRDCT_ITEM_CODE = "prdct_item_code";
    private static final String JSON_DATA_PRDCT_UNIQUE_FIELD = "prdct_unique_field";
    private static final String JSON_DATA_PRDCT_UOM = "prdct_uom";
    private static final String JSON_DATA_STOCK_AVAILABLE_FOR_SALE = "stock_available_for_sale";
    private static final String JSON_DATA_STOCK_IN_TRANSIT = "stock_in_transit";
    private static final String JSON_DATA_STOCK_ON_HAND = "stock_on_hand";
    private static final String JSON_DATA_STOCK_RESERVED = "stock_reserved";
    private static final String JSON_DATA_USER_ID = "user_id";
    private static final String JSON_DATA_WAREHOUSE_CODE = "warehouse_code";
    private static final String JSON_DATA_DELETED = "deleted";

    private static final String JSON_DATA_PRODUCT = "AppProducts";

    private static final String JSON_DATA_NAME = "name";
    private static final String JSON_DATA_SHORT_NAME = "short_name";
    private static final String JSON_DATA_BARCODE = "barcode";
    private static final String JSON_DATA_DESCRIPTION = "description";
    private static final String JSON_DATA_BRAND = "brand";
    private static final String JSON_DATA_KEYWORDS = "keywords";
    private static final String JSON_DATA_PRINCIPAL = "principal";

    private static final String JSON_MESSAGE = "message";

    /**
     * Paging state kept across pages: mPageCount from total_page, mCurrentPage from current_page,
     * and mTotalDataCount from data_count. mDataCount counts the records parsed so far for the
     * progress broadcast.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Server time from current_server_date; it stays null until that key is read.
     */
    private String mLastSyncDateTime;

    /**
     * Limits the sync date update to the first record parsed by this instance. If no page has
     * records, the sync date stays at the stored value set in the constructor.
     */
    private boolean updatedLastSyncDateTime = false;

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private final SQLiteStatement mInsertStatement;
    private final SQLiteStatement mDeleteStatement;

    public WarehouseStockSupplyStatusV2Download(Context context) {

        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        // The stored last sync time serves as the provisional sync date and as the
        // last_download_date_time parameter. parseData later replaces the sync date with the
        // server time.
        String lastSync = getLastSyncTime(mContext);
        setSyncDate(lastSync);

        SharedPreferences shared = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The parameter is sent as user_name, while the preference key is username. Absent
        // preferences default to null here.
        setParam("user_name", AesHelper.decrypt(shared.getString("username", null)));
        setParam("password", AesHelper.decrypt(shared.getString("password", null)));
        setParam("company_id", shared.getString("company_id", null));
        setParam("last_download_date_time", lastSync);

        // Nineteen positional parameters. Indexes 1 to 12 come from the record's own fields and 13
        // to 19 from its nested AppProducts object, in the order listed, and parseData binds by
        // these indexes.
        String insertQuery = "INSERT OR REPLACE INTO warehouse_stock_supply_statuses ("
                + "company_id, "
                + "created, "
                + "modified, "
                + "prdct_item_code, "
                + "prdct_unique_field, "
                + "prdct_uom, "
                + "stock_available_for_sale, "
                + "stock_in_transit, "
                + "stock_on_hand, "
                + "stock_reserved, "
                + "user_id, "
                + "warehouse_code, "
                + "name, "
                + "short_name, "
                + "barcode, "
                + "description, "
                + "brand, "
                + "keywords, "
                + "principal"
                + ") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        mInsertStatement = mDatabase.compileStatement(insertQuery);

        // Identifies one row by item code, unit and warehouse code, bound in that order as
        // parameters 1 to 3.
        String deleteQuery = "DELETE FROM warehouse_stock_supply_statuses "
                + "WHERE prdct_item_code =?  "
                + "AND prdct_uom =?  "
                + "AND warehouse_code =? ";
        mDeleteStatement = mDatabase.compileStatement(deleteQuery);
    }

    @Override
    public String getUrl() {
        return "https://backend.example/api/DownloadWarehouseStockSupplyStatus/download_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.WAREHOUSE_STOCK_SUPPLY_STATUS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream jsonResult) {

        // A null stream fails the download. Ending an open transaction without marking it
        // successful discards the rows from earlier pages.
        if (jsonResult == null) {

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

                // After success is false, every remaining key, including a records array that
                // follows it, is skipped unparsed.
                if (isError) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();

                // JSON null values are skipped, leaving that field's state unchanged.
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

                    case JSON_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;

                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;

                    // Records are written as they are read, inside the open transaction.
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
            jsonResult.close();

            // The post-increment compares the page just parsed. With total_page 2, page 1 gives 1
            // < 2 and requests ?page=2, while page 2 gives 2 < 2, which is false, and commits. A
            // missing total_page leaves mPageCount at 0, so the first page commits.
            if (!isError) {
                // Compare the page just received, then move on to the next one
                if (mCurrentPage++ < mPageCount) {
                    // This page's result is whatever startDownloadOrUpload reports for the next
                    // page request.
                    return startDownloadOrUpload(getUrl() + "?page=" + String.valueOf(mCurrentPage));

                } else {
                    // The commit happens only here, after the last page, so the rows from all
                    // pages become visible together.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }

            } else {
                // success was false: ending without setTransactionSuccessful discards every page.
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
     * Reads the records array and, for each object, binds its fields into the delete and insert
     * statements by the indexes above. It then runs the delete and, unless the record is flagged
     * as deleted, the insert. Both statements' bindings are cleared after each record.
     */
    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();

        while (reader.hasNext()) {

            // current_server_date is used only if that key came before the array in the response.
            // Otherwise mLastSyncDateTime is still null on the first page, and null is passed.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();

            // Reset for each record. Only a deleted value of exactly 1 suppresses the insert, so
            // 0, 2 or a missing key all lead to an insert.
            int deleted = 0;

            while (reader.hasNext()) {

                String name = reader.nextName();

                // A null value leaves the parameter unbound. After clearBindings that means NULL
                // in the stored row, and NULL in the delete's WHERE clause.
                if (reader.peek() == JsonToken.NULL) {

                    reader.skipValue();
                    continue;
                }

                switch (name) {

                    case JSON_DATA_COMPANY_ID:
                        // company_id and user_id are read as ints; a non-integer value throws, and
                        // the whole download rolls back.
                        mInsertStatement.bindLong(1, reader.nextInt());
                        break;

                    case JSON_DATA_CREATED:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;

                    case JSON_DATA_MODIFIED:
                        mInsertStatement.bindString(3, reader.nextString());
                        break;

                    // Item code, unit and warehouse code go into both statements, so the delete
                    // targets exactly the row the insert would write.
                    case JSON_DATA_PRDCT_ITEM_CODE:

                        String itemCode = reader.nextString();
                        mDeleteStatement.bindString(1, itemCode);
                        mInsertStatement.bindString(4, itemCode);
                        break;

                    case JSON_DATA_PRDCT_UNIQUE_FIELD:
                        mInsertStatement.bindString(5, reader.nextString());
                        break;

                    case JSON_DATA_PRDCT_UOM:

                        String uom = reader.nextString();
                        mDeleteStatement.bindString(2, uom);
                        mInsertStatement.bindString(6, uom);
                        break;

                    case JSON_DATA_STOCK_AVAILABLE_FOR_SALE:
                        mInsertStatement.bindDouble(7, reader.nextDouble());
                        break;

                    case JSON_DATA_STOCK_IN_TRANSIT:
                        mInsertStatement.bindDouble(8, reader.nextDouble());
                        break;

                    case JSON_DATA_STOCK_ON_HAND:
                        mInsertStatement.bindDouble(9, reader.nextDouble());
                        break;

                    case JSON_DATA_STOCK_RESERVED:
                        mInsertStatement.bindDouble(10, reader.nextDouble());
                        break;

                    case JSON_DATA_USER_ID:
                        mInsertStatement.bindLong(11, reader.nextInt());
                        break;

                    case JSON_DATA_WAREHOUSE_CODE:

                        String warehouseCode = reader.nextString();
                        mDeleteStatement.bindString(3, warehouseCode);
                        mInsertStatement.bindString(12, warehouseCode);
                        break;

                    case JSON_DATA_DELETED:
                        deleted = (reader.nextInt() == 1) ? 1 : 0;
                        break;

                    // Product details come as a nested object whose fields fill insert parameters
                    // 13 to 19. Unknown keys and nulls inside it are skipped the same way as at
                    // the top level.
                    case JSON_DATA_PRODUCT:

                        reader.beginObject();
                        while (reader.hasNext()) {

                            String productField = reader.nextName();
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                continue;
                            }

                            switch (productField) {

                                case JSON_DATA_NAME:
                                    mInsertStatement.bindString(13, reader.nextString());
                                    break;

                                case JSON_DATA_SHORT_NAME:
                                    mInsertStatement.bindString(14, reader.nextString());
                                    break;

                                case JSON_DATA_BARCODE:
                                    mInsertStatement.bindString(15, reader.nextString());
                                    break;

                                case JSON_DATA_DESCRIPTION:
                                    mInsertStatement.bindString(16, reader.nextString());
                                    break;

                                case JSON_DATA_BRAND:
                                    mInsertStatement.bindString(17, reader.nextString());
                                    break;

                                case JSON_DATA_KEYWORDS:
                                    mInsertStatement.bindString(18, reader.nextString());
                                    break;

                                case JSON_DATA_PRINCIPAL:
                                    mInsertStatement.bindString(19, reader.nextString());
                                    break;

                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }
                        reader.endObject();
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();

            // The delete runs for every record, deleted or not: a live record replaces its old
            // row, and a deleted one only removes it. If any of the three key fields was null or
            // absent, its parameter is NULL, and `= NULL` matches no row, so nothing is deleted.
            mDeleteStatement.executeUpdateDelete();
            // Clearing here keeps one record's key values from filling in missing keys on the next
            // record's delete.
            mDeleteStatement.clearBindings();

            // Insert bindings are cleared after every record, so a deleted record's values never
            // carry into the next record.
            if (deleted == 0) {
                mInsertStatement.execute();
            }
            mInsertStatement.clearBindings();

            // The count runs on across pages, so progress is reported against the total from
            // data_count rather than per page.
            mDataCount++;

            // The progress text is fixed English here, not a string resource.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Warehouse Stock Supply Status");
        }

        reader.endArray();
    }
}
