/*
 * Shows sales per product for the time frame and sales type passed in the launching intent, as a
 * sorted list plus a pie chart of the top sellers. onCreate applies the saved theme and builds the
 * views, then starts ViewBySalesLoader. The loader reads every product row on a background thread
 * and fills mList with sales, target and percentage. It then sorts mList by sales, highest first,
 * and copies up to four products with positive sales into mProductWithSalesList. When the task
 * finishes, dismissLoadingDialog binds mList to the RecyclerView, feeds the short list to the pie
 * chart and fills in the date range.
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
import com.renbedor.android.plan.plan_sales.adapter.ViewSalesByProductAdapter;
import com.renbedor.android.plan.plan_sales.model.ViewSalesByProductModel;
import com.renbedor.android.util.AppThemeUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

 /*
  * Activity class for the Sales By Product view
  * Uses activity_view_sales_by_product layout
  */
public class ViewSalesByProduct extends AppCompatActivity {

    /**
     * Used as the toolbar title and also passed as the view type to
     * getSalesBasedOnSalesTypeAndViewType, so editing this text also changes the argument that
     * call receives.
     */
    private static final String TITLE = "Sales by Product";

    private RecyclerView mRecyclerView;
    private List<ViewSalesByProductModel> mList;
    private ViewSalesByProductAdapter mAdapter;
    /**
     * Source for the pie chart: at most four entries, each with sales above zero, in descending
     * sales order.
     */
    private  List<ViewSalesByProductModel> mProductWithSalesList;
    private ProgressDialog progressDialog;
    private SQLiteDatabase mDb;
    private PlanSalesUtils mSalesUtils;
    private PieChart mPieChart;
    /**
     * True while the pie chart is visible; the minimize/maximize label flips it.
     */
    private boolean mIsPieChartShowing;
    private TextView mMinimizeMaximizeTv;
    /**
     * Held so onDestroy can cancel a load that is still running.
     */
    private ViewBySalesLoader mLoader;


    /**
     * Orders by sales from highest to lowest: returning 1 when first has less sales places it
     * after second. For sales 10 and 30, compare returns 1, so 30 comes first; equal sales return
     * 0 and keep their query order, because Collections.sort is stable.
     */
    private static final Comparator<ViewSalesByProductModel> DESCENDING_PRODUCTS_COMPARATOR = new Comparator<ViewSalesByProductModel>() {
        @Override
        public int compare(ViewSalesByProductModel first, ViewSalesByProductModel second) {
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

        // The theme has to be set before setContentView so the layout inflates with it.
        SharedPreferences prefSettings = getSharedPreferences("renbedor", MODE_PRIVATE);

        try{
            String selectedTheme = prefSettings.getString("app_theme", "default");
            setTheme(AppThemeUtils.getThemeResId(selectedTheme));
        }catch (ClassCastException e){
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_view_sales_by_product);

        // The order matters. init shows the progress dialog and finds the views, and
        // initClassVariables opens the database and creates the lists. Only after both can
        // loadRecyclerView start the task that uses them.
        setupToolbar();
        init();
        initClassVariables();
        loadRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled, as a back press; other items return false so
        // default handling runs.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById (R.id.view_sales_by_product_toolbar);
        toolbar.setTitle (TITLE);
        setSupportActionBar (toolbar);
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
    }

    private void init() {
        // Indeterminate and not cancelable, so it stays up until dismissLoadingDialog closes it
        // after loading ends.
        progressDialog = new ProgressDialog (this);
        progressDialog.setIndeterminate (true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage ("Loading.. Please wait..");

        showLoadingDialog();
        mRecyclerView = findViewById(R.id.view_sales_by_product_recyclerview);
        mMinimizeMaximizeTv = findViewById(R.id.view_sales_by_product_minimize_maximize);
        mPieChart = findViewById(R.id.view_sales_by_product_pie_chart);
        mIsPieChartShowing = true;

        // Toggles the pie chart between GONE and VISIBLE, showing + while the chart is hidden and
        // - while it is shown.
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

    private void initClassVariables() {
        mDb = RenbedorDatabase.getInstance(this).getReadableDatabase();
        mList = new ArrayList<>();
        this.mSalesUtils = new PlanSalesUtils(this);
        mProductWithSalesList = new ArrayList<> ();
    }

    private void loadRecyclerView(){
        // A fresh task is created each time, since an AsyncTask instance can be executed only
        // once.
        mLoader = new ViewBySalesLoader();
        mLoader.execute();
    }

    @Override
    protected void onDestroy() {
        // A cancelled task skips onPostExecute, so no views of this activity are bound.
        if (mLoader != null) {
            mLoader.cancel(true);
            mLoader = null;
        }
        // A dialog still showing when its activity is destroyed would leak its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds one pie slice per top-seller entry, labelled with the product name and sized by its
     * sales, skipping zero sales. When no product sold, the dataset is empty but is still passed
     * to bindPieChart.
     */
    private void loadGraph () {
        ArrayList<PieEntry> dataset = new ArrayList<>();

        if (mProductWithSalesList.size() > 0) {
            for (int i = 0; i < mProductWithSalesList.size (); i++) {
                ViewSalesByProductModel productModel =  mProductWithSalesList.get (i);

                if (productModel.getSales () != 0) {
                    PieEntry product = new PieEntry (productModel.getSales (),productModel.getProductName ());
                    dataset.add (product);
                }
            }
        }
        ViewSalesByPieChartUtils.bindPieChart (mPieChart,dataset);
    }

    private String getSelectedTimeFrame(){
        // Reads the extra_timeframe string from the launching intent; getStringExtra returns null
        // when the extra is absent.
        return getIntent().getStringExtra("extra_timeframe");
    }

    private String getSalesType(){
        return getIntent().getStringExtra("extra_sales_type");
    }

    /**
     * Runs prepareList and the sort off the main thread, then binds the results on the main thread
     * in onPostExecute.
     */
    private class ViewBySalesLoader extends AsyncTask<Void,Integer,Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            prepareList();
            // Sorting first puts the highest sellers at the front, so the loop below picks the top
            // ones.
            Collections.sort(mList,DESCENDING_PRODUCTS_COMPARATOR);

            if (mList.size() > 0) {
                int count = 0;
                for (ViewSalesByProductModel productModel : mList) {
                    if (productModel.getSales () > 0) {
                        mProductWithSalesList.add (productModel);
                        ++count;
                    }
                    // Stops after four products are taken. Products with zero or negative sales
                    // are skipped without counting, so sorted sales of 90, 40 and 0 yield only 90
                    // and 40.
                    if (count == 4) {
                        break;
                    }
                }
            }

            return null;
        }

        private void prepareList() {
            Cursor cursor = mDb.rawQuery("SELECT * FROM products",null);

            // Read once before the loop, and the same flag goes to every getTarget call.
            boolean is8OzEnable = mSalesUtils.is8OzEnable();

            int cntProgress = 0;
            while(cursor.moveToNext()){
                cntProgress++;
                // Called directly on the background thread rather than through publishProgress;
                // updateDialogMessage moves the text change to the UI thread. On the third of 20
                // rows, the message reads Loading products (3/20).
                onProgressUpdate(cntProgress, cursor.getCount());
                // The same item_code value keys both the sales lookup and the target lookup for
                // the row.
                float total_qty = mSalesUtils.getSalesBasedOnSalesTypeAndViewType(TITLE, cursor.getString(cursor.getColumnIndex("item_code"))
                        ,getSalesType(),getSelectedTimeFrame());

                float target_quota = mSalesUtils.getTarget (cursor.getString (cursor.getColumnIndex ("item_code")), "sales_targets.product_code",is8OzEnable);

                // For example, sales 50 against a target of 200 gives 25. A zero target gives 0.
                float percentage_to_target = target_quota == 0f ? 0f : (total_qty/target_quota) * 100f;

                ViewSalesByProductModel model = new ViewSalesByProductModel(cursor.getString(cursor.getColumnIndex("name"))
                        ,cursor.getString(cursor.getColumnIndex("item_code"))
                        ,target_quota
                        ,total_qty
                        ,percentage_to_target);

                mList.add(model);
            }

            cursor.close();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            updateDialogMessage(String.format("Loading products (%s/%s)", values[0].toString(), values[1].toString()));
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground returns, which is where the views may
            // be touched.
            dismissLoadingDialog();
        }
    }

    private void updateDialogMessage(final String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Posts the change to the UI thread, because the caller is the loader's background
            // thread.
            this.runOnUiThread(() -> progressDialog.setMessage(msg));
        }
    }

    /**
     * Besides closing the dialog, this binds the finished mList to the RecyclerView, draws the
     * chart and sets the date range label, so all result binding happens here.
     */
    private void dismissLoadingDialog() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new ViewSalesByProductAdapter (this, mList);
        mRecyclerView.setAdapter(mAdapter);
        loadGraph ();

        TextView dateRange = findViewById(R.id.view_sales_by_product_date_range);
        dateRange.setText(this.mSalesUtils.getDateRangeForSelectedTimeFrame(getSelectedTimeFrame()));

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showLoadingDialog(){
        // Shows the dialog only if it exists and is not already showing.
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }
}
