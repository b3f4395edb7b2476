/*
 * Downloads scheduled branch visits page by page and merges them into the scheduled_branches table
 * instead of replacing the whole table. The constructor prunes rows scheduled on or before the
 * date three months back. It also loads stored credentials and the last sync time as request
 * parameters and compiles a 22-column insert. Each response passes through
 * onDownloadOrUploadComplete, which reads the paging fields and hands the scheduled_branches array
 * to parseData. parseData inserts or replaces live items, deletes removed ones along with matching
 * request rows, and reports progress per item. One transaction spans all pages and is committed
 * only after the last page, and the insert statement is closed when the run ends either way.
 */
package com.renbedor.android.downloads;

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

public class ScheduledBranchesDownload extends SyncDownload {

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA = "scheduled_branches";
    private static final String JSON_SCHEDULED_BRANCH = "ScheduledBranch";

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
    private static final String JSON_REPEAT = "repeat";
    private static final String JSON_REPEAT_UNTIL = "repeat_until";
    private static final String JSON_TIME = "time";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";
    private static final String JSON_SEQUENCE = "sequence_no";
    private static final String JSON_SALES_TARGET = "sales_target";
    private static final String JSON_SUCCESS = "success";
    /**
     * Kept for resource lookups and the progress broadcasts sent from parseData.
     */
    private Context mContext;
    private SQLiteDatabase mDatabase;
    private SQLiteStatement mInsertStatement;
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction, but current_page from the server
     * overwrites it before the next-page check.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Items handled across all pages; each one increments it before the progress broadcast.
     */
    private int mDataCount = 0;
    private boolean updatedLastSyncDateTime = false;
    /**
     * mLastSyncDateTime is the stored time sent as last_download_date_time. mTempLastSyncDateTime
     * takes current_server_date from each response and is passed to setSyncDate after every
     * processed item.
     */
    String mLastSyncDateTime;
    String mTempLastSyncDateTime;

    public ScheduledBranchesDownload(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mContext = context;
        mLastSyncDateTime = getLastSyncTime(context);
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", mLastSyncDateTime);
        // Compiled once and reused for every item of every page; its placeholder positions follow
        // the column list in getInsertQuery.
        mInsertStatement = mDatabase.compileStatement(getInsertQuery());
        setSyncDate(mLastSyncDateTime);

        // Runs at construction, outside the download transaction, so the pruning stays even if the
        // download later fails. date('now', '-3 month') yields YYYY-MM-DD text and the comparison
        // is textual, so it matches scheduled_date values stored in that form.
        mDatabase.delete("scheduled_branches", "scheduled_date <= date('now', '-3 month') ", null);
    }

    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/DownloadScheduledBranches/download_old";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        boolean hasError = false;
        // A null stream ends the run: an open transaction is ended without being marked
        // successful, so pages already written are rolled back.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mInsertStatement.close();
            return false;
        }
        // Unlike a full refresh, nothing is deleted here, so rows the server does not mention stay
        // in the table.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();
            // The server's message is reported only when has_error is true.
            String message = null;
            while (jsonReader.hasNext()) {
                String jsonName = jsonReader.nextName();
                // Once has_error is true, the remaining values other than message are skipped.
                // Items parsed before it were already written but are rolled back below.
                if (hasError && !JSON_MESSAGE.equals(jsonName)) {
                    jsonReader.skipValue();
                    continue;
                }
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (jsonName) {
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        message = jsonReader.nextString();
                        break;
                    // Overwrites the local page counter with the server's; for example,
                    // current_page 2 with total_page 3 leads to a request for ?page=3.
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    // Kept apart from mLastSyncDateTime because parseData writes it out per item.
                    // Items read before this key appears in a response see the value from the
                    // previous response, or null on the first.
                    case JSON_SERVER_DATE:
                        mTempLastSyncDateTime = jsonReader.nextString();
                        break;
                    case JSON_DATA:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            jsonReader.close();
            inputStream.close();

            if (!hasError) {
                // Another page is requested while the current page is below total_page. The
                // statement is left open for that page, and the result of its request is returned
                // for this one.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }
                // Only the last page gets here, so all pages commit together.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            } else {
                setMessage(message);
                mDatabase.endTransaction();
            }
            // Reached on the last page and on has_error. A closed statement cannot bind or execute
            // again, so another run needs a new instance.
            mInsertStatement.close();
        } catch (Exception e) {
            // Any parse or database error, such as a value of the wrong JSON type, ends the run
            // with a rollback and reports the exception message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mInsertStatement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // At the first item, setSyncDate gets the stored time from the constructor once; each
            // item then moves it on to mTempLastSyncDateTime below.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            // Fresh defaults for each item: an item without deleted_status counts as live, and a
            // deleted item lacking branch_code or scheduled_date matches request rows by empty
            // strings.
            int deletedStatus = 0;
            int onlineId = 0;
            int branchId = 0;
            String branchCode = "";
            String scheduledDate = "";

            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String jsonName = jsonReader.nextName();
                // Nulls are skipped before the switch, so a null field leaves its placeholder
                // unbound, which SQLite stores as NULL.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (jsonName) {
                    case JSON_ID:
                        onlineId = jsonReader.nextInt();
                        mInsertStatement.bindLong(1, onlineId);
                        break;
                    case JSON_SCHEDULE_REFERENCE_ID:
                        mInsertStatement.bindString(3, jsonReader.nextString());
                        break;
                    case JSON_TAB_USER_ID:
                        mInsertStatement.bindLong(4, jsonReader.nextInt());
                        break;
                    case JSON_REQUESTED_BY:
                        mInsertStatement.bindLong(5, jsonReader.nextInt());
                        break;
                    case JSON_BRANCH_CODE:
                        branchCode = jsonReader.nextString();
                        mInsertStatement.bindString(6, branchCode);
                        break;
                    case JSON_BRANCH_NAME:
                        mInsertStatement.bindString(7, jsonReader.nextString());
                        break;
                    case JSON_BRANCH_ID:
                        branchId = jsonReader.nextInt();
                        mInsertStatement.bindLong(8, branchId);
                        break;
                    // schedule_id binds to position 2 though its case comes after later columns;
                    // positions come from the column list, not from the order of the cases.
                    case JSON_SCHEDULE_ID:
                        mInsertStatement.bindString(2, jsonReader.nextString());
                        break;
                    // The converted date is both bound and kept for deleting matching request
                    // rows, so the delete compares the same form that is stored.
                    case JSON_SCHEDULED_DATE:
                        scheduledDate = DateTimeUtils.removedTDateTimeGetYmd(jsonReader.nextString());
                        mInsertStatement.bindString(9, scheduledDate);
                        break;
                    case JSON_COMPANY_ID:
                        mInsertStatement.bindString(10, jsonReader.nextString());
                        break;
                    case JSON_APPROVED:
                        mInsertStatement.bindLong(11, jsonReader.nextInt());
                        break;
                    case JSON_APPROVED_BY:
                        mInsertStatement.bindLong(12, jsonReader.nextInt());
                        break;
                    case JSON_CREATED_BY:
                        mInsertStatement.bindLong(13, jsonReader.nextInt());
                        break;
                    case JSON_SO_GEN_VISIT:
                        mInsertStatement.bindLong(14, jsonReader.nextInt());
                        break;
                    case JSON_REPEAT:
                        mInsertStatement.bindLong(15, jsonReader.nextInt());
                        break;
                    case JSON_REPEAT_UNTIL:
                        if (jsonReader.peek() != JsonToken.NULL) {
                            mInsertStatement.bindString(16, DateTimeUtils.removedTDateTimeGetYmd(jsonReader.nextString()));
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case JSON_TIME:
                        if (jsonReader.peek() != JsonToken.NULL) {
                            mInsertStatement.bindString(17, DateTimeUtils.removedTDateTimeGetHms(jsonReader.nextString()));
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    // The raw status is stored for live rows; any nonzero value instead turns the
                    // item into a delete.
                    case JSON_DELETED_STATUS:
                        deletedStatus = jsonReader.nextInt();
                        mInsertStatement.bindLong(18, deletedStatus);
                        break;
                    case JSON_CREATED:
                        mInsertStatement.bindString(19, DateTimeUtils.removedTDateTime(jsonReader.nextString()));
                        break;
                    case JSON_MODIFIED:
                        if (jsonReader.peek() != JsonToken.NULL) {
                            mInsertStatement.bindString(20, DateTimeUtils.removedTDateTime(jsonReader.nextString()));
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case JSON_SEQUENCE:
                        mInsertStatement.bindLong(21, jsonReader.nextInt());
                        break;
                    case JSON_SALES_TARGET:
                        if (jsonReader.peek() == JsonToken.NULL) {
                            jsonReader.skipValue();
                        } else {
                            mInsertStatement.bindDouble(22, jsonReader.nextDouble());
                        }
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            if (deletedStatus == 0) {
                mInsertStatement.execute();
                mInsertStatement.clearBindings();
            } else {
                // delete online_id match
                mDatabase.delete("scheduled_branches", "online_id=?", new String[]{String.valueOf(onlineId)});
                mInsertStatement.clearBindings();
                // delete request if in table
                mDatabase.delete("scheduled_branches_requests", "branch_code=? AND scheduled_date=?", new String[]{branchCode, scheduledDate});
                // Rescheduled requests are matched by branch id, with the scheduled date compared
                // against request_date.
                mDatabase.delete("rescheduled_branches_requests", "branch_id=? AND request_date=?", new String[]{String.valueOf(branchId), scheduledDate});
            }
            // setSyncDate receives the server date after every item, not just once per page.
            setSyncDate(mTempLastSyncDateTime);
            // Progress counts items across all pages against total_data_count, so the fifth item
            // of 40 reports 5 of 40.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_sched_branches));

            jsonReader.endObject();
        }
        jsonReader.endArray();
    }

    @Override
    public String getName() {
        return SyncDataType.SCHEDULED_BRANCHES.toString();
    }

    /**
     * The column order defines placeholder positions 1 to 22 used in parseData: scheduled_date is
     * ninth and sales_target twenty-second. Inserting a column in the middle shifts every later
     * position.
     */
    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO scheduled_branches(online_id, schedule_id, " +
                "schedule_reference_id, tab_user_id, requested_by, branch_code, branch_name, branch_id, " +
                "scheduled_date, company_id, approved, approved_by, created_by, so_gen_visit, repeat, repeat_until, " +
                "time, deleted_status, created, modified, sequence_no, sales_target)  " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
