/*
 * Keeps the product list and a loading flag as LiveData and pages through the repository twenty
 * items at a time, applying a search string plus optional category and brand filters. Each filter
 * setter resets to page 1 and replaces the list, while loadMore moves to the next page and
 * appends. Every load cancels the previous job and queries the repository on the IO dispatcher. It
 * then recomputes pageCount from the total count, which hasMoreData and loadMore use to stop
 * paging.
 */
package com.renbedor.android.product_catalog.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.renbedor.android.product_catalog.model.Product
import com.renbedor.android.product_catalog.repository.ProductCatalogRepository

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ProductCatalogViewModel @Inject constructor(private val repository: ProductCatalogRepository) :
    ViewModel() {
    private val _products = MutableLiveData<List<Product>>()
    val products: LiveData<List<Product>> get() = _products

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = _loading

    /**
     * Must match the default page size in totalPage, or the page count will disagree with the page
     * size.
     */
    private val pageSize = 20
    private var pageNumber = 1
    private var pageCount = 1

    private var searchValue = ""
    private var categoryFilter: String? = null
    private var brandFilter: String? = null

    private var isLoading: Boolean = false
    private var loadJob: Job? = null

    fun loadProducts(reset: Boolean = false) {
        if (reset) {
            pageNumber = 1
            pageCount = 1
            _loading.value = true   //Show loading only when reloading from the first page
        }
        isLoading = true
        // Cancelling the earlier job stops an in-flight page from landing after a filter change.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val newItems = withContext(Dispatchers.IO) {
                repository.getProducts(
                    pageNumber,
                    pageSize,
                    searchValue,
                    categoryFilter,
                    brandFilter
                )
            }
            val totalCount = withContext(Dispatchers.IO) {
                repository.getTotalProductCount(searchValue, categoryFilter, brandFilter)
            }
            if (reset) {
                _products.postValue(newItems) // Replace list for first/filter load
                _loading.postValue(false)
            } else {
                // For example, loading page 2 appends 20 new items to the 20 already held, giving
                // 40.
                _products.postValue((_products.value ?: emptyList()) + newItems) // Append items for pagination
            }
            pageCount = totalPage(totalCount)
            isLoading = false
        }
    }


    fun loadMore(totalItem: Int) {
        // For example, with pageNumber 1, totalItem 20 and pageCount 3, 20 >= 20 holds, so page 2
        // is requested. With totalItem 19, nothing happens.
        val pageNo = pageNumber * pageSize
        if (totalItem >= pageNo && !isLoading && pageNumber < pageCount) {
            isLoading = true
            pageNumber++
            loadProducts()
        }
    }

    fun setSearchFilter(search: String) {
        searchValue = search
        loadProducts(true)
    }

    fun setCategoryFilter(category: String?) {
        // "All" maps to null, which passes no category restriction to the repository.
        categoryFilter = if (category == "All") null else category
        loadProducts(true)
    }

    fun setBrandFilter(brand: String?) {
        brandFilter = if (brand == "All") null else brand
        loadProducts(true)
    }

    fun hasMoreData(): Boolean {
        return pageNumber < pageCount
    }

    /**
     * Only resets the counters. It neither clears the list nor starts a load.
     */
    fun resetPager() {
        pageNumber = 1
        pageCount = 1
    }

    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        // Ceiling division: 41 products give 2 + 1 = 3 pages, 40 give exactly 2, and 0 give 0, so
        // hasMoreData returns false.
        return productCount / pagination + if (productCount % pagination == 0) 0 else 1
    }

    /**
     * Runs on the caller's thread, not on the IO dispatcher.
     */
    fun getAllCategories(): List<String> {
        return repository.getAllCategories()
    }

    fun getAllBrands(): List<String> {
        return repository.getAllBrands()
    }
}
