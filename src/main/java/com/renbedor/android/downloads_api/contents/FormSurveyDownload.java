/*
 * Downloads the complete set of forms and surveys, with their survey elements, and rebuilds the
 * survey_forms and survey_elements tables from it inside one database transaction. The constructor
 * loads credentials and the last sync time into request parameters and compiles two reusable
 * insert statements. onDownloadOrUploadComplete clears both tables, reads the top-level JSON and
 * passes the FormAndSurvey array to parseData, which passes each form's SurveyElements array to
 * parseDataOfFormElements. The two parsers share the compiled statements and mFormElementIds, the
 * ids of the elements inserted for the form being parsed. Nothing is committed unless the whole
 * response parses without a true has_error flag.
 */
package com.renbedor.android.downloads_api.contents;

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

public class FormSurveyDownload extends SyncDownload {
    
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Compiled once in the constructor and reused for every row; each row binds its columns by
     * position and clears them afterwards, so values never carry over from one row to the next.
     */
    private SQLiteStatement mInsertForm, mInsertFormElement;
    /**
     * Online ids of the elements inserted for the current form only; it is cleared at the start of
     * each form, so a deleted form removes just its own elements.
     */
    private final List<String> mFormElementIds = new ArrayList<>();

    private final String JSON_HAS_ERROR = "has_error";
    private final String JSON_MESSAGE = "message";
    private final String JSON_FORM_AND_SURVEY = "FormAndSurvey";
    /**
     * The same deleted_status key is read in both form and element objects; only the value 1
     * counts as deleted.
     */
    private final String JSON_DELETED_STATUS = "deleted_status";
    private final String JSON_ONLINE_ID = "id";
    private final String JSON_COMPANY_ID = "company_id";
    private final String JSON_FORM_ID = "form_id";
    private final String JSON_FORM_TITLE = "title";
    private final String JSON_FORM_TYPE = "type";
    private final String JSON_SIGNATURE = "signature";
    private final String JSON_VALIDITY_START = "validity_start";
    private final String JSON_VALIDITY_END = "validity_end";
    private final String JSON_POSITION = "position";

    private final String JSON_SURVEY_ELEMENTS = "SurveyElements";
    private final String JSON_SURVEY_ELEMENTS_ONLINE_ID = "id";
    private final String JSON_SURVEY_ELEMENTS_FORM_ID = "form_id";
    private final String JSON_SURVEY_ELEMENTS_TYPE = "type";
    private final String JSON_SURVEY_ELEMENTS_QUESTION = "question";
    private final String JSON_SURVEY_ELEMENTS_CONTENTS = "content";
    private final String JSON_SURVEY_ELEMENTS_POSITION = "pos";

    private final String PARAM_USER_ID = "user_id";

    /**
     * Credentials and ids come from the "renbedor" preferences. Username and password go through
     * AesHelper.decrypt before being sent. The last sync time is used both as the sync date and as
     * the last_download_date_time parameter.
     */
    public FormSurveyDownload(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // A missing stored value is read as an empty string and passed to decryption as that.
        this.setParam("username", AesHelper.decrypt(preferences.getString("username","")));
        this.setParam("password", AesHelper.decrypt(preferences.getString("password","")));
        this.setParam("company_id", preferences.getString("company_id",""));
        // The user id is stored as an int in preferences and sent as its decimal string, or as 0
        // when absent.
        this.setParam(PARAM_USER_ID, String.valueOf(preferences.getInt("user_id",0)));

        String lastSyncTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncTime);
        this.setParam("last_download_date_time", lastSyncTime);

        // Both statements are compiled against the writable database, so each download instance
        // reuses them for every row of the response.
        mInsertForm = mDatabase.compileStatement(getInsertForm());
        mInsertFormElement = mDatabase.compileStatement(getInsertFormElement());
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        // A missing response stores nothing and leaves the tables as they were, since no
        // transaction has begun yet.
        if(response == null) {
            return false;
        }

        // Full refresh: existing forms and elements are replaced by the downloaded set
        mDatabase.beginTransaction();
        // Elements are deleted before forms, and both deletes sit inside the transaction, so an
        // aborted parse rolls them back and the old data stays.
        mDatabase.delete("survey_elements", null, null);
        mDatabase.delete("survey_forms", null, null);
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                // A null value is skipped so that nextBoolean or nextString never meets a JSON
                // null.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                    continue;
                }
                switch (key) {
                    case JSON_HAS_ERROR:
                        boolean hasError = reader.nextBoolean();
                        // Ending the transaction without marking it successful rolls back the
                        // deletes above and any rows already inserted, so the previous forms
                        // remain.
                        if(hasError){
                            mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_MESSAGE:
                        // The server message is stored through setMessage whether or not an error
                        // is reported.
                        setMessage(reader.nextString());
                        break;
                    case JSON_FORM_AND_SURVEY:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }

            }
            reader.endObject();
            response.close();

            // Only reached after the whole object is read, so the wipe and the new rows commit
            // together.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            // A parse or I/O failure, including a value of the wrong JSON type, ends the open
            // transaction uncommitted and passes the exception's message to setMessage.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Reads the FormAndSurvey array, one object per form, binding each field to its column in
     * mInsertForm as it is met, then either inserts the form or deletes it together with the
     * elements just inserted for it.
     */
    private void parseData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();

        while(jsonReader.hasNext()){

            jsonReader.beginObject();
            mFormElementIds.clear();
            // Each form starts as not deleted with id -1; a form without an id that is marked
            // deleted therefore deletes online_id -1.
            int deleted_status = 0;
            int _id = -1;

            while(jsonReader.hasNext()) {

                String key = jsonReader.nextName();
                if(jsonReader.peek() == JsonToken.NULL){
                    jsonReader.skipValue();
                    continue;
                }
                switch (key) {

                    case JSON_ONLINE_ID:
                        _id = jsonReader.nextInt();
                        mInsertForm.bindLong(1, _id);
                        break;

                    case JSON_DELETED_STATUS:
                        // Any value other than 1, such as 0 or 2, counts as not deleted.
                        deleted_status = jsonReader.nextInt() == 1 ? 1 : 0;
                        break;
                    case JSON_FORM_ID:
                        mInsertForm.bindString(2, jsonReader.nextString());
                        break;
                    case JSON_FORM_TITLE:
                        mInsertForm.bindString(3, jsonReader.nextString());
                        break;

                    case JSON_FORM_TYPE:
                        // The type arrives as a boolean: true is stored as Form and false as
                        // Survey.
                        mInsertForm.bindString(4, jsonReader.nextBoolean() ? "Form" : "Survey");
                        break;
                    case JSON_SIGNATURE:
                        // The signature is read as an int and stored as a number.
                        mInsertForm.bindLong(5, jsonReader.nextInt());
                        break;
                    case JSON_VALIDITY_START:
                        mInsertForm.bindString(6, jsonReader.nextString());
                        break;
                    case JSON_VALIDITY_END:
                        mInsertForm.bindString(7, jsonReader.nextString());
                        break;
                    case JSON_POSITION:
                        // Position is stored as text; nextString also accepts a JSON number and
                        // returns its digits, so 3 is stored as the string 3.
                        mInsertForm.bindString(8, jsonReader.nextString());
                        break;

                    case JSON_SURVEY_ELEMENTS:
                        // Only a deleted_status that appears before SurveyElements in the same
                        // object stops the elements from being stored. Otherwise the elements are
                        // inserted, and removed again below if the form is later marked deleted.
                        if(deleted_status == 1){
                            jsonReader.skipValue();
                        } else {
                            parseDataOfFormElements(jsonReader);
                        }
                        break;

                    default:
                        jsonReader.skipValue();

                }
            }
            jsonReader.endObject();

            // For example, if deleted_status follows a SurveyElements array that inserted two
            // elements, both ids are in mFormElementIds and both rows are deleted here; the form
            // insert is skipped and its bindings dropped.
            if(deleted_status == 1){
                mDatabase.delete("survey_forms", "online_id = ? ", new String[]{String.valueOf(_id)});
                for (String elementId : mFormElementIds) {
                    mDatabase.delete("survey_elements", "online_id = ? ", new String[]{elementId});
                }
                mInsertForm.clearBindings();
            } else {
                // Fields absent from the object stay unbound and are written as NULL, because
                // clearBindings after the previous row reset them.
                mInsertForm.execute();
                mInsertForm.clearBindings();
            }
        }
        jsonReader.endArray();
    }

    /**
     * Reads one form's SurveyElements array, inserting or deleting each element by its own
     * deleted_status, and records each inserted id in mFormElementIds so parseData can remove them
     * if the form turns out to be deleted.
     */
    private void parseDataOfFormElements(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();

        while(jsonReader.hasNext()){

            jsonReader.beginObject();
            // Each element starts as not deleted with id -1.
            int deleted_status = 0;
            int _id = -1;

            while(jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                if(jsonReader.peek() == JsonToken.NULL){
                    jsonReader.skipValue();
                    continue;
                }
                switch (key) {
                    case JSON_SURVEY_ELEMENTS_ONLINE_ID:
                        _id = jsonReader.nextInt();
                        mInsertFormElement.bindLong(1, _id );
                        break;
                    case JSON_DELETED_STATUS:
                        deleted_status = jsonReader.nextInt() == 1 ? 1 : 0;
                        break;
                    case JSON_SURVEY_ELEMENTS_FORM_ID:
                        mInsertFormElement.bindString(2, jsonReader.nextString());
                        break;
                    case JSON_SURVEY_ELEMENTS_TYPE:
                        mInsertFormElement.bindString(3, jsonReader.nextString());
                        break;
                    case JSON_SURVEY_ELEMENTS_QUESTION:
                        mInsertFormElement.bindString(4, jsonReader.nextString());
                        break;
                    case JSON_SURVEY_ELEMENTS_CONTENTS:
                        mInsertFormElement.bindString(5, jsonReader.nextString());
                        break;
                    case JSON_SURVEY_ELEMENTS_POSITION:
                        mInsertFormElement.bindString(6, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                }

            }
            jsonReader.endObject();

            if(deleted_status == 1){
                // A deleted element is removed by its online id and is never recorded in
                // mFormElementIds.
                mDatabase.delete("survey_elements", "online_id = ? ", new String[]{String.valueOf(_id)});
                mInsertFormElement.clearBindings();
            } else {
                mInsertFormElement.execute();
                // The id is recorded as text to match the String[] arguments of the later delete;
                // an element without an id is recorded as -1.
                mFormElementIds.add(String.valueOf(_id));
                mInsertFormElement.clearBindings();
            }
        }
        jsonReader.endArray();
    }

    @Override
    public String getUrl() {
        return "https://api.salesdata.example/api/DownloadContents/downloadFormSurvey2";
    }

    @Override
    public String getName() {
        return SyncDataType.FORM_AND_SURVEY.toString();
    }

    /**
     * INSERT OR REPLACE makes a row that conflicts with an existing one on a unique key replace it
     * instead of failing; the eight placeholders follow bind positions 1 to 8 used in parseData.
     */
    private String getInsertForm() {
        return "INSERT OR REPLACE INTO "
                + "survey_forms ("
                + "online_id,"
                + "form_id,"
                + "title,"
                + "type,"
                + "signature,"
                + "validity_start,"
                + "validity_end,"
                + "position) "
                + " VALUES (?,?,?,?,?,?,?,?)";
    }

    /**
     * Placeholder order matches bind positions 1 to 6 in parseDataOfFormElements; the JSON pos
     * field lands in the position column.
     */
    private String getInsertFormElement() {
        return "INSERT OR REPLACE INTO "
                + "survey_elements ("
                + "online_id,"
                + "form_id,"
                + "type,"
                + "question,"
                + "content,"
                + "position) "
                + " VALUES (?,?,?,?,?,?)";
    }

}
