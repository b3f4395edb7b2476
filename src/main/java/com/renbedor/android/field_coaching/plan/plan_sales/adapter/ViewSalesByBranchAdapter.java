/*
 * Binds each ViewSalesByBranchModel row to a four-column list item showing the branch name,
 * target, sales and percent to target, with the numbers formatted by a PlanSalesUtils built from
 * the constructor's context. It also holds a dialog for editing one branch's target. The dialog's
 * EditText is kept in a field so that a CalculatorView, opened by tapping that input, can hand its
 * result back through onCalculatorResult. Confirming the dialog recomputes the percentage from the
 * sales text passed in, rewrites the target and percent views in place, and passes the new target
 * to PlanSalesUtils.
 */
package com.renbedor.android.field_coaching.plan.plan_sales.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.field_coaching.plan.plan_sales.model.ViewSalesByBranchModel;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.util.List;

public class ViewSalesByBranchAdapter extends RecyclerView.Adapter<ViewSalesByBranchAdapter.MyViewHolder> implements CalculatorView.CalculatorResultListener {
    private List<ViewSalesByBranchModel> mList;
    private PlanSalesUtils mPlanSalesUtils;
    private Context context;
    private String selectedTimeFrame;
    /**
     * Input of the most recently built dialog, shared by alertLogin and onCalculatorResult; it
     * stays null until alertLogin has run once.
     */
    private EditText editText;

    /**
     * The list is kept by reference, so binds and getItemCount read whatever the caller's list
     * holds at that moment.
     */
    public ViewSalesByBranchAdapter(Context context, List<ViewSalesByBranchModel> branchModels, String selectedTimeFrame) {
        mList = branchModels;
        mPlanSalesUtils = new PlanSalesUtils(context);
        this.context = context;
        this.selectedTimeFrame = selectedTimeFrame;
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
        // Each numeric getter goes through roundOffAsString, and the percent cell gets a "%"
        // appended after formatting.
        ViewSalesByBranchModel row = mList.get(position);
        holder.mLabelTv.setText(row.getBranchName());
        holder.mTargetTv.setText(mPlanSalesUtils.roundOffAsString(row.getTarget()));
        holder.mSalesTv.setText(mPlanSalesUtils.roundOffAsString(row.getSales()));
        holder.mPercentToTargetTv.setText(mPlanSalesUtils.roundOffAsString(row.getPercentToTarget()) + "%");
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

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mLabelTv = itemView.findViewById(R.id.list_view_sales_by_with_target_label);
            mTargetTv = itemView.findViewById(R.id.list_view_sales_by_with_target_target);
            mSalesTv = itemView.findViewById(R.id.list_view_sales_by_with_target_sales);
            mPercentToTargetTv = itemView.findViewById(R.id.list_view_sales_by_with_target_percent_to_target);
        }
    }

    /**
     * Builds and shows a cancelable dialog with a "Target: " label beside the input.
     * targetTextView and percentTextView are rewritten in place on OK. The target and sales texts
     * may carry thousands commas, which are stripped before every parse.
     */
    private void alertLogin(String branchname, TextView targetTextView, String sales,
                            TextView percentTextView, String branchCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle(branchname);
        editText = new EditText(context);
        editText.setHint("Target for Tomorrow");
        // Stripping commas lets text such as "1,250.00" parse to 1250.0; a blank or non-numeric
        // target text throws NumberFormatException here because this parse is not guarded.
        float target = Float.parseFloat(targetTextView.getText().toString().
                replace(",", ""));

        // Only a positive target is prefilled, so a zero target leaves the hint showing.
        if (target > 0) {
            editText.setText(targetTextView.getText().toString());
        }
        editText.setOnClickListener(view -> {
            CalculatorView mCalc = new CalculatorView();
            mCalc.setCalculatorResultListener(ViewSalesByBranchAdapter.this);// let the dialog return the result
            mCalc.setOutputMode(1);
            // An empty field seeds the calculator with 0 instead of failing the parse.
            String editTextStr = editText.getText().toString().isEmpty() ? "0" : editText.getText().toString();
            double editTextval = Double.parseDouble(editTextStr.replace(",", ""));
            mCalc.setValue(editTextval);
            // The cast requires the tapped view's context to be an AppCompatActivity; any other
            // context throws ClassCastException.
            mCalc.show(((AppCompatActivity) view.getContext()).getSupportFragmentManager(), "target calc");
        });

        TextView target1 = new TextView(context);
        target1.setText("Target: ");
        LinearLayout LI = new LinearLayout(context);
        LI.setOrientation(LinearLayout.HORIZONTAL);
        LI.setGravity(Gravity.CENTER);
        LI.addView(target1);
        LI.addView(editText);
        builder.setView(LI);

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
            // Empty input counts as target 0. Text that still fails to parse after comma removal
            // makes the handler return early, so no view changes and nothing is saved.
            String editTextStr1 = editText.getText().toString().isEmpty() ? "0" : editText.getText().toString();
            float target12;
            try {
                target12 = Float.parseFloat(editTextStr1.replace(",", ""));
            } catch (NumberFormatException e) {
                return;
            }
            // Unlike the input, the sales text is parsed unguarded, so a non-numeric value throws
            // here.
            float salesf = Float.parseFloat(sales.replace(",", ""));
            // A zero target gives 0 percent instead of a division by zero; for example, sales
            // "500" and target 1250 give 500 / 1250 * 100 = 40.
            float percent = (target12 == 0) ? 0 : (salesf / target12) * 100;
            targetTextView.setText(mPlanSalesUtils.roundOffAsString(target12));
            percentTextView.setText(mPlanSalesUtils.roundOffAsString(percent) + "%");
            mPlanSalesUtils.setBranchTargetForTomorrow(branchname, target12, branchCode);
            dialog.dismiss();
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onCalculatorResult(BigDecimal value) {
        // Replaces the dialog input with the calculator value in BigDecimal.toString form. It
        // depends on alertLogin having already created editText.
        editText.setText(value.toString());
    }
}
