/*
 * Dialog listing the products under one plan entry with their targets, sales and percent of
 * target. The constructor keeps the context, date range and entry; onCreate, run when the dialog
 * is first shown, sets the layout, finds the list, builds one product model per sub-list item and
 * shows the title and date range.
 */
package com.renbedor.android.field_coaching.plan.plan_sales.viewsalesby;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCPlanListObject;
import com.renbedor.android.field_coaching.plan.plan_sales.adapter.ViewSalesByProductAdapter;
import com.renbedor.android.field_coaching.plan.plan_sales.model.ViewSalesByProductModel;

import java.util.ArrayList;
import java.util.List;

public class ViewSalesByBrandPerProduct extends AlertDialog {

    private Context mContext;
    private String dateRange;
    private RecyclerView mRecyclerView;
    private FCPlanListObject salesObject;
    private List<ViewSalesByProductModel> mList;
    private ViewSalesByProductAdapter mAdapter;

    /**
     * Package-private, so only this package creates it; nothing is built until onCreate runs.
     */
    ViewSalesByBrandPerProduct(Context context, String dateRange, FCPlanListObject object) {
        super(context);
        mContext = context;
        this.salesObject = object;
        this.dateRange = dateRange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up only after setContentView, so initView and the title and date
        // lookups must follow it.
        setContentView(R.layout.custom_view_sales_by_brand_per_product_dialog);

        initView();
        // The list must exist before loadRecyclerView, whose prepareList appends to it.
        initClassVariables();
        TextView titleTv = findViewById(R.id.custom_view_sales_brand_per_product_title);
        // The title is the entry's item code plus a fixed suffix, e.g. code "A1" gives "A1 Brand
        // Products".
        titleTv.setText(salesObject.mItemCode + " Brand Products");
        loadRecyclerView();
        TextView dateRangeTf = findViewById(R.id.custom_view_sales_brand_per_product_date_range);
        dateRangeTf.setText(dateRange);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.custom_view_sales_brand_per_product_recyclerview);
    }

    private void initClassVariables() {
        mList = new ArrayList<>();
    }

    private void loadRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        prepareList();
        // The adapter gets the filled list, so prepareList must have run first; the saved context
        // supplies both the layout manager and the adapter.
        mAdapter = new ViewSalesByProductAdapter(mContext, mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void prepareList() {
        // Model order follows the sub-list order; no sorting is done here.
        for (int i=0; i<salesObject.mFCPlanObjectSubList.size(); i++) {
            // Percent is 100 * sales / target per product, e.g. 30 of 40 gives 75. A zero target
            // gives 0.
            mList.add(new ViewSalesByProductModel(
                    salesObject.mFCPlanObjectSubList.get(i).mProductName,
                    salesObject.mFCPlanObjectSubList.get(i).mItemCode,
                    salesObject.mFCPlanObjectSubList.get(i).mTarget,
                    salesObject.mFCPlanObjectSubList.get(i).mSales,
                    salesObject.mFCPlanObjectSubList.get(i).mTarget == 0 ? 0 : 100 * (salesObject.mFCPlanObjectSubList.get(i).mSales/salesObject.mFCPlanObjectSubList.get(i).mTarget)));
        }
    }
}
