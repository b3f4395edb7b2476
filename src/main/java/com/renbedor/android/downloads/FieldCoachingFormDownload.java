/*
 * Downloads field coaching forms and their elements from a paged sync endpoint and mirrors them
 * into the local field_coaching_forms and field_coaching_elements tables. The constructor loads
 * stored credentials and the last sync time into request parameters and compiles four reusable SQL
 * statements. Each page's response goes through onDownloadOrUploadComplete. That method streams
 * the JSON, passes the form array to parseFieldCoachingDownloadedData and each nested element
 * array to parseFieldCoachingFormElements, and each record is written or deleted as soon as it is
 * read. All pages share one database transaction, which opens on the first response and is
 * committed only after the last page parses without error.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching_custom_form.FieldCoachingForm;
import com.renbedor.android.field_coaching_custom_form.FieldCoachingFormElement;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Paging counters and the current form and element live on the instance and are never reset, so
 * one instance carries state across every page of a run.
 */
public class FieldCoachingFormDownload extends SyncDownload {
    /**
     * Six positional parameters in column order. INSERT OR REPLACE lets a re-sent form overwrite
     * the stored copy, instead of failing, wherever a unique constraint on the table conflicts.
     */
    final static String FIELD_COACHING_FORM_INSERT = " INSERT OR REPLACE INTO field_coaching_forms" +
            " ( online_id," +
            "title," +
            "company_id," +
            "deleted_status," +
            "date_created," +
            "date_modified" +
            " ) " +
            " VALUES" +
            " ( ?, ? , ? , ? , ?, ?)";


    /**
     * Used in place of the insert when a downloaded form has deleted_status 1.
     */
    final static String DELETE_FIELD_COACHING_FORM = "DELETE FROM field_coaching_forms" +
            " WHERE online_id = ? ";

    /**
     * Eight positional parameters, bound in this column order by
     * insertOrDeleteFieldCoachingElement.
     */
    final static String FIELD_COACHING_FORM_ELEMENT_INSERT = " INSERT OR REPLACE INTO field_coaching_elements" +
            " ( online_id," +
            "form_id," +
            "content," +
            "maximum_rating," +
            "sequence_number," +
            "deleted_status," +
            "date_created," +
            "date_modified" +
            " ) " +
            " VALUES " +
            " ( ?, ?, ?, ?, ?, ? ,? ,?)";

    final static String DELETE_FIELD_COACHING_FORM_ELEMENT = "DELETE FROM field_coaching_elements" +
            " WHERE online_id = ? ";

    Context mContext;
    SyncDataType mSyncDataType;

    FieldCoachingForm mFieldCoachingForm;
    FieldCoachingFormElement mFieldCoachingFormElement;

    /**
     * Top-level keys of each page's JSON object; any other key is skipped.
     */
    private final String JSON_HAS_ERROR_TAG = "has_error";
    private final String JSON_CURRENT_PAGE_TAG = "current_page";
    private final String JSON_TOTAL_PAGE_TAG = "total_page";
    private final String JSON_TOTAL_DATA_COUNT_TAG = "total_data_count";
    private final String JSON_CURRENT_SERVER_DATE_TAG = "current_server_date";

    /**
     * Key of the array of form objects; each form object may carry its own element array under
     * Elements.
     */
    private final String JSON_DOWNLOAD_FIELD_COACHING_FORM_TAG = "DownloadFieldCoachingForm";
    private final String JSON_FIELD_COACHING_FORM_ID_TAG = "id";
    private final String JSON_FIELD_COACHING_FORM_TITLE_TAG = "title";
    private final String JSON_FIELD_COACHING_FORM_COMPANY_ID_TAG = "company_id";
    private final String JSON_FIELD_COACHING_FORM_DELETED_STATUS_TAG = "deleted_status";
    private final String JSON_FIELD_COACHING_FORM_DATE_CREATED_TAG = "date_created";
    private final String JSON_FIELD_COACHING_FORM_DATE_MODIFIED_TAG = "date_modified";

    private final String JSON_ELEMENTS_TAG = "Elements";
    /**
     * Keys inside each element object. The element's form link comes from its own form_id key, not
     * from the form object that encloses it.
     */
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_ID_TAG = "id";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_ID_TAG = "form_id";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_CONTENT_TAG = "content";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_SEQUENCE_NO_TAG = "sequence_no";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_MAXIMUM_RATING_TAG = "max_score";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_DELETED_STATUS_TAG = "deleted_status";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_DATE_CREATED_TAG = "date_created";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_DATE_MODIFIED_TAG = "date_modified";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_COMPANY_ID_TAG = "company_id";


    /**
     * mCurrentPage starts at 1 so that the first response opens the transaction.
     * mTotalDownloadedData counts forms across all pages of the run.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mTotalDownloadedData = 0;
    private boolean mSuccess = true;
    /**
     * Guards setSyncDate so that it runs once per instance, when the first form record is reached.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;
    private String mServerDatetime;

    SQLiteDatabase mDatabase;
    /**
     * Compiled once against the writable database and reused for every row; bindings are cleared
     * after each execute.
     */
    SQLiteStatement mInsertFieldCoachingFormStmt, mDeleteFieldCoachingFormStmt, mInsertFieldCoachingFormElementStmt, mDeleteFieldCoachingFormElementStmt;

    public FieldCoachingFormDownload(Context context, SyncDataType syncDataType){
        mContext = context;
        mSyncDataType = syncDataType;
        // The same stored time seeds the sync date and is sent as last_download_date_time.
        String lastSyncTime = getLastSyncTime(context);
        setSyncDate(lastSyncTime);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are decrypted with AesHelper before being sent, while company_id
        // is sent as stored.
        setParam("user_name", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncTime);


        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        mInsertFieldCoachingFormStmt = mDatabase.compileStatement(FIELD_COACHING_FORM_INSERT);
        mDeleteFieldCoachingFormStmt = mDatabase.compileStatement(DELETE_FIELD_COACHING_FORM);
        mInsertFieldCoachingFormElementStmt = mDatabase.compileStatement(FIELD_COACHING_FORM_ELEMENT_INSERT);
        mDeleteFieldCoachingFormElementStmt = mDatabase.compileStatement(DELETE_FIELD_COACHING_FORM_ELEMENT);
    }

    @Override
    public boolean startDownloadOrUpload(String url) throws IOException {
        return super.startDownloadOrUpload(url);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadFieldCoachingForms/download_old";
    }

    @Override
    public String getName() {
        return mSyncDataType.toString();
    }

    /**
     * Handles one page of response and returns whether the run so far succeeded. When another page
     * is needed, it returns the result of requesting that page and leaves the transaction open.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A missing stream aborts the run. Any open transaction is ended without being marked
        // successful, so rows written by earlier pages are rolled back.
        if(inputStream == null){
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        // mCurrentPage still holds its value from before this page is parsed, so only the first
        // response opens the transaction and later pages join it.
        if(mCurrentPage == 1)
            mDatabase.beginTransaction();

        JsonReader reader;
        try {
            reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A JSON null is skipped, because nextInt, nextBoolean or nextString on a null
                // would throw.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_HAS_ERROR_TAG:
                        // Sets the inherited error flag; true stops paging and rolls the
                        // transaction back further down.
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE_TAG:
                        // The server's current_page replaces the local counter, and that value
                        // drives the next-page decision.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE_TAG:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT_TAG:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_SERVER_DATE_TAG:
                        // Must come before the form array in the object, because
                        // parseFieldCoachingDownloadedData copies this value into the sync date
                        // when it reads the first form.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_FORM_TAG:
                        parseFieldCoachingDownloadedData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            inputStream.close();

            // Progress compares forms written so far, across all pages but not counting elements,
            // against the server's total_data_count.
            sendProgressUpdateBroadcast(mContext, mTotalDownloadedData, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_field_coaching_forms));

            if(!hasError) {
                // Compares the page just received, then advances to the next one
                if (mCurrentPage++ < mPageCount) {
                    // Example with total_page 3: on page 1, 1 < 3 holds, mCurrentPage becomes 2
                    // and page=2 is requested. On page 3, 3 < 3 fails and the transaction commits.
                    // If total_page is absent, mPageCount stays 0 and the first page commits at
                    // once.
                    String url = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(url);
                } else {
                    // Commit happens only on the last page, so a partial run never persists.
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }else{
                // Ending the transaction without setTransactionSuccessful rolls back every page of
                // this run.
                mDatabase.endTransaction();
            }
        }catch(Exception e){
            // A parse or SQL failure rolls back the same way, and the exception message is
            // reported through setMessage.
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // mSuccess latches false once an error flag is seen and stays false for the rest of the
        // run.
        if(hasError && mSuccess){
            mSuccess = false;
        }
        return mSuccess;
    }

    /**
     * Reads the array of form objects. Each object is parsed into a fresh FieldCoachingForm and
     * written only after its closing brace. Its element rows, written while Elements is parsed,
     * therefore reach the database before the form row.
     */
    private void parseFieldCoachingDownloadedData(JsonReader reader) throws Exception {
        reader.beginArray();
        while(reader.hasNext()){
            // Takes current_server_date as the new sync date on the first record only. An empty
            // form array leaves the sync date as the constructor set it.
            if(updatedLastSyncDateTime == false) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            mFieldCoachingForm = new FieldCoachingForm();
            reader.beginObject();
            while (reader.hasNext()){
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_FIELD_COACHING_FORM_ID_TAG:
                        mFieldCoachingForm.setOnlineId(reader.nextInt());
                        break;
                    case JSON_FIELD_COACHING_FORM_TITLE_TAG:
                        mFieldCoachingForm.setTitle(reader.nextString());
                        break;
                    case JSON_FIELD_COACHING_FORM_COMPANY_ID_TAG:
                        mFieldCoachingForm.setCompanyId(reader.nextString());
                        break;
                    case JSON_FIELD_COACHING_FORM_DELETED_STATUS_TAG:
                        mFieldCoachingForm.setDeleteStatus(reader.nextInt());
                        break;
                    case JSON_FIELD_COACHING_FORM_DATE_CREATED_TAG:
                        // Date strings pass through DateTimeUtils.removedTDateTime before they are
                        // stored.
                        mFieldCoachingForm.setDateCreated(DateTimeUtils.removedTDateTime(reader.nextString()));
                        break;
                    case JSON_FIELD_COACHING_FORM_DATE_MODIFIED_TAG:
                        mFieldCoachingForm.setDateModified(DateTimeUtils.removedTDateTime(reader.nextString()));
                        break;
                    case JSON_ELEMENTS_TAG:
                        // Elements are written or deleted by their own deleted status, regardless
                        // of the enclosing form's status.
                        parseFieldCoachingFormElements(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            insertOrDeleteFieldCoaching();
            // Counted whether the form was inserted or deleted.
            mTotalDownloadedData += 1;
        }
        reader.endArray();
    }

    /**
     * Reads one form's element array. Each element gets a fresh object, so no value carries over
     * from the previous element, and is written as soon as its object closes.
     */
    private void parseFieldCoachingFormElements(JsonReader reader) throws Exception {
        reader.beginArray();
        while(reader.hasNext()){
            mFieldCoachingFormElement = new FieldCoachingFormElement();
            reader.beginObject();
            while (reader.hasNext()){
                String name = reader.nextName();
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch (name){
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_ID_TAG:
                        mFieldCoachingFormElement.setOnlineId(reader.nextInt());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_ID_TAG:
                        mFieldCoachingFormElement.setFormOnlineId(reader.nextInt());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_CONTENT_TAG:
                        mFieldCoachingFormElement.setContent(reader.nextString());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_MAXIMUM_RATING_TAG:
                        mFieldCoachingFormElement.setMaximumRating(reader.nextInt());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_SEQUENCE_NO_TAG:
                        mFieldCoachingFormElement.setSequenceNumber(reader.nextInt());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_DELETED_STATUS_TAG:
                        mFieldCoachingFormElement.setDeletedStatus(reader.nextInt());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_DATE_CREATED_TAG:
                        mFieldCoachingFormElement.setDateCreated(DateTimeUtils.removedTDateTime(reader.nextString()));
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_DATE_MODIFIED_TAG:
                        mFieldCoachingFormElement.setDateModified(DateTimeUtils.removedTDateTime(reader.nextString()));
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_COMPANY_ID_TAG:
                        mFieldCoachingFormElement.setCompanyId(reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            insertOrDeleteFieldCoachingElement();
        }
        reader.endArray();
    }

    private void insertOrDeleteFieldCoaching() {
        // deleted_status 1 removes the form by online_id. Any other value upserts the whole row,
        // with the status itself stored in column 4.
        if(mFieldCoachingForm.getDeleteStatus() == 1){
            mDeleteFieldCoachingFormStmt.bindLong(1, mFieldCoachingForm.getOnlineId());
            mDeleteFieldCoachingFormStmt.execute();
            // Clears the parameter so the reused statement starts the next record with nothing
            // bound.
            mDeleteFieldCoachingFormStmt.clearBindings();
        }else{
            mInsertFieldCoachingFormStmt.bindLong(1, mFieldCoachingForm.getOnlineId());
            bindStringOrNull(mInsertFieldCoachingFormStmt, 2, mFieldCoachingForm.getTitle());
            bindStringOrNull(mInsertFieldCoachingFormStmt, 3, mFieldCoachingForm.getCompanyId());
            mInsertFieldCoachingFormStmt.bindLong(4, mFieldCoachingForm.getDeleteStatus());
            bindStringOrNull(mInsertFieldCoachingFormStmt, 5, mFieldCoachingForm.getDateCreated());
            bindStringOrNull(mInsertFieldCoachingFormStmt, 6, mFieldCoachingForm.getDateModified());
            mInsertFieldCoachingFormStmt.execute();
            // Clears all six parameters so the next form's values are bound from scratch.
            mInsertFieldCoachingFormStmt.clearBindings();
        }
    }

    /**
     * Same rule as for forms: deleted_status 1 deletes the element by online_id, and any other
     * value upserts it. Deleting an element leaves its form row untouched.
     */
    private void insertOrDeleteFieldCoachingElement(){
        if(mFieldCoachingFormElement.getDeletedStatus() == 1){
            mDeleteFieldCoachingFormElementStmt.bindLong(1, mFieldCoachingFormElement.getOnlineId());
            mDeleteFieldCoachingFormElementStmt.execute();
            mDeleteFieldCoachingFormElementStmt.clearBindings();
        }else{
            mInsertFieldCoachingFormElementStmt.bindLong(1, mFieldCoachingFormElement.getOnlineId());
            // Receives the server form id read from the element's own form_id key.
            mInsertFieldCoachingFormElementStmt.bindLong(2, mFieldCoachingFormElement.getFormOnlineId());
            bindStringOrNull(mInsertFieldCoachingFormElementStmt, 3, mFieldCoachingFormElement.getContent());
            mInsertFieldCoachingFormElementStmt.bindLong(4, mFieldCoachingFormElement.getMaximumRating());
            mInsertFieldCoachingFormElementStmt.bindLong(5, mFieldCoachingFormElement.getSequenceNumber());
            mInsertFieldCoachingFormElementStmt.bindLong(6, mFieldCoachingFormElement.getDeletedStatus());
            bindStringOrNull(mInsertFieldCoachingFormElementStmt, 7, mFieldCoachingFormElement.getDateCreated());
            bindStringOrNull(mInsertFieldCoachingFormElementStmt, 8, mFieldCoachingFormElement.getDateModified());
            mInsertFieldCoachingFormElementStmt.execute();
            // Clears all eight parameters so the next element's values are bound from scratch.
            mInsertFieldCoachingFormElementStmt.clearBindings();
        }
    }

    /**
     * A field the record omits or sends as null is stored as NULL.
     */
    private static void bindStringOrNull(SQLiteStatement statement, int index, String value) {
        // SQLiteStatement.bindString rejects null, so a null value has to go through bindNull.
        if(value == null){
            statement.bindNull(index);
        }else{
            statement.bindString(index, value);
        }
    }
}
