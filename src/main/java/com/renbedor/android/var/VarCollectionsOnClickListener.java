/*
 * Handles taps on the totals of a collection entry. A cash tap opens a calculator seeded with the
 * tagged amount, while check and deduction taps hand the collection's lists to the activity. The
 * calculator reports back through onCalculatorResult, which uses the context and cash value saved
 * at click time.
 */
package com.renbedor.android.var;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.renbedor.android.R;
import com.renbedor.android.activities.VarCollectionActivity;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class VarCollectionsOnClickListener implements View.OnClickListener,
        CalculatorView.CalculatorResultListener  {
    VarCollectionsClickListenerCallBack mCallback;
    private Context mContext;
    /**
     * This is the cash amount taken from the tapped view. It seeds the calculator both on the
     * first open and when the calculator is reopened after a negative result.
     */
    private BigDecimal mCurrentCashValue;
    private VarCollectionActivity mVarCollectionActivity;

    public VarCollectionsOnClickListener(VarCollectionActivity var) {
        mCallback = var;
        mVarCollectionActivity = var;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.txt_total_cash_amount:
                // This view is tagged with a BigDecimal, while the other two cases expect a
                // VarCollection.
                mCurrentCashValue = (BigDecimal) view.getTag();
                // The context is saved here because onCalculatorResult needs it later for its
                // toast.
                mContext = view.getContext();
                showCalculator();
                break;
            case R.id.txt_total_check_amount:
                VarCollection collection1 = (VarCollection) view.getTag();
                ArrayList<Check> checks = collection1.checks;
                if (mCallback != null) {
                    mCallback.onAddChecksClicked(checks);
                }
                break;
            case R.id.txt_total_deduction:
                VarCollection collection = (VarCollection) view.getTag();
                ArrayList<Deduction> deductions = collection.deductions;
                ArrayList<VanAccountReceivable> transactions = collection.transactions;
                if (mCallback != null) {
                    mCallback.onAddDeductionClicked(deductions, transactions);
                }
                break;
        }
    }

    private void showCalculator() {
        CalculatorView dialog = new CalculatorView();
        dialog.setOutputMode(0);
        dialog.setCalculatorResultListener(this);
        dialog.setValue(mCurrentCashValue.doubleValue());
        dialog.show(mVarCollectionActivity.getSupportFragmentManager(), "cash value calc");
    }

    // a negative result is rejected and the calculator is shown again
    @Override
    public void onCalculatorResult(BigDecimal result) {

        // A null result counts as zero. A result of -5 instead reopens the calculator with the old
        // saved value, and nothing is sent to the activity.
        if (result == null) {
            result = BigDecimal.ZERO;
        } else if (result.doubleValue() < 0) {
            showCalculator();
            Toast.makeText(mContext, "Negative value is not allowed", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCallback != null) {
            mCallback.onCashAmountUpdated(result);
        }
    }

    /**
     * Implemented by VarCollectionActivity, which is the object passed to the constructor.
     */
    public interface VarCollectionsClickListenerCallBack {
        void onAddChecksClicked(ArrayList<Check> checks);
        void onAddDeductionClicked(ArrayList<Deduction> deductions, ArrayList<VanAccountReceivable> transactions);
        void onCashAmountUpdated(BigDecimal result);
    }
}
