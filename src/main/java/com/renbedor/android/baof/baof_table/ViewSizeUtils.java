package com.renbedor.android.baof.baof_table;

import android.view.View;

/**
 * The baof table's name for the view measuring helpers; both call util.table.ViewSizeUtils.
 */
public class ViewSizeUtils {

    private ViewSizeUtils() {
    }

    public static int getViewWidth(View view) {
        return com.renbedor.android.util.table.ViewSizeUtils.getViewWidth(view);
    }

    public static int getViewHeight(View view) {
        return com.renbedor.android.util.table.ViewSizeUtils.getViewHeight(view);
    }
}
