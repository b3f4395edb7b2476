/*
 * Downloads per-account return-reason assignments from a paged JSON endpoint and mirrors them into
 * a local SQLite table. The constructor loads the saved credentials and company, decrypts the
 * credentials, and sends them with the last sync time as request parameters. It also compiles one
 * insert statement that every row reuses. Each page arrives in onDownloadOrUploadComplete. It
 * opens a transaction on the first page, streams download_data into parseReasonCondition to upsert
 * or delete each row, and requests the next page until total_page is reached. Only the last page
 * commits; a null response or any exception ends the transaction uncommitted, so writes from all
 * earlier pages roll back.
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

public class ReturnReasonAssignedDownload extends SyncDownload {
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_CURR_PAGE = "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_DATA_COUNT = "data_count";
    private final String JSON_DOWNLOAD_DATA = "download_data";
    private final String JSON_SERVER_DATE = "current_server_date";
    private final String JSON_RETURN_REASON_ASSIGNED = "ReturnReasonsAssigned";

    private final String JSON_ID = "id";
    private final String JSON_RETURN_REASON_ID = "return_reasons_id";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_ACCOUNT_CODE = "account_code";
    private final String JSON_ACCOUNT_NAME = "account_name";
    private final String JSON_BRANCH_CODE = "branch_code";
    private final String JSON_BRANCH_NAME = "branch_name";
    private final String JSON_DELETED = "deleted";

    /**
     * Paging state. mPageCount stays 0 until total_page is read, so a response without it finishes
     * after one page. mCurrentPage both gates beginTransaction and builds the next page number.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    /**
     * mTotalDataCount comes from data_count and is the progress denominator. mDataCount counts
     * rows across every page.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private String mLastSyncDateTime;
    /**
     * Ensures the server date replaces the sync date once per instance, not once per row or page.
     */
    private boolean updatedLastSyncDateTime = false;

    private Context mContext;
    private SQLiteStatement mInsertStatement;
    private SQLiteDatabase mDatabase;

    public ReturnReasonAssignedDownload(Context context) {
        this.mContext = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The sync date starts as the previous sync time and is replaced only when a record
        // arrives, so an empty download leaves it unchanged.
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")));
        setParam("company_id", sharedPreferences.getString("company_id", ""));
        setParam("last_download_date_time", lastSyncDate);
        // Compiled once after mDatabase is set; parseReasonCondition rebinds and executes it for
        // each record.
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        // A null response means the request failed. Ending a transaction opened on an earlier page
        // without marking it successful rolls back those pages.
        if (response == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }
        // Only the first page opens the transaction. Later pages arrive with mCurrentPage already
        // incremented past 1, so every page shares one transaction.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Null values are consumed and skipped, because nextBoolean, nextInt and
                // nextString would throw on a JSON null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        // A true has_error is thrown so the catch below records the message and
                        // rolls back.
                        if (reader.nextBoolean()) {
                            throw new Exception("Server reported an error for " + getName());
                        }
                        break;
                    case JSON_CURR_PAGE:
                        // The server's current_page overrides the local counter and drives the
                        // next-page check.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_DOWNLOAD_DATA:
                        parseReasonCondition(reader);
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // The post-increment compares before advancing. With current_page 1 and total_page 3,
            // 1 < 3, so page 2 is requested. With current_page 3, 3 < 3 is false, so the
            // transaction commits.
            if (mCurrentPage++ < mPageCount) {
                // The reader and stream are closed before the next request, and that request's
                // result becomes this call's result.
                reader.close();
                response.close();
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            return true;
        } catch (Exception e) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Streams the download_data array one record at a time. Each object's fields are bound to the
     * insert statement, then the row is either upserted or deleted by online_id.
     */
    private void parseReasonCondition(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // The server date is applied only if current_server_date came before download_data in
            // the response object. Otherwise mLastSyncDateTime still holds whatever it had when
            // the first record is reached.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            // Reset per record. deleted defaults to 0, so a record without the flag is upserted.
            String id = "";
            int deleted = 0;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_ID:
                        id = reader.nextString();
                        // The id fills online_id and is also kept for the delete path.
                        mInsertStatement.bindString(1, id);
                        break;
                    case JSON_RETURN_REASON_ID:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mInsertStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_ACCOUNT_CODE:
                        mInsertStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_ACCOUNT_NAME:
                        mInsertStatement.bindString(5, reader.nextString());
                        break;
                    // branch_name binds to position 6 and branch_code to 7, matching the column
                    // order in getInsertQuery, not the order of the JSON constants.
                    case JSON_BRANCH_NAME:
                        mInsertStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_BRANCH_CODE:
                        mInsertStatement.bindString(7, reader.nextString());
                        break;
                    case JSON_DELETED:
                        deleted = reader.nextInt();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // Rows flagged as deleted on the server are removed locally instead of upserted
            if (deleted == 1)
                mDatabase.delete("return_reason_assigned_per_account", "online_id = ?", new String[]{id});
            else
                mInsertStatement.execute();
            // Clearing leaves absent or null fields of the next record as SQL NULL instead of
            // carrying over this record's values.
            mInsertStatement.clearBindings();
            // The count runs across all pages, for example row 51 of 120 while on page 2.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Return Reason Condition");
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        // Base address; later pages append ?page=N to it.
        return "https://api.vendor.example/api/DownloadReturnReasons/downloadReturnReasonAssigned/";
    }

    @Override
    public String getName() {
        // Also used in the error text thrown when the server reports has_error.
        return SyncDataType.RETURN_REASON_ASSIGNED.toString();
    }

    /**
     * INSERT OR REPLACE replaces a conflicting row instead of failing on a uniqueness conflict.
     * Parameters 1 to 7 line up with the bindString indexes in parseReasonCondition.
     */
    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO return_reason_assigned_per_account (" +
                "online_id," +
                "return_reason_id," +
                "company_id," +
                "account_code," +
                "account_name," +
                "branch_name," +
                "branch_code) " +
                " VALUES (?,?,?,?,?,?,?)";
    }
}
