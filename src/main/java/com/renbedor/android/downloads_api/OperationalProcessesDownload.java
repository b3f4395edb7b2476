/*
 * Downloads operational processes page by page and rebuilds the local process, step and account
 * classification group assignment tables inside one database transaction. The first page starts
 * the transaction and empties all three tables. Each page's JSON is streamed through
 * onDownloadOrUploadComplete, which passes the process array to parseData, and parseData passes
 * each process's nested arrays to parseACGAssignment and parseOperationalProcessStepsData. Paging
 * state lives in mCurrentPage and mTotalPageCount, which each reply overwrites before the next
 * page is requested. The transaction is committed only after the last page parses without
 * has_error; a null stream, the error flag or an exception ends it unsuccessfully, so the wipe and
 * all written pages are rolled back.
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
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class OperationalProcessesDownload extends SyncDownload {

    /**
     * Text sent with every progress broadcast posted from parseData.
     */
    private static final String MESSAGE = "Downloading operational processes...";

    private static final String JSON_OPERATIONAL_PROCESSES = "OperationalProcesses";
    private static final String JSON_FIELD1_ID = "id";
    private static final String JSON_FIELD1_NAME = "name";
    private static final String JSON_FIELD1_DESCRIPTION = "description";
    private static final String JSON_FIELD1_TYPE = "type";
    /**
     * Key of the steps array nested inside each process object; each entry becomes a row of
     * operational_process_steps.
     */
    private static final String JSON_OBJECT_ARRAY_STEPS = "app_operational_process_steps";

    /**
     * Key of the array nested in each process object whose entries become rows of the assigned
     * account classification groups table.
     */
    private static final String JSON_ACCOUNT_CLASSIFICATION_GROUP = "account_classification_group";

    /**
     * Key of an object nested in each process; only its is_locked and position values are kept, as
     * columns of the process row.
     */
    private static final String JSON_APP_TABLETS = "AppTablets";

    private static final String JSON_FIELD2_ID = "id";
    private static final String JSON_FIELD2_OPERATIONAL_PROCESS_ID = "operational_process_id";
    private static final String JSON_FIELD2_COMPANY_ID = "company_id";
    private static final String JSON_FIELD2_STEP_NUMBER = "op_step_number";
    private static final String JSON_FIELD2_NAME = "op_step_name";
    private static final String JSON_FIELD2_DESCRIPTION = "op_step_description";
    /**
     * Used both as the JSON key and as the step table's column name, as are the two section link
     * keys below.
     */
    private static final String JSON_FIELD2_MAX_SCORE = "max_score";
    private static final String JSON_FIELD2_CREATED = "created";
    private static final String JSON_FIELD2_MODIFIED = "modified";
    private static final String JSON_FIELD2_SECTION_LINK = "section_link";
    private static final String JSON_FIELD2_MULTIPLE_SECTION_LINK = "multiple_section_link";

    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_HAS_ERROR = "has_error";
    /**
     * The server's row count for the whole download, used as the total in progress broadcasts.
     */
    private static final String JSON_TOTAL_DATA_COUNT = "data_count";
    /**
     * Applied only while no sync date is set, so the first reply that carries it fixes the sync
     * date for the run.
     */
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";

    /**
     * Stays 0 until a reply sends total_page; with 0, the paging check after the first page
     * commits at once.
     */
    private int mTotalPageCount = 0;
    /**
     * Starts at 1 so the first reply opens the transaction and clears the tables; each reply's
     * current_page overwrites it, and it is then incremented to the next page to request.
     */
    private int mCurrentPage = 1;
    private final Context mContext;
    /**
     * One writable handle is kept for the whole paged run because a single transaction spans every
     * page.
     */
    private final SQLiteDatabase mDatabase;
    private int mTotalDataCount = 0;
    /**
     * Processes parsed so far across all pages, reported against mTotalDataCount.
     */
    private int mDataCount = 0;

    /**
     * username and password are stored encrypted in the "renbedor" preferences and are decrypted
     * before being sent, while company_id is stored and sent as plain text.
     */
    public OperationalProcessesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
    }

    /**
     * Runs on each page's response stream; returns the next page's result while pages remain, true
     * after committing the last page, and false on a null stream, has_error or any exception.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            // A failed request in mid-run ends the open transaction without marking it successful,
            // discarding earlier pages and the table wipe.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            return false;
        }

        // Only the first page opens the transaction and clears the tables, so later pages add to
        // the same transaction instead of wiping what earlier pages wrote.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
            mDatabase.delete("operational_processes", null, null);
            mDatabase.delete("operational_process_steps", null, null);
            mDatabase.delete("operational_process_assigned_account_classification_groups", null, null);
        }
        boolean hasError = false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            jsonReader.beginObject();
            String name;
            while (jsonReader.hasNext()) {
                // Once has_error is true the remaining entries are skipped unparsed; anything read
                // before it, including a processes array, has already been written into the
                // transaction that the error branch ends unsuccessfully.
                if (hasError) {
                    jsonReader.skipValue();
                    continue;
                }
                name = jsonReader.nextName();
                // Consuming a null here keeps the typed next calls in the switch from meeting a
                // null token.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_OPERATIONAL_PROCESSES:
                        parseData(jsonReader);
                        break;

                    case JSON_CURRENT_SERVER_DATE:
                        if (getSyncDate() == null) {
                            setSyncDate(jsonReader.nextString());
                        } else jsonReader.skipValue();
                        break;
                    case JSON_CURRENT_PAGE:
                        // The server's page number replaces the local counter, and the paging
                        // check after the loop increments it.
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mTotalPageCount = jsonReader.nextInt();
                        break;
                    case JSON_HAS_ERROR:
                        hasError = jsonReader.nextBoolean();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;

                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            jsonReader.close();
            inputStream.close();

            if (!hasError) {
                // Post-increment compares the page just parsed before advancing: with current_page
                // 1 and total_page 3, 1 < 3 requests ?page=2, then 2 < 3 requests ?page=3, and at
                // 3 < 3 the transaction is committed.
                if (mCurrentPage++ < mTotalPageCount) {
                    String url = getUrl() + "?page=" + mCurrentPage;
                    // The next page's outcome becomes this call's result, and the transaction
                    // stays open for it.
                    return startDownloadOrUpload(url);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            } else {
                if (mDatabase.inTransaction()) mDatabase.endTransaction();
                return false;
            }

        } catch (Exception e) {
            // Parsing or database errors roll back every page of the run and expose the exception
            // text through setMessage.
            if (mDatabase.inTransaction()) mDatabase.endTransaction();
            this.setMessage(e.getMessage());
            return false;
        }
    }

    /**
     * Reads the processes array, collecting each object's columns in a ContentValues; nested
     * assignments and steps are written as they are met, so they reach the database before their
     * parent row, which is then updated by online_id or inserted, followed by a progress
     * broadcast.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        String name;
        String id;
        while (jsonReader.hasNext()) {
            ContentValues values = new ContentValues();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_FIELD1_ID:
                        // The server id is stored as online_id and later used as the match key for
                        // the update.
                        values.put("online_id", jsonReader.nextString());
                        break;

                    case JSON_APP_TABLETS:
                        // Flattens the nested object into the process row: is_locked and position
                        // become its columns and every other key is skipped.
                        jsonReader.beginObject();

                        while (jsonReader.hasNext()) {
                            name = jsonReader.nextName();

                            if (jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                                continue;
                            }

                            switch (name) {
                                case "is_locked":
                                    values.put("is_locked", jsonReader.nextString());
                                    break;
                                case "position":
                                    values.put("position", jsonReader.nextString());
                                    break;
                                default:
                                    jsonReader.skipValue();
                                    break;
                            }
                        }

                        jsonReader.endObject();
                        break;

                    case JSON_FIELD1_NAME:
                        values.put("name", jsonReader.nextString());
                        break;
                    case JSON_FIELD1_DESCRIPTION:
                        values.put("description", jsonReader.nextString());
                        break;
                    case JSON_FIELD1_TYPE:
                        values.put("type", jsonReader.nextString());
                        break;


                    case JSON_ACCOUNT_CLASSIFICATION_GROUP:
                        parseACGAssignment(jsonReader);
                        break;

                    case JSON_OBJECT_ARRAY_STEPS:
                        parseOperationalProcessStepsData(jsonReader);
                        break;

                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            id = values.getAsString("online_id");
            // The tables were emptied on page one, so an update happens only when the same id
            // appears again in this run; an object without id has a null online_id, the lookup
            // returns false, and the row is inserted.
            if (isOperationalProcessExists(id)) {
                mDatabase.update("operational_processes", values, "online_id=?", new String[]{id});
            } else {
                mDatabase.insert("operational_processes", null, values);
            }
            // Post-increment sends the count before this process, so the first broadcast reports 0
            // of mTotalDataCount.
            sendProgressUpdateBroadcast(mContext, mDataCount++, mTotalDataCount, MESSAGE);
        }

        jsonReader.endArray();
    }

    /**
     * Inserts one assignment row per array entry without the existence check used for processes
     * and steps; id and operational_process_id are read as ints, and a value that cannot be read
     * as an int throws and rolls back the run.
     */
    private void parseACGAssignment(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();
        String name;

        while (jsonReader.hasNext()) {
            ContentValues values = new ContentValues();

            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case "id":
                        values.put("id", jsonReader.nextInt());
                        break;

                    case "operational_process_id":
                        values.put("operational_process_id", jsonReader.nextInt());
                        break;

                    case "account_classification_group_code":
                        values.put("account_classification_group_code", jsonReader.nextString());
                        break;

                    case "account_classification_group_name":
                        values.put("account_classification_group_name", jsonReader.nextString());
                        break;

                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            mDatabase.insert("operational_process_assigned_account_classification_groups", null, values);
        }
        jsonReader.endArray();
    }

    /**
     * Upserts each step by online_id in the same way parseData treats processes; step ids are
     * stored as strings and max_score as a double.
     */
    private void parseOperationalProcessStepsData(JsonReader jsonReader) throws Exception {
        String name;
        String id;
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            ContentValues values = new ContentValues();

            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_FIELD2_ID:
                        values.put("online_id", jsonReader.nextString());
                        break;

                    case JSON_FIELD2_OPERATIONAL_PROCESS_ID:
                        values.put("operational_process_id", jsonReader.nextString());
                        break;

                    case JSON_FIELD2_COMPANY_ID:
                        values.put("company_id", jsonReader.nextString());
                        break;

                    case JSON_FIELD2_STEP_NUMBER:
                        values.put("step_number", jsonReader.nextString());
                        break;

                    case JSON_FIELD2_NAME:
                        values.put("name", jsonReader.nextString());
                        break;

                    case JSON_FIELD2_DESCRIPTION:
                        values.put("description", jsonReader.nextString());
                        break;

                    case JSON_FIELD2_MAX_SCORE:
                        values.put(JSON_FIELD2_MAX_SCORE, jsonReader.nextDouble());
                        break;

                    case JSON_FIELD2_CREATED:
                        values.put("date_created", jsonReader.nextString());
                        break;

                    case JSON_FIELD2_MODIFIED:
                        values.put("modified", jsonReader.nextString());
                        break;
                    case JSON_FIELD2_SECTION_LINK:
                        values.put(JSON_FIELD2_SECTION_LINK, jsonReader.nextString());
                        break;
                    case JSON_FIELD2_MULTIPLE_SECTION_LINK:
                        values.put(JSON_FIELD2_MULTIPLE_SECTION_LINK, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }

            jsonReader.endObject();

            //id is just a temporary variable; we use it just to see if the row exist
            id = values.getAsString("online_id");

            // A step object with no id gets a null online_id, the lookup returns false, and the
            // step is inserted.
            if (isOperationalProcessStepExists(id)) {
                mDatabase.update("operational_process_steps", values, "online_id=?", new String[]{id});
            } else {
                mDatabase.insert("operational_process_steps", null, values);
            }
        }
        jsonReader.endArray();
    }

    @Override
    public String getUrl() {
        // Base address; later pages are requested with ?page=N appended.
        return "https://api.sample-vendor.example/api/DownloadOperationalProcess/download_op/";
    }

    @Override
    public String getName() {
        return SyncDataType.OPERATIONAL_PROCESSES.toString();
    }

    /**
     * True when at least one process row has this online_id; a null id returns false without
     * querying.
     */
    private boolean isOperationalProcessExists(String id) {
        boolean exists;
        if (id == null) return false;
        Cursor cur = mDatabase.rawQuery("SELECT * FROM operational_processes WHERE online_id=?", new String[]{id});
        exists = cur.getCount() > 0;
        cur.close();
        return exists;
    }

    /**
     * Same check against the steps table, again answering false for a null id.
     */
    private boolean isOperationalProcessStepExists(String id) {
        boolean exists = false;
        if (id == null) return exists;

        Cursor cur = mDatabase.rawQuery("SELECT * FROM operational_process_steps WHERE online_id=?", new String[]{id});
        exists = cur.getCount() > 0;
        cur.close();
        return exists;
    }
}
