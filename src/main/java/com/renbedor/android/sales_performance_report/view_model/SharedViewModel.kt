/*
 * Holds report filter state: a LiveData date range whose two ends both start at
 * DateTimeUtils.getDate(), plus plain string choices for UOM and filter.
 */
package com.renbedor.android.sales_performance_report.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renbedor.android.sales_performance_report.DateFilterData
import com.renbedor.android.util.DateTimeUtils

class SharedViewModel : ViewModel() {
    val dateFilterData = MutableLiveData<DateFilterData>()
    var selectedUom: String = "Biggest UOM"
    var selectedFilter: String = "Product"

    init {
        val dateFrom = DateTimeUtils.getDate()
        val dateTo = DateTimeUtils.getDate()
        // Assigning value requires the main thread, so this ViewModel must be constructed there.
        dateFilterData.value = DateFilterData(dateFrom, dateTo)
    }
}
