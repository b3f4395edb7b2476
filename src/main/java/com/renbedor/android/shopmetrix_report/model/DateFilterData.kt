/*
 * Holds a single filter date string, empty by default.
 */
package com.renbedor.android.shopmetrix_report.model

data class DateFilterData(var filteredDate: String = "")
