/*
 * Downloads deals account classification records page by page from a sync endpoint and mirrors
 * them into the local deals_account_classifications table. The constructor turns stored
 * credentials and the last sync time into request parameters and compiles one reusable insert
 * statement. Each response page is streamed through onDownloadOrUploadComplete, which records
 * paging fields and hands the download_data array to parseData, where each record is upserted or
 * deleted. All pages share one database transaction, opened on page one and committed only after
 * the last page parses without an error flag.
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

public class DealsAccountClassificationsDownload extends SyncDownload {

    private static final String JSON_DEALS_ACCOUNT_CLASSIFICATION = "DealsAccountClassification";
    private static final String JSON_DATA = "download_data";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    /**
     * Paging state kept across calls: mPageCount and mTotalDataCount come from the latest
     * response, mCurrentPage starts at 1 so the first call opens the transaction, and mDataCount
     * counts records handled over all pages for progress reporting.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private static final String JSON_ID = "id";
    private static final String JSON_DEALS_CODE = "deals_code";
    private static final String JSON_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    private static final String JSON_ACCOUNT_CLASSIFICATION_NAME = "account_classification_name";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_MESSAGE = "message";

    /**
     * INSERT OR REPLACE lets a record that clashes with an existing key overwrite the stored row
     * instead of failing, so a re-sent record does not abort the batch.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_account_classifications(online_id,deals_code,account_classification_id,account_classification_name) VALUES (?, ?, ?, ?)";

    /**
     * One compiled statement is rebound for every record on every page; parseData clears its
     * bindings after each record.
     */
    private final SQLiteStatement mStatement;
    private SQLiteDatabase mDatabase;
    private Context mContext;
    /**
     * Lets parseData replace the sync date at most once per instance, on the first record it
     * meets.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;

    public DealsAccountClassificationsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // The stored last sync time becomes this download's sync date and is also sent as
        // last_download_date_time.
        String lastDownloadDate = getLastSyncTime(mContext);
        setSyncDate(lastDownloadDate);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials are stored encrypted in private shared preferences and decrypted before
        // being sent; company_id is sent as stored.
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastDownloadDate);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means no response body: any transaction left open by earlier pages is
        // ended without being marked successful, which rolls it back, and the download reports
        // failure.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction; later pages reach this method with
        // mCurrentPage already advanced, so their rows join the same transaction.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        boolean hasError = false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error reads true, the remaining fields are skipped rather than parsed,
                // so a later download_data is never written.
                if (hasError) {
                    reader.skipValue();
                } else {
                    String name = reader.nextName();
                    // Null-valued fields are skipped before the switch, so no case ever receives a
                    // JSON null.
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
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_CURRENT_PAGE:
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case JSON_SERVER_DATE:
                            // Kept for parseData, which reads it at the first record; only a
                            // current_server_date placed before download_data in the object is
                            // available at that point.
                            mLastSyncDateTime = reader.nextString();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
            }
            reader.endObject();
            reader.close();
            inputStream.close();

            if (!hasError) {
                // The post-increment compares the page just read, then advances: with total_page
                // 3, page 1 gives 1 < 3 and requests ?page=2, page 2 requests ?page=3, and page 3
                // gives 3 < 3 false and commits. With total_page absent, mPageCount stays 0 and
                // the first page commits.
                if (mCurrentPage++ < mPageCount) {
                    // This call returns whatever the request for the next page returns, so the
                    // transaction stays open across the chain of pages.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // Ending without setTransactionSuccessful discards every row written on all pages
                // so far.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any parse or I/O failure rolls back the open transaction and stores the exception
            // message through setMessage before reporting failure.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    @Override
    public String getUrl() {
        return "https://api.deals-sync.example/api/DownloadOldDeals/downloadAccountClassification";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_ACCOUNT_CLASSIFICATIONS.toString();
    }

    /**
     * Parameters are bound by position as fields arrive, in any order; a field missing from a
     * record leaves its parameter unbound, which SQLite treats as NULL.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            boolean deleted = false;
            // Used for the delete when a record has no deals_code or account_classification_id, so
            // the delete then uses an empty code or -1.
            String deleteDeals = "";
            int deleteId = -1;
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_DELETED_STATUS:
                        // Only deleted_status 1 marks a record for removal; any other number keeps
                        // it.
                        deleted = (reader.nextInt() == 1);
                        break;
                    case JSON_ID:
                        mStatement.bindLong(1, reader.nextInt());
                        break;
                    case JSON_DEALS_CODE:
                        deleteDeals = reader.nextString();
                        mStatement.bindString(2, deleteDeals);
                        break;
                    case JSON_ACCOUNT_CLASSIFICATION_ID:
                        deleteId = reader.nextInt();
                        mStatement.bindLong(3, deleteId);
                        break;
                    case JSON_ACCOUNT_CLASSIFICATION_NAME:
                        mStatement.bindString(4, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            if (!deleted) {
                mStatement.executeInsert();
            } else {
                // Deletion matches on account_classification_id and deals_code rather than
                // online_id, so every local row with that pair is removed.
                mDatabase.delete("deals_account_classifications", "account_classification_id=? AND deals_code=?", new String[]{
                        String.valueOf(deleteId), deleteDeals
                });
            }
            // Without this, a field bound for one record would carry into the next record that
            // omits it.
            mStatement.clearBindings();
            // The count runs across pages: with 50 records per page and total_data_count 120, the
            // first record of page 2 reports 51 of 120.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading deals account classifications");
        }
        reader.endArray();
    }
}
