/*
 * Holds a warehouse's code, name and selection state.
 */
package com.renbedor.android.baof.model

import android.view.View

data class Warehouse(
    var warehouseCode: String = "",
    var warehouseName: String = "",
    var isSelected: Boolean = false
) {
    /**
     * The code "0" gives View.GONE, and any other code gives View.VISIBLE.
     */
    fun isVisible() = if (warehouseCode == "0") {
        View.GONE
    } else {
        View.VISIBLE
    }
}
