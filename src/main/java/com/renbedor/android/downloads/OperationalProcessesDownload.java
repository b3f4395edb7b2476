/*
 * Downloads operational processes and their steps page by page and mirrors them into the local
 * operational_processes and operational_process_steps tables. onDownloadOrUploadComplete handles
 * each page response. On the first page it opens one transaction and empties both tables, then it
 * reads the paging fields of the JSON envelope and hands the process array to parseData. It keeps
 * requesting pages until total_page is reached and commits only after the last one. parseData
 * writes one row per process and passes each nested steps array to
 * parseOperationalProcessStepsData. The transaction, the page counters and the progress counter
 * are fields carried from page to page.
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
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class OperationalProcessesDownload extends SyncDownload {

    /**
     * Top-level key whose value is the array of process objects; each process object carries its
     * steps under the nested array key below.
     */
    private static final String JSON_OPERATIONAL_PROCESSES = "OperationalProcesses";
    private static final String JSON_OBJECT_ARRAY_STEPS = "app_operational_process_steps";

    /**
     * FIELD1 keys are read from process objects and FIELD2 keys from step objects; both sets
     * include id, name and description, and which set applies depends only on which parser is
     * reading.
     */
    private static final String JSON_FIELD1_ID = "id";
    private static final String JSON_FIELD1_NAME = "name";
    private static final String JSON_FIELD1_DESCRIPTION = "description";
    private static final String JSON_FIELD1_TYPE = "type";
    private static final String JSON_FIELD2_SECTION_LINK = "section_link";
    private static final String JSON_FIELD2_MULTIPLE_SECTION_LINK = "multiple_section_link";
    private static final String JSON_FIELD2_STEP_NUMBER = "step_number";
    private static final String JSON_FIELD2_NAME = "name";
    private static final String JSON_FIELD2_DESCRIPTION = "description";
    private static final String JSON_FIELD2_ID = "id";
    private static final String JSON_FIELD2_OPERATIONAL_PROCESS_ID = "operational_process_id";
    private static final String JSON_FIELD2_CREATED = "created";
    private static final String JSON_FIELD2_MODIFIED = "modified";
    private static final String JSON_FIELD2_COMPANY_ID = "company_id";
    private static final String JSON_FIELD2_MAX_SCORE = "max_score";


    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT = "data_count";
    private static final String JSON_DATA_RETRIEVE_COUNT = "data_retrieve_count";

    private static final String MESSAGE = "Downloading operational processes...";

    private Context mContext;

    /**
     * Paging state kept across responses: mCurrentPage starts at 1 so the first response opens the
     * transaction, then it is overwritten by the server's current_page and advanced after each
     * page.
     */
    private int mTotalPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Counts processes written across all pages; it drives the progress broadcast against
     * mTotalDataCount.
     */
    private int mDataCount = 0;

    private SQLiteDatabase mDatabase;

    /**
     * Credentials come from the "renbedor" preferences. Username and password are stored encrypted
     * and decrypted here; company_id is sent as stored.
     */
    public OperationalProcessesDownload(Context context){
        mContext = context;
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        mDatabase = renbedorDatabase.getWritableDatabase();

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
    }

    /**
     * Called with each page's response stream. Returns false on a missing stream, a has_error flag
     * or any exception, each time ending an open transaction without marking it successful;
     * returns true once the final page has been committed.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream result) {
        // A null stream means the request produced no response; ending the transaction without
        // setTransactionSuccessful discards everything written on earlier pages, including the
        // table clear.
        if (result == null){
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // Only the first page starts the transaction and clears both tables, so the full set is
        // replaced as one unit; later pages write into the same open transaction.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
            // clear tables
            mDatabase.delete("operational_processes", null, null);
            mDatabase.delete("operational_process_steps", null, null);
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(result, "UTF-8"));
            boolean hasError = false;

            reader.beginObject();

            // Once has_error reads true, the remaining keys are skipped unparsed so the object can
            // still be closed; rows already written from this page are rolled back below.
            while (reader.hasNext()){
                if (hasError) {
                    reader.skipValue();
                    continue;
                }

                String name = reader.nextName();

                // JSON null values are skipped so typed reads such as nextInt and nextBoolean
                // never meet a null token.
                if (reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name){
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mTotalPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    // Only the first server date seen is kept as the sync date; later pages skip
                    // theirs.
                    case JSON_CURRENT_SERVER_DATE:
                        if (getSyncDate() == null) setSyncDate(reader.nextString());
                        else reader.skipValue();
                        break;
                    case JSON_OPERATIONAL_PROCESSES: // this is an array
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            reader.close();
            result.close();

            if (hasError) {
                if (mDatabase.inTransaction()) mDatabase.endTransaction();
                return false;
            }

            // The postfix increment compares the page just read before advancing. With
            // current_page 2 and total_page 3, 2 < 3 and page 3 is requested; on page 3, 3 < 3
            // fails and the transaction commits. If total_page is absent it stays 0 and the first
            // page is also the last.
            if (mCurrentPage++ < mTotalPageCount){
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }

            // Reached only after the last page, so the clear from page 1 and the rows from every
            // page become visible together.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        }catch (Exception ex){
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            setMessage(ex.getMessage());
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Reads the process array. Each object's scalar fields are collected into ContentValues, while
     * its steps array is written at once, so the steps are stored before the process row itself.
     */
    private void parseData(JsonReader reader) throws Exception{

        reader.beginArray();

        while (reader.hasNext()){
            String name;
            ContentValues values = new ContentValues();

            reader.beginObject();

            while (reader.hasNext()) {
                name = reader.nextName();

                boolean isNull = (reader.peek() == JsonToken.NULL);

                // Null fields are skipped, so a null or absent field leaves that column out of the
                // insert or update rather than writing null.
                if (isNull) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_FIELD1_ID:
                        values.put("online_id", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD1_NAME:
                        values.put("name", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD1_DESCRIPTION:
                        values.put("description", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD1_TYPE:
                        values.put("type", isNull ? null : reader.nextString());
                        break;
                    case JSON_OBJECT_ARRAY_STEPS:
                        parseOperationalProcessStepsData(reader);
                        break;
                    default:
                        reader.skipValue();
                }

            }

            reader.endObject();

            // Ids are read with nextString, which also accepts JSON numbers, so a numeric id 17 is
            // stored and matched as "17".
            String onlineId = values.getAsString("online_id");

            // The tables were emptied on page 1, so an existing row can only come from an earlier
            // object in this same download; that row is updated in place instead of duplicated. A
            // process without an id is always inserted.
            if (isOperationalProcessExists(onlineId)){
                mDatabase.update("operational_processes",values,"online_id=?",new String[]{onlineId});
            }else {
                mDatabase.insert("operational_processes", null, values);
            }

            // The postfix increment reports the count before this process, so the first broadcast
            // sends 0 of mTotalDataCount.
            sendProgressUpdateBroadcast(mContext, mDataCount++, mTotalDataCount, MESSAGE);
        }

        reader.endArray();
    }


    /**
     * Reads one process's steps array and upserts each step by its online_id; the step's
     * operational_process_id is taken from the step object itself, not from the enclosing process.
     */
    private void parseOperationalProcessStepsData(JsonReader reader) throws Exception{

        reader.beginArray();
        while (reader.hasNext()){
            String name;

            ContentValues values = new ContentValues();
            reader.beginObject();


            while (reader.hasNext()) {
                name = reader.nextName();

                boolean isNull = (reader.peek() == JsonToken.NULL);

                if (isNull) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_FIELD2_ID:
                        values.put("online_id", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD2_OPERATIONAL_PROCESS_ID:
                        values.put("operational_process_id", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD2_NAME:
                        values.put("name", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD2_DESCRIPTION:
                        values.put("description", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD2_SECTION_LINK:
                        values.put("section_link", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD2_MULTIPLE_SECTION_LINK:
                        values.put("multiple_section_link", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD2_STEP_NUMBER:
                        values.put("step_number", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD2_CREATED:
                        values.put("date_created", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD2_MODIFIED:
                        values.put("modified", isNull ? null : reader.nextString());
                        break;
                    case JSON_FIELD2_COMPANY_ID:
                        values.put("company_id", isNull ? null : reader.nextString());
                        break;
                    // max_score is read as a double; every other step field, step_number included,
                    // is stored as a string.
                    case JSON_FIELD2_MAX_SCORE:
                        values.put("max_score",isNull ? 0.0d: reader.nextDouble());
                        break;
                    default:
                        reader.skipValue();
                }

            }

            reader.endObject();

            String onlineId = values.getAsString("online_id");

            // Same upsert rule as for processes: update the row with this online_id if one exists,
            // otherwise insert; a step without an id is inserted.
            if (isOperationalProcessStepExists(onlineId)){
                mDatabase.update("operational_process_steps",values,"online_id=?",new String[]{onlineId});
            }else {
                mDatabase.insert("operational_process_steps", null, values);
            }
        }

        reader.endArray();

    }






    /**
     * Base endpoint; each later page request appends ?page=N to it.
     */
    @Override
    public String getUrl() {
        return "https://api.salesportal.example/api/DownloadOperationalProcess/download_op_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.OPERATIONAL_PROCESSES.toString();
    }

    /**
     * Reports whether a process row with this online_id is already stored by checking whether the
     * parameterised query returns any row.
     */
    private boolean isOperationalProcessExists(String onlineId){
        // a record without an id never matches a stored one
        if (onlineId == null) return false;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM operational_processes WHERE online_id=?", new String[]{onlineId});
        boolean result = (cursor.getCount() > 0);
        cursor.close();
        return result;
    }

    /**
     * Same check as for processes, against the steps table.
     */
    private boolean isOperationalProcessStepExists(String onlineId){
        // a record without an id never matches a stored one
        if (onlineId == null) return false;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM operational_process_steps WHERE online_id=?", new String[]{onlineId});
        boolean result = (cursor.getCount() > 0);
        cursor.close();
        return result;
    }



}
