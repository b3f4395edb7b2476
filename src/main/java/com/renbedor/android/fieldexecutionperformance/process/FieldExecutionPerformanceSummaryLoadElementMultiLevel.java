/*
 * Builds one summary card for a multi-level answered element of a visit and appends it to a
 * container. onPreExecute inflates the card and opens a readable database. doInBackground reads
 * each answered standard together with its answered substandards, plus the element name, total
 * score and type label. onPostExecute hands two index-aligned lists to the multi-level adapter and
 * adds the card. setChoiceType must be called before execute for the label to be set.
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
import com.renbedor.android.fieldexecutionperformance.adapter.FieldExecutionPerformanceSummaryMultiLevelAdapter;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceSummaryStandardModel;
import com.renbedor.android.fieldexecutionperformance.object.SubstandardObject;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FieldExecutionPerformanceSummaryLoadElementMultiLevel extends AsyncTask<Void, Void, Void> {

    private final Context mContext;
    private LinearLayout mContainer;
    private String mElementId;
    private String mVisitId;
    private SQLiteDatabase mDb;

    private List<FieldExecutionPerformanceSummaryStandardModel> mList;
    /**
     * Parallel to mList: index i holds the substandards of the standard at index i, because both
     * lists are appended in the same loop pass.
     */
    private List<FieldExecutionPerformanceSummaryStandardModel> mListSubstandard;
    private View mRootLayout;
    private TextView mElementNameTv;
    private TextView mElementTypeTv;
    private TextView mScoreTv;
    private RecyclerView mRecyclerView;
    /**
     * Only 1, 2, 3 and 5 produce a label; 0, the default when setChoiceType is never called, shows
     * an empty type.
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
        FieldExecutionPerformanceSummaryMultiLevelAdapter adapter = new FieldExecutionPerformanceSummaryMultiLevelAdapter(mList, mListSubstandard , mContext);
        // Nested scrolling is off so the list moves with its scrolling parent instead of scrolling
        // on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        mElementNameTv.setText(mElementName);
        mElementTypeTv.setText(mElementType);
        mScoreTv.setText("Score: " + mElementTotalScore);
        // The card is added only once the adapter and texts are set.
        mContainer.addView(mRootLayout);
    }


    public FieldExecutionPerformanceSummaryLoadElementMultiLevel(Context context, LinearLayout container, String elementId, String visitId) {
        mContext = context;
        mContainer = container;
        mElementId = elementId;
        mVisitId = visitId;
    }

    private void initViews() {
        // Inflated with no parent, so the card's XML layout params are dropped in favour of
        // addView defaults.
        mRootLayout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.field_execution_performance_summary_element_main, null);
        mElementNameTv = mRootLayout.findViewById(R.id.field_execution_performance_summary_element_main_name);
        mElementTypeTv = mRootLayout.findViewById(R.id.field_execution_performance_summary_element_main_type);
        mScoreTv = mRootLayout.findViewById(R.id.field_execution_performance_summary_element_main_score);

        mRecyclerView = mRootLayout.findViewById(R.id.field_execution_performance_summary_element_main_recyclerview);
    }

    private void initClassVariables() {
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        mList = new ArrayList<>();
        mListSubstandard = new ArrayList<>();
    }

    private void prepareList() {
        FieldExecutionPerformanceSummaryStandardModel model, modelSubstandard;
        Cursor cursor = mDb.rawQuery("SELECT * FROM field_execution_answered_form_element_standards WHERE element_id=? AND visit_id=?", new String[]{mElementId, mVisitId});
        while(cursor.moveToNext()) {
            String standardId = cursor.getString(cursor.getColumnIndex("standard_id"));
            // is_selected is stored as text; only the value 1 counts as selected.
            int isSelected = Integer.parseInt(cursor.getString(cursor.getColumnIndex("is_selected")));

            String key = standardId + "@" + mVisitId;
            // The note argument is null; this loader reads no notes for multi-level standards.
            model = new FieldExecutionPerformanceSummaryStandardModel(standardId, cursor.getString(cursor.getColumnIndex("standard_name")), null, cursor.getString(cursor.getColumnIndex("score")), getImage(standardId, mVisitId), isSelected == 1, key);
            mList.add(model);

            // The substandard list is wrapped in its own model so both lists grow in step, one
            // entry per standard.
            modelSubstandard = new FieldExecutionPerformanceSummaryStandardModel(getSubStandard(standardId, mVisitId, mElementId));
            mListSubstandard.add(modelSubstandard);
        }
        cursor.close();
    }

    /**
     * Returns every answered substandard of one standard, visit and element, or an empty list when
     * none match. Only subStandardId, name, standardId and isSelected are filled; id, online_id
     * and selectedSubstandardId keep their default 0.
     */
    public List<SubstandardObject> getSubStandard(String standardId, String visitId, String mElementId) {
        List<SubstandardObject> SubstandardObjectList = new ArrayList<>();

        String selectQuery = " SELECT * FROM field_execution_answered_form_element_substandards WHERE standard_id =? "
                + " AND visit_id =? "
                + " AND element_id =? ";

        // The argument order matches the placeholders: standard_id, visit_id, element_id.
        Cursor cursor = mDb.rawQuery(selectQuery, new String[]{standardId, visitId, mElementId});

        // moveToFirst guards the do/while so an empty result adds nothing, while a non-empty one
        // reads each row once.
        if (cursor.moveToFirst()) {
            do {
                SubstandardObject substandardObject = new SubstandardObject();
                substandardObject.subStandardId = cursor.getInt(cursor.getColumnIndex("substandard_id"));
                substandardObject.name = cursor.getString(cursor.getColumnIndex("name"));
                substandardObject.standardId = cursor.getInt(cursor.getColumnIndex("standard_id"));
                substandardObject.isSelected = cursor.getInt(cursor.getColumnIndex("is_selected"));
                SubstandardObjectList.add(substandardObject);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return SubstandardObjectList;
    }


    public void setChoiceType(int choiceType) {
        mChoiceType = choiceType;
    }

    private Bitmap getImage(String standardId, String visitId) {
        String key = standardId + "@" + visitId;
        // When no picture file exists for the standard@visit key, the model gets a null bitmap.
        File myImageFile = new StorageUtils().renbedorDir(mContext, "RenbedorAndroid" + java.io.File.separator + ".fieldExecution" + java.io.File.separator + ".pictures", key + ".jpg");
        if (myImageFile.exists()) {
            return BitmapFactory.decodeFile(myImageFile.getAbsolutePath());
        }
        return null;
    }

    private String getElementName(String elementId) {
        // Falls back to "No name" when no definition row exists for the element.
        String name = "No name";
        Cursor cursor = mDb.rawQuery("SELECT name FROM field_execution_elements WHERE online_id=?", new String[]{elementId});
        if(cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    private String getElementTotalScore(String elementId, String visitId) {
        // Falls back to "0" when no answered row exists for the element and visit.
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
        switch (choiceType) {
            case 1:
                type = "Single Choice";
                break;
            case 2:
                type = "Conditional";
                break;
            case 3:
                type = "Product Type";
                break;
            // Type 5 is labelled "Multi-level"; type 4 falls to the default and shows an empty
            // label.
            case 5:
                type = "Multi-level";
                break;
            default:
                break;
        }
        return type;
    }
}
