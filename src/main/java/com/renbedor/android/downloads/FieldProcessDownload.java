/*
 * Downloads field process forms and their elements page by page and stores them in two local
 * tables. The constructor compiles the two insert statements and loads the sign-in and last-sync
 * parameters. onDownloadOrUploadComplete then streams each page's JSON and hands the form array to
 * parseForms, which hands each form's element array to parseElements. Every page writes into one
 * database transaction that is opened on page one and committed only after the last page, so a
 * failure on any page rolls back all pages written before it. Both parsers bind values into the
 * shared compiled statements as keys arrive and clear them after each object.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Download Field Process Forms.
 */

public class FieldProcessDownload extends SyncDownload {
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_CURRENT_PAGE = "current_page";
    private final String JSON_TOTAL_PAGE = "total_page";
    private final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    /**
     * Holds the server time from the response. parseForms passes it to setSyncDate at the first
     * form, so only a value read before the Forms key is used.
     */
    private final String JSON_LAST_SYNC = "current_server_date";
    private final String JSON_FORMS = "Forms";
    private final String JSON_FIELD_PROCESS_FORM = "FieldProcessForm";
    private final String JSON_ELEMENTS = "Elements";
    private final String JSON_FIELD_PROCESS_ELEMENTS = "FieldProcessElement";
    private final String JSON_ONLINE_ID = "id";
    private final String JSON_TITLE = "title";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_FORM_ID = "form_id";
    private final String JSON_CONTENT = "content";
    private final String JSON_SEQUENCE_NO = "sequence_no";
    private final String JSON_MAX_SCORE = "max_score";
    private final String JSON_DELETED_STATUS = "deleted_status";
    /**
     * The column order sets the bind indexes used in parseForms: 1 is id, 2 is title and 3 is
     * company_id. OR REPLACE turns a conflict on a unique column into an overwrite rather than an
     * error.
     */
    static final String INSERT_FORM = " INSERT OR REPLACE INTO field_process_forms ( " +
                                    "online_id,title,company_id " +
                                    ") " +
                                    " VALUES (?,?,?)";
    /**
     * Bind indexes used in parseElements: 1 is id, 2 is form_id, 3 is content, 4 takes max_score
     * into maximum_rating and 5 takes sequence_no into sequence_number.
     */
    static final String INSERT_ELEMENT = " INSERT OR REPLACE INTO field_process_elements ( " +
                                        "online_id,form_id,content,maximum_rating,sequence_number " +
                                        ") " +
                                        " VALUES  (?,?,?,?,?)";

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private SQLiteStatement mInsertForm;
    private SQLiteStatement mInsertFormElement;
    private String mLastSyncDateTime;
    /**
     * Ensures setSyncDate runs at most once per instance, at the first form of whichever page
     * first has one.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Paging state is kept across pages. mCurrentPage starts at 1 so that the first response opens
     * the transaction. mCurrentDataCount keeps counting forms through every page for the progress
     * broadcast.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mCurrentDataCount = 0;

    public FieldProcessDownload(Context context) {
        // The statements are compiled once against the writable database and reused for every row
        // of every page.
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mInsertForm = mDatabase.compileStatement(INSERT_FORM);
        mInsertFormElement = mDatabase.compileStatement(INSERT_ELEMENT);
        mContext = context;
        // The stored last sync time is restored as the sync date and also sent as
        // last_download_date_time. parseForms later replaces the sync date with the server's time.
        String lastSyncTime = getLastSyncTime(context);
        setSyncDate(lastSyncTime);

        // Missing preferences are read as empty strings. The stored username and password are
        // decrypted before being set as request parameters.
        SharedPreferences pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            setParam("user_name",
                    AesHelper.decrypt(pref.getString("username", "")));
            setParam("password",
                    AesHelper.decrypt(pref.getString("password", "")));
            setParam("company_id", pref.getString("company_id", ""));
            setParam("last_download_date_time", lastSyncTime);

    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        // With no stream, any transaction left open by earlier pages is ended without being marked
        // successful, which rolls those pages back.
        if (response == null){
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        // Only the first page opens the transaction, and later pages write into the same one.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader jsonreader = new JsonReader(new InputStreamReader(response, "UTF-8"));
            jsonreader.beginObject();
            while (jsonreader.hasNext()) {
                String name = jsonreader.nextName();
                // Null values are consumed and ignored, so nextInt and nextString never meet a
                // NULL token.
                if (jsonreader.peek() == JsonToken.NULL){
                    jsonreader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_CURRENT_PAGE:
                        // The server's current_page overrides the local counter, so the next
                        // request is computed from the page the server reports.
                        mCurrentPage = jsonreader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = jsonreader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonreader.nextInt();
                        break;
                    case JSON_LAST_SYNC:
                        mLastSyncDateTime = jsonreader.nextString();
                        break;
                    case JSON_FORMS:
                        parseForms(jsonreader);
                        break;
                    default:
                        jsonreader.skipValue();
                }
            }
            jsonreader.endObject();
            response.close();
            // The post-increment compares the page just parsed and then moves to the next one.
            // With total_page 3, page 1 gives 1 < 3 and requests page 2, page 2 requests page 3,
            // and page 3 gives 3 < 3, which is false, so it falls through to the commit. If
            // total_page is missing, mPageCount stays 0 and the first page commits alone.
            if (mCurrentPage++ < mPageCount){
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }

            // This is reached only once no further page is requested, so all pages commit
            // together.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception ex){
            // Ending without setTransactionSuccessful rolls back every page written so far. The
            // exception text becomes the sync message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            setMessage(ex.getMessage());
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    private void parseForms(JsonReader reader) throws Exception{
        reader.beginArray();
        while (reader.hasNext()) {
            // The sync date is advanced only when the array holds at least one form. An empty
            // Forms array leaves the stored time in place.
            if (!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            // onlineId stays -1 when the object has no id, and -1 is then used as the delete key.
            int onlineId = -1;
            boolean deletedStatus = false;
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A null field leaves its bind index empty. Because the bindings are cleared after
                // every form, that column is inserted as NULL rather than keeping the previous
                // form's value.
                if (reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_ONLINE_ID:
                        onlineId = reader.nextInt();
                        mInsertForm.bindLong(1, onlineId);
                        break;
                    case JSON_TITLE:
                        mInsertForm.bindString(2, reader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mInsertForm.bindString(3, reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        deletedStatus = reader.nextInt() == 1;
                        break;
                    case JSON_ELEMENTS:
                            // Elements are skipped only if deleted_status appeared earlier in the
                            // same object. Otherwise they are inserted, and the form_id delete
                            // below removes them again.
                            if (deletedStatus) {
                                reader.skipValue();
                            } else {
                                parseElements(reader);
                            }
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();

            // A deleted form removes its own row and every element whose form_id equals its id.
            // Its bindings are cleared so that nothing carries into the next form.
            if (deletedStatus) {
                mDatabase.delete("field_process_forms", "online_id = ? ", new String[]{String.valueOf(onlineId)});
                mDatabase.delete("field_process_elements", "form_id = ?", new String[]{String.valueOf(onlineId)});
                mInsertForm.clearBindings();
            } else {
                mInsertForm.executeInsert();
                mInsertForm.clearBindings();
                // Progress counts only inserted forms, measured against total_data_count, across
                // all pages.
                sendProgressUpdateBroadcast(mContext, ++mCurrentDataCount, mTotalDataCount, "Downloading field process forms");
            }
        }
        reader.endArray();
    }

    private void parseElements(JsonReader jsonreader) throws Exception {
        jsonreader.beginArray();
        while (jsonreader.hasNext()) {
            jsonreader.beginObject();
            // The same rules apply as for a form: onlineId is -1 when there is no id, and null or
            // absent fields are stored as NULL.
            int onlineId = -1;
            boolean deletedStatus = false;
            while (jsonreader.hasNext()) {
                String name = jsonreader.nextName();
                if (jsonreader.peek() == JsonToken.NULL){
                    jsonreader.skipValue();
                    continue;
                }

                switch (name) {

                    case JSON_ONLINE_ID:
                        onlineId = jsonreader.nextInt();
                        mInsertFormElement.bindLong(1, onlineId);
                        break;
                    case JSON_FORM_ID:
                        mInsertFormElement.bindString(2, jsonreader.nextString());
                        break;
                    case JSON_CONTENT:
                        mInsertFormElement.bindString(3, jsonreader.nextString());
                        break;
                    case JSON_MAX_SCORE:
                        mInsertFormElement.bindLong(4, jsonreader.nextInt());
                        break;
                    case JSON_SEQUENCE_NO:
                        mInsertFormElement.bindLong(5, jsonreader.nextInt());
                        break;
                    case JSON_DELETED_STATUS:
                        deletedStatus = (jsonreader.nextInt() == 1);
                        break;

                    default:
                        jsonreader.skipValue();
                }
            }
            jsonreader.endObject();
            if (deletedStatus) {
                // A deleted element is removed by its own id, independent of its form.
                mDatabase.delete("field_process_elements", "online_id = ? ", new String[]{String.valueOf(onlineId)});
                mInsertFormElement.clearBindings();
            } else {
                mInsertFormElement.executeInsert();
                mInsertFormElement.clearBindings();
            }
        }
        jsonreader.endArray();
    }

    @Override
    public String getUrl() {
        // onDownloadOrUploadComplete appends the page query to this base address when it requests
        // later pages.
        return "https://api.sync-host.example/api/DownloadFieldProcess/download_old";
    }

    @Override
    public String getName() {
        // Identifies this download by its sync data type.
        return  SyncDataType.FIELD_PROCESS_DOWNLOAD.toString();
    }
}
