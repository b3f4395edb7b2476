/*
 * Builds a summary card for a text element in a visit and appends it to the given container. The
 * flow is the same three-phase AsyncTask sequence: the card is inflated and the database opened on
 * the UI thread, then the answered text standards and the element name are read in the background,
 * then the results are bound and the card is added. Text elements carry no score, so the score
 * view is removed from the card.
 */
package com.renbedor.android.fieldexecutionperformance.process;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionperformance.adapter.FieldExecutionPerformanceSummaryTextAdapter;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceSummaryTextStandardModel;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class FieldExecutionPerformanceSummaryLoadElementText extends AsyncTask<Void, Void, Void> {

    private View mRootLayout;
    private Context mContext;
    private LinearLayout mContainer;
    private TextView mElementNameTv;
    private TextView mScoreTv, mElementTypeTv;
    private RecyclerView mRecyclerView;
    private SQLiteDatabase mDb;
    private String mElementId, mVisitId, mElementName;
    /**
     * Filled in doInBackground and read by the adapter in onPostExecute, after the background
     * phase has finished.
     */
    private List<FieldExecutionPerformanceSummaryTextStandardModel> mList;

    public FieldExecutionPerformanceSummaryLoadElementText(Context context, LinearLayout container, String elementId, String visitId) {
        mContext = context;
        mContainer = container;
        mElementId = elementId;
        mVisitId = visitId;
    }

    @Override
    protected void onPreExecute() {
        // Must run before doInBackground, which relies on mDb and mList already existing.
        initViews();
        initClassVariables();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Runs off the main thread; view work is left to onPostExecute.
        prepareList();
        mElementName = getElementName(mElementId);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        FieldExecutionPerformanceSummaryTextAdapter mAdapter = new FieldExecutionPerformanceSummaryTextAdapter(mList);

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        mElementNameTv.setText(mElementName);
        mElementTypeTv.setText("Text");
        // GONE removes the score line from the card's layout entirely instead of leaving blank
        // space.
        mScoreTv.setVisibility(View.GONE);

        // The card is added only now, so the user never sees an empty card while data loads.
        mContainer.addView(mRootLayout);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same card layout is shared with the other element types; only the bound text and the
        // visibility of parts differ.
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
        // One row per standard answered for this element in this visit; with no rows the list
        // stays empty.
        String query = "SELECT * FROM field_execution_answered_text_element_standards WHERE element_id=? AND visit_id=?";
        Cursor c = mDb.rawQuery(query, selectionArgs);
        String id, name, code, text;
        while (c.moveToNext()) {
            id = c.getString(c.getColumnIndex("standard_id"));
            name = c.getString(c.getColumnIndex("standard_name"));
            code = c.getString(c.getColumnIndex("standard_code"));
            text = c.getString(c.getColumnIndex("text"));
            // The model takes the code before the name, which is the reverse of the order the
            // columns are read.
            mList.add(new FieldExecutionPerformanceSummaryTextStandardModel(id, code, name, text));
        }
        c.close();
    }

    private String getElementName(String elementId) {
        String selectionArgs[] = new String[]{elementId};
        String query = "SELECT name FROM field_execution_elements WHERE online_id=?";
        Cursor c = mDb.rawQuery(query, selectionArgs);
        // Falls back to "No name" when no element row matches; only the first match is used.
        String name = c.moveToFirst() ? c.getString(0) : "No name";
        c.close();
        return name;
    }
}
