/*
 * Downloads tasks page by page and stores them in the local tasks table, inside one SQLite
 * transaction that spans every page. The constructor loads the last sync time and the stored
 * credentials as request params. onDownloadOrUploadComplete reads each page's JSON envelope,
 * requests the next page while more remain, and commits only after the last page. parseData turns
 * each task object into a row, inserting it or updating the row with the same online_id, and
 * broadcasts cumulative progress. Counters and the open transaction live in fields, so state
 * carries from one page to the next.
 */
package com.renbedor.android.downloads_api;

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
    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Server date read from current_server_date; parseData hands it to setSyncDate when it parses
     * the first task.
     */
    private String mLastSyncDateTime;
    private SharedPreferences prefs;
    /**
     * Value of total_page; it stays 0 if a response lacks that key, so such a response ends the
     * download after its own page.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so that the first response opens the transaction; each page then overwrites it
     * with current_page, and it is advanced before the next page is requested.
     */
    private int mCurrentPage = 1;
    /**
     * Value of data_retreive_count, used as the total in progress broadcasts.
     */
    private int mTotalDataCount = 0;
    /**
     * Running count of stored tasks over all pages; it is never reset between pages.
     */
    private int mDataCount = 0;
    /**
     * Becomes the is_uploaded value of each stored task. It is reset to 1 for each task and set to
     * 0 when task_unique_id is read empty and a local id had to be generated.
     */
    private int mIsAutoGenIdNull=1;
    /**
     * Makes the server date reach setSyncDate once per instance, on the first task parsed; a
     * download with no tasks keeps the date set in the constructor.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Keys of the response envelope; the task records sit in the array under JSON_DATA_ARRAY.
     */
    private static final String JSON_DATA_RETREIVE_COUNT = "data_retreive_count";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_DATA_ARRAY = "tasks";

    /**
     * Keys of one task object; parseData maps each of them onto a tasks column, often under a
     * different name.
     */
    private static final String JSON_FIELD_ID = "id";
    private static final String JSON_FIELD_AUTO_GEN_ID = "task_unique_id";
    private static final String JSON_FIELD_COMPANY_ID = "company_id";
    private static final String JSON_FIELD_USER_ID = "user_id";
    private static final String JSON_FIELD_STATUS = "status";
    private static final String JSON_FIELD_ACCOUNT_CODE = "account_code";
    private static final String JSON_FIELD_ACCOUNT_NAME = "account_name";
    private static final String JSON_FIELD_BRANCH_CODE = "branch_code";
    private static final String JSON_FIELD_BRANCH_NAME = "branch_name";
    private static final String JSON_FIELD_MODIFIED = "modified";
    private static final String JSON_FIELD_DONE_ON = "done_on";
    private static final String JSON_FIELD_IS_PINNED = "is_pinned";
    /**
     * Same string as JSON_DATA_ARRAY, but it is only matched inside a task object, where it holds
     * the task content.
     */
    private static final String JSON_FIELD_TASK_CONTENT = "tasks";
    private static final String JSON_FIELD_IS_DELETED = "deleted";
    private static final String JSON_FIELD_TASK_TITLE = "task_title";
    private static final String JSON_FIELD_CREATED_BY = "created_by";
    private static final String JSON_FIELD_DATE_CREATED = "created";
    private static final String JSON_FIELD_DATE_SEEN = "date_seen";
    private static final String JSON_FIELD_SESSION_ID = "session_id";
    private static final String JSON_FIELD_USERNAME = "user_name";
    private static final String JSON_FIELD_DUE_DATE = "due_date";
    private static final String JSON_FIELD_DUE_TIME = "time";
    private static final String JSON_FIELD_CREATED_IN = "created_in";
    private static final String JSON_FIELD_REPEAT = "repeat";

    /**
     * Makes the last sync time the sync date and a param, and sets username and password (both
     * passed through AesHelper.decrypt) and company_id from the preferences; a missing preference
     * gives null before decryption.
     */
    public TasksDownload (Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String syncDateTime = getLastSyncTime(mContext);
        setSyncDate(syncDateTime);
        prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        this.setParam("username",AesHelper.decrypt(prefs.getString("username",null)));
        this.setParam("password",AesHelper.decrypt(prefs.getString("password",null)));
        this.setParam("company_id",prefs.getString("company_id",null));
        this.setParam("last_download_date_time",syncDateTime);
    }

    @Override
    public String getUrl() {
        // Base address; later pages append ?page=N to it.
        return "https://api.sync-service.example/api/DownloadNotesAndTask/downloadTasks/";
    }

    @Override
    public String getName() {
        return SyncDataType.TASKS.toString();
    }

    /**
     * Handles one page: reads the envelope, stores its tasks, then either requests the next page
     * and returns that call's result or ends the transaction. It returns false on null input, on
     * has_error true or on any exception; in each of these cases the transaction ends without
     * being committed, so every page stored so far is rolled back.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        // Null input is a failed request; a transaction left open by earlier pages is ended
        // without being marked successful.
        if (in == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }
        // Only the first page opens the transaction; later pages write into it, so all pages
        // commit or roll back together.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }
        JsonReader reader;
        boolean hasError = false;
        try {
            reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error is true, the remaining values are skipped unparsed.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // Null top-level values are skipped and leave the fields as they were.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case "has_error":
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_DATA_RETREIVE_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    // The array is parsed where it appears, so the sync date passed on in
                    // parseData is whatever current_server_date has been read by then.
                    case JSON_DATA_ARRAY:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
            in.close();
            if (!hasError) {
                // The page number is advanced after the comparison. With total_page 3 and
                // current_page 1, 1 < 3, so page 2 is requested. On page 3, 3 < 3 fails and the
                // transaction is committed.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }
            else
                mDatabase.endTransaction();

        }
        catch (Exception e) {
            // Any parse or database failure, including a malformed date field, ends the
            // transaction uncommitted and records the exception message.
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return !hasError;
    }

    /**
     * Reads the tasks array. For each object it builds ContentValues from the known keys with
     * non-null values, adds the fixed columns, and then inserts or updates by online_id. Unknown
     * keys are skipped.
     */
    private void parseData(JsonReader reader) throws Exception {
        boolean isNull = false;
        reader.beginArray();
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            ContentValues values = new ContentValues();
            // Reset for each task, so that a generated id marks only its own task as not uploaded.
            mIsAutoGenIdNull = 1;
            reader.beginObject();
            String name;
            String[] dateTime;
            String autoGenId;
            while (reader.hasNext()) {
                name = reader.nextName();
                isNull = reader.peek() == JsonToken.NULL;
                // Null fields are left out of values, so an update leaves that stored column
                // unchanged and an insert leaves it unset.
                if (isNull) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    // The server id is stored as online_id, the column used to find an existing
                    // row.
                    case JSON_FIELD_ID:
                        values.put("online_id",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_COMPANY_ID:
                        values.put("company_id",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_USER_ID:
                        values.put("user_id",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_STATUS:
                        values.put("status",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_ACCOUNT_CODE:
                        values.put("tagged_account",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_ACCOUNT_NAME:
                        values.put("tagged_account_name",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_BRANCH_CODE:
                        values.put("tagged_branch",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_BRANCH_NAME:
                        values.put("tagged_branch_name",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_DONE_ON:
                        values.put("done_on",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_IS_PINNED:
                        values.put("is_pinned",isNull ? "0" : reader.nextString());
                        break;
                    case JSON_FIELD_TASK_CONTENT:
                        values.put("task_content",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_TASK_TITLE:
                        values.put("task_title",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_IS_DELETED:
                        values.put("is_deleted",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_AUTO_GEN_ID:
                        autoGenId = reader.nextString();
                        // A task without a server-side unique id gets a local one and is marked as not uploaded
                        if(autoGenId.isEmpty()) {
                            autoGenId=NotesAndTaskAutoGenerateIdUtil.generateTaskId(prefs);
                            mIsAutoGenIdNull=0;
                        }

                        values.put("auto_generated_id", autoGenId);
                        break;
                    case JSON_FIELD_SESSION_ID:
                        values.put("session_id",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_CREATED_BY:
                        values.put("created_by",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_USERNAME:
                        values.put("user_name",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_DUE_DATE:
                        // Keeps the part before the first T; a value with no T is stored whole.
                        dateTime = reader.nextString().split("T");
                        values.put("due_date",isNull ? null : dateTime[0]);
                        break;
                    case JSON_FIELD_DUE_TIME:
                        // Takes the part after the first T and removes the literal +08:00, so
                        // xT09:15:00+08:00 becomes 09:15:00. A value with no T throws and fails
                        // the whole download.
                        String time = reader.nextString();
                        dateTime = time.split("T");
                        time = dateTime[1];
                        time = time.replace("+08:00","");
                        values.put("due_time",isNull ? null : time);
                        break;
                    case JSON_FIELD_DATE_CREATED:
                        // Splits the value into the date and time columns; both parts are read, so
                        // a value with no T throws.
                        dateTime = reader.nextString().split("T");
                        values.put("date_created",isNull ? null : dateTime[0]);
                        values.put("time_created",isNull ? null : dateTime[1]);
                        break;
                    case JSON_FIELD_DATE_SEEN:
                        values.put("task_date_seen",isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD_CREATED_IN:
                        values.put("created_in",isNull ? "1" : reader.nextString());
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // A new task_id is generated for every record, so an update also replaces the stored
            // task_id.
            NotesAndTaskGenerator notesAndTaskGenerator = new NotesAndTaskGenerator();
            values.put("task_id", notesAndTaskGenerator.generateTaskId());
            // Downloaded tasks are stored as not archived and not alarmed.
            values.put("is_archived", 0);
            values.put("is_uploaded", mIsAutoGenIdNull);
            values.put("is_alarmed", 0);
            // Updates the row whose online_id matches; a task without an id always becomes a new
            // row.
            if (!isDownloaded(values.getAsString("online_id"))) {
                mDatabase.insert("tasks", null, values);
            } else {
                mDatabase.update("tasks",values,"online_id=?",new String[]{values.getAsString("online_id")});
            }
            // Progress is cumulative across pages: with 10 tasks per page, the fifth task of page
            // 2 reports 15 of the total.
            sendProgressUpdateBroadcast(mContext,++mDataCount,mTotalDataCount,"Downloading Tasks");
        }
        reader.endArray();
    }

    /**
     * True when at least one tasks row has this online_id; a null id returns false without running
     * a query.
     */
    private boolean isDownloaded(String onlineID) {
        boolean isDownloaded = false;
        if (onlineID == null) {
            return false;
        }
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM tasks WHERE online_id=?", new String[]{onlineID});
        if (cursor.getCount() > 0) {
            isDownloaded = true;
        }
        cursor.close();
        return isDownloaded;
    }
}
