/*
 * Six immutable integer settings, one each for note, branch, product group, KPI, activity and
 * competitors.
 */
package com.renbedor.android.field_data_capture2.model

data class FdcRequiredFieldSettings(val textNote: Int, val branch: Int, val productGroup:Int, val kpi: Int, val marketActivity: Int, val competitors: Int)
