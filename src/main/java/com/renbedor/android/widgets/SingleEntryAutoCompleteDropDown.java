/*
 * A dropdown edit text that moves the caret to the end of the text on every selection change. A
 * tap inside the text or a dragged range never stays, so text can only be added or removed at the
 * end.
 */
package com.renbedor.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An {@link RenbedorDropdownEditText} which contains one entry (e.g .last_name)
 */

public class SingleEntryAutoCompleteDropDown extends RenbedorDropdownEditText {

    public SingleEntryAutoCompleteDropDown(Context context) {
        super(context);
    }

    public SingleEntryAutoCompleteDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleEntryAutoCompleteDropDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // With text "Cruz" and a tap after the "C", the caret ends at 4, after the "z".
        setSelection(length());
    }
}
