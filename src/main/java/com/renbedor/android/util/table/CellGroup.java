/*
 * A table cell that stacks DataCell views, each added at full width and wrapped height, and finds
 * them again by view tag.
 */
package com.renbedor.android.util.table;

import android.content.Context;
import android.widget.LinearLayout;

public class CellGroup extends TableCell<DataCell> {

    LinearLayout.LayoutParams mDataCellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

    public CellGroup(Context context) {
        super(context);
    }

    public void addCell(DataCell dataCell)  {
        addView(dataCell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public DataCell getCellWithTag(Object object)   {
        // Returns null when no view in this hierarchy carries the tag.
        return findViewWithTag(object);
    }
}
