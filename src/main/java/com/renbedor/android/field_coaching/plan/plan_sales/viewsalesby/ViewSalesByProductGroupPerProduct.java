/*
 * A dialog that lists the products inside one product group, titled with the group's item code and
 * showing the given date range. The constructor only stores the context, group and date range.
 * onCreate inflates the layout, creates the list and adapter, sets the title and date, then fills
 * the RecyclerView. initViews and initClassVariables must run before loadRecyclerView, which needs
 * both the RecyclerView and the adapter.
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

public class ViewSalesByProductGroupPerProduct extends AlertDialog {

    /**
     * Kept for the layout manager and adapter, which both need a Context.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    private List<ViewSalesByProductModel> mList;
    private ViewSalesByProductAdapter mAdapter;

    // the clicked product group and the date range shown in the dialog
    private FCPlanListObject salesObject;
    private String dateRange;

    ViewSalesByProductGroupPerProduct(Context context, String dateRange, FCPlanListObject salesObject) {
        super(context);
        this.mContext = context;
        this.salesObject = salesObject;
        this.dateRange = dateRange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.custom_view_sales_product_group_per_product_dialog);

        initViews();
        initClassVariables();

        TextView title = findViewById(R.id.custom_view_sales_product_group_per_product_title);
        // The title shows the group entry's mItemCode, not a product name.
        title.setText(salesObject.mItemCode);

        loadRecyclerView();

        TextView dateRangeTextView = findViewById(R.id.custom_view_sales_product_group_per_product_date_range);
        dateRangeTextView.setText(dateRange);
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.custom_view_sales_product_group_per_product_recyclerview);
    }

    private void initClassVariables() {
        mList = new ArrayList<>();
        mAdapter = new ViewSalesByProductAdapter(mContext, mList);
    }

    private void loadRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is attached while mList is still empty; notifyDataSetChanged after
        // prepareList tells it that rows were added.
        mRecyclerView.setAdapter(mAdapter);

        prepareList();
        mAdapter.notifyDataSetChanged();
    }

    private void prepareList() {
        // Adds one row per product in the group's sub-list. The percentage is sales over target
        // times 100, or 0 when target is 0, so no division by zero occurs.
        for(int i = 0; i < salesObject.mFCPlanObjectSubList.size(); i++) {
            mList.add(new ViewSalesByProductModel(salesObject.mFCPlanObjectSubList.get(i).mProductName,
                    salesObject.mFCPlanObjectSubList.get(i).mItemCode,
                    salesObject.mFCPlanObjectSubList.get(i).mTarget,
                    salesObject.mFCPlanObjectSubList.get(i).mSales,
                    salesObject.mFCPlanObjectSubList.get(i).mTarget == 0 ? 0 : ( salesObject.mFCPlanObjectSubList.get(i).mSales / salesObject.mFCPlanObjectSubList.get(i).mTarget) * 100));
        }
    }
}
