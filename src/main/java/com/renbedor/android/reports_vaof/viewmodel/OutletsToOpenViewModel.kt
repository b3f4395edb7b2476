/*
 * Holds a chosen date and loads a pair of integers for it from the repository, publishing the pair
 * through targetData. Callers set currentFilter first, and loadData then formats it with
 * DateTimeUtils.parseDate and posts the result.
 */
package com.renbedor.android.reports_vaof.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.reports_vaof.repository.OutletToOpenRepository
import com.renbedor.android.util.DateTimeUtils
import java.util.Date

class OutletsToOpenViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = OutletToOpenRepository(application)

    var currentFilter = Date()
    var targetData = MutableLiveData<Pair<Int, Int>>()


    /**
     * postValue may be called from any thread, but the repository call runs on whatever thread
     * calls loadData.
     */
    fun loadData() = targetData.postValue(
        repository.getOutletDetails(
            DateTimeUtils.parseDate(
                currentFilter
            )
        )
    )

}
