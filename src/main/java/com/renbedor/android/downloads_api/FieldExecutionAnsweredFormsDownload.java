/*
 * Downloads answered field-execution forms page by page and stores them in local SQLite tables,
 * with all pages inside one transaction that is committed after the last page and rolled back on
 * any failure. onDownloadOrUploadComplete reads each page's top-level keys, hands the record array
 * to parseData, and requests the next page itself while pages remain. Each record holds one
 * element object, and nested methods parse its standards, substandards and number standards, each
 * writing its own rows as it goes. The element's choice_type decides which standards table a
 * standard goes to and whether number standards are kept at all.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class FieldExecutionAnsweredFormsDownload extends SyncDownload {


    /**
     * Top-level response keys: JSON_DATA names the array of form records and has_error flags a
     * failed page, while the page keys below drive paging and progress.
     */
    private static final String JSON_DATA = "FieldExecutionV5FormUpload";
    private static final String JSON_HAS_ERROR = "has_error";
    // Page Information
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    /**
     * Shared by all parse methods; the transaction opened on the first page stays open across
     * every later page until the last page commits it or an error ends it.
     */
    private final SQLiteDatabase mDatabase;
    private final Context mContext;
    /**
     * Stays 0 until total_page is read; with 0 the paging check 1 < 0 fails, so the download ends
     * after the first page.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so that the first call opens the transaction; each page then overwrites it with
     * current_page and increments it to form the next page number.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts records read over all pages, including ones not inserted, for the progress broadcast;
     * a value above 0 also means a record was already seen when current_server_date arrives.
     */
    private int mDataCount = 0;
    /**
     * Holds the newest current_server_date read; the flag below makes sure setSyncDate receives it
     * at most once over the whole download.
     */
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;
    // region Variables
    private static final String JSON_ID = "id";
    private static final String JSON_FORM_UNIQUE_CODE = "form_unique_code";
    private static final String JSON_DATE_CREATED = "date_created";
    private static final String JSON_FORM_ID = "form_id";

    private static final String JSON_USER_FULL_NAME = "user_full_name";
    private static final String JSON_FORM_TOTAL_SCORE = "form_total_score";
    private static final String JSON_FORM_PERFECT_SCORE = "form_perfect_score";
    private static final String JSON_VISIT_ID = "visit_id";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_BRANCH_NAME = "branch_name";

    private static final String JSON_PRODUCT_GROUP_NAME = "product_group_name";
    private static final String JSON_PRODUCT_GROUP_ID = "product_group_id";


    //standard
    private static final String JSON_STANDARD = "AppFieldExecutionStandardReports";
    /**
     * Keys shared by elements, standards, substandards and number standards; the same key name is
     * written to a different table depending on the nesting level where it appears.
     */
    private static final String JSON_ELEMENT_ID = "element_id";
    private static final String JSON_STANDARD_CODE = "standard_code";
    private static final String JSON_STANDARD_ID = "standard_id";
    private static final String JSON_ELEMENT_CODE = "element_code";
    private static final String JSON_TOTAL_SCORE = "score";
    private static final String JSON_NOTES = "notes";
    private static final String JSON_IS_SELECTED = "is_selected";
    /**
     * Its value is read as a single object per standard, not as an array, and is written to the
     * substandards table at once.
     */
    private static final String JSON_SUB_STANDARDS = "AppFieldExecutionFormSubstandardReports";


    //substandard
    private static final String JSON_SUBSTANDARD_ID = "substandard_id";
    private static final String JSON_NAME = "name";


    /**
     * Array under each element; its rows are kept only when the element's choice_type is 6.
     */
    private static final String JSON_NUMBER_STANDARD = "AppFieldExecutionNumberStandardReports";

    private static final String JSON_NUMBER = "number";
    private static final String JSON_VALUE = "value";
    private static final String JSON_UNIQUE_FIELD = "unique_field";

//form

    private static final String JSON_FORM_NAME = "form_name";
    private static final String JSON_FORM_CODE = "form_code";
    private static final String JSON_DESCRIPTION = "description";

//element
    private static final String JSON_ELEMENTS = "AppFieldExecutionFormElementReports";

    private static final String JSON_ELEMENT_NAME = "element_name";
    private static final String JSON_ELEMENT_TOTAL_SCORE = "element_total_score";
    private static final String JSON_ELEMENT_PERFECT_SCORE = "element_perfect_score";
    private static final String JSON_CHOICE_TYPE = "choice_type";
//standard
    private static final String JSON_STANDARD_NAME = "standard_name";


    // endregion


    public FieldExecutionAnsweredFormsDownload(Context context) {

        // Credentials and company id come from the "renbedor" preferences; username and password
        // are stored encrypted and are decrypted before being sent.
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        mContext = context;
        // Writable handle used for every insert and for the transaction that spans all pages.
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String lastSyncDateTime = getLastSyncTime(mContext);

        // Starts with the previous sync time; it is replaced once with the server date, when a
        // record has arrived and current_server_date has been read, in whichever order they come.
        setSyncDate(lastSyncDateTime);

        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);

    }


    @Override
    public String getUrl() {
            // The first page is requested with this URL; later pages append ?page=N to it.
            return "https://api.sync-backend.example/api/DownloadFieldExecutionAnsweredForms/download_v3_rev1";
    }

    @Override
    public String getName() {
        return SyncDataType.ANSWERED_FIELD_EXECUTION_DOWNLOAD.toString();
    }



    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        // A missing stream ends any open transaction without marking it successful, which discards
        // rows from earlier pages.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // Only the first page opens the transaction; later pages arrive through this same method
        // with mCurrentPage above 1 and write into the transaction that is already open.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        boolean hasError = false;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();

            while (reader.hasNext()) {

                // Once has_error is true, every remaining key is skipped unread; data parsed
                // before that key is already in the transaction and is dropped by the rollback
                // below.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();

                // Null values are skipped here so the typed reads in the switch never meet a JSON
                // null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's page number replaces the local counter, so the paging check
                        // below uses the page the server says it sent.
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_CURRENT_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        // Covers current_server_date arriving after the data array: if records
                        // were already read and the date was not yet applied, it is applied now.
                        if (!updatedLastSyncDateTime && mDataCount > 0) {
                            setSyncDate(mLastSyncDateTime);
                            updatedLastSyncDateTime = true;
                        }
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();

            if (!hasError) {
                // The post-increment compares the page just read and then moves to the next one.
                // With total_page 3, page 1 gives 1 < 3, so page=2 is requested; page 3 gives 3 <
                // 3, which is false, so the transaction commits. The next request's result becomes
                // this call's result.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }
                // Reached only after the last page, so the rows of all pages become visible
                // together.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            } else {
                // Ending without setTransactionSuccessful rolls back every page of this download.
                mDatabase.endTransaction();
            }
        } catch (Exception e) {

            // Any parse or database exception rolls back the whole download and keeps the
            // exception message for the caller.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(e.getMessage());

            e.printStackTrace();
            return false;
        }

        // True only when the last page was read without has_error; intermediate pages return
        // through the paging branch above.
        return !hasError;
    }

    /**
     * Reads the JSON_DATA array, where each element is one answered form; each form becomes one
     * row of field_execution_answered_forms and is counted for progress whether or not it is
     * inserted.
     */
    private void parseData(JsonReader reader) throws Exception{

        reader.beginArray();

        while(reader.hasNext()){
            // The sync date is replaced only once, when the first record is read, and only if some
            // page has a non-empty array. If current_server_date comes after the data array, the
            // sync date is replaced when that key is read.
            if (!updatedLastSyncDateTime && mLastSyncDateTime != null) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            // Fresh values for each record, so the fields of one form never carry over into the
            // next.
            ContentValues contentValues = new ContentValues();

            reader.beginObject();

            while(reader.hasNext()){
                String name = reader.nextName();

                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch(name) {
                    case JSON_USER_FULL_NAME:
                        contentValues.put("user_full_name", reader.nextString());
                        break;

                    case JSON_FORM_UNIQUE_CODE:
                        contentValues.put("form_unique_code",reader.nextString());
                        break;

                    case JSON_FORM_TOTAL_SCORE:
                        contentValues.put("form_total_score",reader.nextString());
                        break;

                    case JSON_FORM_PERFECT_SCORE:
                        contentValues.put("form_perfect_score",reader.nextString());
                        break;

                    case JSON_DATE_CREATED:
                        // The server's date_created is stored in the datetime column.
                        contentValues.put("datetime",reader.nextString());
                        break;

                    case JSON_ID:
                        contentValues.put("id",reader.nextInt());
                        break;

                    case JSON_FORM_ID:
                        contentValues.put("form_id",reader.nextString());
                        break;

                    case JSON_BRANCH_CODE:
                        contentValues.put("branch_code",reader.nextString());
                        break;

                    case JSON_BRANCH_NAME:
                        contentValues.put("branch_name",reader.nextString());
                        break;

                    case JSON_VISIT_ID:
                        contentValues.put("visit_id",reader.nextString());
                        break;

                    case JSON_PRODUCT_GROUP_NAME:
                        contentValues.put("product_group_name",reader.nextString());
                        break;

                    case JSON_PRODUCT_GROUP_ID:
                        contentValues.put("product_group_id",reader.nextString());
                        break;

                    case JSON_ELEMENTS:
                        // The nested element object is written to its own tables right away, and
                        // none of its fields go into this form's row.
                        parseFieldExecutionElements(reader);
                        break;


                    case JSON_FORM_NAME:
                        contentValues.put("form_name",reader.nextString());
                        break;

                    case JSON_FORM_CODE:
                        contentValues.put("form_code",reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;

                }

            }
            reader.endObject();
            // Downloaded rows are stored with is_sync set to 1.
            contentValues.put("is_sync",1);


            // Records without visit_id are not stored; with CONFLICT_REPLACE, a row that collides
            // on a unique or primary key is deleted and replaced by this one.
            if(contentValues.getAsString("visit_id") != null)
                mDatabase.insertWithOnConflict("field_execution_answered_forms",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);

            // Pre-increment, so the first record reports 1 of total_data_count.
            sendProgressUpdateBroadcast(mContext,++mDataCount,mTotalDataCount,"Downloading Answered Field Executions");

        }
        reader.endArray();

    }

    /**
     * Parses one element object, stores it in field_execution_answered_form_elements when it has
     * visit_id, and passes its choice_type to the standards parsers it calls.
     */
    private void parseFieldExecutionElements(JsonReader reader) throws Exception{

        ContentValues contentValues = new ContentValues();
        reader.beginObject();
        // -1 stands for not yet read. Keys are handled in stream order, so standards that appear
        // before choice_type are parsed with -1: those standards go to the non-text table and the
        // number standards are dropped.
        int choice_type = -1;
        while(reader.hasNext()){
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch(name) {

                case JSON_FORM_ID:
                    contentValues.put("form_id",reader.nextString());
                    break;

                case JSON_ID:
                    contentValues.put("id",reader.nextInt());
                    break;

                case JSON_ELEMENT_ID:
                    contentValues.put("element_id",reader.nextString());
                    break;

                case JSON_ELEMENT_CODE:
                    contentValues.put("element_code",reader.nextString());
                    break;

                case JSON_ELEMENT_NAME:
                    contentValues.put("element_name",reader.nextString());
                    break;

                case JSON_PRODUCT_GROUP_NAME:
                    contentValues.put("product_group_name",reader.nextString());
                    break;

                case JSON_PRODUCT_GROUP_ID:
                    contentValues.put("product_group_id",reader.nextString());
                    break;

                case JSON_VISIT_ID:
                    contentValues.put("visit_id",reader.nextString());
                    break;

                case JSON_CHOICE_TYPE:
                    contentValues.put("choice_type", reader.nextString());
                    // choice_type arrives as a string; it is stored as text and also converted to
                    // an int for the branching in the nested parsers.
                    choice_type = contentValues.getAsInteger("choice_type");
                    break;

                case JSON_ELEMENT_TOTAL_SCORE:
                    contentValues.put("element_total_score",reader.nextString());
                    break;

                case JSON_ELEMENT_PERFECT_SCORE:
                    contentValues.put("element_perfect_score",reader.nextString());
                    break;

                case JSON_FORM_NAME:
                    contentValues.put("form_name",reader.nextString());
                    break;

                case JSON_DESCRIPTION:
                    contentValues.put("description",reader.nextString());
                    break;

                case JSON_FORM_CODE:
                    contentValues.put("form_code",reader.nextString());
                    break;

                case JSON_STANDARD:
                    // choice_type is passed by value, so only what has been read before this key
                    // counts.
                    parseFieldExecutionStandards(reader, choice_type);
                    break;

                case JSON_NUMBER_STANDARD:
                    parseFieldExecutionNumberStandards(reader, choice_type);
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        contentValues.put("is_sync",1);

        // Same rule as for forms: rows without visit_id are skipped.
        if(contentValues.getAsString("visit_id") != null)
            mDatabase.insertWithOnConflict("field_execution_answered_form_elements",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
        contentValues.clear();

    }

    /**
     * Reads the standards array of one element. Each standard fills two value sets in parallel,
     * one for the scored standards table and one for the text standards table, and choice_type
     * picks which one is written.
     */
    private void parseFieldExecutionStandards(JsonReader reader, int choice_type )throws  Exception{
        reader.beginArray();

        while(reader.hasNext()){
            ContentValues contentValues = new ContentValues();
            //Add as text element standard
            ContentValues textContentValues = new ContentValues();
            reader.beginObject();
            while(reader.hasNext()){
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch(name){
                    case JSON_ELEMENT_ID:
                        String element_id = reader.nextString();
                        contentValues.put("element_id", element_id);
                        textContentValues.put("element_id", element_id);
                        break;

                    case JSON_STANDARD_CODE:
                        String element_code = reader.nextString();
                        contentValues.put("standard_code", element_code);
                        textContentValues.put("standard_code", element_code);
                        break;

                    case JSON_STANDARD_ID:
                        String standard_id = reader.nextString();
                        contentValues.put("standard_id", standard_id);
                        textContentValues.put("standard_id", standard_id);
                        break;

                    case JSON_ELEMENT_CODE:
                        String standard = reader.nextString();
                        contentValues.put("element_code", standard);
                        textContentValues.put("element_code", standard);
                        break;

                    case JSON_ID:
                        int id = reader.nextInt();
                        contentValues.put("id", id);
                        textContentValues.put("id", id);
                        break;

                    case JSON_VISIT_ID:
                        String visit_id = reader.nextString();
                        contentValues.put("visit_id", visit_id);
                        textContentValues.put("visit_id", visit_id);
                        break;

                    case JSON_STANDARD_NAME:
                        String name2 = reader.nextString();
                        contentValues.put("standard_name",name2 );
                        textContentValues.put("standard_name", name2);
                        break;

                    // Kept as a string here, while substandards read is_selected as an int.
                    case JSON_IS_SELECTED:
                        contentValues.put("is_selected", reader.nextString());
                        break;

                    case JSON_TOTAL_SCORE:
                        contentValues.put("score", reader.nextString());
                        break;

                    // notes goes only into the text row, so it is not stored when choice_type is
                    // not 4.
                    case JSON_NOTES:
                        textContentValues.put("text", reader.nextString());
                        break;

                    case JSON_SUB_STANDARDS:
                        // Substandards are written as soon as they are read, before this
                        // standard's own row.
                        parseSubStandards(reader);
                        break;


                    case JSON_ELEMENT_NAME:
                        contentValues.put("element_name",reader.nextString());
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            contentValues.put("is_sync",1);
            textContentValues.put("is_sync",1);

            if(contentValues.getAsString("visit_id") != null || textContentValues.getAsString("visit_id") != null ) {
                // Example: an element with choice_type 4 sends its standards, with notes as text,
                // to field_execution_answered_text_element_standards; any other value, including
                // -1, sends them to field_execution_answered_form_element_standards.
                if (choice_type == 4)
                    mDatabase.insertWithOnConflict("field_execution_answered_text_element_standards", null, textContentValues, SQLiteDatabase.CONFLICT_REPLACE);
                else
                    mDatabase.insertWithOnConflict("field_execution_answered_form_element_standards", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }else{
                contentValues.clear();
                contentValues.clear();
            }
        }
        reader.endArray();

    }


    /**
     * Reads one substandard object and writes it to
     * field_execution_answered_form_element_substandards when it has visit_id.
     */
    private void parseSubStandards(JsonReader reader) throws Exception{
        ContentValues contentValues = new ContentValues();
        reader.beginObject();

        while(reader.hasNext()){
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            switch(name){
                case JSON_ELEMENT_ID:
                    contentValues.put("element_id",reader.nextString());
                    break;

                case JSON_ELEMENT_CODE:
                    contentValues.put("element_code", reader.nextString());
                    break;

                case JSON_STANDARD_CODE:
                    contentValues.put("standard_code", reader.nextString());
                    break;

                case JSON_STANDARD_ID:
                    contentValues.put("standard_id", reader.nextString());
                    break;

                case JSON_ID:
                    contentValues.put("id",reader.nextInt());
                    break;

                case JSON_VISIT_ID:
                    contentValues.put("visit_id", reader.nextString());
                    break;

                case JSON_SUBSTANDARD_ID:
                    // substandard_id and is_selected are read as ints, unlike the string ids at
                    // the other levels.
                    contentValues.put("substandard_id", reader.nextInt());
                    break;

                case JSON_NAME:
                    contentValues.put("name", reader.nextString());
                    break;

                case JSON_IS_SELECTED:
                    contentValues.put("is_selected", reader.nextInt());
                    break;

                default:
                    reader.skipValue();
                    break;
            }

        }
        reader.endObject();
        contentValues.put("is_sync",1);

        if(contentValues.getAsString("visit_id") != null)
            mDatabase.insertWithOnConflict("field_execution_answered_form_element_substandards",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);

        contentValues.clear();

    }

    /**
     * Reads the number standards array of one element; the whole array is consumed in every case,
     * but rows are written only for choice_type 6.
     */
    private void parseFieldExecutionNumberStandards(JsonReader reader, int choice_type ) throws Exception {
        reader.beginArray();
        while(reader.hasNext()){
            ContentValues contentValues = new ContentValues();
            reader.beginObject();
            while(reader.hasNext()){
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch(name){
                    case JSON_ELEMENT_ID:
                        contentValues.put("element_id",reader.nextString());
                        break;

                    case JSON_ELEMENT_CODE:
                        contentValues.put("element_code", reader.nextString());
                        break;

                    case JSON_STANDARD_CODE:
                        contentValues.put("standard_code", reader.nextString());
                        break;

                    case JSON_STANDARD_NAME:
                        contentValues.put("standard_name", reader.nextString());
                        break;

                    case JSON_STANDARD_ID:
                        contentValues.put("standard_id", reader.nextString());
                        break;

                    case JSON_ID:
                        contentValues.put("id",reader.nextInt());
                        break;

                    case JSON_VISIT_ID:
                        contentValues.put("visit_id", reader.nextString());
                        break;

                    case JSON_NUMBER:
                        contentValues.put("number", reader.nextString());
                        break;

                    case JSON_VALUE:
                        contentValues.put("value", reader.nextString());
                        break;

                    case JSON_TOTAL_SCORE:
                        contentValues.put("score", reader.nextString());
                        break;

                    case JSON_UNIQUE_FIELD:
                        contentValues.put("unique_field", reader.nextString());
                        break;

                    default:
                        reader.skipValue();
                        break;

                }
            }

            reader.endObject();
            contentValues.put("is_sync", 1);

            // With any other choice_type, each number standard is parsed and then discarded, so
            // the reader still moves past the array.
            if(choice_type == 6 && contentValues.getAsString("visit_id") != null)
                mDatabase.insertWithOnConflict("field_execution_answered_number_element_standards",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);

            contentValues.clear();
        }
        reader.endArray();
    }
}
