/*
 * Fragment with a time-frame spinner and a view spinner that shows schedule compliance statistics.
 * Picking a sales view replaces this fragment with TargetMain and passes along the time frame, the
 * view and the visit. Picking "Subordinate Target" shows a notice and restores the previous view.
 * Picking "Schedule" or any time frame starts a ScheduleStatsAsyncTask behind a progress dialog,
 * and onScheduleStatsComputation fills the text views when it finishes. onCreateView needs its
 * order: the lists and context exist before the adapters, and the adapters exist before the
 * arguments set selections.
 */
package com.renbedor.android.target.TargetSchedule;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.target.TargetMain;
import com.renbedor.android.target.TargetSales.TargetSalesUtils;

import java.text.DecimalFormat;

public class TargetSchedule extends RenbedorFunction implements AdapterView.OnItemSelectedListener, ScheduleStatsAsyncTask.ScheduleStatsAsyncTaskListener {

    private ProgressDialog progressDialog;
    private View mView;
    private Context mContext;
    private Spinner mTimeFrameSpinner;
    private Spinner mViewSpinner;
    private String[] mTimeFrameList;
    private String[] mViewList;
    private ArrayAdapter<String> mTimeFrameSpinnerAdapter;
    private ArrayAdapter<String> mViewSpinnerAdapter;

    private TextView TvScheduleCompliance;
    private TextView TvScheduleDeviation;
    private TextView TvVisitEffectiveness;
    private TextView TvScheduleCount;
    private TextView TvSchedulesVisited;
    private TextView TvUnscheduledVisits;
    private TextView TvTotalVisits;
    private TextView TvVisitsWithSales;

    private TargetSalesUtils mTargetSalesUtils;

    // Last accepted view spinner position, restored when an unavailable view is picked
    private int recentlySelected;
    private Visit mVisitObject;

    public TargetSchedule() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_target_schedule, container, false);
        initVariables();
        initViews();
        // Runs after initViews, because it calls setSelection on spinners that must already have
        // adapters.
        getArgs();
        initListeners();

        return mView;
    }

    /**
     * A "Time Frame" argument selects that time frame and forces the view spinner to "Schedule"; a
     * "Visit" argument is kept so it can be passed back to TargetMain.
     */
    private void getArgs(){
        Bundle bundle = getArguments();
        if (bundle != null){
            if(bundle.containsKey("Time Frame")){
                mTimeFrameSpinner.setSelection(getTimeFramePos(bundle.getString("Time Frame")));
                mViewSpinner.setSelection(getViewPos("Schedule"));
            }
        }
        if(bundle !=null){
            if(bundle.containsKey("Visit")){
                mVisitObject = bundle.getParcelable("Visit");
            }
        }
    }



    /**
     * Linear search over the time-frame labels; returns -1 when the label is absent.
     */
    private int getTimeFramePos(String timeFrame){
        for(int i=0; i< mTimeFrameList.length;i++){
            if(mTimeFrameList[i].equals(timeFrame)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Linear search over the view labels; returns -1 when the label is absent.
     */
    private int getViewPos(String view){
        for(int i=0; i< mViewList.length;i++){
            if(mViewList[i].equals(view)){
                return i;
            }
        }
        return -1;
    }

    private void initVariables(){
        mContext = mView.getContext();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("LOADING");
        progressDialog.setTitle("Loading");
        // These labels are the exact strings timeConditionBuilder switches on in the stats task.
        mTimeFrameList = new String[]{"Month", "Quarter", "Semester", "Year"};
        // onItemSelected compares against these exact labels, so a renamed entry must be changed
        // in both places.
        mViewList = new String[]{"Sales (Actual)", "Sales (Booking)", "Sales (Van)", "Schedule", "Subordinate Target", "Sales (Principal)"};
        mTargetSalesUtils = new TargetSalesUtils(mContext);
    }

    private void initViews(){
        mTimeFrameSpinner = mView.findViewById(R.id.target_schedule_time_frame_spinner);
        mViewSpinner = mView.findViewById(R.id.target_schedule_view_spinner);

        mTimeFrameSpinnerAdapter = new ArrayAdapter<>(mContext,R.layout.list_item_target, mTimeFrameList);
        mViewSpinnerAdapter = new ArrayAdapter<>(mContext,R.layout.list_item_target, mViewList);

        TvScheduleCompliance = mView.findViewById(R.id.target_schedule_compliance_tv);
        TvScheduleDeviation = mView.findViewById(R.id.target_schedule_deviation_tv);
        TvVisitEffectiveness = mView.findViewById(R.id.target_visit_effectiveness_tv);
        TvScheduleCount = mView.findViewById(R.id.target_schedule_count_tv);
        TvSchedulesVisited = mView.findViewById(R.id.target_schedules_visited_tv);
        TvUnscheduledVisits = mView.findViewById(R.id.target_unscheduled_visits_tv);
        TvTotalVisits = mView.findViewById(R.id.target_total_visits_tv);
        TvVisitsWithSales = mView.findViewById(R.id.target_visits_with_sales_tv);

        mTimeFrameSpinner.setAdapter(mTimeFrameSpinnerAdapter);
        mViewSpinner.setAdapter(mViewSpinnerAdapter);
    }

    private void initListeners(){
        mTimeFrameSpinner.setOnItemSelectedListener(this);
        mViewSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void showFunctionMenu(View view) {}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean hasFunctionMenu() { return false; }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { return false; }

    /**
     * Both spinners share this handler, which branches on the selected label. Time-frame labels
     * never match the sales or subordinate names, so a time-frame change always falls through to
     * the recompute branch.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(parent.getItemAtPosition(position).toString().equals("Sales (Booking)") ||
                parent.getItemAtPosition(position).toString().equals("Sales (Actual)") ||
                parent.getItemAtPosition(position).toString().equals("Sales (Van)")  ||
                parent.getItemAtPosition(position).toString().equals("Sales (Principal)")){
            recentlySelected = position;
            TargetMain f = new TargetMain();
            FragmentTransaction fT = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            // These keys match the ones getArgs reads, so the visit and time frame carry over
            // between the two fragments.
            bundle.putString("Time Frame", getSelectedTimeFrame());
            bundle.putString("View", getSelectedView());
            bundle.putParcelable("Visit", mVisitObject);
            f.setArguments(bundle);
            fT.replace(R.id.fragment_container, f);
            fT.commit();
        }else if(parent.getItemAtPosition(position).toString().equals("Subordinate Target")){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("SUBORDINATE TARGET is currently being developed.").setTitle("Target");
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Restores the last accepted view so the unavailable entry does not stay selected.
            parent.setSelection(recentlySelected);
        }else{
            // Only the view spinner updates recentlySelected, so a time-frame change does not
            // overwrite the stored view position.
            if(parent == mViewSpinner){
                recentlySelected = position;
            }
            // Avoids calling show on a dialog that is already visible when selections arrive in
            // quick succession.
            if(!progressDialog.isShowing()){
                progressDialog.show();
            }
            ScheduleStatsAsyncTask scheduleStatsAsyncTask = new ScheduleStatsAsyncTask(getContext(), this, getSelectedTimeFrame());
            // THREAD_POOL_EXECUTOR lets this task run in parallel instead of waiting behind other
            // AsyncTasks on the default serial executor.
            scheduleStatsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    private String getSelectedTimeFrame(){
        return mTimeFrameSpinner.getSelectedItem().toString();
    }

    private String getSelectedView(){
        return mViewSpinner.getSelectedItem().toString();
    }


    @Override
    public void onScheduleStatsComputation(TargetScheduleModel targetScheduleModel) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        TvScheduleCompliance.setText(roundOffAsString(targetScheduleModel.getScheduleCompliance())+"%");
        TvScheduleDeviation.setText(roundOffAsString(targetScheduleModel.getScheduleDeviation())+"%");
        TvVisitEffectiveness.setText(roundOffAsString(targetScheduleModel.getVisitEffectiveness())+"%");
        TvScheduleCount.setText(""+targetScheduleModel.getScheduleCount());
        TvSchedulesVisited.setText(""+targetScheduleModel.getSchedulesVisited());
        TvUnscheduledVisits.setText(""+targetScheduleModel.getUnscheduledVisits());
        TvTotalVisits.setText(""+targetScheduleModel.getTotalVisits());
        TvVisitsWithSales.setText(""+targetScheduleModel.getVisitsWithSales());
    }

    /**
     * Two fixed decimals with grouping, in the default locale's symbols. Example: 1234.5 becomes
     * "1,234.50" and 0.5 becomes "0.50".
     */
    private String roundOffAsString(float value) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(value);
    }
}
