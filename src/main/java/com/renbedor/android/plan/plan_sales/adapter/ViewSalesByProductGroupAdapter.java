/*
 * Shows one row per product group in a RecyclerView, with the group name, target, sales and
 * percent to target. It reuses the row layout and view ids of the product category adapter, so
 * both lists look the same. The constructor keeps the list and a PlanSalesUtils built from the
 * context; RecyclerView then inflates rows in onCreateViewHolder and fills them in
 * onBindViewHolder.
 */
package com.renbedor.android.plan.plan_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.plan.plan_sales.model.ViewSalesByProductGroupModel;

import java.util.List;

public class ViewSalesByProductGroupAdapter extends RecyclerView.Adapter<ViewSalesByProductGroupAdapter.MyViewHolder> {

    /**
     * The list is kept as passed, and getItemCount reads its current size on each call.
     */
    private List<ViewSalesByProductGroupModel> mList;
    private PlanSalesUtils mPlanUtils;

    public ViewSalesByProductGroupAdapter(Context context, List<ViewSalesByProductGroupModel> list) {
        mList = list;
        mPlanUtils = new PlanSalesUtils(context);
    }

    /**
     * Caches the row's four text views so they are looked up only when the row is created.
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

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params, but the row is not attached, since RecyclerView
        // adds it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_sales_by_with_target, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ViewSalesByProductGroupModel model = mList.get(position);
        // Only the group name is shown; the model's id and code are not used in this row.
        holder.mLabelTv.setText(model.getProductGroupName());
        holder.mTargetTv.setText(mPlanUtils.roundOffAsString(model.getTarget()));
        holder.mSalesTv.setText(mPlanUtils.roundOffAsString(model.getSales()));
        // The "%" suffix is added outside roundOffAsString, so that method only formats the value.
        holder.mPercentToTargetTv.setText(mPlanUtils.roundOffAsString(model.getPercentToTarget()) + "%");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
