/*
 * Dialog listing every product in one category with its sales, target and percentage to target. It
 * is constructed with the context, time frame, category name and sales type. When it is created,
 * it inflates its layout, finds the RecyclerView, opens the database, sets the title and fills the
 * list, then sets the date range. prepareList runs its query on the main thread during creation,
 * and products appear in query order, unsorted.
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

/*
 * Dialog class for the Sales by product per category view
 * Uses custom_view_sales_by_brand_per_product_dialog layout
 */
public class ViewSalesByProductCategoryPerProduct extends AlertDialog {

    private String mCategoryName;
    private RecyclerView mRecyclerView;
    private List<ViewSalesByProductModel> mList;
    private ViewSalesByProductAdapter mAdapter;
    private String mTimeFrame;
    private SQLiteDatabase mDb;
    private Context mContext;
    private PlanSalesUtils mSalesUtils;
    private String mSalesType;

    /**
     * brandName is stored as the category name, which serves both as the query argument and in the
     * title.
     */
    ViewSalesByProductCategoryPerProduct(Context context, String timeFrame, String brandName,String salesType){
        super(context);
        this.mContext = context;
        this.mTimeFrame = timeFrame;
        this.mCategoryName = brandName;
        this.mSalesType = salesType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.custom_view_sales_by_brand_per_product_dialog);

        // Both initializers must run before loadRecyclerView, which needs the RecyclerView, the
        // database and the sales utility.
        initView();
        initClassVariables();

        TextView title = this.findViewById(R.id.custom_view_sales_brand_per_product_title);
        // For a category named X, the title reads X Brand Products.
        title.setText(mCategoryName + " Brand Products");

        loadRecyclerView();

        TextView dateRange = this.findViewById(R.id.custom_view_sales_brand_per_product_date_range);
        dateRange.setText(this.mSalesUtils.getDateRangeForSelectedTimeFrame(mTimeFrame));
    }

    private void initView(){
        mRecyclerView = this.findViewById(R.id.custom_view_sales_brand_per_product_recyclerview);
    }

    private void initClassVariables(){
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        mList = new ArrayList<>();
        mSalesUtils = new PlanSalesUtils(mContext);
    }


    private void loadRecyclerView(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        prepareList();
        mAdapter = new ViewSalesByProductAdapter (mContext, mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void prepareList(){
        // The category is bound through the ? placeholder. Because the subquery lists each
        // category once, every product in the category matches exactly once.
        Cursor cursor = mDb.rawQuery("SELECT products.* " +
                "FROM products " +
                "INNER JOIN (SELECT DISTINCT category FROM products) as categories ON products.category = categories.category " +
                "WHERE products.category=?",new String[]{mCategoryName});

        while(cursor.moveToNext()){
            // Passes the same view type string the product screen uses as its title, so
            // per-product sales are requested the same way.
            float total_qty = mSalesUtils.getSalesBasedOnSalesTypeAndViewType("Sales by Product",cursor.getString(cursor.getColumnIndex("item_code")),mSalesType,mTimeFrame);
            // Unlike the product screen, which reads is8OzEnable, this call always passes false.
            float target_quota = mSalesUtils.getTarget(cursor.getString(cursor.getColumnIndex("item_code")), "sales_targets.product_code",false);
            // Sales divided by target, times 100. A zero target gives 0.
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

}
