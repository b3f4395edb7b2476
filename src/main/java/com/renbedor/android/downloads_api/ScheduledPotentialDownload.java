/*
 * Downloads scheduled branch records from the sync server one page at a time and mirrors them into
 * the local scheduled_branches table. The constructor loads the saved credentials and last sync
 * time as request parameters and compiles one insert statement. Each response goes to
 * onDownloadOrUploadComplete, which reads the paging header and passes the scheduled_branches
 * array to parseData. One database transaction opens on page 1 and stays open while more pages are
 * requested. It is committed only after the last page, so a failure on any page rolls back the
 * pages before it. Records flagged as deleted are removed by online id instead of being inserted.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ScheduledPotentialDownload extends SyncDownload {

    private final String TAG = getClass().getSimpleName();

    /**
     * Response key of the record array; onDownloadOrUploadComplete hands its value to parseData.
     */
    private static final String JSON_DATA = "scheduled_branches";
    /**
     * Record keys: each case in parseData binds its value to the placeholder at the same position
     * in getInsertQuery. For example, to_repeat goes to index 15, which is the repeat column.
     */
    private static final String JSON_ID = "id";
    private static final String JSON_SCHEDULE_ID = "schedule_id";
    private static final String JSON_SCHEDULE_REFERENCE_ID = "schedule_reference_id";
    private static final String JSON_TAB_USER_ID = "tab_user_id";
    private static final String JSON_REQUESTED_BY = "requested_by";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_BRANCH_NAME = "branch_name";
    private static final String JSON_BRANCH_ID = "branch_id";
    private static final String JSON_SCHEDULED_DATE = "scheduled_date";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_APPROVED = "approved";
    private static final String JSON_APPROVED_BY = "approved_by";
    private static final String JSON_CREATED_BY = "created_by";
    private static final String JSON_SO_GEN_VISIT = "so_gen_visit";
    private static final String JSON_TO_REPEAT = "to_repeat";
    private static final String JSON_REPEAT_UNTIL = "repeat_until";
    private static final String JSON_TIME = "time";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";
    private static final String JSON_USERNAME = "username";
    private static final String JSON_SEQUENCE = "sequence_no";
    private static final String JSON_SCHEDULED_BRANCH = "ScheduledBranch";
    private static final String JSON_SALES_TARGET = "sales_target";

    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Set from total_page. It stays 0 if the response has none, so 1 < 0 fails and the download
     * ends after one page.
     */
    private int mPageCount = 0;
    /**
     * Page 1 opens the transaction. The server's current_page overwrites this value before it is
     * advanced for the next request.
     */
    private int mCurrentPage = 1;

    /**
     * Expected record count over all pages, used as the total in progress broadcasts.
     */
    private int mTotalDataCount = 0;
    /**
     * Records handled so far across all pages, inserted or deleted alike.
     */
    private int mDataCount = 0;
    /**
     * Compiled once and reused for every record. Bindings are cleared after each record, so one
     * record's values never carry into the next.
     */
    private SQLiteStatement mInsertStatement;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_MESSAGE = "message";

    /**
     * Server time from current_server_date, passed to setSyncDate once the first record arrives.
     */
    private String mLastSyncDateTime;

    /**
     * Kept on the instance, so setSyncDate with the server time runs once per download, not once
     * per page. If no records arrive, the sync date stays the one set in the constructor.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Reads the user name and password (decrypted with AesHelper), the company id and the last
     * sync time from the renbedor preferences and sends them as request parameters. The last sync
     * time is also the initial sync date.
     */
    public ScheduledPotentialDownload(Context context) {
        mContext = context;

        RenbedorDatabase database = RenbedorDatabase.getInstance(context);
        mDatabase = database.getWritableDatabase();

        String lastDownloadSyncTime = getLastSyncTime(context);
        setSyncDate(lastDownloadSyncTime);

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "renbedor", 0);

        String userName = AesHelper.decrypt(sharedPreferences.getString("username", null));
        setParam("user_name", userName);
        String password = AesHelper.decrypt(sharedPreferences.getString("password",null));
        setParam("password", password);

        String companyId = sharedPreferences.getString(
                "company_id", null);
        setParam("company_id", companyId);

        setParam("last_download_date_time", lastDownloadSyncTime);

        // Compiled after the writable database is opened. Its 23 placeholders are bound by
        // position in parseData.
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
    }

    /**
     * Handles one page. Returns false for a null stream, a server error or any exception. While
     * pages remain, it returns the outcome of the next page's request; after the last page is
     * committed, it returns true.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends any transaction opened by earlier pages without marking it
        // successful, which rolls those pages back.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction, so each later page, requested from inside
        // this method, writes into the same one.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean hasError = false;

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                // Once has_error is true, all later values, including the data array, are skipped,
                // so nothing from an error response is parsed.
                if (hasError) {
                    jsonReader.skipValue();
                    continue;
                }

                String name = jsonReader.nextName();
                // Null values are skipped without binding anything.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                // Header keys are handled in whatever order they arrive. Unknown keys fall through
                // to the skipValue below.
                switch (name) {
                    case JSON_HAS_ERROR: {
                        hasError = jsonReader.nextBoolean();
                        continue;
                    }
                    case JSON_CURRENT_PAGE: {
                        mCurrentPage = jsonReader.nextInt();
                        continue;
                    }
                    case JSON_TOTAL_PAGE: {
                        mPageCount = jsonReader.nextInt();
                        continue;
                    }
                    case JSON_TOTAL_DATA_COUNT: {
                        mTotalDataCount = jsonReader.nextInt();
                        continue;
                    }
                    case JSON_SERVER_DATE: {
                        mLastSyncDateTime = jsonReader.nextString();
                        continue;
                    }
                    case JSON_DATA: {
                        parseData(jsonReader);
                        continue;
                    }
                }
                jsonReader.skipValue();
            }

            jsonReader.endObject();
            jsonReader.close();
            inputStream.close();

            if (!hasError) {
                // fetch the next page while the received one was not the last
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(url);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else {
                // A server error ends the transaction unmarked, so every page of this download is
                // rolled back. No message is set in this case.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Exceptions from parsing, binding or closing roll back the whole download and pass
            // the exception text to setMessage.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Reached after the last page commits (true) or after an error response (false).
        return !hasError;
    }

    /**
     * Expects the reader at the array value. Binds each record's fields to mInsertStatement by
     * position, then either inserts the record or deletes the local row with the same online_id.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();

        while (jsonReader.hasNext()) {
            // The server time is applied at the first record. This only works if
            // current_server_date came before the array in the response.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();

            // Both are reset for each record. A record without deleted_status is inserted, and a
            // record without id deletes with id 0.
            int deleteddata = 0;
            int id = 0;
            while (jsonReader.hasNext()) {

                String name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_TAB_USER_ID: {
                        mInsertStatement.bindLong(4, jsonReader.nextInt());
                        continue;
                    }
                    case JSON_REQUESTED_BY: {
                        mInsertStatement.bindString(5, jsonReader.nextString());
                        continue;
                    }
                    case JSON_BRANCH_CODE: {
                        mInsertStatement.bindString(6, jsonReader.nextString());
                        continue;
                    }
                    case JSON_BRANCH_NAME: {
                        mInsertStatement.bindString(7, jsonReader.nextString());
                        continue;
                    }
                    case JSON_BRANCH_ID: {
                        mInsertStatement.bindLong(8, jsonReader.nextInt());
                        continue;
                    }
                    case JSON_SCHEDULED_DATE: {
                        // Date and time strings pass through DateTimeUtils before binding, here
                        // and for time, created and modified.
                        mInsertStatement.bindString(9, DateTimeUtils.removedTDateTimeGetYmd(jsonReader.nextString()));
                        continue;
                    }
                    case JSON_COMPANY_ID: {
                        mInsertStatement.bindString(10, jsonReader.nextString());
                        continue;
                    }
                    case JSON_APPROVED: {
                        mInsertStatement.bindLong(11, jsonReader.nextInt());
                        continue;
                    }
                    case JSON_APPROVED_BY: {
                        mInsertStatement.bindString(12, jsonReader.nextString());
                        continue;
                    }
                    case JSON_CREATED_BY: {
                        mInsertStatement.bindLong(13, jsonReader.nextInt());
                        continue;
                    }
                    case JSON_SO_GEN_VISIT: {
                        mInsertStatement.bindLong(14, jsonReader.nextInt());
                        continue;
                    }
                    case JSON_TO_REPEAT: {
                        mInsertStatement.bindLong(15, jsonReader.nextInt());
                        continue;
                    }
                    case JSON_REPEAT_UNTIL: {
                        mInsertStatement.bindString(16, jsonReader.nextString());
                        continue;
                    }
                    case JSON_TIME: {
                        mInsertStatement.bindString(17, DateTimeUtils.removedTDateTimeGetHms(jsonReader.nextString()));
                        continue;
                    }
                    case JSON_DELETED_STATUS: {
                        // The boolean is stored as 1 or 0. It is also kept to choose between
                        // insert and delete below.
                        deleteddata = jsonReader.nextBoolean() ? 1 : 0;
                        mInsertStatement.bindLong(18, deleteddata);
                        continue;
                    }
                    case JSON_CREATED: {
                        mInsertStatement.bindString(19, DateTimeUtils.removedTDateTime(jsonReader.nextString()));
                        continue;
                    }
                    case JSON_MODIFIED: {
                        mInsertStatement.bindString(20, DateTimeUtils.removedTDateTime(jsonReader.nextString()));
                        continue;
                    }
                    case JSON_USERNAME: {
                        mInsertStatement.bindString(21, jsonReader.nextString());
                        continue;
                    }
                    case JSON_SEQUENCE: {
                        mInsertStatement.bindLong(22, jsonReader.nextInt());
                        continue;
                    }
                    case JSON_SALES_TARGET: {
                        mInsertStatement.bindDouble(23, jsonReader.nextDouble());
                        continue;
                    }
                    // The server id fills online_id and is also kept for the delete by online_id.
                    case JSON_ID: {
                        id = jsonReader.nextInt();
                        mInsertStatement.bindLong(1, id);
                        continue;
                    }
                    case JSON_SCHEDULE_ID: {
                        mInsertStatement.bindString(2, jsonReader.nextString());
                        continue;
                    }
                    case JSON_SCHEDULE_REFERENCE_ID: {
                        mInsertStatement.bindString(3, jsonReader.nextString());
                        continue;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }

            // deleted entries are removed locally instead of being stored
            if (deleteddata==0) {
                // Keys missing from this record were cleared after the previous record, so their
                // columns go in as NULL.
                mInsertStatement.execute();
                mInsertStatement.clearBindings();
            } else {
                // The delete matches online_id against the record's id as text, for example "42"
                // for id 42.
                mDatabase.delete("scheduled_branches",
                        "online_id=?",
                        new String[]{String.valueOf(id)});
                mInsertStatement.clearBindings();
            }

            // Progress counts every record, inserted or deleted, against total_data_count. For
            // example, the 5th record of 40 overall reports 5 of 40.
            sendProgressUpdateBroadcast(
                    mContext,
                    ++mDataCount,
                    mTotalDataCount,
                    mContext.getResources().getString(R.string.sync_msg_download_sched_branches)
            );

            jsonReader.endObject();
        }

        jsonReader.endArray();
    }

    /**
     * Base address of the download. Later pages append ?page=N to it.
     */
    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadScheduledBranches/download_potential";
    }

    @Override
    public String getName() {
        return SyncDataType.SCHEDULED_POTENTIAL_BRANCHES.toString();
    }

    /**
     * The column order here fixes the bind indices in parseData: online_id is 1, repeat is 15 and
     * sales_target is 23. Reordering the columns means changing every matching bind index.
     */
    private String getInsertQuery() {

        return "INSERT OR REPLACE INTO scheduled_branches(online_id, schedule_id, schedule_reference_id, tab_user_id, requested_by, branch_code, branch_name, branch_id, scheduled_date, company_id, approved, approved_by, created_by, so_gen_visit, repeat, repeat_until, time, deleted_status, created, modified, username, sequence_no, sales_target)  " +
                "VALUES (" +
                "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    }
}
