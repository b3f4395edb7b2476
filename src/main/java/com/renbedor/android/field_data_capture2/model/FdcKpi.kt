/*
 * Holds a KPI with a checked flag.
 */
package com.renbedor.android.field_data_capture2.model

data class FdcKpi(
    val id: Int = -1,
    val kpiName: String,
    var isChecked: Boolean = false
) {
    /**
     * Joins id and name with no separator, so id 3 and "Sales" give "3Sales".
     */
    override fun toString(): String {
        return id.toString() + kpiName
    }
}
