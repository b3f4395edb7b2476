/*
 * Holds the start and end dates of the report filter; each defaults to DateTimeUtils.getDate().
 */
package com.renbedor.android.sales_performance_report

import com.renbedor.android.util.DateTimeUtils

data class DateFilterData(
        var dateFrom: String = DateTimeUtils.getDate(),
        var dateTo: String = DateTimeUtils.getDate()
)
