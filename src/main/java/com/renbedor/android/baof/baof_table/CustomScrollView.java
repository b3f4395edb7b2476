package com.renbedor.android.baof.baof_table;

import android.widget.ScrollView;

class CustomScrollView extends ScrollView {
    CustomTable mCustomTable;

    CustomScrollView(CustomTable customTable){
        super(customTable.getContext());
        mCustomTable = customTable;
    }

    // Keeps the left and right table bodies scrolled to the same vertical position
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Any tag other than the left constant, including null, is treated as the right view and
        // drives the left one.
        if (getTag() == CustomTable.SCROLLVIEW_TAGS.LEFT_TABLE_SCROLLVIEW)
            mCustomTable.mRightThirdLevelBodyScrollView.scrollTo(0, t);
        else
            mCustomTable.mLeftSecondLevelBodyScrollView.scrollTo(0, t);

    }
}
