/*
 * ScrollView that keeps the table's two body scroll views vertically aligned: whenever one
 * scrolls, it moves the other to the same vertical offset, picking which one by its own tag.
 */
package com.renbedor.android.inventory_count.table;

import android.widget.ScrollView;

class InventoryCountScrollView extends ScrollView {

    InventoryCountCustomTable mInventoryCountCustomTable;

   InventoryCountScrollView(InventoryCountCustomTable mCustomTable) {
        super(mCustomTable.getContext());
        mInventoryCountCustomTable = mCustomTable;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The tag is compared by reference, and any view not tagged left moves the left scroll
        // view.
        if (getTag() == InventoryCountCustomTable.SCROLLVIEW_TAGS.LEFT_TABLE_SCROLLVIEW) {
            mInventoryCountCustomTable.mRightThirdLevelBodyScrollView.scrollTo(0, t);
        } else {
            mInventoryCountCustomTable.mLeftSecondLevelBodyScrollView.scrollTo(0, t);
        }
    }
}
