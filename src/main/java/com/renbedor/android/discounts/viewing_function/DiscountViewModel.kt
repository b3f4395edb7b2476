/*
 * Holds the current visit and an observable discount list; loadData fetches rows for a search
 * value and discount type from the repository and publishes them to observers.
 */
package com.renbedor.android.discounts.viewing_function

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.Visit

class DiscountViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = DiscountRepository(application)
    var visit: Visit? = null

    var discounts: MutableLiveData<ArrayList<DiscountData>> = MutableLiveData()
    var discountType = "assign_discount"

    fun loadData(searchValue: String = "", discountType: String = "assign_discount")
    {
        // Observers receive the list later through postValue, which may be called from any thread.
        discounts.postValue(repository.getDiscounts(visit, searchValue, discountType))
    }
}
