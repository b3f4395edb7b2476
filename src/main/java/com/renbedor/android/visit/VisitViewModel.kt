/*
 * Keeps the paging, search and branch state for a visit screen and loads branches and products
 * from VisitRepo on the IO dispatcher, posting the results into LiveData. loadData fills
 * visitModelList, and loadProducts indexes into it by branchPos, so branches must be loaded before
 * a branch is selected. onPageClicked moves pageNumber and reloads. A generation counter lets only
 * the most recently started load publish its page count and list.
 */
package com.renbedor.android.visit

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.Visit
import com.renbedor.android.visit.model.ProductModel
import com.renbedor.android.visit.model.VisitModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class VisitViewModel(application: Application) : AndroidViewModel(application) {
    val repository = VisitRepo(application)
    var productList:MutableLiveData<ArrayList<ProductModel>> = MutableLiveData()
    var visitModelList:MutableLiveData<List<VisitModel>> = MutableLiveData()
    var visitList = ArrayList<String>()

    var branchPos = -1
    var childAccount = false
    var parentAccount = false
    var pageNumber = 1
    var pagination = 20
    var totalPage = 0
    var searchValue = ""
    var columnName = "name"

    var visit: Visit? = null
    /**
     * Each loadProducts call increments this, and a load whose number no longer matches drops its
     * result, so a slow earlier page cannot overwrite a later one.
     */
    private val loadGeneration = AtomicInteger()
    fun loadData(){
        CoroutineScope(Dispatchers.IO).launch {
            visitModelList.postValue(repository.loadBranches(visit))
        }
    }
    fun loadProducts(){
        val generation = loadGeneration.incrementAndGet()
        CoroutineScope(Dispatchers.IO).launch {
            // Pages start at 1, so pageNumber 3 with pagination 20 gives offset 40.
            val offset = (pageNumber-1) * pagination /* this is the offset that we need to pass */
            // branchPos -1 means no branch filter; any other value must be a valid index into the
            // already loaded visitModelList.
            var branch = if (branchPos == -1) null else visitModelList.value!![branchPos]
            val count = repository.getCount(columnName, searchValue, branch, visit)
            val products = repository.getP6ActualInvoiceProducts(
                offset, columnName, searchValue,
                if (branchPos == -1) null else visitModelList.value!![branchPos],
                this@VisitViewModel.visit, visitModelList, branchPos)
            // Holding the lock makes the generation check and the updates to totalPage and
            // productList one step relative to other finishing loads.
            synchronized(this@VisitViewModel) {
                if (generation == loadGeneration.get()) {
                    totalPage = totalPage(count, pagination)
                    productList.postValue(products)
                }
            }
        }
    }
    /**
     * Rounds up: 45 products at 20 per page gives 2 + 1 = 3 pages, while 40 gives exactly 2;
     * pagination must be nonzero.
     */
    private fun totalPage(productCount: Int, pagination: Int = 20): Int{
        return (productCount/pagination) + if (productCount%pagination == 0) 0 else 1
    }

    /**
     * count is a relative step added to the current page, so +1 moves forward and -1 moves back.
     */
    fun onPageClicked(count : Int) {
        pageNumber += count
        loadProducts()
    }
}
