/*
 * Downloads deal conditions from a paged server endpoint into the local deals_conditions table,
 * one page per callback. The constructor turns stored credentials and the last sync time into
 * request parameters and compiles one reusable insert statement. onDownloadOrUploadComplete reads
 * each page's header fields, passes the download_data array to parseData, and then asks for the
 * next page through startDownloadOrUpload. A single database transaction covers every page. It
 * opens on page 1 and commits only after the last page, so a failure on any page rolls back every
 * row written during the run.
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

public class DealsConditionsDownload extends SyncDownload {
    /**
     * INSERT OR REPLACE makes a record that clashes with an existing row on a unique constraint
     * overwrite that row instead of failing. The nine placeholders match bind positions 1 to 9 in
     * parseData.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_conditions(online_id,deal_code,product_code," +
            "product_name,quantity,uom,conditional_operator,logical_operator,conditional_group) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * These are keys of the top-level response object. The keys from "id" down name fields inside
     * each record of the download_data array.
     */
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_DEALS_CONDITION = "DealGive";
    private static final String JSON_ID = "id";
    private static final String JSON_DEALS_CODE = "deals_code";
    private static final String JSON_ITEM_CODE = "product_code";
    private static final String JSON_ITEM_NAME = "product_name";
    private static final String JSON_QUANTITY = "quantity";
    private static final String JSON_UOM = "uom";
    private static final String JSON_CONDITIONAL_OPERATOR = "conditional_operator";
    private static final String JSON_LOGICAL_OPERATOR = "logical_operator";
    private static final String JSON_CONDITION_GROUP = "condition_group";
    private static final String JSON_DELETED_STATUS = "deleted_status";


    /**
     * Compiled once and reused for every record on every page. It is closed on each path that ends
     * the run, and stays open while another page is being requested.
     */
    private final SQLiteStatement mStatement;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first callback opens the transaction. After that it is overwritten by the
     * server's current_page and advanced by one when the next page is requested.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts records handled across all pages, inserts and deletes alike, for the progress
     * broadcast.
     */
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    /**
     * Limits the hand-over of the server date to setSyncDate to the first record this instance
     * receives.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * The stored last sync time is set as the starting sync date and is also sent as
     * last_download_date_time. parseData replaces it with the server date only when at least one
     * record arrives. Username and password are decrypted from the "renbedor" preferences before
     * they become parameters.
     */
    public DealsConditionsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // A null stream ends the run. Any transaction opened by earlier pages is ended without
        // being marked successful, which rolls those pages back.
        if (stream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            return false;
        }

        // Only the first page opens the transaction. Later callbacks see mCurrentPage already
        // advanced past 1 and reuse the open transaction.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction(); //RELEASE ON COMPLETE

        boolean hasError;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();

            hasError = false;
            while (reader.hasNext()) {
                // Once has_error reads true, the remaining entries are skipped rather than read.
                // Rows inserted earlier in the run are discarded by the rollback below.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }
                String fieldName = reader.nextName();
                // A null value leaves the matching field unchanged: its previous value, or 0 and
                // null before any page has set it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (fieldName) {
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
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
                    case JSON_SERVER_DATE:
                        // Held until parseData reaches the first record. It takes effect only if
                        // this key comes before download_data in the response.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            stream.close();

            if (!hasError) {
                // Compares the page just parsed with total_page and then increments. Example:
                // current_page 1 with total_page 3 gives 1 < 3, so page 2 is requested. On the
                // page-3 callback, 3 < 3 is false and the transaction commits. If total_page never
                // arrives, mPageCount stays 0 and the first page commits on its own.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;

                    // The chained request's result becomes this callback's result. The transaction
                    // and statement stay open for the next page.
                    return startDownloadOrUpload(url);
                } else {
                    // Marking success before endTransaction is what commits the rows from all
                    // pages at once.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            } else {
                // Ending without setTransactionSuccessful rolls back every page written since page
                // 1.
                mDatabase.endTransaction();
                mStatement.close();
            }
        } catch (Exception e) {
            // A parse or database failure rolls back the open transaction and passes the exception
            // text to setMessage.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    /**
     * Binds each record's fields to the insert statement by position as they are read, so keys may
     * come in any order. Once the object closes, the record is either inserted or its local row is
     * deleted by online_id.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Per-record defaults: a record without deleted_status is inserted, and a deletion
            // without an id targets online_id -1.
            int deleted = 0;
            int onlineId = -1;
            while (reader.hasNext()) {
                String fieldName = reader.nextName();
                // A null field stays unbound. Because of the clearBindings call after each record,
                // the insert writes SQL NULL for it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (fieldName) {
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;
                    case JSON_DEALS_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_ITEM_CODE:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_ITEM_NAME:
                        mStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_QUANTITY:
                        mStatement.bindLong(5, reader.nextInt());
                        break;
                    case JSON_UOM:
                        mStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_CONDITIONAL_OPERATOR:
                        mStatement.bindString(7, reader.nextString());
                        break;
                    case JSON_LOGICAL_OPERATOR:
                        mStatement.bindString(8, reader.nextString());
                        break;
                    case JSON_CONDITION_GROUP:
                        mStatement.bindLong(9, reader.nextInt());
                        break;
                    case JSON_DELETED_STATUS:
                        // Only the value 1 marks a deletion. Any other number keeps the record
                        // live.
                        deleted = reader.nextInt() == 1 ? 1 : 0;
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            if (deleted == 0)
                mStatement.executeInsert();
            else
                mDatabase.delete("deals_conditions", "online_id=?", new String[]{String.valueOf(onlineId)});
            // Resets every parameter so that a value from one record cannot carry into a later
            // record that omits the field.
            mStatement.clearBindings();
            // Pre-increment makes the first record report 1. The total comes from total_data_count
            // and is 0 if that header was not read before this array.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals conditions");
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.salesdata.example/api/DownloadOldDeals/downloadDealsConditions";

    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_CONDITIONS.toString();
    }
}
