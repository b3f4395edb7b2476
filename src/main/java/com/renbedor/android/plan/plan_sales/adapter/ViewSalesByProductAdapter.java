/*
 * Binds one read-only row per product, showing product name, target, sales and percent-to-target
 * in the shared row layout. Numbers are formatted by PlanSalesUtils.roundOffAsString, and the
 * percentage gets a "%" suffix. Unlike the branch and brand adapters, each bound holder is marked
 * non-recyclable, so RecyclerView does not reuse it for another position.
 */
package com.renbedor.android.plan.plan_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.plan.plan_sales.model.ViewSalesByProductModel;

import java.util.List;

public class ViewSalesByProductAdapter extends RecyclerView.Adapter<ViewSalesByProductAdapter.MyViewHolder> {

    private List<ViewSalesByProductModel> mList;
    /**
     * Used only to create the PlanSalesUtils in the constructor.
     */
    private Context mContext;
    private PlanSalesUtils planSalesUtils;

    public ViewSalesByProductAdapter(Context context, List<ViewSalesByProductModel> list) {
        // Stores the caller's list reference; changes need an adapter notification to show.
        this.mList = list;
        this.mContext = context;
        planSalesUtils = new PlanSalesUtils(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_sales_by_with_target, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ViewSalesByProductModel model = mList.get(position);
        holder.mLabelTv.setText(model.getProductName());
        holder.mTargetTv.setText(planSalesUtils.roundOffAsString(model.getTarget()));
        holder.mSalesTv.setText(planSalesUtils.roundOffAsString(model.getSales()));
        holder.mPercentToTargetTv.setText(planSalesUtils.roundOffAsString(model.getPercentToTarget()) + "%");
        // Stops RecyclerView from reusing this holder for other positions, so with a long list new
        // views are created while scrolling instead of being rebound.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four TextViews once, when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mLabelTv;
        private TextView mTargetTv;
        private TextView mSalesTv;
        private TextView mPercentToTargetTv;

        MyViewHolder(View view) {
            super(view);
            mLabelTv = view.findViewById(R.id.list_view_sales_by_with_target_label);
            mTargetTv = view.findViewById(R.id.list_view_sales_by_with_target_target);
            mSalesTv = view.findViewById(R.id.list_view_sales_by_with_target_sales);
            mPercentToTargetTv = view.findViewById(R.id.list_view_sales_by_with_target_percent_to_target);
        }
    }
}
