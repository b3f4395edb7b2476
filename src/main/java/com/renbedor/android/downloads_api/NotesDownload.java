/*
 * Downloads notes and note titles from a paged server endpoint and writes them into the local
 * notes and notes_title tables inside one SQLite transaction that spans every page. The
 * constructor reads the stored credentials and last sync time and sets them as request parameters.
 * The base SyncDownload calls onDownloadOrUploadComplete with each response body, which walks the
 * top-level JSON object and passes the notes_titles array to parseNotes and the notes array to
 * parseData. It then either requests the next page or commits. The page cursor and progress
 * counters live in fields, so one instance carries one multi-page download from start to end.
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

public class NotesDownload extends SyncDownload {
    private static final String JSON_FIELD_ID = "id";
    private static final String JSON_FIELD_COMPANY_ID = "company_id";
    private static final String JSON_FIELD_USER_ID = "user_id";
    private static final String JSON_FIELD_NOTE_TITLE = "note_title";
    private static final String JSON_FIELD_NOTE_CONTENT = "note_content";
    private static final String JSON_FIELD_NOTE_DATE_REMINDER = "note_date_reminder";
    private static final String JSON_FIELD_NOTE_TIME_REMINER = "note_time_reminder";
    private static final String JSON_FIELD_NOTE_ID = "note_unique_id";
    private static final String JSON_FIELD_NOTE_DATE_SEEN = "note_date_seen";
    private static final String JSON_FIELD_CREATED = "created";
    private static final String JSON_FIELD_CREATED_BY = "created_by";
    private static final String JSON_FIELD_CREATED_IN = "created_in";
    private static final String JSON_FIELD_MODIFIED = "modified";
    private static final String JSON_FIELD_DELETED = "deleted";
    private static final String JSON_FIELD_TAGGED_BRANCH = "tag_branch";
    private static final String JSON_FIELD_TAGGED_BRANCH_NAME = "tag_branch_name";
    private static final String JSON_FIELD_TAGGED_AUDIENCE = "tag_audience";
    private static final String JSON_FIELD_TAGGED_ACCOUNT = "tag_account";
    private static final String JSON_FIELD_TAGGED_ACCOUNT_NAME = "tag_account_name";
    private static final String JSON_FIELD_USER_NAME = "user_name";
    private static final String JSON_FIELD_IS_PINNED = "is_pinned";
    private static final String JSON_FIELD_DEVICE_MODIFIED_DATE = "device_modified_date";

    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_NOTES_TITLE = "notes_titles";
    private static final String JSON_DATA_OBJECT = "NotesV2";
    private static final String JSON_NOTES = "notes";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_DATA_DATA_COUNT = "data_count";
    /**
     * Set when the first record of either array is parsed, so the sync date is replaced at most
     * once per instance.
     */
    private boolean updatedLastSyncDateTime;
    private Context mContext;
    private final String JSON_TITLE = "title";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_NOTES_TITLES = "notes_titles";
    private final String JSON_TEMPLATES = "content";
    /**
     * Page bookkeeping: mCurrentPage starts at 1 so that the first response opens the transaction,
     * and each response overwrites mPageCount and mCurrentPage from total_page and current_page.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts records stored across all pages against the data_count total; it is never reset
     * between pages, so progress keeps rising from page to page.
     */
    private int mDataCount = 0;
    private SQLiteDatabase mDatabase;
    private String mLastSyncDateTime;
    private SharedPreferences prefs;
    /**
     * Holds the is_uploaded value for the record being parsed: 1 normally, 0 when parseData had to
     * generate a local id.
     */
    private int mIsAutoGenIdNull = 1;

    public NotesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // The same stored value seeds the sync date and is sent as last_download_date_time;
        // parseNotes or parseData later replaces the sync date with the server's
        // current_server_date.
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);
        prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are stored encrypted and decrypted before being sent, while
        // company_id is read as stored.
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public String getUrl() {
        return "https://api.vendor.example/api/DownloadNotesAndTask/downloadNotes/";
    }

    @Override
    public String getName() {
        return SyncDataType.NOTES.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        boolean hasError = false;

        // A null stream ends the download: a transaction left open by earlier pages is ended
        // without being marked successful, so SQLite rolls back everything written so far.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction and later pages reuse it, so all pages commit
        // or roll back together.
        if (mCurrentPage == 1) mDatabase.beginTransaction();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error is true the remaining top-level fields are skipped unread; fields
                // that came before it may already have been written, and those writes are rolled
                // back below.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }

                String field = reader.nextName();
                // Null values are skipped, so a null total_page or current_page leaves the field's
                // previous value in place.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (field) {
                    case "current_server_date":
                        // The parsers read mLastSyncDateTime when they meet their first record, so
                        // this value reaches setSyncDate only if current_server_date comes before
                        // notes_titles and notes in the object.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case "notes_titles":
                        parseNotes(reader);
                        break;
                    case "notes":
                        parseData(reader);
                        break;
                    case "has_error":
                        hasError = reader.nextBoolean();
                        break;
                    case "total_page":
                        mPageCount = reader.nextInt();
                        break;
                    case "current_page":
                        mCurrentPage = reader.nextInt();
                        break;
                    case "data_count":
                        mTotalDataCount = reader.nextInt();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();

            if (!hasError) {
                // Post-increment compares the page just received with the total and then advances.
                // With current_page 1 and total_page 3, 1 < 3, so page 2 is requested. On page 3,
                // 3 < 3 is false and the transaction commits. The next page's outcome becomes this
                // call's result.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            inputStream.close();
        } catch (Exception e) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return !hasError;
    }

    /**
     * Stores each notes_titles entry in notes_title. A deleted value of 1 removes the row with
     * that online_id. Otherwise the row is written with SQLite REPLACE, which inserts it or
     * replaces a row that conflicts on a unique column.
     */
    private void parseNotes(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // The first record of either array swaps in the server date read earlier; the flag
            // stops later records and pages from repeating it.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            boolean isDeleted = false;
            ContentValues values = new ContentValues();
            reader.beginObject();
            while (reader.hasNext()) {
                String field = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (field) {
                    case "company_id":
                        values.put("company_id", reader.nextString());
                        break;
                    case "id":
                        values.put("online_id", reader.nextInt());
                        break;
                    case "title":
                        values.put("title", reader.nextString());
                        break;
                    case "content":
                        values.put("content", reader.nextString());
                        break;
                    case "deleted":
                        // deleted is read as a JSON number here, while parseData reads the notes'
                        // deleted field as a boolean.
                        isDeleted = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            if (isDeleted)
                mDatabase.delete("notes_title", "online_id = ? ", new String[]{values.getAsString("online_id")});
            else mDatabase.replace("notes_title", null, values);
        }
        reader.endArray();
    }

    /**
     * Writes each notes entry into the notes table: it inserts when no row has its online_id and
     * updates that row otherwise. It broadcasts progress after every record.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();

        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            ContentValues values = new ContentValues();
            // The flag is reset to 1 for each record, so a record without note_unique_id is stored
            // with is_uploaded 1.
            mIsAutoGenIdNull = 1;

            reader.beginObject();
            while (reader.hasNext()) {
                String field = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (field) {
                    case "id":
                        values.put("online_id", reader.nextString());
                        break;
                    case "company_id":
                        values.put("company_id", reader.nextString());
                        break;
                    case "note_title":
                        values.put("note_title", reader.nextString());
                        break;
                    case "note_content":
                        values.put("note_content", reader.nextString());
                        break;
                    case "note_date_reminder":
                        String dateReminder = reader.nextString();
                        // Keeps the part before the T: aT00:00:00 stores a.
                        values.put("note_date_reminder", dateReminder.split("T")[0]);
                        break;
                    case "note_time_reminder":
                        String timeReminder = reader.nextString();
                        // Keeps the time after the T and removes the literal +08:00 suffix, so
                        // aT09:30:00+08:00 stores 09:30:00. A value with no T throws and fails the
                        // whole download.
                        values.put("note_time_reminder", timeReminder.split("T")[1].replace("+08:00", ""));
                        break;
                    case "note_unique_id":
                        // notes without a unique id get a local one and are marked as not uploaded
                        String noteId = reader.nextString();
                        if (noteId.isEmpty()) {
                            noteId = NotesAndTaskAutoGenerateIdUtil.generateId(prefs);
                            mIsAutoGenIdNull = 0;
                        }
                        values.put("auto_generated_id", noteId);
                        break;
                    case "note_date_seen":
                        values.put("note_date_seen", reader.nextString());
                        break;
                    case "created":
                        // Splits created into two columns: aT10:15:00 gives date_created a and
                        // time_created 10:15:00.
                        String[] created = reader.nextString().split("T");
                        values.put("date_created", created[0]);
                        values.put("time_created", created[1]);
                        break;
                    case "created_by":
                        // created_by and user_name map to different columns, user_name and
                        // app_username.
                        values.put("user_name", reader.nextString());
                        break;
                    case "created_in":
                        values.put("created_in", reader.nextString());
                        break;
                    case "tag_branch":
                        values.put("tagged_branch", reader.nextString());
                        break;
                    case "tag_audience":
                        values.put("tagged_audience", reader.nextString());
                        break;
                    case "tag_account":
                        values.put("tagged_account", reader.nextString());
                        break;
                    case "tag_account_name":
                        values.put("tagged_account_name", reader.nextString());
                        break;
                    case "tag_branch_name":
                        values.put("tagged_branch_name", reader.nextString());
                        break;
                    case "deleted":
                        values.put("is_deleted", reader.nextBoolean());
                        break;
                    case "user_name":
                        values.put("app_username", reader.nextString());
                        break;
                    case "is_pinned":
                        values.put("is_pinned", reader.nextString());
                        break;
                    case "modified":
                        values.put("modified", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // A new note_id is generated for every record, including records that update an
            // existing row, so an update also overwrites the stored note_id.
            NotesAndTaskGenerator noteTask = new NotesAndTaskGenerator();
            String generatedNoteId = noteTask.generateNoteId();
            values.put("note_id", generatedNoteId);
            values.put("is_uploaded", mIsAutoGenIdNull);
            // is_archived is set to 0 on every download, for updated rows as well as new ones.
            values.put("is_archived", 0);
            // A record with no id has a null online_id, which isDownloaded treats as new, so that
            // record is always inserted.
            if (!isDownloaded(values.getAsString("online_id"))) {
                mDatabase.insert("notes", null, values);
            } else {
                mDatabase.update("notes", values, "online_id=?",
                        new String[] { values.getAsString("online_id") });
            }
            mDataCount++;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Notes");
        }
        reader.endArray();
    }

    /**
     * Reports whether the notes table already has a row with this online_id; a null id counts as
     * not downloaded.
     */
    private boolean isDownloaded(String onlineId) {
        boolean isDownloaded = false;
        if (onlineId == null) return false;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM notes WHERE online_id=?", new String[]{onlineId});
        if (cursor.getCount() > 0) isDownloaded = true;
        cursor.close();
        return isDownloaded;
    }
}
