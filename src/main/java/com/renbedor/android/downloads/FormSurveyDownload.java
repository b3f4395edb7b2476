/*
 * Replaces the locally stored survey forms and their elements with the single response the server
 * returns. The constructor loads the sign-in, user and last-sync parameters and compiles the
 * statements built by getInsertForm and getInsertFormElement. onDownloadOrUploadComplete then
 * empties both tables inside one transaction and streams the JSON, passing the form array to
 * parseData, which passes each form's element array to parseDataOfFormElements. mFormElementIds
 * carries the ids of elements inserted for the current form from the element parser back to
 * parseData. A has_error flag or any exception rolls the transaction back, so the previous table
 * contents remain.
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
import java.util.ArrayList;
import java.util.List;

/**
 * Sync download of survey forms and their elements.
 */

public class FormSurveyDownload extends SyncDownload {

    private SQLiteDatabase mDatabase;
    private Context mContext;
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;
    private SQLiteStatement mInsertForm;
    private SQLiteStatement mInsertFormElement;
    /**
     * Ids of elements inserted for the form being parsed. The list is cleared at the start of each
     * form and read if that form turns out to be deleted.
     */
    private final List<String> mFormElementIds = new ArrayList<>();


    public FormSurveyDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String lastSyncTime = getLastSyncTime(context);
        setSyncDate(lastSyncTime);
        // Starting from the stored time means setSyncDate keeps that value when the response
        // carries no current_server_date.
        mLastSyncDateTime = lastSyncTime;

        // The stored username and password are decrypted before being sent. user_id is sent as
        // text and is "0" when it was never stored.
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username",
                AesHelper.decrypt(preferences.getString("username", "")));
        setParam("password",
                AesHelper.decrypt(preferences.getString("password", "")));
        setParam("company_id",
                preferences.getString("company_id",""));
        setParam("user_id", String.valueOf(preferences.getInt("user_id", 0)));
        setParam("last_download_date_time",
                lastSyncTime);
        // The statements are compiled once and reused for every row of the response.
        mInsertForm = mDatabase.compileStatement(getInsertForm());
        mInsertFormElement = mDatabase.compileStatement(getInsertFormElement());
    }

    //JSON Attributes
    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_MESSAGE = "message";
    private final String JSON_FORM_AND_SURVEY = "FormAndSurvey";
    private final String JSON_SERVER_DATE = "current_server_date";
    private final String JSON_DELETED_STATUS = "deleted_status";


    private final String JSON_ONLINE_ID = "id";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_FORM_ID = "form_id";
    private final String JSON_FORM_TITLE = "title";
    private final String JSON_FORM_TYPE = "type";
    private final String JSON_SIGNATURE = "signature";
    private final String JSON_VALIDITY_START = "validity_start";
    private final String JSON_VALIDITY_END = "validity_end";



    /**
     * The element keys share text with the form keys but are matched only inside
     * parseDataOfFormElements.
     */
    private final String JSON_SURVEY_ELEMENTS = "SurveyElements";
    private final String JSON_SURVEY_ELEMENTS_ONLINE_ID = "id";
    private final String JSON_SURVEY_ELEMENTS_FORM_ID = "form_id";
    private final String JSON_SURVEY_ELEMENTS_TYPE = "type";
    private final String JSON_SURVEY_ELEMENTS_QUESTION = "question";
    private final String JSON_SURVEY_ELEMENTS_CONTENTS = "content";
    private final String JSON_SURVEY_ELEMENTS_POSITION = "pos";

    private final String PARAM_USER_ID = "user_id";

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        // With no stream, nothing is deleted and both tables keep their current rows.
        if (response == null){
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Both tables are emptied inside the transaction, so each download is a full replace. It
        // either commits with the new rows or rolls back to the old ones.
        mDatabase.beginTransaction();
        mDatabase.delete("survey_elements", null, null);
        mDatabase.delete("survey_forms", null, null);

        try {
            JsonReader jsonreader = new JsonReader(new InputStreamReader(response, "UTF-8"));
            jsonreader.beginObject();

            while (jsonreader.hasNext()) {
                String name = jsonreader.nextName();
                if (jsonreader.peek() == JsonToken.NULL){
                    jsonreader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_HAS_ERROR:
                        // A true has_error ends the transaction without success, which undoes the
                        // wipe and everything parsed so far. setMessage holds the server's text
                        // only if message came before has_error.
                        if (jsonreader.nextBoolean()) {
                            mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_MESSAGE:
                        setMessage(jsonreader.nextString());
                        break;
                    case JSON_SERVER_DATE:
                        // The value is stored here and applied by parseData at the first form, so
                        // it counts only when it comes before FormAndSurvey.
                        mLastSyncDateTime = jsonreader.nextString();
                        break;
                    case JSON_FORM_AND_SURVEY:
                        parseData(jsonreader);
                        break;
                    default:
                        jsonreader.skipValue();
                }
            }
            jsonreader.endObject();
            response.close();
            // Commits the wipe and all inserts together.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception ex){
            // Rolls back the wipe as well, and records the exception text as the message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(ex.getMessage());
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();

        while (reader.hasNext()) {
            // The sync date moves only when at least one form is present.
            if (!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            reader.beginObject();
            // The list is reset for each form, so a deleted form removes only the elements
            // recorded under its own object.
            mFormElementIds.clear();

            // onlineId stays -1 for a form without an id. Unset or null fields are inserted as
            // NULL because the bindings are cleared after each form.
            int onlineId = -1;
            boolean deletedStatus = false;
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }

                switch (name) {

                    case JSON_ONLINE_ID:
                        onlineId = reader.nextInt();
                        mInsertForm.bindLong(1, onlineId);
                        break;
                    case JSON_FORM_ID:
                        mInsertForm.bindString(2, reader.nextString());
                        break;
                    case JSON_FORM_TITLE:
                        mInsertForm.bindString(3, reader.nextString());
                        break;
                    case JSON_FORM_TYPE:
                        mInsertForm.bindString(4, reader.nextString());
                        break;
                    case JSON_SIGNATURE:
                        // signature is read as a number and stored with bindLong. The other form
                        // fields are bound as strings.
                        mInsertForm.bindLong(5, reader.nextInt());
                        break;
                    case JSON_VALIDITY_START:
                        mInsertForm.bindString(6, reader.nextString());
                        break;
                    case JSON_VALIDITY_END:
                        mInsertForm.bindString(7, reader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        deletedStatus = reader.nextInt() == 1;
                        break;

                    case JSON_SURVEY_ELEMENTS:
                        // Elements are skipped only when deleted_status came first in the object.
                        // Deleting a form here also removes elements already inserted for it.
                        if (deletedStatus) {
                            reader.skipValue();
                        } else {
                            parseDataOfFormElements(reader);
                        }

                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            // Both tables were emptied at the start of this response, so these deletes can only
            // reach rows inserted earlier in the same response. Elements are removed by their
            // recorded ids, not by form_id.
            if (deletedStatus) {
                mDatabase.delete("survey_forms", "online_id = ? ", new String[]{String.valueOf(onlineId)});
                for (String elementId : mFormElementIds) {
                    mDatabase.delete("survey_elements", "online_id = ? ", new String[]{elementId});
                }
                mInsertForm.clearBindings();
            } else {
                // Runs the insert without reading back a row id.
                mInsertForm.execute();
                mInsertForm.clearBindings();
            }
        }

        reader.endArray();
    }

    private void parseDataOfFormElements(JsonReader jsonreader) throws Exception {
        jsonreader.beginArray();

        while (jsonreader.hasNext()) {
            jsonreader.beginObject();

            // This id is what gets recorded in mFormElementIds, so an element without an id is
            // recorded as "-1".
            int onlineId = -1;
            boolean deletedStatus = false;

            while (jsonreader.hasNext()) {
                String name = jsonreader.nextName();
                if (jsonreader.peek() == JsonToken.NULL){
                    jsonreader.skipValue();
                    continue;
                }

                switch (name) {

                    case JSON_SURVEY_ELEMENTS_ONLINE_ID:
                        onlineId = jsonreader.nextInt();
                        mInsertFormElement.bindLong(1, onlineId);
                        break;
                    case JSON_SURVEY_ELEMENTS_FORM_ID:
                        mInsertFormElement.bindString(2, jsonreader.nextString());
                        break;
                    case JSON_SURVEY_ELEMENTS_TYPE:
                        mInsertFormElement.bindString(3, jsonreader.nextString());
                        break;
                    case JSON_SURVEY_ELEMENTS_QUESTION:
                        mInsertFormElement.bindString(4, jsonreader.nextString());
                        break;
                    case JSON_SURVEY_ELEMENTS_CONTENTS:
                        mInsertFormElement.bindString(5, jsonreader.nextString());
                        break;
                    case JSON_SURVEY_ELEMENTS_POSITION:
                        // pos is read with nextString, which also accepts a JSON number and
                        // returns its text, so it is stored as a string.
                        mInsertFormElement.bindString(6, jsonreader.nextString());
                        break;
                    case JSON_DELETED_STATUS:
                        deletedStatus = (jsonreader.nextInt() == 1);
                        break;
                    default:
                        jsonreader.skipValue();
                }
            }

            jsonreader.endObject();
            // Deleted elements are not recorded, so a later form deletion does not try to remove
            // them again.
            if (deletedStatus) {
                mDatabase.delete("survey_elements", "online_id = ? ", new String[]{String.valueOf(onlineId)});
                mInsertFormElement.clearBindings();
            } else {
                mInsertFormElement.execute();
                // The id is recorded only after the insert has run. parseData uses the list if the
                // enclosing form is marked deleted.
                mFormElementIds.add(String.valueOf(onlineId));
                mInsertFormElement.clearBindings();
            }
        }

        jsonreader.endArray();
    }

    @Override
    public String getUrl() {
        // This is a single request with no paging, so the whole set arrives in one response.
        return "https://api.sync-host.example/api/DownloadOldContents/downloadFormSurvey";
    }

    @Override
    public String getName() {
        // Identifies this download by its sync data type.
        return SyncDataType.FORM_AND_SURVEY.toString();
    }

    private String getInsertForm(){

        // Bind order matching parseData: 1 id, 2 form_id, 3 title, 4 type, 5 signature, 6
        // validity_start, 7 validity_end.
        return "INSERT OR REPLACE INTO survey_forms (online_id,form_id,title,type,signature,validity_start,validity_end) "
                + " VALUES (?,?,?,?,?,?,?)";
    }

    private String getInsertFormElement(){
        // Bind order matching parseDataOfFormElements: 1 id, 2 form_id, 3 type, 4 question, 5
        // content, 6 pos stored into position.
        return "INSERT OR REPLACE INTO survey_elements (online_id,form_id,type,question,content,position) "
                + " VALUES (?,?,?,?,?,?)";
    }

}
