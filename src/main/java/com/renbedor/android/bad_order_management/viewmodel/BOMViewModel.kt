/*
 * Holds the screen state for bad-order returns: paging and search fields, plus LiveData lists that
 * the UI observes. Loader methods read the current paging and filter fields and query
 * BOMRepository or BOMSummaryModel on the IO dispatcher. They publish results with postValue, so
 * observers receive them on the main thread. Product, summary and summary-of-product loads all
 * share pageNumber, searchValue and totalPage, so callers set these fields before starting a load.
 * A few methods, such as hasTransaction, call the repository directly on the caller's thread.
 */
package com.renbedor.android.bad_order_management.viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.bad_order_management.data.BOMProduct
import com.renbedor.android.bad_order_management.data.BOMProductUom
import com.renbedor.android.bad_order_management.data.BOMReturnReason
import com.renbedor.android.bad_order_management.data.BOMSummary
import com.renbedor.android.bad_order_management.data.BOMSummaryOfProduct
import com.renbedor.android.bad_order_management.data.CompanyTin
import com.renbedor.android.bad_order_management.model.BOMSummaryModel
import com.renbedor.android.bad_order_management.repository.BOMRepository
import com.renbedor.android.main.Visit
import com.renbedor.android.widgets.MultipleImageWidget
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BOMViewModel(application: Application) : AndroidViewModel(application) {

    val repository: BOMRepository = BOMRepository(application)

    var productList: MutableLiveData<ArrayList<BOMProduct>> = MutableLiveData()
    var reasonList: MutableLiveData<ArrayList<BOMReturnReason>> = MutableLiveData()
    var vendorFilter: MutableLiveData<ArrayList<String>> = MutableLiveData()
    var brandsFilter: MutableLiveData<ArrayList<String>> = MutableLiveData()
    var grandTotal: MutableLiveData<Pair<BigDecimal, BigDecimal>> = MutableLiveData()
    var transactionSave: MutableLiveData<Boolean> = MutableLiveData()
    var summaryList: MutableLiveData<ArrayList<BOMSummary>> = MutableLiveData()
    var summaryOfProductList: MutableLiveData<ArrayList<BOMSummaryOfProduct>> = MutableLiveData()
    var companyTin: MutableLiveData<ArrayList<CompanyTin>> = MutableLiveData()

    var companyTinEnable = false

    /**
     * Page count from whichever load last set it; product, summary and summary-of-product loads
     * all overwrite this one field.
     */
    var totalPage = 0

    var companyTinPos = -1

    /**
     * One-based page index; every loader turns it into a row offset of 20 * (pageNumber - 1).
     */
    var pageNumber = 1
    var searchValue = ""
    var columnName = "name"
    var searchFilter = "Name"
    var searchFilterIndex = 1
    var productFilter = "All Products"
    var productFilterParam = ""
    var columnSummaryName = "account_name"

    private val summaryModel : BOMSummaryModel = BOMSummaryModel(application)
    var uniqueId = ""

    /**
     * Incremented on each loadProducts call. A load publishes only if it still holds the latest
     * value, so a slow earlier query cannot replace the results of a newer page or search.
     */
    private var productLoadSeq = 0

    fun loadProducts() {
        // Taken under the ViewModel lock so concurrent calls get distinct numbers.
        val seq = synchronized(this) { ++productLoadSeq }
        CoroutineScope(Dispatchers.IO).launch {
            // Page 3 gives offset 40, so the query starts after the first 40 matching rows.
            val limiterStart = 20 * (pageNumber - 1)
            val pages = totalPage(repository.getCount(columnName, searchValue, productFilter, productFilterParam))
            val products = repository.getAllProducts(limiterStart,columnName, searchValue, productFilter, productFilterParam)
            // The comparison and both writes share one lock, so totalPage and productList always
            // come from the same load, and a stale load drops both.
            synchronized(this@BOMViewModel) {
                if (seq == productLoadSeq) {
                    totalPage = pages
                    productList.postValue(products)
                }
            }
        }
    }

    fun saveTransaction(
        visit: Visit?,
        txtSporNumber: String,
        txtRtvRsDocument: String,
        multipleImageContainer: MultipleImageWidget,
        companyPos: CompanyTin?,
        signature: Boolean,
        fullName: String,
        pickupDate: String,
        signFilename: String,
        signImage: Bitmap?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // Posts whatever Boolean getTransaction returns, so observers of transactionSave learn
            // the outcome after the background work ends.
            transactionSave.postValue(repository.getTransaction(visit, txtSporNumber, txtRtvRsDocument,
                multipleImageContainer, companyPos,signature, fullName, pickupDate, signFilename, signImage))
        }
    }

    fun vendor() {
        CoroutineScope(Dispatchers.IO).launch {
            vendorFilter.postValue(repository.getVendor())
        }
    }

    fun brand() {
        CoroutineScope(Dispatchers.IO).launch {
            brandsFilter.postValue(repository.getBrands())
        }
    }

    /**
     * Runs synchronously on the calling thread, unlike the loaders.
     */
    fun hasTransaction(): Boolean {
        return repository.checkIfHasTransaction()
    }

    fun clearBadOrderManagementTempTable() {
        repository.clearBadTempTransaction()
    }

    /**
     * Adds count, which is negative when moving back. pageNumber is not bounded here, and
     * loadProducts uses the new value directly for its offset.
     */
    fun onPageClicked(count: Int) {
        pageNumber += count
        loadProducts()
    }

     fun saveTempTransaction(product: BOMProduct) {
        repository.getTempTransaction(product)
    }

     fun updateExpiryDateColumn(product: BOMProduct) {
        repository.getExpiryDate(product)
    }

     fun updateReturnTypeColumn(uom: BOMProductUom) {
         repository.getReturnType(uom)
    }

     fun returnReasonList(accountCode: String?, branchCode: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            reasonList.postValue(repository.getAllReturnReason(accountCode,branchCode))
        }
    }

    private fun totalPage(count: Int, perPageItem: Int = 20): Int {
        // Ceiling division: 45 rows give 2 + 1 = 3 pages, 40 rows give 2 pages, and 0 rows give 0
        // pages.
        return (count / perPageItem) + if (count % 20 == 0) 0 else 1
    }

    fun grandTotalWithWithoutTax() {
        CoroutineScope(Dispatchers.IO).launch {
            grandTotal.postValue(repository.getGrandTotalWithWithoutTax())
        }
    }

    fun getCompanyTinList() {
        CoroutineScope(Dispatchers.IO).launch {
            companyTin.postValue(repository.getCompanyTinList())
        }
    }

    /**
     * Unlike loadProducts, this writes totalPage and posts without a sequence check, so
     * overlapping calls publish in the order they finish.
     */
    fun loadData() {
        CoroutineScope(Dispatchers.IO).launch {
            val limiterStart = 20 * (pageNumber - 1)
            totalPage = totalPage(summaryModel.getCount(columnSummaryName, searchValue))
            summaryList.postValue(summaryModel.getAllProducts(limiterStart,columnSummaryName, searchValue))
        }
    }

    fun loadSummaryOfProductData() {
        CoroutineScope(Dispatchers.IO).launch {
            val limiterStart = 20 * (pageNumber - 1)
            // Passes uniqueId to both queries, so uniqueId must be set before this is called.
            totalPage = totalPage(summaryModel.getSummaryOfProductCount(uniqueId))
            summaryOfProductList.postValue(summaryModel.getAllSummaryOfProducts(limiterStart,uniqueId))
        }
    }

    /**
     * Only resets the page index; the caller starts the next load itself.
     */
    fun resetPager() {
        pageNumber = 1
    }
}
