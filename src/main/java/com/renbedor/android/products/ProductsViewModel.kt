/*
 * Backs a paged, searchable product list. loadData reads one 20-item page and its matching count
 * off the main thread, then posts the list through LiveData. The caller sets pageNumber,
 * searchValue and columnName beforehand to choose what is loaded.
 */
package com.renbedor.android.products

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ProductsViewModel(application: Application) : AndroidViewModel(application) {

    private val productModel = ProductModel(application)
    var productList = MutableLiveData<ArrayList<Product>>()
    var totalCountPair = MutableLiveData<Pair<Int, Int>>()
    var productData = MutableLiveData<Product>()
    var pageNumber = 1
    var searchValue = ""
    var totalPage = 0
    var columnName = "name"
    private var loadJob: Job? = null

    fun loadData() {
        // Cancelling the previous load, together with the isActive check below, keeps a superseded
        // load from overwriting newer results.
        loadJob?.cancel()
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            // 20 products per page
            val offset = (pageNumber - 1) * 20
            val count = productModel.getCount(columnName, searchValue)
            val list = productModel.getAllProducts(
                offset,
                columnName,
                searchValue
            )
            // totalPage is written only together with the list it belongs to, so the two stay
            // consistent.
            if (isActive) {
                totalPage = totalPage(count)
                productList.postValue(list)
            }
        }
    }

    fun onPageClicked(count: Int) {
        // count is a page delta, for example +1 for next or -1 for previous.
        pageNumber += count
        loadData()
    }

    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        // Rounds up. For example, 45 products give 45 / 20 = 2, and the remainder of 5 adds a
        // page, making 3. Exactly 40 products give 2 pages.
        return productCount.div(pagination) + (if (productCount % 20 == 0) 0 else 1)
    }

    fun getProductCount() {
        CoroutineScope(Dispatchers.IO).launch {
            val countPair = productModel.getProductCount()
            totalCountPair.postValue(countPair)
        }
    }


    fun getProductData(productCode: String) {
        CoroutineScope(Dispatchers.IO).launch {
            productData.postValue(productModel.getProductData(productCode))
        }
    }
}
