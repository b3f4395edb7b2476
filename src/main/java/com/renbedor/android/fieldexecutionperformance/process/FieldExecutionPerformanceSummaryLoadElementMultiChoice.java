/*
 * Builds one summary card for an answered element of a visit and appends it to a container.
 * onPreExecute inflates the card and opens a readable database on the UI thread. doInBackground
 * fills the standard list and reads the element name, total score and choice-type label.
 * onPostExecute then binds the RecyclerView and text views and adds the card. setChoiceType must
 * be called before execute, since the label is computed in the background; if it is never called
 * the type stays 0 and the label is empty.
 */
package com.renbedor.android.fieldexecutionperformance.process;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionperformance.adapter.FieldExecutionPerformanceSummaryMultiChoiceAdapter;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceSummaryStandardModel;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FieldExecutionPerformanceSummaryLoadElementMultiChoice extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private LinearLayout mContainer;
    private String mElementId;
    private String mVisitId;
    private SQLiteDatabase mDb;
    private View mRootLayout;
    private List<FieldExecutionPerformanceSummaryStandardModel> mList;
    private TextView mElementNameTv;
    private TextView mElementTypeTv;
    private TextView mScoreTv;

    private RecyclerView mRecyclerView;
    /**
     * Only 1, 2 and 3 map to a label in getChoiceTypeName; any other value shows an empty type.
     */
    private int mChoiceType;

    private String mElementName;
    private String mElementType;
    private String mElementTotalScore;

    @Override
    protected void onPreExecute() {
        initViews();
        initClassVariables();
    }


    @Override
    protected Void doInBackground(Void... voids) {
        prepareList();
        mElementName = getElementName(mElementId);
        mElementTotalScore = getElementTotalScore(mElementId, mVisitId);
        mElementType = getChoiceTypeName(mChoiceType);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        FieldExecutionPerformanceSummaryMultiChoiceAdapter adapter = new FieldExecutionPerformanceSummaryMultiChoiceAdapter(mList);
        // With nested scrolling off, the list does not scroll on its own and moves with its
        // scrolling parent instead.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        mElementNameTv.setText(mElementName);
        mElementTypeTv.setText(mElementType);
        mScoreTv.setText("Score: " + mElementTotalScore);
        // The card is attached only after every view is bound, so it never appears half filled.
        mContainer.addView(mRootLayout);
    }


    public FieldExecutionPerformanceSummaryLoadElementMultiChoice(Context context, LinearLayout container, String elementId, String visitId) {
        mContext = context;
        mContainer = container;
        mElementId = elementId;
        mVisitId = visitId;
    }

    private void initViews() {
        // Inflated with no parent, so layout params from the XML root are not applied; the card
        // gets addView defaults when it is added to the container.
        mRootLayout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.field_execution_performance_summary_element_main, null);
        mElementNameTv = mRootLayout.findViewById(R.id.field_execution_performance_summary_element_main_name);
        mElementTypeTv = mRootLayout.findViewById(R.id.field_execution_performance_summary_element_main_type);
        mScoreTv = mRootLayout.findViewById(R.id.field_execution_performance_summary_element_main_score);

        mRecyclerView = mRootLayout.findViewById(R.id.field_execution_performance_summary_element_main_recyclerview);
    }

    private void initClassVariables() {
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        mList = new ArrayList<>();
    }

    /**
     * Builds one model per answered standard of this element and visit, in cursor order; the note
     * and image are looked up separately for each row.
     */
    private void prepareList() {
        FieldExecutionPerformanceSummaryStandardModel model;
        Cursor cursor = mDb.rawQuery("SELECT * FROM field_execution_answered_form_element_standards WHERE element_id=? AND visit_id=?", new String[]{mElementId, mVisitId});
        while(cursor.moveToNext()) {
            String standardId = cursor.getString(cursor.getColumnIndex("standard_id"));
            // is_selected is stored as text; only the value 1 counts as selected.
            int isSelected = Integer.parseInt(cursor.getString(cursor.getColumnIndex("is_selected")));

            String key = standardId + "@" + mVisitId;
            model = new FieldExecutionPerformanceSummaryStandardModel(standardId, cursor.getString(cursor.getColumnIndex("standard_name")), getNote(standardId, mVisitId), cursor.getString(cursor.getColumnIndex("score")), getImage(standardId, mVisitId), isSelected == 1, key);
            mList.add(model);
        }
        cursor.close();
    }

    public void setChoiceType(int choiceType) {
        mChoiceType = choiceType;
    }

    /**
     * Only the first matching note is used; no row or empty text both give "No note".
     */
    private String getNote(String standardId, String visitId) {
        String note = "No note";
        Cursor cursor = mDb.rawQuery("SELECT text FROM field_execution_notes WHERE standard_id=? AND visit_id=?", new String[]{standardId, visitId});
        if(cursor.moveToFirst()) {
            note = cursor.getString(0);
        }
        if(note.equals("")) {
            note = "No note";
        }
        cursor.close();
        return note;
    }

    private Bitmap getImage(String standardId, String visitId) {
        String key = standardId + "@" + visitId;
        // The picture lives under the app storage folder in a hidden pictures directory named by
        // the standard@visit key; when the file is absent the model gets a null bitmap.
        File myImageFile = new StorageUtils().renbedorDir(mContext, "RenbedorAndroid" + java.io.File.separator + ".fieldExecution" + java.io.File.separator + ".pictures", key + ".jpg");
        if (myImageFile.exists()) {
            return BitmapFactory.decodeFile(myImageFile.getAbsolutePath());
        }
        return null;
    }

    /**
     * Falls back to "No name" when the element has no definition row.
     */
    private String getElementName(String elementId) {
        String name = "No name";
        Cursor cursor = mDb.rawQuery("SELECT name FROM field_execution_elements WHERE online_id=?", new String[]{elementId});
        if(cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    /**
     * Falls back to "0" when the element has no answered row for this visit; the stored value is
     * shown as is.
     */
    private String getElementTotalScore(String elementId, String visitId) {
        String total = "0";
        Cursor cursor = mDb.rawQuery("SELECT element_total_score FROM field_execution_answered_form_elements WHERE element_id=? AND visit_id=?", new String[]{elementId, visitId});
        if(cursor.moveToFirst()) {
            total = cursor.getString(0);
        }
        cursor.close();
        return total;
    }

    private String getChoiceTypeName(int choiceType) {
        String type = "";
        switch(choiceType) {
            case 1: type = "Single Choice"; break;
            case 2: type = "Conditional"; break;
            case 3: type = "Product Type"; break;
            default: break;
        }
        return type;
    }
}
