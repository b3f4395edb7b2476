/*
 * Shows a plan's sales per product as a list sorted by sales, plus a pie chart of the top sellers.
 * onCreate applies the saved theme and sets up the toolbar. It then calls doInBackground, which
 * reads the FCPlanObject from the intent, turns its sales entries into models, sorts them, and
 * fills the RecyclerView and pie chart from mList and mProductWithSalesList. initFCObject must run
 * before loadRecyclerView and the date-range label, since both read fcObject. loadRecyclerView
 * must run before loadGraph, because the chart only reads the slices loadRecyclerView collected. A
 * text toggle hides or shows the chart.
 */
package com.renbedor.android.field_coaching.plan.plan_sales.viewsalesby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.renbedor.android.field_coaching.objects.FCPlanObject;
import com.renbedor.android.field_coaching.plan.plan_sales.adapter.ViewSalesByProductAdapter;
import com.renbedor.android.field_coaching.plan.plan_sales.model.ViewSalesByProductModel;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByPieChartUtils;
import com.renbedor.android.util.AppThemeUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewSalesByProduct extends AppCompatActivity {

    ProgressDialog progressDialog;

    private static final String TITLE = "Sales by Product";
    private RecyclerView mRecyclerView;
    /**
     * Holds every product row from the plan, sorted by sales with the highest first before it is
     * handed to the adapter.
     */
    private List<ViewSalesByProductModel> mList;
    /**
     * Holds up to five rows from the head of the sorted mList whose sales are above zero; it is
     * the only source of pie chart slices.
     */
    private List<ViewSalesByProductModel> mProductWithSalesList;
    private ViewSalesByProductAdapter mAdapter;
    private TextView mMinimizeMaximizeTv;
    /**
     * Tracks chart visibility for the toggle; it is set true once the chart has been bound.
     */
    private boolean mIsPieChartShowing;
    private PieChart mPieChart;

    // the fcobject coming from intent
    private FCPlanObject fcObject;

    /**
     * Orders rows by sales, highest first. It returns 1 when the first row has less, so sales 10
     * and 30 sort as 30 then 10. Equal sales return 0 and keep their order, since Collections.sort
     * is stable.
     */
    private static final Comparator<ViewSalesByProductModel> DESCENDING_PRODUCTS_COMPARATOR = new Comparator<ViewSalesByProductModel>() {
        @Override
        public int compare(ViewSalesByProductModel planObject1, ViewSalesByProductModel planObject2) {
            if(planObject1.getSales() == planObject2.getSales()) {
                return 0;
            } else {
                if(planObject1.getSales() < planObject2.getSales()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // apply the saved app theme, falling back to the default theme
        SharedPreferences prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // SharedPreferences.getString throws ClassCastException when app_theme was stored as
        // another type, and the catch then falls back.
        try {
            String theme = prefs.getString("app_theme", "default");
            int styleId = AppThemeUtils.getThemeResId(theme);
            this.setTheme(styleId);
        } catch (ClassCastException e) {
            int styleId = AppThemeUtils.getThemeResId("default");
            this.setTheme(styleId);
        }

        setContentView(R.layout.activity_view_sales_by_product);

        setupToolbar();

        progressDialog = new ProgressDialog(ViewSalesByProduct.this);
        showProgressDialog();

        // A direct call on the UI thread, so all list and chart setup is done before onCreate
        // returns.
        doInBackground();

        dismissProgressDialog();
    }

    public void doInBackground() {
        initViews();
        initClassVariables();
        initFCObject();
        loadRecyclerView();
        loadGraph();

        TextView dateRangeTextView = findViewById(R.id.view_sales_by_product_date_range);
        // fcObject is only assigned in initFCObject above, so this label must be set after that
        // call.
        dateRangeTextView.setText(fcObject.dateRange);

        mIsPieChartShowing = true;

        // Flips between hidden with label "+" and visible with label "-". GONE also removes the
        // chart from layout so the list can take its space.
        mMinimizeMaximizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsPieChartShowing) {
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

    private void initFCObject() {
        // the plan object is passed in the intent as a Serializable extra
        fcObject = (FCPlanObject) getIntent().getSerializableExtra("plan object");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // Only the toolbar's up arrow is handled, acting like the back button; other items
            // return false so default handling continues.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return false;
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.view_sales_by_product_toolbar);
        toolbar.setTitle(TITLE);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar has run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.view_sales_by_product_recyclerview);
        mMinimizeMaximizeTv = findViewById(R.id.view_sales_by_product_minimize_maximize);
        mPieChart = findViewById(R.id.view_sales_by_product_pie_chart);
    }

    private void initClassVariables() {
        mList = new ArrayList<>();
        mProductWithSalesList = new ArrayList<>();
    }

    private void loadRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        prepareList();

        // order the sales
        Collections.sort(mList, DESCENDING_PRODUCTS_COMPARATOR);

        // keep up to the top five products that have sales for the pie chart
        if(mList.size() > 0) {
            // Checks the first five positions and skips any past the end of the list. Because the
            // list is sorted descending, the kept rows form a prefix: sales 50, 20, 0, 0 keep only
            // 50 and 20.
            for(int i = 0; i < 5; i++) {
                if(i < mList.size()) {
                    if(mList.get(i).getSales() > 0) {
                        mProductWithSalesList.add(mList.get(i));
                    }
                }
            }
        }

        // The adapter gets the full sorted list, not just the top five.
        mAdapter = new ViewSalesByProductAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadGraph() {

        ArrayList<PieEntry> entries = new ArrayList<>();

        if(mProductWithSalesList.size() > 0) {
            for(int i = 0; i < mProductWithSalesList.size(); i++) {
                ViewSalesByProductModel object = mProductWithSalesList.get(i);
                entries.add(new PieEntry(object.getSales(), object.getProductName()));
            }
        }

        // When no product has sales, an empty entry list is still bound.
        ViewSalesByPieChartUtils.bindPieChart(mPieChart, entries);
    }

    private void prepareList() {
        // Builds one model per sales entry in the plan. The last argument is sales over target
        // times 100, and a target of 0 yields 0 instead of dividing by zero.
        for(int i = 0; i < fcObject.mFCPlanObjectListForSales.size(); i++) {
            mList.add(new ViewSalesByProductModel(fcObject.mFCPlanObjectListForSales.get(i).mProductName,
                    fcObject.mFCPlanObjectListForSales.get(i).mItemCode,
                    fcObject.mFCPlanObjectListForSales.get(i).mTarget,
                    fcObject.mFCPlanObjectListForSales.get(i).mSales,
                    fcObject.mFCPlanObjectListForSales.get(i).mTarget == 0 ? 0 : ( fcObject.mFCPlanObjectListForSales.get(i).mSales / fcObject.mFCPlanObjectListForSales.get(i).mTarget) * 100));
        }
    }

    protected void showProgressDialog() {
        // The isShowing checks make a repeated show or dismiss call do nothing.
        if((progressDialog != null) && (!progressDialog.isShowing())){
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog () {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }
}
