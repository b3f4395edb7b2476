/*
 * Binds one read-only row per brand, showing brand name, target, sales and percent-to-target. It
 * uses the same row layout as the branch adapter. All three numbers go through
 * PlanSalesUtils.roundOffAsString, and the percentage gets a "%" suffix. No click handling is
 * attached, so unlike branch rows these cannot be edited, whatever the time frame.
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
import com.renbedor.android.plan.plan_sales.model.ViewSalesByBrandModel;

import java.util.List;

public class ViewSalesByBrandAdapter extends RecyclerView.Adapter<ViewSalesByBrandAdapter.MyViewHolder> {

    private List<ViewSalesByBrandModel> mList;
    private PlanSalesUtils mPlanSalesUtils;
    private String selectedTimeFrame;

    public ViewSalesByBrandAdapter(Context context, List<ViewSalesByBrandModel> list, String selectedTimeFrame) {
        // Keeps the caller's list reference, so later changes to it appear only after the adapter
        // is notified.
        this.mList = list;
        this.mPlanSalesUtils = new PlanSalesUtils(context);
        this.selectedTimeFrame = selectedTimeFrame;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_sales_by_with_target, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position comes from RecyclerView and is always within getItemCount, which is the list's
        // size.
        ViewSalesByBrandModel model = mList.get(position);
        holder.mLabelTv.setText(model.getBrandName());
        // The same rounding helper is used for all three numeric columns, so they share one
        // format.
        holder.mTargetTv.setText(mPlanSalesUtils.roundOffAsString(model.getTarget()));
        holder.mSalesTv.setText(mPlanSalesUtils.roundOffAsString(model.getSales()));
        holder.mPercentToTargetTv.setText(mPlanSalesUtils.roundOffAsString(model.getPercentToTarget()) + "%");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the four row TextViews so findViewById runs once per created view rather than on
     * every bind.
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
