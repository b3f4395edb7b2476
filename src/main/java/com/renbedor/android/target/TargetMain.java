/*
 * Fragment screen that compares sales targets with actual sales for a chosen time frame and view,
 * limited to one branch when a visit is supplied. onCreateView inflates the layout and then calls,
 * in order, initVariables, initViews, getArgs, initListeners and initOnClick. initViews loads the
 * category list and pie chart from the default spinner items. Picking a view either swaps in
 * TargetSchedule, shows a dialog and reverts, shows the per-principal list filtered by the source
 * spinner, or reloads categories and starts ActualSalesAsyncTask. That task's callback,
 * onActualSalesComputation, fills in the summary figures, colours and breakdown. The spinners,
 * mVisitObject (null means no branch filter), recentlySelected and the running task are shared
 * across these callbacks.
 */
package com.renbedor.android.target;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.target.TargetSales.ActualSalesAsyncTask;
import com.renbedor.android.target.TargetSales.TargetSalesModel;
import com.renbedor.android.target.TargetSales.TargetSalesUtils;
import com.renbedor.android.target.TargetSchedule.TargetSchedule;
import com.renbedor.android.target.adapter.TargetSalesCategoriesAdapter;
import com.renbedor.android.target.adapter.TargetSalesPrincipalAdapter;
import com.renbedor.android.target.model.TargetSalesCategoriesModel;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own time-frame and view spinners and receives the async actual-sales result and
 * assistant button clicks through the implemented interfaces.
 */
public class TargetMain extends RenbedorFunction implements AdapterView.OnItemSelectedListener, ActualSalesAsyncTask.ActualSalesAsyncTaskListener, RenbedorAssistantClickListener {

    /**
     * Spinner labels that other code matches by exact string: "Schedule", "Subordinate Target",
     * "Sales (Principal)", "Month" and the argument lookups in getArgs. Renaming an entry breaks
     * those checks.
     */
    private String[] mTimeFrameList, mViewList, mSourceList;
    private Context mContext;
    private View mView;
    private Spinner mTimeFrameSpinner, mViewSpinner, mSourceSpinner;
    private android.widget.ArrayAdapter<String> mTimeFrameSpinnerAdapter, mViewSpinnerAdapter, mSourceSpinnerAdapter;
    private TextView TvMinSalesPerDay, TvPerformance, TvSellingDaysLeft, TvRemainingTarget, TvTarget, TvTargetSetting, TvActual, TvActualLblValue, TvActualValue, TvMinimize, targetActualLabel, targetDimensionLabel, topSalesTitle;
    private LinearLayout mTargetActualLayout, mDefaultLayout, mSalesPrincipalLayout,mSourceLayout;
    private PieChart pieChart;
    private ListView LvBreakDown;
    private BreakDownAdapter mBreakDownAdapter;
    /**
     * Tracks whether the pie chart is visible; only the minimize toggle flips it.
     */
    private boolean isPieChartShowing = true;
    private TargetSalesCategoriesAdapter mAdapter;
    private TargetSalesPrincipalAdapter mSalesPrincipalAdapter;
    private RecyclerView mContainer,mSalesPrincipalContainer;
    private TargetSalesUtils mTargetSalesUtils;
    /**
     * First element of the target setting array; it decides which label the secondary actual
     * figure uses.
     */
    private String targetSetting1;
    /**
     * View-spinner position to go back to when "Subordinate Target" is chosen.
     */
    private int recentlySelected;
    /**
     * Non-cancelable; it is dismissed only in onActualSalesComputation.
     */
    private ProgressDialog progressDialog;
    private PlanSalesUtils mSalesUtils;
    private boolean is8OzEnable;
    /**
     * Null means targets are loaded without a branch code; otherwise its branch code scopes every
     * query.
     */
    private Visit mVisitObject;
    /**
     * Kept so a newer selection can cancel the task started by the previous one.
     */
    private ActualSalesAsyncTask mActualSalesAsyncTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_target_main, container, false);
        // Read before initViews so the first data load can use the visit's branch; getArgs may
        // replace it afterwards from the "Visit" key.
        mVisitObject = getArguments().getParcelable("visit_info");

        initVariables();
        initViews();
        getArgs();
        initListeners();
        initOnClick();
        return mView;
    }

    /**
     * A time frame and view are restored only when both keys are present. A "Visit" entry replaces
     * the visit object, and later loads use the new one.
     */
    private void getArgs(){
        Bundle args = getArguments();
        if(args!=null && args.containsKey("Time Frame") && args.containsKey("View")){
            mTimeFrameSpinner.setSelection(getTimeFramePos(args.getString("Time Frame")));
            mViewSpinner.setSelection(getViewPos(args.getString("View")));
        }
        if(args!=null && args.containsKey("Visit")){
            mVisitObject = args.getParcelable("Visit");
        }
    }

    /**
     * Linear, case-sensitive scan that returns the first matching index or -1 when absent; for
     * example, "Quarter" gives 1.
     */
    private int getTimeFramePos(String timeFrame){
        for(int i=0; i<mTimeFrameList.length; i++){
            if(mTimeFrameList[i].equals(timeFrame)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan over the view labels; for example, "Schedule" gives 3, and an unknown label gives
     * -1.
     */
    private int getViewPos(String view){
        for(int i=0; i<mViewList.length; i++){
            if(mViewList[i].equals(view)){
                return i;
            }
        }
        return -1;
    }

    /**
     * mContext comes from the inflated view, so this must run after inflation.
     */
    private void initVariables(){
        mContext = mView.getContext();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("LOADING");
        progressDialog.setTitle("Loading");
        mTimeFrameList = new String[]{"Month", "Quarter", "Semester", "Year"};
        mViewList = new String[]{"Sales (Actual)", "Sales (Booking)", "Sales (Van)", "Schedule", "Subordinate Target", "Sales (Principal)"};
        mSourceList = new String[]{"Booking", "Van"};
        mTargetSalesUtils = new TargetSalesUtils(mContext);
        mSalesUtils = new PlanSalesUtils(mContext);
        // Read once here; onActualSalesComputation uses it to relabel the actual figure.
        is8OzEnable = mSalesUtils.is8OzEnable();
    }

    private void initViews() {
        mTimeFrameSpinner = mView.findViewById(R.id.target_time_frame_spinner);
        mViewSpinner = mView.findViewById(R.id.target_view_spinner);
        mSourceSpinner =(Spinner)mView.findViewById(R.id.target_source_spinner);
        mTimeFrameSpinnerAdapter = new android.widget.ArrayAdapter<>(mContext, R.layout.list_item_target, mTimeFrameList);
        mViewSpinnerAdapter = new android.widget.ArrayAdapter<>(mContext, R.layout.list_item_target, mViewList);
        mSourceSpinnerAdapter = new ArrayAdapter<>(mContext, R.layout.list_item_target, mSourceList);
        TvMinSalesPerDay = mView.findViewById(R.id.target_minimum_sales_per_day_tv);
        TvTarget = mView.findViewById(R.id.target_value_target_tv);
        TvActual = mView.findViewById(R.id.target_actual_tv);
        TvActualLblValue = mView.findViewById(R.id.target_actual_value_lbl_tv);
        TvActualValue = mView.findViewById(R.id.target_actual_value_tv);
        TvPerformance = mView.findViewById(R.id.target_performance_tv);
        TvSellingDaysLeft = mView.findViewById(R.id.target_selling_days_left_tv);
        TvRemainingTarget =(TextView)mView.findViewById(R.id.remaining_target_tv);
        TvTargetSetting = mView.findViewById(R.id.value_target_label);
        targetActualLabel = mView.findViewById(R.id.target_actual_label);
        targetDimensionLabel = mView.findViewById(R.id.target_dimension_label_tv);
        topSalesTitle = mView.findViewById(R.id.top_sales_title_tv);

        LvBreakDown = mView.findViewById(R.id.target_breakdown_lv);
        mContainer = mView.findViewById(R.id.target_list_container);
        mSalesPrincipalContainer = mView.findViewById(R.id.target_principal_list_container);
        mSalesPrincipalLayout = mView.findViewById(R.id.target_layout_sales_per_principals);
        mSourceLayout = mView.findViewById(R.id.target_layout_source);
        mDefaultLayout = mView.findViewById(R.id.target_default_container);
        mTargetActualLayout = mView.findViewById(R.id.actual_value_layout);
        /*target value setting*/
        targetSetting1 = mTargetSalesUtils.getTargetSetting()[0];
        // When the target is set by value, the secondary actual label uses the volume string;
        // every other setting uses the value string.
        if(targetSetting1.equals("By Value")){
            TvActualLblValue.setText(getString(R.string.target_actual_volume));
        }else{
            TvActualLblValue.setText(getString(R.string.target_actual_value));
        }
        mTimeFrameSpinner.setAdapter(mTimeFrameSpinnerAdapter);
        mViewSpinner.setAdapter(mViewSpinnerAdapter);
        mSourceSpinner.setAdapter(mSourceSpinnerAdapter);
        TvMinimize = mView.findViewById(R.id.minimize);
        pieChart = mView.findViewById(R.id.pie_chart);

        updateDimensionLabels();

        mAdapter = new TargetSalesCategoriesAdapter();
        mSalesPrincipalAdapter = new TargetSalesPrincipalAdapter();

        // No selection has been made yet, so the spinners report their first items ("Sales
        // (Actual)", "Month") for this initial load. getSalesTargets is called once for the list
        // and again for the chart.
        if(mVisitObject==null){
            mAdapter.submitList(mTargetSalesUtils.getSalesTargets(getSelectedView(), null, getSelectedTimeFrame()));
            loadGraph(mTargetSalesUtils.getSalesTargets(getSelectedView(), null, getSelectedTimeFrame()));
        }else {
            String branchCode = mVisitObject.getBranchCode();
            mAdapter.submitList(mTargetSalesUtils.getSalesTargets(getSelectedView(), branchCode, getSelectedTimeFrame()));
            loadGraph(mTargetSalesUtils.getSalesTargets(getSelectedView(), branchCode, getSelectedTimeFrame()));
        }
        LinearLayoutManager Llm = new LinearLayoutManager(mContext);
        mContainer.setLayoutManager(Llm);
        mContainer.setNestedScrollingEnabled(true);
        mContainer.setAdapter(mAdapter);
    }

    /**
     * Switches the column header and chart title between product group and category, following the
     * target setting.
     */
    private void updateDimensionLabels() {
        if(mTargetSalesUtils.isTargetSettingByProductGroup()) {
            targetDimensionLabel.setText("Product Group");
            topSalesTitle.setText("Top Product Group Sales Value");
        }
        else {
            targetDimensionLabel.setText(getString(R.string.category));
            topSalesTitle.setText(getString(R.string.plan_top_category_sales_value));
        }
    }

    /**
     * The time-frame and view spinners share onItemSelected; the source spinner has its own
     * listener that refreshes only the principal list.
     */
    private void initListeners() {
        mTimeFrameSpinner.setOnItemSelectedListener(this);
        mViewSpinner.setOnItemSelectedListener(this);
        mSourceSpinner.setOnItemSelectedListener(mSourceSpinnerListener);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves menu item handling to other handlers.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(parent.getItemAtPosition(position).toString().equals("Schedule")){
            recentlySelected = position;
            TargetSchedule TargetPage = new TargetSchedule();
            // Replaces the whole container without adding to the back stack, passing the time
            // frame and visit to TargetSchedule.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            args.putString("Time Frame", getSelectedTimeFrame());
            args.putParcelable("Visit", mVisitObject);
            TargetPage.setArguments(args);
            ft.replace(R.id.fragment_container, TargetPage);
            ft.commit();
        }else if(parent.getItemAtPosition(position).toString().equals("Subordinate Target")){
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setMessage("SUBORDINATE TARGET is currently being developed.")
                    .setTitle("Target");
            AlertDialog dialog1 = builder1.create();
            dialog1.show();
            // Re-selecting the previous position fires onItemSelected again, so that view is
            // reloaded and redisplayed.
            parent.setSelection(recentlySelected);
        }else if(mViewSpinner.getSelectedItem().equals("Sales (Principal)")){
            mDefaultLayout.setVisibility(View.GONE);
            mSalesPrincipalLayout.setVisibility(View.VISIBLE);
            mSourceLayout.setVisibility(View.VISIBLE);
            // A fresh adapter is built on every selection instead of resubmitting to the old one.
            mSalesPrincipalAdapter = new TargetSalesPrincipalAdapter();

            if(mVisitObject==null){
                mSalesPrincipalAdapter.submitList(mTargetSalesUtils.getSalesPrincipalTargets(getSelectedSource(),null, getSelectedTimeFrame()));
            }else{
                mSalesPrincipalAdapter.submitList(mTargetSalesUtils.getSalesPrincipalTargets(getSelectedSource(), mVisitObject.getBranchCode(), getSelectedTimeFrame()));
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mSalesPrincipalContainer.setLayoutManager(linearLayoutManager);
            mSalesPrincipalContainer.setAdapter(mSalesPrincipalAdapter);
        }else {
            mDefaultLayout.setVisibility(View.VISIBLE);
            mSalesPrincipalLayout.setVisibility(View.GONE);
            mSourceLayout.setVisibility(View.GONE);
            // Only positions that reach this branch are remembered as the fallback for
            // "Subordinate Target".
            recentlySelected=mViewSpinner.getSelectedItemPosition();
            // The dialog stays up until the async result arrives and dismisses it.
            if(!progressDialog.isShowing()){
                progressDialog.show();
            }

            // The category list and chart are rebuilt at once from getSalesTargets; the summary
            // figures wait for the background task.
            mAdapter = new TargetSalesCategoriesAdapter();
            if(mVisitObject==null){
                mAdapter.submitList(mTargetSalesUtils.getSalesTargets(getSelectedView(), null, getSelectedTimeFrame()));
                loadGraph(mTargetSalesUtils.getSalesTargets(getSelectedView(), null, getSelectedTimeFrame()));
            }else{
                String branchCode = mVisitObject.getBranchCode();
                mAdapter.submitList(mTargetSalesUtils.getSalesTargets(getSelectedView(),branchCode, getSelectedTimeFrame()));
                loadGraph(mTargetSalesUtils.getSalesTargets(getSelectedView(), branchCode, getSelectedTimeFrame()));
            }
            LinearLayoutManager Llm = new LinearLayoutManager(mContext);
            mContainer.setLayoutManager(Llm);
            mContainer.setNestedScrollingEnabled(true);
            mContainer.setAdapter(mAdapter);

            if(mActualSalesAsyncTask != null){
                // cancel(false) does not interrupt the running thread; it marks the task
                // cancelled, and AsyncTask then skips onPostExecute for it.
                mActualSalesAsyncTask.cancel(false);
            }
            mActualSalesAsyncTask = new ActualSalesAsyncTask(mContext, getSelectedTimeFrame(), getSelectedView(), this, mVisitObject);
            // THREAD_POOL_EXECUTOR runs the task on the parallel pool rather than the default
            // serial executor.
            mActualSalesAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    public void onActualSalesComputation(TargetSalesModel currTargetSalesModel) {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        BigDecimal Target = currTargetSalesModel.getmTarget();
        BigDecimal Actual =currTargetSalesModel.getmActual();
        BigDecimal ActualValue = currTargetSalesModel.getActualValue();
        float Performance = currTargetSalesModel.getmPerformance();
        int TotalSellingDays = currTargetSalesModel.getmTotalSellingDays();
        int SellingDaysLeft = currTargetSalesModel.getmSellingDaysLeft();
        BigDecimal MinSalesPerDayToHitTarget = currTargetSalesModel.getmMinSalesPerDayToHitTarget();

        /*Process Setting*/
        TvActual.setText(mTargetSalesUtils.roundOffAsString(Actual));

        TvActualValue.setText(mTargetSalesUtils.roundOffAsString(ActualValue));
        // The float performance is wrapped in BigDecimal so it goes through the same rounding
        // helper; a "%" sign is appended.
        TvPerformance.setText(mTargetSalesUtils.roundOffAsString(new BigDecimal(Performance))+"%");

        TextView TvTotalSellingDays = mView.findViewById(R.id.target_total_selling_days_tv);
        TvTotalSellingDays.setText(TotalSellingDays + "");

        ((TextView)mView.findViewById(R.id.target_selling_days_left_tv)).setText(SellingDaysLeft + "");
        // The "frequency_of_visits" setting, default false, turns on per-visit targets. These
        // apply only when a visit is present.
        boolean isComputeRemainingTarget = GeneralSettingsTable.getSettings(mContext,
                "frequency_of_visits", false);
        if (isComputeRemainingTarget && mVisitObject != null) {
            String branchCode = mVisitObject.getBranchCode();
            int freq = currTargetSalesModel.getScheduleCount(branchCode);
            // A schedule count of zero or less leaves the target whole and avoids dividing by
            // zero. For example, a target of 1000 with 3 scheduled visits becomes 333.33 (two
            // decimals, HALF_UP).
            if (freq > 0) {
                Target = Target.divide(new BigDecimal(freq),2, RoundingMode.HALF_UP);
            }
            TvTarget.setText(mTargetSalesUtils.roundOffAsString(Target));
        }
        else {
            TvTarget.setText(mTargetSalesUtils.roundOffAsString(Target));
        }

        // Uses the possibly divided target. For example, 333.33 minus an actual of 100 gives
        // 233.33; it goes negative when actual exceeds target.
        BigDecimal RemainingTarget = Target.subtract(Actual);
        TvRemainingTarget.setText(mTargetSalesUtils.roundOffAsString(RemainingTarget));//remaining target

        /*Highlighting*/
        TvTarget.setTextColor(Color.parseColor("#D9000000"));
        TvActual.setTextColor(Color.parseColor("#D9000000"));
        TvPerformance.setTextColor(Color.parseColor("#D9000000"));
        TvSellingDaysLeft.setTextColor(Color.parseColor("#D9000000"));
        TvMinSalesPerDay.setTextColor(Color.parseColor("#D9000000"));
        TvMinSalesPerDay.setTypeface(null, Typeface.NORMAL);
        TvRemainingTarget.setTextColor(Color.parseColor("#D9000000"));
        if(is8OzEnable){
            targetActualLabel.setText("Actual (8oe)");
        }

        // The unmet check comes before the met check. For example, a minimum per day of 0 with 50
        // still remaining shows "Target Unmet" in red.
        if(MinSalesPerDayToHitTarget.compareTo(BigDecimal.ZERO) <= 0 && RemainingTarget.compareTo(BigDecimal.ZERO) > 0){
            TvTarget.setTextColor(Color.RED);
            TvActual.setTextColor(Color.RED);
            TvPerformance.setTextColor(Color.RED);
            TvSellingDaysLeft.setTextColor(Color.RED);
            TvRemainingTarget.setTextColor(Color.RED);
            TvMinSalesPerDay.setText("Target Unmet");
            TvMinSalesPerDay.setTextColor(Color.RED);
            TvMinSalesPerDay.setTypeface(null, Typeface.ITALIC);

        } else if(Actual.compareTo(Target) >= 0){
            TvActual.setTextColor(Color.parseColor("#009624"));
            TvPerformance.setTextColor(Color.parseColor("#009624"));
            TvRemainingTarget.setTextColor(Color.parseColor("#009624"));
            TvRemainingTarget.setText(mTargetSalesUtils.roundOffAsString(BigDecimal.ZERO));
            TvMinSalesPerDay.setText("Target Met");
            TvMinSalesPerDay.setTextColor(Color.parseColor("#009624"));
            TvMinSalesPerDay.setTypeface(null, Typeface.ITALIC);
        }else{
            // Only in the in-progress case is the numeric minimum per day shown.
            TvMinSalesPerDay.setText(mTargetSalesUtils.roundOffAsString(MinSalesPerDayToHitTarget));
        }

        /*Text Change Target Setting*/
        String TargetSetting = currTargetSalesModel.getmTargetSetting();
        // Any other setting string matches no case and leaves the label as it was.
        switch (TargetSetting){
            case "Biggest Unit":
                TvTargetSetting.setText("Target (Biggest Unit)");
                break;
            case "Smallest Unit":
                TvTargetSetting.setText("Target (Smallest Unit)");
                break;
            case "By Value":
                TvTargetSetting.setText("Target (By Value)");
                break;
        }

        /*Breakdown*/
        if(!getSelectedTimeFrame().equals("Month")) {
            mView.findViewById(R.id.target_breakdown_label_container).setVisibility(View.VISIBLE);

            TextView tv = mView.findViewById(R.id.breakdown_label_tv);
            tv.setText(getSelectedTimeFrame() + " Breakdown");
            mBreakDownAdapter = new BreakDownAdapter(getActivity(), currTargetSalesModel.getmBreakdown(), currTargetSalesModel.getCurrMonth(), getSelectedTimeFrame());
            LvBreakDown.setAdapter(mBreakDownAdapter);

        } else {
            mView.findViewById(R.id.target_breakdown_label_container).setVisibility(View.GONE);
            LvBreakDown.setAdapter(null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Each getter returns the selected item's text and relies on the spinner having an adapter and
     * a selection.
     */
    private String getSelectedTimeFrame(){
        return mTimeFrameSpinner.getSelectedItem().toString();
    }

    private String getSelectedView(){
        return mViewSpinner.getSelectedItem().toString();
    }

    private String getSelectedSource(){
        return mSourceSpinner.getSelectedItem().toString();
    }

    private void initOnClick() {
        // The hide branch also reloads the chart data from the current spinners; the show branch
        // only restores visibility.
        TvMinimize.setOnClickListener(view -> {
            if(isPieChartShowing) {
                TvMinimize.setText(getResources().getString(R.string.plan_minimize_positive));
                pieChart.setVisibility(View.GONE);
                isPieChartShowing = false;
                if(mVisitObject==null){
                    loadGraph(mTargetSalesUtils.getSalesTargets(getSelectedView(), null, getSelectedTimeFrame()));
                }else{
                    String branchCode = mVisitObject.getBranchCode();
                    loadGraph(mTargetSalesUtils.getSalesTargets(getSelectedView(), branchCode, getSelectedTimeFrame()));
                }
            } else {
                TvMinimize.setText(getResources().getString(R.string.plan_minimize));
                pieChart.setVisibility(View.VISIBLE);
                isPieChartShowing = true;
            }
        });
    }

    /**
     * Categories with an actual of zero get no slice. For example, actuals 0, 40 and 60 give two
     * slices. An empty input list clears the chart; an all-zero list still sets an empty data set.
     */
    private void loadGraph(List<TargetSalesCategoriesModel> targetSalesCategoriesModels) {
        List<PieEntry> pieEntries = new ArrayList<>();
        if(!targetSalesCategoriesModels.isEmpty()) {
            for (TargetSalesCategoriesModel model : targetSalesCategoriesModels) {
                if (model.getActual() != 0) {
                    pieEntries.add(new PieEntry((float) model.getActual(), model.getLabel()));
                }
            }
            PieDataSet pieDataSet = new PieDataSet(pieEntries, getString(R.string.plan_chart));
            pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
            pieDataSet.setSelectionShift(5);
            // Labels sit outside the slices and are joined to them by two-part lines whose lengths
            // are set below.
            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            pieDataSet.setValueLinePart1OffsetPercentage(90.0f);
            pieDataSet.setValueLinePart1Length(0.2f);
            pieDataSet.setValueLinePart2Length(0.4f);

            PieData pieData = new PieData(pieDataSet);
            pieChart.setData(pieData);
            pieChart.setEntryLabelColor(Color.BLACK);
            pieChart.setEntryLabelTextSize(7);
            pieChart.animateY(500);
        } else {
            pieChart.clear();
        }
    }

    /**
     * Rebuilds the principal list for the chosen source with the current time frame and branch. It
     * also fires when the spinner first lays out its selection.
     */
    private final AdapterView.OnItemSelectedListener mSourceSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            mSalesPrincipalAdapter = new TargetSalesPrincipalAdapter();
            if(mVisitObject==null){
                mSalesPrincipalAdapter.submitList(mTargetSalesUtils.getSalesPrincipalTargets(getSelectedSource() ,null, getSelectedTimeFrame()));
            }else{
                mSalesPrincipalAdapter.submitList(mTargetSalesUtils.getSalesPrincipalTargets(getSelectedSource(),mVisitObject.getBranchCode(), getSelectedTimeFrame()));
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mSalesPrincipalContainer.setLayoutManager(linearLayoutManager);
            mSalesPrincipalContainer.setAdapter(mSalesPrincipalAdapter);

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        RenbedorAssistantHelper.INSTANCE.showFab(this);
    }

    @Override
    public void onRenbedorAssistantClicked(){
        RenbedorAssistantHelper.INSTANCE.openRenbedorAssistant(this, EntryFunction.Target, mVisitObject);
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View rootView) {

    }

}
