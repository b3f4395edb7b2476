/*
 * Pages product rows from ProductRepository into LiveData, twenty per page, filtered by a column
 * and search text. It also collects the products the user has filled in and saves them against the
 * visit. items survives paging and is reset only by clear.
 */
package com.renbedor.android.product_servicing

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.Visit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductServicingViewModel(application: Application): AndroidViewModel(application) {

    private val repository: ProductRepository = ProductRepository(application)
    var products: MutableLiveData<ArrayList<Product>> = MutableLiveData()
    var visit: Visit? = null
    var items: HashMap<String, Product> = HashMap()

    var pageNumber: Int = 1
    @Volatile
    var totalPage: Int = 0
    private var loadGeneration: Int = 0
    var searchValue: String = ""
    var columnName: String = "name"

    fun load() {
        // Each call takes a newer generation, so a slower earlier query that finishes later is
        // dropped at the check below and only the latest request is shown.
        val generation = synchronized(this) { ++loadGeneration }
        val page = pageNumber
        val column = columnName
        val search = searchValue
        CoroutineScope(Dispatchers.IO).launch {
            // Page 3 gives offset 40.
            val offset = (page - 1) * 20
            val pages = totalPage(repository.getCount(column, search))
            val result = repository.getAllProducts(offset, column, search)
            synchronized(this@ProductServicingViewModel) {
                if (generation == loadGeneration) {
                    totalPage = pages
                    products.postValue(result)
                }
            }
        }
    }

    fun onPageClicked(count: Int) {
        pageNumber += count
        load()
    }

    fun totalPage(count: Int): Int {
        // Rounds up: 41 gives 2 + 1 = 3 pages, 40 gives 2, and 0 gives 0.
        return (count / 20) + if (count % 20 == 0) 0 else 1
    }

    fun updateProduct(product: Product) {
        // A product stays in items, keyed and replaced by its code, only while some UOM has a
        // value of 0 or more or a non-empty note.
        if (hasValue(product.productUoms)) {
            items[product.productCode] = product
        } else {
            items.remove(product.productCode)
        }
    }

    private fun hasValue(uoms: List<ProductUom>): Boolean {
        uoms.forEach {
            if (it.value > -1 || it.notes.length > 0) {
                return true
            }
        }
        return false
    }

    fun getSearchQuery(columnName: String, text: String?): Array<String> {
        return repository.getSearchQuery(columnName, text)
    }

    fun clear() {
        items = HashMap()
        pageNumber = 1
        load()
    }

    fun save(): Boolean {
        // Throws if visit was never set.
        return repository.saveItems(items, visit!!)
    }
}
