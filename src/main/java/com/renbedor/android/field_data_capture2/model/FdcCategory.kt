/*
 * Holds a category's id, name and checked flag; id defaults to -1.
 */
package com.renbedor.android.field_data_capture2.model

data class FdcCategory(
    var categoryId: Int = -1,
    var categoryName: String = "",
    var isChecked: Boolean = false
)
