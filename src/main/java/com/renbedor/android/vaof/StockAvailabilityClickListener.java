/*
 * Cycles a product's stock availability label when its cell is tapped, but only when the product's
 * trade inventory total, truncated to an int, is below zero. Otherwise it shows a snackbar and
 * leaves the value alone. Each change is written to the cell and reported to the listener.
 */
package com.renbedor.android.vaof;

import android.view.View;

import com.renbedor.android.util.table.DataCell;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;

public class StockAvailabilityClickListener implements View.OnClickListener {

    static final String SA_NO_STOCK = "No Stock";
    static final String SA_WITH_STOCK = "With Stock";

    private TradeInventoryChangeListener mListener;

    StockAvailabilityClickListener(TradeInventoryChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        DataCell cell = (DataCell)v;
        VaofProduct product = (VaofProduct)cell.getTag();

        BigDecimal totalTradeInventory = product.getTotalTradeInventory();
        // intValue drops the fraction, so a total of 0.5 counts as zero and takes the second
        // branch.
        if (totalTradeInventory.intValue() > 0) {
            Snackbar.make(v,"Product has trade inventory",Snackbar.LENGTH_LONG).show();
            return;
        } else if (totalTradeInventory.intValue() == 0) {
            Snackbar.make(v,"Product has zero trade inventory",Snackbar.LENGTH_LONG).show();
            return;
        }


        // The order is blank or any other value, then With Stock, then No Stock, then blank again.
        switch (product.stockAvailability) {
            case SA_WITH_STOCK:
                product.stockAvailability = SA_NO_STOCK;
                break;
            case SA_NO_STOCK:
                product.stockAvailability = "";
                break;
                default:
                    product.stockAvailability = SA_WITH_STOCK;
        }

        cell.setText(product.stockAvailability);
        mListener.onStockAvailabilityUpdated(product);
    }
}
