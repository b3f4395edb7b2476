package com.renbedor.android.stocktransferrequest;

import android.view.View;

import com.renbedor.android.util.table.DataCell;

/**
 * Listener implementation for the inventory
 */
public class STRInventoryChangeListener implements View.OnClickListener {
    /**
     * Each tap steps the cell to the next smaller unit of measure and wraps from 1 back to
     * uoms.size(); with 3 units the tag goes 3, 2, 1, 3.
     */
    @Override
    public void onClick(View v) {
        // The clicked view must be a DataCell whose tag is its STRProductObject.
        DataCell dc = (DataCell) v;

        // Get product
        STRProductObject product = (STRProductObject) v.getTag();

        // Try to get avgLastThreeVisitSales of the largest uom
        if(product.avgLast3VisitSales.get(product.uoms.size()) == null) {
            // Keys are 1-based unit indexes, with uoms.size() the largest unit. With no value
            // there the cell is left unchanged.
            return;
        }

        // Set Inventory Text
        if(product.currentShowingInventoryTag == 1) {
            product.currentShowingInventoryTag = product.uoms.size();
        } else {
            product.currentShowingInventoryTag--;
        }

        // then set the text accordingly
        String val = STRConstants.TWO_DECIMAL_AND_NO_COMMA_FORMATTER.format(product.inventories.get(product.currentShowingInventoryTag).second) + "\n" + product.inventories.get(product.currentShowingInventoryTag).first;
        // Shows the amount with two decimals and no grouping commas, above the unit label, e.g.
        // "12.50\n<label>".
        dc.setText(val);

    }
}
