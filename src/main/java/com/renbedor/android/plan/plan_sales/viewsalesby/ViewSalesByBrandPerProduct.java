/*
 * Dialog listing each product of one brand with its sales, target and achievement percent for the
 * time frame and sales type it was built with. onCreate inflates the layout and finds the list. It
 * then opens the database and PlanSalesUtils, queries the brand's products synchronously and
 * builds the adapter, and finally fills the date range label. The database and PlanSalesUtils
 * lookups run inside onCreate, on the thread that shows the dialog.
 */
package com.renbedor.android.plan.plan_sales.viewsalesby;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.plan.plan_sales.adapter.ViewSalesByProductAdapter;
import com.renbedor.android.plan.plan_sales.model.ViewSalesByProductModel;

import java.util.ArrayList;
import java.util.List;

public class ViewSalesByBrandPerProduct extends AlertDialog {

    private RecyclerView mRecyclerView;
    private ViewSalesByProductAdapter mAdapter;
    private List<ViewSalesByProductModel> mList;

    private SQLiteDatabase mDb;
    private PlanSalesUtils mSalesUtils;

    private String mBrandName;
    private String mSalesType;
    private String mTimeFrame;

    private Context mContext;

    /**
     * Only stores the arguments; views and data are set up in onCreate, once the layout exists.
     */
    ViewSalesByBrandPerProduct(Context context, String timeFrame, String brandName, String salesType) {
        super(context);
        mContext = context;
        mTimeFrame = timeFrame;
        mBrandName = brandName;
        mSalesType = salesType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_view_sales_by_brand_per_product_dialog);

        // initView and initClassVariables must run before loadRecyclerView, which needs the list
        // view, mList and mSalesUtils.
        initView();
        initClassVariables();

        final TextView title = this.findViewById(R.id.custom_view_sales_brand_per_product_title);
        title.setText(mBrandName + " Brand Products");

        loadRecyclerView();

        final TextView dateRangeTv = this.findViewById(R.id.custom_view_sales_brand_per_product_date_range);
        dateRangeTv.setText(mSalesUtils.getDateRangeForSelectedTimeFrame(mTimeFrame));

    }

    private void initView() {
        mRecyclerView = this.findViewById(R.id.custom_view_sales_brand_per_product_recyclerview);
    }

    private void initClassVariables() {
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        mList = new ArrayList<>();
        mSalesUtils = new PlanSalesUtils(mContext);
    }


    private void loadRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // mList is filled before the adapter is created, so the adapter starts with every row.
        prepareList();

        mAdapter = new ViewSalesByProductAdapter(mContext, mList);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void prepareList() {

        // The join keeps only products whose brand matches a brands row; columns are then found by
        // name because products.* fixes no order.
        String sql = "SELECT products.* FROM products INNER JOIN brands ON products.brand = brands.name WHERE products.brand=?";

        Cursor cursor = mDb.rawQuery(sql, new String[]{mBrandName});

        while (cursor.moveToNext()) {
            // Sales and target are fetched per product by item_code, one PlanSalesUtils call each.
            float sales = mSalesUtils.getSalesBasedOnSalesTypeAndViewType("Sales by Product",
                    cursor.getString(cursor.getColumnIndex("item_code")),
                    mSalesType,
                    mTimeFrame);
            float target = mSalesUtils.getTarget(cursor.getString(cursor.getColumnIndex("item_code")),
                    "sales_targets.product_code", false);

            ViewSalesByProductModel model = new ViewSalesByProductModel(cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("item_code")),
                    target,
                    sales,
                    target == 0f ? 0f : (sales / target) * 100f);

            mList.add(model);
        }

        cursor.close();

    }

}
