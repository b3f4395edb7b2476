/*
 * Handles taps on cells of the retail price table and edits the actual retail price of the tapped
 * unit through a calculator dialog. onClick stores the tapped cell's product, unit and view id in
 * fields. onCalculatorResult later uses those fields to write the new price and report it through
 * InputListener. Taps are refused with a login message unless a visit is active.
 */
package com.renbedor.android.retail_price_monitoring;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingCustomDataCell;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;

public class RetailPriceMonitoringTableInputListener implements View.OnClickListener,
        CalculatorView.CalculatorResultListener{

    /**
     * Told which row, given as the cell's tag pair, and which column changed after a valid price
     * is stored.
     */
    interface InputListener {
        void onInput(Pair tag, String mcolumnKey);
    }

    // view id of the actual retail price cell
    private static final int ACTUAL_RETAIL_PRICE_ID = 279363;

    Context mContext;
    InputListener mInputListener;
    boolean ifVisited;

    /**
     * Set by onClick and read by onCalculatorResult, so a result applies to the most recently
     * tapped cell.
     */
    int actionViewId;
    Pair mTag;
    RetailPriceMonitoringProductModel mProductModel;
    RetailPriceMonitoringProductUomModel mProductUomModel;
    CalculatorView calculatorView;

    RetailPriceMonitoringTableInputListener(InputListener mInputListener, boolean ifVisited, Context mContext) {
        this.mInputListener = mInputListener;
        this.ifVisited = ifVisited;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {

        if (ifVisited) {
            // The tapped view must be a BookingCustomDataCell whose tag is a Pair of product model
            // and unit model.
            mTag = (Pair) v.getTag();
            mProductModel = (RetailPriceMonitoringProductModel) mTag.first;
            mProductUomModel = (RetailPriceMonitoringProductUomModel) mTag.second;
            mProductModel = (RetailPriceMonitoringProductModel) mTag.first;
            mProductUomModel = (RetailPriceMonitoringProductUomModel) mTag.second;
            actionViewId = ((BookingCustomDataCell) v).getmTextView().getId();

            // Only the actual retail price cell opens the calculator; taps on any other cell do
            // nothing.
            if (actionViewId == ACTUAL_RETAIL_PRICE_ID) {
                calculatorView = new CalculatorView();
                calculatorView.setCalculatorResultListener(this);
                calculatorView.setOutputMode(0);
                // Starts from the current price, which must be non-null; e.g. a stored 12.50 goes
                // through "12.50" and opens the calculator at 12.5.
                calculatorView.setValue(Double.parseDouble(mProductUomModel.actualRetailPrice.toString()));
                calculatorView.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "actual retail price calculator");
            }
        } else {
            alertLogin();
        }
    }

    private void alertLogin() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setCancelable(true);
        alert.setTitle(R.string.renbedor_message);
        alert.setMessage(R.string.tim_please_login_to_visit_first);
        alert.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.create().show();
    }

    @Override
    public void onCalculatorResult(BigDecimal result) {
        // A null result counts as zero, which is then accepted.
        if (result == null) {
            result = BigDecimal.ZERO;
        }
        // Zero or more updates the unit model in place, the same object held in the cell's tag. A
        // negative value such as -3 shows a toast and reopens the same calculator.
        if (result.compareTo(BigDecimal.ZERO) >= 0) {
            mProductUomModel.actualRetailPrice = result;
            mInputListener.onInput(mTag, getColumnKey(actionViewId));
        } else {
            Toast.makeText(mContext, R.string.invalid_input, Toast.LENGTH_LONG).show();
            calculatorView.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "actual retail price calculator");
        }
    }

    /**
     * Returns the column header text for the price cell, with a line break between the two parts;
     * any other id gives an empty string.
     */
    private String getColumnKey(int actionViewId) {
        String mcolumnKey = "";
        switch (actionViewId) {
            case ACTUAL_RETAIL_PRICE_ID:
                mcolumnKey = "ACTUAL" + "\n" + "RETAIL PRICE";
                break;
        }

        return mcolumnKey;
    }
}
