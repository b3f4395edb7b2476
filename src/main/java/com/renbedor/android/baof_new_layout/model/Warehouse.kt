/*
 * Holds a warehouse code, name and selection flag.
 */
package com.renbedor.android.baof_new_layout.model

import android.view.View

data class Warehouse(
    var warehouseCode: String = "",
    var warehouseName: String = "",
    var isSelected: Boolean = false
) {
    /**
     * Code "0" hides the entry; any other code shows it.
     */
    val isVisible: Int
        get() = if (warehouseCode == "0") View.GONE else View.VISIBLE
}
