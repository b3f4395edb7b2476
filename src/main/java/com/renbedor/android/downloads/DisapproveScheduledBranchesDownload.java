/*
 * Downloads disapproved schedule requests page by page and removes the matching pending requests
 * from local tables. The constructor sends the stored credentials, company and last sync time as
 * parameters. onDownloadOrUploadComplete reads the success flag, paging values and server date,
 * and passes the disapprove_scheduled_branches array to parseData. On success it asks for the next
 * page until total_page is reached. parseData issues at most one delete per live record, choosing
 * the table by request type. This class opens no transaction, so deletes from earlier successful
 * pages stay applied if a later page fails.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class DisapproveScheduledBranchesDownload extends SyncDownload {

    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private boolean updatedLastSyncDateTime = false;
    private SQLiteDatabase mDatabase;
    private Context mContext;
    private String mLastSyncDateTime;

    /**
     * Codes for request_type; each one selects the local request table that a record clears. Any
     * other value deletes nothing.
     */
    private static final int scheduleRequest = 1;
    private static final int rescheduleRequest = 2;
    private static final int deleteScheduleRequest = 3;

    private static final String TOTAL_PAGE = "total_page";
    private static final String CURRENT_PAGE = "current_page";
    private static final String TOTAL_DATA_COUNT = "total_data_count";
    private static final String SERVER_DATE = "current_server_date";
    private static final String MESSAGE = "message";
    private static final String IS_SUCCESS = "success";
    private static final String DISAPPROVE_SCHEDULED_BRANCHES = "disapprove_scheduled_branches";


    public DisapproveScheduledBranchesDownload(Context context) {
        super();
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The stored time also becomes the default sync date, so a run that returns no records
        // leaves it unchanged.
        String newestSyncDate = getLastSyncTime(mContext);
        setSyncDate(newestSyncDate);
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", newestSyncDate);
        Log.v("DEV","downloaded disapprove");
        Log.v("DEV",getLastSyncTime(mContext));

    }

    @Override
    public String getUrl() {
        return "https://api.fieldsales.example/api/DownloadDisapproveScheduledBranches/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DISAPPROVE_SCHEDULED_BRANCHES.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        // A null stream ends the run as failed, closing a transaction if the database is currently
        // in one.
        if (null == inputStream) {
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        try {

            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();
            // isSuccess defaults to false, so a response without a success key counts as failure
            // and reports its message, which is empty if the key is absent.
            boolean isSuccess = false;
            String message = "";
            while (jsonReader.hasNext()) {

                String dataname = jsonReader.nextName();
                if(jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                int t;
                switch (dataname) {
                    case IS_SUCCESS:
                        t = 0;
                        break;
                    case TOTAL_PAGE:
                        t = 1;
                        break;
                    case TOTAL_DATA_COUNT:
                        t = 2;
                        break;
                    case MESSAGE:
                        t = 3;
                        break;
                    case SERVER_DATE:
                        t = 4;
                        break;
                    case DISAPPROVE_SCHEDULED_BRANCHES:
                        t = 5;
                        break;
                    default:
                        t = -1;
                        break;
                }
                // current_page is never read here, so mCurrentPage advances only through the local
                // increment below.
                switch (t) {
                    case 0: //isSuccess
                        isSuccess = jsonReader.nextBoolean();
                        break;
                    case 1: //total_page
                        mPageCount = jsonReader.nextInt();
                        break;

                    case 2: //total data count;
                        mTotalDataCount = jsonReader.nextInt();
                        break;

                    case 3:
                        message = jsonReader.nextString();
                        break;

                    case 4: //newest server date
                        // parseData applies this as the sync date on the first record, so the key
                        // must come before the data array to take effect.
                        mLastSyncDateTime = jsonReader.nextString();
                        break;

                    case 5: // schedule data
                        parseData(jsonReader);
                        break;

                    default: //unknown key
                        jsonReader.skipValue();
                }
            }

            jsonReader.endObject();
            jsonReader.close();
            inputStream.close();

            if(isSuccess) {
                // With total_page 2, page 1 gives 1 < 2 and requests ?page=2. Page 2 gives 2 < 2,
                // which is false, and the method falls through to return true. A missing
                // total_page stays 0, so only the first page is read.
                if (mCurrentPage++ < mPageCount) {
                    String url = getUrl();
                    url = url + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(url);
                }
            } else {
                // On failure the server's message becomes the sync message and no further page is
                // requested.
                setMessage(message);
                return false;
            }

        } catch (Exception e) {
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Reached only when the last page succeeded.
        return true;
    }


    /**
     * Reads the record array. Each record's fields are collected first, and only then is the
     * matching local request row deleted.
     */
    private void parseData(JsonReader jsonReader) throws Exception{
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {

            if(!updatedLastSyncDateTime){ //Only update the date time when there is record to download. So the next
                setSyncDate(mLastSyncDateTime); //sync can start at this date. The key name for date is at mLastSyncDateTime
                updatedLastSyncDateTime = true; //Meaning, the next sync request, use this date to get the next set of new data.
            }

            jsonReader.beginObject();
            String scheduledDate = "";
            String branchCode = "";
            String scheduleId = "";
            // Both default to 0, so a record without request_type matches no table and deletes
            // nothing.
            int deletedStatus = 0;
            int requestType = 0;
            while (jsonReader.hasNext()) {
                String dataname = jsonReader.nextName();
                if(jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                // The first switch has no default branch, so an unrecognised key leaves -1, and
                // the second switch skips its value.
                int t = -1;
                switch (dataname){
                    case "schedule_id":
                        t = 2;
                        break;
                    case "branch_code":
                        t = 1;
                        break;
                    case "scheduled_date":
                        t = 3;
                        break;
                    case "request_type":
                        t = 4;
                        break;
                    case "deleted_status":
                        t = 0;
                        break;
                }

                switch(t) {
                    case 2: //schedule id
                        scheduleId = jsonReader.nextString();
                        break;

                    case 1: //branch code
                        branchCode = jsonReader.nextString();
                        break;

                    case 3: //scheduled date
                        scheduledDate = jsonReader.nextString();
                        break;

                    case 4: //request type
                        requestType = jsonReader.nextInt();
                        break;

                    case 0: //deleted status
                        deletedStatus = jsonReader.nextInt();
                        break;

                    default:
                        jsonReader.skipValue();
                        break;
                }

            }
            jsonReader.endObject();

            // Only records with a deleted_status of 0 delete anything. Others are only counted for
            // progress.
            if(deletedStatus == 0) {
                // Every branch matches local rows on the first ten characters of scheduled_date. A
                // shorter or missing date makes substring throw, and the outer catch turns that
                // into a failed run carrying the exception message.
                if(requestType == scheduleRequest) {
                    Log.v("DEV",branchCode);
                    Log.v("DEV",scheduledDate.substring(0,10));
                    mDatabase.delete("scheduled_branches_requests",
                            "branch_code = ? AND scheduled_date = ? ",
                            new String[]{branchCode,scheduledDate.substring(0,10)});
                }
                // Reschedule requests match on schedule id and request date rather than branch
                // code.
                if(requestType == rescheduleRequest) {
                    mDatabase.delete("rescheduled_branches_requests",
                            "scheduled_id=? AND request_date=?",
                            new String[]{scheduleId,scheduledDate.substring(0,10)});
                }
                // Delete-schedule requests need schedule id, branch code and date to match
                // together.
                if(requestType == deleteScheduleRequest) {
                    mDatabase.delete("delete_scheduled_branch_requests",
                            "scheduled_id =?  AND branch_code =?  AND scheduled_date =? ",
                            new String[]{scheduleId, branchCode, scheduledDate.substring(0,10)});
                }
            }

            // The count includes records that deleted nothing and keeps growing across pages.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Deleting Disapprove Request");

        }
        jsonReader.endArray();
    }
}
