/*
 * Cycles the unit shown in a table cell. Each click moves the row's WarehouseProduct, taken from
 * the view's tag, to its next unit and shows that unit's inventory value in the cell.
 */
package com.renbedor.android.stock_audit.event_listener;

import android.view.View;

import com.renbedor.android.stock_audit.objects.ProductUom;
import com.renbedor.android.stock_audit.objects.WarehouseProduct;
import com.renbedor.android.util.table.DataCell;

public class TableCellOnClickListener implements View.OnClickListener
{
    DataCell mDataCell;

    public TableCellOnClickListener(DataCell dataCell){
        mDataCell= dataCell;
    }

    @Override
    public void onClick(View v)
    {
        // The clicked view's tag must be a WarehouseProduct, or the cast throws.
        WarehouseProduct warehouseProduct = (WarehouseProduct) v.getTag();

        int position = warehouseProduct.getUoms().indexOf(warehouseProduct.getUom());
        // cycle to the next unit, wrapping around to the first
        int currentPos = position + 1;
        // With three units and the current one at index 2, the next index 3 wraps to 0. If the
        // current unit is not in the list, indexOf gives −1 and the cycle starts at 0.
        int mHelper = currentPos >= warehouseProduct.getUoms().size() ? 0 : currentPos;
        ProductUom uom = warehouseProduct.getUoms().get(mHelper);
        warehouseProduct.setUom(uom);

        mDataCell.setText(warehouseProduct.getInventoryValue(uom));
    }
}
