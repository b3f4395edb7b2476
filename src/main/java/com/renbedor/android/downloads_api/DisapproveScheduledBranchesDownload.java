/*
 * Downloads disapproval notices for branch schedule requests and deletes the matching pending
 * request rows locally, page by page. onDownloadOrUploadComplete parses each response and passes
 * the disapprove_scheduled_branches array to parseData, which picks one of three request tables by
 * request_type. No transaction is opened, so each delete takes effect as soon as it runs, and a
 * later failure does not undo earlier pages. Pages are requested while the local page counter is
 * below total_page; the response's own page number is not read.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class DisapproveScheduledBranchesDownload extends SyncDownload {

    private SQLiteDatabase mDatabase;
    private Context mContext;
    private int mPageCount = 0;
    /**
     * Counts pages locally from 1. It is never updated from the response, only advanced before
     * each next request.
     */
    private int mCurrentPage = 1;
    /**
     * Filled from total_data_count and used only as the progress total.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;
    private static final String IS_SUCCESS = "success";
    private static final String HAS_ERROR = "has_error";
    private static final String MESSAGE = "message";
    private static final String CURRENT_PAGE = "current_page";
    private static final String TOTAL_PAGE = "total_page";
    private static final String TOTAL_DATA_COUNT = "total_data_count";
    private static final String DISAPPROVE_SCHEDULED_BRANCHES = "disapprove_scheduled_branches";
    private static final String SERVER_DATE = "current_server_date";
    /**
     * request_type values: 1 selects scheduled_branches_requests, 2 selects
     * rescheduled_branches_requests and 3 selects delete_scheduled_branch_requests. Any other
     * value deletes nothing.
     */
    private static final int scheduleRequest = 1;
    private static final int rescheduleRequest = 2;
    private static final int deleteScheduleRequest = 3;


    public DisapproveScheduledBranchesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The previous sync time is sent as last_download_date_time and kept as the sync date
        // until a record arrives.
        String lastSync = getLastSyncTime(mContext);
        setSyncDate(lastSync);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSync);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadDisapproveScheduledBranches/download_v3";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream input) {
        boolean error;
        // A null stream ends the run with false. No transaction is begun in this code, so the
        // inTransaction check only ends one already open on the database handle.
        if (input == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
            reader.beginObject();
            String message = "";
            error = false;
            // has_error does not stop this loop, so a data array in the same response is still
            // applied before the error is reported.
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (name) {
                        case HAS_ERROR:
                            error = reader.nextBoolean();
                            break;
                        case MESSAGE:
                            message = reader.nextString();
                            break;
                        case TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case SERVER_DATE:
                            mLastSyncDateTime = reader.nextString();
                            break;
                        case DISAPPROVE_SCHEDULED_BRANCHES:
                            parseData(reader);
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            reader.close();
            input.close();
            // On error the message, empty if none was sent, is reported and no further pages are
            // requested. Deletes already made stay in place.
            if (error) {
                setMessage(message);
                return false;
            } else {
                // request the next page while the server reports more pages
                if (mCurrentPage++ < mPageCount)
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                // Trace: with total_page 2, the first response requests page 2. The second
                // response finds 2 < 2 false and returns true.
                return true;
            }
        } catch (Exception e) {
            // Exceptions, including a scheduled_date shorter than ten characters in parseData, are
            // reported with their message and end the run with false.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads each record fully before acting, since keys can arrive in any order. Records marked
     * deleted or lacking a scheduled_date change nothing but still count toward progress.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        String branchCode, scheduledDate, scheduleId;
        boolean deleted;
        int requestType;
        while (reader.hasNext()) {
            // The server date is applied at the first record only if current_server_date was read
            // before this array.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // Defaults are reset for every record. A missing branch_code or schedule_id stays
            // empty and is used as is in the delete's match.
            scheduledDate = scheduleId = branchCode = "";
            deleted = false;
            // 0 matches none of the three request types, so a record without request_type deletes
            // nothing.
            requestType = 0;
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    switch (name) {
                        case "branch_code":
                            branchCode = reader.nextString();
                            break;
                        case "scheduled_date":
                            scheduledDate = reader.nextString();
                            break;
                        case "schedule_id":
                            scheduleId = reader.nextString();
                            break;
                        case "request_type":
                            requestType = reader.nextInt();
                            break;
                        case "deleted_status":
                            deleted = reader.nextBoolean();
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            // substring(0, 10) keeps the first ten characters of scheduled_date, so each delete
            // matches the stored date column against that prefix.
            if (!deleted && !scheduledDate.isEmpty()) {
                // Schedule requests are matched by branch code and the date prefix.
                if (requestType == scheduleRequest) {
                    mDatabase.delete("scheduled_branches_requests",
                            "branch_code=? AND " +
                                    "scheduled_date"
                                    + "=?",
                            new String[]{branchCode, scheduledDate.substring(0, 10)});
                }
                // Reschedule requests are matched by schedule id against scheduled_id and by the
                // date prefix against request_date.
                if (requestType == rescheduleRequest) {
                    mDatabase.delete("rescheduled_branches_requests",
                            "scheduled_id=? AND " +
                                    "request_date"
                                    + "=?",
                            new String[]{scheduleId, scheduledDate.substring(0, 10)});
                }
                // Delete requests need all three to match: schedule id, branch code and the date
                // prefix.
                if (requestType == deleteScheduleRequest) {
                    mDatabase.delete("delete_scheduled_branch_requests",
                            "scheduled_id =?  AND " +
                                    "branch_code =?  AND " +
                                    "scheduled_date =? ",
                            new String[]{scheduleId, branchCode, scheduledDate.substring(0, 10)});
                }
            }
            // Progress counts every record in the array across pages, whether it was acted on or
            // not.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Deleting Disapprove Request");
        }
        reader.endArray();
    }

    @Override
    public String getName() {
        return SyncDataType.DISAPPROVE_SCHEDULED_BRANCHES.toString();
    }
}
