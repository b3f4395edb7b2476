/*
 * Shows one planned branch, taken from a plan object passed in the starting Intent: its name and
 * visit status on a header in the theme color, plus three panels with toggle icons. onCreate reads
 * the object, binds the views, sets three flags, wires the icon clicks, and then fills the sales
 * and visit panels with their table views. Each click clears that panel's FrameLayout and uses its
 * flag to choose the next content. For the target panels this is a table view or a bar chart. For
 * the schedules panel it is either nothing or a table built in code. The plan object feeds the
 * builders, and the flags record which view each panel holds.
 */
package com.renbedor.android.field_coaching.plan.plan_schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCPlanListObject;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.GetCurrentAppThemeColors;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PlanScheduledBranchInformation extends AppCompatActivity {

    /**
     * These icons act as each panel's toggle button. initViews tints them light gray, and the
     * click handlers swap their drawables.
     */
    private ImageView mSalesTargetIconIv ;
    private ImageView mVisitTargetIconIv ;
    private ImageView mAllSchedulesIconIv ;

    /**
     * Each container holds at most one child. The click handlers call removeAllViews before adding
     * the next view.
     */
    private FrameLayout mSalesTargetFrameLayout ;
    private FrameLayout mVisitTargetFrameLayout;
    private FrameLayout mAllSchedulesFrameLayout;

    private LinearLayout mBranchNameAndVisitStatutsContainer ;
    private TextView mBranchNameTv ;
    private TextView mVisitStatusTv;

    /**
     * Application context, set in onCreate before initViews reads colors through it. It is also
     * used to create every view in loadAllSchedules.
     */
    private Context mContext;

    /**
     * Plan entry read from the Intent by initArgs. onCreate, the visit builders and the schedules
     * table read its fields, so initArgs must run before any of them.
     */
    private FCPlanListObject mObject ;
    /**
     * True while the schedules panel is empty, so the next click builds the table. False while the
     * table is shown, so the next click clears it.
     */
    private boolean mIsAllSchedulesTableShowing ;
    /**
     * True while the panel shows its table view, so the next click switches to the chart. False
     * while the chart is shown.
     */
    private boolean mIsTargetSalesGraphShowing;
    private boolean mIsTargetVisitGraphShowing;

    /**
     * Supplies the current theme's primary and accent colors, used for the header background and
     * the highlighted row for today.
     */
    private GetCurrentAppThemeColors mGetCurrentAppThemeColors;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Switched on before setContentView, so AppCompat can load vector drawables from resources
        // when the layout and later icons are inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        mGetCurrentAppThemeColors = new GetCurrentAppThemeColors(this);

        setContentView(R.layout.fragment_plan_scheduled_branch_information);

        // Must be assigned before initViews, which resolves colors through this context.
        mContext = getApplicationContext();

        // Order matters: mObject must exist before the lines below read it, initViews must find
        // the icons before initIconsEvents attaches listeners, and the flags are set before any
        // click can read them.
        initArgs();
        initViews();
        initClassVariables();
        initPrimitiveVariables();
        initIconsEvents();

        mBranchNameAndVisitStatutsContainer.setBackgroundColor(mGetCurrentAppThemeColors.getColorPrimary());

        // Set values to views
        mBranchNameTv.setText(mObject.mBranchName);
        // Default view when the dashboard is first launched
        mSalesTargetFrameLayout.addView(loadSalesTargetNotGraphInfo()); // default to table
        // Only the two target panels get an initial view. The schedules panel stays empty until
        // its icon is clicked.
        mVisitTargetFrameLayout.addView(loadVisitTargetNotGraphInfo()); // default to table
        // Keeps the label text that came from the layout and appends " : " and the status string,
        // so the result depends on that existing text.
        mVisitStatusTv.setText(mVisitStatusTv.getText() + " : " + mObject.mVisitStatus);

    }

    private void initArgs() {
        // The starting Intent must carry extras holding a serializable FCPlanListObject under the
        // key "plan object". If there are no extras, getExtras() returns null and this call
        // throws.
        mObject = (FCPlanListObject) getIntent().getExtras().getSerializable("plan object") ;
    }
    private void initViews() {

        // FrameLayouts
        mSalesTargetFrameLayout = findViewById(R.id.plan_scheduled_target_sales_container);
        mSalesTargetIconIv = findViewById(R.id.plan_scheduled_target_sales_icon) ;
        // SRC_IN paints the icon's visible pixels light gray. The filter belongs to the ImageView,
        // so it also colors the drawables the click handlers swap in later.
        mSalesTargetIconIv.setColorFilter(ContextCompat.getColor(mContext, R.color.light_gray), PorterDuff.Mode.SRC_IN);

        mAllSchedulesFrameLayout = findViewById(R.id.plan_scheduled_all_schedules_container);
        mAllSchedulesIconIv = findViewById(R.id.plan_scheduled_all_schedules_icon) ;
        mAllSchedulesIconIv.setColorFilter(ContextCompat.getColor(mContext, R.color.light_gray), PorterDuff.Mode.SRC_IN);

        mVisitTargetFrameLayout = findViewById(R.id.plan_scheduled_target_visit_container);
        mVisitTargetIconIv = findViewById(R.id.plan_scheduled_target_visit_icon) ;
        mVisitTargetIconIv.setColorFilter(ContextCompat.getColor(mContext, R.color.light_gray), PorterDuff.Mode.SRC_IN);

        // Name of the branch
        mBranchNameAndVisitStatutsContainer = findViewById(R.id.plan_scheduled_first_container);
        mBranchNameTv = findViewById(R.id.plan_scheduled_branch_name_tv);
        mVisitStatusTv = findViewById(R.id.plan_scheduled_visit_status_tv);

    }

    private void initClassVariables() {

    }

    private void initPrimitiveVariables() {
        // All three flags start true to match what onCreate shows: an empty schedules panel and
        // table views in both target panels.
        mIsAllSchedulesTableShowing = true;
        mIsTargetSalesGraphShowing = true;
        mIsTargetVisitGraphShowing = true;
    }

    public void initIconsEvents() {  // set click events to the table icons

        // Events executed when the user clicks the
        // icon beside the Schedules for this month
        mAllSchedulesIconIv.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first means the else branch leaves the panel empty. The icon shows
                // ic_go_back_v1 while the table is open and ic_plan once it is closed.
                mAllSchedulesFrameLayout.removeAllViews();
                if (mIsAllSchedulesTableShowing) {
                    mAllSchedulesFrameLayout.addView(loadAllSchedules());
                    mAllSchedulesIconIv.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_go_back_v1));
                    mIsAllSchedulesTableShowing = false ;
                } else {

                    mAllSchedulesFrameLayout.removeAllViews();
                    mAllSchedulesIconIv.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_plan));
                    mIsAllSchedulesTableShowing = true ;
                }

            }
        });

        // Events executed when the user clicks the
        // icon beside the Sales target info
        mSalesTargetIconIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing the old child before adding keeps exactly one view in the panel. A new
                // view is inflated on every click, so nothing is reused between toggles.
                mSalesTargetFrameLayout.removeAllViews();
                if (mIsTargetSalesGraphShowing) {
                    mSalesTargetFrameLayout.addView(loadSalesTargetGraphInfo());
                    mSalesTargetIconIv.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_plan_toggled_to_table));
                    mIsTargetSalesGraphShowing = false ;
                } else {
                    mSalesTargetFrameLayout.addView(loadSalesTargetNotGraphInfo());
                    mSalesTargetIconIv.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_sales_forecast));
                    mIsTargetSalesGraphShowing = true ;
                }
            }
        });

        // Events executed when the user clicks the
        // icon beside the visit target info
        mVisitTargetIconIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle as the sales panel. The table branch reruns
                // loadVisitTargetNotGraphInfo, so its counts and percentages are read from mObject
                // again on each switch back.
                mVisitTargetFrameLayout.removeAllViews();
                if (mIsTargetVisitGraphShowing) {
                    mVisitTargetFrameLayout.addView(loadVisitTargetGraphInfo());
                    mVisitTargetIconIv.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_plan_toggled_to_table));
                    mIsTargetVisitGraphShowing = false ;
                } else  {
                    mVisitTargetFrameLayout.addView(loadVisitTargetNotGraphInfo());
                    mVisitTargetIconIv.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_sales_forecast));
                    mIsTargetVisitGraphShowing = true ;
                }

            }
        });
    }

    private View loadSalesTargetNotGraphInfo() {
        // Inflated with no parent, so the layout's own root layout_* attributes are ignored and
        // the FrameLayout supplies default params on addView. No values are bound; the view is
        // shown exactly as defined in the layout.
        View vg = getLayoutInflater().inflate(R.layout.plan_scheduled_sales_target_not_graph_layout,null);

        return vg;
    }

    private View loadSalesTargetGraphInfo() {
        // Reuses the chart layout that the visit panel also uses, but sets no data on its
        // BarChart.
        View vg = getLayoutInflater().inflate(R.layout.plan_graph_layout,null);

        return vg ;
    }

    private View loadVisitTargetNotGraphInfo() {
        View vg = getLayoutInflater().inflate(R.layout.plan_scheduled_visit_target_not_graph_layout,null);
        final String branchId = mObject.mBranchId;

        // These two labels are looked up in the activity's view tree, not in vg, so they must
        // exist in the activity layout when this runs. The other four belong to the newly inflated
        // view.
        TextView targetVisitThisMonthTv = findViewById(R.id.plan_scheduled_target_visit);
        TextView orderGeneratingVisit = findViewById(R.id.plan_scheduled_order_generating_visit);
        TextView asOfTodayValueTv = vg.findViewById(R.id.plan_scheduled_not_graph_as_of_today_value);
        TextView asOfTodayPercentTv = vg.findViewById(R.id.plan_scheduled_not_graph_as_of_today_percent_value);
        TextView asOfTodayUniqueValue = vg.findViewById(R.id.plan_scheduled_not_graph_as_of_today_unique_value);
        TextView asOfTodayUniquePercent = vg.findViewById(R.id.plan_scheduled_not_graph_as_of_today_unique_percent_value);

        final int targetVisitThisMonth = mObject.mTargetVisitForThisMonth;
        final int targetOrderGeneratingVisit = mObject.mTargetOrderGeneratingVisitForThisMonth;
        final int targetAthenaAsOfTodayValue;
        final float targetAthenaAsOfTodayPercent ;
        final int targetAthenaAsOfTodayUniqueValue = mObject.mTargetVisitValueAsOfTodayUnique ;
        final float targetAthenaAsOfTodayUniquePercent;
        final DecimalFormat decimalFormat;

        targetAthenaAsOfTodayValue = mObject.mTargetVisitValueAsOfToday ;
        decimalFormat = new DecimalFormat("#.##");

        // Worked example: 7 visits against a target of 20 gives 35.0, and "#.##" keeps at most two
        // decimals, so 1 of 3 shows 33.33. A target of 0 gives 0.
        targetAthenaAsOfTodayPercent = targetVisitThisMonth == 0 ? 0 : targetAthenaAsOfTodayValue * 100.0f / targetVisitThisMonth;
        // Unique visits are divided by the same monthly target, so 12 unique visits against 20
        // gives 60.0.
        targetAthenaAsOfTodayUniquePercent = targetVisitThisMonth == 0 ? 0 : targetAthenaAsOfTodayUniqueValue * 100.0f / targetVisitThisMonth;

        targetVisitThisMonthTv.setText("Target for this month: " + targetVisitThisMonth);
        orderGeneratingVisit.setText("Order Generating Visit: " + targetOrderGeneratingVisit);

        asOfTodayValueTv.setText(targetAthenaAsOfTodayValue+"");
        // The "#.##" pattern drops trailing zeros, so 35.0 is shown as "35%" and 60.0 as "60%".
        asOfTodayPercentTv.setText(decimalFormat.format(targetAthenaAsOfTodayPercent)+"%");
        asOfTodayUniqueValue.setText(targetAthenaAsOfTodayUniqueValue+"");
        asOfTodayUniquePercent.setText(decimalFormat.format(targetAthenaAsOfTodayUniquePercent)+"%");

        return vg ;
    }

    private View loadVisitTargetGraphInfo() {

        View vg = getLayoutInflater().inflate(R.layout.plan_graph_layout,null);

        String branchId = mObject.mBranchId;
        int targetVisitCount = mObject.mTargetVisitForThisMonth;
        int actualVisitCount = mObject.mTargetVisitValueAsOfToday;
        int actualUniqueVisitCount = mObject.mTargetVisitValueAsOfTodayUnique;
        // Balance is the target minus the unique visits, floored at zero. A target of 20 with 7
        // unique visits gives 13, and with 25 unique visits gives 0 instead of -5.
        int balanceVisitCount = targetVisitCount - actualUniqueVisitCount;
        balanceVisitCount = balanceVisitCount >= 0 ? balanceVisitCount : 0 ;

        // 1. Associate the graph variable to the plan graph
        BarChart barChart = vg.findViewById(R.id.plan_graph);

        // 2. Add data to the graph
        // Target, Actual, Balance
        // Specify the data separately for each x axis
        ArrayList<BarEntry> data = new ArrayList<>();

        // The x positions 0, 1 and 2 are the values the axis formatter receives, and each entry's
        // data object holds its label. The Actual bar plots the unique count, so it agrees with
        // the balance.
        data.add(new BarEntry(0f, targetVisitCount, "Target"));
        data.add(new BarEntry(1f, actualUniqueVisitCount, "Actual"));
        data.add(new BarEntry(2f, balanceVisitCount, "Balance"));
        // The data set is also passed to the value formatter so it can show the entry labels
        BarDataSet theDataSet = new BarDataSet(data, "Target, Actual, Balance");
        BarData theData = new BarData(theDataSet);

        // Bars take the template's colors in order, one color per entry.
        theDataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        // 3. Pass the data set to the bar chart
        barChart.setData(theData);

        // 4. Set label descriptions to the graph
        Description description = barChart.getDescription();
        // This text is drawn as the chart's description label.
        description.setText("A graphical view of visitation status of this  month.");

        // 5. Set label values for each x axis
        barChart.getXAxis().setGranularityEnabled(true);
        barChart.getXAxis().setValueFormatter(new PlanGraphLabelValueFormatter(theDataSet));

        // 6. Animate the graph
        barChart.animateY(500);


        return vg ;
    }

    private View loadAllSchedules() {

        // Screen density converts dp to pixels, and adding 0.5 before the int cast rounds to the
        // nearest pixel. For example, 16 dp at density 1.5 gives 24.5, which becomes 24, and at
        // 2.625 gives 42.5, which becomes 42.
        float scale = this.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams layoutParamsMatchParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TableLayout.LayoutParams tableLayoutParamsWrapContent = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;
        // This one params object, with weight 1, is shared by the three header cells, so they
        // split the row width equally.
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(mContext, null);
        TableLayout tableLayout ;
        TableRow tableRow ;
        TextView bodyText;
        LinearLayout linearLayout = new LinearLayout(mContext);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParamsMatchParent);
        int paddingSize = (int) (16 * scale + 0.5f);
        linearLayout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        linearLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));

        // add a horizontal line below the header
        TableRow lineRow = new TableRow(mContext);
        View line = new View(mContext);
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1.0f) ;
        line.setLayoutParams(params);
        line.setBackgroundColor(ContextCompat.getColor(mContext,R.color.gray) );
        lineRow.addView(line);

        int marginSize = (int) (8 * scale + 0.5f);
        // The 8 dp top margin separates the table from the title above it. The same pixel size is
        // reused as padding for the row matching today.
        tableLayoutParamsWrapContent.topMargin = marginSize;
        tableLayout = new TableLayout(mContext);

        tableLayout.setLayoutParams(tableLayoutParamsWrapContent);

        tableRow = new TableRow(mContext);
        // Header rows are at least 56 dp tall and body rows at least 48 dp.
        tableRow.setMinimumHeight((int) (56 * scale + 0.5f));
        tableRow.setGravity(Gravity.CENTER);

        rowParams.weight = 1f;
        bodyText = new TextView (mContext);
        bodyText.setLayoutParams(rowParams);
        bodyText.setPadding(3,3,3,3);
        bodyText.setTextSize(12f);
        bodyText.setText("Scheduled Dates");

        TextView bodyText2 = new TextView (mContext);
        bodyText2.setLayoutParams(rowParams);
        bodyText2.setPadding(3,3,3,3);
        bodyText2.setGravity(Gravity.RIGHT);
        bodyText2.setTextSize(12f);
        bodyText2.setText("Status");

        TextView bodyText3 = new TextView (mContext);
        bodyText3.setLayoutParams(rowParams);
        bodyText3.setPadding(3,3,3,3);
        bodyText3.setGravity(Gravity.RIGHT);
        bodyText3.setTextSize(12f);
        bodyText3.setText("Sales");

        tableRow.addView(bodyText);
        tableRow.addView(bodyText2);
        tableRow.addView(bodyText3);

        // The header goes in first and the rule second, so the rule sits between the header and
        // the first entry.
        tableLayout.addView(tableRow);
        tableLayout.addView(lineRow);

        // A new params object is created for the body cells and shared by all of them, so the body
        // keeps the same three equal columns as the header.
        rowParams = new TableRow.LayoutParams(mContext, null);
        rowParams.weight = 1f;
        // Adds one data row and one separator row per schedule entry. An empty list leaves only
        // the header and its rule.
        for (int index = 0 ; index < mObject.mFCPlanObjectSubListForBranchSchedules.size() ; index++)
        {

            tableRow = new TableRow(mContext);
            tableRow.setGravity(Gravity.CENTER);
            tableRow.setMinimumHeight((int) (48 * scale + 0.5f));

            // Set color to the row that contains the current date
            if ( mObject.mFCPlanObjectSubListForBranchSchedules.get(index).scheduledDate.equals(DateTimeUtils.getDate()) ) {
                tableRow.setBackgroundColor(mGetCurrentAppThemeColors.getColorAccent());
                tableRow.setPadding(marginSize,marginSize,marginSize,marginSize);
            }
            bodyText = new TextView (mContext);
            bodyText.setLayoutParams(rowParams);
            bodyText.setPadding(3,3,3,3);
            bodyText.setTextSize(13f);
            bodyText.setTextColor(Color.parseColor("#d9000000"));
            bodyText.setText(mObject.mFCPlanObjectSubListForBranchSchedules.get(index).scheduledDate);

            bodyText2 = new TextView (mContext);
            bodyText2.setLayoutParams(rowParams);
            bodyText2.setPadding(3,3,3,3);
            bodyText2.setGravity(Gravity.RIGHT);
            bodyText2.setTextSize(13f);
            bodyText2.setTextColor(Color.parseColor("#d9000000"));
            // The Status and Sales cells show the same fixed text in every row. Only the date cell
            // comes from the entry.
            bodyText2.setText("--");

            bodyText3 = new TextView (mContext);
            bodyText3.setLayoutParams(rowParams);
            bodyText3.setGravity(Gravity.RIGHT);
            bodyText3.setPadding(3,3,3,3);
            bodyText3.setTextSize(13f);
            bodyText3.setTextColor(Color.parseColor("#d9000000"));
            bodyText3.setText("0.00");

            tableRow.addView(bodyText);
            tableRow.addView(bodyText2);
            tableRow.addView(bodyText3);
            tableLayout.addView(tableRow);

            // A separator row follows each entry. Its line uses TableRow params with weight 1, so
            // it stretches across the row.
            tableRow = new TableRow(mContext);
            line = new View(mContext);
            TableRow.LayoutParams lineParams =
                    new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1) ;
            lineParams.weight = 1.0f ;
            line.setLayoutParams(lineParams);
            line.setBackgroundColor(ContextCompat.getColor(mContext,R.color.gray) );
            tableRow.addView(line);
            tableLayout.addView(tableRow);
        }



        // The title is added to the outer layout before the table, so it appears above it.
        TextView title = new TextView(mContext);
        title.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
        title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        title.setTextSize(20f);
        title.setTextColor(Color.parseColor("#d9000000"));
        title.setText("Schedules for this month");

        // add the title label (Schedules for this month)
        linearLayout.addView(title);
        // add the created table below the title
        linearLayout.addView(tableLayout);

        // Returned to the schedules click handler, which places it as the panel's only child.
        return linearLayout;
    }

}
