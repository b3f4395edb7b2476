/*
 * Saves one answered field-execution form for a visit into the local SQLite database as a single
 * transaction, with the database work running off the UI thread. The caller hands in the visit,
 * form, element list, answer maps, notes, images, listener and the visit id to clear through the
 * setters, then executes the task. onPreExecute opens the writable database and shows a blocking
 * dialog. doInBackground deletes the previous rows, inserts the form row, then each element row
 * followed by its standard, substandard, text, number, note and image rows. onPostExecute passes
 * the outcome to the listener, and any failed insert throws so every database change in the run is
 * rolled back, while JPEG files already written to disk stay.
 */
package com.renbedor.android.fieldexecutionv2.process;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.renbedor.android.fieldexecutionv2.FieldExecutionConstants;
import com.renbedor.android.fieldexecutionv2.SubstandardObject;
import com.renbedor.android.fieldexecutionv2.model.AnsweredNumberStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredTextStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionElementModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionFormModel;
import com.renbedor.android.fieldexecutionv2.model.ImageModel;
import com.renbedor.android.fieldexecutionv2.model.NotesModel;
import com.renbedor.android.fieldexecutionv2.model.ProductGroupModel;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.UserLogsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Background save whose result pairs a success flag with an error message, which is empty when the
 * save succeeds.
 */
public class SavingProcess extends AsyncTask<Void, Void, Pair<Boolean, String>> {
    private Context mContext;
    /**
     * Set in onPreExecute, so it is null until the task is executed; every write in doInBackground
     * goes through this one connection and its transaction.
     */
    private SQLiteDatabase mDb;
    private ProgressDialog mProgressDialog;
    /**
     * Used only to look up each element's perfect score by element id.
     */
    private FieldExecutionElementModel mElementModel;

    private Visit mVisitedInfo;
    private FieldExecutionFormModel mFormModel;
    private ProductGroupModel mProductGroupModel;
    private List<FieldExecutionElementModel> mElementList;
    /**
     * The three answer maps are keyed by element online id; an element with no entry in a map gets
     * no row of that kind.
     */
    private HashMap<String, List<AnsweredStandardModel>> mAnsweredStandardMap;
    private HashMap<String, List<AnsweredTextStandardModel>> mAnsweredTextStandardMap;
    private HashMap<String, List<AnsweredNumberStandardModel>> mAnsweredNumberStandardMap;
    /**
     * Notes and images are keyed by standard id, not by element id.
     */
    private HashMap<String, NotesModel> mNotesMap;
    private HashMap<String, ImageModel> mImageMap;
    /**
     * Visit id used only by the delete statements; every insert uses the id of mVisitedInfo
     * instead.
     */
    private String mVisitIdOfAnsweredForm;

    /**
     * Has no fraction digits, so a perfect score of 85.0 is written as "85" in the user log.
     */
    public static final DecimalFormat NO_DECIMAL_FORMATTER = new DecimalFormat("####");

    private OnSavedListener mOnSavedListener;

    /**
     * Only keeps the context; every setter except setProductGroup has to be called before execute,
     * since those fields are read without null checks.
     */
    public SavingProcess(Context context) {
        this.mContext = context;
    }

    /**
     * Runs on the UI thread before doInBackground, so the database and element model exist by the
     * time the background work starts.
     */
    protected void onPreExecute() {
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        mElementModel = new FieldExecutionElementModel(mContext);

        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Saving...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
    }

    /**
     * Old rows are deleted before the new ones are inserted, and all of it sits in one
     * transaction. If any step throws, setTransactionSuccessful is skipped and endTransaction
     * rolls everything back, the deletes included, so the earlier answers survive a failed save.
     * The caught message can be null for exceptions that carry none.
     */
    protected Pair<Boolean, String> doInBackground(Void... voids) {
        boolean saved = false;
        String errorMessage = "";

        mDb.beginTransaction();
        try {
            deleteOldRecords();
            saveAnsweredForm();
            saveAnsweredElements();

            mDb.setTransactionSuccessful();
            saved = true;
        } catch (Exception e) {
            errorMessage = e.getMessage();
        } finally {
            mDb.endTransaction();
        }

        return new Pair<>(saved, errorMessage);
    }

    /**
     * The listener is called before the dialog is dismissed; a listener that was never set causes
     * a NullPointerException here on the UI thread.
     */
    protected void onPostExecute(Pair<Boolean, String> saveResult) {
        mOnSavedListener.onSaved(saveResult.first, saveResult.second);
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    /**
     * Writes the single form row. Its totals add up the score and value of every element in
     * mElementList, not only the answered ones; for example, elements scoring 3 and 5 give
     * form_total_score 8.
     */
    private void saveAnsweredForm() throws Exception {
        // The user's full name joins first and last name with a space; if both are missing the
        // column holds a single space.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        ContentValues values = new ContentValues();
        values.put("visit_id", mVisitedInfo.getId());
        values.put("datetime", DateTimeUtils.getDateTime());
        values.put("form_id", mFormModel.getOnlineId());
        values.put("form_code", mFormModel.getCode());
        values.put("form_unique_code", mFormModel.getUniqueCode());
        values.put("form_name", mFormModel.getName());
        values.put("branch_code", mVisitedInfo.getBranchCode());
        values.put("branch_name", mVisitedInfo.getBranchName());
        values.put("form_perfect_score", mFormModel.getTotalFormScore());

        // Without a product group both product group columns are left out of the row.
        if (mProductGroupModel != null) {
            values.put("product_group_id", mProductGroupModel.getProductGroupId());
            values.put("product_group_name", mProductGroupModel.getProductGroupName());
        }

        int totalScore = 0;
        int totalValue = 0;
        for (int i = 0; i < mElementList.size(); i++) {
            totalScore += mElementList.get(i).getTotalElementScore();
            totalValue += mElementList.get(i).getTotalElementValue();
        }

        values.put("form_total_score", totalScore);
        values.put("form_total_value", totalValue);
        values.put("is_sync", 0);
        values.put("user_full_name", sharedPreferences.getString("user_first_name", "") + " " + sharedPreferences.getString("user_last_name", ""));

        // insert returns -1 on failure; throwing here makes doInBackground skip the commit.
        if (mDb.insert("field_execution_answered_forms", null, values) == -1)
            throw new Exception("Failed to insert into FE Forms");    //abort statement

        //save logs
        String log = String.format(Locale.US,"Saved form %s with score %d/%s - Field Execution : (%s) %s",
        mFormModel.getName(),totalScore,NO_DECIMAL_FORMATTER.format(mFormModel.getTotalFormScore()), mVisitedInfo.getBranchCode(),mVisitedInfo.getBranchName());
        // Logged only after the form row is inserted, e.g. "Saved form X with score 8/10 - Field
        // Execution : (code) name".
        UserLogsUtils.logAction(mContext,log,mVisitedInfo.getId());
    }

    /**
     * For each element, up to three element rows can be written, one for each answer map that
     * holds its id, each followed by its child rows. The ContentValues object is shared across
     * elements and branches; each branch puts the same keys, and product_group_name is either set
     * on every pass or on none, so no value from an earlier element remains.
     */
    private void saveAnsweredElements() throws Exception {
        ContentValues values = new ContentValues();
        for (int i = 0; i < mElementList.size(); i++) {
            // HashMap.get returns null for an element without choice answers, which skips this
            // branch.
            if (mAnsweredStandardMap.get(mElementList.get(i).getOnlineId()) != null) {
                FieldExecutionElementModel elementModel = mElementList.get(i);

                values.put("visit_id", mVisitedInfo.getId());
                values.put("element_id", elementModel.getOnlineId());
                values.put("element_code", elementModel.getElementCode());
                values.put("element_name", elementModel.getName());
                values.put("form_id", mFormModel.getOnlineId());
                values.put("form_code", mFormModel.getCode());
                values.put("form_unique_code", mFormModel.getUniqueCode());
                values.put("form_name", mFormModel.getName());
                values.put("choice_type", elementModel.getChoiceType());
                values.put("description", elementModel.getDescription());
                // The perfect score comes from the element model lookup, while the achieved score
                // and value come from the element itself.
                values.put("element_perfect_score", mElementModel.getTotalScoreByElementId(elementModel.getOnlineId()));
                values.put("element_total_score", elementModel.getTotalElementScore());
                values.put("element_total_value", elementModel.getTotalElementValue());
                values.put("is_sync", 0);

                if (mProductGroupModel != null) {
                    values.put("product_group_id", mProductGroupModel.getProductGroupId());
                    values.put("product_group_name", mProductGroupModel.getProductGroupName());
                } else {
                    values.put("product_group_id", elementModel.getProductGroupId());
                }

                if (mDb.insert("field_execution_answered_form_elements", null, values) == -1)
                    throw new Exception("Failed to insert into FE Elements"); //abort statement

                // Child rows are written only after their element row has been inserted.
                saveAnsweredStandards(mAnsweredStandardMap.get(elementModel.getOnlineId()));
            }

            //For Text Standards
            if (mAnsweredTextStandardMap.get(mElementList.get(i).getOnlineId()) != null) {
                // Text branch: same element row, but its answers go to the text standards table
                // with the element id and code passed in explicitly.
                FieldExecutionElementModel elementModel = mElementList.get(i);

                values.put("visit_id", mVisitedInfo.getId());
                values.put("element_id", elementModel.getOnlineId());
                values.put("element_code", elementModel.getElementCode());
                values.put("element_name", elementModel.getName());
                values.put("form_id", mFormModel.getOnlineId());
                values.put("form_code", mFormModel.getCode());
                values.put("form_unique_code", mFormModel.getUniqueCode());
                values.put("form_name", mFormModel.getName());
                values.put("choice_type", elementModel.getChoiceType());
                values.put("description", elementModel.getDescription());
                values.put("element_perfect_score", mElementModel.getTotalScoreByElementId(elementModel.getOnlineId()));
                values.put("element_total_score", elementModel.getTotalElementScore());
                values.put("element_total_value", elementModel.getTotalElementValue());
                values.put("is_sync", 0);

                if (mProductGroupModel != null) {
                    values.put("product_group_id", mProductGroupModel.getProductGroupId());
                    values.put("product_group_name", mProductGroupModel.getProductGroupName());
                } else {
                    values.put("product_group_id", elementModel.getProductGroupId());
                }

                if (mDb.insert("field_execution_answered_form_elements", null, values) == -1)
                    throw new Exception("Failed to insert into FE Elements Text"); //abort statement

                saveAnsweredTextStandards(elementModel.getOnlineId(), mAnsweredTextStandardMap.get(elementModel.getOnlineId()), elementModel.getElementCode());
            }

            //For Number Standards
            if (mAnsweredNumberStandardMap.get(mElementList.get(i).getOnlineId()) != null) {
                // Number branch: same element row, with answers going to the number standards
                // table.
                FieldExecutionElementModel elementModel = mElementList.get(i);

                values.put("visit_id", mVisitedInfo.getId());
                values.put("element_id", elementModel.getOnlineId());
                values.put("element_code", elementModel.getElementCode());
                values.put("element_name", elementModel.getName());
                values.put("form_id", mFormModel.getOnlineId());
                values.put("form_code", mFormModel.getCode());
                values.put("form_unique_code", mFormModel.getUniqueCode());
                values.put("form_name", mFormModel.getName());
                values.put("choice_type", elementModel.getChoiceType());
                values.put("description", elementModel.getDescription());
                values.put("element_perfect_score", mElementModel.getTotalScoreByElementId(elementModel.getOnlineId()));
                values.put("element_total_score", elementModel.getTotalElementScore());
                values.put("element_total_value", elementModel.getTotalElementValue());
                values.put("is_sync", 0);

                if (mProductGroupModel != null) {
                    values.put("product_group_id", mProductGroupModel.getProductGroupId());
                    values.put("product_group_name", mProductGroupModel.getProductGroupName());
                } else {
                    values.put("product_group_id", elementModel.getProductGroupId());
                }

                if (mDb.insert("field_execution_answered_form_elements", null, values) == -1)
                    throw new Exception("Failed to insert into FE Elements Number"); //abort statement

                saveAnsweredNumberStandards(elementModel.getOnlineId(), mAnsweredNumberStandardMap.get(elementModel.getOnlineId()), elementModel.getElementCode());
            }
        }
    }
    /**
     * For each answered standard, writes its substandard rows first, then the standard row, then
     * any note and image stored under the standard id; a fresh ContentValues is used per standard.
     */
    private void saveAnsweredStandards(List<AnsweredStandardModel> standardModels) throws Exception {
        ContentValues values;

        for (int i = 0; i < standardModels.size(); i++) {
            values = new ContentValues();
            AnsweredStandardModel standardModel = standardModels.get(i);
            values.put("visit_id", mVisitedInfo.getId());
            values.put("standard_id", standardModel.getStandardId());
            values.put("standard_code", standardModel.getStandardCode());
            values.put("standard_name", standardModel.getStandardName());
            values.put("element_id", standardModel.getElementId());
            values.put("element_code", standardModel.getElementCode());
            values.put("element_name", standardModel.getElementName());
            values.put("score", standardModel.getScore());
            values.put("is_selected", standardModel.isSelected());
            values.put("is_sync", 0);

            // product_code is written only when the standard has one.
            if(standardModel.getProductCode() != null) {
                values.put("product_code", standardModel.getProductCode());
            }

            // These trackers are reset for every standard. Within one standard the element id does
            // not change, so after the first substandard prevElementId matches and the condition
            // below stays false. At most one delete runs per standard, for the first substandard's
            // standard id, unless that element id is "0" or that standard id is 0.
            int prevStandardId = 0;
            String prevElementId = "0";
            //insert into substandard table
            if (standardModel.getmSubStandardList() != null) {
                for (SubstandardObject subStandard : standardModel.getmSubStandardList()) {

                    //delete if old element record exists
                    if (!standardModel.getElementId().equals(prevElementId) && subStandard.standardId != prevStandardId) {
                        // Old substandard rows are cleared here instead of in deleteOldRecords,
                        // just before the new ones are inserted.
                        deleteOldSubStandardRecords(subStandard.standardId);
                        prevElementId = standardModel.getElementId();
                        prevStandardId = subStandard.standardId;
                    }

                    ContentValues substandardValue = new ContentValues();
                    substandardValue.put("substandard_id", subStandard.subStandardId);
                    substandardValue.put("visit_id", mVisitedInfo.getId());
                    substandardValue.put("element_id", standardModel.getElementId());
                    substandardValue.put("element_code", standardModel.getElementCode());
                    substandardValue.put("standard_id", subStandard.standardId);
                    substandardValue.put("standard_code", subStandard.standardCode);
                    substandardValue.put("name", subStandard.name);
                    // Marks as selected only the substandard whose id equals the standard's chosen
                    // substandard id; every other one gets 0.
                    substandardValue.put("is_selected", (standardModel.getmSubStandardId() == subStandard.subStandardId ? 1 : 0));
                    substandardValue.put("is_sync", 0);

                    if (mDb.insert("field_execution_answered_form_element_substandards", null, substandardValue) == -1) {
                        throw new Exception("Failed to insert into Substandard");
                    }
                }
            }

            if (mDb.insert("field_execution_answered_form_element_standards", null, values) == -1) {
                //abort statement
                throw new Exception("Failed to insert into Standard");
            }

            //For Saving Notes
            NotesModel notesModel = mNotesMap.get(standardModel.getStandardId());
            // The note is stored with the standard's element id, since NotesModel is looked up by
            // standard id only.
            if (notesModel != null) {
                saveNotes(standardModel.getElementId(), notesModel);
            }

            //For Saving Image
            ImageModel imageModel = mImageMap.get(standardModel.getStandardId());
            if (imageModel != null) {
                if (!imageExist(imageModel.getStandardId(), mVisitedInfo.getId()))
                    saveImage(standardModel.getElementId(), imageModel);
            }
        }
    }

    /**
     * Writes one row per text answer. unique_field joins the standard id and visit id, so standard
     * 7 on visit 42 gives "7_42".
     */
    private void saveAnsweredTextStandards(String elementId, List<AnsweredTextStandardModel> textStandardModelList, String elementCode) throws Exception {
        ContentValues values;
        for (int i = 0; i < textStandardModelList.size(); i++) {
            values = new ContentValues();
            AnsweredTextStandardModel textStandardModel = textStandardModelList.get(i);

            values.put("unique_field", textStandardModel.getStandardId() + "_" + mVisitedInfo.getId());
            values.put("visit_id", mVisitedInfo.getId());
            values.put("text", textStandardModel.getText());
            values.put("standard_id", textStandardModel.getStandardId());
            values.put("standard_code", textStandardModel.getStandardCode());
            values.put("standard_name", textStandardModel.getStandardName());
            values.put("element_id", elementId);
            values.put("element_code", elementCode);
            values.put("is_sync", 0);

            if (mDb.insert("field_execution_answered_text_element_standards", null, values) == -1)
                //abort statement
                throw new Exception("Failed to insert into FieldExecutionAnsweredTextElementStandards");
        }
    }

    /**
     * Writes one row per number answer; unique_field here is built from the standard name, not its
     * id, plus the visit id.
     */
    private void saveAnsweredNumberStandards(String elementId, List<AnsweredNumberStandardModel> numberStandardModelList, String elementCode) throws Exception {
        ContentValues values;
        for (int i = 0; i < numberStandardModelList.size(); i++) {
            values = new ContentValues();
            AnsweredNumberStandardModel numberStandardModel = numberStandardModelList.get(i);

            values.put("unique_field", numberStandardModel.getmStandardName() + "_" + mVisitedInfo.getId());
            values.put("visit_id", mVisitedInfo.getId());
            values.put("number", numberStandardModel.getmNumberInput());
            // An input of 0 forces both score and value to 0; for example, input 0 with a model
            // score of 5 stores score 0.
            values.put("score", (numberStandardModel.getmNumberInput() == 0) ? 0 : numberStandardModel.getmScore());
            values.put("value", (numberStandardModel.getmNumberInput() == 0) ? 0 : numberStandardModel.getmValue());
            values.put("standard_id", numberStandardModel.getmStandardId());
            values.put("standard_code", numberStandardModel.getStandardCode());
            values.put("standard_name", numberStandardModel.getmStandardName());
            values.put("element_id", elementId);
            values.put("element_code", elementCode);
            values.put("is_sync", 0);

            if (mDb.insert("field_execution_answered_number_element_standards", null, values) == -1)
                //abort statement
                throw new Exception("Failed to insert into FieldExecutionAnsweredNumberElementStandards");
        }
    }

    /**
     * Inserts one note row keyed by standardId_visitId; a failed insert aborts the whole save.
     */
    private void saveNotes(String elementId, NotesModel notesModel) throws Exception {
        ContentValues values = new ContentValues();

        values.put("unique_field", notesModel.getStandardId() + "_" + mVisitedInfo.getId());
        values.put("visit_id", mVisitedInfo.getId());
        values.put("text", notesModel.getText());
        values.put("standard_id", notesModel.getStandardId());
        values.put("standard_name", notesModel.getStandardName());
        values.put("element_id", elementId);
        values.put("is_sync", 0);

        if (mDb.insert("field_execution_notes", null, values) == -1)
            //abort statement
            throw new Exception("Failed to insert into FieldExecutionNotes");
    }

    private void saveImage(String elementId, ImageModel imageModel) throws Exception {
        ContentValues values = new ContentValues();
        values.put("visit_id", mVisitedInfo.getId());
        values.put("standard_id", imageModel.getStandardId());
        values.put("standard_name", imageModel.getStandardName());
        values.put("image_name", imageModel.getStandardId() + "@" + mVisitedInfo.getId());
        values.put("element_id", elementId);
        values.put("date_created", DateTimeUtils.getDate());
        values.put("is_sync", 0);

        if (mDb.insert("field_execution_images", null, values) == -1)
            //abort statement
            throw new Exception("Failed to insert into FieldExecutionImages");

        StorageUtils storageUtils = new StorageUtils();
        // Pictures folder under the app storage; the result of mkdirs is not checked, so a folder
        // that cannot be created surfaces as an IOException when the file is opened.
        File renbedorDir = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".fieldExecution" + File.separator + ".pictures", "");
        if (!renbedorDir.exists()) {
            renbedorDir.mkdirs();
        }

        //internal
        try {
            File outputFile = new File(renbedorDir.getPath(), imageModel.getStandardId() + "@" + mVisitedInfo.getId() + ".jpg");
            FileOutputStream out = new FileOutputStream(outputFile);
            try {
                // Quality 100 is the highest JPEG quality Bitmap.compress accepts.
                imageModel.getImage().compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                // Closed in finally, so the stream is released even if compress or flush throws.
                out.close();
            }
        } catch (IOException e) {
            // Rethrowing makes doInBackground roll back the image row and everything else, though
            // a file already created on disk stays there.
            Log.e(getClass().getSimpleName(), e.getMessage());
            throw e;
        }

        //gallery
        StorageUtils.saveImageToGallery(mContext, imageModel.getStandardId() + "@" + mVisitedInfo.getId() + ".jpg", imageModel.getImage());
    }

    private boolean imageExist(String standardId, String visitId) {
        StorageUtils storageUtils = new StorageUtils();
        File file = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".fieldExecution" + File.separator + ".pictures", standardId + "@" + visitId + ".jpg");

        return file.exists();
    }

    //deleting existing records
    private void deleteOldRecords() {
        // Removes the form row and all its element rows for the visit id set by
        // setVisitIdOfAnsweredForm, whatever choice type the elements have.
        mDb.delete("field_execution_answered_forms", "visit_id=? AND form_id=?",
                new String[]{mVisitIdOfAnsweredForm, mFormModel.getOnlineId()});
        mDb.delete("field_execution_answered_form_elements", "visit_id=? AND form_id=?",
                new String[]{mVisitIdOfAnsweredForm, mFormModel.getOnlineId()});

        // Each element clears only the answer table matching its choice type. Notes are cleared
        // only for elements that are neither text nor number, and substandards and images are not
        // removed here.
        for (int i = 0; i < mElementList.size(); i++) {
            FieldExecutionElementModel elementModel = mElementList.get(i);
            if (elementModel.getChoiceType() == FieldExecutionConstants.ELEMENT_TEXT_TYPE) {
                mDb.delete("field_execution_answered_text_element_standards", "visit_id=? AND element_id=?",
                        new String[]{mVisitIdOfAnsweredForm, elementModel.getOnlineId()});
            }
            else if(elementModel.getChoiceType() == FieldExecutionConstants.ELEMENT_NUMBER_TYPE){
                mDb.delete("field_execution_answered_number_element_standards", "visit_id=? AND element_id=?",
                        new String[]{mVisitIdOfAnsweredForm, elementModel.getOnlineId()});
            }
            else {
                mDb.delete("field_execution_answered_form_element_standards", "visit_id=? AND element_id=?",
                        new String[]{mVisitIdOfAnsweredForm, elementModel.getOnlineId()});
                mDb.delete("field_execution_notes", "visit_id=? AND element_id=?",
                        new String[]{mVisitIdOfAnsweredForm, elementModel.getOnlineId()});
            }
        }
    }

    /**
     * Clears rows with this standard id under every multi-level element in mElementList for the
     * stored visit id, not only under the element currently being saved.
     */
    private void deleteOldSubStandardRecords(int standardId) {
        for (int i = 0; i < mElementList.size(); i++) {
            FieldExecutionElementModel elementModel = mElementList.get(i);
            if (elementModel.getChoiceType() == FieldExecutionConstants.ELEMENT_MULTI_LEVEL_TYPE) {
                mDb.delete("field_execution_answered_form_element_substandards", "visit_id =?  AND element_id =?  AND standard_id =? ",
                        new String[]{mVisitIdOfAnsweredForm, elementModel.getOnlineId(),String.valueOf(standardId)});
            }
        }
    }

    /**
     * Looks up the image rows for a visit and element, then removes those rows and the files named
     * after each row's standard id.
     */
    private void deleteOldImageRecord(String visitId, String elementId) {
        Log.e(getClass().getSimpleName(), visitId + " - " + elementId);
        Cursor cursor = mDb.rawQuery("SELECT * FROM field_execution_images WHERE visit_id=? AND element_id=?",
                new String[]{visitId, elementId});

        while (cursor.moveToNext()) {
            // The standard id is read from the cursor before the delete, because the cursor keeps
            // the rows it fetched.
            String standardId = cursor.getString(cursor.getColumnIndex("standard_id"));

            // Removes every image row of the element at once, using mVisitIdOfAnsweredForm rather
            // than the visitId parameter.
            mDb.delete("field_execution_images", "visit_id=? AND element_id=?",
                    new String[]{mVisitIdOfAnsweredForm, elementId});
            deleteImage(standardId + "_" + visitId);
        }

        // Closed after the loop; an exception inside the loop would leave it open.
        cursor.close();
    }

    /**
     * Deletes the named file in the pictures folder if it exists; a failed delete is ignored.
     */
    private void deleteImage(String imageName) {
        StorageUtils storageUtils = new StorageUtils();
        File imageFile = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".fieldExecution" + File.separator + ".pictures" + File.separator + imageName, "");
        if (imageFile.exists()) {
            imageFile.delete();
        }
    }

    /**
     * This visit's id goes into every inserted row and the image file names.
     */
    public void setVisitedInfo(Visit visitedInfo) {
        this.mVisitedInfo = visitedInfo;
    }

    public void setFormToSave(FieldExecutionFormModel formToSave) {
        this.mFormModel = formToSave;
    }

    /**
     * Optional; when null, element rows take their product group id from each element and the form
     * row has no product group.
     */
    public void setProductGroup(ProductGroupModel productGroupModel) {
        this.mProductGroupModel = productGroupModel;
    }

    /**
     * Drives the form totals, the element loop and the deletes, so it has to list every element of
     * the form.
     */
    public void setElementList(List<FieldExecutionElementModel> elementList) {
        this.mElementList = elementList;
    }

    public void setAnsweredStandardMap(HashMap<String, List<AnsweredStandardModel>> answeredStandardMap) {
        this.mAnsweredStandardMap = answeredStandardMap;
    }

    public void setAnsweredTextStandardMap(HashMap<String, List<AnsweredTextStandardModel>> answeredTextStandardMap) {
        this.mAnsweredTextStandardMap = answeredTextStandardMap;
    }

    public void setAnsweredNumberStandardMap(HashMap<String, List<AnsweredNumberStandardModel>> answeredStandardMap) {
        this.mAnsweredNumberStandardMap = answeredStandardMap;
    }

    public void setNotesMap(HashMap<String, NotesModel> notesMap) {
        this.mNotesMap = notesMap;
    }

    public void setImageMap(HashMap<String, ImageModel> imageMap) {
        this.mImageMap = imageMap;
    }

    /**
     * Required; onPostExecute calls it without a null check.
     */
    public void setOnSavedListener(OnSavedListener onSavedListener) {
        this.mOnSavedListener = onSavedListener;
    }

    /**
     * Chooses which visit's old rows are deleted before saving; it can differ from the id of the
     * visit passed to setVisitedInfo.
     */
    public void setVisitIdOfAnsweredForm(String visitIdOfAnsweredForm) {
        this.mVisitIdOfAnsweredForm = visitIdOfAnsweredForm;
    }

    /**
     * Receives true with an empty message on success, or false with the caught exception's
     * message, which can be null.
     */
    public interface OnSavedListener {
        void onSaved(Boolean saved, String message);
    }
}
