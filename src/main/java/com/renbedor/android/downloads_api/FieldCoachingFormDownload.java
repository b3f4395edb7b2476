/*
 * Downloads field coaching forms and their elements page by page and mirrors them into the local
 * SQLite tables field_coaching_forms and field_coaching_elements. The constructor builds the
 * request parameters from stored credentials and compiles four reusable statements. Each response
 * stream then goes to onDownloadOrUploadComplete, which reads the JSON, passes the forms array to
 * parseFieldCoachingDownloadedData and passes each form's elements array to
 * parseFieldCoachingFormElements. Each parsed record is written or deleted as soon as it is read,
 * according to its deleted_status. All pages share one database transaction that is opened on page
 * 1 and committed only after the last page, so a failure on any page discards every page's writes.
 */
package com.renbedor.android.downloads_api;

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

public class FieldCoachingFormDownload extends SyncDownload {

    /**
     * INSERT OR REPLACE lets a re-sent record overwrite the stored row instead of failing on a
     * unique-constraint conflict. The column order fixes bind indexes 1 to 6 used in
     * insertOrDeleteFieldCoaching.
     */
    final static String FIELD_COACHING_FORM_INSERT =
            " INSERT OR REPLACE INTO field_coaching_forms ( online_id,title,company_id,deleted_status,date_created,date_modified )" +
            "  VALUES ( ?, ? , ? , ? , ?, ?)";

    /**
     * Runs when a form arrives with deleted_status 1; only the form row is removed, and element
     * rows are handled by their own deleted_status.
     */
    final static String DELETE_FIELD_COACHING_FORM = "DELETE FROM field_coaching_forms WHERE online_id = ? ";


    /**
     * Bind indexes 1 to 8 follow this column list, so insertOrDeleteFieldCoachingElement must bind
     * in the same order.
     */
    final static String FIELD_COACHING_FORM_ELEMENT_INSERT =
            " INSERT OR REPLACE INTO field_coaching_elements" +
            " ( online_id,form_id,content,maximum_rating,sequence_number,deleted_status,date_created,date_modified ) " +
            " VALUES " +
            " ( ?, ?, ?, ?, ?, ? ,? ,?)";

    final static String DELETE_FIELD_COACHING_FORM_ELEMENT = "DELETE FROM field_coaching_elements WHERE online_id = ? ";

    /**
     * Top-level keys of each response page; keys not listed in the switch are skipped.
     */
    private final String JSON_HAS_ERROR_TAG = "has_error";
    private final String JSON_CURRENT_PAGE_TAG = "current_page";
    private final String JSON_TOTAL_PAGE_TAG = "total_page";
    private final String JSON_TOTAL_DATA_COUNT_TAG = "total_data_count";
    private final String JSON_CURRENT_SERVER_DATE_TAG = "current_server_date";

    /**
     * Key of the array of forms in a page; each form object may nest its elements under the
     * Elements key.
     */
    private final String JSON_DOWNLOAD_FIELD_COACHING_FORM_TAG = "DownloadFieldCoachingForm";
    private final String JSON_FIELD_COACHING_FORM_ID_TAG = "id";
    private final String JSON_FIELD_COACHING_FORM_TITLE_TAG = "title";
    private final String JSON_FIELD_COACHING_FORM_COMPANY_ID_TAG = "company_id";
    private final String JSON_FIELD_COACHING_FORM_DELETED_STATUS_TAG = "deleted_status";
    private final String JSON_FIELD_COACHING_FORM_DATE_CREATED_TAG = "date_created";
    private final String JSON_FIELD_COACHING_FORM_DATE_MODIFIED_TAG = "date_modified";

    private final String JSON_ELEMENTS_TAG = "Elements";

    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_ID_TAG = "id";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_ID_TAG = "form_id";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_CONTENT_TAG = "content";
    /**
     * The server's sequence_no and max_score keys map to the sequence_number and maximum_rating
     * columns.
     */
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_SEQUENCE_NO_TAG = "sequence_no";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_MAXIMUM_RATING_TAG = "max_score";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_DELETED_STATUS_TAG = "deleted_status";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_DATE_CREATED_TAG = "date_created";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_DATE_MODIFIED_TAG = "date_modified";
    private final String JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_COMPANY_ID_TAG = "company_id";

    SyncDataType mSyncDataType;
    Context mContext;
    SQLiteDatabase mDatabase;

    /**
     * mPageCount stays 0 until a response sends total_page, and mCurrentPage starts at 1 so the
     * first response opens the transaction.
     */
    private int  mPageCount = 0;
    private int  mCurrentPage = 1;


    /**
     * mTotalDownloadedData counts forms, not elements, across all pages and feeds the progress
     * broadcast together with the server's total.
     */
    private int mTotalDataCount = 0;
    private int mTotalDownloadedData = 0;
    private boolean mSuccess = true;

    /**
     * Holds current_server_date from the response; it becomes the stored sync date once the first
     * form is parsed.
     */
    private String mLastSyncDateTime;
    private String mServerDatetime;

    /**
     * Guards against storing the sync date more than once per instance, even across several pages.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Compiled once in the constructor and reused for every record; each use clears its bindings
     * afterwards so values do not carry over.
     */
    SQLiteStatement mInsertFieldCoachingFormStmt;
    SQLiteStatement mDeleteFieldCoachingFormStmt;
    SQLiteStatement mInsertFieldCoachingFormElementStmt;
    SQLiteStatement mDeleteFieldCoachingFormElementStmt;

    /**
     * A fresh form object and element object are created for every record, so a field a record
     * leaves out keeps its default value rather than the previous record's value.
     */
    FieldCoachingForm mFieldCoachingForm = new FieldCoachingForm();
    FieldCoachingFormElement mFieldCoachingFormElement = new FieldCoachingFormElement();


    public FieldCoachingFormDownload(Context context, SyncDataType syncDataType) {
        mContext = context;
        mSyncDataType = syncDataType;

        // The stored last sync time is sent as last_download_date_time so the server can return
        // only records changed since then.
        String lastDownloadDateTime = getLastSyncTime(mContext);
        setSyncDate(lastDownloadDateTime);

        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

//        Get login from SP
        String username = pref.getString("username", null);
        username = AesHelper.decrypt(username);


        String password = pref.getString("password", null);

        password = AesHelper.decrypt(password);


        String companyId = pref.getString("company_id", null);
        setParam("user_name", username);
        setParam("password", password);
        setParam("company_id", companyId);
        setParam("last_download_date_time", lastDownloadDateTime);
        // Statements are compiled against this connection, so it must be open before the four
        // compileStatement calls below.
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();


        mInsertFieldCoachingFormStmt = mDatabase.compileStatement(FIELD_COACHING_FORM_INSERT);
        mDeleteFieldCoachingFormStmt = mDatabase.compileStatement(DELETE_FIELD_COACHING_FORM);

        mInsertFieldCoachingFormElementStmt = mDatabase.compileStatement(FIELD_COACHING_FORM_ELEMENT_INSERT);
        mDeleteFieldCoachingFormElementStmt = mDatabase.compileStatement(DELETE_FIELD_COACHING_FORM_ELEMENT);
    }

    @Override
    public boolean startDownloadOrUpload(String jsonString) throws IOException {
        return super.startDownloadOrUpload(jsonString);
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadFieldCoachingForms/download";
    }

    @Override
    public String getName() {
        return mSyncDataType.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // A null stream ends any open transaction without marking it successful, which rolls back
        // the pages already written.
        if(stream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        } else {
            // The transaction opens only for the first page; later pages arrive with mCurrentPage
            // already advanced and keep writing into the same transaction.
            if(mCurrentPage == 1){
                mDatabase.beginTransaction();
            }
            try {

                JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));

                String name;

                reader.beginObject();
                while (reader.hasNext()) {
                    name = reader.nextName();
                    // Null top-level values are skipped, so for example a null total_page leaves
                    // mPageCount at its previous value.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                    } else {
                        switch (name) {
                            case JSON_HAS_ERROR_TAG:
                                hasError = reader.nextBoolean();
                                break;
                            case JSON_CURRENT_PAGE_TAG:
                                // The server's current_page overwrites the local counter, so the
                                // page count below is based on what the server reports.
                                mCurrentPage = reader.nextInt();
                                break;
                            case JSON_TOTAL_PAGE_TAG:
                                mPageCount = reader.nextInt();
                                break;
                            case JSON_TOTAL_DATA_COUNT_TAG:
                                mTotalDataCount = reader.nextInt();
                                break;
                            // Forms are written while this array is read, so current_server_date
                            // must appear earlier in the object for the sync date to be set from
                            // this page.
                            case JSON_DOWNLOAD_FIELD_COACHING_FORM_TAG:
                                parseFieldCoachingDownloadedData(reader);
                                break;
                            case JSON_CURRENT_SERVER_DATE_TAG:
                                mLastSyncDateTime = reader.nextString();
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                }
                reader.endObject();
                stream.close();

                // Reports progress after every page, for example 40 forms written out of a
                // total_data_count of 120.
                sendProgressUpdateBroadcast(mContext, mTotalDownloadedData, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_field_coaching_forms));


//                check pagination
                if (!hasError) {
                    // next page
                    if (mCurrentPage++ < mPageCount) {
                        // The post-increment compares before advancing: on page 1 of 3 the check
                        // is 1 < 3, mCurrentPage becomes 2 and page 2 is requested. On page 3 the
                        // check is 3 < 3, so the transaction commits. With mPageCount still 0, the
                        // first page commits at once.
                        String url = getUrl() + "?page=" + mCurrentPage;
                        // The outcome of the next page's request becomes this call's return value,
                        // so success is decided by the last page.
                        return startDownloadOrUpload(url);
                    } else {
                        //download complete
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                } else {
                    // An error flag from the server ends the transaction without marking it
                    // successful, so nothing from any page is kept.
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                // A parse or database failure rolls back the shared transaction if it is still
                // open, and the exception message is kept through setMessage.
                if(mDatabase.inTransaction()){
                    mDatabase.endTransaction();
                }
                setMessage(e.getMessage());
                e.printStackTrace();
                mSuccess = false;
            }

            // an error reported in the response makes the sync fail even if parsing succeeded
            if(hasError){
                if(mSuccess){
                    mSuccess = false;
                }
            }
            return mSuccess;
        }
    }

    private void parseFieldCoachingDownloadedData(JsonReader reader) throws Exception{
        reader.beginArray();
        while (reader.hasNext()) {

            // The sync date is updated only when at least one form arrives, so an empty forms
            // array leaves the previous sync date in place.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            String name;
            // Each form object gets its own instance, which the Elements case below does not touch
            // because elements use their own object.
            mFieldCoachingForm = new FieldCoachingForm();
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                // Null form values are skipped, so the form keeps its default for that field.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                } else {
                    switch (name) {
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
                            // removedTDateTime converts the server's date-time text before
                            // storing; the exact format depends on that helper.
                            mFieldCoachingForm.setDateCreated(DateTimeUtils.removedTDateTime(reader.nextString()));
                            break;
                        case JSON_FIELD_COACHING_FORM_DATE_MODIFIED_TAG:
                            mFieldCoachingForm.setDateModified(DateTimeUtils.removedTDateTime(reader.nextString()));
                            break;
                        case JSON_ELEMENTS_TAG:
                            // Elements are parsed and written before their parent form's own row
                            // is written after endObject.
                            parseFieldCoachingFormElements(reader);
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            // The form is written only after its whole object has been read, so fields may arrive
            // in any order.
            insertOrDeleteFieldCoaching();
            mTotalDownloadedData++;
        }
        reader.endArray();
    }

    private void parseFieldCoachingFormElements(JsonReader reader) throws Exception{
        String name;
        reader.beginArray();

        while (reader.hasNext()) {
            mFieldCoachingFormElement = new FieldCoachingFormElement();
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                // The token is peeked before the switch so that the date cases can detect a null
                // value before reading it.
                JsonToken jsonToken = reader.peek();
                switch (name) {
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_ID_TAG:
                        mFieldCoachingFormElement.setOnlineId(reader.nextInt());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_ID_TAG:
                        // The element's form link comes from its own form_id field, not from the
                        // form object that encloses it.
                        mFieldCoachingFormElement.setFormOnlineId(reader.nextInt());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_CONTENT_TAG:
                        mFieldCoachingFormElement.setContent(reader.nextString());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_MAXIMUM_RATING_TAG:
                        mFieldCoachingFormElement.setMaximumRating(reader.nextInt());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_COMPANY_ID_TAG:
                        mFieldCoachingFormElement.setCompanyId(reader.nextString());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_SEQUENCE_NO_TAG:
                        mFieldCoachingFormElement.setSequenceNumber(reader.nextInt());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_DELETED_STATUS_TAG:
                        mFieldCoachingFormElement.setDeletedStatus(reader.nextInt());
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_DATE_CREATED_TAG:
                        if(jsonToken == JsonToken.NULL){
                            // A null creation date is stored as an empty string.
                            mFieldCoachingFormElement.setDateCreated("");
                            reader.skipValue();
                        } else {
                            mFieldCoachingFormElement.setDateCreated(DateTimeUtils.removedTDateTime(reader.nextString()));
                        }
                        break;
                    case JSON_DOWNLOAD_FIELD_COACHING_ELEMENT_FORM_DATE_MODIFIED_TAG:
                        // As with the creation date, a null modification date is stored as an
                        // empty string rather than SQL NULL.
                        if(jsonToken == JsonToken.NULL){
                            mFieldCoachingFormElement.setDateModified("");
                            reader.skipValue();
                        } else {
                            mFieldCoachingFormElement.setDateModified(DateTimeUtils.removedTDateTime(reader.nextString()));
                        }
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // Each element is written as soon as its object closes, inside the same transaction as
            // its form.
            insertOrDeleteFieldCoachingElement();
        }
        reader.endArray();
    }

    private void insertOrDeleteFieldCoaching(){
        // A deleted_status of 1 removes the row by online_id; any other value, including a missing
        // one left at its default, inserts or replaces the row.
        if(mFieldCoachingForm.getDeleteStatus() == 1){
            mDeleteFieldCoachingFormStmt.bindLong(1,mFieldCoachingForm.getOnlineId());
            mDeleteFieldCoachingFormStmt.execute();
            mDeleteFieldCoachingFormStmt.clearBindings();
        } else {
            // Bind indexes follow the column order of FIELD_COACHING_FORM_INSERT; deleted_status
            // is stored even though only non-deleted rows reach this branch.
            mInsertFieldCoachingFormStmt.bindLong(1,mFieldCoachingForm.getOnlineId());
            bindStringOrNull(mInsertFieldCoachingFormStmt,2,mFieldCoachingForm.getTitle());
            bindStringOrNull(mInsertFieldCoachingFormStmt,3,mFieldCoachingForm.getCompanyId());
            mInsertFieldCoachingFormStmt.bindLong(4,mFieldCoachingForm.getDeleteStatus());
            bindStringOrNull(mInsertFieldCoachingFormStmt,5,mFieldCoachingForm.getDateCreated());
            bindStringOrNull(mInsertFieldCoachingFormStmt,6,mFieldCoachingForm.getDateModified());

            mInsertFieldCoachingFormStmt.execute();
            mInsertFieldCoachingFormStmt.clearBindings();
        }
    }

    private void insertOrDeleteFieldCoachingElement(){
        // Same rule as for forms: status 1 deletes by online_id, and anything else upserts the
        // element.
        if(mFieldCoachingFormElement.getDeletedStatus() == 1){
            mDeleteFieldCoachingFormElementStmt.bindLong(1,mFieldCoachingFormElement.getOnlineId());

            mDeleteFieldCoachingFormElementStmt.execute();
            mDeleteFieldCoachingFormElementStmt.clearBindings();

        } else {
            // Indexes 1 to 8 match the column list of FIELD_COACHING_FORM_ELEMENT_INSERT; here
            // maximum rating is bound before sequence number, which is the reverse of the JSON
            // field order.
            mInsertFieldCoachingFormElementStmt.bindLong(1,mFieldCoachingFormElement.getOnlineId());
            mInsertFieldCoachingFormElementStmt.bindLong(2,mFieldCoachingFormElement.getFormOnlineId());
            bindStringOrNull(mInsertFieldCoachingFormElementStmt,3,mFieldCoachingFormElement.getContent());
            mInsertFieldCoachingFormElementStmt.bindLong(4,mFieldCoachingFormElement.getMaximumRating());
            mInsertFieldCoachingFormElementStmt.bindLong(5,mFieldCoachingFormElement.getSequenceNumber());
            mInsertFieldCoachingFormElementStmt.bindLong(6,mFieldCoachingFormElement.getDeletedStatus());
            bindStringOrNull(mInsertFieldCoachingFormElementStmt,7,mFieldCoachingFormElement.getDateCreated());
            bindStringOrNull(mInsertFieldCoachingFormElementStmt,8,mFieldCoachingFormElement.getDateModified());

            mInsertFieldCoachingFormElementStmt.execute();
            mInsertFieldCoachingFormElementStmt.clearBindings();
        }
    }

    /**
     * A field the record omits or sends as null is stored as NULL.
     */
    private static void bindStringOrNull(SQLiteStatement statement, int index, String value) {
        if(value == null){
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
