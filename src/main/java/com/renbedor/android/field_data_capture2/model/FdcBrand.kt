/*
 * Holds a brand's id, name and checked flag; id defaults to -1.
 */
package com.renbedor.android.field_data_capture2.model

data class FdcBrand(
    var brandId: Int = -1,
    var brand: String = "",
    var isChecked: Boolean = false
)
