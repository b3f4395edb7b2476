/*
 * Holds the date range for the delivery report and loads its rows from the repository off the main
 * thread, publishing them through rows.
 */
package com.renbedor.android.orders_for_delivery.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.orders_for_delivery.OrdersForDeliveryObject
import com.renbedor.android.orders_for_delivery.repository.OrdersForDeliveryDetailsRepository
import com.renbedor.android.util.DateTimeUtils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class OrdersForDeliveryDetailsViewModel @Inject constructor(
    private val repository: OrdersForDeliveryDetailsRepository
) : ViewModel() {

    private val _rows = MutableLiveData<List<OrdersForDeliveryObject>>()
    val rows: LiveData<List<OrdersForDeliveryObject>> = _rows

    var dateFrom: String = DateTimeUtils.getDate()
        private set
    var dateTo: String = DateTimeUtils.getDate()
        private set

    /**
     * Calling with no arguments reloads the last stored range, because the range is saved before
     * the query starts.
     */
    fun load(dateFrom: String = this.dateFrom, dateTo: String = this.dateTo) {
        this.dateFrom = dateFrom
        this.dateTo = dateTo

        // The repository runs blocking SQLite queries, so it runs on the IO dispatcher, and
        // postValue hands the list to the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val data = repository.getDeliveryDetails(dateFrom, dateTo)
            _rows.postValue(data)
        }
    }
}
