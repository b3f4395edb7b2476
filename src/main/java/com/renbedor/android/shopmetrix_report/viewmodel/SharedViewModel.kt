/*
 * Holds the date and branch filter choices in LiveData so every screen sharing this model sees the
 * same values. Both start as empty-string data in init, so the first observer already gets a
 * value.
 */
package com.renbedor.android.shopmetrix_report.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renbedor.android.shopmetrix_report.model.BranchFilterData
import com.renbedor.android.shopmetrix_report.model.DateFilterData

class SharedViewModel : ViewModel() {
    var dateFilterData = MutableLiveData<DateFilterData>()
    var branchFilterData = MutableLiveData<BranchFilterData>()
    init {
        dateFilterData.value = DateFilterData("")
        branchFilterData.value = BranchFilterData("", "")
    }
}
