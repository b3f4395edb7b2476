/*
 * Shows a plan's sales per product group as a RecyclerView sorted by sales, a pie chart of up to
 * five top-selling groups, and a dialog of a group's products when its row is tapped. onCreate
 * applies the saved theme and reads the FCPlanObject from the intent. loadRecyclerView then sorts
 * fcObject.mFCPlanObjectListForSales in place and builds mTopFiveProductGroups, which loadGraph
 * turns into slices. The adapter and the click listener both index that same sorted list, so a
 * tapped position maps to the row shown there. A text toggle hides or shows the chart.
 */
package com.renbedor.android.field_coaching.plan.plan_sales.viewsalesby;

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
import com.renbedor.android.field_coaching.objects.FCPlanListObject;
import com.renbedor.android.field_coaching.objects.FCPlanObject;
import com.renbedor.android.field_coaching.plan.plan_sales.adapter.ViewSalesByProductGroupAdapter;
import com.renbedor.android.field_coaching.plan.plan_sales.model.ViewSalesByProductGroupModel;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByPieChartUtils;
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
    private RecyclerView mRecyclerView;
    /**
     * The pie chart source: up to five groups from the head of the sorted sales list whose sales
     * are above zero.
     */
    private List<ViewSalesByProductGroupModel> mTopFiveProductGroups;
    private ViewSalesByProductGroupAdapter mAdapter;
    private TextView mMinimizeMaximizeTv;
    private boolean mIsPieChartShowing;
    private PieChart mPieChart;

    // the fcobject coming from intent
    private FCPlanObject fcObject;

    private void initFCObject() {
        // the plan object is passed in the intent as a Serializable extra
        fcObject = (FCPlanObject) getIntent().getSerializableExtra("plan object");
    }

    private static final Comparator<ViewSalesByProductGroupModel> DESCENDING_PRODUCT_GROUP_COMPARATOR = new Comparator<ViewSalesByProductGroupModel>() {
        @Override
        public int compare(ViewSalesByProductGroupModel planObject1, ViewSalesByProductGroupModel planObject2) {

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

    /**
     * Sorts plan entries by mSales, highest first. compare returns 1 when the first has less, so
     * mSales 5 and 12 come out as 12 then 5. Equal values keep their order, since Collections.sort
     * is stable.
     */
    private static final Comparator<FCPlanListObject> DESCENDING_FC_OBJECT_PRODUCT_GROUP_COMPARATOR = new Comparator<FCPlanListObject>() {
        @Override
        public int compare(FCPlanListObject planObject1, FCPlanListObject planObject2) {

            if(planObject1.mSales == planObject2.mSales) {
                return 0;
            } else {
                if(planObject1.mSales < planObject2.mSales) {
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

        setContentView(R.layout.activity_view_sales_by_product_group);

        setupToolbar();

        initViews();
        // Must run before loadRecyclerView and the date-range label, which both read fcObject.
        initFCObject();
        initClassVariables();
        loadRecyclerView();
        loadGraph();

        TextView dateRangeTextView = findViewById(R.id.view_sales_by_product_group_date_range);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only the up arrow, leads to back navigation here.
        onBackPressed();
        return false;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.view_sales_by_product_group_toolbar);
        toolbar.setTitle(TITLE);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar has run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.view_sales_by_product_group_recyclerview);
        mMinimizeMaximizeTv = findViewById(R.id.view_sales_by_product_group_minimize_maximize);
        mPieChart = findViewById(R.id.view_sales_by_product_group_pie_chart);
    }

    private void initClassVariables() {
        mTopFiveProductGroups = new ArrayList<>();
    }

    private void loadRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        prepareList();

        // order the sales
        Collections.sort(fcObject.mFCPlanObjectListForSales, DESCENDING_FC_OBJECT_PRODUCT_GROUP_COMPARATOR);

        // keep up to the top five product groups that have sales for the pie chart
        if(fcObject.mFCPlanObjectListForSales.size() > 0) {
            // Checks the first five positions after sorting. For example, mSales 30, 10, 0 turn
            // only 30 and 10 into models, since non-positive sales are skipped.
            for(int i = 0; i < 5; i++) {
                if(i < fcObject.mFCPlanObjectListForSales.size()) {
                    if(fcObject.mFCPlanObjectListForSales.get(i).mSales > 0) {
                        // These models feed only the chart; the list rows use the raw
                        // FCPlanListObject entries.
                        mTopFiveProductGroups.add(
                                new ViewSalesByProductGroupModel(fcObject.mFCPlanObjectListForSales.get(i).mProductName,
                                        fcObject.mFCPlanObjectListForSales.get(i).mItemCode,
                                        fcObject.mFCPlanObjectListForSales.get(i).mTarget,
                                        fcObject.mFCPlanObjectListForSales.get(i).mSales,
                                        ( fcObject.mFCPlanObjectListForSales.get(i).mSales / fcObject.mFCPlanObjectListForSales.get(i).mTarget) * 100));
                    }
                }
            }
        }

        // The adapter receives the whole sorted list of plan entries, so each row position equals
        // its index in fcObject.mFCPlanObjectListForSales.
        mAdapter = new ViewSalesByProductGroupAdapter(this, fcObject.mFCPlanObjectListForSales);
        mRecyclerView.setAdapter(mAdapter);

        // add an item click listener to the recycler view
        mRecyclerView.addOnItemTouchListener(
                new RecyclerViewItemClickListener(this, mRecyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes the same list the adapter shows, so that list must not
                        // be re-sorted or filtered apart from the adapter.
                        FCPlanListObject object = fcObject.mFCPlanObjectListForSales.get(position);

                        // The dialog gets the group entry, whose sub-list it shows per product,
                        // plus the date range for its header.
                        ViewSalesByProductGroupPerProduct customDialog = new ViewSalesByProductGroupPerProduct(ViewSalesByProductGroup.this,
                                fcObject.dateRange,
                                object);
                        customDialog.show();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );
    }

    private void loadGraph() {

        ArrayList<PieEntry> entries = new ArrayList<>();

        if(mTopFiveProductGroups.size() > 0) {
            for(int i = 0; i < mTopFiveProductGroups.size(); i++) {
                ViewSalesByProductGroupModel object = mTopFiveProductGroups.get(i);
                // Each slice is sized by the group's sales and labelled with its name.
                entries.add(new PieEntry(object.getSales(), object.getProductGroupName()));
            }
        }

        // When no group has sales, an empty entry list is still bound.
        ViewSalesByPieChartUtils.bindPieChart(mPieChart, entries);
    }

    private void prepareList() {
    }
}
