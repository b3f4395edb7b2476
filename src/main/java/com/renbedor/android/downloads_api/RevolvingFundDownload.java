/*
 * Downloads revolving fund amounts per user from the sync server into the local revolving_funds
 * table, one page at a time. The constructor fills request parameters from stored credentials and
 * the last sync time and compiles a reusable upsert statement. onDownloadOrUploadComplete streams
 * each response and passes its data array to parseData, which upserts every record and broadcasts
 * progress. All pages share one transaction begun on page 1; it commits after the last page and is
 * rolled back on a null stream, an error flag or an exception.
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
 * Download revolving fund from remote server to android database.
 */
public class RevolvingFundDownload extends SyncDownload {
    private final String TAG = getClass().getSimpleName();
    private final String JSON_HAS_ERROR = "has_error";
    private static final String TOTAL_PAGE = "total_page";
    /**
     * Response keys differ from the return reason downloads: the record count comes from
     * total_data_count and the records from data, and no current_page key is read.
     */
    private static final String TOTAL_DATA_COUNT = "total_data_count";
    private final String JSON_DATA = "data";
    private final String JSON_ID = "id";
    private final String JSON_USERNAME = "username";
    private final String JSON_AMOUNT = "amount";
    private final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_SERVER_DATE = "current_server_date";

    private SQLiteStatement mInsertStatement;

    private Context mContext;

    private SQLiteDatabase mDb;
    private int mPageCount = 0;
    /**
     * Advanced only locally, since no page number is read from the response; mPageCount stays 0
     * until total_page arrives.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    /**
     * constructor to prepare the download
     * @param context reference of Context
     */
    public RevolvingFundDownload(Context context) {
        mContext = context;
        SharedPreferences sp = mContext
                .getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);
        // The username is sent under the user_name key here, while the stored preference key is
        // username.
        setParam("user_name", AesHelper.decrypt(sp.getString("username", "")));
        setParam("password", AesHelper.decrypt(sp.getString("password", "")));
        setParam("company_id", sp.getString("company_id", ""));
        setParam("last_download_date_time", lastSyncDateTime);
        // One compiled statement serves every record on every page.
        mInsertStatement = mDb.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadRevolvingFunds/download";
    }

    @Override
    public String getName() {
        return SyncDataType.REVOLVING_FUNDS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // No stream means the download failed, so an open transaction is ended without success,
        // discarding earlier pages.
        if (null == is) {
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            return false;
        } else if (mCurrentPage == 1) {
            mDb.beginTransaction();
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
                    case TOTAL_PAGE:
                        mPageCount = jr.nextInt();
                        break;
                    case TOTAL_DATA_COUNT:
                        mTotalDataCount = jr.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                            mLastSyncDateTime = jr.nextString();
                        break;
                    case JSON_DATA:
                        parseData(jr);
                        break;
                    default:
                        jr.skipValue();
                        break;
                }
            }
            jr.endObject();
            is.close();
            // has_error is checked only after the whole response has been read, so this page's
            // records are already written. Ending without setTransactionSuccessful rolls them back
            // along with earlier pages, and the download reports failure.
            if (!hasError) {
                // On page 1 of 3 the test is 1 < 3, mCurrentPage becomes 2 and page 2 is
                // requested, with its result returned as this call's result. On page 3 the test 3
                // < 3 fails and the transaction commits. Without total_page, mPageCount is 0 and
                // the first page commits.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDb.setTransactionSuccessful();
                    mDb.endTransaction();
                }
            } else {
                mDb.endTransaction();
                return false;
            }
            return true;
        } catch (Exception e) {
            // Parse or database failures roll back all pages and keep the exception message.
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
    
    private void parseData(JsonReader jr) throws Exception {
        jr.beginArray();
        while (jr.hasNext()) {
            // Relies on current_server_date having been read before the data array; if the array
            // is empty, the earlier sync time remains the sync date.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            jr.beginObject();
            while (jr.hasNext()) {
                String name = jr.nextName();
                // Null values are skipped, so that column stays NULL for this record.
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        mInsertStatement.bindString(1, jr.nextString());
                        break;
                    case JSON_USERNAME:
                        mInsertStatement.bindString(2, jr.nextString());
                        break;
                    case JSON_AMOUNT:
                        mInsertStatement.bindString(3, jr.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mInsertStatement.bindString(4, jr.nextString());
                        break;
                    default:
                        jr.skipValue();
                        break;
                }
            }
            // Every record is written with INSERT OR REPLACE; this download never deletes rows.
            mInsertStatement.execute();
            // Clearing sets all parameters to NULL, so a key missing from the next record is
            // stored as NULL rather than as this record's value.
            mInsertStatement.clearBindings();
            jr.endObject();
            // mDataCount keeps counting across pages against total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Revolving Funds");
        }
        jr.endArray();
    }

    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO revolving_funds (online_id,user_name,amount,company_id)  VALUES (?,?,?,?)";
    }
}
