/*
 * Downloads product unit-of-measure rows from the sync server one page at a time and mirrors them
 * into the local product_uoms table. The constructor compiles a 13-column insert statement and
 * sets request parameters from the stored credentials and the last sync time.
 * onDownloadOrUploadComplete parses each page's envelope, lets parseData write the rows, and
 * requests further pages until total_page is reached, all inside one transaction begun on page 1.
 * Before inserting a live row, parseData removes any existing row with the same item_code and
 * unit_of_measure, so that pair keeps a single local row. The sync date moves to
 * current_server_date only after at least one row has been processed.
 */
package com.renbedor.android.downloads;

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

public class UomDownload extends SyncDownload {
    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Holds total_page from the server. While it stays 0, the first page is treated as the last.
     */
    private int mPageCount = 0;
    /**
     * Page number of the response being handled. Its initial value of 1 opens the transaction,
     * current_page overwrites it, and the increment after parsing selects the next page to
     * request.
     */
    private int mCurrentPage = 1;
    /**
     * Holds total_data_count from the server and is used as the denominator of the progress
     * broadcasts.
     */
    private int mTotalDataCount = 0;
    /**
     * Counts rows processed across all pages. A value above 0 also tells the current_server_date
     * branch that rows exist.
     */
    private int mDataCount = 0;
    /**
     * Holds the latest current_server_date read. It is applied through setSyncDate at most once,
     * guarded by updatedLastSyncDateTime.
     */
    private String mLastSyncDateTime;

    private boolean updatedLastSyncDateTime = false;

    /* Spec */
    private static final String JSON_HAS_ERROR = "has_error";

    private static final String JSON_CURRENT_PAGE = "current_page";

    private static final String JSON_TOTAL_PAGE = "total_page";

    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";

    private static final String JSON_DATA = "product_uoms";

    private static final String JSON_UOM = "ProductUom";

    private static final String JSON_ID = "id";

    private static final String JSON_ITEM_CODE = "item_code";

    private static final String JSON_UNIT_OF_MEASURE = "unit_of_measure";

    private static final String JSON_TAG = "tag";

    private static final String JSON_LIST_PRICE_WITH_TAX = "list_price_with_tax";

    private static final String JSON_LIST_PRICE_WITHOUT_TAX = "list_price_without_tax";

    private static final String JSON_SUGGESTED_RETAIL_PRICE = "suggested_retail_price";

    private static final String JSON_SUGGESTED_RETAIL_GROSS_MARGIN = "suggested_retail_gross_margin";

    private static final String JSON_SUGGESTED_RETAIL_GROSS_PROFIT = "suggested_retail_gross_profit";

    private static final String JSON_COMPANY_ID = "company_id";

    private static final String JSON_DELETED_STATUS = "deleted_status";

    private static final String JSON_CREATED = "created";

    private static final String JSON_MODIFIED = "modified";

    private static final String JSON_SERVER_DATE = "current_server_date";

    private static final String JSON_MESSAGE = "message";

    /**
     * Positional placeholders 1 to 13 match the bind indexes used in parseData: online_id,
     * item_code, unit_of_measure, tag, five price fields, company_id, deleted_status, created and
     * modified.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO product_uoms(online_id,item_code,unit_of_measure," +
            "tag,list_price_with_tax,list_price_without_tax,suggested_retail_price,suggested_retail_gross_margin," +
            "suggested_retail_gross_profit,company_id,deleted_status,created,modified) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * One compiled statement is reused for every row on every page. clearBindings runs between
     * rows so that values do not leak from one row to the next.
     */
    private final SQLiteStatement mStatement;

    /* Public Constructor */

    /**
     * The constructor
     * @param context Application Context
     */
    public UomDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();


        // The previous download time is both the initial sync date and the last_download_date_time
        // request parameter.
        String lastDownloadDate = getLastSyncTime(mContext);
        setSyncDate(lastDownloadDate);



        SharedPreferences prefs = mContext.getSharedPreferences("renbedor",
                                                                Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastDownloadDate);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadProductUoms/download_old";
    }

    /**
     * Callback interface, when download is complete, this method will be called.
     * Handler must be implemented at this method.
     * return true if the handler succeeded
     * return false if handler failed
     * */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        // A null stream ends any open multi-page transaction without marking it successful, which
        // discards the rows written by earlier pages.
        if (in == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Later pages find mCurrentPage above 1 and join the transaction already open, so a
        // failure on any page rolls back the whole download.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean hasError = false;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                // After has_error is read as true, the remaining members are passed to skipValue
                // rather than handled.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();
                int nameResId = -1;

                // A null value is consumed and ignored, so the corresponding field keeps its
                // earlier value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                // Translates the member name into an index for the dispatch switch. Names not
                // listed keep -1 and are skipped.
                switch(name) {
                    case JSON_HAS_ERROR:
                        nameResId = 0;
                        break;
                    case JSON_CURRENT_PAGE:
                        nameResId = 1;
                        break;
                    case JSON_TOTAL_PAGE:
                        nameResId = 2;
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        nameResId = 3;
                        break;
                    case JSON_DATA:
                        nameResId = 4;
                        break;
                    case JSON_SERVER_DATE:
                        nameResId = 5;
                        break;
                }

                switch (nameResId) {
                    case 0:
                        hasError = reader.nextBoolean();
                        break;
                    case 1:
                        mCurrentPage = reader.nextInt();
                        break;
                    case 2:
                        mPageCount = reader.nextInt();
                        break;
                    case 3:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case 4:
                        parseData(reader);
                        break;
                    case 5:
                        mLastSyncDateTime = reader.nextString();
                        // mDataCount > 0 means parseData has already processed at least one row in
                        // this download, even if that row was on an earlier page.
                        if (!updatedLastSyncDateTime && mDataCount > 0) {
                            setSyncDate(mLastSyncDateTime);
                            updatedLastSyncDateTime = true;
                        }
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
                // Compares the handled page with total_page, then advances. For example, with
                // total_page 2, page 1 gives 1 >= 2, which is false, so page 2 is requested; page
                // 2 gives 2 >= 2, which is true, and the transaction commits.
                if (mCurrentPage++ >= mPageCount) {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                } else {
                    // The transaction is left open here so that the next page's rows join it. The
                    // method returns the result of starting that request.
                    return startDownloadOrUpload(getUrl()+"?page="+mCurrentPage);
                }
            } else {
                // has_error rolls back the whole transaction, including rows committed to it from
                // earlier pages.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any exception while parsing or writing rolls back the transaction, closes the stream
            // while ignoring close errors, records the message through setMessage and returns
            // false.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            try {
                in.close();
            } catch (Exception ignored) {
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // True only when the final page committed and no page reported has_error.
        return !hasError;
    }

    /**
     * Reads the array of product UOM objects. Each object is bound into mStatement member by
     * member, then written or deleted, and then counted for progress.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // The sync date advances to current_server_date only once a row exists. If that field
            // follows the data array, it is applied when it is read.
            if (!updatedLastSyncDateTime && mLastSyncDateTime != null) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();

            // These defaults are used when a member is missing or null: empty strings for the key
            // pair, online_id -1 for deletion, and deleted_status 0 for insertion.
            String itemCode = "", unitOfMeasure = "";
            int currentId = -1;
            int deletedStatus = 0;

            while (reader.hasNext()) {

                String name = reader.nextName();
                int nameResId = -1;

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch(name) {
                    case JSON_ID:
                        nameResId = 0;
                        break;
                    case JSON_ITEM_CODE:
                        nameResId = 1;
                        break;
                    case JSON_UNIT_OF_MEASURE:
                        nameResId = 2;
                        break;
                    case JSON_TAG:
                        nameResId = 3;
                        break;
                    case JSON_LIST_PRICE_WITH_TAX:
                        nameResId = 4;
                        break;
                    case JSON_LIST_PRICE_WITHOUT_TAX:
                        nameResId = 5;
                        break;
                    case JSON_SUGGESTED_RETAIL_PRICE:
                        nameResId = 6;
                        break;
                    case JSON_SUGGESTED_RETAIL_GROSS_MARGIN:
                        nameResId = 7;
                        break;
                    case JSON_SUGGESTED_RETAIL_GROSS_PROFIT:
                        nameResId = 8;
                        break;
                    case JSON_COMPANY_ID:
                        nameResId = 9;
                        break;
                    case JSON_DELETED_STATUS:
                        nameResId = 10;
                        break;
                    case JSON_CREATED:
                        nameResId = 11;
                        break;
                    case JSON_MODIFIED:
                        nameResId = 12;
                        break;

                }

                switch(nameResId) {
                    case 0:
                        // Member values are bound as they arrive, in any order. Members that are
                        // absent stay unbound and are stored as NULL.
                        currentId = reader.nextInt();
                        mStatement.bindLong(1, currentId);
                        break;
                    case 1:
                        itemCode = reader.nextString();
                        mStatement.bindString(2, itemCode);
                        break;
                    case 2:
                        unitOfMeasure = reader.nextString();
                        mStatement.bindString(3, unitOfMeasure);
                        break;
                    case 3:
                        // tag is read as an int and bound as a long. A non-integer value throws
                        // and aborts the import.
                        mStatement.bindLong(4, reader.nextInt());
                        break;
                    case 4:
                        // The five price and margin fields are read and bound as doubles.
                        mStatement.bindDouble(5, reader.nextDouble());
                        break;
                    case 5:
                        mStatement.bindDouble(6, reader.nextDouble());
                        break;
                    case 6:
                        mStatement.bindDouble(7, reader.nextDouble());
                        break;
                    case 7:
                        mStatement.bindDouble(8, reader.nextDouble());
                        break;
                    case 8:
                        mStatement.bindDouble(9, reader.nextDouble());
                        break;
                    case 9:
                        mStatement.bindString(10, reader.nextString());
                        break;
                    case 10:
                        deletedStatus = reader.nextInt();
                        mStatement.bindLong(11, deletedStatus);
                        break;
                    case 11:
                        mStatement.bindString(12, reader.nextString());
                        break;
                    case 12:
                        mStatement.bindString(13, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }

            }
            reader.endObject();

            // A live row first removes every local row with the same item_code and
            // unit_of_measure, whatever its online_id, and is then inserted. For example, if local
            // online_id 5 has ("A1", "BOX") and the server sends online_id 9 with ("A1", "BOX"),
            // row 5 is deleted and row 9 is inserted.
            if (deletedStatus == 0) {
                deleteExisting(itemCode, unitOfMeasure);
                mStatement.executeInsert();
            } else {
                // A row marked as deleted is removed by online_id only. The item_code and
                // unit_of_measure of the row are not used here.
                mDatabase.delete("product_uoms", "online_id=?", new String[]{String.valueOf(currentId)});
            }

            mStatement.clearBindings();

            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_uom));
        }

        reader.endArray();
    }

    /**
     * @return The Sync Driver Name (String).
     * */
    @Override
    public String getName() {
        return SyncDataType.PRODUCT_UOMS.toString();
    }

    private boolean isExisting(String itemCode, String unitOfMeasure) {
        String sql = "SELECT COUNT(*) FROM product_uoms WHERE item_code = ? " +
                " AND unit_of_measure = ? ";

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{itemCode, unitOfMeasure});
        boolean exist = cursor.moveToFirst();

        cursor.close();

        return exist;
    }

    /**
     * Deletes every product_uoms row whose item_code and unit_of_measure both equal the given
     * values. With the empty-string defaults, it targets rows whose stored values are empty
     * strings.
     */
    private void deleteExisting(String itemCode, String unitOfMeasure){
        mDatabase.delete("product_uoms", "item_code = ? AND unit_of_measure = ? ", new String[]{itemCode, unitOfMeasure});
    }
}
