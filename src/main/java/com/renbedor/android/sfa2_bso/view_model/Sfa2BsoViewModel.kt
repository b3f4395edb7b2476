/*
 * Loads paged product lists for five tabs (ALL, PRIORITY, RPS, UPSELL, CROSS SELL) from the
 * repository, picks the query from the current filter fields and posts each fetched page to that
 * tab's LiveData. Each tab keeps a page number and a page count. loadMore moves a tab to its next
 * page, and hasMoreData compares the two. The user's entered products are kept per page in maps
 * that are handed to the repository before every load, and the temp-table and deals methods are
 * thin calls into the same repository. Set visit and pricingSchemeId before loading, because both
 * are read when the IO coroutine runs.
 */
package com.renbedor.android.sfa2_bso.view_model

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renbedor.android.baof.BookingObjectOfProduct
import com.renbedor.android.baof.BookingObjectOfUom
import com.renbedor.android.baof_new_layout.model.BaofProductDealDiscount
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.Deal
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_bso.model.Sfa2BsoItem
import com.renbedor.android.sfa2_bso.repository.Sfa2BsoRepository

import java.math.BigDecimal

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class Sfa2BsoViewModel @Inject constructor(private val repository: Sfa2BsoRepository) : ViewModel() {

    /**
     * Both scopes share this one Job, so cancelling it in onCleared stops every coroutine started
     * from either scope.
     */
    private val job = Job()
    /**
     * The main scope is used where LiveData.setValue is called, since setValue must run on the
     * main thread.
     */
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    /**
     * Repository queries run in this scope, off the main thread.
     */
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)
    /**
     * Read by setupVisit, setPricingSchemeId and getAveOrderByUom; while it is null,
     * getAveOrderByUom passes a null branch code.
     */
    var visit: Visit? = null

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * There is one LiveData per tab. Each load posts only the page just fetched, replacing the
     * value rather than adding to the earlier pages.
     */
    private val sfa2BsoAll = MutableLiveData<List<BookingObjectOfProduct>>()
    private val sfa2BsoPriority = MutableLiveData<List<BookingObjectOfProduct>>()
    private val sfa2BsoRps = MutableLiveData<List<BookingObjectOfProduct>>()

    private val sfa2BsoCrossSell = MutableLiveData<List<BookingObjectOfProduct>>()
    private val sfa2BsoUpsell = MutableLiveData<List<BookingObjectOfProduct>>()
    private val sfa2BsoWithData = MutableLiveData<List<BookingObjectOfProduct>>()
    /**
     * Filled by loadTempProducts with the rows returned by getProductTemp.
     */
    private val sfa2BsoTransactionTempItems = MutableLiveData<List<Sfa2BsoItem>>()
    /**
     * Starts as true and is not changed anywhere in this class.
     */
    private val shouldLoadData = MutableLiveData(true)

    /**
     * Never changed in this class, so setupVisit always receives false here.
     */
    private var coreSkuHighlight = false
    /**
     * Set to true by loadMore before a page request. Within this class it goes back to false only
     * in loadTempProducts, so loadMore stays blocked until that has run.
     */
    var isLoading = false
    fun getSfa2BsoAll(): MutableLiveData<List<BookingObjectOfProduct>> {
        return sfa2BsoAll
    }

    fun getSfa2BsoPriority(): MutableLiveData<List<BookingObjectOfProduct>> {
        return sfa2BsoPriority
    }

    fun getSfa2BsoRps(): MutableLiveData<List<BookingObjectOfProduct>> {
        return sfa2BsoRps
    }

    fun getSfa2BsoCrossSell(): MutableLiveData<List<BookingObjectOfProduct>> {
        return sfa2BsoCrossSell
    }

    fun getSfa2BsoUpsell(): MutableLiveData<List<BookingObjectOfProduct>> {
        return sfa2BsoUpsell
    }

    fun getSfa2BsoWithData(): MutableLiveData<List<BookingObjectOfProduct>> {
        return sfa2BsoWithData
    }

    fun getSfa2BsoTransactionTempItems(): MutableLiveData<List<Sfa2BsoItem>> {
        return sfa2BsoTransactionTempItems
    }

    fun getShouldLoadData(): MutableLiveData<Boolean> {
        return shouldLoadData
    }

    /**
     * Keyed by item code and handed to the repository at the start of every loadProducts call.
     * resetDataPage1 swaps in a new map, and the next load hands that new map over.
     */
    var mTransactionItemsPage1 = HashMap<String, BookingObjectOfProduct>()
    var mTransactionItemsPage2 = HashMap<String, BookingObjectOfProduct>()
    /**
     * Rebuilt by loadTempProducts from the "order_breakdown" query, keyed by item code.
     */
    var combinedItems = HashMap<String, BookingObjectOfProduct>()
    var productListForDealsDiscount = MutableLiveData<ArrayList<BaofProductDealDiscount>>()

    /**
     * LiveData copy of the page 1 selections, updated on the main thread through .value by
     * addProductToTransactionItemsPage1.
     */
    private val transactionItemsPage1 = MutableLiveData(HashMap<String, BookingObjectOfProduct>())
    private val transactionItemsPage2 = MutableLiveData(HashMap<String, BookingObjectOfProduct>())

    //Pager Variables
    private var pageNumberRps = 1
    /**
     * Every count starts at 1, so hasMoreData returns false for a tab until its first load has
     * computed a real count.
     */
    private var pageCountRps = 1
    private var pageNumberPriority = 1
    private var pageCountPriority = 1
    private var pageNumberAll = 1
    private var pageCountAll = 1

    private var pageNumberCrossSell = 1
    private var pageCountCrossSell = 1
    private var pageNumberUpsell = 1
    private var pageCountUpsell = 1

    //Search and Filters Variables
    var defaultFilter = ""
    /**
     * Read from SharedPreferences in setDefaultFilter. loadProducts copies these into the product
     * filter fields when autoFilter is set and defaultFilter is not empty.
     */
    var defaultFilterText = ""
    var defaultFilterParam = -1

    /**
     * Search text, column and information filter are sent to setupSearchAndFilter at the start of
     * each load.
     */
    var searchValue = ""
    /**
     * productFilter picks the query branch in loadProducts. The text parameter is used for Brand
     * and Product Categorization, and the id for the group, must-carry and document-sequence
     * filters.
     */
    var productFilterParam = ""
    /**
     * Used only by the "Deals" filter branch.
     */
    var filterParam = ""
    var productFilterParamId = -1
    var productFilter = "All Products"
    var informationFilter = "All Products"
    var columnName = "item_code"

    /**
     * Deal state set and read by callers; nothing in this class changes it.
     */
    var qualifiedDeals: List<AppliedDeal> = ArrayList()
    var appliedDeals: List<AppliedDeal> = ArrayList()
    var appliedDealsMixed: MutableList<AppliedDealsMixed> = ArrayList()
    var qualifiedDealsMixed: List<AppliedDealsMixed> = ArrayList()
    var dealFiltered: Deal? = null
    var poNumber = ""
    /**
     * Stays -1 until setPricingSchemeId runs. It is sent to setupSearchAndFilter on every load.
     */
    var pricingSchemeId = -1

    fun setPricingSchemeId() {
        // Needs visit to be set first, otherwise the repository receives null.
        pricingSchemeId = repository.getPricingSchemeId(visit)
    }

    fun setDefaultFilter(pref: SharedPreferences) {
        // java.lang.String.valueOf turns a null result into the text "null", so defaultFilter is
        // never null. A missing key gives "", and the auto filter then does nothing.
        defaultFilter = java.lang.String.valueOf(pref.getString("bso_default_filter", ""))
        defaultFilterText = java.lang.String.valueOf(pref.getString("bso_default_filter_text", ""))
        defaultFilterParam = pref.getInt("bso_default_filter_param", -1)
    }

    fun loadProducts(tab: String, autoFilter: Boolean = false, resetFilter: Boolean = false) {
        repository.setupUserInputsPage1(mTransactionItemsPage1)
        repository.setupUserInputsPage2(mTransactionItemsPage2)

        //Automatically apply default filter
        if (autoFilter && this.defaultFilter.isNotEmpty()) {
            productFilter = this.defaultFilter
            productFilterParam = this.defaultFilterText
            productFilterParamId = this.defaultFilterParam
        }

        //Reset filter
        if (resetFilter) {
            productFilter = "All Products"
            productFilterParam = ""
            productFilterParamId = -1
        }

        // The filter and search fields are read when this coroutine runs, not when it is launched.
        // A change made in between is used by the query.
        scopeIO.launch {
            //Get Data
            repository.setupVisit(visit, coreSkuHighlight)
            repository.setupSearchAndFilter(searchValue, columnName, informationFilter, pricingSchemeId)

            // An unknown tab falls back to the ALL page number. The posting block below has no
            // else branch, so for such a tab nothing is published.
            val pageNumber = when (tab) {
                "UPSELL" -> {
                    pageNumberUpsell
                }
                "PRIORITY" -> {
                    pageNumberPriority
                }
                "ALL" -> {
                    pageNumberAll
                }
                "RPS" -> {
                    pageNumberRps
                }
                "CROSS SELL" -> {
                    pageNumberCrossSell
                }
                else -> {
                    pageNumberAll
                }
            }
            var datas: List<BookingObjectOfProduct>? = null
            var totalCount = 0

            // Each branch fetches one page of 20 rows from offset (pageNumber - 1) * 20, so page 3
            // starts at offset 40. A matching count query feeds the page-count calculation.
            when (productFilter) {
                "Product Group" -> {
                    datas = repository.getAllProductByProductGroup(((pageNumber - 1) * 20), productFilterParamId, tab)
                    totalCount = repository.getProductByProductGroupCount(productFilterParamId, tab)
                }
                "Active Products" -> {
                    datas = repository.getAllProductByActive(((pageNumber - 1) * 20), tab)
                    totalCount = repository.getProductByActiveCount(tab)
                }
                "Deals" -> {
                    datas = repository.getAllProductByDeals(((pageNumber - 1) * 20), filterParam, tab)
                    totalCount = repository.getProductByDeals(filterParam, tab)
                }
                "Carried Products" -> {
                    datas = repository.getAllProductByCarriedNotCarried(((pageNumber - 1) * 20), 1, tab)
                    totalCount = repository.getProductByCarriedNotCarriedCount(1, tab)
                }
                "Not Carried Products" -> {
                    datas = repository.getAllProductByCarriedNotCarried(((pageNumber - 1) * 20), 0, tab)
                    totalCount = repository.getProductByCarriedNotCarriedCount(0, tab)
                }
                "Must Carry Per Account Classification" -> {
                    datas = repository.getAllProductByMustCarry(((pageNumber - 1) * 20), productFilterParamId, tab)
                    totalCount = repository.getProductByMustCarryCount(productFilterParamId, tab)
                }
                "Must Carry Per Branch Classification" -> {
                    datas = repository.getAllProductByMustCarryBranchClassification(((pageNumber - 1) * 20), productFilterParamId, tab)
                    totalCount = repository.getProductByMustCarryBranchClassificationCount(productFilterParamId, tab)
                }
                "Brand" -> {
                    datas = repository.getAllProductByBrand(((pageNumber - 1) * 20), productFilterParam, tab)
                    totalCount = repository.getProductByBrandCount(productFilterParam, tab)
                }
                "Document Sequence" -> {
                    datas = repository.getAllProductByDocumentSequence(((pageNumber - 1) * 20), productFilterParamId, tab)
                    totalCount = repository.getProductByDocumentSequenceCount(productFilterParamId, tab)
                }
                "Must Sell Brands" -> {
                    datas = repository.getAllProductByMustSellBrand(((pageNumber - 1) * 20), tab)
                    totalCount = repository.getProductByMustSellBrandCount(tab)
                }
                "Core SKUs" -> {
                    datas = repository.getAllCoreSkus(((pageNumber - 1) * 20), tab)
                    totalCount = repository.getCoreSkusCount(tab)
                }
                "Promotion Products" -> {
                    datas = repository.getAllProductByPromotions(((pageNumber - 1) * 20), tab)
                    totalCount = repository.getProductByPromotionsCount(tab)
                }
                "Back Order" -> {
                    datas = repository.getAllBackOrderProduct(((pageNumber - 1) * 20), tab)
                    totalCount = repository.getBackOrderProductCount(tab)
                }
                "Product Categorization" -> {
                    datas = repository.getCategorization(((pageNumber - 1) * 20), productFilterParam, tab)
                    totalCount = repository.getCategorizationCount(tab)
                }
                else -> {
                    datas = repository.getAllProduct(((pageNumber - 1) * 20), tab)
                    totalCount = repository.getProductCount(tab)
                }
            }
            // The page-count fields are updated on the main thread; postValue would also work from
            // IO.
            withContext(Dispatchers.Main) {
                when (tab) {
                    "UPSELL" -> {
                        sfa2BsoUpsell.postValue(datas)
                        // For example, a total of 45 rows gives 45 / 20 = 2, plus 1 for the
                        // remainder, so 3 pages.
                        pageCountUpsell = totalPage(totalCount)
                    }
                    "PRIORITY" -> {
                        sfa2BsoPriority.postValue(datas)
                        pageCountPriority = totalPage(totalCount)
                    }
                    "ALL" -> {
                        sfa2BsoAll.postValue(datas)
                        pageCountAll = totalPage(totalCount)
                    }
                    "RPS" -> {
                        sfa2BsoRps.postValue(datas)
                        pageCountRps = totalPage(totalCount)
                    }
                    "CROSS SELL" -> {
                        sfa2BsoCrossSell.postValue(datas)
                        pageCountCrossSell = totalPage(totalCount)
                    }
                }
            }
        }
    }

    /**
     * Fetches the next page only when the list already holds at least a full set of the current
     * pages, no load is pending, and pages remain. With page 1 and 20 items shown, it loads page
     * 2. The page number goes up before loadProducts runs, so the new offset is used.
     */
    fun loadMore(tab: String, itemCount: Int) {
        when (tab) {
            "UPSELL" -> {
                if (itemCount >= pageNumberUpsell * 20 && !isLoading && pageNumberUpsell < pageCountUpsell) {
                    isLoading = true
                    pageNumberUpsell++
                    loadProducts(tab)
                }
            }
            "PRIORITY" -> {
                if (itemCount >= pageNumberPriority * 20 && !isLoading && pageNumberPriority < pageCountPriority) {
                    isLoading = true
                    pageNumberPriority++
                    loadProducts(tab)
                }
            }
            "ALL" -> {
                if (itemCount >= pageNumberAll * 20 && !isLoading && pageNumberAll < pageCountAll) {
                    isLoading = true
                    pageNumberAll++
                    loadProducts(tab)
                }
            }
            "RPS" -> {
                if (itemCount >= pageNumberRps * 20 && !isLoading && pageNumberRps < pageCountRps) {
                    isLoading = true
                    pageNumberRps++
                    loadProducts(tab)
                }
            }
            "CROSS SELL" -> {
                if (itemCount >= pageNumberCrossSell * 20 && !isLoading && pageNumberCrossSell < pageCountCrossSell) {
                    isLoading = true
                    pageNumberCrossSell++
                    loadProducts(tab)
                }
            }
        }
    }

    /**
     * An unknown tab falls back to the ALL counters.
     */
    fun hasMoreData(tab: String): Boolean {
        when (tab) {
            "UPSELL" -> {
                return pageCountUpsell > pageNumberUpsell
            }
            "PRIORITY" -> {
                return pageCountPriority > pageNumberPriority
            }
            "ALL" -> {
                return pageCountAll > pageNumberAll
            }
            "RPS" -> {
                return pageCountRps > pageNumberRps
            }
            "CROSS SELL" -> {
                return pageCountCrossSell > pageNumberCrossSell
            }
        }
        return pageCountAll > pageNumberAll
    }

    /**
     * Ceiling division. Counts of 40, 41 and 0 give 2, 3 and 0 pages.
     */
    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        return productCount / pagination + when (productCount % 20) {
            0 -> 0
            else -> 1
        }
    }


    /**
     * Hands combinedItems to the repository synchronously, then starts two independent IO
     * coroutines whose order of completion is not fixed.
     */
    fun loadTempProducts() {
        repository.setupUserInputsOrderBreakdown(combinedItems)

        scopeIO.launch {
            val productTemp: List<Sfa2BsoItem> = repository.getProductTemp()
            // Moves back to the main thread because setValue is used. This is the only place in
            // the class that clears isLoading.
            scopeMainThread.launch {
                sfa2BsoTransactionTempItems.setValue(productTemp)
                isLoading = false
            }
        }

        scopeIO.launch {
            val datas = repository.getAllProductsWithData("order_breakdown")
            // Refilled from the query result. If two rows share an item code, the later row
            // replaces the earlier one.
            combinedItems.clear()
            for (product in datas) {
                combinedItems[product.itemCode] = product
            }
            sfa2BsoWithData.postValue(datas)
        }
    }

    /**
     * Page 1 holds ALL, PRIORITY and RPS. Counts return to 1, so hasMoreData is false until the
     * next load.
     */
    fun resetPagerPage1() {
        pageNumberAll = 1
        pageCountAll = 1
        pageNumberPriority = 1
        pageCountPriority = 1
        pageNumberRps = 1
        pageCountRps = 1
    }

    /**
     * Page 2 holds UPSELL and CROSS SELL.
     */
    fun resetPagerPage2() {
        pageNumberUpsell = 1
        pageCountUpsell = 1
        pageNumberCrossSell = 1
        pageCountCrossSell = 1
    }

    fun resetDataPage1() {
        // These use .value, so this method must be called on the main thread.
        sfa2BsoAll.value = emptyList<BookingObjectOfProduct>()
        sfa2BsoPriority.value = emptyList<BookingObjectOfProduct>()
        sfa2BsoRps.value = emptyList<BookingObjectOfProduct>()
        transactionItemsPage1.value = HashMap()
        // A new map replaces the old one, so anyone still holding the old reference keeps its old
        // contents.
        mTransactionItemsPage1 = HashMap()

    }

    fun resetDataPage2() {
        sfa2BsoCrossSell.value = emptyList<BookingObjectOfProduct>()
        sfa2BsoUpsell.value = emptyList<BookingObjectOfProduct>()
        transactionItemsPage2.value = HashMap()
        mTransactionItemsPage2 = HashMap()
    }

    fun getTotalTransactionCreatedInCurrentDay(): Int {
        return repository.getTotalTransactionCreatedInCurrentDay()
    }

    fun hasTempData(): Boolean {
        return repository.hasTempData()
    }


    fun generateDataOfDiscountAndDeals() {
        // Runs the repository query on the caller's thread. postValue allows that thread to be a
        // background one.
        productListForDealsDiscount.postValue(repository.getAllItemTempForDiscountAndDeals())
    }

    /**
     * Keeps the product while it has an order or a positive inventory count, and drops it
     * otherwise. Page 2 keeps a product only when it has an order.
     */
    fun addProductToTransactionItemsPage1(product: BookingObjectOfProduct) {
        val itemCode = product.itemCode

        if (product.hasOrder() || product.withInventoryCount > 0) {
            mTransactionItemsPage1[product.itemCode] = product
            // The map held by the LiveData is changed in place and then assigned back, so
            // observers are notified of the change.
            val tempMap: HashMap<String, BookingObjectOfProduct> = transactionItemsPage1.value
                    ?: HashMap<String, BookingObjectOfProduct>()
            tempMap[itemCode] = product
            transactionItemsPage1.value = tempMap
        } else {
            mTransactionItemsPage1.remove(itemCode)
            val tempMap: HashMap<String, BookingObjectOfProduct> = transactionItemsPage1.value
                    ?: return

            if (tempMap.containsKey(itemCode)) {
                tempMap.remove(itemCode)
                transactionItemsPage1.value = tempMap
            }
        }
    }

    fun addProductToTransactionItemsPage2(product: BookingObjectOfProduct) {
        val itemCode = product.itemCode

        if (product.hasOrder()) {
            // Same bookkeeping as page 1, but without the inventory-count condition.
            mTransactionItemsPage2[product.itemCode] = product
            val tempMap: HashMap<String, BookingObjectOfProduct> = transactionItemsPage2.value
                    ?: HashMap<String, BookingObjectOfProduct>()
            tempMap[itemCode] = product
            transactionItemsPage2.value = tempMap
        } else {
            mTransactionItemsPage2.remove(product.itemCode)
            val tempMap: HashMap<String, BookingObjectOfProduct> = transactionItemsPage2.value
                    ?: return

            if (tempMap.containsKey(itemCode)) {
                tempMap.remove(itemCode)
                transactionItemsPage2.value = tempMap
            }
        }
    }


    /**
     * Every access calls the repository again; the value is not cached.
     */
    val purchaseOrderNumber: String
        get() = repository.bookingAccountCount()

    fun purchaseOrderEnable(): Boolean {
        return repository.purchaseOrderEnable()
    }

    fun clearTempTable() {
        // Empties the current list in place, so observers get no new value. The repository clear
        // then runs with page and index 2, 2.
        productListForDealsDiscount.value?.clear()
        repository.clearProductTemp(2, 2)
    }

    // Deals
    fun hasOrder(combinedMap: HashMap<String, BookingObjectOfProduct> = HashMap()): Boolean {
        if (combinedMap.isNotEmpty()) {
            for (product in combinedMap.values) {
                if (product.hasOrder()) return true
            }
        } else {
            for (product in this.mTransactionItemsPage1.values) {
                if (product.hasOrder()) return true
            }

            for (product in this.mTransactionItemsPage2.values) {
                if (product.hasOrder()) return true
            }
        }

        return false
    }

    /**
     * Collects each unit of measure, from products that have an order, whose order converted by
     * toInt is above zero. A null entry in uoms throws at the !! operator.
     */
    fun getOrderItemsForDealsChecking(transactionItems: HashMap<String, BookingObjectOfProduct>): MutableList<BookingObjectOfUom> {
        val uoms: MutableList<BookingObjectOfUom> = java.util.ArrayList()
        for (product in transactionItems.values) {
            if (product.hasOrder()) {
                for (uom in product.uoms) {
                    if (uom!!.order.toInt() > 0) uoms.add(uom)
                }
            }
        }

        return uoms
    }

    /**
     * Forwards inventory check, count and UOM edits to the repository temp table, tagged with page
     * and tab.
     */
    fun insertWithInventoryCheckTemp(product: BookingObjectOfProduct, checked: String, page: Int, selectedTab: String) {
        repository.insertWithInventoryCheckTemp(product, checked, page, selectedTab)
    }

    fun insertWithInventoryCountTemp(product: BookingObjectOfProduct, productUom: String, order: BigDecimal, page: Int, selectedTab: String) {
        repository.insertWithInventoryCountTemp(product, productUom, order, page, selectedTab)
    }

    fun insertWithInventoryUomTemp(product: BookingObjectOfProduct, newUom: String, page: Int, selectedTab: String) {
        repository.insertWithInventoryUomTemp(product, newUom, page, selectedTab)
    }

    /**
     * Forwards an ordered quantity for one UOM to the repository temp table.
     */
    fun insertOrderProductTemp(product: BookingObjectOfProduct, productUom: BookingObjectOfUom, order: BigDecimal, page: Int, selectedTab: String) {
        repository.insertOrderProductTemp(product, productUom, order, page, selectedTab)
    }

    /**
     * Uses the visit's branch code when a visit is set, and null otherwise.
     */
    fun getAveOrderByUom(itemCode: String, uom: BookingObjectOfUom): Double {
        var branchCode: String? = null
        if (visit != null) {
            branchCode = visit!!.branchCode
        }
        return repository.getAveOrderByUom(itemCode, uom, branchCode)
    }

    /**
     * Forwards to the repository with the caller's page and index; clearTempTable uses the same
     * call with 2, 2.
     */
    fun clearProductTemp(page: Int, currentIndex: Int) {
        repository.clearProductTemp(page, currentIndex)
    }

}
