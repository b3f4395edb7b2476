/*
 * Uploads every locally stored note whose is_uploaded flag is 0 to the server, one row per POST
 * request. The constructor reads the stored credentials, opens a cursor over the pending rows and
 * queues the first row as a one-element JSON array. After each response,
 * onDownloadOrUploadComplete marks that row uploaded, or deletes it if it is flagged deleted. It
 * then moves the shared cursor on, builds the next row's payload and starts the next request
 * itself. The cursor and mLastId carry the row in flight between these calls, and the chain stops
 * at the first failure.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.notesandtasksv2.util.NotesAndTaskAutoGenerateIdUtil;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;
import com.renbedor.android.util.UrlHelper;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesUpload extends SyncUpload {

    private static final String TAG = "NotesUpload";
    /**
     * Text sent with each progress broadcast, once per row queued for upload.
     */
    private static final String MESSAGE = "Uploading notes...";

    // Request parameters
    private static final String PARAM_USER_NAME = "user_name";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";
    /**
     * Carries the JSON array string that holds the single note object for the current request.
     */
    private static final String PARAM_NOTE = "note";

    // Upload Json data
    private static final String JSON_ONLINE_ID = "online_id";
    private static final String JSON_ERROR_MSG = "message";
    private static final String JSON_HAS_ERROR = "has_error";
    /**
     * Optional response key; when present and not empty its value is stored as the row's
     * online_id.
     */
    private static final String JSON_ONLINE_ID_V3 = "online_id_v3";

    // For notes data
    private static final String PARAM_NOTE_DATE_REMINDER = "note_date_reminder";
    private static final String PARAM_NOTE_TIME_REMINDER = "note_time_reminder";
    private static final String PARAM_DATE_CREATED = "date_created";
    private static final String PARAM_TIME_CREATED = "time_created";
    private static final String PARAM_TAGGED_BRANCH_CODE = "tag_branch";
    private static final String PARAM_TAG_FUNCTION = "tag_function";
    private static final String PARAM_TAG_AUDIENCE = "tag_audience";
    private static final String PARAM_NOTE_TITLE = "note_title";
    private static final String PARAM_NOTE_CONTENT = "note_content";
    private static final String PARAM_ONLINE_ID = "online_id";
    private static final String PARAM_CREATED_USER = "created_user";
    private static final String PARAM_IS_DELETED = "is_deleted";
    private static final String PARAM_DEPARTMENT = "department";
    private static final String PARAM_DATE_MODIFIED = "modified";
    private static final String PARAM_NOTE_DATE_SEEN = "note_date_seen";
    private static final String PARAM_CREATED_IN = "created_in";
    private static final String PARAM_IS_PINNED = "is_pinned";
    /**
     * Sends the local auto_generated_id column, not the row's primary key id.
     */
    private static final String PARAM_AUTO_GEN_ID = "note_id";

    private final Context mContext;

    /**
     * mDataCount is set once to the number of pending rows; mCurrentCount counts the rows queued
     * so far and feeds both the progress broadcasts and the final total message.
     */
    private int mDataCount = 0;
    private int mCurrentCount = 0;

    private final SQLiteDatabase mDatabase;
    /**
     * Shared between the constructor and the response handler: its position marks the row being
     * uploaded, and it is closed when the chain of requests ends or fails.
     */
    private Cursor mCursor;
    /**
     * Primary key of the row whose request is in flight; the handler updates or deletes by this
     * id.
     */
    private String mLastId;
    private final SharedPreferences prefs;
    private final String mCompanyId;
    private final String mUserName;
    private final String mPassword;

    /**
     * True when UrlHelper returns a non-null URL for the NOTES sync type.
     */
    private final boolean v3DownloadNotes;

    public NotesUpload(Context context) {
        mContext = context;
        // Writable because rows get new ids, upload flags and deletions during the run.
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        setRequestMethod("POST");

        prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mCompanyId = prefs.getString("company_id", null);
        // Credentials are kept encrypted in preferences; they are decrypted once here and reused
        // for every request in the chain.
        mUserName = AesHelper.decrypt(prefs.getString("username", null));
        mPassword = AesHelper.decrypt(prefs.getString("password", null));
        v3DownloadNotes = UrlHelper.getUrl(context, SyncDataType.NOTES.toString()) != null;

        addUploadData(PARAM_USER_NAME, mUserName);
        addUploadData(PARAM_PASSWORD, mPassword);
        addUploadData(PARAM_COMPANY_ID, mCompanyId);

        if (mCursor == null) {
            // Rows flagged is_deleted are still selected, so their deletion is sent to the server
            // with is_deleted 1 before they are removed locally.
            mCursor = mDatabase.rawQuery("SELECT * FROM notes"
                    + " WHERE is_uploaded = ?", new String[]{"0"});

            // On an empty result moveToFirst returns false, and the count check below skips
            // building any note payload.
            mCursor.moveToFirst();
        }

        // With no pending rows only the credentials are queued, and hasDataToUpload reports false.
        if (mCursor.getCount() > 0) {
            mDataCount = mCursor.getCount();
            mLastId = mCursor.getString(mCursor.getColumnIndex("id"));
            int isDeleted = mCursor.getInt(mCursor.getColumnIndex("is_deleted"));

            String tagResult = "";
            // Each request carries an array of exactly one note object.
            final JSONArray result = new JSONArray();

            try {
                final String companyId = mCompanyId;
                final String password = mPassword;
                final JSONObject source = new JSONObject();
                String note_online_id = mCursor.getString(mCursor.getColumnIndex("online_id"));

                String taggedBranchCode = mCursor.getString(mCursor.getColumnIndex("tagged_branch"));
                String taggedAudience = mCursor.getString(mCursor.getColumnIndex("tagged_audience"));
                String date_reminder = mCursor.getString(mCursor.getColumnIndex("note_date_reminder"));
                String time_reminder = mCursor.getString(mCursor.getColumnIndex("note_time_reminder"));
                String note_date_seen = mCursor.getString(mCursor.getColumnIndex("note_date_seen"));
                String created_in = mCursor.getString(mCursor.getColumnIndex("created_in"));
                String is_pinned = mCursor.getString(mCursor.getColumnIndex("is_pinned"));
                String noteAutoGenId = mCursor.getString(mCursor.getColumnIndex("auto_generated_id"));
                String taggedBranhName = mCursor.getString(mCursor.getColumnIndex("tagged_branch_name"));
                String taggedAccount = mCursor.getString(mCursor.getColumnIndex("tagged_account"));
                String taggedAccountName = mCursor.getString(mCursor.getColumnIndex("tagged_account_name"));

                // A generated id is written back to the row, so a row that fails keeps the same id on
                // its next run.
                if (noteAutoGenId == null) {
                    noteAutoGenId = NotesAndTaskAutoGenerateIdUtil.generateId(prefs);
                    ContentValues idValues = new ContentValues();
                    idValues.put("auto_generated_id", noteAutoGenId);
                    mDatabase.update("notes", idValues, "id=?", new String[]{mLastId});
                }

                // A note that has never reached the server is sent with online_id "0".
                if(note_online_id == null) {
                    note_online_id = "0";
                }

                source.put(PARAM_AUTO_GEN_ID, noteAutoGenId);
                source.put(PARAM_ONLINE_ID, note_online_id); //online_id
                // For these columns a null value removes the key, because Android's JSONObject.put
                // with null drops the mapping, so the field is simply absent from the payload.
                source.put(PARAM_DATE_MODIFIED, mCursor.getString(mCursor.getColumnIndex("modified")));
                source.put(PARAM_DATE_CREATED, mCursor.getString(mCursor.getColumnIndex("date_created")));//date_created
                source.put(PARAM_TIME_CREATED, mCursor.getString(mCursor.getColumnIndex("time_created")));//time_created
                source.put(PARAM_CREATED_USER, mCursor.getString(mCursor.getColumnIndex("user_name")));//created_user
                source.put(PARAM_DEPARTMENT, mCursor.getString(mCursor.getColumnIndex("department")));
                source.put(PARAM_NOTE_TITLE, mCursor.getString(mCursor.getColumnIndex("note_title")));//note_title
                source.put(PARAM_NOTE_CONTENT, mCursor.getString(mCursor.getColumnIndex("note_content")));//note_content
                source.put("po_number", mCursor.getString(mCursor.getColumnIndex("po_number")));//po_number

                // Null is turned into "" so the key is always present; for example, a note with no
                // reminder sends note_date_reminder as "".
                if(date_reminder == null || date_reminder.equals("")) {
                    date_reminder = "";
                }
                source.put(PARAM_NOTE_DATE_REMINDER, date_reminder);
                if(time_reminder == null || time_reminder.equals("")) {
                    time_reminder = "";
                }

                source.put(PARAM_NOTE_TIME_REMINDER, time_reminder);
                if(taggedBranchCode == null || taggedBranchCode.equals("")){
                    taggedBranchCode = "";
                }
                source.put(PARAM_TAGGED_BRANCH_CODE, taggedBranchCode);

                if (taggedBranhName == null || taggedBranhName.equals("")){
                    taggedBranhName = "";
                }
                source.put("tagged_branch_name", taggedBranhName);

                if (taggedAccount == null || taggedAccount.equals("")){
                    taggedAccount = "";
                }
                source.put("tagged_account", taggedAccount);

                if (taggedAccountName == null || taggedAccountName.equals("")){
                    taggedAccountName = "";
                }
                source.put("tagged_account_name", taggedAccountName);

                // The function tag is always the fixed value "notes" for this upload.
                source.put(PARAM_TAG_FUNCTION, "notes");
                if(taggedAudience == null || taggedAudience.equals("")){
                    taggedAudience = "";
                }
                source.put(PARAM_TAG_AUDIENCE, taggedAudience);
                // Sent as the string form of the stored integer, for example 1 becomes "1".
                source.put(PARAM_IS_DELETED, String.valueOf(isDeleted));
                // An unseen note gets an all-zero date-time placeholder instead of an empty
                // string.
                if (note_date_seen == null || note_date_seen.equals("")) {
                    note_date_seen = "0000-00-00 00:00:00";
                }
                source.put(PARAM_NOTE_DATE_SEEN, note_date_seen);
                // Unlike the fields above, these defaults replace only null, so an empty string in
                // created_in or is_pinned is sent as it is.
                if (created_in == null) created_in = "1";
                source.put(PARAM_CREATED_IN, created_in);
                if (is_pinned == null) is_pinned = "0";
                source.put(PARAM_IS_PINNED, is_pinned);

                result.put(source);
                tagResult = result.toString();

                // The whole note payload is written to the log at error level.
                Log.e(TAG, tagResult);

                // The credentials are added again together with the note on each request.
                addUploadData(PARAM_USER_NAME, mUserName);
                addUploadData(PARAM_PASSWORD, password);
                addUploadData(PARAM_COMPANY_ID, companyId);
                addUploadData(PARAM_NOTE, tagResult);

                // Post-increment: the first broadcast reports 0 of N, and mCurrentCount is 1
                // afterwards.
                sendProgressUpdateBroadcast(context, mCurrentCount++, mDataCount, MESSAGE);

            } catch (JSONException e) {
                // A JSON failure is only logged, so no note parameter is queued and the
                // constructor still finishes.
                Log.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // A null stream counts as success only when nothing was pending; if any rows were pending,
        // it is a failure.
        if (is == null) {
            mCursor.close();

            return !hasDataToUpload();
        }

        String tagResult = "";
        final JSONArray result = new JSONArray();

        String data = makeReadableStringData(is);
        Log.v("APITEST_Notes", data);

        try {
            final JSONObject res = new JSONObject(data);
            final ContentValues values = new ContentValues();

            // On a server error that row keeps is_uploaded 0, so the next run picks it up again,
            // and later rows are not tried in this run; a missing has_error key throws and is
            // handled below.
            if (res.getBoolean(JSON_HAS_ERROR)) {
                setMessage(res.getString(JSON_ERROR_MSG));
                mCursor.close();

                return false;
            }

            String onlineIdV3 = null;
            if(res.has(JSON_ONLINE_ID_V3)) {
                onlineIdV3 = res.getString(JSON_ONLINE_ID_V3);
            }

            // A missing or empty online_id_v3 leaves the row's existing online_id unchanged.
            if (onlineIdV3 != null && onlineIdV3.equals("") == false) {
                values.put("online_id", onlineIdV3);
            }

            // Once is_uploaded is 1, the constructor's query no longer selects the row.
            values.put("is_uploaded", 1);
            values.put("local_uploaded", 1);
            mDatabase.update("notes", values, "id=?",
                    new String[]{mLastId});

            // A row flagged as deleted is removed locally only after the server has accepted it.
            if (mCursor.getInt(mCursor.getColumnIndex("is_deleted")) == 1) {
                mDatabase.delete("notes", "id=?",
                        new String[]{mLastId});
            }

            Log.e(TAG, mLastId);

        } catch (final JSONException error) {
            // A body that is not a JSON object, or that lacks has_error, ends here with the row
            // still pending.
            setMessage(data);
            Log.e(TAG, "JSONException - " + error.getMessage());
            setMessage(error.getMessage());
            // Reports rows queued against the total; for example, a bad response for the second of
            // 5 rows gives 2 and 5.
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            mCursor.close();

            return false;
        }

        // Moves to the next pending row; after the last row isAfterLast turns true and no further
        // request is built.
        mCursor.moveToNext();
        boolean updateSuccess = true;

        // Builds the same payload as the constructor for the new row; both copies have to stay in
        // step when a field is added.
        if (mCursor.isAfterLast() == false) {
            mLastId = mCursor.getString(mCursor.getColumnIndex("id"));
            int isDeleted = mCursor.getInt(mCursor.getColumnIndex("is_deleted"));

            try {
                final JSONObject source = new JSONObject();
                String note_online_id = mCursor.getString(mCursor.getColumnIndex("online_id"));

                String taggedBranchCode = mCursor.getString(mCursor.getColumnIndex("tagged_branch"));
                String taggedAudience = mCursor.getString(mCursor.getColumnIndex("tagged_audience"));
                String date_reminder = mCursor.getString(mCursor.getColumnIndex("note_date_reminder"));
                String time_reminder = mCursor.getString(mCursor.getColumnIndex("note_time_reminder"));
                String note_date_seen = mCursor.getString(mCursor.getColumnIndex("note_date_seen"));
                String created_in = mCursor.getString(mCursor.getColumnIndex("created_in"));
                String is_pinned = mCursor.getString(mCursor.getColumnIndex("is_pinned"));
                String noteAutoGenId = mCursor.getString(mCursor.getColumnIndex("auto_generated_id"));
                String taggedBranhName = mCursor.getString(mCursor.getColumnIndex("tagged_branch_name"));
                String taggedAccount = mCursor.getString(mCursor.getColumnIndex("tagged_account"));
                String taggedAccountName = mCursor.getString(mCursor.getColumnIndex("tagged_account_name"));

                // The new id is saved on the row before the request, so a retry after a failure
                // sends the same note_id.
                if (noteAutoGenId == null) {
                    noteAutoGenId = NotesAndTaskAutoGenerateIdUtil.generateId(prefs);
                    ContentValues idValues = new ContentValues();
                    idValues.put("auto_generated_id", noteAutoGenId);
                    mDatabase.update("notes", idValues, "id=?", new String[]{mLastId});
                }


                if(note_online_id == null) {
                    note_online_id = "0";
                }
                source.put(PARAM_AUTO_GEN_ID, noteAutoGenId);
                source.put(PARAM_ONLINE_ID, note_online_id);
                source.put(PARAM_DATE_MODIFIED, mCursor.getString(mCursor.getColumnIndex("modified")));
                source.put(PARAM_DATE_CREATED, mCursor.getString(mCursor.getColumnIndex("date_created")));
                source.put(PARAM_TIME_CREATED, mCursor.getString(mCursor.getColumnIndex("time_created")));
                source.put(PARAM_CREATED_USER, mCursor.getString(mCursor.getColumnIndex("user_name")));
                source.put(PARAM_DEPARTMENT, mCursor.getString(mCursor.getColumnIndex("department")));
                source.put(PARAM_NOTE_TITLE, mCursor.getString(mCursor.getColumnIndex("note_title")));
                source.put(PARAM_NOTE_CONTENT, mCursor.getString(mCursor.getColumnIndex("note_content")));
                source.put("po_number", mCursor.getString(mCursor.getColumnIndex("po_number")));
                if(date_reminder == null || date_reminder.equals("")) {
                    date_reminder = "";
                }
                source.put(PARAM_NOTE_DATE_REMINDER, date_reminder);
                if(time_reminder == null || time_reminder.equals("")) {
                    time_reminder = "";
                }
                source.put(PARAM_NOTE_TIME_REMINDER, time_reminder);
                if(taggedBranchCode == null || taggedBranchCode.equals("")){
                    taggedBranchCode = "";
                }
                source.put(PARAM_TAGGED_BRANCH_CODE, taggedBranchCode);

                source.put(PARAM_TAG_FUNCTION, "notes");
                if(taggedAudience == null || taggedAudience.equals("")){
                    taggedAudience = "";
                }
                source.put(PARAM_TAG_AUDIENCE, taggedAudience);
                source.put(PARAM_IS_DELETED, String.valueOf(isDeleted));
                if (note_date_seen == null || note_date_seen.equals("")) {
                    note_date_seen = "0000-00-00 00:00:00";
                }
                source.put(PARAM_NOTE_DATE_SEEN, note_date_seen);
                if (created_in == null) created_in = "1";
                source.put(PARAM_CREATED_IN, created_in);
                if (is_pinned == null) is_pinned = "0";
                source.put(PARAM_IS_PINNED, is_pinned);

                // The branch name and account fields come after is_pinned here, but the object
                // ends up with the same keys as the one built in the constructor.
                if (taggedBranhName == null || taggedBranhName.equals("")){
                    taggedBranhName = "";
                }
                source.put("tagged_branch_name", taggedBranhName);

                if (taggedAccount == null || taggedAccount.equals("")){
                    taggedAccount = "";
                }
                source.put("tagged_account", taggedAccount);

                if (taggedAccountName == null || taggedAccountName.equals("")){
                    taggedAccountName = "";
                }
                source.put("tagged_account_name", taggedAccountName);
                result.put(source);

                tagResult = result.toString();

                Log.e(TAG, tagResult);

                addUploadData(PARAM_USER_NAME, mUserName);
                addUploadData(PARAM_PASSWORD, mPassword);
                addUploadData(PARAM_COMPANY_ID, mCompanyId);
                addUploadData(PARAM_NOTE, tagResult);

                // mContext is used because the constructor's context parameter is not in scope
                // here.
                sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, MESSAGE);

            } catch (final JSONException e) {
                Log.e(TAG, e.getMessage());
                setMessage(e.getMessage());
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();

                return false;
            }
        }

        // Checked again because the block above never moves the cursor; it is true only when the
        // next payload has just been queued.
        if (mCursor.isAfterLast() == false) {
            try {
                // The current response stream is closed before the next request starts, since that
                // request runs inside this call.
                is.close();

                // The next request's return value becomes this call's result, so a failure further
                // down the chain reaches the first caller.
                updateSuccess = startDownloadOrUpload(getUrl());

            } catch (Exception e) {
                // Any exception, including one from closing the stream, stops the chain with the
                // remaining rows still pending.
                e.printStackTrace();
                setMessage(e.getMessage());
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();

                return false;
            }
        } else {
            // After the last row the message shows queued rows against the total, for example 3
            // and 3 when all three pending rows went through.
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            mCursor.close();
        }

        return updateSuccess;
    }

    @Override
    public String getUrl() {
        // Every row is posted to this one fixed endpoint.
        return "https://api.notes-sync.example/api/UploadNotesAndTask/uploadNote";
    }

    @Override
    public String getName() {
        return SyncDataType.NOTES_UPLOAD.toString();
    }

    @Override
    public boolean hasDataToUpload() {
        // Counts the rows selected at construction; the count does not shrink as rows upload,
        // because the cursor is never requeried.
        return mCursor.getCount() > 0;
    }
}
