/*
 * Binds each FCPlanListObject to the same four-column list item used by the other sales adapters.
 * It labels the row with mItemCode and shows mTarget, mSales and mAdjustedTarget as formatted
 * numbers, with a percent sign after the last. Formatting is done by its own roundOffAsString
 * rather than PlanSalesUtils, and the constructor keeps only the list.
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
import com.renbedor.android.field_coaching.objects.FCPlanListObject;

import java.text.DecimalFormat;
import java.util.List;

public class ViewSalesByBrandAdapter extends RecyclerView.Adapter<ViewSalesByBrandAdapter.MyViewHolder> {
    /**
     * Held by reference, so later changes to the caller's list show up on the next bind or count.
     */
    private List<FCPlanListObject> mList;

    public ViewSalesByBrandAdapter(Context context, List<FCPlanListObject> list) {
        mList = list;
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
        FCPlanListObject row = mList.get(position);
        holder.mLabelTv.setText(row.mItemCode);
        holder.mTargetTv.setText(roundOffAsString(row.mTarget));
        holder.mSalesTv.setText(roundOffAsString(row.mSales));
        // The percent column shows mAdjustedTarget as stored; no ratio is computed here.
        holder.mPercentToTargetTv.setText(roundOffAsString(row.mAdjustedTarget) + "%");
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
         * The four cell views are looked up once per inflated item, so each bind only sets text.
         */
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mLabelTv = itemView.findViewById(R.id.list_view_sales_by_with_target_label);
            mTargetTv = itemView.findViewById(R.id.list_view_sales_by_with_target_target);
            mSalesTv = itemView.findViewById(R.id.list_view_sales_by_with_target_sales);
            mPercentToTargetTv = itemView.findViewById(R.id.list_view_sales_by_with_target_percent_to_target);
        }
    }

    /**
     * Formats with grouping commas and exactly two decimals using the default locale's symbols, so
     * 1234.5 becomes "1,234.50" and 0 becomes "0.00". A new DecimalFormat is created on every
     * call, which means three per bound row.
     */
    public String roundOffAsString(float number) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        return formatter.format(number);
    }
}
