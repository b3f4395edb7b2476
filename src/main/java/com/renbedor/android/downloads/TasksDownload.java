/*
 * Downloads tasks page by page and inserts or updates them in the local tasks table. All pages
 * share one database transaction, opened on the first page. The constructor sends the stored
 * credentials and last sync time as request parameters. onDownloadOrUploadComplete reads the
 * paging fields and the has_error flag and passes the tasks array to parseData. parseData turns
 * each task object into ContentValues, adds locally generated ids and flags, and uses isDownloaded
 * to choose between insert and update by server id. A has_error response or any exception rolls
 * back every page stored in the run.
 */
package com.renbedor.android.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.notesandtasksv2.NotesAndTaskGenerator;
import com.renbedor.android.notesandtasksv2.util.NotesAndTaskAutoGenerateIdUtil;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class TasksDownload extends SyncDownload {
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_DATA_RETREIVE_COUNT = "data_retreive_count";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    /**
     * Same key text as JSON_FIELD_TASK_CONTENT. At the top level it names the task array; inside a
     * task object it names the task text.
     */
    private static final String JSON_DATA_ARRAY = "tasks";

    private static final String JSON_FIELD_SESSION_ID = "session_id";
    private static final String JSON_FIELD_DATE_CREATED = "created";
    private static final String JSON_FIELD_DATE_SEEN = "date_seen";
    private static final String JSON_FIELD_DONE_ON = "done_on";
    private static final String JSON_FIELD_IS_DELETED = "deleted";
    private static final String JSON_FIELD_DUE_DATE = "due_date";
    private static final String JSON_FIELD_ID = "id";
    private static final String JSON_FIELD_REPEAT = "repeat";
    private static final String JSON_FIELD_DUE_TIME = "time";
    private static final String JSON_FIELD_TASK_CONTENT = "tasks";
    private static final String JSON_FIELD_USER_ID = "user_id";
    private static final String JSON_FIELD_USER_NAME = "user_name";
    private static final String JSON_FIELD_STATUS = "status";
    private static final String JSON_FIELD_AUTO_GEN_ID = "task_unique_id";
    private static final String JSON_FIELD_CREATED_IN = "created_in";
    private static final String JSON_FIELD_CREATED_BY = "created_by";
    private static final String JSON_FIELD_COMPANY_ID = "company_id";

    private static final String JSON_FIELD_ACCOUNT_NAME = "account_name";
    private static final String JSON_FIELD_ACCOUNT_CODE = "account_code";
    private static final String JSON_FIELD_BRANCH_NAME = "branch_name";
    private static final String JSON_FIELD_BRANCH_CODE = "branch_code";

    private static final String JSON_FIELD_TASK_TITLE = "task_title";
    private static final String JSON_FIELD_IS_PINNED = "is_pinned";

    /**
     * Kept after the constructor because generateTaskId needs it when a task arrives with an empty
     * task_unique_id.
     */
    private SharedPreferences prefs;

    /**
     * total_page from the server; it stays 0 when absent, which makes the first page the final
     * one.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first call opens the transaction. Each response may overwrite it with
     * current_page before the next page number is derived.
     */
    private int mCurrentPage = 1;
    /**
     * data_retreive_count from the server, used only as the denominator of the progress broadcast.
     */
    private int mTotalDataCount = 0;
    /**
     * Tasks inserted or updated so far across all pages.
     */
    private int mDataCount = 0;
    /**
     * current_server_date of the latest page. It is applied as the sync date when parseData
     * reaches its first task.
     */
    private String mLastSyncDateTime;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Makes setSyncDate run once per download, at the first task of the first page that contains
     * any.
     */
    private boolean updatedLastSyncDateTime = false;

    // 0 when the task id had to be generated locally, so the task is not marked as uploaded
    private int mIsAutoGenIdNull = 1;

    public TasksDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The same stored value becomes both the starting sync date and the
        // last_download_date_time request parameter.
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);
        prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        setParam("username",  AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadNotesAndTask/downloadTasks_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.TASKS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        // A null stream ends any transaction opened by an earlier page without marking it
        // successful, which rolls back the pages already stored.
        if (response == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first call begins the transaction. Later pages join it, so they commit or roll
        // back as one unit.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean hasError=false;
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                if (hasError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case "has_error":
                        // has_error decides the outcome. When it is true, all pages are rolled
                        // back and the method returns false; no message is set on this path.
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's current_page replaces the local counter, so the next
                        // request is derived from what the server reports. For example,
                        // current_page 2 with total_page 4 requests page=3.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_DATA_RETREIVE_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_SERVER_DATE:
                        //store the date temporarily
                        mLastSyncDateTime = reader.nextString();
                        break;

                    case JSON_DATA_ARRAY:
                        // parseData reads the sync date from mLastSyncDateTime, so
                        // current_server_date must come before this array for its value to be used
                        // on the first page.
                        parseData(reader);
                        break;

                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            response.close();

            if (!hasError) {
                // Post-increment: with total_page 2, page 1 gives 1 < 2 and requests page=2. Page
                // 2 gives 2 < 2, which is false, and commits. The next page's result is returned
                // directly.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }
                else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }

            }
            else if (mDatabase.inTransaction()) {
                // On has_error the shared transaction ends without success, discarding every page
                // stored in this run.
                mDatabase.endTransaction();
            }

        } catch (Exception e) {
            // Any exception, including a parse error or a created value without "T", rolls back
            // all pages and reports the exception message through setMessage.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Reached on the last page or after has_error; it is true only when no error was flagged.
        return !hasError;
    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            //set the new sync date time only after the first download
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            // A fresh ContentValues per task means keys that are missing or null in this object
            // are left out. On update those columns keep their stored values.
            ContentValues contentValues = new ContentValues();
            mIsAutoGenIdNull = 1;

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    isNull = true;
                }
                if (isNull) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_FIELD_TASK_CONTENT:
                        contentValues.put("task_content", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_DATE_CREATED:
                        // the server sends date and time joined by "T"
                        String[] dateTimeCreated = reader.nextString().split("T");
                        // A value without "T" yields a one-element array, so index 1 throws and
                        // the caller rolls back the whole download.
                        contentValues.put("date_created", isNull ? null : dateTimeCreated[0]);
                        contentValues.put("time_created", isNull ? null : dateTimeCreated[1]);
                        break;
                    case JSON_FIELD_DUE_DATE:
                        contentValues.put("due_date", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_DUE_TIME:
                        contentValues.put("due_time", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_ID:
                        contentValues.put("online_id", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_STATUS:
                        contentValues.put("status", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_IS_DELETED:
                        contentValues.put("is_deleted", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_SESSION_ID:
                        contentValues.put("session_id", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_DATE_SEEN:
                        contentValues.put("task_date_seen", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_USER_ID:
                        contentValues.put("user_id", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_USER_NAME:
                        contentValues.put("user_name", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_AUTO_GEN_ID:
                        String idVal = reader.nextString();
                        // An empty task_unique_id is replaced by an id generated from prefs, and
                        // the task is stored with is_uploaded 0. A non-empty value is kept and
                        // gives 1. A null value is skipped earlier, so no auto_generated_id is set
                        // and is_uploaded stays 1.
                        if (idVal.isEmpty())
                        {
                            idVal = NotesAndTaskAutoGenerateIdUtil.generateTaskId(prefs);
                            mIsAutoGenIdNull = 0;
                        }
                        else
                            mIsAutoGenIdNull = 1;
                        contentValues.put("auto_generated_id", idVal);
                        break;
                    case JSON_FIELD_CREATED_IN:
                        contentValues.put("created_in", isNull ? "1" : reader.nextString());
                        break;
                    case JSON_FIELD_CREATED_BY:
                        contentValues.put("created_by", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_COMPANY_ID:
                        contentValues.put("company_id", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_ACCOUNT_NAME:
                        contentValues.put("tagged_account_name", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_ACCOUNT_CODE:
                        contentValues.put("tagged_account", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_BRANCH_NAME:
                        contentValues.put("tagged_branch_name", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_BRANCH_CODE:
                        contentValues.put("tagged_branch", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_TASK_TITLE:
                        contentValues.put("task_title", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_DONE_ON:
                        contentValues.put("done_on", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_IS_PINNED:
                        contentValues.put("is_pinned", isNull ? "0" : reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();

            // A new task_id is generated for every downloaded task, on insert and on update alike.
            contentValues.put("task_id", new NotesAndTaskGenerator().generateTaskId());
            // Updates also reset is_archived and is_alarmed to 0, so NoteAndTaskAlarm.setTaskAlarm
            // schedules the updated task's alarm again under its new task_id.
            contentValues.put("is_archived", 0);
            // mIsAutoGenIdNull is reset to 1 for each task and set to 0 when task_unique_id is
            // empty.
            contentValues.put("is_uploaded", mIsAutoGenIdNull);
            contentValues.put("is_alarmed", 0);

            // online_id comes from the server's id key. A task without it gives null here, which
            // isDownloaded treats as new, so such a task is always inserted as a fresh row.
            if (!isDownloaded(contentValues.getAsString("online_id"))) {
                mDatabase.insert("tasks", null, contentValues);
            }
            else {
                // The update matches every row with this online_id and overwrites only the columns
                // present in contentValues.
                mDatabase.update("tasks", contentValues, "online_id" + "=?",
                        new String[]{contentValues.getAsString("online_id")});
            }
            // Inserted and updated tasks both count toward progress against data_retreive_count.
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount , "Downloading Tasks");
        }
        reader.endArray();
    }

    /**
     * Returns true when any tasks row has this online_id. A null id returns false before any query
     * runs.
     */
    private boolean isDownloaded(String id) {
        boolean isExist = false;

        if (id == null) {
            return false;
        }
        Cursor cur = mDatabase.rawQuery("SELECT * FROM " + "tasks"
                + " WHERE " + "online_id" + "=?", new String[]{id});
        if (cur != null) {
            if (cur.getCount() > 0) {
                isExist = true;
            }
        }
        cur.close();
        return isExist;
    }
}
