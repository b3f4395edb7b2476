/*
 * Downloads deal mixed product conditions from the sync server page by page and mirrors them into
 * the deals_mixed_product_conditions table. The constructor sets the request parameters and
 * compiles one reusable insert statement. onDownloadOrUploadComplete then parses each response
 * page, hands its download_data array to parseData, and requests the next page until total_page is
 * reached. All pages are written inside a single transaction that is opened on the first page and
 * committed only after the last page succeeds. A null stream, a reported error or an exception
 * rolls it back. The compiled statement is closed when the run ends, so an instance serves one
 * download run.
 */
package com.renbedor.android.downloads_api;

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

public class DealsMixedConditionsDownload extends SyncDownload {

    /**
     * Compiled once in the constructor and reused for every record of every page. It is closed on
     * each terminal path of onDownloadOrUploadComplete, but not between pages.
     */
    private final SQLiteStatement mStatement;
    /**
     * INSERT OR REPLACE makes a record that conflicts with an existing row on a unique constraint
     * replace that row instead of failing the insert.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_mixed_product_conditions"
            + "(online_id,deal_mixed_code,quantity,uom,conditional_operator,company_id)"
            + " VALUES (?, ?, ?, ?, ?, ?)";
    private SQLiteDatabase mDatabase;
    private Context mContext;
    private int mPageCount = 0;
    /**
     * Starts at 1 so that the first response opens the transaction. It is then overwritten by
     * current_page and advanced past it to build the next page's URL.
     */
    private int mCurrentPage = 1;
    /**
     * Taken from data_count and used only as the total in the progress broadcast.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    /**
     * Guards setSyncDate so the server date is applied once per run, at the first record received,
     * rather than once per page.
     */
    private boolean updatedLastSyncDateTime = false;
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_DATA_COUNT = "data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_DEALS_MIXED_CONDITION = "";
    private static final String JSON_ID = "id";
    private static final String JSON_DEAL_CODE = "deal_code";
    private static final String JSON_QUANTITY = "quantity";
    private static final String JSON_UOM = "uom";
    private static final String JSON_CONDITIONAL_OPERATOR = "conditional_operator";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_COMPANY_ID = "company_id";

    public DealsMixedConditionsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The stored last sync time is both sent as last_download_date_time and set as the sync
        // date up front, so a run that receives no records keeps the previous sync time.
        String lastSync = getLastSyncTime(mContext);
        setSyncDate(lastSync);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials are read from the app's private preferences and passed through
        // AesHelper.decrypt before being sent as request parameters; company_id is sent as stored.
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSync);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        boolean error;
        String message = null;
        // A null stream ends the run: any transaction from earlier pages is ended without being
        // marked successful, which discards their writes, and the statement is closed.
        if (input == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            return false;
        }
        // Only the first page opens the transaction. Later pages arrive with mCurrentPage already
        // advanced past 1 and keep writing into the same transaction.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
            reader.beginObject();
            error = false;
            while (reader.hasNext()) {
                // Once has_error is read as true, every remaining key except message is skipped,
                // including download_data if it comes later.
                String name = reader.nextName();
                if (error && !JSON_MESSAGE.equals(name)) {
                    reader.skipValue();
                    continue;
                }
                // A null value for any key is skipped, so the corresponding field keeps its
                // previous value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (name) {
                        case JSON_HAS_ERROR:
                            error = reader.nextBoolean();
                            break;
                        case JSON_MESSAGE:
                            message = reader.nextString();
                            break;
                        case JSON_CURRENT_PAGE:
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            mLastSyncDateTime = reader.nextString();
                            break;
                        case JSON_DATA:
                            parseData(reader);
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            reader.close();
            input.close();
            // Trace: with total_page 3 and current_page 1, the test 1 < 3 holds, so mCurrentPage
            // becomes 2, page 2 is requested and that request's result is returned. When
            // current_page is 3, the test 3 < 3 fails, mCurrentPage becomes 4 and the transaction
            // is committed. If total_page is missing, mPageCount stays 0 and the first page is
            // committed alone.
            if (!error) {
                // request the next page while the server reports more pages
                if (mCurrentPage++ < mPageCount)
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                // Reached only after the last page, so every page's rows become visible together.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            } else {
                // Ending without setTransactionSuccessful rolls back the rows from this page and
                // all earlier pages, and the server's message becomes the reported message.
                mDatabase.endTransaction();
                setMessage(message);
            }
        } catch (Exception e) {
            // Any parsing or database failure, including a missing or mistyped value, rolls back
            // the whole run and reports the exception message.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Reached only on the last page or an error page, so the statement stays open while
        // further pages are fetched.
        mStatement.close();
        return !error;
    }

    /**
     * Consumes the download_data array and writes each record as soon as it is read. A record is
     * inserted or replaced unless deleted_status is true, in which case the row with its online_id
     * is deleted. It is only called while the page transaction is open.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        int id, quantity, companyId;
        String dealCode, uom, condition;
        boolean deleted;
        int idx;
        while (reader.hasNext()) {
            // Uses whatever current_server_date has been read so far in this response, so that key
            // has to precede download_data for the server date to be set. An empty array leaves
            // the sync date unchanged.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Locals are reset for each record. id defaults to -1, so a deleted record without an
            // id deletes rows whose online_id is -1.
            idx = -1;
            id = idx;
            dealCode = "";
            quantity = idx;
            uom = dealCode;
            condition = dealCode;
            deleted = false;
            companyId = idx;
            // Clearing the bindings stops values from the previous record carrying into this one,
            // so any column missing from the record is inserted as NULL.
            mStatement.clearBindings();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (name) {
                        case JSON_ID:
                            id = reader.nextInt();
                            mStatement.bindLong(1, id);
                            break;
                        case JSON_DEAL_CODE:
                            dealCode = reader.nextString();
                            mStatement.bindString(2, dealCode);
                            break;
                        case JSON_QUANTITY:
                            quantity = reader.nextInt();
                            mStatement.bindLong(3, quantity);
                            break;
                        case JSON_UOM:
                            uom = reader.nextString();
                            mStatement.bindString(4, uom);
                            break;
                        case JSON_CONDITIONAL_OPERATOR:
                            condition = reader.nextString();
                            mStatement.bindString(5, condition);
                            break;
                        case JSON_COMPANY_ID:
                            companyId = reader.nextInt();
                            mStatement.bindLong(6, companyId);
                            break;
                        case JSON_DELETED_STATUS:
                            deleted = reader.nextBoolean();
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            // deleted_status decides between upsert and delete. The delete matches by online_id
            // only and ignores the bound columns.
            if (!deleted) {
                mStatement.executeInsert();
            } else {
                mDatabase.delete("deals_mixed_product_conditions",
                        "online_id =? ",
                        new String[]{String.valueOf(id)});
            }
            // Every record, whether inserted or deleted, advances the running count across all
            // pages, which is reported against data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals mixed conditions");
            reader.endObject();
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadDealsMixed/downloadDealsMixedCondition";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_MIXED_CONDITIONS.toString();
    }
}
