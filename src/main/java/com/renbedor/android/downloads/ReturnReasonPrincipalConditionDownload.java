/*
 * Downloads paged records that link a return_reason_id to a principal and mirrors them into the
 * local return_reason_principal_condition table. The constructor sends the decrypted stored
 * credentials, the company id and the last sync time as request parameters, and compiles one
 * reusable upsert statement. onDownloadOrUploadComplete parses each page's envelope, passes
 * download_data to parseReasonCondition, and then requests the next page or commits. The
 * transaction begun on page 1 stays open across all pages handled here, so an error on any page
 * discards every row written before it.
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

public class ReturnReasonPrincipalConditionDownload extends SyncDownload {

    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_CURR_PAGE = "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_DATA_COUNT = "data_count";
    private final String JSON_DOWNLOAD_DATA = "download_data";
    private final String JSON_SERVER_DATE = "current_server_date";
    private final String JSON_RETURN_REASON_ASSIGNED = "ReturnReasonsPrincipal";
    private final String JSON_ID = "id";
    private final String JSON_RETURN_REASON_ID = "return_reason_id";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_PRINCIPAL = "principal";
    private final String JSON_DELETED = "deleted";

    private Context mContext;
    private SQLiteStatement mInsertStatement;
    private SQLiteDatabase mDatabase;
    /**
     * Server time from current_server_date; it becomes the sync date when the first record is
     * parsed.
     */
    private String mLastSyncDateTime;

    /**
     * mPageCount and mTotalDataCount come from total_page and data_count. mCurrentPage starts at 1
     * so the first response opens the transaction. mDataCount keeps counting across pages.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Ensures the sync date is switched to server time only once per instance.
     */
    private boolean updatedLastSyncDateTime = false;

    public ReturnReasonPrincipalConditionDownload(Context context) {
        this.mContext = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncTime = getLastSyncTime(mContext);
        // Stays the sync date if the download yields no records; parseReasonCondition replaces it
        // at the first record.
        setSyncDate(lastSyncTime);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")));
        setParam("company_id", sharedPreferences.getString("company_id", ""));
        setParam("last_download_date_time", lastSyncTime);
        // Compiled once and rebound for each record; bindings are cleared after each one, so JSON
        // fields that are absent or null end up as SQL NULL.
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadOldReturnReasons/downloadReturnReasonPrincipalCondition/";
    }

    @Override
    public String getName() {
        return SyncDataType.RETURN_REASON_PRINCIPAL.toString();
    }

    private String getInsertQuery() {
        // On a conflict with a unique or primary key, the existing row is replaced instead of the
        // insert failing.
        return "INSERT OR REPLACE INTO return_reason_principal_condition (online_id,return_reason_id,company_id,principal)  VALUES (?,?,?,?)";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // No response body: any transaction left open by earlier pages is ended without success,
        // discarding their rows.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // Only the first page starts the transaction; later pages write into the same one.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Null values are skipped so that nextInt, nextString and nextBoolean do not throw
                // on them.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        // A true has_error closes the stream and rolls back immediately; later
                        // keys are not read.
                        if (reader.nextBoolean()) {
                            if (mDatabase.inTransaction()) {
                                mDatabase.endTransaction();
                            }
                            inputStream.close();
                            return false;
                        }
                        break;
                    case JSON_DOWNLOAD_DATA:
                        parseReasonCondition(reader);
                        break;
                    case JSON_SERVER_DATE:
                        // This must appear before download_data for parseReasonCondition to use
                        // this page's value.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_CURR_PAGE:
                        // The server's page number replaces the local counter, so paging follows
                        // the server.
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
            // The stream is closed before the next request is started or the rows are committed.
            inputStream.close();
            // Compares the page just handled, then advances. With current_page 1 and total_page 2,
            // page 2 is requested. With current_page 2, 2 < 2 fails and the transaction commits. A
            // missing total_page leaves mPageCount at 0, so one page commits.
            if (mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }
            // Without setTransactionSuccessful, endTransaction would roll back every page's rows.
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

    private void parseReasonCondition(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // Triggers at the first record of the whole download, not of each page.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Defaults when id or deleted is absent; an absent id makes a deletion match online_id
            // "".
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
                    case JSON_RETURN_REASON_ID:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mInsertStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_PRINCIPAL:
                        mInsertStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_DELETED:
                        // Read only to choose between deleting and upserting; the table's columns
                        // do not include it.
                        isDeleted = reader.nextInt();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // deleted = 1 deletes the local row by online_id; any other value, including an absent
            // one, upserts the record.
            if (isDeleted == 1) {
                mDatabase.delete("return_reason_principal_condition",
                        "online_id = ?", new String[] { onlineId });
            } else {
                mInsertStatement.execute();
            }
            mInsertStatement.clearBindings();
            // Cumulative count against data_count; for example, the 3rd record of 10 reports 3 of
            // 10, even when it arrives on page 2.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount,
                    "Downloading Return Reason Condition");
        }
        reader.endArray();
    }
}
