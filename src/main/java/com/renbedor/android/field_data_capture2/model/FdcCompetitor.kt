/*
 * Holds a competitor's id, name, and its checked and new-entry flags.
 */
package com.renbedor.android.field_data_capture2.model

data class FdcCompetitor(
    var competitorId: Int = -1,
    var competitorName: String = "",
    var isChecked: Boolean = false,
    var isNewEntry: Boolean = false
)
