/*
 * Uploads locally created or changed tasks one row at a time, with one request per row. The
 * constructor queries every tasks row with is_uploaded=0, builds the request data for the first
 * row and broadcasts progress. Each response comes back to onDownloadOrUploadComplete, which flags
 * that row as uploaded, moves the shared cursor on, rebuilds the data for the next row and starts
 * the next request. The cursor, mLastId and the two counters are the state shared across these
 * calls, so the cursor position and mLastId must refer to the same row. An error response or a
 * parse failure stops the chain and closes the cursor.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.notesandtasksv2.util.NotesAndTaskAutoGenerateIdUtil;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;
import com.renbedor.android.util.UrlHelper;

import java.io.InputStream;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TasksUpload extends SyncUpload {

    // Param keys
    private final static String PARAM_COMPANY_ID = "company_id";
    private final static String PARAM_USER_NAME = "user_name";
    private final static String PARAM_PASSWORD = "password";
    private final static String PARAM_STATUS = "status";
    private final static String PARAM_ONLINE_ID = "online_id";
    private final static String PARAM_TIME_CREATED = "time_created";
    private final static String PARAM_DATE_CREATED = "date_created";
    private final static String PARAM_DUE_DATE = "due_date";
    private final static String PARAM_TIME = "time";
    private final static String PARAM_TASK_CONTENT = "tasks";
    private final static String PARAM_TASK_TITLE = "task_title";
    private final static String PARAM_TAGGED_BRANCH_CODE = "branch_code";
    private final static String PARAM_TAGGED_BRANCH_NAME = "branch_name";
    private final static String PARAM_TAGGED_ACCOUNT_CODE = "account_code";
    private final static String PARAM_TAGGED_ACCOUNT_NAME = "account_name";
    private final static String PARAM_DATE_SEEN = "date_seen";
    private final static String PARAM_DONE_ON = "done_on";
    private final static String PARAM_IS_DELETED = "deleted";
    private final static String PARAM_CREATED_IN = "created_in";
    private final static String PARAM_IS_PINNED = "is_pinned";
    private final static String PARAM_AUTO_GEN_ID = "task_unique_id";
    private final static String PARAM_TASK="task";

    // Json result key
    private final static String JSON_IS_INSERTED = "has_error";
    private final static String JSON_ERROR_MSG = "message";
    private final static String JSON_ONLINE_ID = "online_id";
    /**
     * The server's id for the uploaded task is read from this key in onDownloadOrUploadComplete.
     */
    private final static String JSON_ONLINE_ID_V3="online_id_v3";

    private final SQLiteDatabase mDatabase;
    private final Context mContext;
    private final SharedPreferences prefs;
    private final String mCompanyId;
    private final String mUserName;
    private final String mPassword;
    /**
     * True when UrlHelper returns a URL for the TASKS sync type.
     */
    private final boolean v3TaskDownload;
    /**
     * Rows still waiting to be sent; the current position is the task being uploaded. Every path
     * that ends the chain closes it.
     */
    private Cursor mCursor;
    /**
     * Local id of the row the pending request carries; the response handler uses it to flag that
     * row as uploaded.
     */
    private String mLastId;
    /**
     * mDataCount is the number of pending rows, while mCurrentCount counts rows whose request data
     * has been built, so it runs one ahead of confirmed uploads.
     */
    private int mDataCount = 0;
    private int mCurrentCount = 0;
    private final static String MESSAGE="Uploading tasks...";

    public TasksUpload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mCompanyId = prefs.getString("company_id", null);
        mUserName = AesHelper.decrypt(prefs.getString("username", null));
        mPassword = AesHelper.decrypt(prefs.getString("password", null));
        v3TaskDownload=UrlHelper.getUrl(context, SyncDataType.TASKS.toString())!=null;
        addUploadData(PARAM_USER_NAME, mUserName);
        addUploadData(PARAM_PASSWORD, mPassword);
        addUploadData(PARAM_COMPANY_ID, mCompanyId);

        if(mCursor==null)
            mCursor = mDatabase.rawQuery("SELECT * FROM tasks WHERE is_uploaded=0", null);
        mCursor.moveToFirst();

        // With no pending rows nothing further is prepared, and hasDataToUpload reports false.
        if(mCursor.getCount()>0){
            mDataCount=mCursor.getCount();
            mLastId = mCursor.getString(mCursor.getColumnIndex("id"));
            // resetData runs first and the credentials are added again, so this row's task joins a
            // freshly reset set of data.
            resetData();
            addUploadData(PARAM_USER_NAME, mUserName);
            addUploadData(PARAM_PASSWORD, mPassword);
            addUploadData(PARAM_COMPANY_ID, mCompanyId);
            try {
                // The task is sent as a JSON array string under the task key; a JSONException here
                // only records a message and leaves the task out.
                addUploadData(PARAM_TASK, getTask());
            } catch (JSONException e) {
                e.printStackTrace();
                setMessage(e.getMessage()+". Line 110");
            }

            // This is a post-increment, so the first broadcast reports 0 of mDataCount (for
            // example 0 of 3) and mCurrentCount becomes 1.
            sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, MESSAGE);
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inReader) {
        // A null stream counts as success only when the query found nothing to upload.
        if(inReader==null) {
            mCursor.close();
            return !hasDataToUpload();
        }
        String data = makeReadableStringData(inReader);

        try {
            JSONObject json = new JSONObject(data);
            boolean hasError;
            String onlineId;
            ContentValues values = new ContentValues();

            // has_error is required; a response without it throws and is handled as a parse
            // failure below.
            hasError = json.getBoolean(JSON_IS_INSERTED);
            if(json.has(JSON_ONLINE_ID_V3))
                onlineId=json.getString(JSON_ONLINE_ID_V3);
            else
                onlineId = null;
            // The server id is copied into the local online_id only when present and non-empty, so
            // an existing id is not replaced with a blank.
            if (onlineId!=null&&!onlineId.equals(""))
                values.put("online_id", onlineId);

            // On error the chain stops with the row still unflagged, so the constructor's query
            // selects it again next time.
            if (hasError) {
                setMessage(json.getString(JSON_ERROR_MSG));
                setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount,mDataCount));
                mCursor.close();
                return false;
            } else {
                values.put("is_uploaded", 1);
                // Setting is_uploaded=1 keeps this row out of the pending query from then on.
                mDatabase.update("tasks", values, "id=?", new String[]{mLastId});
            }
        } catch (JSONException e) {
            // The raw response is reported first, then the parse error and the progress total.
            setMessage(data);
            e.printStackTrace();
            setMessage("JSONException - " +e.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount,mDataCount));
            mCursor.close();
            return false;
        }

        // Steps to the next pending row; past the last row isAfterLast turns true and no new data
        // is built.
        mCursor.moveToNext();
        if(!mCursor.isAfterLast()) {
            // mLastId must change before the next response arrives, or the next success would flag
            // the previous row a second time.
            mLastId = mCursor.getString(mCursor.getColumnIndex("id"));
            resetData();
            addUploadData(PARAM_USER_NAME, mUserName);
            addUploadData(PARAM_PASSWORD, mPassword);
            addUploadData(PARAM_COMPANY_ID, mCompanyId);
            try {
                addUploadData(PARAM_TASK, getTask());
            } catch (JSONException e) {
                // Unlike the constructor, a failed build here ends the chain instead of sending a
                // request without the task.
                setMessage(e.getMessage()+".Line 188");
                e.printStackTrace();
                setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount,mDataCount));
                mCursor.close();
                return false;
            }
            // Example with 3 rows: after the first success this reports 1 of 3 and mCurrentCount
            // becomes 2. An error on the second response then reports a total of 2 and 3.
            sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, MESSAGE);
        }

        if(!mCursor.isAfterLast()) {
            try {
                // The result of starting the next request is returned directly, and the cursor
                // stays open for that request's response.
                return startDownloadOrUpload(getUrl());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                setMessage(e.getMessage());
                setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount,mDataCount));
                mCursor.close();
                return false;
            }
        }
        // Reached after the last row's success; with 3 rows the total is formatted with 3 and 3.
        setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount,mDataCount));
        mCursor.close();
        return true;
    }

    /**
     * Serialises the cursor's current row into a JSON array string holding one object, so the
     * cursor must already be on a valid row. Nullable columns get defaults: online_id becomes "0",
     * date seen and done on become the zero date string, and the other optional fields become
     * empty strings. date_created, time_created, task_content, task_title and status are copied
     * with no default.
     */
    private String getTask() throws JSONException {
        int isDeleted = mCursor.getInt(mCursor.getColumnIndex("is_deleted"));
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        String onlineId = mCursor.getString(mCursor.getColumnIndex("online_id"));
        String dueDate = mCursor.getString(mCursor.getColumnIndex("due_date"));
        String dueTime = mCursor.getString(mCursor.getColumnIndex("due_time"));
        String dateSeen = mCursor.getString(mCursor.getColumnIndex("task_date_seen"));
        String tagBranchId = mCursor.getString(mCursor.getColumnIndex("tagged_branch"));
        String tagBranchName = mCursor.getString(mCursor.getColumnIndex("tagged_branch_name"));
        String tagAccCode = mCursor.getString(mCursor.getColumnIndex("tagged_account"));
        String tagAccName = mCursor.getString(mCursor.getColumnIndex("tagged_account_name"));
        String doneOn = mCursor.getString(mCursor.getColumnIndex("done_on"));
        String createdIn = mCursor.getString(mCursor.getColumnIndex("created_in"));
        String isPin = mCursor.getString(mCursor.getColumnIndex("is_pinned"));
        String autoGenerateId = mCursor.getString(mCursor.getColumnIndex("auto_generated_id"));
        String remarks = "";

        object.put(PARAM_ONLINE_ID, (onlineId == null ? "0" : onlineId));
        object.put(PARAM_DATE_CREATED, mCursor.getString(mCursor.getColumnIndex("date_created")));
        object.put(PARAM_TIME_CREATED, mCursor.getString(mCursor.getColumnIndex("time_created")));
        object.put(PARAM_DUE_DATE, (dueDate == null ? "" : dueDate));
        object.put(PARAM_TIME, (dueTime == null ? "" : dueTime));
        object.put(PARAM_TASK_CONTENT, mCursor.getString(mCursor.getColumnIndex("task_content")));
        object.put(PARAM_TASK_TITLE, mCursor.getString(mCursor.getColumnIndex("task_title")));
        object.put(PARAM_TAGGED_BRANCH_CODE, tagBranchId == null ? "" : tagBranchId);
        object.put(PARAM_TAGGED_BRANCH_NAME, tagBranchName == null ? "" : tagBranchName);
        object.put(PARAM_TAGGED_ACCOUNT_CODE, tagAccCode == null ? "" : tagAccCode);
        object.put(PARAM_TAGGED_ACCOUNT_NAME, tagAccName == null ? "" : tagAccName);
        object.put(PARAM_DATE_SEEN, dateSeen == null ? "0000-00-00 00:00:00" : dateSeen);
        object.put(PARAM_DONE_ON, doneOn == null ? "0000-00-00 00:00:00" : doneOn);
        object.put(PARAM_STATUS, mCursor.getString(mCursor.getColumnIndex("status")));
        // is_deleted is read as an int and sent as text, so 1 becomes "1".
        object.put(PARAM_IS_DELETED, String.valueOf(isDeleted));
        object.put(PARAM_CREATED_IN, createdIn == null ? "" : createdIn);
        object.put(PARAM_IS_PINNED, isPin == null ? "" : isPin);
        // remarks is tested with isNull rather than a null compare, which gives the same
        // empty-string default.
        if(!mCursor.isNull(mCursor.getColumnIndex("remarks")))
            remarks = mCursor.getString(mCursor.getColumnIndex("remarks"));
        object.put("remarks",remarks);
        object.put(PARAM_AUTO_GEN_ID,autoGenerateId==null?
                NotesAndTaskAutoGenerateIdUtil.generateTaskId(prefs):autoGenerateId);
        array.put(object);
        return array.toString();
    }

    @Override
    public String getUrl() {
        return "https://api.sync.example/api/UploadNotesAndTask/uploadTask";
    }

    @Override
    public String getName() {
        return SyncDataType.TASKS_UPLOAD.toString();
    }

    @Override
    public boolean hasDataToUpload() {
        return mCursor.getCount() > 0;
    }
}
