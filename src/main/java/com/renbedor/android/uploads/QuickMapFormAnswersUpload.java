/*
 * Uploads locally saved quick-map form answers one answer set at a time. The constructor decrypts
 * the stored credentials, queries the answer sets whose quick-map record is still unsynced, and
 * loads the parameters for the first row. Each server response then arrives in
 * onDownloadOrUploadComplete, which moves the shared cursor forward, rebuilds the parameters for
 * the next row and starts the next upload itself. getFormAnswers turns one answer set into JSON,
 * calling getType and getChoices for each field. The cursor must stay open until the last
 * response, because every call reads from it.
 */
package com.renbedor.android.uploads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.quickmap.QuickMapDBFunctions;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class QuickMapFormAnswersUpload extends SyncUpload
{
    private static final String TAG = QuickMapFormAnswersUpload.class.getSimpleName();

    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";

    /*Key field names for JSONO Upload*/
    private static final String PARAM_FILLED_UP_FORM =  "filled_up_form";
    private static final String JSON_NAME = "name";
    private static final String JSON_FIELDS = "fields";
    private static final String JSON_ID = "id";

    private static final String PARAM_NAME = "name";

    /*Key field names for JSONObjects*/
    private static final String JSON_OBJECT_ID = "id";
    private static final String JSON_OBJECT_NAME = "name";
    private static final String JSON_OBJECT_TYPE = "type";
    private static final String JSON_OBJECT_CHOICES = "choices";
    private static final String JSON_OBJECT_ANSWER = "answer";

    /*Description Message*/
    private static final String MESSAGE =  "Uploading Quick Form Answers";

    /**
     * Set once from the query's row count and never changed, so hasDataToUpload reports the state
     * at construction, not how many rows are left.
     */
    private final boolean hasData;
    private final Context mContext;
    private final String mCompanyId;
    private final String mUserName;
    private final String mPassword;

    /**
     * One row per distinct form_id and id pair; its position marks the answer set whose parameters
     * are currently loaded.
     */
    private Cursor mCursor;
    private int mDataCount = 0;
    /**
     * Post-incremented at each progress broadcast, so the first broadcast reports 0 of mDataCount
     * and the next one reports 1.
     */
    private int mCurrentCount = 0;
    private String mLastId;

    public QuickMapFormAnswersUpload(Context context){
        this.mContext = context;
        // Getting writable database
        RenbedorDatabase RenbedorDBHandler = RenbedorDatabase.getInstance(mContext);
        SQLiteDatabase mDatabase = RenbedorDBHandler.getWritableDatabase();
        QuickMapDBFunctions.init(context);
        SharedPreferences mPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Retrieves credentials
        mCompanyId = mPreferences.getString("company_id", null);
        final String encryptedUsername = mPreferences.getString("username", null);
        final String encryptedPassword = mPreferences.getString("password", null);
        // Both credentials are stored encrypted and decrypted once here; they are added again for
        // every later row because the parameters are reset before each one.
        mUserName = AesHelper.decrypt(encryptedUsername);
        mPassword = AesHelper.decrypt(encryptedPassword);
        /*put username and password in hashmap*/
        addUploadData(PARAM_USERNAME, mUserName);
        addUploadData(PARAM_PASSWORD, mPassword);
        /*put company id in hashmap*/
        addUploadData(PARAM_COMPANY_ID, mCompanyId);
        /*sql query*/
        if(mCursor == null)
        {
            // The join keeps only answer sets whose id equals the form_name of a quickmap_table
            // row with is_sync 0; DISTINCT collapses the per-field answer rows into one row per
            // answer set.
            mCursor = mDatabase.rawQuery(
                    " SELECT DISTINCT quick_map_forms_answers.form_id, quick_map_forms_answers.id "
                            + "FROM quick_map_forms_answers INNER JOIN quickmap_table ON " +
                            "quick_map_forms_answers.id = quickmap_table.form_name " +
                            "WHERE quickmap_table.is_sync=0", null);
            // Moves to the first row so the block below can read it; on an empty result getCount
            // is 0 and hasData is false.
            mCursor.moveToFirst();
        }
        hasData = mCursor.getCount() > 0;
        if(hasDataToUpload())
        {
            mDataCount = mCursor.getCount();
            // Retrieves form data
            mLastId = mCursor.getString(mCursor.getColumnIndex(JSON_ID));
            String formId = mCursor.getString(mCursor.getColumnIndex("form_id"));
            addUploadData(PARAM_NAME, mLastId);
            try {
                JSONObject form_answers = getFormAnswers(mLastId, formId);
                addUploadData(PARAM_FILLED_UP_FORM, form_answers.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendProgressUpdateBroadcast(mContext,mCurrentCount++,mDataCount,MESSAGE);
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream data) {
        // Null data
        if(data == null){
            mCursor.close();
            return !hasDataToUpload();
        }
        String responseString = makeReadableStringData(data);
        Log.e(TAG, "Response: " + responseString);
        // Moves past the row just uploaded; on the last row this leaves the cursor after last, so
        // both blocks below are skipped.
        mCursor.moveToNext();
        // Still has data
        if (!mCursor.isAfterLast()) {
            mLastId = mCursor.getString(mCursor.getColumnIndex(JSON_ID));
            String formId = mCursor.getString(mCursor.getColumnIndex("form_id"));
            /*reset hashmap*/
            resetData();
            /*put username and password in hashmap*/
            addUploadData(PARAM_USERNAME, mUserName);
            addUploadData(PARAM_PASSWORD, mPassword);
            /*put company id in hashmap*/
            addUploadData(PARAM_COMPANY_ID, mCompanyId);
            // put data in hashmap for next upload task
            addUploadData(PARAM_NAME, mLastId);
            try {
                JSONObject form_answers = getFormAnswers(mLastId, formId);
                addUploadData(PARAM_FILLED_UP_FORM, form_answers.toString());
            } catch(JSONException jex) {
                setMessage(jex.getMessage());
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
            // update progress
            sendProgressUpdateBroadcast(mContext,mCurrentCount++,mDataCount,MESSAGE);
        }
        // Recursive upload task
        if(!mCursor.isAfterLast()){
            try {
                // Closes the current response stream before the next request opens another.
                data.close();
                return startDownloadOrUpload(this.getUrl());
            } catch (Exception e) {
                mCursor.close();
                e.printStackTrace();
                setMessage(e.getMessage());
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
        }
        try {
            data.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after the final row: reports the count reached, closes the cursor and ends the
        // chain with success.
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
        mCursor.close();
        return true;
    }

    @Override
    public boolean hasDataToUpload() {
        return hasData;
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getName(){
        return "";
    }

    /**
     * Reads every quick_map_forms_answers row that matches both the answer-set id and the form_id,
     * and builds {id, name, fields}. The id and name come from the first row only, and each row
     * adds one entry to fields. With no matching rows the object holds only an empty fields array.
     */
    private JSONObject getFormAnswers(String formAnswerId, String formId) throws JSONException {
        Cursor allFormsCursor = QuickMapDBFunctions.selectFromTable("quick_map_forms_answers", null,
                new String[]{"id", "form_id"},
                new String[]{formAnswerId, formId}, new String[] {"AND"});
        JSONObject jsonObjFormsAnswers = new JSONObject();
        JSONArray fieldsJSONArr = new JSONArray();
        boolean iterate = true;
        while(allFormsCursor.moveToNext()){
            if(iterate){
                jsonObjFormsAnswers.put(JSON_OBJECT_ID, allFormsCursor.getString(allFormsCursor.getColumnIndex("form_id")));
                jsonObjFormsAnswers.put(JSON_OBJECT_NAME, allFormsCursor.getString(allFormsCursor.getColumnIndex("form_name")));
                iterate = false;
            }
            JSONObject fieldsJSON = new JSONObject();
            String fieldId = allFormsCursor.getString(allFormsCursor.getColumnIndex("field_id"));
            String fieldName = allFormsCursor.getString(allFormsCursor.getColumnIndex("field_name"));
            String fieldAnswer = allFormsCursor.getString(allFormsCursor.getColumnIndex("answer"));
            // Type is 0 when the field has no quick_map_fields row; only types 1 and 2 get a
            // choices entry.
            int type = getType(fieldId);
            fieldsJSON.put(JSON_OBJECT_ID, fieldId);
            fieldsJSON.put(JSON_OBJECT_NAME, fieldName);
            // The type is sent as a string, e.g. 1 becomes "1".
            fieldsJSON.put(JSON_OBJECT_TYPE, type+"");
            // For type 1 the answer becomes a plain comma list. For example, "[a,b]" is stripped
            // to a,b and split into a and b. That gives the JSON text ["a","b"], and the stripping
            // below turns it back into a,b.
            if(type == 1){
                fieldAnswer = fieldAnswer.replace("[","");
                fieldAnswer = fieldAnswer.replace("]","");
                String multipleAnswerArr[] = fieldAnswer.split(",");
                JSONArray multipleAnswerJSONArr = new JSONArray(multipleAnswerArr);
                fieldAnswer = multipleAnswerJSONArr.toString();
                fieldsJSON.put(JSON_OBJECT_CHOICES, getChoices(fieldId));
            } else if(type == 2){
                fieldsJSON.put(JSON_OBJECT_CHOICES, getChoices(fieldId));
            }
            if(type == 1){
                fieldAnswer = fieldAnswer.replace("[", "");
                fieldAnswer = fieldAnswer.replace("]", "");
                fieldAnswer = fieldAnswer.replace("\"", "");
            }
            fieldsJSON.put(JSON_OBJECT_ANSWER, fieldAnswer);
            fieldsJSONArr.put(fieldsJSON);
        }
        allFormsCursor.close();

        jsonObjFormsAnswers.put(JSON_FIELDS, fieldsJSONArr);

        return jsonObjFormsAnswers;
    }

    /**
     * Finds the field's type by matching its id against online_id; returns 0 when no row matches
     * and reads the first row when several match.
     */
    private int getType(String pId){
        Cursor c = QuickMapDBFunctions.selectFromTable("quick_map_fields", new String[]{"type"},
                new String[]{"online_id"}, new String[]{pId}, null);
        int count = c.getCount();
        int type = 0;
        if(count > 0){
            c.moveToFirst();
            type = c.getInt(0);
        }
        c.close();
        return type;
    }

    /**
     * Returns the stored choices text unchanged, or an empty string when no field row matches.
     */
    private String getChoices(String pId){
        Cursor c = QuickMapDBFunctions.selectFromTable("quick_map_fields", new String[]{"choices"},
                new String[]{"online_id"}, new String[]{pId}, null);
        String choices = "";
        if(c.getCount() > 0){
            c.moveToFirst();
            choices = c.getString(0);
        }
        c.close();
        return choices;
    }
}
