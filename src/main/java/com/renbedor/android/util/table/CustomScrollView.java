/*
 * Reports each scroll to the owning table's listener and copies its vertical offset to the table's
 * other body scroll view, so both sides stay aligned.
 */
package com.renbedor.android.util.table;

import android.widget.ScrollView;

class CustomScrollView extends ScrollView {
    CustomTable mCustomTable;
    CustomScrollView(CustomTable ct)  {
        super(ct.getContext());
        mCustomTable = ct;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)  {
        if(mCustomTable.mOnScrollListener != null)  {
            mCustomTable.mOnScrollListener.onScrollChange(l, t);
        }

        // The tags are compared by reference, and a view with any other tag drives the left body.
        if(getTag() == CustomTable.SCROLLVIEW_TAGS.LEFT_TABLE_SCROLLVIEW)  {
            mCustomTable.mRightThirdLevelBodyScrollView.scrollTo(0, t);

        }else   {
            mCustomTable.mLeftSecondLevelBodyScrollView.scrollTo(0, t);
        }
    }
}
