/*
 * Fragment that lists the surveys, meaning survey_forms rows of type "Survey" in the local
 * database, and opens FormSurveyQuestioner for the one tapped. Creating the view builds the list:
 * getAllSurvey runs on the calling thread, an adapter is attached or the empty-survey label is
 * shown, and then the tap listener is added. A Visit under "visit_info" in the arguments limits
 * the list to surveys assigned to that visit's account plus surveys with non_user_assignment = 0;
 * with no Visit, every currently valid survey is listed. A tap sends the survey's id, title,
 * signature flag, type 2 and the visit, then records the view in the user log and the visit log.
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

public class ContentsSurveyMain extends RenbedorFunction {
    private View mView;
    private RecyclerView mContainer;
    /**
     * Null when getAllSurvey returns nothing; the RecyclerView is then GONE, and only the empty
     * label can be seen.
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

        List<FormSurveyObject> mAllForms = getAllSurvey();

        // A size of zero takes this branch: the list is hidden and the shared text view gets the
        // survey-specific empty message.
        if (mAllForms.size() <= 0) {
            mContainer.setVisibility(View.GONE);
            TextView mEmptyLabel = mView.findViewById(R.id.txt_empty_list);
            mEmptyLabel.setText(R.string.empty_survey);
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
                                // The listener's position indexes the adapter's list directly, in
                                // the same order the query returned.
                                FormSurveyObject selectedForm = mAdapter.getFormAndSurvey(position);
                                Intent formSurveyQuestioner = new Intent(getContext(), FormSurveyQuestioner.class);
                                // The online id is sent as a String under "form_id", the same key
                                // the form screen uses, so the questionnaire reads both kinds the
                                // same way.
                                formSurveyQuestioner.putExtra("form_id", String.valueOf(selectedForm.id));
                                formSurveyQuestioner.putExtra("toolbar_title", selectedForm.title);
                                formSurveyQuestioner.putExtra("sign", selectedForm.signature);
                                // 2 marks a survey; the form fragment sends 1.
                                formSurveyQuestioner.putExtra("type", 2);
                                Visit mVisit = null;
                                // The visit is read from the arguments again on every tap; it
                                // stays null when the arguments are missing or lack "visit_info".
                                if (getArguments() != null) {
                                    mVisit = getArguments().getParcelable("visit_info");
                                }
                                formSurveyQuestioner.putExtra("visit_info", mVisit);
                                startActivity(formSurveyQuestioner);
                                // For a survey titled "Feedback" with a visit on branch "East",
                                // the log reads "Viewed Survey - Feedback : East"; with no visit
                                // the branch part is left out.
                                String header = String.format("Viewed %s - %s", "Survey", selectedForm.title);
                                String log = header + (mVisit != null ? " : " + mVisit.getBranchName() : "");
                                UserLogsUtils.logAction(requireContext(),
                                        log, mVisit != null ? mVisit.getId() : null);
                                // The visit log gets the same text, the code 4 (the form screen
                                // passes 3) and the survey's online id as text.
                                VisitLogsUtils.insert_action_logs(requireContext(), mVisit, log,
                                        4, String.valueOf(selectedForm.id));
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

    private List<FormSurveyObject> getAllSurvey() {
        Visit mVisit = null;
        if (getArguments() != null) {
            mVisit = getArguments().getParcelable("visit_info");
        }

        String query;
        // Covers the single placeholder in the query used when there is no visit.
        String[] parameter = new String[]{"Survey"};
        if (mVisit != null) {
            // The values follow the placeholder order: the type, the visit's account code, the
            // lower-case content type used in content_account_assignment, and the type again for
            // the unassigned half.
            parameter = new String[]{
                    "Survey",
                    mVisit.getAccountCode(),
                    "survey",
                    "Survey"
            };
            // The first SELECT takes surveys assigned to this account, and the second takes those
            // with non_user_assignment = 0; UNION merges them and drops duplicate rows. A survey
            // is kept when its start and end bracket midnight UTC today (date('now')), or whenever
            // its start is null or empty. Rows with no position sort last, and the rest sort by
            // position ascending.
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
            // Without a visit there is no account filter; SELECT * includes every column read
            // below.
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

        // moveToFirst is false for an empty result, which leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
                FormSurveyObject formSurveyObj = new FormSurveyObject();
                formSurveyObj.id = cursor.getInt(cursor.getColumnIndex("online_id"));
                formSurveyObj.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formSurveyObj.title = cursor.getString(cursor.getColumnIndex("title"));
                // Each row triggers its own COUNT query while this cursor is still open.
                formSurveyObj.numberOfQuestion = getElementCount(formSurveyObj.id);
                // Only an integer 1 counts as needing a signature; every other value gives false.
                formSurveyObj.signature = cursor.getInt(cursor.getColumnIndex("signature")) == 1;

                formSurveyObjList.add(formSurveyObj);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return formSurveyObjList;
    }

    /**
     * COUNT(*) always yields exactly one row, so moveToFirst needs no check; a survey with no
     * elements in survey_elements gives 0.
     */
    private int getElementCount(int formId) {
        String query = "SELECT COUNT(*) FROM survey_elements WHERE form_id = ? ";
        RenbedorDatabase database = RenbedorDatabase.getInstance(getContext());
        Cursor cursor = database.getWritableDatabase()
                .rawQuery(query, new String[] {String.valueOf(formId)});
        cursor.moveToFirst();
        int tmp = cursor.getInt(0);
        cursor.close();
        return tmp;
    }
}
