/*
 * Shows sales against target for each brand as a list, plus a pie chart of up to five brands with
 * sales, for the time frame and sales type passed in the launching intent. onCreate applies the
 * stored theme, builds the views and a blocking progress dialog, and then starts
 * SetAdapterAsyncTask. Off the main thread, that task fills mList and copies the chart brands into
 * mBrandWithSalesList. For sales type "Actual" it uses one SQL query over the actual invoice
 * tables; for other types it works brand by brand through PlanSalesUtils. When the task finishes,
 * dismissLoadingDialog binds the adapter, chart and date range on the main thread and closes the
 * dialog.
 */
package com.renbedor.android.plan.plan_sales.viewsalesby;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.renbedor.android.plan.plan_sales.adapter.ViewSalesByBrandAdapter;
import com.renbedor.android.plan.plan_sales.model.ViewSalesByBrandModel;
import com.renbedor.android.util.AppThemeUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class ViewSalesByBrand extends AppCompatActivity {

    private static final String TITLE = "Sales by Brand";
    /**
     * Orders models by sales from highest to lowest: a larger left value returns -1 so it sorts
     * first, e.g. 80 before 30, and equal values return 0.
     */
    private static final Comparator<ViewSalesByBrandModel> DESCENDING_BRAND_COMPARATOR = new Comparator<ViewSalesByBrandModel>() {
        @Override
        public int compare(ViewSalesByBrandModel left, ViewSalesByBrandModel right) {
            if (left.getSales() == right.getSales()) {
                return 0;
            }
            return left.getSales() < right.getSales() ? 1 : -1;
        }
    };

    private RecyclerView mRecyclerView;
    private ViewSalesByBrandAdapter mAdapter;
    /**
     * Every brand row built by the background task; it is filled in doInBackground and read on the
     * main thread only once onPostExecute runs.
     */
    private List<ViewSalesByBrandModel> mList;

    private SQLiteDatabase mDb;
    private PlanSalesUtils mSalesUtils;

    private ProgressDialog progressDialog;
    private SetAdapterAsyncTask mSetAdapterTask;
    private TextView mMinimizeMaximizeTv;
    private PieChart mPieChart;
    /**
     * Up to five brands with positive sales, in mList order, that feed the pie chart.
     */
    private List<ViewSalesByBrandModel> mBrandWithSalesList;
    /**
     * Starts true and is flipped by the minimize/maximize label's click handler.
     */
    private boolean mIsPieChartShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsPieChartShowing = true;
        // The theme is applied before setContentView so the layout inflates with it; a stored
        // app_theme that is not a String throws ClassCastException and falls back to the default
        // theme.
        SharedPreferences prefs = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            String appTheme = prefs.getString("app_theme", "default");
            this.setTheme(AppThemeUtils.getThemeResId(appTheme));
        } catch (ClassCastException ex) {
            this.setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_view_sales_by_brand);

        // Order matters: initViews creates and shows the progress dialog and finds the views, and
        // initClassVariables opens the database and creates the lists, both before
        // loadRecyclerView starts the task that uses them.
        setupToolbar();
        initViews();
        initClassVariables();
        loadRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item, including the up arrow enabled in setupToolbar, acts as back.
        onBackPressed();
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mSetAdapterTask != null) {
            // cancel(false) does not interrupt a running query, but AsyncTask then skips
            // onPostExecute, so dismissLoadingDialog does not run against a destroyed activity.
            mSetAdapterTask.cancel(false);
        }
        // Dismissing here keeps the dialog window from outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.view_sales_by_brand_toolbar);
        toolbar.setTitle(TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user waits until the list is ready; only dismissLoadingDialog or
        // onDestroy closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading.. Please wait..");
        showLoadingDialog();

        mRecyclerView = findViewById(R.id.view_sales_by_brand_recyclerview);
        mMinimizeMaximizeTv = findViewById(R.id.view_sales_by_brand_minimize_maximize);
        mPieChart = findViewById(R.id.view_sales_by_brand_pie_chart);

        mMinimizeMaximizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE lets the list take the chart's space; the label shows + when the chart can
                // be expanded and - when it can be collapsed.
                if (mIsPieChartShowing) {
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
        mDb = RenbedorDatabase.getInstance(this).getReadableDatabase();
        mList = new ArrayList<>();
        mSalesUtils = new PlanSalesUtils(this);
        mBrandWithSalesList = new ArrayList<>();
    }


    private void loadRecyclerView() {
        mSetAdapterTask = new SetAdapterAsyncTask();
        mSetAdapterTask.execute();
    }

    private class SetAdapterAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sales type "Actual" uses the single-query path prepareListV2; any other type
            // computes each brand separately in prepareList.
            String salesType = getSalesType();
            if (salesType.equals("Actual")) {
                prepareListV2();
            } else {
                prepareList();
            }

            /**
             * Keep the first five brands with sales for the pie chart
             */
            if (mList.size() > 0) {
                // count numbers only brands with positive sales, so zero rows use no slot: sales
                // 50, 0, 30, 20, 10, 5, 4 keep 50, 30, 20, 10 and 5, and 4, the sixth positive, is
                // left out. prepareListV2 orders by sales descending, so these are the top five;
                // prepareList has no ORDER BY, so they are the first five in row order.
                int count = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getSales() > 0) {
                        count++;
                    }

                    if (mList.get(i).getSales() > 0 && count <= 5) {
                        mBrandWithSalesList.add(mList.get(i));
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
            // Runs on the main thread, where views can be built from the lists the background work
            // filled.
            dismissLoadingDialog();
        }
    }

    private void loadGraph() {
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        // Each chart brand becomes a slice labelled by brand name; zero values are skipped, and
        // bindPieChart draws a grey placeholder when nothing remains.
        if (mBrandWithSalesList.size() > 0) {
            for (int i = 0; i < mBrandWithSalesList.size(); i++) {
                ViewSalesByBrandModel model = mBrandWithSalesList.get(i);
                if (model.getSales() != 0) {
                    pieEntries.add(new PieEntry(model.getSales(), model.getBrandName()));
                }
            }
        }
        ViewSalesByPieChartUtils.bindPieChart(mPieChart, pieEntries);
    }

    // similar to prepareList but only uses actual invoice tables
    private void prepareListV2() {
        // The time filter is SQL text for actual_invoices.invoice_date and is pasted into both the
        // main query and the NOT IN subquery, so both use the same range.
        final String timeCondition = timeConditionBuilder(getSelectedTimeFrame(), "actual_invoices.invoice_date");
        final Calendar now = Calendar.getInstance();
        // The current month from Calendar (0 for January) is mapped by PlanSalesUtils to a
        // sales_targets column, which is read as the target whatever time frame is chosen.
        final String currentMonth = mSalesUtils.getMonthNameFromSalesTargetTable(now.get(Calendar.MONTH));
        // The first SELECT sums quantity times price per brand over invoices inside the time
        // frame; the UNION adds brands that have products but no such invoices, with null sales.
        // ORDER BY sales DESC applies to the combined rows, and SQLite treats nulls as smallest,
        // so those brands come last.
        String sql = "SELECT brands.online_id," +
                     "brands.name," +
                     "CAST(SUM(actual_invoice_items.quantity*actual_invoice_items.price) AS FLOAT) AS sales," +
                     "sales_targets." + currentMonth +
                     " FROM brands " +
                     "JOIN products " +
                     "ON products.brand = brands.name " +
                     "JOIN actual_invoice_items " +
                     "ON actual_invoice_items.product_code = products.item_code " +
                     "JOIN actual_invoices " +
                     "ON actual_invoices.system_invoice_number = actual_invoice_items.system_invoice_number " +
                     "LEFT JOIN sales_targets " +
                     "ON sales_targets.brand = brands.name " +
                     "WHERE " +  timeCondition +
                     " GROUP BY brands.online_id" +
                    // brands without sales in the time frame, with null sales
                     " UNION " +
                     " SELECT brands.online_id," +
                     "brands.name," +
                     "null," +
                     "sales_targets." + currentMonth +
                     " FROM brands " +
                     "JOIN products " +
                     "ON products.brand = brands.name " +
                     "LEFT JOIN sales_targets " +
                     "ON sales_targets.brand = brands.name " +
                     "WHERE brands.online_id NOT IN(" +
                         "SELECT brands.online_id " +
                         "FROM brands "  +
                         "JOIN products "  +
                         "ON products.brand = brands.name "  +
                         "JOIN actual_invoice_items "  +
                         "ON actual_invoice_items.product_code = products.item_code "  +
                         "JOIN actual_invoices "  +
                         "ON actual_invoices.system_invoice_number = actual_invoice_items.system_invoice_number "  +
                         "LEFT JOIN sales_targets "  +
                         "ON sales_targets.brand = brands.name "  +
                         "WHERE " +  timeCondition +
                         " GROUP BY brands.online_id"  +
                     ")" +
                     " GROUP BY brands.online_id" +
                     " ORDER BY sales DESC";

        Cursor cursor = mDb.rawQuery(sql, null);

        // Columns are read by position: online_id, name, sales, target; the percent is sales over
        // target times 100, e.g. 1500 against a 2000 target gives 75.
        while (cursor.moveToNext()) {
            String onlineId = cursor.getString(0);
            String name = cursor.getString(1);
            float sales = cursor.getFloat(2);
            float target = cursor.getFloat(3);

            ViewSalesByBrandModel model = new ViewSalesByBrandModel(onlineId,
                    name,
                    target,
                    sales,
                    (sales / target) * 100f);

            mList.add(model);
        }

        cursor.close();
    }

    /**
     * Lists each brand that has at least one product, one row per online_id, then calls
     * PlanSalesUtils twice per brand for sales under the current type and frame and for the target
     * keyed on sales_targets.brand.
     */
    private void prepareList() {
        String sql = "SELECT " +
                "brands.online_id," +
                "brands.name " +
                "FROM brands " +
                "JOIN products " +
                "ON products.brand = brands.name " +
                "GROUP BY brands.online_id";

        Cursor cursor = mDb.rawQuery(sql, null);

        String salesType = getSalesType();
        String timeFrame = getSelectedTimeFrame();

        while (cursor.moveToNext()) {
            String onlineId = cursor.getString(0);
            String name = cursor.getString(1);

            float sales = mSalesUtils.getSalesBasedOnSalesTypeAndViewType(TITLE, name, salesType, timeFrame);
            float target = mSalesUtils.getTarget(name, "sales_targets.brand", false);

            ViewSalesByBrandModel model = new ViewSalesByBrandModel(onlineId,
                    name,
                    target,
                    sales,
                    (sales / target)* 100f);

            mList.add(model);
        }

        cursor.close();
    }

    /**
     * Adds up price times quantity from the actual invoice items of each product of the brand,
     * checking the invoice date against the time condition.
     */
    private float getActualSalesByBrandFast(String brand, String timeFrame) {

        float actualSales = 0f;
        // The column is unqualified because the condition is only used in a query on
        // actual_invoices alone.
        String timeCondition = timeConditionBuilder(timeFrame, "invoice_date");

        Cursor productCursor = mDb.query("products", new String[]{"item_code"}, "brand = ?", new String[]{brand}, null, null, null);
        while (productCursor.moveToNext()) {

            Cursor actualInvoiceItemCursor = mDb.query("actual_invoice_items", new String[]{"system_invoice_number", "CAST(SUM(price * quantity) AS FLOAT)"},
                    "product_code = ?",
                    new String[]{productCursor.getString(0)},
                    null,
                    null,
                    null);

            while (actualInvoiceItemCursor.moveToNext()) {

                String sql = "SELECT invoice_date FROM actual_invoices WHERE " + timeCondition +
                        " AND system_invoice_number = ?";
                Cursor cursor = mDb.rawQuery(sql, new String[]{actualInvoiceItemCursor.getString(0)});
                if (cursor.moveToFirst()) {
                    actualSales += actualInvoiceItemCursor.getDouble(1);
                }
                cursor.close();
            }
            actualInvoiceItemCursor.close();
        }
        productCursor.close();
        return actualSales;
    }

    /**
     * Builds a SQL boolean over columnName for the named frame; DATE('now') is UTC since no
     * 'localtime' modifier is used, and a frame not listed yields an empty string.
     */
    private String timeConditionBuilder(String timeFrame, String columnName) {
        String condition = "";
        switch (timeFrame) {
            case "Today":
                condition = "STRFTIME('%Y-%m-%d'," + columnName + ") = DATE('now')";
                break;
            case "Tomorrow":
                condition = "STRFTIME('%Y-%m-%d'," + columnName + ") = DATE('now', '+1 day')";
                break;
            case "This week":
                // %w gives 0 for Sunday to 6 for Saturday. 'weekday 1' moves to the next Monday,
                // or stays on a Monday, so on other days 7 days are subtracted to reach this
                // week's Monday; 'weekday 0' gives the coming Sunday. E.g. Wednesday the 10th
                // gives the 8th to the 14th.
                final Cursor weekCursor = mDb.rawQuery("SELECT STRFTIME('%w',DATE('now'))", null);
                if (weekCursor.moveToFirst()) {
                    if (weekCursor.getInt(0) == 1) {
                        condition = "DATE(" + columnName + ") BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')";
                    } else {
                        condition = "DATE(" + columnName + ") BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')";
                    }
                }
                weekCursor.close();
                break;
            case "This month":
                // Compares month and year, so the same month of another year does not match.
                condition = "strftime('%m-%Y'," + columnName + ") = strftime('%m-%Y', 'now')";
                break;
            default:
                break;
        }

        return condition;
    }

    /**
     * Both values come from extras set by the launching activity and are null when absent.
     */
    private String getSelectedTimeFrame() {
        return getIntent().getStringExtra("extra_timeframe");
    }

    private String getSalesType() {
        return getIntent().getStringExtra("extra_sales_type");
    }

    /**
     * Besides closing the dialog, it builds the list, adapter, chart and date range from the
     * finished data, so it must run on the main thread after mList is filled.
     */
    public void dismissLoadingDialog() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new ViewSalesByBrandAdapter(this, mList, getSelectedTimeFrame());
        mRecyclerView.setAdapter(mAdapter);

        loadGraph();

        final TextView dateRangeTv = this.findViewById(R.id.view_sales_by_brand_date_range);
        dateRangeTv.setText(mSalesUtils.getDateRangeForSelectedTimeFrame(getSelectedTimeFrame()));

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the dialog only if it exists and is not already up, so repeated calls do not stack it.
     */
    public void showLoadingDialog() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
}
