/*
 * Holds a market activity's id, name, category, type and brand, plus checked, disabled and new
 * flags.
 */
package com.renbedor.android.field_data_capture2.model

data class FdcMarketActivity(
    var marketActivityId: Int = -1,
    var marketActivityName: String = "",
    var marketActivityCategory: String = "",
    var marketActivityType: String = "",
    var marketActivityBrand: String = "",
    var isChecked: Boolean = false,
    var isDisabled: Boolean = false,
    var isNew: Boolean = false
)
