/*
 * Cycles an inventory table cell through its product's units of measure on each tap, showing the
 * inventory converted to the current unit. The cell's tag carries the current unit index and the
 * product, which the static display method writes and the click handler reads.
 */
package com.renbedor.android.vaof;

import android.view.View;

import androidx.core.util.Pair;

import com.renbedor.android.util.table.DataCell;

import java.text.DecimalFormat;
import java.text.NumberFormat;

class InventoryClickListener implements View.OnClickListener{
    private static final NumberFormat mNumberFormat = new DecimalFormat("#,###.##");

    InventoryClickListener() {}

    @Override
    public void onClick(View v) {
        DataCell inventoryCell = (DataCell) v;
        //noinspection unchecked
        Pair<Integer, VaofProduct> inventoryCellTag = (Pair<Integer, VaofProduct>) inventoryCell.getTag();
        if (inventoryCellTag == null) return;
        int index = inventoryCellTag.first;
        VaofProduct product = inventoryCellTag.second;
        // Advances in a cycle: with three units and index 2, (2+1) % 3 gives 0, back to the first
        // unit.
        index = (index+1) % product.uoms.size();
        setDisplayTextOfInventoryCell(inventoryCell, product, product.uoms.get(index));
    }

    static void setDisplayTextOfInventoryCell(DataCell cell, VaofProduct product, VaofProductUnitOfMeasure uom) {
        // N/A stays as the text when the unit is null, which also marks the product's conversion
        // invalid, and when the conversion throws.
        String text = "N/A";
        if (uom == null) {
            product.hasValidUomConversion = false;
        } else if (!product.hasValidUomConversion) {
            text = "Invalid UOM conversion";
        } else {
            try {
                text = mNumberFormat.format(product.getInventoryByUom(uom));
                // For example, 1234.5 formats as 1,234.5; the unit name goes on a new line only
                // when there is more than one unit to cycle through.
                if (product.uoms.size() > 1) text += "\n" + uom.unitOfMeasure;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cell.setText(text);
        if (uom != null) {
            // Storing the unit's position lets the next tap continue from it, and a null unit
            // leaves the old tag in place.
            cell.setTag(new Pair<>(product.uoms.indexOf(uom), product));
        }
    }
}
