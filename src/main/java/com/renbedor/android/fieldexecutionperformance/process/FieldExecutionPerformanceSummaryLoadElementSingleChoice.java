/*
 * Builds one summary card for a single-choice form element in a visit and appends it to the given
 * container. The task runs in three phases. onPreExecute runs on the UI thread: it inflates the
 * card and opens the readable database. doInBackground then reads the answered standards with
 * their notes and pictures, plus the element name and total score, into fields. onPostExecute
 * binds those fields to a RecyclerView and text views and adds the card. The phases share state
 * only through the fields, so each field is valid only after the phase that fills it has run.
 */
package com.renbedor.android.fieldexecutionperformance.process;

import android.annotation.SuppressLint;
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
import com.renbedor.android.fieldexecutionperformance.adapter.FieldExecutionPerformanceSummarySingleChoiceAdapter;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceSummaryStandardModel;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Silences the lint warning about keeping a Context and views in the task's fields.
 */
@SuppressLint("StaticFieldLeak")
public class FieldExecutionPerformanceSummaryLoadElementSingleChoice extends AsyncTask<Void, Void, Void> {

    /**
     * The card is built before loading starts, but it becomes visible only when onPostExecute adds
     * it to mContainer.
     */
    private View mRootLayout;
    private Context mContext;
    private LinearLayout mContainer;
    private TextView mElementNameTv;
    private TextView mScoreTv, mElementTypeTv;
    private RecyclerView mRecyclerView;
    private SQLiteDatabase mDb;
    private String mElementId, mVisitId, mElementName;
    /**
     * Filled on the background thread by prepareList and handed to the adapter only after
     * doInBackground returns.
     */
    private List<FieldExecutionPerformanceSummaryStandardModel> mList;
    /**
     * Stays "0" when the visit has no answered row for this element.
     */
    private String mElementTotalScore;

    /**
     * Only stores the arguments; no view or database work happens until the task is executed.
     */
    public FieldExecutionPerformanceSummaryLoadElementSingleChoice(Context context, LinearLayout container, String elementId, String visitId) {
        mContext = context;
        mContainer = container;
        mElementId = elementId;
        mVisitId = visitId;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread, so the inflation and view lookups happen here rather than in
        // doInBackground.
        initViews();
        initClassVariables();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Off the main thread; these calls only fill fields and never touch views.
        prepareList();
        mElementName = getElementName(mElementId);
        mElementTotalScore = getElementTotalScore(mElementId, mVisitId);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        FieldExecutionPerformanceSummarySingleChoiceAdapter mAdapter = new FieldExecutionPerformanceSummarySingleChoiceAdapter(mList);

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        mElementNameTv.setText(mElementName);
        mElementTypeTv.setText("Single Choice");
        // For example, a stored total of "7" is shown as "Score: 7".
        mScoreTv.setText(String.format("Score: %s", mElementTotalScore));

        // Each task appends its card at the end, so several tasks sharing one container add cards
        // in the order they finish.
        mContainer.addView(mRootLayout);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the root's XML layout params are not applied; the container supplies
        // default params when addView runs.
        mRootLayout = inflater.inflate(R.layout.field_execution_performance_summary_element_main, null);
        mElementNameTv = mRootLayout.findViewById(R.id.field_execution_performance_summary_element_main_name);
        mElementTypeTv = mRootLayout.findViewById(R.id.field_execution_performance_summary_element_main_type);
        mScoreTv = mRootLayout.findViewById(R.id.field_execution_performance_summary_element_main_score);

        mRecyclerView = mRootLayout.findViewById(R.id.field_execution_performance_summary_element_main_recyclerview);
    }

    private void initClassVariables() {
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        mList = new ArrayList<>();
    }

    private void prepareList() {
        String selectionArgs[] = new String[]{mElementId, mVisitId};
        String query = "SELECT * FROM field_execution_answered_form_element_standards WHERE element_id=? AND visit_id=?";
        Cursor c = mDb.rawQuery(query, selectionArgs);
        String id, name, score, image;
        int is_selected;
        while (c.moveToNext()) {
            id = c.getString(c.getColumnIndex("standard_id"));
            name = c.getString(c.getColumnIndex("standard_name"));
            // The flag is stored as text and parsed; only the value 1 marks the standard as
            // selected.
            is_selected = Integer.parseInt(c.getString(c.getColumnIndex("is_selected")));
            score = c.getString(c.getColumnIndex("score"));
            // The key joins the standard and visit ids, for example "12@345". It has the same
            // shape as the picture file name built in getImage.
            String key = id + "@" + mVisitId;
            // Each standard row triggers one note query and one file check or decode, so the work
            // grows with the number of standards.
            mList.add(new FieldExecutionPerformanceSummaryStandardModel(id, name, getNote(id, mVisitId), score, getImage(id, mVisitId), is_selected == 1, key));
        }
        c.close();
    }

    private String getNote(String id, String visitId) {
        String note = "No note";
        String selectionArgs[] = new String[]{id, visitId};
        String query = "SELECT text FROM field_execution_notes WHERE standard_id=? AND visit_id=?";
        Cursor c = mDb.rawQuery(query, selectionArgs);
        if (c.moveToFirst()) {
            note = c.getString(0);
        }
        // A missing row and an empty note text both end up as "No note".
        note = note.equals("") ? "No note" : note;
        c.close();
        return note;
    }

    private Bitmap getImage(String id, String visitId) {
        String key = id + "@" + visitId;
        File mImageFile = new StorageUtils().renbedorDir(mContext,
                "RenbedorAndroid" + File.separator
                        + ".fieldExecution" + File.separator
                        + ".pictures",
                key + ".jpg");
        if (mImageFile.exists()) {
            // Returns a full-size decoded bitmap, or null when no picture file exists for the
            // standard.
            return BitmapFactory.decodeFile(mImageFile.getAbsolutePath());
        }
        return null;
    }

    private String getElementName(String elementId) {
        // Kept when no element row matches the id; only the first matching row is read.
        String name = "No name";
        String selectionArgs[] = new String[]{elementId};
        String query = "SELECT name FROM field_execution_elements WHERE online_id=?";
        Cursor c = mDb.rawQuery(query, selectionArgs);
        if (c.moveToFirst()) {
            name = c.getString(0);
        }
        c.close();
        return name;
    }

    private String getElementTotalScore(String elementId, String visitId) {
        String score = "0";
        String selectionArgs[] = new String[]{elementId, visitId};
        String query = "SELECT element_total_score FROM field_execution_answered_form_elements WHERE element_id=? AND visit_id=?";
        Cursor c = mDb.rawQuery(query, selectionArgs);
        // If several answered rows match, only the first one's score is used.
        if (c.moveToFirst()) {
            score = c.getString(0);
        }
        c.close();
        return score;
    }
}
