/*
 * Shows one row per product category in a RecyclerView, each with its name, target, sales and
 * percent to target. The constructor keeps the caller's list and builds a PlanSalesUtils from the
 * context for number formatting. RecyclerView reads the row count from getItemCount, inflates a
 * row in onCreateViewHolder, then calls onBindViewHolder to copy one model's values into that
 * row's text views.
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
import com.renbedor.android.plan.plan_sales.model.ViewSalesByProductCategoryModel;

import java.util.List;

public class ViewSalesByProductCategoryAdapter extends RecyclerView.Adapter<ViewSalesByProductCategoryAdapter.MyViewHolder> {

    /**
     * The caller's list is stored by reference, so a null list makes getItemCount and binding
     * throw NullPointerException.
     */
    private List<ViewSalesByProductCategoryModel> mList;
    private PlanSalesUtils mPlanSalesUtils;

    public ViewSalesByProductCategoryAdapter(Context context, List<ViewSalesByProductCategoryModel> list) {
        mList = list;
        mPlanSalesUtils = new PlanSalesUtils(context);
    }

    /**
     * Finds the four text views once per inflated row, so binding a recycled row skips the view
     * lookups.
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
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_sales_by_with_target, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ViewSalesByProductCategoryModel model = mList.get(position);
        holder.mLabelTv.setText(model.getProductCategoryName());
        // Target and sales go through the same formatter, so both columns show numbers in the same
        // style.
        holder.mTargetTv.setText(mPlanSalesUtils.roundOffAsString(model.getTarget()));
        holder.mSalesTv.setText(mPlanSalesUtils.roundOffAsString(model.getSales()));
        // The percent sign is appended after formatting, so the formatter only ever sees the
        // number.
        holder.mPercentToTargetTv.setText(mPlanSalesUtils.roundOffAsString(model.getPercentToTarget()) + "%");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
