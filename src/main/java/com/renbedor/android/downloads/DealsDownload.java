/*
 * Brings the deals themselves (code, name, description, dates, type, cumulative duration) from a
 * paged server endpoint into the local deals table. Stored credentials and the last sync time
 * become request parameters, and one insert statement is compiled for the whole run. Each callback
 * to onDownloadOrUploadComplete parses one page, lets parseData write or delete its records, and
 * chains the next page request until total_page is reached. All pages share one transaction that
 * starts with page 1, so the table changes only when every page has parsed without error.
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

public class DealsDownload extends SyncDownload {
    /**
     * Eight placeholders, filled by bind positions 1 to 8 in parseData. A row that conflicts on a
     * unique constraint is replaced rather than rejected.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals(online_id,code,name,description," +
            "start_date,end_date,type,cumulative_duration) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    /**
     * Unlike the other deal downloads, this endpoint's total record count is read from data_count.
     */
    private static final String JSON_TOTAL_DATA_COUNT = "data_count";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_DEAL = "Deal";
    private static final String JSON_ID = "id";
    private static final String JSON_CODE = "code";
    private static final String JSON_NAME = "name";
    private static final String JSON_DESC = "description";
    private static final String JSON_START_DATE = "start_date";
    private static final String JSON_START_TIME = "start_time";
    private static final String JSON_END_DATE = "end_date";
    private static final String JSON_END_TIME = "end_time";
    private static final String JSON_TYPE = "type";
    private static final String JSON_CUMULATIVE_DURATION = "cumulative_duration";
    private static final String JSON_DELETED = "deleted_status";


    /**
     * Reused for every record across all pages and closed only when the run finishes, fails or
     * receives no stream.
     */
    private final SQLiteStatement mStatement;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    private int mPageCount = 0;
    /**
     * Initialised to 1 so the first callback begins the transaction. It then follows the server's
     * current_page and is bumped past it when another page is requested.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Running count across pages of records inserted or deleted, shown in progress updates.
     */
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    /**
     * Guards the single hand-over of the server date to setSyncDate at the first record of the
     * run.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Reads credentials from the "renbedor" preferences and decrypts them with AesHelper. The
     * stored sync time is used both as the initial sync date and as the last_download_date_time
     * parameter.
     */
    public DealsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // With no stream, nothing is parsed. Pages already written are rolled back by ending the
        // transaction unmarked, and the statement is released.
        if (stream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            mStatement.close();
            return false;
        }
        // Later pages skip this because the previous callback left mCurrentPage at 2 or higher.
        // Every page therefore writes into the same transaction.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction(); //RELEASE ON COMPLETE

        boolean hasError;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();

            hasError = false;
            while (reader.hasNext()) {
                // After has_error turns true, the remaining top-level entries are skipped rather
                // than read.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }
                String fieldName = reader.nextName();
                // Null header values are ignored, so the fields keep whatever they held before.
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
                        // parseData applies this date at the first record, so it is used only when
                        // the key precedes download_data.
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
                // Tests the parsed page against total_page before the increment. With total_page
                // 2, page 1 gives 1 < 2 and requests page 2, and page 2 gives 2 < 2, which
                // commits. A missing total_page leaves 0 and commits after one page.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;

                    // Returns the next request's outcome while the transaction and statement stay
                    // open for that page's callback.
                    return startDownloadOrUpload(url);
                } else {
                    // The only place the transaction is marked successful, so rows from all pages
                    // appear together.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    mStatement.close();
                }
            } else {
                // The server reported an error, and ending unmarked discards every page of this
                // run.
                mDatabase.endTransaction();
                mStatement.close();
            }

        } catch (Exception e) {
            // An exception undoes the run and reports its text through setMessage.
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
     * Fills the statement positionally as each key is read, then inserts the record or deletes the
     * local row with its online_id. The binding is cleared before the next record.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();

        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Defaults for each record: insert unless deleted_status says otherwise, and online_id
            // -1 if no id was read.
            int deleted = 0;
            int onlineId = -1;
            while (reader.hasNext()) {
                String fieldName = reader.nextName();
                // A null field is not bound, so it is stored as SQL NULL after the previous
                // clearBindings.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (fieldName) {
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;
                    case JSON_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_NAME:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_DESC:
                        mStatement.bindString(4, reader.nextString());
                        break;
                    // start_date and end_date are bound as text. start_time and end_time match no
                    // case and are skipped, so they are not stored.
                    case JSON_START_DATE:
                        mStatement.bindString(5, reader.nextString());
                        break;
                    case JSON_END_DATE:
                        mStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_TYPE:
                        mStatement.bindString(7, reader.nextString());
                        break;
                    case JSON_CUMULATIVE_DURATION:
                        if (reader.peek() == JsonToken.NULL) {
                            mStatement.bindLong(8, 0);
                            reader.skipValue();
                        } else {
                            mStatement.bindLong(8, reader.nextInt());
                        }
                        break;
                    case JSON_DELETED:
                        // A deleted_status of exactly 1 deletes the row, and any other value
                        // inserts or replaces it.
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
                mDatabase.delete("deals", "online_id=?", new String[]{String.valueOf(onlineId)});
            // Clearing here stops one record's values from filling gaps in the next.
            mStatement.clearBindings();
            // Reports records handled so far against data_count. The first record reports 1, and
            // the total is 0 until that header has been read.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals");
        }
        reader.endArray();

    }

    @Override
    public String getUrl() {
        return "https://api.salesdata.example/api/DownloadOldDeals/downloadDeals";

    }

    @Override
    public String getName() {
        return SyncDataType.DEALS.toString();
    }
}
