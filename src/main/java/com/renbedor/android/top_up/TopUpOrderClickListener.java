/*
 * Handles taps on a product's order control: if the user has visited, it opens a calculator preset
 * with the unit's current order, otherwise it shows a login prompt. The view tag, a pair of
 * product and unit models, is kept in fields so the calculator callback can update that unit's
 * order and report the same tag to the order listener. The context must be an AppCompatActivity,
 * since the calculator is shown through its fragment manager.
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

import static java.math.BigDecimal.ZERO;

class TopUpOrderClickListener implements View.OnClickListener, CalculatorView.CalculatorResultListener {

    TopUpProductModel mTopUpProductModel;
    TopUpProductUomModel mTopUpProductUomModel;

    Context mContext;

    boolean ifVisited;
    OrderListener mOrderListener;
    CalculatorView calculatorView;
    /**
     * Set on each click and read by onCalculatorResult, so a result applies to the most recently
     * tapped view.
     */
    Pair mTag;

    interface OrderListener {
        void onOrder(Pair tag);
    }

    TopUpOrderClickListener(OrderListener orderListener, boolean ifVisited, Context context) {
        mOrderListener = orderListener;
        this.ifVisited = ifVisited;
        mContext = context;
    }

    @Override
    public void onClick(View v) {

        if (ifVisited) {
            // The tag's first element must be the product model and its second the unit model, or
            // the casts below fail.
            mTag = (Pair) v.getTag();
            mTopUpProductModel = (TopUpProductModel) mTag.first;
            mTopUpProductUomModel = (TopUpProductUomModel) mTag.second;

            calculatorView = new CalculatorView();
            calculatorView.setCalculatorResultListener(this);
            calculatorView.setOutputMode(1);
            calculatorView.setValue(Double.parseDouble(mTopUpProductUomModel.getOrder().toString()));

            calculatorView.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "order calc");
        } else {
            alertLogin();
        }
    }

    private void alertLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setTitle(R.string.renbedor_message);

        builder.setMessage(R.string.tim_please_login_to_visit_first);

        builder.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onCalculatorResult(BigDecimal value) {

        // A null result counts as zero; zero or more is stored as the order and reported, while a
        // negative one such as -2 shows an error toast and reopens the same calculator for another
        // try.
        value = (value == null) ? ZERO : value;
        if (value.compareTo(ZERO) >= 0) {
            mTopUpProductUomModel.setOrder(value);
            mOrderListener.onOrder(mTag);
        } else {
            Toast.makeText(mContext, R.string.invalid_input, Toast.LENGTH_LONG).show();

            calculatorView.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "order calc");
        }
    }
}
