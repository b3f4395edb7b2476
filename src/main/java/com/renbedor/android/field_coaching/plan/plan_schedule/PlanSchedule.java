/*
 * Shows a plan's scheduled branches in a searchable list, with a time-frame spinner and, for Today
 * only, a second filter spinner. onCreateView first builds the views, then the arrays, then the
 * spinner adapters. It wires the two spinners to send requests through PlanMain, loads the list
 * adapter from the plan object's schedule list and hooks the search box to that adapter. The
 * public onPost methods take a returned plan object, rebuild the local model lists and push its
 * schedule list into the same adapter. When none of the five tested flags allows the list, a
 * not-set layout is shown instead.
 */
package com.renbedor.android.field_coaching.plan.plan_schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCPlanObject;
import com.renbedor.android.field_coaching.plan.PlanMain;
import com.renbedor.android.main.RenbedorFunction;

import java.util.ArrayList;
import java.util.List;

public class PlanSchedule extends RenbedorFunction{

    private static final String TAG = "PlanSchedule";

    private View mView;
    private Context mContex;
    private PlanScheduleRecyclerViewAdapter mScheduleListViewAdapter;
    /**
     * Host screen, used to send the list requests and handed to the adapter so rows can start
     * detail screens.
     */
    private PlanMain planMain;
    /**
     * Plan whose flags choose the layout and whose schedule list seeds the adapter.
     */
    private FCPlanObject fcPlanObject;
    private String[] mTimeFrameList;
    private ArrayAdapter<String> mSpinnerAdapter;
    private ArrayAdapter<String> mFilterBySpinnerAdapter;
    private Spinner mSpinner;
    private Spinner mFilterBySpinner;
    private String[] mFilterByList;
    /**
     * Holds the filter spinner, which is visible only while Today is the selected time frame.
     */
    private LinearLayout mFilterByContainer;

    //declare data list
    private List<PlanScheduleRecyclerViewDataModel> mDataModelList;
    /**
     * Both lists are rebuilt from every incoming plan object, and the filtered list starts as a
     * separate copy of the full one.
     */
    private List<PlanScheduleRecyclerViewDataModel> mFilteredDataModelList;

    //recycler view
    private RecyclerView mRecyclerView;
    private SearchView mSearchScheduleSv;

    public PlanSchedule(PlanMain planMain, FCPlanObject object){
        this.planMain = planMain;
        this.fcPlanObject = object;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        mView = layoutInflater.inflate(R.layout.fragment_plan_schedule, viewGroup, false);
        mContex = mView.getContext();

        // && binds tighter than ||. The list is built when none of the booking, actual, van and
        // subordinate flags is set, or whenever scheduleSet is true. Example: actualSet true with
        // scheduleSet false takes the else branch.
        if(!fcPlanObject.bookingSet && !fcPlanObject.actualSet && !fcPlanObject.vanSet && !fcPlanObject.subordinatePlanSet || fcPlanObject.scheduleSet) {

            // Views must be found before adapters are attached. initVariables must run before
            // initClassVariables because the spinner adapters wrap its arrays.
            initViews();
            initVariables();
            initClassVariables();

            mFilterBySpinner.setAdapter(mFilterBySpinnerAdapter);
            mFilterBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes mFilterByList directly, so the array and its adapter
                    // must stay in the same order. "Schedules for today" re-requests with the
                    // time-frame spinner's current label rather than a fixed "Today".
                    String item = mFilterByList[i];
                    switch(item){
                        case "Schedules for today":
                            timedPrepareList(mSpinner.getSelectedItem().toString());
                            break;
                        case "All visited branches":
                            prepareNonScheduleList();
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            mSpinner.setAdapter(mSpinnerAdapter);
            // A Spinner reports its first selection once laid out, so the Today request is sent on
            // screen load without user input.
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String timeFrame = mTimeFrameList[position];
                    // Other frames hide the filter container. The hidden filter spinner keeps its
                    // last selection.
                    if(timeFrame.equals("Today")){
                        mFilterByContainer.setVisibility(View.VISIBLE);
                    }else{
                        mFilterByContainer.setVisibility(View.GONE);
                    }
                    // The label itself, for example "This week", is sent as the request argument.
                    timedPrepareList(mTimeFrameList[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Must run after initVariables, because initObjectToModels clears the lists created
            // there.
            loadListView();

            mSearchScheduleSv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submit filters and then drops focus from the search box. Each keystroke also
                    // filters, through the adapter's branch-name search.
                    mScheduleListViewAdapter.search(query);
                    mSearchScheduleSv.clearFocus();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    mScheduleListViewAdapter.search(newText);
                    return true;
                }
            });
        }else{
            // The first inflated view is discarded. No fields above are initialised in this
            // branch, and only the list branch creates the adapter that the onPost methods update.
            mView = layoutInflater.inflate(R.layout.fragment_not_set_in_ems,viewGroup,false);
        }

        return mView;
    }

    private void initViews() {
        mSpinner = mView.findViewById(R.id.plan_schedule_time_frame_spinner);
        mFilterBySpinner = mView.findViewById(R.id.plan_schedule_filter_by_spinner);
        mFilterByContainer = mView.findViewById(R.id.plan_schedule_filter_by_container);
        mRecyclerView = mView.findViewById(R.id.plan_schedule_recyclerView);
        mSearchScheduleSv = mView.findViewById(R.id.plan_schedule_search_sv);
    }

    private void initVariables() {
        mDataModelList = new ArrayList<>();
        mFilteredDataModelList = new ArrayList<>();
        // These labels are sent as request arguments and compared by text, so renaming one changes
        // what is requested.
        mTimeFrameList = new String[]{"Today","Tomorrow","This week","This month"};
        // Matched by text in the filter listener's switch, so each entry must equal one of its
        // case labels.
        mFilterByList = new String[]{"Schedules for today","All visited branches"};
    }

    private void initClassVariables(){
        mSpinnerAdapter = new ArrayAdapter<String>(mContex, com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, mTimeFrameList);
        mFilterBySpinnerAdapter = new ArrayAdapter<String>(mContex,com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item,mFilterByList);
    }

    private void loadListView() {
        // The adapter receives the plan's own schedule list and clears and refills it in place on
        // update and search.
        mScheduleListViewAdapter = new PlanScheduleRecyclerViewAdapter(fcPlanObject.mFCPlanObjectListForSchedule,planMain);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mScheduleListViewAdapter);

        initObjectToModels();
    }

    /**
     * Copies six fields of each schedule entry into a data model, keeps a separate copy as the
     * filtered list, then hands the plan's list to the adapter.
     */
    private void initObjectToModels() {
        mDataModelList.clear();
        mFilteredDataModelList.clear();
        for(int i = 0; i < fcPlanObject.mFCPlanObjectListForSchedule.size(); i++){
            mDataModelList.add(new PlanScheduleRecyclerViewDataModel(
                    fcPlanObject.mFCPlanObjectListForSchedule.get(i).mBranchId,
                    fcPlanObject.mFCPlanObjectListForSchedule.get(i).mBranchName,
                    fcPlanObject.mFCPlanObjectListForSchedule.get(i).mBranchCode,
                    fcPlanObject.mFCPlanObjectListForSchedule.get(i).mVisitStatus,
                    fcPlanObject.mFCPlanObjectListForSchedule.get(i).mWhereDate,
                    fcPlanObject.mFCPlanObjectListForSchedule.get(i).mScheduleTime));
        }
        // A new list, not the same reference, so later changes to one leave the other alone.
        mFilteredDataModelList = new ArrayList<>(mDataModelList);
        mScheduleListViewAdapter.updateList(fcPlanObject.mFCPlanObjectListForSchedule);


    }

    /**
     * Same rebuild as initObjectToModels, but from the given object. An empty schedule list
     * empties both lists and the adapter.
     */
    public void onPostPrepareNonScheduleList(FCPlanObject object){
        mDataModelList.clear();
        mFilteredDataModelList.clear();
        for(int i = 0; i < object.mFCPlanObjectListForSchedule.size(); i++){
            mDataModelList.add(new PlanScheduleRecyclerViewDataModel(
                    object.mFCPlanObjectListForSchedule.get(i).mBranchId,
                    object.mFCPlanObjectListForSchedule.get(i).mBranchName,
                    object.mFCPlanObjectListForSchedule.get(i).mBranchCode,
                    object.mFCPlanObjectListForSchedule.get(i).mVisitStatus,
                    object.mFCPlanObjectListForSchedule.get(i).mWhereDate,
                    object.mFCPlanObjectListForSchedule.get(i).mScheduleTime));
        }
        mFilteredDataModelList = new ArrayList<>(mDataModelList);
        mScheduleListViewAdapter.updateList(object.mFCPlanObjectListForSchedule);
    }

    private void prepareNonScheduleList(){
        // Nothing is returned here. This only sends request code 8 with no further arguments.
        planMain.sendRequest(8,null,null, null);
    }

    /**
     * Public entry point that replaces the lists with the given object's schedule entries, using
     * the same steps as the non-schedule path.
     */
    public void onPostTimedPrepareList(FCPlanObject object){
        mDataModelList.clear();
        mFilteredDataModelList.clear();
        for(int i = 0; i < object.mFCPlanObjectListForSchedule.size(); i++){
            mDataModelList.add(new PlanScheduleRecyclerViewDataModel(
                    object.mFCPlanObjectListForSchedule.get(i).mBranchId,
                    object.mFCPlanObjectListForSchedule.get(i).mBranchName,
                    object.mFCPlanObjectListForSchedule.get(i).mBranchCode,
                    object.mFCPlanObjectListForSchedule.get(i).mVisitStatus,
                    object.mFCPlanObjectListForSchedule.get(i).mWhereDate,
                    object.mFCPlanObjectListForSchedule.get(i).mScheduleTime));
        }
        mFilteredDataModelList = new ArrayList<>(mDataModelList);
        mScheduleListViewAdapter.updateList(object.mFCPlanObjectListForSchedule);
    }

    private void timedPrepareList(String s) {
        // Sends request code 7 with the time-frame label as its only argument.
        planMain.sendRequest(7,s,null,null);
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View view) {

    }
}
