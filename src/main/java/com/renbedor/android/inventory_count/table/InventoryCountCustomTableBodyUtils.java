package com.renbedor.android.inventory_count.table;

import android.widget.LinearLayout;

/**
 * Body side of InventoryCountCustomTable, the counterpart of InventoryCountCustomTableHeaderUtils:
 * keeps the two body containers (fixed left columns and scrolling right columns) the rows are
 * added to. Must be built after the table's init(), which creates them.
 */
public class InventoryCountCustomTableBodyUtils {
    InventoryCountCustomTable mTable;
    LinearLayout mLeftThirdLevelBodyLinear;
    LinearLayout mRightFourthLevelBodyLinear;

    public InventoryCountCustomTableBodyUtils(InventoryCountCustomTable table) {
        mTable = table;
        mLeftThirdLevelBodyLinear = table.mLeftThirdLevelBodyLinear;
        mRightFourthLevelBodyLinear = table.mRightFourthLevelBodyLinear;
    }
}
