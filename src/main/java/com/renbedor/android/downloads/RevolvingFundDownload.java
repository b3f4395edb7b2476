/*
 * Downloads revolving fund amounts per user page by page and upserts them into the local
 * revolving_funds table. The constructor sends the decrypted stored credentials under user_name
 * and password, plus the company id and the last sync time, and compiles one reusable insert
 * statement. onDownloadOrUploadComplete parses each page, passes the data array to parseData, and
 * then requests the next page or commits. A single transaction opened on page 1 covers every page
 * handled here, and any error or has_error rolls it back.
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

public class RevolvingFundDownload extends SyncDownload {

    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private SQLiteDatabase mDb;
    private SQLiteStatement mInsertStatement;
    /**
     * Server time from current_server_date; it becomes the sync date at the first record.
     */
    private String mLastSyncDateTime;

    private static final String TOTAL_PAGE = "total_page";
    private static final String TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";

    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_DATA = "data";
    private final String JSON_ID = "id";
    private final String JSON_USERNAME = "user_name";
    private final String JSON_AMOUNT = "amount";
    private final String JSON_COMPANY_ID = "company_id";

    /**
     * mPageCount and mTotalDataCount come from total_page and total_data_count. mCurrentPage is
     * only ever advanced locally, since no current_page key is read. mDataCount counts records
     * across pages.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Limits the switch to server time to once per instance.
     */
    private boolean updatedLastSyncDateTime = false;

    public RevolvingFundDownload(Context context) {
        this.mContext = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncTime = getLastSyncTime(mContext);
        // Remains the sync date if no record arrives; parseData replaces it at the first record.
        setSyncDate(lastSyncTime);

        setParam("user_name", AesHelper.decrypt(sharedPreferences.getString("username", "")));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")));
        setParam("company_id", sharedPreferences.getString("company_id", ""));
        setParam("last_download_date_time", lastSyncTime);
        // Compiled once and rebound for each record; clearBindings after each execute turns absent
        // or null fields into SQL NULL.
        mInsertStatement = mDb.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadRevolvingFunds/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.REVOLVING_FUNDS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // No response body: any transaction left open by earlier pages is ended without success,
        // discarding their rows.
        if (inputStream == null) {
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            return false;
        }
        // Only the first page opens the transaction; later pages add to it.
        if (mCurrentPage == 1) {
            mDb.beginTransaction();
        }
        try {
            boolean hasError = false;
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // JSON nulls are skipped so the typed reads do not throw on them.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                case JSON_DATA:
                    parseData(reader);
                    break;
                case TOTAL_PAGE:
                    mPageCount = reader.nextInt();
                    break;
                case TOTAL_DATA_COUNT:
                    mTotalDataCount = reader.nextInt();
                    break;
                case JSON_SERVER_DATE:
                    mLastSyncDateTime = reader.nextString();
                    break;
                case JSON_HAS_ERROR:
                    // Recorded rather than acted on at once, so the rest of the object, including
                    // data, is still parsed and written before the error rolls everything back.
                    hasError = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
                }
            }
            reader.endObject();
            inputStream.close();
            if (!hasError) {
                // mCurrentPage is advanced locally: after page 1 with total_page 3 it becomes 2
                // and page 2 is requested; after page 3 the test fails and the rows commit. A
                // missing total_page leaves mPageCount at 0, so one page commits.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }

                mDb.setTransactionSuccessful();
                mDb.endTransaction();

            } else {
                // Ending without setTransactionSuccessful rolls back every row from this download,
                // including this page's.
                mDb.endTransaction();
                return false;
            }
        } catch (Exception e) {
            // Any exception rolls back the open transaction and keeps its message for the caller.
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Reached only after the last page has committed.
        return true;
    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // Runs at the first record of the whole download, not of each page.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                case JSON_ID:
                    mInsertStatement.bindString(1, reader.nextString());
                    break;
                case JSON_USERNAME:
                    mInsertStatement.bindString(2, reader.nextString());
                    break;
                case JSON_AMOUNT:
                    mInsertStatement.bindString(3, reader.nextString());
                    break;
                case JSON_COMPANY_ID:
                    mInsertStatement.bindString(4, reader.nextString());
                    break;
                default:
                    reader.skipValue();
                }
            }
            // Executed once all of the record's fields are bound; every record is upserted, since
            // no deletion flag is handled.
            mInsertStatement.execute();
            mInsertStatement.clearBindings();
            reader.endObject();

            // Cumulative progress against total_data_count; for example, the 7th record overall
            // reports 7 of the total.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount,
                    "Downloading Revolving Funds");
        }
        reader.endArray();
    }

    private String getInsertQuery() {
        // On a conflict with a unique or primary key, the existing row is replaced instead of the
        // insert failing.
        return "INSERT OR REPLACE INTO revolving_funds (online_id,user_name,amount,company_id)  VALUES (?,?,?,?)";
    }

    /**
     * Ends the transaction only when one is open on db, without marking it successful, so its
     * changes are rolled back.
     */
    private void endTransaction(SQLiteDatabase db) {
        if (db.inTransaction()) {
            db.endTransaction();
        }
    }
}
