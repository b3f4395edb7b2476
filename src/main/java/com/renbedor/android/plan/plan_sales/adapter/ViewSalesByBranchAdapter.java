/*
 * Binds per-branch rows of target, sales and percent-to-target into a RecyclerView, and lets the
 * user edit a branch's target when the selected time frame is "Tomorrow". Tapping the target opens
 * a dialog with an EditText. Tapping that EditText opens a CalculatorView, whose result returns
 * through onCalculatorResult into the EditText held in a field. Confirming parses the value,
 * recomputes the percentage from the row's shown sales, rewrites the row's text views, and stores
 * the target through PlanSalesUtils.setBranchTargetForTomorrow.
 */
package com.renbedor.android.plan.plan_sales.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.plan.plan_sales.model.ViewSalesByBranchModel;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.util.List;

public class ViewSalesByBranchAdapter extends RecyclerView.Adapter<ViewSalesByBranchAdapter.MyViewHolder> implements CalculatorView.CalculatorResultListener {

    private List<ViewSalesByBranchModel> mList;
    private PlanSalesUtils mPlanSalesUtils;
    private Context context;
    /**
     * Holds the EditText of the most recently opened dialog and is replaced each time alertLogin
     * runs. onCalculatorResult writes into whichever one it currently holds.
     */
    private EditText editText;
    /**
     * Only "Tomorrow", compared ignoring case, makes the target editable.
     */
    private String selectedTimeFrame;

    public ViewSalesByBranchAdapter(Context context, List<ViewSalesByBranchModel> list, String selectedTimeFrame) {
        this.mList = list;
        this.mPlanSalesUtils = new PlanSalesUtils(context);
        this.context = context;
        this.selectedTimeFrame = selectedTimeFrame;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_sales_by_with_target, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ViewSalesByBranchModel model = mList.get(position);
        holder.mLabelTv.setText(model.getBranchName());
        // Formatted by roundOffAsString; the dialog later strips commas from this text before
        // parsing it.
        holder.mTargetTv.setText(mPlanSalesUtils.roundOffAsString(model.getTarget()));
        holder.mSalesTv.setText(mPlanSalesUtils.roundOffAsString(model.getSales()));
        holder.mPercentToTargetTv.setText(mPlanSalesUtils.roundOffAsString(model.getPercentToTarget()) + "%");


        // A fresh listener is set on each bind, so a reused holder's click uses the current row's
        // model and not a previous one.
        holder.mTargetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In every other time frame the click does nothing.
                if (selectedTimeFrame.equalsIgnoreCase("Tomorrow")) {
                    // Passes the row's own text views and shown sales text so the dialog can
                    // update this row directly.
                    alertLogin(model.getBranchName(), holder.mTargetTv, holder.mSalesTv.getText().toString(), holder.mPercentToTargetTv, model.getBranchCode());
                }
            }
        });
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

        MyViewHolder(View view) {
            super(view);
            mLabelTv = view.findViewById(R.id.list_view_sales_by_with_target_label);
            mTargetTv = view.findViewById(R.id.list_view_sales_by_with_target_target);
            mSalesTv = view.findViewById(R.id.list_view_sales_by_with_target_sales);
            mPercentToTargetTv = view.findViewById(R.id.list_view_sales_by_with_target_percent_to_target);

        }
    }

    /**
     * Builds and shows a dialog for entering tomorrow's target for one branch.
     */
    private void alertLogin(String branchName, TextView tvTarget, String sales, TextView tvPercentage, String branchCode) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(true);
        dialog.setTitle(branchName);

        editText = new EditText(context);
        editText.setHint("Target for Tomorrow");
       // Commas are removed so text such as 1,250 parses as 1250. The field is prefilled only when
       // the current target is positive, and target text that is not numeric would throw here.
       if (Float.parseFloat(tvTarget.getText().toString().replace(",", "")) > 0) {
            editText.setText(tvTarget.getText().toString());
        }

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalculatorView cv = new CalculatorView();
                cv.setCalculatorResultListener(ViewSalesByBranchAdapter.this);
                cv.setOutputMode(1);
                // Starts the calculator from the field's value, or 0 when the field is empty.
                cv.setValue(Double.parseDouble((editText.getText().toString().isEmpty()) ? "0" : editText.getText().toString().replace(",", "")));
                // The clicked view's context must be an AppCompatActivity for this fragment
                // manager cast.
                cv.show(((AppCompatActivity) v.getContext()).getSupportFragmentManager(), "target calc");
            }
        });

        TextView label = new TextView(context);
        label.setText("Target: ");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(label);
        layout.addView(editText);
        dialog.setView(layout);

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                float target;
                try {
                    // Empty input counts as 0. Input that cannot be parsed returns early, leaving
                    // the row and the stored target unchanged.
                    target = Float.parseFloat((editText.getText().toString().isEmpty()) ? "0" : editText.getText().toString().replace(",", ""));
                } catch (NumberFormatException e) {
                    return;
                }
                float sales1 = Float.parseFloat(sales.replace(",", ""));
                // A target of 0 gives 0% instead of dividing; e.g. sales 750 and target 1000 gives
                // 75.
                float percentage = (target == 0) ? 0 : (sales1 / target) * 100;
                // Only the text views change here, while the ViewSalesByBranchModel in mList keeps
                // its old values, so a later rebind shows those.
                tvTarget.setText(mPlanSalesUtils.roundOffAsString(target));
                tvPercentage.setText(mPlanSalesUtils.roundOffAsString(percentage) + "%");

                //set target value into table
                mPlanSalesUtils.setBranchTargetForTomorrow(branchName, target, branchCode);
                dialog.dismiss();
            }
        });

        AlertDialog AlertDialog = dialog.create();
        AlertDialog.show();
    }

    @Override
    public void onCalculatorResult(BigDecimal bigDecimal) {
        editText.setText(bigDecimal.toString());
    }
}
