/*
 * Downloads deal headers from a paged JSON endpoint into the local deals table, inserting or
 * replacing rows keyed by the server's id and deleting those flagged as deleted. The constructor
 * puts the decrypted stored credentials, company id and last sync time into the request parameters
 * and compiles one eight-column insert statement for all rows. onDownloadOrUploadComplete reads
 * each page's header, streams download_data through parseData and then asks for the next page or
 * finishes. The page counters, the statement and a single transaction opened on page 1 persist
 * between calls, so every page commits together or not at all.
 */
package com.renbedor.android.downloads_api.deals;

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

public class DealsDownload extends SyncDownload {

    /**
     * Its transaction stays open between pages and is ended only by the last page or a failure.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Holds current_server_date from the response until parseData hands it to setSyncDate.
     */
    private String mLastSyncDateTime;
    private Context mContext;

    private int mPageCount = 0;
    /**
     * Starts at 1 so that the first response begins the transaction.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts rows over all pages for the progress updates.
     */
    private int mDataCount = 0;

    /**
     * Guards so the server time replaces the sync date once per instance, on the first row.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Bind indexes 1 to 8 in parseData follow this column order; a row whose key already exists is
     * replaced.
     */
    private static final String INSERT_SQL =
            "INSERT OR REPLACE INTO deals(online_id,code,name,description,start_date," +
                    "end_date,type,cumulative_duration) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Shared by all rows and pages, and closed on each path that ends the download.
     */
    private final SQLiteStatement mStatement;

    public DealsDownload(Context context) {

        this.mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        String lastSync = getLastSyncTime(mContext);
        // Remains the sync date if no rows come back.
        setSyncDate(lastSync);

        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        // The same stored time goes to the server and becomes the current sync date.
        setParam("last_download_date_time",lastSync);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // A missing body ends the transaction without success, discarding any rows from earlier
        // pages.
        if (is == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }
        // Later pages reach here with mCurrentPage above 1 and keep using the open transaction.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        boolean hasError = false;
        try {
            JsonReader jr = new JsonReader(new InputStreamReader(is,"UTF-8"));
            jr.beginObject();
            while (jr.hasNext()) {
                // After has_error reads true, the remaining entries are skipped; no message is
                // read, so the caller only sees false.
                if (hasError) {
                    jr.skipValue();
                    continue;
                }
                String name = jr.nextName();
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = jr.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        // Overwrites the local page counter with the server's value before the
                        // next-page test.
                        mCurrentPage = jr.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jr.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        // Because JSON_TOTAL_DATA_COUNT is data_count here, the progress total
                        // comes from that key.
                        mTotalDataCount = jr.nextInt();
                        break;
                    case "current_server_date":
                        mLastSyncDateTime = jr.nextString();
                        break;
                    case JSON_DATA:
                        parseData(jr);
                        break;
                    default:
                        jr.skipValue();
                }
            }
            jr.endObject();
            jr.close();
            is.close();
            if (!hasError) {
                // Remaining pages are fetched inside the same transaction
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    // Success must be marked before endTransaction, otherwise the rows of every
                    // page are rolled back.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            } else {
                // A server-reported error discards this and all earlier pages.
                mDatabase.endTransaction();
                mStatement.close();
            }
        } catch (Exception e) {
            // Malformed JSON, type mismatches and SQL errors all roll back every page and report
            // the exception text.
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

    private static final String JSON_DEAL = "Deal";
    private static final String JSON_ID = "id";
    private static final String JSON_CODE = "code";
    private static final String JSON_NAME = "name";
    private static final String JSON_DESC = "description";
    private static final String JSON_START_DATE = "start_date";
    private static final String JSON_END_DATE = "end_date";
    private static final String JSON_START_TIME = "start_time";
    private static final String JSON_END_TIME = "end_time";
    private static final String JSON_TYPE = "type";
    private static final String JSON_CUMULATIVE_DURATION = "cumulative_duration";
    private static final String JSON_DELETED = "deleted";

    /**
     * Turns each object of download_data into an insert or a delete as soon as it has been read.
     */
    private void parseData(JsonReader jr) throws Exception {
        jr.beginArray();
        while (jr.hasNext()) {

            // Takes the current_server_date read before download_data; an empty array leaves the
            // sync date unchanged.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jr.beginObject();
            boolean delete = false;
            // Stays -1 if id is missing or null, and a delete then targets online_id -1.
            int onlineId = -1;
            while (jr.hasNext()) {
                String name = jr.nextName();
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        onlineId = jr.nextInt();
                        // Binding per field as it appears lets the server send the fields in any
                        // order.
                        mStatement.bindLong(1,onlineId);
                        break;
                    case JSON_CODE:
                        mStatement.bindString(2,jr.nextString());
                        break;
                    case JSON_NAME:
                        mStatement.bindString(3,jr.nextString());
                        break;
                    case JSON_DESC:
                        mStatement.bindString(4,jr.nextString());
                        break;
                    // Start and end dates are stored as the strings received; start_time and
                    // end_time, if sent, go to the default branch and are skipped.
                    case JSON_START_DATE:
                        mStatement.bindString(5,jr.nextString());
                        break;
                    case JSON_END_DATE:
                        mStatement.bindString(6,jr.nextString());
                        break;
                    case JSON_TYPE:
                        mStatement.bindString(7,jr.nextString());
                        break;
                    case JSON_CUMULATIVE_DURATION:
                        if(jr.peek() == JsonToken.NULL) {
                            mStatement.bindLong(8,0);
                            jr.skipValue();
                        } else mStatement.bindLong(8,jr.nextInt());
                        break;
                    case JSON_DELETED:
                        // Only 1 deletes; any other integer keeps or replaces the row.
                        delete = jr.nextInt() == 1;
                        break;
                    default:
                        jr.skipValue();
                }
            }
            jr.endObject();
            // Keys absent from the object leave their columns NULL, because bindings are cleared
            // after each row.
            if(!delete) {
                mStatement.executeInsert();
            } else {
                // Removes the deal by its server id only.
                mDatabase.delete("deals","online_id=?",new String[]{String.valueOf(onlineId)});
            }
            // Cleared so the next object cannot carry over this row's values.
            mStatement.clearBindings();
            // mDataCount keeps counting across pages, so progress is measured against the whole
            // data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount,
                    "Downloading deals");
        }
        jr.endArray();
    }

    @Override
    public String getUrl() {
        // Base endpoint; later pages append ?page=N.
        return "https://api.deals-sync.example/api/DownloadDeals/downloadDeals";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS.toString();
    }

    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_DATA_COUNT = "data_count";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_COMPANY_ID = "company_id";
}
