/*
 * Screen that shows sales for each entry of a serialized plan object, as a list sorted by sales
 * and a pie chart of up to five leading entries. onCreate applies the saved theme, wires the
 * views, reads the plan from the launching intent, builds and sorts the model list, picks the
 * chart entries and then binds the chart. A text view toggles the chart between shown and hidden.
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
import com.renbedor.android.field_coaching.objects.FCPlanObject;
import com.renbedor.android.field_coaching.plan.plan_sales.adapter.ViewSalesByBranchAdapter;
import com.renbedor.android.field_coaching.plan.plan_sales.model.ViewSalesByBranchModel;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByPieChartUtils;
import com.renbedor.android.util.AppThemeUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewSalesByBranch extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private ViewSalesByBranchAdapter mAdapter;
    private TextView mMinimizeMaximizeTv;
    private PieChart mPieChart;
    private List<ViewSalesByBranchModel> mList;
    /**
     * Chart subset of mList: at most its first five entries after sorting, and only those with
     * sales above zero.
     */
    private List<ViewSalesByBranchModel> mBranchWithSalesList;
    private boolean mIsPieChartShowing;

    /**
     * Orders by sales from highest to lowest: it returns 1 when the first is smaller, so with
     * sales 5 and 9 the 9 sorts first, and 0 for equal sales.
     */
    private static final Comparator<ViewSalesByBranchModel> DESCENDING_BRANCH_COMPARATOR = new Comparator<ViewSalesByBranchModel>() {
        public int compare(ViewSalesByBranchModel object1, ViewSalesByBranchModel object2) {
            return object1.getSales()==object2.getSales()?0:object1.getSales()<object2.getSales()?1:-1;
        }
    };

    private FCPlanObject fcObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView inflates the layout; getString throws
        // ClassCastException when "app_theme" holds a non-String value, and then the "default"
        // theme is used.
        SharedPreferences prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            String theme = prefs.getString("app_theme", "default");
            setTheme(AppThemeUtils.getThemeResId(theme));
        } catch (ClassCastException cce) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_view_sales_by_branch);
        setupToolbar();
        initViews();
        // The plan is read before loadRecyclerView builds the lists from it, and loadGraph must
        // follow loadRecyclerView because it reads the chart subset filled there.
        initFCObject();
        initClassVariables();
        loadRecyclerView();
        loadGraph();
        TextView dateRangeTitleTv = findViewById(R.id.view_sales_by_branch_date_range);
        dateRangeTitleTv.setText(fcObject.dateRange);
        // The chart starts visible; each tap flips its visibility and shows "+" while hidden or
        // "-" while shown.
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

    private void initFCObject() {
        fcObject = (FCPlanObject) getIntent().getSerializableExtra("plan object");
    }

    /**
     * Any selected item, including the up arrow turned on in setupToolbar, goes back, and false is
     * returned after that.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return false;
    }

    private void setupToolbar() {
        Toolbar toolbar =  findViewById(R.id.view_sales_by_branch_toolbar);
        toolbar.setTitle("Sales by Branch");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.view_sales_by_branch_recyclerview);
        mMinimizeMaximizeTv = findViewById(R.id.view_sales_by_branch_minimize_maximize);
        mPieChart = findViewById(R.id.view_sales_by_branch_pie_chart);
    }

    private void initClassVariables() {
        mList = new ArrayList<>();
        mBranchWithSalesList = new ArrayList<>();
    }

    private void loadRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        prepareList();
        Collections.sort(mList, DESCENDING_BRANCH_COMPARATOR);
        if (mList.size() > 0) {
            // Sorting first makes these the largest sales; up to five entries are taken, skipping
            // indexes past the end and sales of zero or less, e.g. sales 40, 25, 0, 0 yield a
            // chart of 40 and 25.
            for (int i=0; i<5; i++) {
                if (i<mList.size()) {
                    if ( mList.get(i).getSales()>0.0f) {
                        mBranchWithSalesList.add(mList.get(i));
                    }
                }
            }
        }
        // The adapter gets the whole sorted list, not only the chart subset, plus the plan's time
        // frame.
        mAdapter = new ViewSalesByBranchAdapter(this, mList, fcObject.mTimeFrame);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadGraph() {
        // One pie slice per chart entry, sized by sales and labelled with getBranchName; when
        // there are no entries, an empty list is still passed to bindPieChart.
        ArrayList<PieEntry> entries = new ArrayList<>();
        if (mBranchWithSalesList.size() > 0) {
            ViewSalesByBranchModel mModel;
            for (int i=0; i<mBranchWithSalesList.size(); i++) {
                mModel = mBranchWithSalesList.get(i);
                entries.add(new PieEntry(mModel.getSales(), mModel.getBranchName()));
            }
        }
        ViewSalesByPieChartUtils.bindPieChart(mPieChart, entries);
    }


    /**
     * Builds one model per plan entry: mProductName fills the branch-code argument and mItemCode
     * the branch-name argument, so getBranchName returns the item code. Percent is 100 * sales /
     * target, e.g. 50 of 200 gives 25.
     */
    private void prepareList() {
        for (int i=0; i<fcObject.mFCPlanObjectListForSales.size(); i++) {
            mList.add(new ViewSalesByBranchModel(
                    fcObject.mFCPlanObjectListForSales.get(i).mProductName,
                    fcObject.mFCPlanObjectListForSales.get(i).mItemCode,
                    fcObject.mFCPlanObjectListForSales.get(i).mTarget,
                    fcObject.mFCPlanObjectListForSales.get(i).mSales,
                    100 * (fcObject.mFCPlanObjectListForSales.get(i).mSales/fcObject.mFCPlanObjectListForSales.get(i).mTarget)));
        }
    }
}
