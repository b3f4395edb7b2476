/*
 * Downloads notes and note titles page by page and writes them into the local SQLite database,
 * with one transaction that spans every page. The constructor decrypts the stored credentials and
 * sends them as request parameters, together with the company id and the last sync time.
 * onDownloadOrUploadComplete reads the top-level object of each page. It hands the "notes" array
 * to parseData, which inserts or updates rows in notes, and the "notes_titles" array to
 * parseNotes, which replaces or deletes rows in notes_title. The paging fields persist between
 * calls. Each page that is not the last requests the next one, and the last page without an error
 * commits everything.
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

/**
 * The instance fields carry paging and progress state from one page's callback to the next, so a
 * single instance must serve every page of a download.
 */
public class NotesDownload extends SyncDownload {

    private SQLiteDatabase mDatabase;
    private Context mContext;
    private final String JSON_TITLE = "title";
    private final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_NOTES_TITLE = "notes_titles";
    /**
     * Holds the most recent current_server_date that has been read; it becomes the new sync date
     * once the first record arrives.
     */
    private String mLastSyncDateTime;

    //JSON Names
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_DATA_DATA_COUNT = "data_count";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_DATA_OBJECT = "NotesV2";
    private static final String JSON_NOTES ="notes";
    private static final String JSON_FIELD_ID = "id";
    private static final String JSON_FIELD_COMPANY_ID = "company_id";
    private static final String JSON_FIELD_USER_ID = "user_id";
    private static final String JSON_FIELD_TAGGED_AUDIENCE = "tag_audience";
    private static final String JSON_FIELD_NOTE_TITLE = "note_title";
    private static final String JSON_FIELD_NOTE_CONTENT = "note_content";
    private static final String JSON_FIELD_NOTE_TIME_REMINER = "note_time_reminder";
    private static final String JSON_FIELD_TAGGED_BRANCH = "tag_branch";
    private static final String JSON_FIELD_TAGGED_BRANCH_NAME = "tag_branch_name";
    private static final String JSON_FIELD_TAGGED_ACCOUNT_NAME = "tag_account_name";
    private static final String JSON_FIELD_NOTE_DATE_REMINDER = "note_date_reminder";
    private static final String JSON_FIELD_TAGGED_ACCOUNT = "tag_account";
    private static final String JSON_FIELD_CREATED = "created";
    private static final String JSON_FIELD_CREATED_BY = "created_by";
    private static final String JSON_FIELD_MODIFIED = "modified";
    private static final String JSON_FIELD_DELETED = "deleted";
    private static final String JSON_FIELD_USER_NAME = "user_name";
    private static final String JSON_FIELD_CREATED_IN = "created_in";
    private static final String JSON_FIELD_IS_PINNED = "is_pinned";
    private static final String JSON_FIELD_NOTE_ID = "note_unique_id";
    private static final String JSON_FIELD_NOTE_DATE_SEEN = "note_date_seen";
    private static final String JSON_FIELD_DEVICE_MODIFIED_DATE = "device_modified_date";
    private SharedPreferences prefs;
    /**
     * Total pages reported by the server; it stays 0 if total_page never arrives, which makes the
     * first page also the last.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1, which marks the first callback as the one that opens the transaction;
     * afterwards it holds the page number to request next.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Becomes the is_uploaded column of each note: 1 by default, 0 when the note's unique id had
     * to be generated locally.
     */
    private int mIsAutoGenIdNull = 1;
    /**
     * Ensures the sync date is replaced only once per instance, even across pages and both arrays.
     */
    private boolean updatedLastSyncDateTime = false;

    public NotesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        // The sync date starts at the stored value, so it moves forward only if at least one
        // record is parsed.
        String lastDownloadDateTime = getLastSyncTime(mContext);
        setSyncDate(lastDownloadDateTime);
        prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Credentials are kept encrypted in the app's private preferences and are decrypted before
        // they are sent.
        String username = AesHelper.decrypt(prefs.getString("username", null));
        String password = AesHelper.decrypt(prefs.getString("password", null));
        String finalUsername = username;
        String finalPassword = password;
        String companyId = prefs.getString("company_id", null);

        setParam("username", finalUsername);
        setParam("password", finalPassword);
        setParam("company_id", companyId);
        setParam("last_download_date_time", lastDownloadDateTime);
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadNotesAndTask/downloadNotes_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.NOTES.toString();
    }


    /**
     * Runs once per downloaded page. It returns false on a null stream, a server error flag or any
     * exception, and each of these rolls back every page written so far. When more pages remain,
     * it returns the result of the next page's request.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            // Ending a transaction without setTransactionSuccessful discards the writes of all
            // earlier pages.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        if (mCurrentPage == 1) {
            // Later pages reuse this open transaction, so every page commits or rolls back
            // together.
            mDatabase.beginTransaction();
        }

        boolean hasError = false;
        try {

            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                // If an error occurred already in a previous loop, just skip the name and value until we reach the end of the object
                if (hasError) {
                    reader.skipValue();
                } else {
                    // If no error so far, read the next name
                    String name = reader.nextName();
                    // Null values are skipped so that the typed nextInt/nextString calls below
                    // never meet a null token.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                    } else {

                        switch (name) {
                            case "has_error":
                                // Only keys that come after has_error are skipped; any notes that
                                // appeared earlier in the object are already written, but they are
                                // rolled back below.
                                hasError = reader.nextBoolean();
                                break;
                            case JSON_CURRENT_PAGE:
                                mCurrentPage = reader.nextInt();
                                break;
                            case JSON_TOTAL_PAGE:
                                mPageCount = reader.nextInt();
                                break;
                            case JSON_DATA_DATA_COUNT:
                                mTotalDataCount = reader.nextInt();
                                break;
                            case JSON_CURRENT_SERVER_DATE:
                                mLastSyncDateTime = reader.nextString();
                                break;
                            case JSON_NOTES:
                                parseData(reader);
                                break;
                            case JSON_NOTES_TITLE:
                                parseNotes(reader);
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                }
            }

            reader.endObject();
            reader.close();

            if (!hasError) {
                // The post-increment compares the page just read and then advances. For example,
                // with 3 pages, page 1 gives 1 < 3 and requests ?page=2. On page 3, the server's
                // current_page 3 gives 3 < 3 false, so the transaction commits.
                if (mCurrentPage++ < mPageCount) {
                    String newURL = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(newURL);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            } else if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            inputStream.close();
        } catch (Exception ex) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(ex.getMessage());
            ex.printStackTrace();
            return false;
        }

        return !hasError;
    }

    /**
     * Each notes_titles object is mapped to online_id, title and company_id. A deleted value of 1
     * removes the row with that online_id; any other value writes the row with REPLACE, which
     * overwrites a row that conflicts on a unique key.
     */
    private void parseNotes(JsonReader reader) throws Exception {
        ContentValues values;

        reader.beginArray();
        while (reader.hasNext()) {
            // SetSyncDate
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            values = new ContentValues();
            boolean isDeleted = false;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case "id":
                        values.put("online_id", reader.nextInt());
                        break;
                    case "title":
                        values.put(JSON_TITLE, reader.nextString());
                        break;
                    case "company_id":
                        values.put(JSON_COMPANY_ID, reader.nextString());
                        break;
                    case "deleted":
                        // Here deleted is read as an integer, whereas parseData reads the same key
                        // as a boolean.
                        if (reader.nextInt() == 1)
                            isDeleted = true;
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            if (isDeleted) {
                mDatabase.delete("notes_title", "online_id = ? ", new String[]{values.getAsString("online_id")});
            } else {
                mDatabase.replace("notes_title", null, values);
            }
        }
        reader.endArray();
    }

    /**
     * Maps each object of the notes array onto notes columns, renaming some keys, for example
     * created_by to user_name and deleted to is_deleted. It then inserts or updates by online_id
     * and broadcasts progress after each note.
     */
    private void parseData(JsonReader reader) throws Exception {
        ContentValues values;

        reader.beginArray();

        while (reader.hasNext()) {
            // SetSyncDate
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            values = new ContentValues();
            // Reset for each note, so a note without note_unique_id is stored as uploaded.
            mIsAutoGenIdNull = 1;

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_FIELD_ID:
                        values.put("online_id", reader.nextString());
                        break;
                    case JSON_FIELD_COMPANY_ID:
                        values.put("company_id", reader.nextString());
                        break;
                    case JSON_FIELD_USER_ID:
                        values.put("user_id", reader.nextString());
                        break;
                    case JSON_FIELD_NOTE_TITLE:
                        values.put("note_title", reader.nextString());
                        break;
                    case JSON_FIELD_TAGGED_AUDIENCE:
                        values.put("tagged_audience", reader.nextString());
                        break;
                    case JSON_FIELD_NOTE_CONTENT:
                        values.put("note_content", reader.nextString());
                        break;
                    case JSON_FIELD_NOTE_TIME_REMINER:
                        values.put("note_time_reminder", reader.nextString());
                        break;
                    case JSON_FIELD_TAGGED_BRANCH:
                        values.put("tagged_branch", reader.nextString());
                        break;
                    case JSON_FIELD_TAGGED_BRANCH_NAME:
                        values.put("tagged_branch_name", reader.nextString());
                        break;
                    case JSON_FIELD_TAGGED_ACCOUNT_NAME:
                        values.put("tagged_account_name", reader.nextString());
                        break;
                    case JSON_FIELD_NOTE_DATE_REMINDER:
                        values.put("note_date_reminder", reader.nextString());
                        break;
                    case JSON_FIELD_TAGGED_ACCOUNT:
                        values.put("tagged_account", reader.nextString());
                        break;
                    case JSON_FIELD_CREATED:
                        String dateTimeCreated = reader.nextString();
                        // The text before the first "T" goes to date_created and the next piece
                        // goes to time_created; a value with no "T" has no second piece.
                        String [] dateTimeCreatedList = dateTimeCreated.split("T");
                        values.put("date_created", dateTimeCreatedList[0]);
                        values.put("time_created", dateTimeCreatedList[1]);
                        break;
                    case JSON_FIELD_CREATED_BY:
                        values.put("user_name", reader.nextString());
                        break;
                    case JSON_FIELD_MODIFIED:
                        values.put("modified", reader.nextString());
                        break;
                    case JSON_FIELD_DELETED:
                        values.put("is_deleted", reader.nextBoolean());
                        break;
                    case JSON_FIELD_CREATED_IN:
                        values.put("created_in", reader.nextString());
                        break;
                    case JSON_FIELD_IS_PINNED:
                        values.put("is_pinned", reader.nextString());
                        break;
                    case JSON_FIELD_NOTE_ID:
                        String note_Id = reader.nextString();
                        // An empty unique id gets a locally generated one and marks the note as
                        // not uploaded (is_uploaded 0). The flag is reset to 1 for each note, so a
                        // note that lacks this key is stored with is_uploaded 1.
                        if (note_Id.isEmpty()) {
                            note_Id = NotesAndTaskAutoGenerateIdUtil.generateId(prefs);
                            mIsAutoGenIdNull = 0;
                        } else {
                            mIsAutoGenIdNull = 1;
                        }
                        values.put("auto_generated_id", note_Id);
                        break;
                    case JSON_FIELD_NOTE_DATE_SEEN:
                        values.put("note_date_seen", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();

            // A fresh local note_id is generated for every note, so an update also overwrites the
            // note_id of the existing row.
            values.put("note_id", new NotesAndTaskGenerator().generateNoteId());

            values.put("is_uploaded", mIsAutoGenIdNull);
            // Every downloaded note is stored as not archived, and an update resets a locally
            // archived note to 0.
            values.put("is_archived", 0);

            // Looks up by online_id; a note without an id is always inserted.
            if (!isDownloaded(values.getAsString("online_id"))) {
                mDatabase.insert("notes", null, values);
            } else {
                mDatabase.update("notes", values, "online_id=?", new String[]{values.getAsString("online_id")});
            }

            mDataCount++;
            // mDataCount keeps counting across pages, while the total comes from data_count, so
            // progress covers the whole download.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Notes");
        }
        reader.endArray();
    }

    /**
     * Reports whether notes already holds a row with this server id; only the row count of the
     * query is used.
     */
    private boolean isDownloaded(String onlineID) {
        // A missing id never matches a stored row
        if (onlineID == null) {
            return false;
        }

        Cursor cur = mDatabase.rawQuery("SELECT * FROM notes WHERE online_id=?", new String[]{onlineID});

        if (cur.getCount() > 0) {
            cur.close();
            return true;
        }

        cur.close();
        return false;
    }
}
