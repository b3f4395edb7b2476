/*
 * Downloads answered field-execution forms from a paged server endpoint and stores them in local
 * SQLite tables, along with their elements, standards, substandards and number standards.
 * onDownloadOrUploadComplete reads each page's JSON envelope, records the paging and count fields,
 * and hands the data array to parseData. parseData descends through parseFieldExecutionElements
 * into parseFieldExecutionStandards (which calls parseSubStandards) and
 * parseFieldExecutionNumberStandards, and each level writes its own rows as it reads them. One
 * database transaction is opened on page 1 and held across all pages; it is committed only after
 * the last page parses without an error flag, and rolled back on an error flag, a null stream or
 * an exception. Paging state and the running row counter are instance fields, so one instance
 * carries one complete multi-page download.
 */
package com.renbedor.android.downloads;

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
import java.nio.charset.StandardCharsets;

public class FieldExecutionAnsweredFormsDownload extends SyncDownload {

    /**
     * Keys of the top-level response envelope; only these five plus the data array are read, and
     * any other top-level key is skipped.
     */
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    /**
     * Key of the array of answered-form records, each parsed into one row of
     * field_execution_answered_forms.
     */
    private static final String JSON_DATA = "FieldExecutionV5FormUpload";
    private static final String JSON_ID = "id";
    private static final String JSON_VISIT_ID = "visit_id";
    private static final String JSON_DATE_CREATED = "date_created";
    private static final String JSON_FORM_ID = "form_id";
    private static final String JSON_FORM_CODE = "form_code";
    private static final String JSON_FORM_NAME = "form_name";
    private static final String JSON_PRODUCT_GROUP_ID = "product_group_id";
    private static final String JSON_PRODUCT_GROUP_NAME = "product_group_name";
    private static final String JSON_FORM_UNIQUE_CODE = "form_unique_code";
    private static final String JSON_FORM_TOTAL_SCORE = "form_total_score";
    private static final String JSON_FORM_PERFECT_SCORE = "form_perfect_score";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_BRANCH_NAME = "branch_name";
    /**
     * Key of a single nested element object inside a form record, read as an object rather than an
     * array.
     */
    private static final String JSON_ELEMENTS = "AppFieldExecutionV5FormElementsUpload";
    private static final String JSON_ELEMENT_ID = "element_id";
    private static final String JSON_ELEMENT_CODE = "element_code";
    private static final String JSON_ELEMENT_NAME = "element_name";
    private static final String JSON_CHOICE_TYPE = "choice_type";
    private static final String JSON_ELEMENT_TOTAL_SCORE = "element_total_score";
    private static final String JSON_ELEMENT_PERFECT_SCORE = "element_perfect_score";
    private static final String JSON_DESCRIPTION = "description";
    /**
     * Key of the number-standard array inside an element; its rows are stored only for choice type
     * 6.
     */
    private static final String JSON_NUMBER_STANDARD = "AppFieldExecutionV5NumberStandardUploads";
    private static final String JSON_UNIQUE_FIELD = "unique_field";
    private static final String JSON_NUMBER = "number";
    private static final String JSON_VALUE = "value";
    private static final String JSON_SCORE = "score";
    private static final String JSON_IS_SELECTED = "is_selected";
    private static final String JSON_STANDARD_ID = "standard_id";
    private static final String JSON_STANDARD_CODE = "standard_code";
    private static final String JSON_STANDARD_NAME = "standard_name";
    private static final String JSON_SUBSTANDARD_ID = "substandard_id";
    private static final String JSON_NAME = "name";
    /**
     * Key of the standard array inside an element; its rows go to the text or the regular
     * standards table depending on the element's choice type.
     */
    private static final String JSON_STANDARD = "AppFieldExecutionV5StandardUploads";
    /**
     * Key of a single substandard object nested inside a standard.
     */
    private static final String JSON_SUB_STANDARDS = "AppFieldExecutionV5FormSubstandardUploads";
    /**
     * Notes are stored only in the text-element standards row, under the column name text.
     */
    private static final String JSON_NOTES = "notes";
    private final SQLiteDatabase mDatabase;
    private final Context mContext;
    /**
     * Server date from current_server_date; it becomes the new sync date when the first data row
     * is seen.
     */
    private String mLastSyncDateTime;
    /**
     * Total pages reported by the server; stays 0 when the response omits it, which makes the
     * first page also the last.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so that the first response opens the transaction; it is overwritten by
     * current_page and then incremented past the page just processed.
     */
    private int mCurrentPage = 1;
    /**
     * Total rows across all pages as reported by the server, used only as the denominator of the
     * progress broadcast.
     */
    private int mTotalDataCount = 0;
    /**
     * Rows stored so far over the whole run; it is not reset between pages, so progress keeps
     * counting up from page to page.
     */
    private int mDataCount = 0;
    /**
     * Makes sure the sync date is replaced at most once per instance, on the first data row of the
     * first page that has any.
     */
    private boolean updatedLastSyncDateTime = false;

    public FieldExecutionAnsweredFormsDownload(Context context) {
        mContext = context;
        // The writable database is held for the whole run because one transaction spans several
        // page callbacks.
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // The last sync time is both restored as the current sync date and sent as
        // last_download_date_time, so the server can return records changed since then.
        String lastSync = getLastSyncTime(context);
        setSyncDate(lastSync);
        SharedPreferences pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials are kept encrypted in shared preferences and decrypted before being sent as
        // request parameters; company_id is stored and sent as is.
        setParam("username", AesHelper.decrypt(pref.getString("username", null)));
        setParam("password", AesHelper.decrypt(pref.getString("password", null)));
        setParam("company_id", pref.getString("company_id", null));
        setParam("last_download_date_time", lastSync);
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/DownloadFieldExecutionAnsweredForms/download_old_v2_rev1";
    }

    @Override
    public String getName() {
        return SyncDataType.ANSWERED_FIELD_EXECUTION_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means the request produced no body; an open transaction from earlier pages
        // is ended without being marked successful, which rolls back everything stored so far.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }
        // Only the first page opens the transaction; later pages reuse it, so all pages commit or
        // roll back together.
        if (mCurrentPage == 1) mDatabase.beginTransaction();

        boolean hasErr = false;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error is true, every remaining top-level value is skipped unparsed,
                // including a data array that comes after the flag, so nothing further is stored.
                if (hasErr) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                // Null values are skipped for every key, leaving the fields at their previous
                // values.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                } else {
                    switch (name) {
                        case JSON_HAS_ERROR:
                            hasErr = reader.nextBoolean();
                            break;
                        case JSON_CURRENT_PAGE:
                            // The server's page number replaces the local counter, and the
                            // increment below then moves past it.
                            mCurrentPage = reader.nextInt();
                            break;
                        case JSON_TOTAL_PAGE:
                            mPageCount = reader.nextInt();
                            break;
                        case JSON_TOTAL_DATA_COUNT:
                            mTotalDataCount = reader.nextInt();
                            break;
                        case JSON_CURRENT_SERVER_DATE:
                            mLastSyncDateTime = reader.nextString();
                            break;
                        case JSON_DATA:
                            parseData(reader);
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            if (!hasErr) {
                // Fetch the next page; the transaction stays open until the last page is stored
                if (mCurrentPage++ < mPageCount) {
                    // The result for the whole run is whatever startDownloadOrUpload returns for
                    // the next page, and the transaction is deliberately left open here.
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
            } else {
                // An error flag ends the transaction without marking it successful, which discards
                // the rows stored from this page and from all earlier pages.
                mDatabase.endTransaction();
            }
        } catch (Exception ex) {
            // Any parse or database failure rolls back the shared transaction, records the
            // exception message for the caller and reports failure.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(ex.getMessage());
            ex.printStackTrace();
            return false;
        }

        return !hasErr;
    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // The sync date is taken from whatever current_server_date was read before the first
            // data row, so it is updated only once real data arrives; an empty data array leaves
            // it unchanged.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            ContentValues cv = new ContentValues();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                } else {
                    switch (name) {
                        case JSON_ID:
                            // The form id is read as a number, while the nested element id is read
                            // as a string.
                            cv.put("id", reader.nextInt());
                            break;
                        case JSON_VISIT_ID:
                            cv.put("visit_id", reader.nextString());
                            break;
                        case JSON_DATE_CREATED:
                            // The JSON field date_created is stored in the datetime column.
                            cv.put("datetime", reader.nextString());
                            break;
                        case JSON_FORM_ID:
                            cv.put("form_id", reader.nextString());
                            break;
                        case JSON_FORM_CODE:
                            cv.put("form_code", reader.nextString());
                            break;
                        case JSON_FORM_NAME:
                            cv.put("form_name", reader.nextString());
                            break;
                        case JSON_PRODUCT_GROUP_ID:
                            cv.put("product_group_id", reader.nextString());
                            break;
                        case JSON_PRODUCT_GROUP_NAME:
                            cv.put("product_group_name", reader.nextString());
                            break;
                        case JSON_FORM_UNIQUE_CODE:
                            cv.put("form_unique_code", reader.nextString());
                            break;
                        case JSON_FORM_TOTAL_SCORE:
                            cv.put("form_total_score", reader.nextString());
                            break;
                        case JSON_FORM_PERFECT_SCORE:
                            cv.put("form_perfect_score", reader.nextString());
                            break;
                        case JSON_BRANCH_CODE:
                            cv.put("branch_code", reader.nextString());
                            break;
                        case JSON_BRANCH_NAME:
                            cv.put("branch_name", reader.nextString());
                            break;
                        case JSON_ELEMENTS:
                            // The element object is written to its own table as soon as it is
                            // read, before the form row it belongs to is inserted.
                            parseFieldExecutionElements(reader);
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();
            // Every downloaded row is marked with is_sync = 1, here and in each nested table.
            cv.put("is_sync", 1);
            // CONFLICT_REPLACE deletes any existing row that conflicts on a unique constraint and
            // inserts this one, so downloading the same records again overwrites them instead of
            // failing.
            mDatabase.insertWithOnConflict("field_execution_answered_forms",
                    null, cv, SQLiteDatabase.CONFLICT_REPLACE);

            // Example: with total_data_count 250, the third row stored overall broadcasts 3 of
            // 250, whichever page it arrived on.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Answered Field Executions");
        }
        reader.endArray();
    }

    private void parseFieldExecutionElements(JsonReader reader) throws Exception {
        ContentValues cv = new ContentValues();
        // The value -1 stands for "not yet seen"; the nested arrays receive whatever value has
        // been read before them, so choice_type must come before the standard arrays in the JSON
        // for type-specific routing to apply.
        int choiceType = -1;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            } else {
                switch (name) {
                    case JSON_ID:
                        cv.put("id", reader.nextString());
                        break;
                    case JSON_VISIT_ID:
                        cv.put("visit_id", reader.nextString());
                        break;
                    case JSON_FORM_ID:
                        cv.put("form_id", reader.nextString());
                        break;
                    case JSON_FORM_CODE:
                        cv.put("form_code", reader.nextString());
                        break;
                    case JSON_FORM_NAME:
                        cv.put("form_name", reader.nextString());
                        break;
                    case JSON_PRODUCT_GROUP_ID:
                        cv.put("product_group_id", reader.nextString());
                        break;
                    case JSON_PRODUCT_GROUP_NAME:
                        cv.put("product_group_name", reader.nextString());
                        break;
                    case JSON_ELEMENT_ID:
                        cv.put("element_id", reader.nextString());
                        break;
                    case JSON_ELEMENT_CODE:
                        cv.put("element_code", reader.nextString());
                        break;
                    case JSON_ELEMENT_NAME:
                        cv.put("element_name", reader.nextString());
                        break;
                    case JSON_CHOICE_TYPE:
                        cv.put("choice_type", reader.nextString());
                        // The string is parsed back into an int through ContentValues; a
                        // non-numeric value yields null, which throws when unboxed and is caught
                        // by the outer handler, rolling back the download.
                        choiceType = cv.getAsInteger("choice_type");
                        break;
                    case JSON_ELEMENT_TOTAL_SCORE:
                        cv.put("element_total_score", reader.nextString());
                        break;
                    case JSON_ELEMENT_PERFECT_SCORE:
                        cv.put("element_perfect_score", reader.nextString());
                        break;
                    case JSON_DESCRIPTION:
                        cv.put("description", reader.nextString());
                        break;
                    case JSON_NUMBER_STANDARD:
                        parseFieldExecutionNumberStandards(reader, choiceType);
                        break;
                    case JSON_STANDARD:
                        parseFieldExecutionStandards(reader, choiceType);
                        break;
                    default:
                        reader.skipValue();
                }
            }
        }
        reader.endObject();

        cv.put("is_sync", 1);
        // Elements without a visit_id are parsed, so that their nested arrays are consumed and
        // stored, but are not inserted themselves.
        if (cv.getAsString("visit_id") != null) {
            mDatabase.insertWithOnConflict("field_execution_answered_form_elements",
                    null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        cv.clear();
    }

    private void parseFieldExecutionStandards(JsonReader reader, int choiceType) throws Exception {
        ContentValues cv;
        ContentValues cvTest;

        reader.beginArray();
        while (reader.hasNext()) {
            cv = new ContentValues();
            // Two rows are built from one standard object: cv for the regular standards table and
            // cvTest for the text-element table, which omits name, score and selection but carries
            // the notes.
            cvTest = new ContentValues();

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                } else {
                    switch (name) {
                        case JSON_ID:
                            int id = reader.nextInt();
                            cv.put("id", id);
                            cvTest.put("id", id);
                            break;
                        case JSON_VISIT_ID:
                            String visitId = reader.nextString();
                            cv.put("visit_id", visitId);
                            cvTest.put("visit_id", visitId);
                            break;
                        case JSON_ELEMENT_ID:
                            String elementId = reader.nextString();
                            cv.put("element_id", elementId);
                            cvTest.put("element_id", elementId);
                            break;
                        case JSON_ELEMENT_CODE:
                            String elementCode = reader.nextString();
                            cv.put("element_code", elementCode);
                            cvTest.put("element_code", elementCode);
                            break;
                        case JSON_ELEMENT_NAME:
                            cv.put("element_name", reader.nextString());
                            break;
                        case JSON_STANDARD_ID:
                            String standardId = reader.nextString();
                            cv.put("standard_id", standardId);
                            cvTest.put("standard_id", standardId);
                            break;
                        case JSON_STANDARD_CODE:
                            String standardCode = reader.nextString();
                            cv.put("standard_code", standardCode);
                            cvTest.put("standard_code", standardCode);
                            break;
                        case JSON_STANDARD_NAME:
                            String standardName = reader.nextString();
                            cv.put("standard_name", standardName);
                            cvTest.put("standard_name", standardName);
                            break;
                        case JSON_SCORE:
                            cv.put("score", reader.nextString());
                            break;
                        case JSON_IS_SELECTED:
                            cv.put("is_selected", reader.nextString());
                            break;
                        case JSON_SUB_STANDARDS:
                            // The substandard is inserted on its own, whatever the standard's
                            // choice type and whether or not the standard row itself is kept.
                            parseSubStandards(reader);
                            break;
                        case JSON_NOTES:
                            cvTest.put("text", reader.nextString());
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();

            cv.put("is_sync", 1);
            cvTest.put("is_sync", 1);

            // visit_id is copied into both maps together, so checking cv alone decides whether
            // either row is stored.
            if (cv.getAsString("visit_id") == null) {
                cv.clear();
                cv.clear();
                continue;
            }

            // Choice type 4 is a text element; its standards go to the text table
            if (choiceType == 4) {
                mDatabase.insertWithOnConflict("field_execution_answered_text_element_standards",
                        null, cvTest, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                mDatabase.insertWithOnConflict("field_execution_answered_form_element_standards",
                        null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        reader.endArray();
    }

    private void parseSubStandards(JsonReader reader) throws Exception {
        ContentValues cv = new ContentValues();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            } else {
                switch (name) {
                    case JSON_ID:
                        // Substandard id and is_selected are read as integers here, while the
                        // standard's is_selected is read as a string.
                        cv.put("id", reader.nextInt());
                        break;
                    case JSON_VISIT_ID:
                        cv.put("visit_id", reader.nextString());
                        break;
                    case JSON_ELEMENT_ID:
                        cv.put("element_id", reader.nextString());
                        break;
                    case JSON_ELEMENT_CODE:
                        cv.put("element_code", reader.nextString());
                        break;
                    case JSON_STANDARD_ID:
                        cv.put("standard_id", reader.nextString());
                        break;
                    case JSON_STANDARD_CODE:
                        cv.put("standard_code", reader.nextString());
                        break;
                    case JSON_SUBSTANDARD_ID:
                        cv.put("substandard_id", reader.nextInt());
                        break;
                    case JSON_NAME:
                        cv.put("name", reader.nextString());
                        break;
                    case JSON_IS_SELECTED:
                        cv.put("is_selected", reader.nextInt());
                        break;
                    default:
                        reader.skipValue();
                }
            }
        }
        reader.endObject();

        cv.put("is_sync", 1);
        // As with elements, a substandard without a visit_id is consumed but not stored.
        if (cv.getAsString("visit_id") != null) {
            mDatabase.insertWithOnConflict("field_execution_answered_form_element_substandards",
                    null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        cv.clear();
    }

    private void parseFieldExecutionNumberStandards(JsonReader reader, int choiceType) throws Exception {
        ContentValues cv;

        reader.beginArray();
        while (reader.hasNext()) {
            cv = new ContentValues();

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                } else {
                    switch (name) {
                        case JSON_ID:
                            // Every field is read even when the row will be discarded, so that the
                            // reader moves past the whole object.
                            int id = reader.nextInt();
                            cv.put("id", id);
                            break;
                        case JSON_VISIT_ID:
                            String visitId = reader.nextString();
                            cv.put("visit_id", visitId);
                            break;
                        case JSON_ELEMENT_ID:
                            String elementId = reader.nextString();
                            cv.put("element_id", elementId);
                            break;
                        case JSON_ELEMENT_CODE:
                            String elementCode = reader.nextString();
                            cv.put("element_code", elementCode);
                            break;
                        case JSON_STANDARD_ID:
                            String standardId = reader.nextString();
                            cv.put("standard_id", standardId);
                            break;
                        case JSON_STANDARD_CODE:
                            String standardCode = reader.nextString();
                            cv.put("standard_code", standardCode);
                            break;
                        case JSON_STANDARD_NAME:
                            String standardName = reader.nextString();
                            cv.put("standard_name", standardName);
                            break;
                        case JSON_NUMBER:
                            String number = reader.nextString();
                            cv.put("number", number);
                            break;
                        case JSON_SCORE:
                            cv.put("score", reader.nextString());
                            break;
                        case JSON_UNIQUE_FIELD:
                            cv.put("unique_field", reader.nextString());
                            break;
                        case JSON_VALUE:
                            cv.put("value", reader.nextString());
                            break;
                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();

            cv.put("is_sync", 1);
            // Only number elements (choice type 6) keep their number standards
            if (choiceType == 6 && cv.getAsString("visit_id") != null) {
                mDatabase.insertWithOnConflict("field_execution_answered_number_element_standards",
                        null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            cv.clear();
        }
        // Closing the array returns the reader to the element object, where parsing continues with
        // the element's remaining keys.
        reader.endArray();
    }
}
