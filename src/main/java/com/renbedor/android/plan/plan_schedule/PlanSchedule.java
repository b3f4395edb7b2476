/*
 * Lists branches for a chosen time frame and lets the user narrow the list by filter and by branch
 * name. The time-frame spinner rebuilds the filter spinner's choices and reloads scheduled
 * branches from the local database. The filter spinner does one of three things: it reloads
 * schedules, lists today's visited branches, or asks PlanScheduleDbModel for actual or productive
 * calls, whose results come back through onLoadComplete. Every loader fills two shared lists:
 * mDataModelList, which the RecyclerView adapter displays, and mFilteredDataModelList, a copy of
 * the full result that the search box filters from. When the EMS checks rule out the schedule
 * view, a placeholder layout is shown instead.
 */
package com.renbedor.android.plan.plan_schedule;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.plan.StaticStrings;
import com.renbedor.android.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanSchedule extends RenbedorFunction implements PlanScheduleDbModel.Callback {

    /**
     * Root view handed back to the host; it is replaced by the placeholder layout when the
     * schedule view is not enabled.
     */
    private View mView;
    private Spinner mSpinner;
    /**
     * Time-frame labels backing mSpinner; positions reported by its listener index into this
     * array.
     */
    private String[] mTimeFrameList;
    /**
     * Filter labels for mFilterBySpinner; this array is swapped whenever the time frame changes,
     * so the filter listener's position lookup uses the array the current adapter was built from.
     */
    private String[] mFilterByList;

    private Context mContex;

    /**
     * Handle from the shared RenbedorDatabase instance, used by the raw queries and name lookups
     * in this class.
     */
    private SQLiteDatabase mDb;

    /**
     * Given this fragment as its callback, so the results it reports arrive in onLoadComplete.
     */
    private PlanScheduleDbModel dbModel;

    private ArrayAdapter<String> mSpinnerAdapter;
    private ArrayAdapter<String> mFilterBySpinnerAdapter;

    private RecyclerView mRecyclerView;

    /**
     * mDataModelList is the list the adapter renders and the search rewrites;
     * mFilteredDataModelList holds the full last loaded result that every search starts from.
     */
    private List<PlanScheduleRecyclerViewDataModel> mDataModelList, mFilteredDataModelList;

    private PlanScheduleRecyclerViewAdapter mScheduleListViewAdapter;
    private SearchView mSearchScheduleSv;

    private LinearLayout mFilterByContainer;
    private Spinner mFilterBySpinner;

    private final static String TAG = "PlanSchedule";

    /**
     * These labels also drive the switch in prepareList, so renaming one changes which SQL date
     * filter is chosen.
     */
    private final static String TIMEFRAME_SPINNER_TODAY = "Today";
    private final static String TIMEFRAME_SPINNER_TOMORROW = "Tomorrow";
    private final static String TIMEFRAME_SPINNER_THIS_WEEK = "This week";
    private final static String TIMEFRAME_SPINNER_THIS_MONTH = "This month";

    /**
     * Labels matched by the filter spinner's switch; the two schedule labels take the same branch.
     */
    private final static String FILTER_BY_SCHEDULES = "Schedules";
    private final static String FILTER_BY_SCHEDULES_FOR_TODAY = "Schedules for today";
    private final static String FILTER_BY_ALL_VISITED_BRANCHES = "All visited branches";
    private final static String FILTER_BY_ACTUAL_CALLS = "Actual Calls";
    private final static String FILTER_BY_PRODUCTIVE_CALLS = "Productive Calls";

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View anchorView) {

    }

    /**
     * After the EMS check, views and adapters are set up, listeners are attached and the list is
     * loaded for the time-frame spinner's initial selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_plan_schedule, container, false);

        mContex = mView.getContext();
        dbModel = new PlanScheduleDbModel(mContex, this);

        PlanSalesUtils planSalesUtils = new PlanSalesUtils(mContex);

        // If any of the four sales or subordinate views passes isViewInEms while "Schedule" does
        // not, the placeholder layout replaces mView and none of the spinners, the list or the
        // search box are initialized.
        if((planSalesUtils.isViewInEms("Sales (Booking)") || planSalesUtils.isViewInEms("Sales (Actual)") || planSalesUtils.isViewInEms("Sales (Van)") || planSalesUtils.isViewInEms("Subordinate Plan")) && !planSalesUtils.isViewInEms("Schedule")) {
            mView =  inflater.inflate(R.layout.fragment_not_set_in_ems, container, false);
        }else {

            // Order matters: views are found first, and initVariables must fill the label arrays
            // before initClassVariables builds the adapters from them.
            initViews();
            initVariables();
            initClassVariables();

            mFilterBySpinner.setAdapter(mFilterBySpinnerAdapter);
            mFilterBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Both schedule labels reload the schedule list for the current time frame,
                    // visited branches are only offered under Today, and the call filters pass the
                    // time-frame label to dbModel.
                    switch (mFilterByList[position])
                    {
                        case FILTER_BY_SCHEDULES_FOR_TODAY:
                        case FILTER_BY_SCHEDULES:
                            prepareList(mSpinner.getSelectedItem().toString());
                            break;
                        case FILTER_BY_ALL_VISITED_BRANCHES:
                            prepareNonScheduleList();
                            break;
                        case FILTER_BY_ACTUAL_CALLS:
                            dbModel.getActualCalls(mSpinner.getSelectedItem().toString());
                            break;
                        case FILTER_BY_PRODUCTIVE_CALLS:
                            dbModel.getProductiveCalls(mSpinner.getSelectedItem().toString());
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            mSpinner.setAdapter(mSpinnerAdapter);
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Only Today offers the visited-branches filter and names its schedule filter
                    // "Schedules for today"; every other frame gets three choices. A fresh adapter
                    // is built and installed each time.
                    if (mTimeFrameList[position].equals(TIMEFRAME_SPINNER_TODAY)) {
                        mFilterByList = new String[]{FILTER_BY_SCHEDULES_FOR_TODAY, FILTER_BY_ALL_VISITED_BRANCHES, FILTER_BY_ACTUAL_CALLS, FILTER_BY_PRODUCTIVE_CALLS};
                    } else if (!mTimeFrameList[position].equals(TIMEFRAME_SPINNER_TODAY)) {
                        mFilterByList = new String[]{FILTER_BY_SCHEDULES, FILTER_BY_ACTUAL_CALLS, FILTER_BY_PRODUCTIVE_CALLS};
                    }
                    mFilterBySpinnerAdapter = new ArrayAdapter<>(mContex,
                            com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, mFilterByList);

                    mFilterBySpinner.setAdapter(mFilterBySpinnerAdapter);

                    // Reloads scheduled branches for the newly chosen frame, whatever filter was
                    // active before.
                    prepareList(mTimeFrameList[position]);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Must run after mSpinner has its adapter, because loadListView reads the spinner's
            // selected item to load the first list.
            loadListView();

            // Both submit and each text change filter by branch name; submit also takes focus off
            // the search box.
            mSearchScheduleSv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {

                    searchList(query);
                    mSearchScheduleSv.clearFocus();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    searchList(newText);
                    return true;
                }
            });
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
        mTimeFrameList = new String[]{TIMEFRAME_SPINNER_TODAY, TIMEFRAME_SPINNER_TOMORROW, TIMEFRAME_SPINNER_THIS_WEEK, TIMEFRAME_SPINNER_THIS_MONTH};
        // Starts with the Today set of filters, matching the first entry of the time-frame
        // spinner.
        mFilterByList = new String[]{FILTER_BY_SCHEDULES_FOR_TODAY, FILTER_BY_ALL_VISITED_BRANCHES, FILTER_BY_ACTUAL_CALLS, FILTER_BY_PRODUCTIVE_CALLS};
    }

    private void initClassVariables() {
        mDb = RenbedorDatabase.getInstance(mContex).getWritableDatabase();

        mSpinnerAdapter = new ArrayAdapter<>(mContex,
                com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, mTimeFrameList);

        mFilterBySpinnerAdapter = new ArrayAdapter<>(mContex,
                com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, mFilterByList);
    }

    private void loadListView() {
        // The adapter wraps mDataModelList itself, so every loader changes that list in place and
        // then notifies; prepareList and the other loaders need this adapter to exist before they
        // run.
        mScheduleListViewAdapter = new PlanScheduleRecyclerViewAdapter(mDataModelList, getActivity());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setAdapter(mScheduleListViewAdapter);

        prepareList(mSpinner.getSelectedItem().toString());
    }

    /**
     * Lists today's visited branches from visit_location_logs, one row per branch_code, with names
     * resolved through getBranchName. Rows with an empty code are skipped, the time frame is fixed
     * to Today, the visit type goes in the fourth field and the scheduled time is left blank.
     */
    public void prepareNonScheduleList() {
        mDataModelList.clear();
        mFilteredDataModelList.clear();

        // Only rows whose date_logged_in equals DateTimeUtils.getDate() exactly are matched, so
        // both must use the same date format.
        String mFilterForToday = " WHERE date_logged_in='"+DateTimeUtils.getDate()+"'";
        String mainQuery = "SELECT branch_id,branch_code,visit_type,time_logged_in FROM visit_location_logs";
        String groupByClause = " GROUP BY branch_code";

        String query = mainQuery + mFilterForToday + groupByClause;

        Cursor cursor = mDb.rawQuery(query, null);

        if(cursor.getCount() > 0) {

            cursor.moveToFirst();
            String branchName;

            while (!cursor.isAfterLast()) {
                String code = cursor.getString(1);
                branchName = getBranchName(code);

                if(!code.isEmpty()) {
                    mDataModelList.add(new PlanScheduleRecyclerViewDataModel(cursor.getString(0), branchName, code, cursor.getString(2), TIMEFRAME_SPINNER_TODAY, ""));
                }

                cursor.moveToNext();
            }
            mFilteredDataModelList.addAll(mDataModelList);
        }

        // Notified even when the query returns no rows, so the cleared list is redrawn empty.
        mScheduleListViewAdapter.notifyDataSetChanged();
        cursor.close();
    }

    private String getBranchName(String code) {
        return getBranchNameFromBranches(code);
    }

    // Looks in branches first, then falls back through the other account tables
    private String getBranchNameFromBranches(String code) {

        Cursor cursor = mDb.query("branches", new String[]{"name"}, "code = ?", new String[]{code}, null, null, null);

        String name = "";
        // The first matching row wins; with no match, the next table is searched before this
        // cursor is closed.
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        } else {
            name = getBranchNameFromQuickMapPotential(code);
        }
        cursor.close();

        return name;
    }

    private String getBranchNameFromQuickMapPotential(String code) {

        // The potential-accounts and quick map tables key on branch_code and return branch_name,
        // unlike branches and client_accounts, which use code and name.
        Cursor cursor = mDb.query("quick_map_potential_accounts", new String[]{"branch_name"}, "branch_code = ?", new String[] {code}, null, null, null);

        String name = "";
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        } else {
            name = getBranchNameFromQuickMaps(code);
        }
        cursor.close();

        return name;
    }

    private String getBranchNameFromQuickMaps(String code) {

        Cursor cursor = mDb.query("quickmap_table", new String[]{"branch_name"}, "branch_code = ?", new String[] {code}, null, null, null);

        String name = "";
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        } else {
            name = getBranchNameFromClientAccounts(code);
        }
        cursor.close();

        return name;
    }

    private String getBranchNameFromClientAccounts(String code) {

        Cursor cursor = mDb.query("client_accounts", new String[]{"name"}, "code = ?", new String[]{code}, null, null, null);

        String name = "";
        // Last table in the chain: a code found nowhere yields an empty name, and the caller still
        // adds that row.
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();

        return name;
    }

    /**
     * Loads scheduled branches for the given time frame. Each schedule is joined to its branch by
     * either online id or code, only one row per branch_code is kept, and the rows are ordered by
     * scheduled time.
     */
    private void prepareList(String timeFrame) {
        mDataModelList.clear();
        mFilteredDataModelList.clear();

        String mainQuery = "SELECT branches.online_id,branches.name,branches.code,scheduled_branches.time FROM branches INNER JOIN scheduled_branches ON (branches.online_id=scheduled_branches.branch_id OR branches.code=scheduled_branches.branch_code)";
        String groupByClause = " GROUP BY  branch_code ORDER BY scheduled_branches.time";

        // Published to StaticStrings.TIME_FRAME_TYPE, state shared outside this class, before the
        // query runs.
        StaticStrings.TIME_FRAME_TYPE = timeFrame;
        // A label outside the four cases leaves this empty, so every scheduled branch is listed.
        String frameQuery = "";

        switch (timeFrame)
        {
            case TIMEFRAME_SPINNER_TODAY:
                // Today compares against DateTimeUtils.getDate(), so scheduled_date must be stored
                // in that same format. Tomorrow shifts SQLite's 'now' to local time; the other
                // frames use 'now' in UTC.
                frameQuery = " WHERE scheduled_date='"+DateTimeUtils.getDate()+"'";
                break;
            case TIMEFRAME_SPINNER_TOMORROW:
                frameQuery = " WHERE scheduled_date=DATE('now', 'localtime', '+1 day')";
                break;
            case TIMEFRAME_SPINNER_THIS_WEEK:
                // SQLite's 'weekday 0' moves a date forward to the next Sunday, or keeps it if it
                // is already Sunday, and '-7 days' then steps back. A Monday maps to the day
                // before it and a Sunday to seven days before it, so two dates match only when
                // they fall in the same Monday-to-Sunday week.
                frameQuery = " WHERE DATE(scheduled_date,'weekday 0', '-7 days') = DATE('now', 'weekday 0', '-7 days')";
                break;
            case TIMEFRAME_SPINNER_THIS_MONTH:
                // The year and month are compared together, so only rows from the current month
                // of the current year match.
                frameQuery = " WHERE strftime('%Y-%m',scheduled_date) =strftime('%Y-%m', 'now')";
                break;
        }

        String query = mainQuery + frameQuery + groupByClause;

        Cursor cursor = mDb.rawQuery(query, null);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                // The online id is read as an int and turned back into text; the visit type is
                // blank here and the scheduled time comes from column 3.
                mDataModelList.add(new PlanScheduleRecyclerViewDataModel(String.valueOf(cursor.getInt(0)),cursor.getString(1), cursor.getString(2),"", timeFrame, cursor.getString(3)));
                cursor.moveToNext();
            }
            mFilteredDataModelList.addAll(mDataModelList);
        }

        mScheduleListViewAdapter.notifyDataSetChanged();
        cursor.close();
    }

    /**
     * Rebuilds the displayed list from the full snapshot by a case-insensitive substring match on
     * branch name; for example "nor" keeps "North Depot". An empty query restores the whole
     * snapshot.
     */
    private void searchList(String query) {
        mDataModelList.clear();

        if (query.isEmpty()) {
            mDataModelList.addAll(mFilteredDataModelList);
        } else {
            query = query.toLowerCase();

            for (PlanScheduleRecyclerViewDataModel p:mFilteredDataModelList) {

                String branchName = p.getmBranchName().toLowerCase();

                if(branchName.contains(query))
                {
                    mDataModelList.add(p);
                }
            }
        }
        mScheduleListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete(ArrayList<PlanScheduleRecyclerViewDataModel> result) {
        mDataModelList.clear();
        mFilteredDataModelList.clear();

        mDataModelList.addAll(result);

        mFilteredDataModelList.addAll(result);


        mScheduleListViewAdapter.notifyDataSetChanged();
    }


}
