/*
 * Fragment that lists the forms, meaning survey_forms rows of type "Form" in the local database,
 * and opens the questionnaire screen for the one tapped. onCreateView inflates the layout, then
 * initViews runs the query on the calling thread and either attaches an adapter or shows an empty
 * label, and then initRecycleView adds the tap listener. If the arguments carry a Visit under
 * "visit_info", the list holds only forms assigned to that visit's account plus forms with
 * non_user_assignment = 0; without a Visit it holds every currently valid form. A tap sends the
 * form's id, title, signature flag, type 1 and the visit to FormSurveyQuestioner, then writes the
 * view to both the user log and the visit log.
 */
package com.renbedor.android.contents.contents_form_survey;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.VisitLogsUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentsFormMain extends RenbedorFunction {

    private View mView;
    private RecyclerView mContainer;
    /**
     * Stays null when no forms are found; in that case initViews hides the list with GONE and
     * shows the empty label.
     */
    private FormSurveyAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_form_survey, container, false);
        initViews();
        initRecycleView();
        return mView;
    }

    private void initViews() {
        mContainer = mView.findViewById(R.id.recycleview_survey);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mView.getContext());
        mContainer.setItemAnimator(new DefaultItemAnimator());
        mContainer.setLayoutManager(layoutManager);
        mContainer.setHasFixedSize(true);

        List<FormSurveyObject> mAllForms = getAllForms();

        // With no rows the list is hidden and a shared text view gives the form-specific empty
        // message, so no adapter is ever set.
        if (mAllForms.isEmpty()) {
            mContainer.setVisibility(View.GONE);
            TextView mEmptyLabel = mView.findViewById(R.id.txt_empty_list);
            mEmptyLabel.setText(R.string.empty_form);
            mEmptyLabel.setVisibility(View.VISIBLE);
        } else {
            mAdapter = new FormSurveyAdapter(getContext(), mAllForms);
            mContainer.setAdapter(mAdapter);
        }
    }

    private void initRecycleView() {
        mContainer.addOnItemTouchListener(
                new RecyclerViewItemClickListener(getContext(), mContainer,
                        new RecyclerViewItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The touch position is used directly as an index into the
                                // adapter's list, which keeps the query's order.
                                FormSurveyObject selectedForm = mAdapter.getFormAndSurvey(position);
                                Intent formSurveyQuestioner = new Intent(getContext(), FormSurveyQuestioner.class);
                                // Sends online_id, not form_id, as a String; getElementCount uses
                                // this same value to count questions.
                                formSurveyQuestioner.putExtra("form_id", String.valueOf(selectedForm.id));
                                formSurveyQuestioner.putExtra("toolbar_title", selectedForm.title);
                                formSurveyQuestioner.putExtra("sign", selectedForm.signature);
                                // 1 marks a form; the survey fragment sends 2 to the same
                                // activity.
                                formSurveyQuestioner.putExtra("type", 1);
                                Visit mVisit = null;
                                // The visit is read again from the arguments on each tap; null
                                // when there are no arguments or no "visit_info" entry, and the
                                // extra is then sent as null.
                                if (getArguments() != null) {
                                    mVisit = getArguments().getParcelable("visit_info");
                                }
                                formSurveyQuestioner.putExtra("visit_info", mVisit);
                                startActivity(formSurveyQuestioner);
                                // For a form titled "Audit" and a visit whose branch name is
                                // "North", this builds "Viewed Form - Audit : North"; without a
                                // visit it stops after the title.
                                String header = String.format("Viewed %s - %s", "Form", selectedForm.title);
                                String log = header + (mVisit != null ? " : " + mVisit.getBranchName() : "");
                                UserLogsUtils.logAction(requireContext(),
                                        log, mVisit != null ? mVisit.getId() : null);
                                // The visit log gets the same text, the code 3 (the survey screen
                                // passes 4) and the form's online id as a String.
                                VisitLogsUtils.insert_action_logs(requireContext(), mVisit, log,
                                        3, String.valueOf(selectedForm.id));
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {

                            }
                        }));
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View anchorView) {

    }

    private List<FormSurveyObject> getAllForms() {
        Visit mVisit = null;
        if (getArguments() != null) {
            mVisit = getArguments().getParcelable("visit_info");
        }
        String query;
        // One value for the single placeholder in the query used when there is no visit.
        String[] parameter = new String[]{"Form"};
        if (mVisit != null) {
            // The values follow the order of the placeholders: the type for the first SELECT, the
            // account code, the lower-case content type for the assignment lookup, and the type
            // again for the second SELECT.
            parameter = new String[]{
                    "Form",
                    mVisit.getAccountCode(),
                    "form",
                    "Form"
            };
            // UNION combines forms assigned to this account with forms that have no user
            // assignment, and drops duplicate rows, so a form matching both appears once. Both
            // halves keep a form if its start and end dates bracket date('now'), or if its start
            // is null or empty, whatever its end. date('now') is midnight UTC today, so a start
            // later today still counts as not yet valid. Rows with no position come last, and the
            // rest sort by position ascending.
            query = "SELECT online_id, form_id, title, signature, position FROM (SELECT * FROM survey_forms WHERE type = ? "
                    + " AND online_id IN (SELECT content_id FROM content_account_assignment WHERE account_code = ? AND content_type = ? )"
                    + " AND (( strftime('%Y-%m-%dT%H:%M:%S',validity_start ) <= strftime('%Y-%m-%dT%H:%M:%S', date('now')) "
                    + " AND strftime('%Y-%m-%dT%H:%M:%S',validity_end ) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))) OR "
                    + "(validity_start IS NULL OR validity_start == '' )) "
                    + " UNION "
                    + " SELECT * FROM survey_forms WHERE type = ? "
                    + " AND non_user_assignment = 0 "
                    + " AND (( strftime('%Y-%m-%dT%H:%M:%S',validity_start ) <= strftime('%Y-%m-%dT%H:%M:%S', date('now')) "
                    + " AND strftime('%Y-%m-%dT%H:%M:%S',validity_end ) >= strftime('%Y-%m-%dT%H:%M:%S', date('now')))"
                    + " OR (validity_start IS NULL OR validity_start == '' ))) "
                    + "ORDER BY  CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END, "
                    + "position ASC";
        } else {
            // Without a visit there is no account filter; SELECT * still provides every column the
            // loop below reads.
            query = "SELECT * FROM survey_forms WHERE type = ? "
                    + " AND (( strftime('%Y-%m-%dT%H:%M:%S',validity_start ) <= strftime('%Y-%m-%dT%H:%M:%S', date('now')) "
                    + " AND strftime('%Y-%m-%dT%H:%M:%S',validity_end ) >= strftime('%Y-%m-%dT%H:%M:%S', date('now')))"
                    + " OR (validity_start IS NULL OR validity_start == '' ))"
                    + " ORDER BY  CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END, "
                    + "position ASC";
        }
        List<FormSurveyObject> formSurveyObjList = new ArrayList<>();
        RenbedorDatabase database = RenbedorDatabase.getInstance(getContext());
        Cursor cursor = database.getWritableDatabase()
                .rawQuery(query, parameter);
        // An empty result makes moveToFirst return false, so the method returns an empty list
        // instead of throwing.
        if (cursor.moveToFirst()) {
            do {
                FormSurveyObject formSurveyObj = new FormSurveyObject();
                formSurveyObj.id = cursor.getInt(cursor.getColumnIndex("online_id"));
                formSurveyObj.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formSurveyObj.title = cursor.getString(cursor.getColumnIndex("title"));
                // Runs one extra COUNT query for each row while the outer cursor is still open.
                formSurveyObj.numberOfQuestion = getElementCount(formSurveyObj.id);
                // The signature is stored as an integer; only 1 gives true, and any other value,
                // including 0, gives false.
                formSurveyObj.signature = cursor.getInt(cursor.getColumnIndex("signature")) == 1;
                formSurveyObjList.add(formSurveyObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return formSurveyObjList;
    }

    /**
     * Counts the survey_elements rows linked to the given online id. COUNT(*) always returns
     * exactly one row, so reading it without checking moveToFirst is valid, and a form with no
     * elements gives 0.
     */
    private int getElementCount(int formId) {
        String query = "SELECT COUNT(*) FROM survey_elements WHERE form_id = ? ";
        RenbedorDatabase database = RenbedorDatabase.getInstance(getContext());
        Cursor cursor = database.getWritableDatabase()
                .rawQuery(query, new String[] {String.valueOf(formId)});
        cursor.moveToFirst();
        int elementCount = cursor.getInt(0);
        cursor.close();
        return elementCount;
    }
}
