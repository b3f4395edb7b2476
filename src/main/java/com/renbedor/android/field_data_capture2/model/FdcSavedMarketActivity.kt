/*
 * A plain class rather than a data class, so equality compares references.
 */
package com.renbedor.android.field_data_capture2.model

class FdcSavedMarketActivity (var marketActivityId: Int=-1, var marketActivityName: String="")
