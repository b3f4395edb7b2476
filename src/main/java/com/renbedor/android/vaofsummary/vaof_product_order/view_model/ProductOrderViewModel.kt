/*
 * Exposes the product-order summary to the UI: loadProductOrder runs the repository query on the
 * IO dispatcher and posts the branch list and unit-of-measure totals into productOrder for
 * observers.
 */
package com.renbedor.android.vaofsummary.vaof_product_order.view_model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.Visit
import com.renbedor.android.vaofsummary.vaof_product_order.model.ProductOrderModel
import com.renbedor.android.vaofsummary.vaof_product_order.repository.ProductOrderRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductOrderViewModel(application: Application): AndroidViewModel(application) {
    private val repository = ProductOrderRepository(application)
    var productOrder = MutableLiveData<Pair<List<ProductOrderModel>,List<Pair<String,Int>>>>()

    fun loadProductOrder(visit: Visit?){
        CoroutineScope(Dispatchers.IO).launch {
            // postValue is needed because this runs off the main thread; observers receive the
            // pair on the main thread.
            productOrder.postValue(repository.getProductOrder(visit))
        }
    }
}
