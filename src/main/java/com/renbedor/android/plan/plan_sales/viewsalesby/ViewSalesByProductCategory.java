/*
 * Shows sales per product category for the time frame and sales type in the launching intent, with
 * a pie chart of the top categories. All work runs synchronously in onCreate on the main thread.
 * prepareList reads each distinct category, asks PlanSalesUtils for its sales and target, and
 * builds mList. loadRecyclerView sorts that list by sales, highest first, keeps those of the first
 * five with positive sales in mProductCategoryWithSalesList, and binds mList to the RecyclerView.
 * loadGraph then turns the short list into pie slices, and tapping a row opens a dialog listing
 * that category's products.
 */
package com.renbedor.android.plan.plan_sales.viewsalesby;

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
import com.renbedor.android.plan.plan_sales.adapter.ViewSalesByProductCategoryAdapter;
import com.renbedor.android.plan.plan_sales.model.ViewSalesByProductCategoryModel;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * Activity class for the Sales by Product Category view
 * Uses activity_view_sales_by_brand layout
 */
public class ViewSalesByProductCategory extends AppCompatActivity {

    /**
     * Used as the toolbar title and also as the heading text in the shared brand layout.
     */
    private static final String TITLE = "Sales by Product Category";

    private RecyclerView mRecyclerView;
    private List<ViewSalesByProductCategoryModel> mList;
    private ViewSalesByProductCategoryAdapter mAdapter;
    /**
     * Source for the pie chart: drawn from the top five categories by sales, keeping only those
     * with positive sales.
     */
    private List<ViewSalesByProductCategoryModel> mProductCategoryWithSalesList;
    private SQLiteDatabase mDb;
    private PlanSalesUtils mSalesUtils;
    private PieChart mPieChart;
    private boolean mIsPieChartShowing;
    private TextView mMinimizeMaximizeTv;


    /**
     * Same ordering as the product screen: higher sales first, so for sales 10 and 30 the 30 comes
     * first. Ties keep their query order because Collections.sort is stable.
     */
    private static final Comparator<ViewSalesByProductCategoryModel> DESCENDING_CATEGORY_COMPARATOR = new Comparator<ViewSalesByProductCategoryModel>() {
        @Override
        public int compare(ViewSalesByProductCategoryModel first, ViewSalesByProductCategoryModel second) {
            if (first.getSales() == second.getSales()) {
                return 0;
            } else if(first.getSales() < second.getSales()) {
                return 1;
            } else {
                return -1;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the brand layout, so the labels set below retitle it for categories.
        setContentView (R.layout.activity_view_sales_by_brand);

        setupToolbar();
        initViews();
        initClassVariables();
        loadRecyclerView();
        // Must run after loadRecyclerView, which fills the list the chart reads.
        loadGraph ();

        TextView dateRange = findViewById(R.id.view_sales_by_brand_date_range);
        dateRange.setText(this.mSalesUtils.getDateRangeForSelectedTimeFrame(getSelectedTimeFrame()));

        TextView title = findViewById(R.id.label_sales_by);
        title.setText (TITLE);

        TextView topLabel = findViewById(R.id.top_label);
        topLabel.setText ("Top Product Category Sales Value");

        TextView columnLabel = findViewById(R.id.column_label);
        columnLabel.setText ("Category");

        mIsPieChartShowing = true;

        mMinimizeMaximizeTv.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (mIsPieChartShowing) {
                    mMinimizeMaximizeTv.setText ("+");
                    mPieChart.setVisibility (View.GONE);
                    mIsPieChartShowing = false;
                } else {
                    mMinimizeMaximizeTv.setText ("-");
                    mPieChart.setVisibility (View.VISIBLE);
                    mIsPieChartShowing = true;
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, acts as a back press.
        onBackPressed();

        return false;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById (R.id.view_sales_by_brand_toolbar);
        toolbar.setTitle (TITLE);
        setSupportActionBar (toolbar);
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.view_sales_by_brand_recyclerview);
        mMinimizeMaximizeTv = findViewById (R.id.view_sales_by_brand_minimize_maximize);
        mPieChart = findViewById (R.id.view_sales_by_brand_pie_chart);
    }

    private void initClassVariables() {
        mDb = RenbedorDatabase.getInstance(this).getReadableDatabase();
        mList = new ArrayList<>();
        this.mSalesUtils = new PlanSalesUtils(this);
        mProductCategoryWithSalesList = new ArrayList<> ();
    }

    private void loadRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        prepareList();
        Collections.sort(mList,DESCENDING_CATEGORY_COMPARATOR);

        if (mList.size() > 0) {
            // Looks only at the first five sorted entries and adds those with sales above zero, so
            // sales of 50, 20 and 0 yield two chart entries. The size check stops early on lists
            // shorter than five.
            for (int i = 0; i < 5; ++i) {
                if (i >= mList.size ()) {
                    break;
                }

                if (mList.get (i).getSales () > 0) {
                    mProductCategoryWithSalesList.add (mList.get (i));
                }
            }
        }

        // The adapter shows the full sorted mList, not just the top five.
        mAdapter = new ViewSalesByProductCategoryAdapter (this, mList);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener (this, mRecyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mList, the same list the adapter displays, so the tapped row's
                // category is passed to the dialog together with the time frame and sales type.
                new ViewSalesByProductCategoryPerProduct (ViewSalesByProductCategory.this, getSelectedTimeFrame(), mList.get(position).getProductCategoryName(), getSalesType()).show();
            }

            @Override
            public void onLongItemClick(View view, int position) {}
        }));

    }

    /**
     * Builds one slice per category in the short list, labelled by name and sized by sales.
     * Zero-sales entries are skipped, and an empty dataset is still passed to bindPieChart.
     */
    private void loadGraph () {
        ArrayList<PieEntry> dataset = new ArrayList<>();

        if (mProductCategoryWithSalesList.size() > 0) {
            for (int i = 0; i < mProductCategoryWithSalesList.size (); i++) {
                ViewSalesByProductCategoryModel productCategoryModel =  mProductCategoryWithSalesList.get (i);

                if (productCategoryModel.getSales () != 0) {
                    PieEntry productCategory = new PieEntry (productCategoryModel.getSales (),productCategoryModel.getProductCategoryName ());
                    dataset.add (productCategory);
                }
            }
        }
        ViewSalesByPieChartUtils.bindPieChart (mPieChart,dataset);
    }

    private void prepareList() {
        // One row per distinct category value in products.
        Cursor cursor = mDb.rawQuery("SELECT DISTINCT category FROM products WHERE category != \"\"",null);

        while(cursor.moveToNext()){
            float total_qty = mSalesUtils.getProductCategorySalesBasedOnSalesType(cursor.getString(cursor.getColumnIndex("category")),getSalesType(),getSelectedTimeFrame()) ;
            // Targets are looked up by category against sales_targets.category, with the flag
            // passed as false.
            float target_quota = mSalesUtils.getTarget (cursor.getString (cursor.getColumnIndex ("category")), "sales_targets.category",false);
            // For sales 50 against a target of 200, this gives 25.
            float percentage_to_target = (total_qty/target_quota)*100f;

            ViewSalesByProductCategoryModel model = new ViewSalesByProductCategoryModel(cursor.getString(cursor.getColumnIndex("category"))
                    ,target_quota
                    ,total_qty
                    ,percentage_to_target);

            mList.add(model);
        }

        cursor.close();
    }

    private String getSelectedTimeFrame(){
        // Returns null when the extra is missing.
        return getIntent().getStringExtra("extra_timeframe");
    }

    private String getSalesType(){
        return getIntent().getStringExtra("extra_sales_type");
    }
}
