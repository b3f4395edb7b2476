/*
 * Holds the product name list for the report screen and fills it from the repository in a
 * background coroutine.
 */
package com.renbedor.android.contact_report

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class ContactReportViewModel @Inject constructor(
    private val reportRepository: ContactReportRepository
) : ViewModel() {

    val productList = MutableLiveData<List<String>>()

    fun loadProducts() {
        viewModelScope.launch(Dispatchers.IO) {
            val listItems = reportRepository.test()

            // postValue is required here because this code runs on an IO thread, where setValue
            // would throw; observers receive the list on the main thread.
            productList.postValue(listItems)
        }
    }
}
