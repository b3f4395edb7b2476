/*
 * Shows a sales plan screen with up to three cards (booking, actual and van), each giving its
 * figures and a three-bar chart for the time frame chosen in a spinner. A spinner choice starts
 * the first enabled section's load task, which asks PlanMain for data. The answer comes back
 * through the matching on...LoadData callback, which fills its card and then requests the next
 * enabled section, so sections load in the order booking, actual, van. Every request reads the
 * time frame through the shared selected index. Each card's "view sales by" button opens a
 * grouping dialog whose choice goes to PlanMain, and startViewSalesByActivity opens the screen for
 * the chosen grouping.
 */
package com.renbedor.android.field_coaching.plan.plan_sales;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.renbedor.android.field_coaching.objects.FCPlanObject;
import com.renbedor.android.field_coaching.plan.PlanMain;
import com.renbedor.android.field_coaching.plan.plan_sales.viewsalesby.ViewSalesByBranch;
import com.renbedor.android.field_coaching.plan.plan_sales.viewsalesby.ViewSalesByBrand;
import com.renbedor.android.field_coaching.plan.plan_sales.viewsalesby.ViewSalesByProduct;
import com.renbedor.android.field_coaching.plan.plan_sales.viewsalesby.ViewSalesByProductGroup;
import com.renbedor.android.main.RenbedorFunction;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlanSales extends RenbedorFunction implements AdapterView.OnItemSelectedListener,
        PlanSalesBookingLoadData.OnBookingLoadDataListener,
        PlanSalesActualLoadData.OnActualLoadDataListener,
        PlanSalesVanLoadData.OnVanLoadDataListener,
        View.OnClickListener {
    /**
     * Axis top used when no bar is taller. bindGraph also compares against it to tell whether any
     * bar went above it, so only taller charts get headroom.
     */
    private static final float EMPTY_CHART_AXIS_MAX = 1f;

    /**
     * Root view returned by onCreateView. initEmsSetViewsOnly may swap it for the not-set layout
     * before it is returned.
     */
    private View mView;

    /**
     * Grouping names offered in the view sales by dialog; startViewSalesByActivity can open a
     * screen only for Product, Product Group, Brand and Branch.
     */
    private String[] mViewSalesByList;
    /**
     * Time frame labels shown in the spinner and sent as the request time frame; spinner position
     * i is index i here.
     */
    private String[] mTimeFrameList;

    private Spinner mTimeFrameSpinner;
    private ArrayAdapter<String> mTimeFrameSpinnerAdapter;

    /**
     * Spinner position of the current time frame, -1 until the first selection. Every request and
     * isSelectedTimeFrame index mTimeFrameList with it.
     */
    private int mSelectedTimeFrameIndex;
    private Context mContext;
    /**
     * Kept so initEmsSetViewsOnly can inflate the replacement layout against the same parent.
     */
    private LayoutInflater inflater;
    private ViewGroup container;


    private PlanMain planMain;
    private FCPlanObject fcPlanObject;

    /**
     * Takes the PlanMain that serves every data request and the plan object whose flags decide
     * which cards show. No view exists until onCreateView runs.
     */
    public PlanSales(PlanMain planMain, FCPlanObject fcPlanObject) {
        this.mSelectedTimeFrameIndex = -1;
        this.planMain = planMain;
        this.fcPlanObject = fcPlanObject;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned for the host to attach.
        mView = inflater.inflate(R.layout.fragment_plan_sales, container, false);
        mContext = mView.getContext();
        this.inflater = inflater;
        this.container = container;

        // initVariables must run first, since initViews builds the spinner adapter from
        // mTimeFrameList.
        initVariables();
        initViews();

        // This may be the not-set layout rather than the sales layout when initEmsSetViewsOnly
        // replaced mView.
        return mView;
    }

    //Initialize spinner list
    private void initVariables() {
        // Both arrays come from the plan object and must be non-null. An empty array is replaced
        // by the built-in defaults below.
        mViewSalesByList = fcPlanObject.mViewSalesByList;
        mTimeFrameList = fcPlanObject.mTimeFrameList;
        if (mViewSalesByList.length == 0)
            mViewSalesByList = new String[]{"Product", "Product Group", "Brand", "Branch"};

        if (mTimeFrameList.length == 0)
            mTimeFrameList = new String[]{"Tomorrow", "This week", "This month", "Today"};
    }

    /**
     * Wires the spinner and buttons only when initEmsSetViewsOnly keeps the sales layout. With the
     * not-set layout the spinner gets no adapter, so no load ever starts.
     */
    private void initViews() {
        //Find views

        //--Spinners
        mTimeFrameSpinner = mView.findViewById(R.id.plan_sales_timeframe_spinner);

        //--Spinner adapters
        mTimeFrameSpinnerAdapter = new ArrayAdapter<>(mContext, R.layout.support_simple_spinner_dropdown_item, mTimeFrameList);

        //showing booking
        if (initEmsSetViewsOnly()) {
            //Click listeners
            initListeners();

            //--Set spinner adapters
            mTimeFrameSpinner.setAdapter(mTimeFrameSpinnerAdapter);

            //Spinner listeners
            mTimeFrameSpinner.setOnItemSelectedListener(this);
        }
    }

    /**
     * Picks the layout from the plan flags and returns whether the sales layout is kept. With
     * every flag false, all three cards stay. With no sales section set but a schedule or
     * subordinate plan set, it swaps mView for the not-set layout and returns false. Otherwise it
     * hides the card of each sales section that is not set; e.g. bookingSet false, actualSet true,
     * vanSet false leaves only the actual card.
     */
    private boolean initEmsSetViewsOnly() {
        if (!fcPlanObject.bookingSet && !fcPlanObject.actualSet && !fcPlanObject.vanSet
                && !fcPlanObject.scheduleSet && !fcPlanObject.subordinatePlanSet) {
            return true;
        } else if (!fcPlanObject.bookingSet && !fcPlanObject.actualSet && !fcPlanObject.vanSet && (fcPlanObject.scheduleSet || fcPlanObject.subordinatePlanSet)) {
            // This new view is what onCreateView returns. mTimeFrameSpinner still points into the
            // discarded sales layout.
            mView = inflater.inflate(R.layout.fragment_not_set_in_ems, container, false);
            return false;
        }

        if (!fcPlanObject.bookingSet) {
            mView.findViewById(R.id.plan_sales_booking_card_view).setVisibility(View.GONE);
        }
        if (!fcPlanObject.actualSet) {
            mView.findViewById(R.id.plan_sales_actual_card_view).setVisibility(View.GONE);
        }
        if (!fcPlanObject.vanSet) {
            mView.findViewById(R.id.plan_sales_van_card_view).setVisibility(View.GONE);
        }
        return true;
    }

    private void initListeners(){
        mView.findViewById(R.id.plan_sales_booking_view_sales_by).setOnClickListener(this);
        mView.findViewById(R.id.plan_sales_actual_view_sales_by).setOnClickListener(this);
        mView.findViewById(R.id.plan_sales_van_view_sales_by).setOnClickListener(this);
    }

    /**
     * The string passed on names the section: "Booking", "Actual" or "Van". Other view IDs are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.plan_sales_booking_view_sales_by:
                viewSalesByDialog("Booking");
                break;
            case R.id.plan_sales_actual_view_sales_by:
                viewSalesByDialog("Actual");
                break;
            case R.id.plan_sales_van_view_sales_by:
                viewSalesByDialog("Van");
                break;
        }
    }

    /**
     * Records the position before any load starts, since every later callback reads the time frame
     * through it. Only the first enabled section is requested here and the callbacks chain the
     * rest; e.g. with booking and van set, van is requested from onBookingLoadData. With no
     * section set, nothing loads.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mSelectedTimeFrameIndex = position;
        if (fcPlanObject.bookingSet) {
            //for every spinner option(time frame) selected load the sales(Booking)
            PlanSalesBookingLoadData loadData = new PlanSalesBookingLoadData(mContext, mTimeFrameList[mSelectedTimeFrameIndex]);
            loadData.setMain(planMain);
            loadData.setOnBookingLoadDataListener(this);
            loadData.executeOnExecutor(PlanSalesBookingLoadData.THREAD_POOL_EXECUTOR);
        } else if (fcPlanObject.actualSet) {
            PlanSalesActualLoadData loadData = new PlanSalesActualLoadData(mContext, mTimeFrameList[mSelectedTimeFrameIndex]);
            loadData.setMain(planMain);
            loadData.setOnActualLoadDataListener(this);
            loadData.executeOnExecutor(PlanSalesActualLoadData.THREAD_POOL_EXECUTOR);
        } else if (fcPlanObject.vanSet) {
            PlanSalesVanLoadData loadData = new PlanSalesVanLoadData(mContext, mTimeFrameList[mSelectedTimeFrameIndex]);
            loadData.setMain(planMain);
            loadData.setOnVanLoadDataListener(this);
            loadData.executeOnExecutor(PlanSalesActualLoadData.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * True when timeFrame is the one selected now. PlanMain drops sales answers asked for an
     * earlier selection, so they neither fill the cards nor request the next section again.
     */
    public boolean isSelectedTimeFrame(String timeFrame) {
        // Before the first spinner selection the index is -1, so no time frame counts as selected.
        return mSelectedTimeFrameIndex >= 0 && mTimeFrameList[mSelectedTimeFrameIndex].equals(timeFrame);
    }

    /**
     * Formats with grouping and exactly two decimals; e.g. 1234.5 becomes "1,234.50" and 0 becomes
     * "0.00". The default locale decides the separators.
     */
    private String roundOffAsString(float value){

        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(value);
    }

    /**
     * When status is true, data must hold at least one model, and only the first is read. The next
     * section is requested whatever the status, so a failed booking answer still lets actual or
     * van load.
     */
    @Override
    public void onBookingLoadData(List<PlanSalesModel> data, boolean status) {
        if (status) {
            //Booking
            PlanSalesModel model = data.get(0);
            float bookingTarget = model.getTarget();
            float bookingSales = model.getSales();
            float bookingAdjusted = model.getAdjustedTarget();
            // A zero target makes this Infinity or NaN (500/0, 0/0), which the check below shows
            // as 0%. Target 2000 and sales 500 give 25, shown as "2,000.00 (25.00%)".
            float bookingPercentage = (bookingSales / bookingTarget)*100;

            int remainingSellingDays = model.getRemaindingDays();
            float targetPercentage = !Float.isFinite(bookingPercentage) || bookingTarget == 0 ? 0 : bookingPercentage;

            ((TextView) mView.findViewById(R.id.plan_sales_booking_target)).setText(roundOffAsString(bookingTarget) + " (" + roundOffAsString(targetPercentage) + "%)");
            ((TextView) mView.findViewById(R.id.plan_sales_booking_sales)).setText(roundOffAsString(bookingSales));
            ((TextView) mView.findViewById(R.id.plan_sales_booking_adjusted)).setText(roundOffAsString(bookingAdjusted));
            ((TextView) mView.findViewById(R.id.plan_sales_booking_remaining_selling_days)).setText("" + remainingSellingDays);
            ((TextView) mView.findViewById(R.id.plan_sales_booking_remaining_selling_days_label)).setText("Remaining selling days" + " - " + mTimeFrameSpinner.getSelectedItem().toString());
            ((TextView) mView.findViewById(R.id.plan_sales_booking_sales_label)).setText("Sales" + " - " + mTimeFrameSpinner.getSelectedItem().toString());
            ((TextView) mView.findViewById(R.id.plan_sales_booking_target_label)).setText("Target" + " (" + fcPlanObject.targetSetting + ")");

            // Remaining is target minus sales and goes negative once sales pass target; e.g. 1000
            // and 1200 give -200, which the chart draws as 0.
            loadBookingGraph(bookingTarget, bookingSales, bookingTarget - bookingSales);
        }

        // Continues the chain with actual if set, else van. The time frame is read again through
        // the selected index, so a spinner change made meanwhile is used by this next request.
        if (fcPlanObject.actualSet) {
            PlanSalesActualLoadData loadData = new PlanSalesActualLoadData(mContext, mTimeFrameList[mSelectedTimeFrameIndex]);
            loadData.setMain(planMain);
            loadData.setOnActualLoadDataListener(this);
            loadData.executeOnExecutor(PlanSalesActualLoadData.THREAD_POOL_EXECUTOR);
        } else if (fcPlanObject.vanSet) {
            PlanSalesVanLoadData loadData = new PlanSalesVanLoadData(mContext, mTimeFrameList[mSelectedTimeFrameIndex]);
            loadData.setMain(planMain);
            loadData.setOnVanLoadDataListener(this);
            loadData.executeOnExecutor(PlanSalesActualLoadData.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Same contract as the booking callback: the first model is read only when status is true, and
     * the van request follows regardless of status.
     */
    @Override
    public void onActualLoadData(List<PlanSalesModel> data, boolean status) {
        if (status) {
        //Actual
        //returned sales target, done, remaining and percentage
        PlanSalesModel model = data.get(0);
        float actualTarget = model.getTarget();
        float actualSales = model.getSales();
        float actualAdjusted = model.getAdjustedTarget();
        // A zero target is handled as in the booking card and shows 0%.
        float actualPercentage = (actualSales / actualTarget)*100;
        int remainingSellingDays = model.getRemaindingDays();

        float targetPercentage = !Float.isFinite(actualPercentage) || actualTarget == 0 ? 0 : actualPercentage;

        ((TextView) mView.findViewById(R.id.plan_sales_actual_target)).setText(roundOffAsString(actualTarget) + " (" + roundOffAsString(targetPercentage) + "%)");
        ((TextView) mView.findViewById(R.id.plan_sales_actual_sales)).setText(roundOffAsString(actualSales));
        ((TextView) mView.findViewById(R.id.plan_sales_actual_adjusted)).setText(roundOffAsString(actualAdjusted));
        ((TextView) mView.findViewById(R.id.plan_sales_actual_remaining_selling_days)).setText("" + remainingSellingDays);
        ((TextView) mView.findViewById(R.id.plan_sales_actual_remaining_selling_days_label)).setText("Remaining selling days" + " - " + mTimeFrameSpinner.getSelectedItem().toString());
        ((TextView) mView.findViewById(R.id.plan_sales_actual_sales_label)).setText("Sales" + " - " + mTimeFrameSpinner.getSelectedItem().toString());
        ((TextView) mView.findViewById(R.id.plan_sales_actual_target_label)).setText("Target" + " (" + fcPlanObject.targetSetting + ")");

            loadActualGraph(actualTarget, actualSales, actualTarget - actualSales);
        }

        // Last link of the chain; onVanLoadData requests nothing further.
        if (fcPlanObject.vanSet) {
            PlanSalesVanLoadData loadData = new PlanSalesVanLoadData(mContext, mTimeFrameList[mSelectedTimeFrameIndex]);
            loadData.setMain(planMain);
            loadData.setOnVanLoadDataListener(this);
            loadData.executeOnExecutor(PlanSalesActualLoadData.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Fills the van card; as the last section, it starts no further request.
     */
    @Override
    public void onVanLoadData(List<PlanSalesModel> data, boolean status) {
        if (status) {
        //Van
        //returned sales target, done, remaining and percentage
        PlanSalesModel model = data.get(0);
        float vanTarget = model.getTarget();
        float vanSales = model.getSales();
        float vanAdjusted = model.getAdjustedTarget();
        float vanPercentage = (vanSales / vanTarget)*100;
        int remainingSellingDays = model.getRemaindingDays();

        float targetPercentage = !Float.isFinite(vanPercentage) || vanTarget == 0 ? 0 : vanPercentage;
            ((TextView) mView.findViewById(R.id.plan_sales_van_target)).setText(roundOffAsString(vanTarget) + " (" + roundOffAsString(targetPercentage) + "%)");
        ((TextView) mView.findViewById(R.id.plan_sales_van_sales)).setText(roundOffAsString(vanSales));
        ((TextView) mView.findViewById(R.id.plan_sales_van_adjusted)).setText(roundOffAsString(vanAdjusted));
        ((TextView) mView.findViewById(R.id.plan_sales_van_remaining_selling_days)).setText("" + remainingSellingDays);
        ((TextView) mView.findViewById(R.id.plan_sales_van_remaining_selling_days_label)).setText("Remaining selling days" + " - " + mTimeFrameSpinner.getSelectedItem().toString());
        ((TextView) mView.findViewById(R.id.plan_sales_van_sales_label)).setText("Sales" + " - " + mTimeFrameSpinner.getSelectedItem().toString());
        ((TextView) mView.findViewById(R.id.plan_sales_van_target_label)).setText("Target" + " (" + fcPlanObject.targetSetting + ")");

            loadVanGraph(vanTarget,vanSales, vanTarget - vanSales);
        }



    }

    /**
     * Each graph loader only picks its card's chart; bindGraph does the drawing.
     */
    public void loadBookingGraph(float bookingTarget, float bookingDone, float bookingRemaining) {
        BarChart barChart = mView.findViewById(R.id.plan_sales_booking_main_graph);

        bindGraph(barChart, bookingTarget, bookingDone, bookingRemaining);
    }

    public void loadActualGraph(float actualTarget, float actualDone, float actualRemaining) {
        BarChart barChart = mView.findViewById(R.id.plan_sales_actual_main_graph);

        bindGraph(barChart, actualTarget, actualDone, actualRemaining);
    }

    public void loadVanGraph(float vanTarget, float vanDone, float vanRemaining) {
        BarChart barChart = mView.findViewById(R.id.plan_sales_van_main_graph);

        bindGraph(barChart, vanTarget, vanDone, vanRemaining);
    }

    /**
     * Reports no function menu, and showFunctionMenu below is left empty to match.
     */
    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View v) {
        //Do nothing
    }

    /**
     * Keeps drawn bars finite and non-negative: NaN, infinities and negatives become 0; e.g. -200
     * becomes 0 while 350.5 stays.
     */
    static float sanitizeChartValue(float value) {
        if (!Float.isFinite(value) || value < 0f) {
            return 0f;
        }
        return value;
    }

    /**
     * Builds exactly three bars at x 0, 1 and 2. Each bar's data holds its label, which
     * PlanSalesGraphLabelValueFormatter reads back to name the x positions.
     */
    static ArrayList<BarEntry> createChartEntries(float target, float done, float remaining) {
        ArrayList<BarEntry> yBarEntry = new ArrayList<>();
        yBarEntry.add(new BarEntry(0f, sanitizeChartValue(target), "Target"));
        yBarEntry.add(new BarEntry(1f, sanitizeChartValue(done), "Actual"));
        yBarEntry.add(new BarEntry(2f, sanitizeChartValue(remaining), "Remaining Target"));
        return yBarEntry;
    }

    /**
     * Builds the data set, sets both y axes to the same 0-to-top range, then draws with a short
     * vertical animation.
     */
    private void bindGraph(BarChart barChart, float target, float done, float remaining) {
        ArrayList<BarEntry> yBarEntry = createChartEntries(target, done, remaining);
        BarDataSet barDataSet = new BarDataSet(yBarEntry, "Target, Actual, Remaining Target");
        BarData barData = new BarData(barDataSet);

        barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        // The top is the tallest bar or 1, whichever is larger. If a bar went above 1, the top
        // gets 10% headroom; e.g. bars 1000, 800 and 200 give 1100. All-zero bars keep 1, so the
        // axis still has a span. A tallest bar of exactly 1 gets no headroom.
        float chartAxisMax = EMPTY_CHART_AXIS_MAX;
        for (BarEntry entry : yBarEntry) {
            chartAxisMax = Math.max(chartAxisMax, entry.getY());
        }
        if (chartAxisMax != EMPTY_CHART_AXIS_MAX) {
            chartAxisMax *= 1.1f;
        }
        configureAxis(barChart.getAxisLeft(), chartAxisMax);
        configureAxis(barChart.getAxisRight(), chartAxisMax);
        barChart.setNoDataText("");
        barChart.setFitBars(true);
        barChart.setData(barData);
        barChart.getDescription().setText("");
        barChart.getXAxis().setGranularityEnabled(true);
        // Each axis label comes from the entry nearest that x value. Granularity keeps the labels
        // from falling between bars and repeating a neighbour's name.
        barChart.getXAxis().setValueFormatter(new PlanSalesGraphLabelValueFormatter(barDataSet));
        barChart.notifyDataSetChanged();
        barChart.invalidate();
        barChart.animateY(500);

    }

    private void configureAxis(YAxis axis, float chartAxisMax) {
        axis.setAxisMinimum(0f);
        axis.setAxisMaximum(chartAxisMax);
    }

    /**
     * Lists mViewSalesByList. The tapped name, the section type and the spinner's time frame go to
     * PlanMain as request 4; the spinner is read when the item is tapped, not when the dialog
     * opens.
     */
    private void viewSalesByDialog(String type) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.support_simple_spinner_dropdown_item, mViewSalesByList);
        AlertDialog.Builder salesDialog = new AlertDialog.Builder(mContext);
        salesDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                planMain.sendRequest(4, mTimeFrameSpinner.getSelectedItem().toString(), type, mViewSalesByList[which]);
            }
        });
        salesDialog.show();
    }

    /**
     * Opens the screen matching the plan object's mViewSalesBy and passes the object under "plan
     * object". A value other than the four names opens nothing. A null value throws, because a
     * switch on a String calls hashCode.
     */
    public void startViewSalesByActivity(FCPlanObject fcPlanObject) {
        Intent intent = null;
        String viewBy = fcPlanObject.mViewSalesBy;
        switch (viewBy) {
            case "Brand":
                intent = new Intent(mContext, ViewSalesByBrand.class);
                break;
            case "Product Group":
                intent = new Intent(mContext, ViewSalesByProductGroup.class);
                break;
            case "Product":
                intent = new Intent(mContext, ViewSalesByProduct.class);
                break;
            case "Branch":
                intent = new Intent(mContext, ViewSalesByBranch.class);
                break;
        }
        if (intent != null) {
            intent.putExtra("plan object", fcPlanObject);
            startActivity(intent);
        }
    }
}
