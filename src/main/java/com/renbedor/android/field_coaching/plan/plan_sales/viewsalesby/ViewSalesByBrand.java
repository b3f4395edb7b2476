/*
 * Screen that lists sales per entry of a serialized plan object, charts up to five leading entries
 * as a pie, and opens a per-product dialog for a tapped row. The plan's own sales list is sorted
 * in place by sales and then read by the chart step, the adapter and the click handler, so all
 * three share one order. onCreate sets the theme, wires the views and reads the plan from the
 * intent, and it must build the list before the chart.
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
import com.renbedor.android.field_coaching.plan.plan_sales.adapter.ViewSalesByBrandAdapter;
import com.renbedor.android.field_coaching.plan.plan_sales.model.ViewSalesByBrandModel;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByPieChartUtils;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewSalesByBrand extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private ViewSalesByBrandAdapter mAdapter;
    private TextView mMinimizeMaximizeTv;
    private PieChart mPieChart;
    /**
     * Chart subset built in loadRecyclerView: models for at most the first five sorted entries
     * with sales above zero.
     */
    private List<ViewSalesByBrandModel> mBrandWithSalesList;
    private boolean mIsPieChartShowing;

    private static final String TITLE = "Sales by Brand";

    private static final Comparator<ViewSalesByBrandModel> DESCENDING_BRAND_COMPARATOR = new Comparator<ViewSalesByBrandModel>() {
        public int compare(ViewSalesByBrandModel object1, ViewSalesByBrandModel object2) {
            return object1.getSales()==object2.getSales()?0:object1.getSales()<object2.getSales()?1:-1;
        }
    };

    /**
     * Sorts plan entries by mSales from highest to lowest, returning 1 when the first is smaller,
     * -1 when larger and 0 when equal, so sales 3, 8, 5 become 8, 5, 3.
     */
    private static final Comparator<FCPlanListObject> DESCENDING_FC_OBJECT_BRAND_COMPARATOR = new Comparator<FCPlanListObject>() {
        public int compare(FCPlanListObject object1, FCPlanListObject object2) {
            return object1.mSales==object2.mSales?0:object1.mSales<object2.mSales?1:-1;
        }
    };

    private FCPlanObject fcObject;

    private void initFCObject() {
        fcObject = (FCPlanObject) getIntent().getSerializableExtra("plan object");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme goes on before setContentView; a non-String "app_theme" value makes getString
        // throw ClassCastException, and then the "default" theme is used.
        SharedPreferences prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            String theme = prefs.getString("app_theme", "default");
            setTheme(AppThemeUtils.getThemeResId(theme));
        } catch (ClassCastException cce) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_view_sales_by_brand);
        setupToolbar();
        initViews();
        // The plan must be loaded before loadRecyclerView sorts it, and loadGraph must follow
        // loadRecyclerView, which fills the chart subset.
        initFCObject();
        initClassVariables();
        loadRecyclerView();
        loadGraph();
        TextView dateRangeTitleTv = findViewById(R.id.view_sales_by_brand_date_range);
        dateRangeTitleTv.setText(fcObject.dateRange);
        // The chart starts visible; taps flip it between GONE with "+" and VISIBLE with "-".
        mIsPieChartShowing = true;
        mMinimizeMaximizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Every item goes back, the up arrow from setupToolbar included, and false is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return false;
    }

    private void setupToolbar() {
        Toolbar toolbar =  findViewById(R.id.view_sales_by_brand_toolbar);
        toolbar.setTitle(TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.view_sales_by_brand_recyclerview);
        mMinimizeMaximizeTv = findViewById(R.id.view_sales_by_brand_minimize_maximize);
        mPieChart = findViewById(R.id.view_sales_by_brand_pie_chart);
    }

    private void initClassVariables() {
        mBrandWithSalesList = new ArrayList<>();
    }

    private void loadRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        prepareList();
        // The sort works on the plan's own list, not a copy, so the adapter and the click handler
        // below see the same descending order and a row position is an index into it.
        Collections.sort(fcObject.mFCPlanObjectListForSales, DESCENDING_FC_OBJECT_BRAND_COMPARATOR);
        if (fcObject.mFCPlanObjectListForSales.size() > 0) {
            // Up to five of the first sorted entries become chart models; indexes past the end and
            // entries with sales of zero or less are skipped.
            for (int i=0; i<5; i++) {
                if (i<fcObject.mFCPlanObjectListForSales.size()) {
                    if ( fcObject.mFCPlanObjectListForSales.get(i).mSales>0.0f) {
                        // mProductName goes in as the brand id and mItemCode as the brand name, so
                        // chart labels show item codes; percent is 100 * sales / target, e.g. 90
                        // of 120 gives 75.
                        mBrandWithSalesList.add(new ViewSalesByBrandModel(
                                fcObject.mFCPlanObjectListForSales.get(i).mProductName,
                                fcObject.mFCPlanObjectListForSales.get(i).mItemCode,
                                fcObject.mFCPlanObjectListForSales.get(i).mTarget,
                                fcObject.mFCPlanObjectListForSales.get(i).mSales,
                                100*(fcObject.mFCPlanObjectListForSales.get(i).mSales/fcObject.mFCPlanObjectListForSales.get(i).mTarget)));
                    }
                }
            }
        }
        // The adapter takes every sorted plan entry rather than the chart models, so all rows
        // show, not just the charted ones.
        mAdapter = new ViewSalesByBrandAdapter(this, fcObject.mFCPlanObjectListForSales);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(this, mRecyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position indexes the sorted plan list directly, and that entry goes
                // to the dialog along with the date range.
                new ViewSalesByBrandPerProduct(ViewSalesByBrand.this, fcObject.dateRange, fcObject.mFCPlanObjectListForSales.get(position)).show();
            }
            @Override
            public void onLongItemClick(View view, int position) {
            }

            // Returns the last index whose product name and item code both match, or -1 if none
            // does.
            private int getCorrespondingObjectIndex(String name, String code) {
                int objectIndex = -1;
                for (int i=0; i<fcObject.mFCPlanObjectListForSales.size(); i++) {
                    if (fcObject.mFCPlanObjectListForSales.get(i).mProductName.equals(name) && fcObject.mFCPlanObjectListForSales.get(i).mItemCode.equals(code)){
                        objectIndex = i;
                    }
                }
                return objectIndex;
            }
        }));
    }

    /**
     * One slice per chart model, sized by sales and labelled with getBrandName; when no entry has
     * sales, an empty entry list is still passed on.
     */
    private void loadGraph() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        if (mBrandWithSalesList.size() > 0) {
            ViewSalesByBrandModel mModel;
            for (int i=0; i<mBrandWithSalesList.size(); i++) {
                mModel = mBrandWithSalesList.get(i);
                entries.add(new PieEntry(mModel.getSales(), mModel.getBrandName()));
            }
        }
        ViewSalesByPieChartUtils.bindPieChart(mPieChart, entries);
    }

    private void prepareList() {
    }
}
