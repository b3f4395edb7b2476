/*
 * Holds a principal's id, name, code and checked flag; id defaults to -1.
 */
package com.renbedor.android.field_data_capture2.model

data class FdcPrincipal(
    var principalId: Int = -1,
    var principalName: String = "",
    var principalCode: String = "",
    var isChecked: Boolean = false
)
