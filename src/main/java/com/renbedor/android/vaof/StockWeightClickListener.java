/*
 * Cycles a product's stock weight label on each tap of its cell and reports the new value to the
 * listener, except for products marked No Stock.
 */
package com.renbedor.android.vaof;

import android.view.View;

import com.renbedor.android.util.table.DataCell;
import com.google.android.material.snackbar.Snackbar;

class StockWeightClickListener implements View.OnClickListener{

    public static final String SW_HIGH = "High";
    public static final String SW_MEDIUM = "Medium";
    public static final String SW_LOW = "Low";

    private TradeInventoryChangeListener mListener;

    StockWeightClickListener(TradeInventoryChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        DataCell cell = (DataCell)v;
        VaofProduct product = (VaofProduct)cell.getTag();
        // stockAvailability must be non-null here, since equals is called on it.
        if (product.stockAvailability.equals(StockAvailabilityClickListener.SA_NO_STOCK)) {
            Snackbar.make(v,"Product has no stock",Snackbar.LENGTH_LONG).show();

            return;
        }

        // The order is blank or any unknown value, then Low, Medium, High and back to blank. A
        // null stockWeight makes the string switch throw NullPointerException.
        switch (product.stockWeight) {
            case SW_LOW:
                product.stockWeight = SW_MEDIUM;
                break;

            case SW_HIGH:
                product.stockWeight = "";
                break;

            case SW_MEDIUM:
                product.stockWeight = SW_HIGH;
                break;

            default:
                product.stockWeight = SW_LOW;
                break;
        }

        cell.setText(product.stockWeight);
        mListener.onStockWeightUpdated(product);
    }
}
