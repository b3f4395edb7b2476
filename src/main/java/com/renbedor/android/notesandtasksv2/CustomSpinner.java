/*
 * Spinner that reports a reselection of the current item to its item-selected listener, which the
 * base spinner does not do when the position is unchanged.
 */
package com.renbedor.android.notesandtasksv2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends androidx.appcompat.widget.AppCompatSpinner {
    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // Compared before calling super, because afterwards the selected position always equals
        // the requested one. A listener must be set before reselecting the current item, since the
        // result of getOnItemSelectedListener() is used without a null check.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        // Same reselection check as the two-argument overload, for callers that do not pass an
        // animate flag.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if(sameSelected){
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
