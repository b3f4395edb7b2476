/*
 * Click handler for a DataCell tagged with its RequestProduct: each click advances the product's
 * shown-inventory tag and redraws the cell with that inventory entry.
 */
package com.renbedor.android.stocktransfersummary.stsviewrequest;

import android.util.Pair;
import android.view.View;

import com.renbedor.android.stocktransferrequest.STRConstants;
import com.renbedor.android.util.table.DataCell;

public class ViewRequestInventoryChangeListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        DataCell dataCell = (DataCell) view;
        RequestProduct product = (RequestProduct) view.getTag();

        // The tag cycles from 1 through the UOM count and then wraps, so with 3 UOMs it goes 1, 2,
        // 3, 1. The cell shows the entry's second value to two decimals, a line break, then its
        // first value.
        if(product.getCurrentShowingInventoryTag() == product.getUoms().size()){
            product.setCurrentShowingInventoryTag(1);
        }else {
            product.setCurrentShowingInventoryTag(product.getCurrentShowingInventoryTag() + 1);
        }

        dataCell.setText(STRConstants.TWO_DECIMAL_AND_NO_COMMA_FORMATTER.format(product.getInventories().get(product.getCurrentShowingInventoryTag())
                .second) + "\n" + product.getInventories().get(product.getCurrentShowingInventoryTag()).first);
    }
}
