/*
 * Shows a sales-plan screen with up to three cards (booking, actual and van), each holding a
 * target, sales and adjusted summary plus a three-bar chart for the timeframe picked in a spinner.
 * Creating the view reads plan settings and the EMS view setup, hides cards that are not
 * configured, draws zero-value charts and deletes daily targets set two days ago. Each spinner
 * selection starts one background load task per enabled card. Their listener callbacks come back
 * here to fill the card's text fields and redraw its chart through bindGraph. A card's
 * view-sales-by control opens a list dialog that launches a breakdown activity with the current
 * timeframe, sales type and branch code.
 */
package com.renbedor.android.plan.plan_sales;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByBranch;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByBranchPerCategory;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByBrand;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByProduct;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByProductCategory;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByProductGroup;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own spinner, click and load-result listener, so every callback reads the shared
 * fields set during onCreateView: mView, mSalesUtils, the two option arrays and mBranchCode.
 */
public class PlanSales extends RenbedorFunction implements AdapterView.OnItemSelectedListener, 
        PlanSalesBookingLoadData.OnBookingLoadDataListener, PlanSalesActualLoadData.OnActualLoadDataListener,
        PlanSalesVanLoadData.OnVanLoadDataListener, View.OnClickListener {

    /**
     * Holds the timeframe labels shown in the spinner. The spinner position indexes this same
     * array when a load starts, so the label and the loaded timeframe stay aligned.
     */
    private String [] mTimeFrameList;
    /**
     * Holds the breakdown options shown in the view-sales-by dialog. Dialog positions index this
     * array, and the string found there picks the activity to launch.
     */
    private String [] mViewSalesByList;
    private Spinner mTimeFrameSpinner;
    /**
     * Root view returned to the framework. initEmsSetViewsOnly can replace it with the
     * not-set-in-EMS layout, and in that case the listeners, spinner adapter and zero charts are
     * never set up.
     */
    private View mView;
    private Context mContext;
    private PlanSalesUtils mSalesUtils;
    private ArrayAdapter<String> mTimeFrameSpinnerAdapter;
    /**
     * Holds the branch from the fragment arguments under branch_code. It stays null without
     * arguments and is passed as it is to every load task and breakdown activity.
     */
    private String mBranchCode;
    /**
     * Read once at creation. It switches the sales label to the (8oe) wording.
     */
    private boolean is80zEnable;
    /**
     * Sets the y-axis ceiling when every bar is zero, so an empty chart still spans 0 to 1.
     * bindGraph also compares against it to decide whether to add headroom.
     */
    static final float EMPTY_CHART_AXIS_MAX = 1f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated first because initVariables and initViews both need mContext, which
        // comes from this view.
        mView = inflater.inflate(R.layout.fragment_plan_sales, container, false);
        mContext = mView.getContext();
        // Arguments are optional; without them mBranchCode stays null.
        if(getArguments() != null) {
            mBranchCode = getArguments().getString("branch_code");
        }
        // The order matters: initViews uses mSalesUtils and mTimeFrameList, and initVariables
        // creates them.
        initVariables();
        initViews(inflater, container);

        //clear unwanted data in db
        mSalesUtils.deleteDailyTargetSetTwoDaysAgo();

        // Returns whatever root initViews left in mView. That is the not-set-in-EMS layout when
        // only Schedule or Subordinate Plan is configured, and the cleanup above runs in both
        // cases.
        return mView;
    }

    /**
     * Loads both option lists from plan settings, and an empty array falls back to hard-coded
     * defaults. For example, with no timeframes setting the spinner shows Tomorrow, This week,
     * This month and Today, so Tomorrow at position 0 is the first timeframe loaded.
     */
    private void initVariables() {
        mSalesUtils = new PlanSalesUtils(mContext);
        is80zEnable = mSalesUtils.is8OzEnable();
        mViewSalesByList = mSalesUtils.getPlanSettings("sales_category");
        mTimeFrameList = mSalesUtils.getPlanSettings("timeframes");
        // The default breakdown list has no Product Category entry, so that dialog option appears
        // only when plan settings supply it.
        if(mViewSalesByList.length == 0) {
            mViewSalesByList = new String [] {"Product", "Product Group", "Brand", "Branch", "Branch Per Category"};
        }

        if(mTimeFrameList.length == 0) {
            mTimeFrameList = new String [] {"Tomorrow", "This week", "This month", "Today"};
        }

    }

    /**
     * Builds the spinner adapter before the EMS check, but attaches it only when the plan layout
     * is kept.
     */
    private void initViews(LayoutInflater inflater, ViewGroup container) {
        mTimeFrameSpinner = mView.findViewById(R.id.plan_sales_timeframe_spinner);
        mTimeFrameSpinnerAdapter = new ArrayAdapter<>(mContext, com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, mTimeFrameList);
        // False means mView was swapped for the not-set-in-EMS layout, so the card, spinner and
        // chart wiring below is skipped.
        boolean noCrash = initEmsSetViewsOnly(inflater, container);
        if (noCrash) {
            initListeners();
            // Attaches the adapter and then the listener. The spinner's initial selection is then
            // reported through onItemSelected, which starts the first loads.
            mTimeFrameSpinner.setAdapter(mTimeFrameSpinnerAdapter);
            mTimeFrameSpinner.setOnItemSelectedListener(this);
            // Draws empty charts so each enabled card shows its axes before the first load
            // returns.
            seedZeroStateGraphs();
        }
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View anchor) {
    }

    /**
     * Chooses the layout from five EMS view names. If none is configured, every card is kept and
     * it returns true. If no sales view is configured but Schedule or Subordinate Plan is, mView
     * is replaced by the not-set-in-EMS layout and it returns false. Otherwise each sales card
     * that is not configured is hidden and it returns true. For example, configuring only Sales
     * (Actual) hides the booking and van cards.
     */
    private boolean initEmsSetViewsOnly(LayoutInflater inflater, ViewGroup container) {
        //show every sales view if no view is set in EMS
        if(!mSalesUtils.isViewInEms("Sales (Booking)") && !mSalesUtils.isViewInEms("Sales (Actual)") &&
                !mSalesUtils.isViewInEms("Sales (Van)") && !mSalesUtils.isViewInEms("Schedule") &&
                !mSalesUtils.isViewInEms("Subordinate Plan")) {
            return true;
        } else if(!mSalesUtils.isViewInEms("Sales (Booking)") && !mSalesUtils.isViewInEms("Sales (Actual)") && 
                !mSalesUtils.isViewInEms("Sales (Van)") && 
                (mSalesUtils.isViewInEms("Schedule") || mSalesUtils.isViewInEms("Subordinate Plan"))) {
            // The replacement is not attached to container; onCreateView returns it in place of
            // the plan layout.
            mView = inflater.inflate(R.layout.fragment_not_set_in_ems, container, false);
            return false;
        } else { //hide booking, actual, van if not set in ems
            if(!mSalesUtils.isViewInEms("Sales (Booking)")) {
                mView.findViewById(R.id.plan_sales_booking_card_view).setVisibility(View.GONE);
            }

            if(!mSalesUtils.isViewInEms("Sales (Actual)")) {
                mView.findViewById(R.id.plan_sales_actual_card_view).setVisibility(View.GONE);
            }

            if(!mSalesUtils.isViewInEms("Sales (Van)")) {
                mView.findViewById(R.id.plan_sales_van_card_view).setVisibility(View.GONE);
            }
            return true;
        }
    }

    /**
     * Routes each card's view-sales-by control to onClick below.
     */
    private void initListeners() {
        mView.findViewById(R.id.plan_sales_booking_view_sales_by).setOnClickListener(this);
        mView.findViewById(R.id.plan_sales_actual_view_sales_by).setOnClickListener(this);
        mView.findViewById(R.id.plan_sales_van_view_sales_by).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked control to the sales type string that the breakdown activity receives
        // as extra_sales_type.
        int id = v.getId();
        if (id == R.id.plan_sales_booking_view_sales_by) {
            viewSalesByDialog("Booking");
        } else if (id == R.id.plan_sales_actual_view_sales_by) {
            viewSalesByDialog("Actual");
        } else if (id == R.id.plan_sales_van_view_sales_by) {
            viewSalesByDialog("Van");
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(shouldLoadSalesView("Sales (Booking)")) {
            PlanSalesBookingLoadData planSalesBookingLoadData = new PlanSalesBookingLoadData(mContext, mTimeFrameList[position], mBranchCode);
            planSalesBookingLoadData.setOnBookingLoadDataListener(this);
            planSalesBookingLoadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if(shouldLoadSalesView("Sales (Actual)")) {
            PlanSalesActualLoadData planSalesActualLoadData = new PlanSalesActualLoadData(mContext, mTimeFrameList[position], mBranchCode);
            // The listener is set before execute because PlanSalesActualLoadData calls it in
            // onPostExecute without a null check.
            planSalesActualLoadData.setOnActualLoadDataListener(this);
            planSalesActualLoadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if(shouldLoadSalesView("Sales (Van)")) {
            PlanSalesVanLoadData planSalesVanLoadData = new PlanSalesVanLoadData(mContext, mTimeFrameList[position], mBranchCode);
            planSalesVanLoadData.setOnVanLoadDataListener(this);
            planSalesVanLoadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBookingLoadData(List<PlanSalesModel> planSalesModelList) {
        // Uses the same gate as the load, so a card left out of the EMS setup is never written to.
        if(shouldLoadSalesView("Sales (Booking)")) {
            PlanSalesModel planSalesModel = getSafeModel(planSalesModelList);
            float target = planSalesModel.getTarget();
            float sales = planSalesModel.getSales();
            float adjusted = planSalesModel.getAdjustedTarget();
            // The percentage is sales over target. For example, target 200 and sales 50 give 25%.
            float percentage = (sales / target) * 100;
            int remSellingDays = planSalesModel.getRemaindingDays();
            // With a target of 0 the division yields Infinity or NaN, which is shown as 0%
            // instead.
            if (!Float.isFinite(percentage) || target == 0f) {
                percentage = 0f;
            }
            ((TextView) mView.findViewById(R.id.plan_sales_booking_target)).setText(mSalesUtils.roundOffAsString(target) + " (" + mSalesUtils.roundOffAsString(percentage) + "%)");
            ((TextView) mView.findViewById(R.id.plan_sales_booking_sales)).setText(mSalesUtils.roundOffAsString(sales));
            ((TextView) mView.findViewById(R.id.plan_sales_booking_adjusted)).setText(mSalesUtils.roundOffAsString(adjusted));
            ((TextView) mView.findViewById(R.id.plan_sales_booking_remaining_selling_days)).setText(remSellingDays + "");
            ((TextView) mView.findViewById(R.id.plan_sales_booking_remaining_selling_days_label)).setText("Remaining selling days - " + mTimeFrameSpinner.getSelectedItem().toString());
            ((TextView) mView.findViewById(R.id.plan_sales_booking_sales_label)).setText("Sales " + (is80zEnable ? "(8oe) - " : " - ") + mTimeFrameSpinner.getSelectedItem().toString());
            ((TextView) mView.findViewById(R.id.plan_sales_booking_target_label)).setText("Target (" + mSalesUtils.getTargetSetting() + ")");
            // The third bar is target minus sales. Sales of 230 against a target of 200 give -30,
            // which bindGraph draws as 0.
            loadBookingGraph(target, sales, target - sales);
        }
    }

    @Override
    public void onActualLoadData(List<PlanSalesModel> planSalesModelList) {
        if(shouldLoadSalesView("Sales (Actual)")) {
            PlanSalesModel planSalesModel = getSafeModel(planSalesModelList);
            float target = planSalesModel.getTarget();
            float sales = planSalesModel.getSales();
            float adjusted = planSalesModel.getAdjustedTarget();
            float percentage = (sales / target) * 100;
            int remSellingDays = planSalesModel.getRemaindingDays();
            if (!Float.isFinite(percentage) || target == 0f) {
                percentage = 0f;
            }
            ((TextView) mView.findViewById(R.id.plan_sales_actual_target)).setText(mSalesUtils.roundOffAsString(target) + " (" + mSalesUtils.roundOffAsString(percentage) + "%)");
            ((TextView) mView.findViewById(R.id.plan_sales_actual_sales)).setText(mSalesUtils.roundOffAsString(sales));
            ((TextView) mView.findViewById(R.id.plan_sales_actual_adjusted)).setText(mSalesUtils.roundOffAsString(adjusted));
            ((TextView) mView.findViewById(R.id.plan_sales_actual_remaining_selling_days)).setText(remSellingDays + "");
            ((TextView) mView.findViewById(R.id.plan_sales_actual_remaining_selling_days_label)).setText("Remaining selling days - " + mTimeFrameSpinner.getSelectedItem().toString());
            ((TextView) mView.findViewById(R.id.plan_sales_actual_sales_label)).setText("Sales " + (is80zEnable ? "(8oe) - " : " - ") + mTimeFrameSpinner.getSelectedItem().toString());
            ((TextView) mView.findViewById(R.id.plan_sales_actual_target_label)).setText("Target (" + mSalesUtils.getTargetSetting() + ")");
            loadActualGraph(target, sales, target - sales);
        }
    }

    @Override
    public void onVanLoadData(List<PlanSalesModel> planSalesModelList) {
        if(shouldLoadSalesView("Sales (Van)")) {
            PlanSalesModel planSalesModel = getSafeModel(planSalesModelList);
            float target = planSalesModel.getTarget();
            float sales = planSalesModel.getSales();
            float adjusted = planSalesModel.getAdjustedTarget();
            float percentage = (sales / target) * 100;
            int remSellingDays = planSalesModel.getRemaindingDays();
            if (!Float.isFinite(percentage) || target == 0f) {
                percentage = 0f;
            }
            ((TextView) mView.findViewById(R.id.plan_sales_van_target)).setText(mSalesUtils.roundOffAsString(target) + " (" + mSalesUtils.roundOffAsString(percentage) + "%)");
            ((TextView) mView.findViewById(R.id.plan_sales_van_sales)).setText(mSalesUtils.roundOffAsString(sales));
            ((TextView) mView.findViewById(R.id.plan_sales_van_adjusted)).setText(mSalesUtils.roundOffAsString(adjusted));
            ((TextView) mView.findViewById(R.id.plan_sales_van_remaining_selling_days)).setText(remSellingDays + "");
            ((TextView) mView.findViewById(R.id.plan_sales_van_remaining_selling_days_label)).setText("Remaining selling days - " + mTimeFrameSpinner.getSelectedItem().toString());
            ((TextView) mView.findViewById(R.id.plan_sales_van_sales_label)).setText("Sales " + (is80zEnable ? "(8oe) - " : " - ") + mTimeFrameSpinner.getSelectedItem().toString());
            ((TextView) mView.findViewById(R.id.plan_sales_van_target_label)).setText("Target (" + mSalesUtils.getTargetSetting() + ")");
            loadVanGraph(target, sales, target - sales);
        }
    }

    /**
     * Each load graph method looks up its own card's chart in mView and hands it to bindGraph.
     * seedZeroStateGraphs calls them with all zeros.
     */
    public void loadBookingGraph(float target, float actual, float remainingTarget) {
        BarChart bookingMainGraph = mView.findViewById(R.id.plan_sales_booking_main_graph);
        bindGraph(bookingMainGraph, target, actual, remainingTarget);
    }

    public void loadActualGraph(float target, float actual, float remainingTarget) {
        BarChart actualMainGraph = mView.findViewById(R.id.plan_sales_actual_main_graph);
        bindGraph(actualMainGraph, target, actual, remainingTarget);
    }

    public void loadVanGraph(float target, float actual, float remainingTarget) {
        BarChart vanMainGraph = mView.findViewById(R.id.plan_sales_van_main_graph);
        bindGraph(vanMainGraph, target, actual, remainingTarget);
    }

    /**
     * Uses only the first model. Null or empty input gives a zero model with one remaining day, so
     * callers never deal with a missing result.
     */
    private PlanSalesModel getSafeModel(List<PlanSalesModel> planSalesModelList) {
        if (planSalesModelList == null || planSalesModelList.isEmpty()) {
            return new PlanSalesModel(0f, 0f, 0f, 1);
        }

        return planSalesModelList.get(0);
    }

    /**
     * Maps NaN, infinities and negatives to 0, so no bar falls below the axis minimum of 0. For
     * example, a remaining target of -30 becomes 0.
     */
    static float sanitizeChartValue(float value) {
        return Float.isFinite(value) && value >= 0f ? value : 0f;
    }

    /**
     * Builds the three bars at x positions 0, 1 and 2, always in the order Target, Actual,
     * Remaining Target. Each entry carries its label as its data object.
     */
    static ArrayList<BarEntry> createChartEntries(float target, float actual, float remainingTarget) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        entries.add(new BarEntry(0f, sanitizeChartValue(target), "Target"));
        entries.add(new BarEntry(1f, sanitizeChartValue(actual), "Actual"));
        entries.add(new BarEntry(2f, sanitizeChartValue(remainingTarget), "Remaining Target"));
        return entries;
    }

    /**
     * Rebuilds the chart's data on every call. It creates a new data set, gives both y-axes the
     * same 0-to-max range, clears the no-data text, then notifies the chart, redraws it and
     * animates the bars upward over 500 ms.
     */
    private void bindGraph(BarChart graph, float target, float actual, float remainingTarget) {
        ArrayList<BarEntry> entries = createChartEntries(target, actual, remainingTarget);
        BarDataSet barDataSet = new BarDataSet(entries, "Target, Actual, Remaining Target");

        BarData barData = new BarData(barDataSet);
        barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        // The axis ceiling is the largest sanitized bar, but never below 1. For example, bars of
        // 200, 50 and 150 give 200, which becomes 220 after the 10% headroom below. All zeros
        // leave 1 with no headroom, and a largest bar of exactly 1 also compares equal and gets
        // none.
        float maxAxisValue = EMPTY_CHART_AXIS_MAX;
        for (BarEntry entry : entries) {
            maxAxisValue = Math.max(maxAxisValue, entry.getY());
        }

        if (maxAxisValue != EMPTY_CHART_AXIS_MAX) {
            maxAxisValue *= 1.1f;
        }

        // Left and right axes share one range so both scales line up with the bars.
        configureAxis(graph.getAxisLeft(), maxAxisValue);
        configureAxis(graph.getAxisRight(), maxAxisValue);

        graph.setNoDataText("");
        graph.setFitBars(true);
        graph.setData(barData);
        graph.getDescription().setText("");
        // Granularity keeps x-axis labels on whole steps, one for each bar position.
        graph.getXAxis().setGranularityEnabled(true);
        graph.getXAxis().setValueFormatter(new PlanSalesGraphLabelValueFormatter(barDataSet));
        // The chart recalculates from the new data and then redraws before the animation starts.
        graph.notifyDataSetChanged();
        graph.invalidate();
        graph.animateY(500);
    }

    private void configureAxis(YAxis axis, float maxAxisValue) {
        axis.setAxisMinimum(0f);
        axis.setAxisMaximum(maxAxisValue);
    }

    /**
     * Uses the same gate as the loads, so only cards that will receive results get an empty chart.
     */
    private void seedZeroStateGraphs() {
        if (shouldLoadSalesView("Sales (Booking)")) {
            loadBookingGraph(0f, 0f, 0f);
        }

        if (shouldLoadSalesView("Sales (Actual)")) {
            loadActualGraph(0f, 0f, 0f);
        }

        if (shouldLoadSalesView("Sales (Van)")) {
            loadVanGraph(0f, 0f, 0f);
        }
    }

    /**
     * If no EMS views are configured at all, every sales card loads; otherwise only a view
     * configured in EMS loads.
     */
    private boolean shouldLoadSalesView(String viewName) {
        return !mSalesUtils.hasConfiguredEmsViews() || mSalesUtils.isViewInEms(viewName);
    }

    /**
     * Shows mViewSalesByList in a dialog. The tapped position selects a label, and the label picks
     * the breakdown activity. A label that matches none of the six cases leaves the intent null,
     * so nothing starts. The activity receives the spinner's current timeframe label, the sales
     * type (Booking, Actual or Van) and the branch code, which may be null.
     */
    private void viewSalesByDialog(String salesType) {
        ArrayAdapter<String> viewSalesByAdapter = new ArrayAdapter<>(mContext, com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, mViewSalesByList);
        new AlertDialog.Builder(mContext)
                .setAdapter(viewSalesByAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent viewSalesByActivityIntent = null;
                        switch (mViewSalesByList[which]) {
                            case "Product":
                                viewSalesByActivityIntent = new Intent(mContext, ViewSalesByProduct.class);
                                break;
                            case "Product Group":
                                viewSalesByActivityIntent = new Intent(mContext, ViewSalesByProductGroup.class);
                                break;
                            case "Brand":
                                viewSalesByActivityIntent = new Intent(mContext, ViewSalesByBrand.class);
                                break;
                            case "Branch":
                                viewSalesByActivityIntent = new Intent(mContext, ViewSalesByBranch.class);
                                break;
                            case "Product Category":
                                viewSalesByActivityIntent = new Intent(mContext, ViewSalesByProductCategory.class);
                                break;
                            case "Branch Per Category":
                                viewSalesByActivityIntent = new Intent(mContext, ViewSalesByBranchPerCategory.class);
                                break;
                            default:
                                break;
                        }

                        if(viewSalesByActivityIntent != null) {
                            viewSalesByActivityIntent.putExtra("extra_timeframe", mTimeFrameSpinner.getSelectedItem().toString());
                            viewSalesByActivityIntent.putExtra("extra_sales_type", salesType);
                            viewSalesByActivityIntent.putExtra("branch_code", mBranchCode);
                            startActivity(viewSalesByActivityIntent);
                        }
                    }
                })
                .show();
    }
}
