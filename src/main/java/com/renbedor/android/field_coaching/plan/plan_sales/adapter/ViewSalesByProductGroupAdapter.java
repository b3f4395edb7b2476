/*
 * Binds each FCPlanListObject to the shared four-column sales list item, using mItemCode as the
 * label. It formats mTarget, mSales and mAdjustedTarget through a PlanSalesUtils built from the
 * constructor's context. The fields it shows match the brand adapter, and the two differ only in
 * where the number format comes from.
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
import com.renbedor.android.field_coaching.plan.plan_sales.PlanSalesUtils;

import java.util.List;

public class ViewSalesByProductGroupAdapter extends RecyclerView.Adapter<ViewSalesByProductGroupAdapter.MyViewHolder> {
    /**
     * Kept by reference from the caller; getItemCount and every bind read it directly.
     */
    private List<FCPlanListObject> mList;
    private PlanSalesUtils mPlanUtils;

    public ViewSalesByProductGroupAdapter(Context context, List<FCPlanListObject> list) {
        mList = list;
        mPlanUtils = new PlanSalesUtils(context);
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
        holder.mTargetTv.setText(mPlanUtils.roundOffAsString(row.mTarget));
        holder.mSalesTv.setText(mPlanUtils.roundOffAsString(row.mSales));
        // mAdjustedTarget fills the percent column as stored, with "%" added after formatting; no
        // sales-to-target ratio is computed.
        holder.mPercentToTargetTv.setText(mPlanUtils.roundOffAsString(row.mAdjustedTarget) + "%");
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
         * Looks up the four cells once per inflated item so each bind only sets text.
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
