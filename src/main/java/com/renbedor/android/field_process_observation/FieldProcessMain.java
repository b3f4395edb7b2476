/*
 * Shows field process reports for a chosen date range, with a name drop-down that narrows the list
 * to one person. onCreateView first checks a team-lead setting. If the screen is allowed, init
 * wires the views, sets the range to today and starts a FieldProcessReportLoading task that is
 * handed this fragment. Results come back through onFieldProcessReportLoaded. Picking a new range,
 * or returning with RESULT_OK from a new form, stores the range in mDateFrom/mDateTo and reloads.
 * Tapping a report opens FieldProcessFormsActivity for that report, while the new-entry button
 * opens it with the visit instead.
 */
package com.renbedor.android.field_process_observation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_process_observation.adapter.FieldProcessReportAdapter;
import com.renbedor.android.field_process_observation.adapter.FieldProcessSpinnerAdapter;
import com.renbedor.android.field_process_observation.background_process.FieldProcessReportLoading;
import com.renbedor.android.field_process_observation.objects.FieldProcessReport;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DateRangePickerFragment;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.RecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FieldProcessMain extends RenbedorFunction implements View.OnClickListener, DateRangePickerFragment.OnDateRangePickedListener, FieldProcessReportLoading.ReportCallback{

    private final String TAG = this.getClass().getSimpleName();
    private View mView;
    private Context mContext;
    private Visit mVisit;
    private RecyclerView mRecyclerView;
    private Spinner spinner;
    private FieldProcessReportAdapter mAdapter;

    private LinearLayout dropDownLayout;
    private EditText mDateRange;
    /**
     * Range bounds are kept as the strings that DateTimeUtils.getDate and the picker supply. Both
     * start empty and are set to today in init, before the first load.
     */
    private String mDateFrom = "";
    private String mDateTo = "";

    /**
     * Set once in onCreateView from FPOModel and used only for the access check.
     */
    private boolean isTeamLead;

    public FieldProcessMain() {
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView       = inflater.inflate(R.layout.fragment_field_process, container, false);
        mContext    = getContext();
        mVisit      = (Visit) getArguments().getParcelable("visit_info");
        isTeamLead  = new FPOModel(mContext).isTeamLead();

        // A non-zero setting restricts the screen to team leads, and the default 0 leaves it open.
        // When blocked, init never runs, so no views are wired and no load starts. The only way
        // out is the non-cancelable dialog, which goes back.
        if(GeneralSettingsTable.getSettings(mContext, "field_process_team_lead_only", 0) != 0 && !isTeamLead) {
            new AlertDialog.Builder(mContext)
                    .setTitle("Renbedor")
                    .setMessage("Access to this is restricted to Team Leads only. ")
                    .setCancelable(false)
                    .setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().onBackPressed();
                        }
                    })
                    .show();
        } else
            init();

        return mView;
    }

    private void init() {

        spinner          = mView.findViewById(R.id.field_process_spinner);
        mRecyclerView    = mView.findViewById(R.id.rv_field_process);
        dropDownLayout   = mView.findViewById(R.id.username_spinner_layout);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        // Taps map the position onto mAdapter. Every shown assignment of mAdapter is paired with
        // setAdapter, so the position refers to the list currently on screen, including a
        // name-filtered one.
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                FieldProcessReport report = mAdapter.getItemAt(position);

                // The id and name extras open an existing report. The new-entry path in onClick
                // passes visit_info instead.
                Intent i = new Intent(mContext, FieldProcessFormsActivity.class);
                i.putExtra("id"  , report.getGeneratedId());
                i.putExtra("name", report.getFullName());

                startActivity(i);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        mDateRange = mView.findViewById(R.id.text_date_range);
        mDateRange.setOnClickListener(this);
        mView.findViewById(R.id.text_new_field_process).setOnClickListener(this);

        // Both bounds start at today, so the first load covers a single day.
        mDateFrom = DateTimeUtils.getDate();
        mDateTo   = DateTimeUtils.getDate();

        mDateRange.setText(String.format("%s / %s", mDateFrom, mDateTo));

        // The loader receives this fragment as its ReportCallback. The public getters at the end
        // of the class expose the visit and the current range.
        new FieldProcessReportLoading(this).execute();
    }

    @Override
    public void onClick(View view) {

        switch(view.getId()) {

            case R.id.text_new_field_process:
                Intent i = new Intent(mContext, FieldProcessFormsActivity.class);
                i.putExtra("visit_info", mVisit);
                // Request code 1 is the value onActivityResult checks before reloading.
                startActivityForResult(i, 1);
                break;

            case R.id.text_date_range:

                DateRangePickerFragment picker = new DateRangePickerFragment();
                picker.setOnDatePickedListener(this);
                // This fragment registers itself as the listener, so the picked range arrives in
                // onDateRangePicked.
                picker.show(getFragmentManager(), TAG);
                break;
        }
    }

    @Override
    public void onDateRangePicked(String dateFrom, String dateTo) {

        mDateFrom = dateFrom;
        mDateTo   = dateTo;

        mDateRange.setText(String.format("%s / %s", dateFrom, dateTo));

        // Each range change starts a fresh load, and the spinner and list are rebuilt when it
        // reports back.
        new FieldProcessReportLoading(this).execute();
    }

    @Override
    public void onFieldProcessReportLoaded(final List<FieldProcessReport> reports) {

        // On an empty result the spinner is hidden and the list is emptied, so no reports from an
        // earlier range stay on screen.
        if(!reports.isEmpty()) {

            dropDownLayout.setVisibility(View.VISIBLE);

            List<String> showNames = new ArrayList<>();
            // The set makes duplicate checks cheap while the list keeps first-seen order. Reports
            // named A, B, A give spinner entries A, B.
            Set<String> containNames = new HashSet<>();
            
            for (FieldProcessReport r : reports) {
                
                String name = r.getFullName();
                
                if (!containNames.contains(name)) {
                    showNames.add(name);
                    containNames.add(name);
                }
            }

            FieldProcessSpinnerAdapter adapter = new FieldProcessSpinnerAdapter(mContext, showNames);
            spinner.setAdapter(adapter);

            // The full list is shown first. A spinner selection replaces it with that name's
            // reports.
            mAdapter = new FieldProcessReportAdapter(reports);
            mRecyclerView.setAdapter(mAdapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Filtering starts from the full reports captured from this callback, not from
                    // the list on screen, so switching between names keeps working.
                    String name = (String) parent.getItemAtPosition(position);

                    List<FieldProcessReport> showReports = new ArrayList<>();

                    for (FieldProcessReport r: reports) {
                        if (r.getFullName().equals(name)) {
                            // contains relies on FieldProcessReport equality, so reports equal
                            // under it are listed once.
                            if (!showReports.contains(r))
                                showReports.add(r);
                        }
                    }

                    mAdapter = new FieldProcessReportAdapter(showReports);
                    mRecyclerView.setAdapter(mAdapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {

            dropDownLayout.setVisibility(View.GONE);

            mAdapter = new FieldProcessReportAdapter(reports);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a new form finished with RESULT_OK matches here. The range resets to today,
        // replacing any picked range, before reloading.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            mDateFrom = DateTimeUtils.getDate();
            mDateTo   = DateTimeUtils.getDate();
            mDateRange.setText(String.format("%s / %s", mDateFrom, mDateTo));

            new FieldProcessReportLoading(this).execute();
        }
    }

    public Visit getVisit() {
        return mVisit;
    }
    public String getDateFrom() {
        return mDateFrom;
    }
    public String getDateTo() {
        return mDateTo;
    }
}
