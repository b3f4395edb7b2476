/*
 * Maps a tap on one of four filter buttons to a filter code for the fragment, then closes its
 * filter popup.
 */
package com.renbedor.android.vaofsummary;

import android.view.View;

import com.renbedor.android.R;

public class FilterByClickListener implements View.OnClickListener {
    private VaofSummaryFragment mParent;
    FilterByClickListener(VaofSummaryFragment parent){
        mParent = parent;
    }

    @Override
    public void onClick(View v) {
        // Code 0 is the no-date-filter value the loaders test for.
        switch (v.getId()){
            case R.id.btn_all:
                mParent.changeFilter(0);
                break;
            case R.id.btn_day:
                mParent.changeFilter(1);
                break;
            case R.id.btn_week:
                mParent.changeFilter(2);
                break;

            case R.id.btn_month:
                mParent.changeFilter(3);
                break;
        }
        // Reached after any id, matched or not.
        mParent.mFilterPopup.dismiss();
    }

}
