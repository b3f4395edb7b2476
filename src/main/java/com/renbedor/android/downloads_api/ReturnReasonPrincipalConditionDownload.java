/*
 * Downloads the links between return reasons and principals, page by page, into the local
 * return_reason_principal_condition table. Request parameters come from stored credentials and the
 * last sync time, and one compiled upsert statement is reused for every record.
 * onDownloadOrUploadComplete reads the top-level paging keys and hands the download_data array to
 * parseReasonCondition, which upserts or deletes each link by online_id and reports progress. A
 * single transaction spans all pages and commits only after the last one; a null stream, an error
 * flag or an exception rolls it back.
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
 * Syncs return reason - principal association in android database from remote server.
 */
public class ReturnReasonPrincipalConditionDownload extends SyncDownload {
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_CURR_PAGE = "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_DATA_COUNT = "data_count";
    private final String JSON_DOWNLOAD_DATA = "download_data";
    private final String JSON_SERVER_DATE = "current_server_date";
    private final String JSON_RETURN_REASON_ASSIGNED = "ReturnReasonsPrincipal";
    private final String JSON_ID = "id";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_DELETED = "deleted";
    private final String JSON_PRINCIPAL = "principal";
    private final String JSON_RETURN_REASON_ID = "return_reason_id";

    private SQLiteDatabase mDatabase;
    private SQLiteStatement mInsertStatement;
    /**
     * mCurrentPage starts at 1 so that the first response opens the transaction, and then follows
     * the server's current_page; mDataCount accumulates across pages for progress.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;
    private Context mContext;

    public ReturnReasonPrincipalConditionDownload(Context context) {
        this.mContext = context;
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // Read once here: it becomes the provisional sync date and the last_download_date_time
        // sent to the server.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);
        setParam("username", AesHelper.decrypt(sp.getString("username", "")));
        setParam("password", AesHelper.decrypt(sp.getString("password", "")));
        setParam("company_id", sp.getString("company_id", ""));
        setParam("last_download_date_time", lastSyncDateTime);
        // Compiled once; its four parameters follow the column order of getInsertQuery.
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());

    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // A missing stream ends the download, and any open transaction is ended unsuccessfully, so
        // earlier pages are rolled back.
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
                // A null value is skipped, leaving the corresponding field as it was.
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
                        parseReasonCondition(jr);
                        break;
                    default:
                        jr.skipValue();
                        break;
                }
                // has_error true stops parsing at once and rolls back the shared transaction,
                // including any links already written from this response.
                if (hasError) {
                    mDatabase.endTransaction();
                    return false;
                }
            }
            jr.endObject();
            // The stream is closed before deciding whether another page is needed.
            is.close();
            // Post-increment compares the page just read: current_page 2 with total_page 2 gives 2
            // < 2, which is false, so the transaction commits. current_page 1 would instead
            // request page 2 and return that request's result.
            if (mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            }
            return true;
        } catch (Exception e) {
            // Any parse or database exception discards the whole download and stores the exception
            // message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parsing return reason - principal conditions from the json data and writing them into the database
     * within the open transaction.
     * Json will be parsed in stream parsing method.
     *
     * @param reader Json reader.
     * @throws Exception Throws exception if json parsing failed.
     */
    private void parseReasonCondition(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // Switches the sync date to current_server_date at the first record, which requires
            // that key to appear before download_data; with no records the previous sync time is
            // kept.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // A record without an id keeps an empty key, and a record without deleted counts as
            // live.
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
                        // Parameter indexes follow the column order online_id, return_reason_id,
                        // company_id, principal, not the order of the JSON keys.
                        mInsertStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_RETURN_REASON_ID:
                        mInsertStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_PRINCIPAL:
                        mInsertStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_DELETED:
                        // Read only to choose between delete and upsert, because the insert has no
                        // deleted column.
                        deleted = reader.nextInt();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // Deleted links are removed by online_id; other links are inserted or replace a
            // conflicting row.
            if (deleted == 1) {
                mDatabase.delete("return_reason_principal_condition", "online_id = ?", new String[] {onlineId});
            } else {
                mInsertStatement.execute();
            }
            // Clearing bindings sets all four parameters to NULL, so absent fields do not inherit
            // the previous record's values.
            mInsertStatement.clearBindings();
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Return Reason Condition");
        }
        reader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadReturnReasons/downloadReturnReasonPrincipalCondition/";
    }

    @Override
    public String getName() {
        return SyncDataType.RETURN_REASON_PRINCIPAL.toString();
    }

    /**
     * query for insertion of data.
     *
     * @return string of query.
     */
    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO return_reason_principal_condition (online_id,return_reason_id,company_id,principal)  VALUES (?,?,?,?)";
    }
}
