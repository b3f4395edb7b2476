/*
 * Shows sales for each product group over the time frame and sales type passed in the launching
 * Intent, as a sorted list and a pie chart of the leading groups. onCreate applies the saved
 * theme, then opens the database and helpers, builds and sorts the list, and only then draws the
 * chart, because the chart reads the top-five list that loadRecyclerView fills. Tapping a row
 * opens ViewSalesByProductGroupPerProduct for that group, with the same time frame and sales type.
 * A text toggle hides or shows the chart.
 */
package com.renbedor.android.plan.plan_sales.viewsalesby;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.renbedor.android.plan.plan_sales.adapter.ViewSalesByProductGroupAdapter;
import com.renbedor.android.plan.plan_sales.model.ViewSalesByProductGroupModel;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewSalesByProductGroup extends AppCompatActivity {

    private static final String TITLE = "Sales by Product Group";

    private PlanSalesUtils mSalesUtils;
    private SQLiteDatabase mDb;
    private List<ViewSalesByProductGroupModel> mList, mTopFiveProductGroups;
    private ViewSalesByProductGroupAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mMinimizeMaximizeTv;
    private PieChart mPieChart;
    private boolean mIsPieChartShowing;

    /**
     * Sorts by sales from high to low: for sales 300 and 500 it returns 1, so 500 comes first;
     * equal sales return 0 and keep their order in Collections.sort.
     */
    private static final Comparator<ViewSalesByProductGroupModel> DESCENDING_PRODUCT_GROUP_COMPARATOR = new Comparator<ViewSalesByProductGroupModel>() {
        @Override
        public int compare(ViewSalesByProductGroupModel viewSalesByProductGroupModel, ViewSalesByProductGroupModel t1) {
            if (viewSalesByProductGroupModel.getSales() == t1.getSales()) {
                return 0;
            } else if (viewSalesByProductGroupModel.getSales() < t1.getSales()) {
                return 1;
            } else {
                return -1;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView so the layout is inflated with it.
        SharedPreferences preferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            // A ClassCastException means the stored app_theme value is not a String, so the
            // default theme is used instead.
            setTheme(AppThemeUtils.getThemeResId(preferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_view_sales_by_product_group);

        // Set up toolbar
        setupToolbar();

        // Initialize all views;
        initViews();

        // Initialize all class variables;
        initClassVariables();

        // Load product group recycler view
        loadRecyclerView();

        // Load Pie Chart
        loadGraph();


        TextView dateRangeTv = findViewById(R.id.view_sales_by_product_group_date_range);
        dateRangeTv.setText(mSalesUtils.getDateRangeForSelectedTimeFrame(getSelectedTimeFrame()));

        // The chart starts visible, so the flag starts true; each click flips the flag, the toggle
        // text and the chart visibility together.
        mIsPieChartShowing = true;
        mMinimizeMaximizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsPieChartShowing) {
                    // Currently showing but user wants to minimize
                    mMinimizeMaximizeTv.setText("+");
                    mPieChart.setVisibility(View.GONE);
                    mIsPieChartShowing = false;
                } else {
                    // Currently not showing but user wants to show
                    mMinimizeMaximizeTv.setText("-");
                    mPieChart.setVisibility(View.VISIBLE);
                    mIsPieChartShowing = true;
                }
            }
        });
    }

    /**
     * Every menu item, including the toolbar's up arrow, leads back through onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();

        return false;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.view_sales_by_product_group_toolbar);
        toolbar.setTitle(TITLE);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.view_sales_by_product_group_recyclerview);
        mMinimizeMaximizeTv = findViewById(R.id.view_sales_by_product_group_minimize_maximize);
        mPieChart = findViewById(R.id.view_sales_by_product_group_pie_chart);
    }

    private void initClassVariables() {
        // Must run before loadRecyclerView, since prepareList reads from mDb and mSalesUtils and
        // fills mList.
        mDb = RenbedorDatabase.getInstance(this).getReadableDatabase();
        mList = new ArrayList<>();
        mSalesUtils = new PlanSalesUtils(this);
        mTopFiveProductGroups = new ArrayList<>();
    }

    private void loadRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        prepareList();

        // The sort comes before the top-five pick, so the first entries are the largest sellers.
        Collections.sort(mList, DESCENDING_PRODUCT_GROUP_COMPARATOR);

        if (mList.size() > 0) {
            // Takes at most the first five sorted groups and keeps only those with positive sales;
            // for sales 900, 400, 0, 0, 0, 0 it keeps two.
            for (int i=0; i<5 && i < mList.size(); i++) { // Only adding up to 5 items
                if (mList.get(i).getSales() > 0) {
                    mTopFiveProductGroups.add(mList.get(i));
                }
            }
        }

        // The adapter is given mList itself, so a clicked position indexes the same sorted list
        // the rows show.
        mAdapter = new ViewSalesByProductGroupAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(this, mRecyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ViewSalesByProductGroupModel model = mList.get(position);
                ViewSalesByProductGroupPerProduct perProduct = new ViewSalesByProductGroupPerProduct(
                        ViewSalesByProductGroup.this,
                        getSelectedTimeFrame(),
                        model.getProductGroupId(),
                        model.getProductGroupName(),
                        getSalesType());
                perProduct.show();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Builds one slice per top group, labelled with the group name; with no groups that have
     * sales, bindPieChart gets an empty list.
     */
    private void loadGraph() {
        ArrayList<PieEntry> entries = new ArrayList<>();

        if (mTopFiveProductGroups.size() > 0) {
            for (int i=0; i<mTopFiveProductGroups.size(); i++) {
                ViewSalesByProductGroupModel modelData = mTopFiveProductGroups.get(i);
                if (modelData.getSales() != 0)
                    entries.add(new PieEntry(modelData.getSales(), modelData.getProductGroupName()));
            }
        }

        ViewSalesByPieChartUtils.bindPieChart(mPieChart, entries);
    }

    private void prepareList() {

        // Reads every product group row; each row costs one sales lookup and one target lookup.
        String queryPg = "SELECT * FROM product_groups";
        Cursor pgCursor = mDb.rawQuery(queryPg, null);

        while (pgCursor.moveToNext()) {
            // Sales are keyed by the group's online_id, while the target is keyed by its code
            // against sales_targets.product_group_code.
            float totalafterdisc = mSalesUtils
                    .getSalesBasedOnSalesTypeAndViewType("Sales by Product Group",
                            pgCursor.getString(pgCursor.getColumnIndex("online_id")),
                            getSalesType(),
                            getSelectedTimeFrame());
            float target = mSalesUtils.getTarget(pgCursor.getString(pgCursor.getColumnIndex("code")),
                    "sales_targets.product_group_code", false);
            // The last argument is the percentage of target reached: sales 500 against target 1000
            // gives 50.
            ViewSalesByProductGroupModel model = new ViewSalesByProductGroupModel(
                    pgCursor.getString(pgCursor.getColumnIndex("online_id")),
                    pgCursor.getString(pgCursor.getColumnIndex("code")),
                    pgCursor.getString(pgCursor.getColumnIndex("name")),
                    target,
                    totalafterdisc,
                    (totalafterdisc / target) * 100);
            mList.add(model);
        }

        pgCursor.close();
    }

    /**
     * Read from the Intent on each call; getStringExtra returns null when the extra is missing.
     */
    private String getSelectedTimeFrame() {
        Intent intent = getIntent();
        return intent.getStringExtra("extra_timeframe");
    }

    private String getSalesType() {
        Intent intent = getIntent();
        return intent.getStringExtra("extra_sales_type");
    }

}
