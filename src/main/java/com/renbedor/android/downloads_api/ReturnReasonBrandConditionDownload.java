/*
 * Downloads per-brand return-reason conditions from a paged JSON endpoint into a local SQLite
 * table. The constructor sends the decrypted saved credentials, the company and the last sync time
 * as parameters, and compiles one reusable insert statement. Each page is streamed in
 * onDownloadOrUploadComplete. A transaction opened on the first page stays open while
 * parseReasonCondition upserts or deletes each record, and further pages are fetched until
 * total_page is reached. The last page commits. A null response, a server-reported error or an
 * exception ends the transaction without committing, rolling back every page written so far.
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

public class ReturnReasonBrandConditionDownload extends SyncDownload {
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_CURR_PAGE = "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_DATA_COUNT = "data_count";
    private final String JSON_DOWNLOAD_DATA = "download_data";
    private final String JSON_SERVER_DATE = "current_server_date";
    private final String JSON_RETURN_REASON_ASSIGNED = "ReturnReasonsBrand";

    private final String JSON_ID = "id";
    private final String JSON_RETURN_REASON_ID = "return_reason_id";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_BRAND = "brand";
    private final String JSON_DELETED = "deleted";

    /**
     * mPageCount stays 0 until total_page is read, so without it only one page is processed.
     * mCurrentPage starts at 1 to open the transaction and to number follow-up requests.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    /**
     * mTotalDataCount is data_count from the response and serves as the progress total; mDataCount
     * counts rows over all pages.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private String mLastSyncDateTime;
    /**
     * Makes the server date replace the sync date only once for this instance.
     */
    private boolean updatedLastSyncDateTime = false;

    private Context mContext;
    private SQLiteStatement mInsertStatement;
    private SQLiteDatabase mDatabase;

    public ReturnReasonBrandConditionDownload(Context context) {
        this.mContext = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The sync date begins as the last sync time. Only a received record swaps in the server
        // date, so an empty result keeps the old value.
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")));
        setParam("company_id", sharedPreferences.getString("company_id", ""));
        setParam("last_download_date_time", lastSyncDate);
        // Compiled after the database is opened and reused for every row with new bindings.
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        // A null response ends any transaction from earlier pages without success, undoing their
        // rows.
        if (response == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }
        // mCurrentPage is 1 only on the first response, since it is advanced past 1 before any
        // later page is requested.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // JSON nulls are skipped because the typed next* reads would throw on them.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_HAS_ERROR:
                        // A true has_error rolls back and returns false directly. Unlike the catch
                        // path, no message is set.
                        if (reader.nextBoolean()) {
                            if (mDatabase.inTransaction())
                                mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_CURR_PAGE:
                        // The server-reported page replaces the local counter before the next-page
                        // check.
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
            // The stream is closed before deciding whether to fetch another page.
            response.close();
            // Compares, then increments. Page 2 of 4 gives 2 < 4 and requests page 3. Page 4 of 4
            // fails the test and commits.
            if (mCurrentPage++ < mPageCount) {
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
     * Reads the download_data array record by record. It binds each object's fields, then deletes
     * by online_id when deleted is 1 or executes the insert otherwise.
     */
    private void parseReasonCondition(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // This depends on current_server_date appearing before download_data in the response.
            // Otherwise mLastSyncDateTime is not yet set from this response when the first record
            // arrives.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            // Reset for each record. A missing deleted field leaves 0 and the record is upserted.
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
                        // id goes to online_id (position 1) and is kept for the delete filter.
                        mInsertStatement.bindString(1, id);
                        break;
                    case JSON_RETURN_REASON_ID:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mInsertStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_BRAND:
                        // The brand string fills position 4, the last column of the insert.
                        mInsertStatement.bindString(4, reader.nextString());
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
                mDatabase.delete("return_reason_brand_condition", "online_id = ?", new String[]{id});
            else
                mInsertStatement.execute();
            // Without clearing, a record missing a field would reuse the previous record's value
            // for it.
            mInsertStatement.clearBindings();
            // Progress counts rows across pages against the server's data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Return Reason Condition");
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        // Base address for page 1; later pages add ?page=N.
        return "https://api.vendor.example/api/DownloadReturnReasons/downloadReturnReasonBrandCondition/";
    }

    @Override
    public String getName() {
        return SyncDataType.RETURN_REASON_BRAND.toString();
    }

    private String getInsertQuery() {
        // OR REPLACE lets a re-sent record replace a conflicting row instead of failing. The four
        // placeholders match bind positions 1 to 4 above.
        return "INSERT OR REPLACE INTO return_reason_brand_condition (" +
                "online_id," +
                "return_reason_id," +
                "company_id," +
                "brand) " +
                " VALUES (?,?,?,?)";
    }
}
