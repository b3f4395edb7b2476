/*
 * Lets a user edit a top-up product unit's weekly supply target in a calculator dialog, but only
 * when the visit flag given at construction is set; otherwise it shows a login-to-visit alert. A
 * click reads a Pair tag from the view (product model first, unit model second) and opens the
 * calculator seeded with the current target, with this listener receiving the result. A
 * non-negative result is written to the unit model and the same tag is handed to the callback; a
 * negative one shows a toast and reopens the calculator. The context must be an AppCompatActivity.
 */
package com.renbedor.android.top_up;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;

class TopUpWeeklySupplyTargetClickListener implements View.OnClickListener, CalculatorView.CalculatorResultListener{
    interface WeeklySupplyTargetListener {
        void onWeeklySupplyTarget(Pair tag);
    }

    WeeklySupplyTargetListener mOrderListener;
    Pair mTag;
    TopUpProductModel mTopUpProductModel;
    TopUpProductUomModel mTopUpProductUomModel;
    CalculatorView calculatorView;
    Context mContext;
    /**
     * Fixed at construction, so it decides for every click whether the calculator or the login
     * alert appears.
     */
    boolean ifVisited;

    TopUpWeeklySupplyTargetClickListener(WeeklySupplyTargetListener listener, boolean visited, Context context) {
        mOrderListener = listener;
        ifVisited = visited;
        mContext  = context;
    }

    @Override
    public void onClick(View view) {
            if (ifVisited){
                mTag = (Pair) view.getTag();
                mTopUpProductModel = (TopUpProductModel) mTag.first;
                mTopUpProductUomModel = (TopUpProductUomModel) mTag.second;
                calculatorView = new CalculatorView();
                calculatorView.setCalculatorResultListener(this);
                calculatorView.setOutputMode(1);
                // The stored target goes through its string form to become the calculator's double
                // starting value.
                calculatorView.setValue(Double.parseDouble(mTopUpProductUomModel.getWeeklySupplyTarget().toString()));
                calculatorView.show(((AppCompatActivity)mContext).getSupportFragmentManager(), "order calc");
            } else {
                alertLogin();
            }
    }

    private void alertLogin() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle(R.string.renbedor_message);
        alertDialogBuilder.setMessage(R.string.tim_please_login_to_visit_first);
        alertDialogBuilder.setNegativeButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    @Override
    public void onCalculatorResult(BigDecimal result) {
        // check that result is not negative
        if (result == null)
            result=BigDecimal.ZERO;

        if (result.compareTo(BigDecimal.ZERO) >= 0) {
            mTopUpProductUomModel.setWeeklySupplyTarget(result);
            mOrderListener.onWeeklySupplyTarget(mTag);
        } else {
            Toast.makeText(mContext, R.string.invalid_input, Toast.LENGTH_LONG).show();
            // Reopens the same calculator instance, so the tag and unit model from the last click
            // stay in use.
            calculatorView.show(((AppCompatActivity)mContext).getSupportFragmentManager(), "order calc");
        }
    }
}
