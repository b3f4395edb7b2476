/*
 * Deletes, on a background thread, every stored answer belonging to the forms the user ticked,
 * then notifies a listener. Callers must call setDataToBeDeleted and setOnDeletedListener before
 * execute, because doInBackground and onPostExecute use both without checks. For each ticked form
 * the deletes cascade in a fixed order: answered form rows, then answered element rows, then for
 * each element of the form either its standard answers plus notes or its text-standard answers. A
 * progress dialog shown in onPreExecute is dismissed in onPostExecute just before the callback
 * fires.
 */
package com.renbedor.android.fieldexecutionperformance.process;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.fieldexecutionperformance.listener.OnDeletedListener;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceCheckedFormsModel;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceModel;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.HashMap;
import java.util.List;

public class DeleteCheckedForms extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private List<FieldExecutionPerformanceModel> mList;
    private HashMap<String, FieldExecutionPerformanceCheckedFormsModel> mCheckedFormsMap;
    private ProgressDialog mProgressDialog;
    private SQLiteDatabase mDb;
    private OnDeletedListener mOnDeletedListener;

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Deleting checked forms...");
        mProgressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for(int i = 0; i < mList.size(); i++) {
            // The map is looked up by each list item's id; items with no map entry or an unchecked
            // entry are skipped.
            FieldExecutionPerformanceCheckedFormsModel model = mCheckedFormsMap.get(mList.get(i).getId());
            if(model != null && model.isChecked()) {
                deleteCheckForms(model.getFormId(), model.getVisitId());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if(mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Runs after the dialog is closed; a listener must have been set or this call fails.
        mOnDeletedListener.onDeleted();
    }

    public DeleteCheckedForms(Context context) {
        mContext = context;
        // The writable handle is opened once in the constructor and shared by every delete helper.
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    private void deleteCheckForms(String formId, String visitId) {
        mDb.delete("field_execution_answered_forms", "form_id=? AND visit_id=?", new String[]{formId, visitId});
        deleteCheckedFormElements(formId, visitId);
    }
    private void deleteCheckedFormElements(String formId, String visitId) {
        mDb.delete("field_execution_answered_form_elements", "form_id=? AND visit_id=?", new String[]{formId, visitId});
        deleteCheckedFormElementStandards(formId, visitId);
    }

    private void deleteCheckedFormElementStandards(String formId, String visitId) {
        // Elements are found by form only, from the element definition table, which this task
        // never deletes from; the answer rows they point to are then removed for this visit only.
        Cursor cursor = mDb.rawQuery("SELECT online_id,choice_type FROM field_execution_elements WHERE form_id=?", new String[]{formId});
        while(cursor.moveToNext()) {

            String elementId = cursor.getString(cursor.getColumnIndex("online_id"));
            int choiceType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("choice_type")));
            // Choice type 4 elements keep their answers in the text-standard table and have no
            // notes; every other type uses the standard table and may have notes.
            if(choiceType != 4){
                mDb.delete("field_execution_answered_form_element_standards", "element_id=? AND visit_id=?", new String[]{elementId, visitId});
                deleteStandardsNote(elementId, visitId);
            }else{
                mDb.delete("field_execution_answered_text_element_standards", "element_id=? AND visit_id=?", new String[]{elementId, visitId});
            }

        }
        cursor.close();
    }

    private void deleteStandardsNote(String elementId, String visitId) {
        mDb.delete("field_execution_notes", "element_id=? AND visit_id=?", new String[]{elementId, visitId});
    }
    public void setDataToBeDeleted(List<FieldExecutionPerformanceModel> list, HashMap<String, FieldExecutionPerformanceCheckedFormsModel> checkedFormsMap) {
        mList = list;
        mCheckedFormsMap = checkedFormsMap;
    }

    public void setOnDeletedListener(OnDeletedListener listener) {
        mOnDeletedListener = listener;
    }
}
