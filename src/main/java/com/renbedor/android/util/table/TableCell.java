/*
 * A vertical LinearLayout base for table cells; T is not used in this class.
 */
package com.renbedor.android.util.table;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class TableCell<T> extends LinearLayout {

    public TableCell(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

}
