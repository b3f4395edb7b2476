/*
 * Builds a summary card for a number element in a visit and appends it to the given container. It
 * follows the same three-phase AsyncTask flow as the other element cards. Each answered standard
 * row is also enriched with the standard's own score, value and description, read from the
 * standards table. The card shows the element total score and total value in an extra value row
 * that only this card type makes visible.
 */
package com.renbedor.android.fieldexecutionperformance.process;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionperformance.adapter.FieldExecutionPerformanceSummaryNumberAdapter;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceSummaryNumberModel;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class FieldExecutionPerformanceSummaryLoadNumberElement extends AsyncTask<Void, Void, Void> {

    private View rootLayout;
    private Context context;
    private LinearLayout container;
    private TextView elementNameTv, valueTv;
    private TextView scoreTv, elementTypeTv;
    private RecyclerView recyclerView;
    private SQLiteDatabase database;
    /**
     * elementTotalValue comes from the same answered element row as elementTotalScore.
     */
    private String elementId, visitId, elementName, elementTotalValue;
    private List<FieldExecutionPerformanceSummaryNumberModel> list;
    private String elementTotalScore;

    public FieldExecutionPerformanceSummaryLoadNumberElement(Context context, LinearLayout container, String elementId, String visitId) {
        this.context = context;
        this.container = container;
        this.elementId = elementId;
        this.visitId = visitId;
    }

    @Override
    protected void onPreExecute() {
        initViews();
        initClassVariables();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootLayout = inflater.inflate(R.layout.field_execution_performance_summary_element_main, null);
        elementNameTv = rootLayout.findViewById(R.id.field_execution_performance_summary_element_main_name);
        elementTypeTv = rootLayout.findViewById(R.id.field_execution_performance_summary_element_main_type);
        scoreTv = rootLayout.findViewById(R.id.field_execution_performance_summary_element_main_score);

        recyclerView = rootLayout.findViewById(R.id.field_execution_performance_summary_element_main_recyclerview);

        // The value row is part of the shared layout and is turned on only here; the other card
        // types leave it as declared in the layout.
        LinearLayout valueLLayout = rootLayout.findViewById(R.id.linear_layout_value);
        valueTv = rootLayout.findViewById(R.id.field_execution_performance_summary_element_main_value);
        valueLLayout.setVisibility(View.VISIBLE);
    }

    private void initClassVariables() {
        database = RenbedorDatabase.getInstance(context).getReadableDatabase();
        list = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        prepareList();
        elementName = getElementName(elementId);
        // The pair's first item is the total score and its second is the total value.
        Pair<String, String> scoreValue = getElementTotalScore(elementId, visitId);
        elementTotalScore = scoreValue.first;
        elementTotalValue = scoreValue.second;
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        FieldExecutionPerformanceSummaryNumberAdapter mAdapter = new FieldExecutionPerformanceSummaryNumberAdapter(list);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        elementNameTv.setText(elementName);
        elementTypeTv.setText("Number");
        scoreTv.setText(String.format("Score: %s", elementTotalScore));
        // For example, a score of "5" and a value of "20" are shown as "Score: 5" and "Value: 20".
        valueTv.setText(String.format("Value: %s", elementTotalValue));

        container.addView(rootLayout);

    }

    private void prepareList() {
        String selectionArgs[] = new String[]{elementId, visitId};
        String query = "SELECT * FROM field_execution_answered_number_element_standards WHERE element_id=? AND visit_id=?";
        Cursor c = database.rawQuery(query, selectionArgs);
        String number, score, value, name;
        int standardId;
        while (c.moveToNext()) {
            number = c.getString(c.getColumnIndex("number"));
            // The id is read as an int but converted back to text for each standard lookup, and it
            // is passed to the model as an int.
            standardId = c.getInt(c.getColumnIndex("standard_id"));
            name = c.getString(c.getColumnIndex("standard_name"));
            score = c.getString(c.getColumnIndex("score"));
            value = c.getString(c.getColumnIndex("value"));

            // Each answered row triggers three more single-column queries for the same standard,
            // one each for score, value and description.
            list.add(new FieldExecutionPerformanceSummaryNumberModel(number,
                    getNumberStandard(String.valueOf(standardId), "score"),
                    getNumberStandard(String.valueOf(standardId), "value"),
                    name,
                    standardId, score, value,
                    getNumberStandard(String.valueOf(standardId), "description")));
        }
        c.close();
    }

    /**
     * The column name is placed into the SQL text instead of being bound as an argument, so
     * callers pass fixed column names; prepareList uses only score, value and description. Returns
     * "" when no standard has that online id.
     */
    private String getNumberStandard(String onlineId, String column) {
        String value = "";
        String selectionArgs[] = new String[]{onlineId};
        String query = "SELECT " + column + " FROM field_execution_standards WHERE online_id =?";
        Cursor c = database.rawQuery(query, selectionArgs);
        if (c.moveToFirst()) {
            // The query selects just this one column, so looking it up by name gives that column.
            value = c.getString(c.getColumnIndex(column));
        }
        c.close();
        return value;
    }

    private Pair<String, String> getElementTotalScore(String elementId, String visitId) {
        // The empty defaults mean a missing answered row shows as "Score: " and "Value: " with
        // nothing after them.
        String score = "", value = "";
        String selectionArgs[] = new String[]{elementId, visitId};
        String query = "SELECT element_total_score, element_total_value FROM field_execution_answered_form_elements WHERE element_id=? AND visit_id=?";
        Cursor c = database.rawQuery(query, selectionArgs);
        if (c.moveToFirst()) {
            score = c.getString(c.getColumnIndex("element_total_score"));
            value = c.getString(c.getColumnIndex("element_total_value"));
        }
        c.close();
        return new Pair<>(score, value);
    }

    private String getElementName(String elementId) {
        // Only the first matching element row is used; with no match the card shows "No name".
        String name = "No name";
        String selectionArgs[] = new String[]{elementId};
        String query = "SELECT name FROM field_execution_elements WHERE online_id=?";
        Cursor c = database.rawQuery(query, selectionArgs);
        if (c.moveToFirst()) {
            name = c.getString(0);
        }
        c.close();
        return name;
    }
}
