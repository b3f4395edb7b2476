/*
 * Downloads return reasons page by page from the sync server and mirrors them into the local
 * return_reason table. The constructor turns stored credentials and the last sync time into
 * request parameters and compiles one reusable upsert statement. onDownloadOrUploadComplete
 * streams each JSON page, passes its download_data array to parseReason, and requests the next
 * page until total_page is reached. Every page writes into one transaction opened on page 1, which
 * is committed only after the last page and rolled back on an error flag, a null stream or an
 * exception.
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

/**
 * Syncs return reason in android database from remote server.
 */
public class ReturnReasonDownload extends SyncDownload {
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_CURR_PAGE = "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_DATA_COUNT = "data_count";
    private final String JSON_DOWNLOAD_DATA = "download_data";
    private final String JSON_SERVER_DATE = "current_server_date";
    private final String JSON_ID = "id";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_REASON = "reasons";
    private final String JSON_ACTIVE = "active";
    private final String JSON_DELETED = "deleted";

    private SQLiteDatabase mDatabase;
    private SQLiteStatement mInsertStatement;
    /**
     * Paging state kept across pages: mCurrentPage is overwritten by each response's current_page,
     * mPageCount comes from total_page, and mDataCount counts records over all pages against
     * mTotalDataCount from data_count.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;
    private Context mContext;

    public ReturnReasonDownload(Context context) {
        this.mContext = context;
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The stored last sync time is both the provisional sync date and the
        // last_download_date_time parameter, and it stays the sync date unless at least one record
        // arrives.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);
        setParam("username", AesHelper.decrypt(sp.getString("username", "")));
        setParam("password", AesHelper.decrypt(sp.getString("password", "")));
        setParam("company_id", sp.getString("company_id", ""));
        setParam("last_download_date_time", lastSyncDateTime);
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // With no stream, ending an open transaction without marking it successful rolls back rows
        // written by earlier pages.
        if (null == is) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        } else if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        try {
            boolean hasError = false;
            JsonReader jr = new JsonReader(new InputStreamReader(is, "UTF-8"));
            jr.beginObject();
            while (jr.hasNext()) {
                String name = jr.nextName();
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        hasError = jr.nextBoolean();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jr.nextInt();
                        break;
                    case JSON_CURR_PAGE:
                        mCurrentPage = jr.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = jr.nextString();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = jr.nextInt();
                        break;
                    case JSON_DOWNLOAD_DATA:
                        parseReason(jr);
                        break;
                    default:
                        jr.skipValue();
                        break;
                }
                // Checked after every top-level key, so has_error true aborts as soon as it is
                // read and discards everything written so far, including records already parsed
                // from this response.
                if (hasError) {
                    mDatabase.endTransaction();
                    return false;
                }
            }
            jr.endObject();
            // Compares before incrementing: with current_page 1 and total_page 3 the test is 1 <
            // 3, mCurrentPage becomes 2 and page 2 is requested, and that request's outcome
            // becomes this call's result. On page 3 the test 3 < 3 fails and the transaction
            // commits. A missing total_page leaves mPageCount at 0, so the first page commits.
            if (mCurrentPage++ < mPageCount) {
                jr.close();
                is.close();
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            }
            return true;
        } catch (Exception e) {
            // Any parse or database failure rolls back the whole download and keeps the exception
            // message for the caller.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parsing return reasons from the json data and writing them into the database within the open transaction.
     * Json will be parsed in stream parsing method.
     *
     * @param reader Json reader.
     * @throws Exception Throws exception if json parsing failed.
     */
    private void parseReason(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // Uses mLastSyncDateTime as already read from current_server_date, so that key must
            // precede download_data in the response; an empty array leaves the sync date
            // unchanged.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Per-record defaults: without an id the key stays empty, and without deleted the
            // record is upserted.
            String onlineId = "";
            int deleted = 0;
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        onlineId = reader.nextString();
                        mInsertStatement.bindString(1, onlineId);
                        break;
                    case JSON_COMPANY_ID:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_REASON:
                        mInsertStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_ACTIVE:
                        mInsertStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_DELETED:
                        deleted = reader.nextInt();
                        // The flag is also stored in the fifth column, so rows written here carry
                        // a value other than 1, or NULL when the key is absent.
                        mInsertStatement.bindLong(5, deleted);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            if (deleted == 1) {
                mDatabase.delete("return_reason", "online_id = ?", new String[] {onlineId});
            } else {
                mInsertStatement.execute();
            }
            // Clearing sets every parameter to NULL, so a field missing from the next record is
            // written as NULL instead of inheriting this record's value.
            mInsertStatement.clearBindings();
            // Deletions and upserts both count, and the counter is not reset between pages.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Return Reason");
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadReturnReasons/downloadReturnReason/";
    }

    @Override
    public String getName() {
        return SyncDataType.RETURN_REASON_DOWNLOAD.toString();
    }

    /**
     * query for insertion of data.
     *
     * @return string of query.
     */
    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO return_reason (online_id,company_id,reasons,active,deleted)  VALUES (?,?,?,?,?)";
    }
}
