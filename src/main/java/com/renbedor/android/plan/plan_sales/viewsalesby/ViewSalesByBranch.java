/*
 * Shows each branch's sales against its target for a sales type and time frame taken from the
 * launching intent, plus a pie chart of the leading branches. onCreate applies the saved theme,
 * sets up the toolbar, progress dialog and chart toggle, opens a readable database and starts a
 * background task. That task runs prepareList, which builds and runs one UNION query and fills
 * mList with code, name, target, sales and percentage per branch. It then copies up to five rows
 * with positive sales into mBranchWithSalesList. Back on the main thread, dismissLoadingDialog
 * binds mList to the RecyclerView, draws the chart, shows the date range and closes the dialog.
 */
package com.renbedor.android.plan.plan_sales.viewsalesby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.plan.plan_sales.adapter.ViewSalesByBranchAdapter;
import com.renbedor.android.plan.plan_sales.model.ViewSalesByBranchModel;
import com.renbedor.android.util.AppThemeUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ViewSalesByBranch extends AppCompatActivity {

    /**
     * Rows filled by prepareList on the background thread, in the order the query returns them,
     * and handed to the adapter only after the task finishes.
     */
    private List<ViewSalesByBranchModel> mList;
    private SQLiteDatabase mDb;
    private PlanSalesUtils mSalesUtils;

    private RecyclerView mRecyclerView;
    private ViewSalesByBranchAdapter mAdapter;
    private ProgressDialog progressDialog;
    private SetAdapterAsyncTask mAsyncTask;
    /**
     * Pie chart source: at most the first five rows of mList whose sales are above zero.
     */
    private List<ViewSalesByBranchModel> mBranchWithSalesList;
    private TextView mMinimizeMaximizeTv;
    private PieChart mPieChart;
    /**
     * Mirrors the pie chart's visibility; the toggle and both touch listeners update it together
     * with the "+"/"-" label.
     */
    private boolean mIsPieChartShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it; a
        // ClassCastException means "app_theme" holds a non-String value, and the "default" theme
        // is used instead.
        SharedPreferences pref = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(pref.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_view_sales_by_branch);
        // Order matters: views must exist before the task can end in dismissLoadingDialog, and mDb
        // and mSalesUtils must be set before prepareList runs in the background.
        setupToolbar();
        initViews();
        initClassVariables();
        loadRecyclerView();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.view_sales_by_branch_toolbar);
        toolbar.setTitle("Sales by Branch");
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading.. Please wait..");
        // Shown before the task starts; closed by dismissLoadingDialog or onDestroy.
        showLoadingDialog();
        mRecyclerView = findViewById(R.id.view_sales_by_branch_recyclerview);
        mMinimizeMaximizeTv = findViewById(R.id.view_sales_by_branch_minimize_maximize);
        mPieChart = findViewById(R.id.view_sales_by_branch_pie_chart);
        mIsPieChartShowing = true;
        // Each click flips between a hidden chart with "+" and a visible chart with "-".
        mMinimizeMaximizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsPieChartShowing){
                    mMinimizeMaximizeTv.setText("+");
                    mPieChart.setVisibility(View.GONE);
                    mIsPieChartShowing = false;
                } else {
                    mMinimizeMaximizeTv.setText("-");
                    mPieChart.setVisibility(View.VISIBLE);
                    mIsPieChartShowing = true;
                }
            }
        });
    }

    private void initClassVariables() {
        RenbedorDatabase mDbHelper = RenbedorDatabase.getInstance(this);
        mDb = mDbHelper.getReadableDatabase();
        mList = new ArrayList<>();
        mSalesUtils = new PlanSalesUtils(this);
        mBranchWithSalesList = new ArrayList<>();
    }

    private void loadRecyclerView() {
        // The task is kept in a field so onDestroy can cancel it.
        mAsyncTask = new SetAdapterAsyncTask();
        mAsyncTask.execute();
    }

    /**
     * Each branch becomes one slice, valued by its sales and labelled with its name; an empty list
     * passes no entries to bindPieChart.
     */
    private void loadGraph(){
        ArrayList<PieEntry> barEntries = new ArrayList<>();
        if(mBranchWithSalesList.size() > 0){
            for (int i = 0; i < mBranchWithSalesList.size(); i++){
                ViewSalesByBranchModel item = mBranchWithSalesList.get(i);
                if(item.getSales() != 0)
                    barEntries.add(new PieEntry(item.getSales(), item.getBranchName()));
            }
        }
        ViewSalesByPieChartUtils.bindPieChart(mPieChart, barEntries);
    }

    /**
     * Builds the sales query for the chosen sales type, joins three kinds of target, and turns
     * each result row into a model with a target picked by time frame and a sold percentage.
     */
    private void prepareList(){
        String timeFrame = getSelectedTimeFrame();
        String query = "";
        String whereCondition = "";
        String specificDateColumn = "";
        String salesQuery = "";
        // The sales type picks the date column that the time-frame filter tests; an unknown type
        // leaves it empty.
        switch (getSalesType()) {
            case "Booking":
                specificDateColumn = "booking_account_order_informations.timestamp";
                break;
            case "Actual":
                specificDateColumn = "actual_invoices.invoice_date";
                break;
            case "Van":
                specificDateColumn = "van_account_transactions.transaction_date";
                break;
            default:

                break;
        }
        // Each filter also accepts rows where the date column IS NULL, so branches whose LEFT
        // JOINs found no sales rows still appear; an unknown time frame adds no filter at all.
        switch (timeFrame){
            case "Today":
                whereCondition = " WHERE STRFTIME('%Y-%m-%d'," + specificDateColumn + ") = DATE('now')" + " OR " + specificDateColumn + " IS NULL";
                break;
            case "Tomorrow":
                whereCondition = " WHERE STRFTIME('%Y-%m-%d'," + specificDateColumn + ") = DATE('now', '+1 day')" + " OR " + specificDateColumn + " IS NULL";
                break;
            case "This week":
                // SQLite's '%w' gives 0 for Sunday to 6 for Saturday, and 'weekday 1' moves
                // forward to the next Monday or stays on one. On a Monday that is today; on any
                // other day it is next Monday, so '-7 days' steps back to this week's Monday. For
                // example, on a Wednesday the range runs from the Monday two days back to the
                // coming Sunday.
                Cursor week = mDb.rawQuery("SELECT STRFTIME('%w',DATE('now'))", null);
                if(week.moveToFirst()){
                    if(week.getInt(0) == 1){
                        whereCondition = " WHERE DATE(" + specificDateColumn + ") BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')" + " OR " + specificDateColumn + " IS NULL";
                    } else {
                        whereCondition = " WHERE DATE(" + specificDateColumn + ") BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0') " + " OR " + specificDateColumn + " IS NULL";
                    }
                }
                week.close();
                break;
            case "This month":
                // '%m-%Y' matches both month and year, so the same month in another year is
                // excluded.
                whereCondition = " WHERE strftime('%m-%Y'," + specificDateColumn + ") = strftime('%m-%Y', 'now')" + " OR " + specificDateColumn + " IS NULL";
                break;
        }

        Calendar cal = Calendar.getInstance();
        // The returned name is used verbatim as a column of sales_targets; Calendar.MONTH is
        // zero-based, so January is 0.
        String thisMonth = mSalesUtils.getMonthNameFromSalesTargetTable(cal.get(Calendar.MONTH));

        //Query to return a List of Sales per Branch
        // Sales is based on the filter gathered on this.getIntent();

        switch (getSalesType()) {
            // All three sales queries share one column layout that the cursor loop reads by
            // position: 0 code, 1 name, 2 sales total, 3 monthly target, 4 tomorrow's target, 5
            // per-category target.
            case "Actual":
                salesQuery = "SELECT " +
                        "branches.code, " +
                        "branches.name, " +
                        "cast(sum(actual_invoice_items.quantity * actual_invoice_items.price) as float) AS total_actual, " +
                        "cast(sales_targets." + thisMonth + " AS FLOAT), " +
                        "cast(plan_branch_target_tomorrow.target AS FLOAT), " +
                        "cast(sales_target_per_product_per_categories.target_value AS FLOAT) " +
                        "FROM branches " +
                        "LEFT JOIN " + salesTargetByBranch(thisMonth) + " ON sales_targets.branch_code = branches.code " +
                        "LEFT JOIN actual_invoices ON actual_invoices.branch_code = branches.code " +
                        "LEFT JOIN actual_invoice_items ON actual_invoice_items.system_invoice_number = actual_invoices.system_invoice_number " +
                        "LEFT JOIN plan_branch_target_tomorrow ON plan_branch_target_tomorrow.branch_code = branches.code " +
                        "LEFT JOIN " + getSalesTargetPerCategoriesSubquery(timeFrame) + " ON sales_target_per_product_per_categories.branch_code = branches.code" +
                        whereCondition +
                        " GROUP BY branches.code";
                // Until the final query is assembled, this holds the alias of the sales column,
                // which is used for sorting.
                query = "total_actual";
                break;
            case "Booking":
                salesQuery = "SELECT " +

                        "branches.code, " +
                        "branches.name, " +
                        "cast(sum(booking_account_order_informations.sub_w_tax_total)as float) AS total_booking, " +
                        "cast(sales_targets." + thisMonth + " AS FLOAT), " +
                        "cast(plan_branch_target_tomorrow.target AS FLOAT), " +
                        "cast(sales_target_per_product_per_categories.target_value AS FLOAT) " +
                        "FROM branches " +
                        "LEFT JOIN " + salesTargetByBranch(thisMonth) + " ON sales_targets.branch_code = branches.code " +
                        "LEFT JOIN booking_account_order_informations ON booking_account_order_informations.branch_code = branches.code " +
                        "LEFT JOIN plan_branch_target_tomorrow ON plan_branch_target_tomorrow.branch_code = branches.code " +
                        "LEFT JOIN " + getSalesTargetPerCategoriesSubquery(timeFrame) + " ON sales_target_per_product_per_categories.branch_code = branches.code" +
                        whereCondition +
                        " GROUP BY branches.code";
                query = "total_booking";
                break;
            case "Van":
                salesQuery = "SELECT " +
                        "branches.code, " +
                        "branches.name, " +
                        "cast(sum(van_account_transaction_items.quantity * van_account_transaction_items.price_with_tax) as float) AS total_van, " +
                        "cast(sales_targets." + thisMonth + " AS FLOAT), " +
                        "cast(plan_branch_target_tomorrow.target AS FLOAT), " +
                        "cast(sales_target_per_product_per_categories.target_value AS FLOAT) " +
                        "FROM branches " +
                        "LEFT JOIN " + salesTargetByBranch(thisMonth) + " ON sales_targets.branch_code = branches.code " +
                        "LEFT JOIN van_account_transactions ON van_account_transactions.branch_code = branches.code " +
                        "LEFT JOIN van_account_transaction_items ON van_account_transaction_items.transaction_id = van_account_transactions.transaction_id " +
                        "LEFT JOIN plan_branch_target_tomorrow ON plan_branch_target_tomorrow.branch_code = branches.code " +
                        "LEFT JOIN " + getSalesTargetPerCategoriesSubquery(timeFrame) + " ON sales_target_per_product_per_categories.branch_code = branches.code" +
                        whereCondition +
                        " GROUP BY branches.code";
                query = "total_van";
                break;
        }

        // Same six columns with NULL sales so UNION can merge it; it keeps only branches whose
        // code is absent from the code column of the sales query.
        String branchesWithoutSalesQuery = "SELECT " +
                "code," +
                "name," +
                "null, " +
                "cast(sales_targets." + thisMonth + " AS FLOAT), " +
                "cast(plan_branch_target_tomorrow.target AS FLOAT), " +
                "cast(sales_target_per_product_per_categories.target_value AS FLOAT) " +
                "FROM branches " +
                "LEFT JOIN " + salesTargetByBranch(thisMonth) + " ON sales_targets.branch_code = branches.code " +
                "LEFT JOIN plan_branch_target_tomorrow ON plan_branch_target_tomorrow.branch_code = branches.code " +
                "LEFT JOIN " + getSalesTargetPerCategoriesSubquery(timeFrame) + " ON sales_target_per_product_per_categories.branch_code = branches.code "
                + "WHERE code NOT IN(" + outOfDateQuery(salesQuery) + ")";

        // Sorted by the sales alias descending, then by branch name; for the Actual type the
        // clause reads "ORDER BY total_actual DESC,branches.name".
        query = salesQuery + " UNION " + branchesWithoutSalesQuery + " GROUP BY code ORDER BY " + query + " DESC" + "," + "branches.name";
        Cursor c = mDb.rawQuery(query, null);
        float sales, target, soldRatio;
        while (c.moveToNext()){
            // getString is used for the NULL checks below because a float value cannot show that a
            // column was NULL.
            sales = c.getFloat(2);
            target = c.getFloat(3);
            // For Today or Tomorrow, a non-NULL tomorrow target wins. Otherwise a NULL or zero
            // monthly target falls back to the per-category target if present: with a NULL monthly
            // target and 500 per category, target becomes 500.
            if(c.getString(4)!=null && (timeFrame.equalsIgnoreCase("Tomorrow") || timeFrame.equalsIgnoreCase("Today"))){
                target = c.getFloat(4);
            }else if (c.getString(3) == null || target == 0){
                if(c.getString(5) != null){
                    target = c.getFloat(5);
                }
            }
            // Percentage of target sold: sales 250 against target 1000 gives 25.
            soldRatio = (sales / target) * 100;

            mList.add(new ViewSalesByBranchModel(c.getString(0), c.getString(1), target, sales, soldRatio));
        }
        c.close();
    }

    /**
     * Sums the month column per branch in a derived table named sales_targets, so the outer
     * sales_targets.<month> references still resolve and each branch joins at most one target row.
     */
    private String salesTargetByBranch(String thisMonth) {
        return "(SELECT " +
                "CAST(SUM(sales_targets." + thisMonth + ") AS FLOAT) " +
                "AS " + thisMonth + "," +
                "branch_code " +
                "FROM sales_targets " +
                "GROUP BY branch_code) " +
                "AS sales_targets";
    }

    /**
     * Applies the same time-frame rules as prepareList to scheduled_date, then sums target per
     * branch into target_value; the alias reuses the table name so outer references resolve. An
     * unknown time frame sums every date.
     */
    private String getSalesTargetPerCategoriesSubquery(String timeFrame){
        String subQuery = "";
        String whereCondition = "";
        switch (timeFrame){
            case "Today":
                whereCondition = " WHERE STRFTIME('%Y-%m-%d',scheduled_date) = DATE('now')";
                break;
            case "Tomorrow":
                whereCondition = " WHERE STRFTIME('%Y-%m-%d',scheduled_date) = DATE('now', '+1 day')";
                break;
            case "This week":
                Cursor week = mDb.rawQuery("SELECT STRFTIME('%w',DATE('now'))", null);
                if(week.moveToFirst()){
                    if(week.getInt(0) == 1){
                        whereCondition = " WHERE DATE(scheduled_date) BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')";
                    } else {
                        whereCondition = " WHERE DATE(scheduled_date) BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')";
                    }
                }
                week.close();
                break;
            case "This month":
                whereCondition = " WHERE strftime('%m-%Y',scheduled_date) = strftime('%m-%Y', 'now')";
                break;
        }
        subQuery = "(SELECT branch_code, CAST(SUM(target) AS FLOAT) AS target_value " +
                "FROM sales_target_per_product_per_categories" +
                whereCondition +
                " GROUP BY branch_code) " +
                "AS sales_target_per_product_per_categories";
        return subQuery;
    }

    /**
     * Takes the text between the first "SELECT" and the first "FROM", splits it on commas, and
     * returns "SELECT" plus the first column containing "code", followed by everything from the
     * space before that FROM. For a sales query this gives "SELECT branches.code FROM branches
     * LEFT JOIN ... GROUP BY branches.code". If no column matches, it returns an empty string.
     */
    private String outOfDateQuery(String sql){
        String[] columns = sql.substring(sql.indexOf("SELECT") + 6, sql.indexOf("FROM")).split(",");
        String from = sql.substring(sql.indexOf("FROM") - 1, sql.length());
        for (int i = 0; i < columns.length; i++){
            if(columns[i].contains("code")){
                return "SELECT " + columns[i] + from;
            }
        }

        return "";
    }

    private String getSelectedTimeFrame() {
        // Compared in prepareList against the labels "Today", "Tomorrow", "This week" and "This
        // month".
        return getIntent().getStringExtra("extra_timeframe");
    }

    private String getSalesType() {
        // Compared in prepareList against "Booking", "Actual" and "Van".
        return getIntent().getStringExtra("extra_sales_type");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, acts as back.
        onBackPressed();
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mAsyncTask != null) {
            // With false, a running doInBackground is allowed to finish; AsyncTask then skips
            // onPostExecute for a cancelled task, so the views are not touched after destruction.
            mAsyncTask.cancel(false);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private class SetAdapterAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            prepareList();
            // mList is sorted by sales descending, so this takes the top sellers: rows with sales
            // 900, 400, 0, 0, 0 yield two entries.
            if(mList.size() > 0){
                for (int i = 0; i < 5; i++){
                    if(i < mList.size()){
                        if(mList.get(i).getSales() > 0){
                            mBranchWithSalesList.add(mList.get(i));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dismissLoadingDialog();
        }
    }

    public void showLoadingDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Besides closing the dialog, this binds the finished mList to the list, so it must run
        // only after prepareList has completed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ViewSalesByBranchAdapter(ViewSalesByBranch.this, mList, getSelectedTimeFrame());
        mRecyclerView.setAdapter(mAdapter);
        // Touching the list or the table collapses the chart; returning false leaves the touch to
        // the view for scrolling.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mIsPieChartShowing){
                    mMinimizeMaximizeTv.setText("+");
                    mPieChart.setVisibility(View.GONE);
                    mIsPieChartShowing = false;
                }
                return false;
            }
        });
        findViewById(R.id.cv_table).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mIsPieChartShowing){
                    mMinimizeMaximizeTv.setText("+");
                    mPieChart.setVisibility(View.GONE);
                    mIsPieChartShowing = false;
                }
                return false;
            }
        });
        loadGraph();
        TextView sales_date_filter = findViewById(R.id.view_sales_by_branch_date_range);
        // The shown date range comes from mSalesUtils for the same time frame that filtered the
        // query.
        sales_date_filter.setText(this.mSalesUtils.getDateRangeForSelectedTimeFrame(getSelectedTimeFrame()));
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
