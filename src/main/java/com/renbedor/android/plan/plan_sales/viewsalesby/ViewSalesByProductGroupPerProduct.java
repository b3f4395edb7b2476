/*
 * Dialog that lists the products of one product group, each with sales, target and percentage
 * reached, for the time frame and sales type given by the caller. The constructor only stores
 * these values; the views, database and adapter are set up in onCreate. The product list is filled
 * after the adapter is attached to the RecyclerView, and the adapter is then notified so that the
 * rows appear.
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

public class ViewSalesByProductGroupPerProduct extends AlertDialog {

    private RecyclerView mRecyclerView;
    private Context mContext;
    private SQLiteDatabase mDb;
    private List<ViewSalesByProductModel> mList;
    private ViewSalesByProductAdapter mAdapter;
    private PlanSalesUtils mSalesUtils;
    private String mTimeFrame, mSalesType, mProductGroupId, mProductGroupName;

    /**
     * Package-private, so it can only be built from this package, as the product group screen does
     * when a row is tapped.
     */
    ViewSalesByProductGroupPerProduct(Context context,
                                      String timeFrame,
                                      String productGroupId,
                                      String productGroupName,
                                      String salesType) {
        super(context);

        mContext = context;
        mTimeFrame = timeFrame;
        mProductGroupId = productGroupId;
        mProductGroupName = productGroupName;
        mSalesType = salesType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView has to run before initViews and the findViewById calls below, or they
        // find no views.
        setContentView(R.layout.custom_view_sales_product_group_per_product_dialog);

        // Initialize all views
        initViews();

        // Initialize all class variables;
        initClassVariables();

        TextView titleTv = findViewById(R.id.custom_view_sales_product_group_per_product_title);
        titleTv.setText(mProductGroupName);

        // Load products recycler view
        loadRecyclerView();

        TextView dateRangeTv = findViewById(R.id.custom_view_sales_product_group_per_product_date_range);
        dateRangeTv.setText(mSalesUtils.getDateRangeForSelectedTimeFrame(mTimeFrame));
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.custom_view_sales_product_group_per_product_recyclerview);
    }

    private void initClassVariables() {
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        mList = new ArrayList<>();
        // The adapter wraps the still empty mList; prepareList later adds to that same list.
        mAdapter = new ViewSalesByProductAdapter(mContext, mList);
        mSalesUtils = new PlanSalesUtils(mContext);
    }

    private void loadRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached while the list is empty, so the notifyDataSetChanged call after
        // prepareList is what shows the rows.
        mRecyclerView.setAdapter(mAdapter);

        prepareList();

        mAdapter.notifyDataSetChanged();
    }

    private void prepareList() {

        // Products are matched through the pg_products link table by item_code; an item linked
        // twice to the same group is listed twice.
        String queryProducts = "SELECT products.* FROM products "
                + "INNER JOIN pg_products ON products.item_code = pg_products.item_code "
                + "WHERE pg_products.product_group_id=?";
        // mProductGroupId is a String, so String.valueOf returns it as it is, or the text "null"
        // when it is null.
        Cursor productsCursor = mDb.rawQuery(queryProducts, new String[]{String.valueOf(mProductGroupId)});

        while (productsCursor.moveToNext()) {
            // Per-product sales and targets are both keyed by item_code, with targets matched
            // against sales_targets.product_code.
            float totalafterdisc = mSalesUtils
                    .getSalesBasedOnSalesTypeAndViewType("Sales by Product",
                            productsCursor.getString(productsCursor.getColumnIndex("item_code")),
                            mSalesType,
                            mTimeFrame);
            float target = mSalesUtils.getTarget(productsCursor.getString(productsCursor.getColumnIndex("item_code")),
                    "sales_targets.product_code", false);
            ViewSalesByProductModel model = new ViewSalesByProductModel(
                    productsCursor.getString(productsCursor.getColumnIndex("name")),
                    productsCursor.getString(productsCursor.getColumnIndex("item_code")),
                    target,
                    totalafterdisc,
                    target != 0 ? (totalafterdisc / target) * 100 : 0);
            mList.add(model);
        }

        productsCursor.close();
    }
}
