/*
 * Builds a fragment screen for one branch's schedule details: the branch name, its no-order
 * reasons as a visit status, this month's sales and visit targets against actuals, and a table of
 * this month's scheduled dates. onCreateView inflates the layout and binds the views. It then
 * opens the readable database, wires three icon toggles and fills the two target panels with their
 * text versions. Each icon flips a boolean flag and swaps its FrameLayout's content between a text
 * panel or empty state and a bar chart or table, rebuilding the child from fresh queries on every
 * click. Sales figures come from PlanSalesUtils keyed by the "branch_code" argument, while the
 * branch name, visit figures and direct SQL queries use the "online_id" argument.
 */
package com.renbedor.android.plan.plan_schedule;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.plan.StaticStrings;
import com.renbedor.android.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.GetCurrentAppThemeColors;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends RenbedorFunction and overrides its menu hooks; every view field is set in onCreateView,
 * so the other methods here depend on it having run first.
 */
public class PlanScheduledBranchInformation extends RenbedorFunction {

    /**
     * Root of the inflated fragment layout; the text loaders look up the header TextViews for
     * target sales, target visit and order-generating visit in it, not in the panels they inflate.
     */
    private View                        mView;
    /**
     * Context taken from the root view, used for every view created in code and for colour and
     * drawable lookups.
     */
    private Context                     mContex;
    private LinearLayout                mBranchNameAndVisitStatutsContainer;
    private ImageView                   mAllSchedulesIconIv,
                                        mSalesTargetIconIv,
                                        mVisitTargetIconIv;
    /**
     * Containers whose content is replaced on each icon click; removeAllViews runs before any new
     * child is added, so only the latest panel is shown.
     */
    private FrameLayout                 mAllSchedulesFrameLayout,
                                        mSalesTargetFrameLayout,
                                        mVisitTargetFrameLayout;
    private PlanScheduledInformation    mScheduledInformation;
    private TextView                    mBranchNameTv,
                                        mVisitStatusTv;
    /**
     * Cursor shared by loadAllSchedules and showVisitStatus; each closes it before returning, so
     * the two queries must not run interleaved.
     */
    private Cursor                      mCursor;
    /**
     * Readable handle from the RenbedorDatabase singleton, set in initClassVariables, which must
     * run before showVisitStatus or loadAllSchedules query it.
     */
    private SQLiteDatabase              mDb;
    /**
     * Toggle flags: true means the next click on the matching icon shows the chart or schedule
     * table, false means the click returns to the default content.
     */
    private boolean                     mIsAllSchedulesTableShowing,
                                        mIsTargetSalesGraphShowing,
                                        mIsTargetVisitGraphShowing;
    /**
     * Value of the "branch_code" argument, passed to every PlanSalesUtils query; it stays null
     * when the fragment has no arguments.
     */
    private String                      mBranchCode;
    private PlanSalesUtils              mSalesUtils;

    /**
     * Supplies the theme's primary colour for the header background and its accent colour for
     * today's schedule row.
     */
    private GetCurrentAppThemeColors    mGetCurrentAppThemeColors;

    public PlanScheduledBranchInformation() {
        // Required empty public constructor
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void showFunctionMenu(View v) {
        Toast.makeText(mContex,"Test",Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_plan_scheduled_branch_information, container, false);
        mContex = mView.getContext();

        // Sales helper built from the view's context; every sales figure on this screen comes
        // through it.
        mSalesUtils = new PlanSalesUtils(mContex);

        // When arguments are absent mBranchCode stays null and the sales queries receive null.
        if(getArguments()!= null){
            mBranchCode = getArguments().getString("branch_code");
        }

        // Enables loading vector drawables from resources through the compat layer, which the icon
        // swaps in initIconsEvents rely on.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        mGetCurrentAppThemeColors = new GetCurrentAppThemeColors(getActivity());

        //This is to remove the shadow on the app bar/action bar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);

        // Source of the branch name, branch code and visit counts, each looked up by getBranchId.
        mScheduledInformation = new PlanScheduledInformation(mContex);
        // Order matters: views must be bound before colours, listeners and panels are applied, and
        // mDb must exist before showVisitStatus queries it below.
        initViews();
        initClassVariables();
        // Every flag starts true, so the first click on each icon opens its chart or table.
        initPrimitiveVariables();
        initIconsEvents();

        mBranchNameAndVisitStatutsContainer.setBackgroundColor(mGetCurrentAppThemeColors.getColorPrimary());
        // The name is resolved from the "online_id" argument, not from mBranchCode.
        mBranchNameTv.setText(mScheduledInformation.getBranchName(getBranchId()));

        // The initial panels are the text versions, matching the flags set to true.
        mSalesTargetFrameLayout.addView(loadSalesTargetNotGraphInfo());
        mVisitTargetFrameLayout.addView(loadVisitTargetNotGraphInfo());

        // Appends the reason names to the label text already in the layout; if the label read
        // "Status" and the reasons were "Closed, Late", it becomes "Status : Closed, Late", and
        // with no reasons it ends in " : ".
        mVisitStatusTv.setText(mVisitStatusTv.getText() + " : " +
                showVisitStatus(mScheduledInformation.getBranchCode(getBranchId())));


        return mView;
    }


    /**
     * Binds the layout views and tints the three toggle icons light gray with SRC_IN, which keeps
     * each icon's shape but replaces its colours.
     */
    private void initViews() {
        mSalesTargetFrameLayout = mView.findViewById(R.id.plan_scheduled_target_sales_container);
        mSalesTargetIconIv = mView.findViewById(R.id.plan_scheduled_target_sales_icon);
        mSalesTargetIconIv.setColorFilter(ContextCompat.getColor(mContex, R.color.light_gray), PorterDuff.Mode.SRC_IN);

        mAllSchedulesFrameLayout = mView.findViewById(R.id.plan_scheduled_all_schedules_container);
        mAllSchedulesIconIv = mView.findViewById(R.id.plan_scheduled_all_schedules_icon);
        mAllSchedulesIconIv.setColorFilter(ContextCompat.getColor(mContex, R.color.light_gray), PorterDuff.Mode.SRC_IN);

        mVisitTargetFrameLayout = mView.findViewById(R.id.plan_scheduled_target_visit_container);
        mVisitTargetIconIv = mView.findViewById(R.id.plan_scheduled_target_visit_icon);
        mVisitTargetIconIv.setColorFilter(ContextCompat.getColor(mContex, R.color.light_gray), PorterDuff.Mode.SRC_IN);

        mBranchNameAndVisitStatutsContainer = mView.findViewById(R.id.plan_scheduled_first_container);
        mBranchNameTv = mView.findViewById(R.id.plan_scheduled_branch_name_tv);
        mVisitStatusTv = mView.findViewById(R.id.plan_scheduled_visit_status_tv);


    }

    private void initClassVariables() {
        RenbedorDatabase mRenbedorDatabase = RenbedorDatabase.getInstance(mContex);
        // The handle is kept in mDb for the raw queries in loadAllSchedules and showVisitStatus.
        mDb = mRenbedorDatabase.getReadableDatabase();
    }

    private void initPrimitiveVariables(){
        mIsAllSchedulesTableShowing = true;
        mIsTargetSalesGraphShowing = true;
        mIsTargetVisitGraphShowing = true;
    }

  /**
   * Each listener clears its container and then checks its flag. When the flag is true it loads
   * the chart or table and swaps to the alternate icon; when false it restores the default content
   * and icon. The flag is inverted at the end of each branch, so clicks alternate.
   */
  public void initIconsEvents(){

      mAllSchedulesIconIv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              mAllSchedulesFrameLayout.removeAllViews();

              if(mIsAllSchedulesTableShowing) {
                  mAllSchedulesFrameLayout.addView(loadAllSchedules());
                  mAllSchedulesIconIv.setImageDrawable(ContextCompat.getDrawable(mContex,R.drawable.ic_go_back_v1));
                  mIsAllSchedulesTableShowing = false;
              }else{
                      mAllSchedulesFrameLayout.removeAllViews();
                      mAllSchedulesIconIv.setImageDrawable(ContextCompat.getDrawable(mContex,R.drawable.ic_plan));
                      mIsAllSchedulesTableShowing = true;
              }
          }
      });

      mSalesTargetIconIv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              mSalesTargetFrameLayout.removeAllViews();
              if(mIsTargetSalesGraphShowing) {
                  mSalesTargetFrameLayout.addView(loadSalesTargetGraphInfo());
                  mSalesTargetIconIv.setImageDrawable(ContextCompat.getDrawable(mContex,R.drawable.ic_plan_toggled_to_table));
                  mIsTargetSalesGraphShowing = false;
              }else{
                  // Rebuilt from fresh queries rather than reused, so the text panel reflects the
                  // current data each time it returns.
                  mSalesTargetFrameLayout.addView(loadSalesTargetNotGraphInfo());
                  mSalesTargetIconIv.setImageDrawable(ContextCompat.getDrawable(mContex,R.drawable.ic_sales_forecast));
                  mIsTargetSalesGraphShowing = true;
              }
          }
      });

      mVisitTargetIconIv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              mVisitTargetFrameLayout.removeAllViews();
              if(mIsTargetVisitGraphShowing) {
                  mVisitTargetFrameLayout.addView(loadVisitTargetGraphInfo());
                  mVisitTargetIconIv.setImageDrawable(ContextCompat.getDrawable(mContex,R.drawable.ic_plan_toggled_to_table));
                  mIsTargetVisitGraphShowing = false;
              }else{
                  mVisitTargetFrameLayout.addView(loadVisitTargetNotGraphInfo());
                  mVisitTargetIconIv.setImageDrawable(ContextCompat.getDrawable(mContex,R.drawable.ic_sales_forecast));
                  mIsTargetVisitGraphShowing = true;
              }
          }
      });
  }



    /**
     * Builds the text panel for this month's sales: booking, van and total sales, each with a
     * percentage of the target. When is8OzEnable is true, the target is
     * getTargetForSelectedTimeFrame with the flag true. Otherwise it is that call with the flag
     * false plus getSalesTargetForSelectedTimeFrame.
     */
    private View loadSalesTargetNotGraphInfo(){
        View mSalesView = getActivity().getLayoutInflater().inflate(R.layout.plan_scheduled_sales_target_not_graph_layout, null);

        float mTarget               = 0;
        float mBookingSales         = 0;
        float mTotalTarget          = 0;
        float mVanSales             = 0;

        if(mSalesUtils.is8OzEnable()){
            mTarget               = mSalesUtils.getTargetForSelectedTimeFrame("This month", mBranchCode, true);
            mBookingSales         = mSalesUtils.getBookingSalesForSelectedTimeFrame("This month", mBranchCode, true);
            // mTotalTarget is computed by the same calls as mTarget in each branch, so both
            // percentages share one denominator.
            mTotalTarget          = mSalesUtils.getTargetForSelectedTimeFrame("This month", mBranchCode, true);
            mVanSales             = mSalesUtils.getVanSalesForSelectedTimeFrame("This month", mBranchCode, true);
        }else{
            mTarget               = mSalesUtils.getTargetForSelectedTimeFrame("This month", mBranchCode, false) +
                                    mSalesUtils.getSalesTargetForSelectedTimeFrame("This month", mBranchCode);
            mBookingSales         = mSalesUtils.getBookingSalesForSelectedTimeFrame("This month", mBranchCode, false);
            mTotalTarget          = mSalesUtils.getTargetForSelectedTimeFrame("This month", mBranchCode, false) +
                                    mSalesUtils.getSalesTargetForSelectedTimeFrame("This month", mBranchCode);
            mVanSales             = mSalesUtils.getVanSalesForSelectedTimeFrame("This month", mBranchCode, false);
        }

        // A zero target yields 0% rather than a division by zero; with target 2000 and booking
        // 500, the booking percent is 500 / 2000 * 100 = 25.
        float mBookingSalesPercent = mTarget == 0 ? 0 : mBookingSales / mTarget * 100;
        float mVanSalesPercent = mTotalTarget == 0 ? 0 : mVanSales / mTotalTarget * 100;

        // This header TextView lives in mView, not in the inflated panel, so it is updated in
        // place on every rebuild.
        TextView mTargetSalesTv = mView.findViewById(R.id.plan_scheduled_target_sales);
        TextView mBookingSalesValueTv = mSalesView.findViewById(R.id.plan_scheduled_not_graph_booking_sales_value);
        TextView mBookingSalesPercentValueTv = mSalesView.findViewById(R.id.plan_scheduled_not_graph_booking_sales_percent_value);
        TextView mVanSalesValueTv = mSalesView.findViewById(R.id.plan_scheduled_not_graph_van_sales_value);
        TextView mVanSalesPercentValueTv = mSalesView.findViewById(R.id.plan_scheduled_not_graph_van_sales_percent_value);
        TextView mTotalSalesValueTv = mSalesView.findViewById(R.id.plan_scheduled_not_graph_total_sales_value);
        TextView mTotalSalesPercentValueTv = mSalesView.findViewById(R.id.plan_scheduled_not_graph_total_sales_percent_value);

        mTargetSalesTv.setText("Target for this month: " + mSalesUtils.roundOffAsString(mTarget));
        mBookingSalesValueTv.setText(mSalesUtils.roundOffAsString(mBookingSales));
        mBookingSalesPercentValueTv.setText(mSalesUtils.roundOffAsString(mBookingSalesPercent) + "%");
        mVanSalesValueTv.setText(mSalesUtils.roundOffAsString(mVanSales));
        mVanSalesPercentValueTv.setText(mSalesUtils.roundOffAsString(mVanSalesPercent) + "%");
        mTotalSalesValueTv.setText(mSalesUtils.roundOffAsString(mBookingSales + mVanSales));
        // The total percent is the sum of the two percents, which equals total over target only
        // because both share one denominator: with target 2000, booking 500 and van 300 it shows
        // 25% + 15% = 40% for a total of 800.
        mTotalSalesPercentValueTv.setText(mSalesUtils.roundOffAsString(mBookingSalesPercent + mVanSalesPercent) + "%");



        return mSalesView;
    }

    /**
     * Builds a bar chart of target, actual (booking plus van sales) and remaining balance for this
     * month, using the same target rules as loadSalesTargetNotGraphInfo.
     */
    private View loadSalesTargetGraphInfo(){
        View mSalesGraphView = getActivity().getLayoutInflater().inflate(R.layout.plan_graph_layout, null);


        BarChart mGraphBarChart;

        float mTarget               = 0;
        float mBookingSales         = 0;
        float mVanSales             = 0;

        if(mSalesUtils.is8OzEnable()){
            mTarget               = mSalesUtils.getTargetForSelectedTimeFrame("This month", mBranchCode, true);
            mBookingSales         = mSalesUtils.getBookingSalesForSelectedTimeFrame("This month", mBranchCode, true);
            mVanSales             = mSalesUtils.getVanSalesForSelectedTimeFrame("This month", mBranchCode, true);
        }else{
            mTarget               = mSalesUtils.getTargetForSelectedTimeFrame("This month", mBranchCode, false) +
                                    mSalesUtils.getSalesTargetForSelectedTimeFrame("This month", mBranchCode);
            mBookingSales         = mSalesUtils.getBookingSalesForSelectedTimeFrame("This month", mBranchCode, false);
            mVanSales             = mSalesUtils.getVanSalesForSelectedTimeFrame("This month", mBranchCode, false);
        }

        String[] labels = new String[]{"Target","Actual","Balance"};

        int mTargetSalesValue;
        int mActualSalesValue;
        int mBalance;

        // Casting truncates toward zero, so a target of 1999.7 becomes 1999 and every bar drops
        // its fraction.
        mTargetSalesValue = (int)mTarget;
        mActualSalesValue = (int)(mBookingSales + mVanSales);

        // With target 2000 and actual 800 the balance is 1200; with actual 2500 it is -500, which
        // the third entry clamps to 0 so no negative bar is drawn.
        mBalance = mTargetSalesValue - mActualSalesValue;

        mGraphBarChart = mSalesGraphView.findViewById(R.id.plan_graph);

        ArrayList<BarEntry> entries = new ArrayList<>();
        // X positions 0, 1 and 2 follow the label order, and each label is stored as the entry's
        // data object for the axis formatter.
        entries.add(new BarEntry(0, mTargetSalesValue  , labels[0]));
        entries.add(new BarEntry(1, mActualSalesValue  , labels[1]));
        entries.add(new BarEntry(2, mBalance >=0 ? mBalance  : 0   , labels[2]));


        BarDataSet set = new BarDataSet(entries, "Target, Actual, Balance");
        BarData data = new BarData(set);
        // Colours are taken from the template in order, one per bar.
        set.setColors(ColorTemplate.MATERIAL_COLORS);
        mGraphBarChart.setData(data);

        mGraphBarChart.getDescription().setText("A graphical view of sales status of this  month.");

        // Granularity keeps x-axis labels on the whole-number bar positions, so
        // PlanGraphLabelValueFormatter is asked for one label per bar.
        mGraphBarChart.getXAxis().setGranularityEnabled(true);
        mGraphBarChart.getXAxis().setValueFormatter(new PlanGraphLabelValueFormatter(set));

        // Bars grow along the Y axis over 500 ms.
        mGraphBarChart.animateY(500);

        return mSalesGraphView;

    }

    /**
     * Builds the visit text panel. It fills the header TextViews in mView with this month's total
     * target and order-generating target. It fills the panel with visits so far and unique visits
     * so far, each as a percent of the total target.
     */
    private View loadVisitTargetNotGraphInfo(){
        View mVisitView = getActivity().getLayoutInflater().inflate(R.layout.plan_scheduled_visit_target_not_graph_layout, null);

        String mBrandCode = getBranchId();

        TextView mTargetVisitTv = mView.findViewById(R.id.plan_scheduled_target_visit);
        TextView mOrderGeneratingVisitTv = mView.findViewById(R.id.plan_scheduled_order_generating_visit);

        TextView mAsOfTodayValueTv = mVisitView.findViewById(R.id.plan_scheduled_not_graph_as_of_today_value);
        TextView mAsOfTodayPercentValueTv = mVisitView.findViewById(R.id.plan_scheduled_not_graph_as_of_today_percent_value);
        TextView mAsOfTodayUniqueValueTv = mVisitView.findViewById(R.id.plan_scheduled_not_graph_as_of_today_unique_value);
        TextView mAsOfTodayUniquePercentValueTv = mVisitView.findViewById(R.id.plan_scheduled_not_graph_as_of_today_unique_percent_value);

        int mTargetTotalVisitForThisMonth;
        int mTargetOrderGeneratingVisitForThisMonth;
        int mTotalVisitAsOfToday;
        int mTotalUniqueVisitAsOfToday;

        float mTargetTotalVisit;

        mTargetTotalVisitForThisMonth = mScheduledInformation.getTargetVisitForThisMonth(mBrandCode);
        mTargetOrderGeneratingVisitForThisMonth = mScheduledInformation.getTargetVisitForThisMonthWithOrderGenerating(mBrandCode);
        mTotalVisitAsOfToday = (mScheduledInformation.getTargetVisitValueAsOfToday(mBrandCode));

        // Kept as a float so the percentage division below stays in floating point.
        mTargetTotalVisit = mTargetTotalVisitForThisMonth;

        mTotalUniqueVisitAsOfToday = (mScheduledInformation.getTargetVisitValueAsOfTodayUnique(mBrandCode));

        // The pattern prints at most two decimals and drops trailing zeros: 7 of 20 visits gives
        // 35, and 1 of 3 gives 33.33.
        DecimalFormat mDecimalFormat = new DecimalFormat("#.##");


        mTargetVisitTv.setText("Target for this month: " + mTargetTotalVisitForThisMonth);
        mOrderGeneratingVisitTv.setText("Order Generating Visit: " + mTargetOrderGeneratingVisitForThisMonth);

        mAsOfTodayValueTv.setText(mTotalVisitAsOfToday + "");
        // A zero target prints 0% instead of dividing by zero.
        mAsOfTodayPercentValueTv.setText(mDecimalFormat.format(mTargetTotalVisit == 0 ? 0 : mTotalVisitAsOfToday * 100.0f / mTargetTotalVisit)+ "%");
        mAsOfTodayUniqueValueTv.setText(mTotalUniqueVisitAsOfToday + "");
        mAsOfTodayUniquePercentValueTv.setText(mDecimalFormat.format(mTargetTotalVisit == 0 ? 0 : mTotalUniqueVisitAsOfToday * 100.0f / mTargetTotalVisit)+ "%");

        return  mVisitView;
    }

    /**
     * Builds the visit bar chart of target, unique visits so far and remaining balance; the Actual
     * bar uses the unique count, not the total visit count.
     */
    private View loadVisitTargetGraphInfo(){
        View mVisitGraphView = getActivity().getLayoutInflater().inflate(R.layout.plan_graph_layout, null);

        BarChart mBarChart;


        String mBranchCode = getBranchId();

        int mTargetTotalVisitForThisMonth = mScheduledInformation.getTargetVisitForThisMonth(mBranchCode);
        int mTotalVisitAsOfToday = mScheduledInformation.getTargetVisitValueAsOfToday(mBranchCode);
        int mTotalUniqueVisitAsOfToday = mScheduledInformation.getTargetVisitValueAsOfTodayUnique(mBranchCode);

        // Balance uses unique visits: a target of 20 with 7 unique visits gives 13, and more
        // unique visits than target gives a negative value that is clamped to 0 below.
        int mBalance = mTargetTotalVisitForThisMonth - mTotalUniqueVisitAsOfToday;

        String[] labels = new String[]{"Target","Actual","Balance"};

        mBarChart = mVisitGraphView.findViewById(R.id.plan_graph);


        ArrayList<BarEntry> entries = new ArrayList<>();

        entries.add(new BarEntry(0, mTargetTotalVisitForThisMonth  , labels[0]));
        entries.add(new BarEntry(1, mTotalUniqueVisitAsOfToday  , labels[1]));
        entries.add(new BarEntry(2, mBalance >=0 ? mBalance  : 0   ,labels[2]));

        BarDataSet set = new BarDataSet(entries, "Target, Actual, Balance");
        BarData data = new BarData(set);
        set.setColors(ColorTemplate.MATERIAL_COLORS);
        mBarChart.setData(data);

        mBarChart.getDescription().setText("A graphical view of visitation status of this  month.");

        mBarChart.getXAxis().setGranularityEnabled(true);
        mBarChart.getXAxis().setValueFormatter(new PlanGraphLabelValueFormatter(set));

        mBarChart.animateY(500);

        return  mVisitGraphView;

    }

    /**
     * Builds this month's schedule table in code: a title, a header row, a one-pixel separator,
     * then one row per distinct scheduled date with status and sales columns. Today's row is
     * highlighted with the theme accent colour and padded.
     */
    private View loadAllSchedules(){

        float scale = getContext().getResources().getDisplayMetrics().density;
        //Root layout
        LinearLayout mRootLl = new LinearLayout(mContex);
        //Linear Layout Orientation
        mRootLl.setOrientation(LinearLayout.VERTICAL);
        //Layout params of Linear Layout
        LinearLayout.LayoutParams mLlParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        mRootLl.setLayoutParams(mLlParams);
        // Converts 16 dp to pixels with rounding: at density 1.5, 16 * 1.5 + 0.5 = 24.5, which the
        // cast truncates to 24.
        int mPadding = (int) (16 * scale + 0.5f);
        //padding of LL
        mRootLl.setPadding(mPadding,mPadding,mPadding,mPadding);
        mRootLl.setBackgroundColor(ContextCompat.getColor(mContex,R.color.white));


        TableRow mTrChooses = new TableRow(mContex);
        //Create View to put the separator line
        View separatorView = new View(mContex);
        TableLayout.LayoutParams mSeparatorParams =new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                1,
                1
        );
        //Separator line
        separatorView.setLayoutParams(mSeparatorParams);
        separatorView.setBackgroundColor(ContextCompat.getColor(mContex, R.color.gray));
        mTrChooses.addView(separatorView);

        TableLayout.LayoutParams mTlParams =new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        );
        //margin top
        int mMargin = (int) (8 * scale + 0.5f);
        // The same 8 dp value is reused later as padding on today's highlighted row.
        mTlParams.topMargin = mMargin; //Top margin of the layout
        //Create TableLayout
        TableLayout mTl = new TableLayout(mContex);
        mTl.setLayoutParams(mTlParams);

        //Table row for Column data
        TableRow mTrColumnData = new TableRow(mContex);
        // The header row's minimum height is 56 dp, which is 112 px at density 2.0.
        mTrColumnData.setMinimumHeight((int) (56 * scale + 0.5f));
        mTrColumnData.setGravity(Gravity.CENTER);

        // All three header cells share one params object with weight 1, so spare row width is
        // divided equally among them.
        TableRow.LayoutParams mLlColumnParams = new TableRow.LayoutParams(mContex,null);
        mLlColumnParams.weight = 1.0f;

        TextView mScheduledDateTextView = new TextView(mContex);
        mScheduledDateTextView.setLayoutParams(mLlColumnParams);
        mScheduledDateTextView.setPadding(3,3,3,3);
        mScheduledDateTextView.setTextSize(12);
        mScheduledDateTextView.setText("Scheduled Dates");

        TextView mStatusTextView = new TextView(mContex);
        mStatusTextView.setLayoutParams(mLlColumnParams);
        mStatusTextView.setPadding(3,3,3,3);
        mStatusTextView.setGravity(Gravity.RIGHT);
        mStatusTextView.setTextSize(12);
        mStatusTextView.setText("Status");

        TextView mSalesTextView = new TextView(mContex);
        mSalesTextView.setLayoutParams(mLlColumnParams);
        mSalesTextView.setPadding(3,3,3,3);
        mSalesTextView.setGravity(Gravity.RIGHT);
        mSalesTextView.setTextSize(12);
        mSalesTextView.setText("Sales");

        //Add view to row
        mTrColumnData.addView(mScheduledDateTextView);
        mTrColumnData.addView(mStatusTextView);
        mTrColumnData.addView(mSalesTextView);

        //Add to the table layout
        mTl.addView(mTrColumnData);
        // The header row is added first, then the separator row, so the data rows appear below the
        // line.
        mTl.addView(mTrChooses);

        TableRow.LayoutParams mLLparams = new TableRow.LayoutParams(mContex,null);
        mLLparams.weight = 1.0f;
        // GROUP BY scheduled_date gives one row per date even when a date is scheduled more than
        // once; STRFTIME('%m') compares each date's two-digit month with the current month.
        String rawQuery = "SELECT scheduled_date,time FROM scheduled_branches WHERE branch_id=? AND STRFTIME('%m',scheduled_date) = STRFTIME('%m','now') GROUP BY scheduled_date";
        mCursor = mDb.rawQuery(rawQuery,new String[]{getBranchId()});
        // With no rows, the table holds only the header and separator.
        if(mCursor.getCount() > 0){
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {

                TableRow mTableRow = new TableRow(mContex);
                mTableRow.setGravity(Gravity.CENTER);
                mTableRow.setMinimumHeight((int) (48 * scale + 0.5f));

                // Dates are compared as strings, so scheduled_date must use the same format that
                // DateTimeUtils.getDate returns for the highlight to apply.
                if(mCursor.getString(0).equals(DateTimeUtils.getDate())) {
                    mTableRow.setBackgroundColor(mGetCurrentAppThemeColors.getColorAccent());
                    mTableRow.setPadding(mMargin,mMargin,mMargin,mMargin);
                }

                TextView mDateTextview = new TextView(mContex);
                mDateTextview.setLayoutParams(mLLparams);
                mDateTextview.setPadding(3,3,3,3);
                mDateTextview.setTextSize(13);
                // The colour string is ARGB hex with alpha first.
                mDateTextview.setTextColor(Color.parseColor("#d9000000"));
                mDateTextview.setText(mCursor.getString(0));

                TextView mStatusTextview = new TextView(mContex);
                mStatusTextview.setLayoutParams(mLLparams);
                mStatusTextview.setPadding(3,3,3,3);
                mStatusTextview.setGravity(Gravity.RIGHT);
                mStatusTextview.setTextSize(13);
                mStatusTextview.setTextColor(Color.parseColor("#d9000000"));
                mStatusTextview.setText("--");

                TextView mSaleTextview = new TextView(mContex);
                mSaleTextview.setLayoutParams(mLLparams);
                mSaleTextview.setGravity(Gravity.RIGHT);
                mSaleTextview.setPadding(3,3,3,3);
                mSaleTextview.setTextSize(13);
                mSaleTextview.setTextColor(Color.parseColor("#d9000000"));
                mSaleTextview.setText("0.00");

                mTableRow.addView(mDateTextview);
                mTableRow.addView(mStatusTextview);
                mTableRow.addView(mSaleTextview);



                mTl.addView(mTableRow);

                // Each data row is followed by its own separator row, so the table ends with a
                // line.
                TableRow mSeparatorTr = new TableRow(mContex);
                View mSeparatorViewItem = new View(mContex);
                TableRow.LayoutParams mSeparatorItemParams =new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        1
                );
                mSeparatorItemParams.weight = 1.0f;
                //Separator line
                mSeparatorViewItem.setLayoutParams(mSeparatorItemParams);
                mSeparatorViewItem.setBackgroundColor(ContextCompat.getColor(mContex, R.color.gray));
                mSeparatorTr.addView(mSeparatorViewItem);

                mTl.addView(mSeparatorTr);

                mCursor.moveToNext();
            }
        }
        // Closed after the loop because mCursor is shared with showVisitStatus.
        mCursor.close();

        TextView mScheduleTittleTextView = new TextView(mContex);
        mScheduleTittleTextView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mScheduleTittleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mScheduleTittleTextView.setTextSize(20);
        mScheduleTittleTextView.setTextColor(Color.parseColor("#d9000000"));
        mScheduleTittleTextView.setText("Schedules for this month");

        // The title goes above the table in the vertical root layout.
        mRootLl.addView(mScheduleTittleTextView);
        mRootLl.addView(mTl);

        return mRootLl;
    }

    //--------------------------------------------------------------------------------------------------------------//
    //-------------------------------------HELPER FUNCTIONS---------------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------//

    private String getBranchId(){
        // Reads the "online_id" argument and falls back to an empty string when the key is absent;
        // this id drives the branch name, the visit figures and the schedule query, separately
        // from mBranchCode.
        return getArguments().getString("online_id","");
    }


    /**
     * Collects distinct no-order reason names recorded for the branch between the two dates from
     * StaticStrings.GET_DATES. Both bounds are inclusive and compared as yyyy-MM-dd strings. The
     * names are joined with commas.
     */
    private String showVisitStatus(String branchCode){

        String mConstructedText = "";
        String[] dates = StaticStrings.GET_DATES();
        String[] selectionArgs = new String[]{branchCode,dates[0],dates[1]};

        List<String> reasonCodes = new ArrayList<>();
        mCursor = mDb.rawQuery("SELECT * FROM no_order_inputs WHERE branch_code = ? " +
                " AND strftime('%Y-%m-%d',timestamp) >= ? AND strftime('%Y-%m-%d',timestamp) <= ?",selectionArgs);

        if(mCursor.moveToFirst()){
            do{
                String noOrderCode = mCursor.getString(mCursor.getColumnIndex("no_order_code"));
                // no_order_code holds several codes joined by "::"; a value "A::B" yields A and B,
                // and each is looked up separately in no_order_reasons.
                String[] noOrderCodes = noOrderCode.split("::");
                for(String orderCode: noOrderCodes){
                    String[] noOrderReasonSelectedArgs = new String[]{orderCode};
                    Cursor mNoOrderReasonsCursor = mDb.rawQuery("SELECT * FROM no_order_reasons WHERE code = ? ",noOrderReasonSelectedArgs );
                    String mNoOrderConstructedText = "";
                    // On a fresh cursor moveToNext lands on the first row, so this acts like
                    // moveToFirst.
                    if(mNoOrderReasonsCursor.moveToNext()){
                        do{
                            // Skips codes already collected, ignoring case, so a reason recorded
                            // on several inputs or repeated within one input is listed once.
                            if(!checkIfExist(orderCode, reasonCodes)){
                                reasonCodes.add(mNoOrderReasonsCursor.getString(mNoOrderReasonsCursor.getColumnIndex("code")));

                                String noOrderCon = mNoOrderReasonsCursor.getString(mNoOrderReasonsCursor.getColumnIndex("name"));
                                mNoOrderConstructedText += (noOrderCon + ", ");
                            }
                        }while(mNoOrderReasonsCursor.moveToNext());
                    }
                    mNoOrderReasonsCursor.close();
                    // Names for this code are appended in the order the codes are read, so the
                    // output follows input order.
                    mConstructedText = mConstructedText + mNoOrderConstructedText;
                }

            }while (mCursor.moveToNext());
        }
        mCursor.close();

        if(mConstructedText.length() > 0){
            // Drops the trailing ", " after the last name, so "Closed, Late, " becomes "Closed,
            // Late"; an empty result is returned unchanged.
            return mConstructedText.substring(0, mConstructedText.length() - 2) ;
        }

        return  mConstructedText;
    }

    /**
     * Linear, case-insensitive membership test used to deduplicate reason codes; an empty list
     * returns false.
     */
    private boolean checkIfExist(String code, List<String> reasonCodes){
        for(String reasons: reasonCodes){
            if(reasons.equalsIgnoreCase(code)){
                return true;
            }
        }

        return false;
    }


}
