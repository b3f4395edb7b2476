/*
 * Downloads product units of measure page by page into the local product_uoms table. The
 * constructor reads credentials and the last sync time from the "renbedor" preferences as request
 * parameters and compiles one insert statement. Each page's JSON goes through
 * onDownloadOrUploadComplete, which hands the data array to parseData and requests the next page
 * until total_page is reached. All pages share one database transaction, opened on the first page
 * and committed after the last page parses without error, so a failure or has_error rolls back
 * every page of the run.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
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

    /**
     * Download Configuration
     */
    private static final String JSON_DATA = "product_uoms";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_SERVER_DATE = "current_server_date";

    // Object Properties
    private static final String JSON_UOM = "ProductUom";
    private static final String JSON_ID = "id";
    private static final String JSON_ITEM_CODE = "product_code";
    private static final String JSON_UNIT_OF_MEASURE = "uom";
    private static final String JSON_TAG = "tag";
    private static final String JSON_LIST_PRICE_WITH_TAX = "price_with_tax";
    private static final String JSON_LIST_PRICE_WITHOUT_TAX = "price_without_tax";
    private static final String JSON_SUGGESTED_RETAIL_PRICE = "suggested_retail_price";
    private static final String JSON_SUGGESTED_RETAIL_GROSS_MARGIN = "suggested_retail_gross_margin";
    private static final String JSON_SUGGESTED_RETAIL_GROSS_PROFIT = "suggested_retail_gross_profit";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_DELETED_STATUS = "deleted";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";
    private static final String JSON_CONVERTED_TO_SMALLEST = "converted_to_smallest_value";

    /**
     * INSERT OR REPLACE makes a record that hits a uniqueness constraint of the table replace the
     * stored row instead of failing; placeholders 1 to 14 follow this column order and must match
     * the bind indexes in parseData.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO product_uoms("
            + "online_id,item_code,unit_of_measure,tag,list_price_with_tax,list_price_without_tax,"
            + "suggested_retail_price,suggested_retail_gross_margin,suggested_retail_gross_profit,"
            + "company_id,deleted_status,created,modified,converted_to_smallest_value) VALUES (?, ?, ?, ?, ?, "
            + "?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Set from total_page; while it stays 0 the first page is also the last.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so that the first response opens the transaction, and is later overwritten by
     * the server's current_page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts records across all pages for progress broadcasts, measured against mTotalDataCount.
     */
    private int mDataCount = 0;

    /**
     * Makes sure setSyncDate runs only once per instance, on the first record received, or when
     * current_server_date is read if it follows the records.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;

    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Compiled once and reused for every record on every page; onDownloadOrUploadComplete closes
     * it when no further page is requested.
     */
    private final SQLiteStatement mStatement;

    public UomDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The stored time becomes the sync date and is also sent as last_download_date_time; if no
        // record arrives on any page it stays the sync date, because the server date is only
        // applied after a record.
        String last_sync_date = getLastSyncTime(mContext);
        setSyncDate(last_sync_date);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are kept encrypted in preferences and decrypted before sending,
        // while company_id is sent as stored.
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", last_sync_date);
        mStatement = mDatabase.
                compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-vendor.example/api/DownloadProductUoms/download";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // With no stream the run ends: the open transaction is ended without being marked
        // successful, rolling back pages already written, and the statement is closed.
        if (stream == null) {
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            return false;
        }

        // The transaction spans all pages and is opened on the first one
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        // Once has_error is true, every remaining top-level entry is skipped and the page is not
        // committed.
        boolean hasError = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                if(hasError){
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // A null leaves the matching field unchanged, so a null total_page keeps the
                // previous page's count, which is 0 on the first page.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;

                    case JSON_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;

                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        // If this key follows the data array, that page's progress broadcasts use
                        // the previous total, 0 on the first page.
                        mTotalDataCount = reader.nextInt();
                        break;

                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        // Applied here when the date follows a data array that had records.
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
            stream.close();

            if (!hasError) {
                // The post-increment compares the page just parsed with the total, then moves to
                // the next number. Example: total_page 3 and current_page 1 give 1 < 3, so page 2
                // is requested; on page 3, 3 < 3 fails and the transaction commits.
                if (mCurrentPage++ < mPageCount) {
                    // The next page's completion reuses this object, its open transaction and its
                    // statement, and its result becomes this call's result.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }


            // Ending without setTransactionSuccessful discards every page written in this run.
            if (hasError) {
                mDatabase.endTransaction();
            }
            mStatement.close();
        } catch (Exception e) {
            // Any parse or I/O failure rolls back the whole run, stores the exception message
            // through setMessage and reports failure.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    /**
     * Writes or deletes each record with the shared statement as soon as its object closes, inside
     * the run's open transaction.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // When current_server_date came before the data array, it is applied at the first
            // record; a page whose array is empty never applies it here.
            if (!updatedLastSyncDateTime && mLastSyncDateTime != null) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Per-record defaults: a record without a deleted flag is inserted, and one without an
            // id is deleted by online_id -1 when flagged.
            int deleted = 0;
            int id = -1;
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Skipping a null leaves that placeholder unbound, and an unbound parameter is
                // written as NULL.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        id = reader.nextInt();
                        mStatement.bindLong(1, id);
                        break;
                    case JSON_ITEM_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_UNIT_OF_MEASURE:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_TAG:
                        mStatement.bindLong(4, reader.nextInt());
                        break;
                    case JSON_LIST_PRICE_WITH_TAX:
                        mStatement.bindDouble(5, reader.nextDouble());
                        break;
                    case JSON_LIST_PRICE_WITHOUT_TAX:
                        mStatement.bindDouble(6, reader.nextDouble());
                        break;
                    case JSON_SUGGESTED_RETAIL_PRICE:
                        mStatement.bindDouble(7, reader.nextDouble());
                        break;
                    case JSON_SUGGESTED_RETAIL_GROSS_MARGIN:
                        mStatement.bindDouble(8, reader.nextDouble());
                        break;
                    case JSON_SUGGESTED_RETAIL_GROSS_PROFIT:
                        mStatement.bindDouble(9, reader.nextDouble());
                        break;
                    case JSON_COMPANY_ID:
                        mStatement.bindString(10, reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        deleted = reader.nextInt();
                        mStatement.bindLong(11, deleted);
                        break;
                    case JSON_CREATED:
                        mStatement.bindString(12, reader.nextString());
                        break;
                    case JSON_MODIFIED:
                        mStatement.bindString(13, reader.nextString());
                        break;
                    case JSON_CONVERTED_TO_SMALLEST:
                        mStatement.bindString(14, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // Example: {"id":42,"deleted":1} deletes the row whose online_id is 42, and nothing is
            // inserted for that record.
            if (deleted == 0) {
                mStatement.executeInsert();
            } else {
                mDatabase.delete("product_uoms", "online_id=?", new String[]{String.valueOf(id)});
            }
            // Resets every placeholder to NULL so that a field missing from the next record cannot
            // carry over this record's value.
            mStatement.clearBindings();
            // The count keeps rising across pages instead of restarting, so the broadcast shows
            // progress over the whole download.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_uom));
        }
        reader.endArray();
    }


    @Override
    public String getName() {
        return SyncDataType.PRODUCT_UOMS.toString();
    }

    private void adjustProductTags(){
        int total = getDataCount();
        String selectQuery = "SELECT * FROM product_uoms ORDER BY item_code," +
                "CAST(converted_to_smallest_value AS INT) DESC ";
        Cursor c = mDatabase.rawQuery(selectQuery, null);
        String code = "";
        int tag = 0;
        int progCounter = 0;

            while (c.moveToNext()) {
                ContentValues contentValues = new ContentValues();

                if(!code.equalsIgnoreCase(c.getString(c.getColumnIndex("item_code")))){
                    code = c.getString(c.getColumnIndex("item_code"));
                    tag = 0;
                }
                contentValues.put("tag", ++tag);
                mDatabase.update("product_uoms", contentValues,
                        "item_code = ? AND unit_of_measure = ? ",
                        new String[]{code,c.getString(c.getColumnIndex("unit_of_measure"))});
                sendProgressUpdateBroadcast(mContext, ++progCounter, total, "Patching UOM data");
            }

        c.close();
    }

    /**
     * Get the database row count for this data.
     * @return row count
     */
    private int getDataCount(){
        Cursor c = mDatabase.rawQuery("SELECT COUNT(*) FROM product_uoms", null);
        if (c.moveToFirst()) {
            int count = c.getInt(0);
            c.close();
            return count;
        }
        c.close();
        return 0;
    }
}
