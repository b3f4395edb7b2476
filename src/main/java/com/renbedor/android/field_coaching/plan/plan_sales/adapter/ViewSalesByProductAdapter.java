/*
 * Binds each ViewSalesByProductModel to the shared four-column sales list item, showing product
 * name, target, sales and percent to target. The numbers are formatted through a PlanSalesUtils
 * built from the constructor's context. Unlike the branch and product-group adapters, it marks
 * every holder it binds as not recyclable.
 */
package com.renbedor.android.field_coaching.plan.plan_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.field_coaching.plan.plan_sales.model.ViewSalesByProductModel;

import java.util.List;

public class ViewSalesByProductAdapter extends RecyclerView.Adapter<ViewSalesByProductAdapter.MyViewHolder> {
    private List<ViewSalesByProductModel> mList;
    private Context mContext;
    /**
     * Single formatter instance reused for every bind of this adapter.
     */
    private PlanSalesUtils planSalesUtils;

    public ViewSalesByProductAdapter(Context context, List<ViewSalesByProductModel> list) {
        mList = list;
        mContext = context;
        planSalesUtils = new PlanSalesUtils(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_view_sales_by_with_target, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ViewSalesByProductModel row = mList.get(position);
        holder.mLabelTv.setText(row.getProductName());
        holder.mTargetTv.setText(planSalesUtils.roundOffAsString(row.getTarget()));
        holder.mSalesTv.setText(planSalesUtils.roundOffAsString(row.getSales()));
        // The percent value comes from the model as stored, is formatted, and then has "%"
        // appended.
        holder.mPercentToTargetTv.setText(planSalesUtils.roundOffAsString(row.getPercentToTarget()) + "%");
        // Keeps RecyclerView from returning this holder to its pool for reuse at other positions,
        // so scrolling past rows inflates new item views instead of rebinding old ones. Removing
        // it changes view reuse but not the shown values, since every cell is set on each bind.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mLabelTv;
        private TextView mTargetTv;
        private TextView mSalesTv;
        private TextView mPercentToTargetTv;

        /**
         * The four cell views are found once per inflated item and cached here, so binding avoids
         * repeated lookups.
         */
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mLabelTv = itemView.findViewById(R.id.list_view_sales_by_with_target_label);
            mTargetTv = itemView.findViewById(R.id.list_view_sales_by_with_target_target);
            mSalesTv = itemView.findViewById(R.id.list_view_sales_by_with_target_sales);
            mPercentToTargetTv = itemView.findViewById(R.id.list_view_sales_by_with_target_percent_to_target);
        }
    }
}
