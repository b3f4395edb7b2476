/*
 * Loads the custom coaching forms from a database model, shows them in a RecyclerView, opens an
 * elements screen for a tapped form, and updates that form's row when the screen returns OK. The
 * adapter uses this fragment as its click listener, and each row carries its FieldCoachingForm as
 * the view tag. onClick reads that tag and starts the activity with REQUEST_CODE. onActivityResult
 * matches the returned parcel's online id against the tags of the rows currently shown and
 * rewrites that row's score and percentage.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class FieldCoachingFormListFragment extends Fragment implements View.OnClickListener {
    List<FieldCoachingForm> mFieldCoachingForms;
    RecyclerView mRecyclerView;
    FieldCoachingFormListRecyclierViewAdapter mFieldCoachingFormListRecyclierViewAdapter;
    /**
     * Links the launch in onClick to the check in onActivityResult. Another request using the same
     * code would be treated as a form result.
     */
    static final int REQUEST_CODE = 1986;
    static final String ACTIVITY_RESULT_TAG = "form";


    public static FieldCoachingFormListFragment newInstance(String param1, String param2) {
        FieldCoachingFormListFragment fragment = new FieldCoachingFormListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once this fragment's view exists, by which point the activity's setContentView has
        // created main_toolbar. This replaces the activity's back handler.
        Toolbar mToolbar = getActivity().findViewById(R.id.main_toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tells the host that this fragment adds items to the options menu.
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_field_coaching_form_list, container, false);

        //get all custom forms
        mFieldCoachingForms = getFieldCoachingForm();
        mFieldCoachingFormListRecyclierViewAdapter = new FieldCoachingFormListRecyclierViewAdapter(getContext(), mFieldCoachingForms, this);
        // The RecyclerView is built in code rather than inflated, then appended at the end of the
        // inflated LinearLayout.
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setAdapter(mFieldCoachingFormListRecyclierViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        linearLayout.addView(mRecyclerView);
        return linearLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this request updates a row. Any other result goes to super.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The new score is not read from the returned parcel. It is the total rating stored
            // for the form's online id.
            FieldCoachingInformationCustomFormDbModelOfElementReport fieldCoachingInformationCustomFormDbModelOfElementReport = new FieldCoachingInformationCustomFormDbModelOfElementReport(getActivity().getApplication());
            FieldCoachingForm parcel = data.getParcelableExtra("parcelable_form");
            // Only rows currently attached to the RecyclerView are checked. If the matching row
            // has scrolled off, nothing changes. Only the row's TextViews are updated; the tagged
            // form keeps its old rating, so a later rebind shows getRating() again.
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                LinearLayout childView = (LinearLayout)mRecyclerView.getChildAt(i);
                FieldCoachingForm form = (FieldCoachingForm)childView.getTag();
                if (parcel.getOnlineId() == form.getOnlineId()) {
                    int totalRating = fieldCoachingInformationCustomFormDbModelOfElementReport.getTotalRating(form.getOnlineId());
                    // The float casts avoid integer division. For example, totalRating 7 and
                    // maxRating 8 give 0.875 * 100 = 87.5. onClick makes sure maxRating is above
                    // zero before the screen can be opened.
                    BigDecimal bigDecimal = new BigDecimal((float)totalRating/(float)form.getMaxRating()*100);
                    TextView ratingTextView = childView.findViewById(R.id.field_coaching_form_actual_score_textview);
                    ratingTextView.setText("Score : " + totalRating);
                    TextView performanceTextView = childView.findViewById(R.id.field_coaching_form_performance_textview);
                    // DOWN truncates rather than rounds, so 2 of 3 gives 66.666… and shows
                    // "66.66%".
                    performanceTextView.setText(bigDecimal.setScale(2, RoundingMode.DOWN).toString() + "%");
                    // Returning after the first match skips super.onActivityResult.
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A new database model is created on the Application for each call.
     */
    private List<FieldCoachingForm> getFieldCoachingForm() {
        FieldCoachingDbModelOfCustomForm fieldCoachingDbModelOfCustomForm = new FieldCoachingDbModelOfCustomForm(getActivity().getApplication());
        return fieldCoachingDbModelOfCustomForm.getCustomForms();
    }


    @Override
    public void onClick(View v) {
        FieldCoachingForm form = (FieldCoachingForm) v.getTag();
        // Forms with no positive max rating cannot be opened. This also keeps the percentage
        // division in onActivityResult from dividing by zero.
        if (form.getMaxRating() <= 0) {
            Toast.makeText(getContext(), "Max score must set greater than 0.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getContext(), FieldCoachingCustomFormElementsActivity.class);
        intent.putExtra("parcelable_form", form);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent,REQUEST_CODE );
    }
}
