/*
 * Downloads return reasons page by page as JSON and mirrors them into the local return_reason
 * table. The constructor sends the decrypted stored credentials, the company id and the last sync
 * time as request parameters, and compiles one reusable upsert statement.
 * onDownloadOrUploadComplete reads each page's envelope, passes the download_data array to
 * parseReason, and then either requests the next page or commits. One transaction, opened on page
 * 1, spans every page handled here, so a failure on any page rolls back all rows written so far.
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

    private Context mContext;
    private SQLiteStatement mInsertStatement;
    private SQLiteDatabase mDatabase;
    /**
     * Server time from current_server_date; it becomes the new sync date once the first record is
     * parsed.
     */
    private String mLastSyncDateTime;

    /**
     * mPageCount and mTotalDataCount come from total_page and data_count. mCurrentPage starts at 1
     * so the first response opens the transaction. mDataCount counts records across all pages for
     * progress.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Makes the sync date move to the server time at most once per instance.
     */
    private boolean updatedLastSyncDateTime = false;

    public ReturnReasonDownload(Context context) {
        this.mContext = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncTime = getLastSyncTime(mContext);
        // The previous sync time stays the sync date unless at least one record arrives, in which
        // case parseReason replaces it.
        setSyncDate(lastSyncTime);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")));
        setParam("company_id", sharedPreferences.getString("company_id", ""));
        setParam("last_download_date_time", lastSyncTime);
        // Compiled once and rebound for each record; bindings are cleared after each one, so
        // fields that are absent or null in the JSON are written as SQL NULL.
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadOldReturnReasons/downloadReturnReason/";
    }

    @Override
    public String getName() {
        return SyncDataType.RETURN_REASON_DOWNLOAD.toString();
    }

    private String getInsertQuery() {
        // On a conflict with a unique or primary key, the existing row is replaced instead of the
        // insert failing.
        return "INSERT OR REPLACE INTO return_reason (online_id,company_id,reasons,active,deleted)  VALUES (?,?,?,?,?)";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means no response body; a transaction left open by earlier pages is ended
        // without being marked successful, which discards their rows.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // Only the first page opens the transaction; later pages reuse it so all pages commit
        // together.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // JSON nulls are skipped so the typed next* calls below do not throw on them.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    // A true has_error aborts at once and rolls back; keys after it in the object
                    // are never read.
                    case JSON_HAS_ERROR:
                        if (reader.nextBoolean()) {
                            if (mDatabase.inTransaction()) {
                                mDatabase.endTransaction();
                            }
                            return false;
                        }
                        break;
                    case JSON_DOWNLOAD_DATA:
                        parseReason(reader);
                        break;
                    case JSON_SERVER_DATE:
                        // This key must come before download_data in the object for parseReason to
                        // see this page's value.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_CURR_PAGE:
                        // The server's page number overrides the local counter, so the next
                        // request follows from the page the server says it sent.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // The post-increment compares the page just handled, then advances. With current_page
            // 2 and total_page 3, 2 < 3, so page 3 is requested. At current_page 3 the test fails
            // and the rows commit. A missing total_page leaves mPageCount at 0, so a single page
            // is committed.
            if (mCurrentPage++ < mPageCount) {
                reader.close();
                inputStream.close();
                // The next page's request result becomes this call's result, and the transaction
                // is left open for it.
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }
            // Marking success before endTransaction is what makes SQLite keep the rows.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            return true;
        } catch (Exception e) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void parseReason(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // Runs at the first record of the whole download, not of each page.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Defaults used when id or deleted is absent; an absent id makes a deletion match
            // online_id "".
            String onlineId = "";
            int isDeleted = 0;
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
                        isDeleted = reader.nextInt();
                        mInsertStatement.bindLong(5, isDeleted);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // deleted = 1 removes the local row by online_id instead of upserting. Any other
            // value, including an absent one, upserts the record with its deleted value bound.
            if (isDeleted == 1) {
                mDatabase.delete("return_reason", "online_id = ?",
                        new String[] { onlineId });
            } else {
                mInsertStatement.execute();
            }
            mInsertStatement.clearBindings();
            // Progress is cumulative across pages and measured against data_count; for example,
            // the fifth record with data_count 20 reports 5 of 20.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount,
                    "Downloading Return Reason");
        }
        reader.endArray();
    }
}
