/*
 * Backs a product-ordering screen as an Android ViewModel. It pages products from
 * BaofProductRepository under a string-selected filter, computes a suggested order for each
 * product, and writes deal quantities into the temporary order store. loadProducts reads the
 * filter fields, the visit and columnName on the IO scope, then posts one page to productList and
 * sets pageCount, which loadMore uses to decide whether to request the next page. Callers set
 * visit and the filter fields before loading, and dealsAutoFill only acts on products already held
 * in productList.
 */
package com.renbedor.android.baof_new_layout.view_model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.baof_new_layout.model.BaofProduct
import com.renbedor.android.baof_new_layout.model.BaofProductDealDiscount
import com.renbedor.android.baof_new_layout.repository.BaofOrderTempRepository
import com.renbedor.android.baof_new_layout.repository.BaofProductRepository
import com.renbedor.android.baof_new_layout.repository.BaofSuggestedOrderRepository
import com.renbedor.android.baof_new_layout.repository.BaofTransactionRepository
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.Deal
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.main.Visit
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BaofViewModel (application: Application): AndroidViewModel(application) {
    private val repository = BaofProductRepository(application)
    private val transactionRepository = BaofTransactionRepository(application)
    private val tempDataRepository = BaofOrderTempRepository(application)
    private val suggestedRepository = BaofSuggestedOrderRepository(application)

    /**
     * Both scopes share this job, so cancelling it in onCleared stops pending IO queries and
     * main-thread posts together.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var mQualifiedDeals: List<AppliedDeal> = mutableListOf()
    var mAppliedDeals: List<AppliedDeal> = mutableListOf()
    /**
     * dealsAutoFill reads this deal once and then resets it to null, whether or not anything was
     * filled.
     */
    var dealFiltered: Deal? = null

    var mAppliedDealsMixed: MutableList<AppliedDealsMixed> = mutableListOf()
    var mQualifiedDealsMixed: List<AppliedDealsMixed> = mutableListOf()

    var visit: Visit? = null

    var orderProtection = false
    /**
     * generateDataOfDiscountAndDeals fills this from the temp order store, and clearTempTable
     * empties the held list in place.
     */
    var productListForDealsDiscount = MutableLiveData<ArrayList<BaofProductDealDiscount>>()

    var totalVat = 0.0
    /**
     * loadProducts matches this against exact labels, and any unrecognised value, including this
     * default, falls through to the unfiltered query.
     */
    var productFilter = "All Products"
    /**
     * The Principal Sales, Deals and Brand filters use this text parameter.
     */
    var productFilterParam = ""
    /**
     * The Must Carry, Product Group and Document Sequence filters use this id parameter instead,
     * with -1 when none is chosen.
     */
    var productFilterParamId = -1
    var informationFilter = "All Products"

    var columnName = "name"
    private var searchValue = ""

    /**
     * Page numbers start at 1 and turn into a row offset of (pageNumber - 1) * 20, so page 3 reads
     * from row 40.
     */
    private var pageNumber = 1
    private var pageCount = 1
    var productList = MutableLiveData<ArrayList<BaofProduct>>()

    /**
     * loadMore does nothing while this is true, and it sets this to true before asking for the
     * next page.
     */
    var isLoading = false

    val suggestedOrder = MutableLiveData<BaofProduct>()
    var mGeographicUpsellList = ArrayList<String>()
    var mMissedTopAndSkuUpsellList = ArrayList<String>()

    /**
     * Every suggested-order calculation takes this value except the target-per-branch one.
     */
    var numberOfDays = 0
    /**
     * computeSuggestedOrder matches this and selectedVisitType as exact strings, and a combination
     * that matches no branch posts nothing.
     */
    var selectedBased = "Based on Inventory and Deliveries"
    var selectedVisitType = "All Visits for past 3 months"
    var selectedUom = "Smallest UOM"
    /**
     * Property initialisers run in declaration order, so this must stay above warehouseName, whose
     * initialiser reads it.
     */
    var warehouseCode : String? = repository.isSingleWarehouseStockSupplyStatus()
    var warehouseName: String? = generateWarehouseName()
    /**
     * generateGrandTotal overwrites both totals each time it is called.
     */
    var grandTotalWithTax = 0.0
    var grandTotalWithoutTax = 0.0

    /**
     * The search text is stored so that loadMore can repeat it for later pages, and the page
     * loaded is whatever pageNumber currently holds.
     */
    fun loadProducts(_searchValue: String = "") {
        searchValue = _searchValue
        scopeIO.launch {
            // The pricing scheme id is looked up first because setupSearchAndFilter takes it along
            // with the search and column settings.
            val outletSchemeId = repository.getPricingSchemeId(visit)
            repository.setupVisit(visit)
            repository.setupSearchAndFilter(searchValue, columnName, informationFilter, outletSchemeId)

            val offset = (pageNumber - 1) * PAGING

            val products: ArrayList<BaofProduct>
            val productCount: Int

            // Each branch pairs a page query with a count query for the same filter, so pageCount
            // describes the same result set as the posted rows.
            when (productFilter) {
                "Carried Products" -> {
                    products = repository.getAllProductByCarriedNotCarried(offset, 1)
                    productCount = repository.getProductByCarriedNotCarriedCount(1)
                }
                "Not Carried Products" -> {
                    products = repository.getAllProductByCarriedNotCarried(offset, 0)
                    productCount = repository.getProductByCarriedNotCarriedCount(0)
                }
                "Active Products" -> {
                    products = repository.getAllProductByActive(offset)
                    productCount = repository.getProductByActiveCount()
                }
                "Products With Tax" -> {
                    products = repository.getAllProductByProductTax(offset, true)
                    productCount = repository.getProductCountByProductTax(true)
                }
                "Products Without Tax" -> {
                    products = repository.getAllProductByProductTax(offset, false)
                    productCount = repository.getProductCountByProductTax(false)
                }
                "Principal Sales" -> {
                    products = repository.getAllProductByPrincipal(offset, productFilterParam)
                    productCount = repository.getProductCountByPrincipal(productFilterParam)
                }
                "Promotion Products" -> {
                    products = repository.getAllProductByPromotions(offset)
                    productCount = repository.getProductByPromotionsCount()
                }
                "Deals" -> {
                    products = repository.getAllProductByDeals(offset, productFilterParam)
                    productCount = repository.getProductByDeals(productFilterParam)
                }
                "Must Carry Per Account Classification" -> {
                    products = repository.getAllProductByMustCarry(offset, productFilterParamId)
                    productCount = repository.getProductByMustCarryCount(productFilterParamId)
                }
                "Product Group" -> {
                    products = repository.getAllProductByProductGroup(offset, productFilterParamId)
                    productCount = repository.getProductByProductGroupCount(productFilterParamId)
                }
                "Must Carry Per Branch Classification" -> {
                    products = repository.getAllProductByMustCarryBranchClassification(
                        offset,
                        productFilterParamId
                    )
                    productCount = repository.getProductByMustCarryBranchClassificationCount(productFilterParamId)
                }
                "Geographic upsell order suggestion product" -> {
                    products = repository.getAllProductByGeographicUpsell(
                        offset,
                        mGeographicUpsellList
                    )
                    productCount = repository.getProductByGeographicUpsellCount(mGeographicUpsellList)
                }
                "Missed top and sku upsell order suggestion product" -> {
                    products = repository.getAllProductByMissedTopAndSkuUpsell(
                        offset,
                        mMissedTopAndSkuUpsellList
                    )
                    productCount = repository.getProductByMissedTopAndSkuUpsellCount(mMissedTopAndSkuUpsellList)
                }
                "Document Sequence" -> {
                    products = repository.getAllProductByDocumentSequence(offset, productFilterParamId)
                    productCount = repository.getProductByDocumentSequenceCount(productFilterParamId)
                }
                "Product with P6 Actual Invoice Sales" -> {
                    products = repository.getAllProductByP6ActualInvoiceSales(offset)
                    productCount = repository.getProductByP6ActualInvoiceSales()
                }
                "Brand" -> {
                    products = repository.getAllProductByBrand(offset, productFilterParam)
                    productCount = repository.getProductByBrandCount(productFilterParam)
                }
                else -> {
                    products = repository.getAllProducts(offset)
                    productCount = repository.getCount()
                }

            }

            // pageCount is set on the main thread right after posting, so loadMore and hasMoreData
            // see the count for the page just loaded.
            scopeMainThread.launch {
                productList.postValue(products)
                pageCount = totalPage(productCount)
            }
        }
    }

    /**
     * If the visit is null, the branch and account codes become empty strings. One result is then
     * posted per product, in list order, from the IO scope.
     */
    fun computeSuggestedOrder(productList: ArrayList<BaofProduct>, visit: Visit?) {
        val bName = visit?.branchCode.orEmpty()
        val acc = visit?.accountCode.orEmpty()
        scopeIO.launch {
            for (products in productList) {
                // The basis is read again for every product, so a change made while the loop runs
                // affects the remaining products.
                when (selectedBased) {
                    "Based on Sales Order" -> {
                        when(selectedVisitType) {
                            "All Visits for past 3 months" -> {
                                val suggestedOrderData = suggestedRepository.computeBookingSalesOrderAllVisit(bName, acc, products, selectedUom, numberOfDays)
                                suggestedOrder.postValue(suggestedOrderData)
                            }
                            "Visits With Sales for past 3 months" -> {
                                val suggestedOrderData = suggestedRepository.computeBookingSalesOrderVisitWithSales(bName, acc, products, selectedUom, numberOfDays)
                                suggestedOrder.postValue(suggestedOrderData)
                            }
                        }
                    }

                    "Based on Invoiced Sales" -> {
                        when(selectedVisitType) {
                            "All Visits for past 3 months" -> {
                                val suggestedOrderData = suggestedRepository.computeSalesInvoiceAllVisit(bName, acc, products, selectedUom, numberOfDays)
                                suggestedOrder.postValue(suggestedOrderData)
                            }
                            "Visits With Sales for past 3 months" -> {
                                val suggestedOrderData = suggestedRepository.computeSalesInvoiceVisitWithSales(bName, acc, products, selectedUom, numberOfDays)
                                suggestedOrder.postValue(suggestedOrderData)
                            }
                        }
                    }
                    "Based on Inventory and Deliveries" -> {
                        // This calculation takes no visit type, so selectedVisitType does not
                        // matter for this basis.
                        val suggestedOrderData = suggestedRepository.computeInventoryAndDeliveries(bName, acc, products, selectedUom, numberOfDays)
                        suggestedOrder.postValue(suggestedOrderData)

                    }
                    "Based on Target Per Branch" -> {
                        // Only this basis leaves out numberOfDays.
                        val suggestedOrderData = suggestedRepository.computeTargetPerBranch(bName, acc, products, selectedUom)
                        suggestedOrder.postValue(suggestedOrderData)
                    }
                }
            }
        }

    }

    /**
     * This is a ceiling division with the default page size of 20. For example, 45 products give 2
     * + 1 = 3 pages, 40 give exactly 2, and 0 give 0.
     */
    private fun totalPage(productCount: Int, pagination: Int = PAGING) =
        ((productCount / pagination) + (if (productCount % PAGING == 0) 0 else 1))

    companion object {
        private const val PAGING = 20
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling here drops any query or post still in flight once the screen's ViewModel is
        // discarded.
        job.cancel()
    }

    /**
     * The next page is requested only once the displayed count reaches the end of the current
     * page. For example, on page 2 with 40 items shown, page 3 loads if pageCount is at least 3.
     */
    fun loadMore(itemCount: Int) {
        if (itemCount >= (pageNumber * PAGING) && !isLoading) {
            if (pageNumber < pageCount) {
                isLoading = true
                pageNumber++
                loadProducts(searchValue)
            }
        }
    }

    /**
     * This stays false until the first load has set pageCount above the current page.
     */
    fun hasMoreData(): Boolean = pageNumber < pageCount

    /**
     * Only the page number is reset, and pageCount keeps its old value until the next load
     * finishes.
     */
    fun resetPager() {
        pageNumber = 1
    }

    /**
     * The search text, page number and upsell suggestion lists are left as they are, so a reload
     * after this still applies them.
     */
    fun resetFilter() {
        productFilter = "All Products"
        productFilterParam = ""
        productFilterParamId = -1
        informationFilter = "All Products"
        columnName = "name"
    }

    fun hasTempData() = tempDataRepository.hasTempData()

    /**
     * Instead of posting an empty list, the current list is cleared in place, and a null value is
     * left untouched.
     */
    fun clearTempTable() {
        tempDataRepository.clearTempData()
        productListForDealsDiscount.value?.clear()
    }

    /**
     * The pair holds the total with tax first and without tax second, and both are also cached in
     * the fields.
     */
    fun generateGrandTotal(): Pair<Double, Double> {
        val grandTotal = transactionRepository.getGrandTotal()
        grandTotalWithTax = grandTotal.first
        grandTotalWithoutTax = grandTotal.second

        return grandTotal
    }

    fun generateDataOfDiscountAndDeals() {
        // postValue lets this be called from a background thread.
        productListForDealsDiscount.postValue(tempDataRepository.getAllItemTempForDiscountAndDeals())
    }

    /**
     * An empty name is returned when no single warehouse code was found.
     */
    private fun generateWarehouseName(): String {
        var name = ""
        if (warehouseCode != null) name = transactionRepository.getWarehouseName(warehouseCode!!)
        return name
    }

    fun hasInputs() = tempDataRepository.hasInputs()

    /**
     * These lists feed the two upsell filters in loadProducts, so clearing them empties what those
     * filters pass to the repository.
     */
    fun clearSuggestionFilter() {
        mMissedTopAndSkuUpsellList.clear()
        mGeographicUpsellList.clear()
    }

    /**
     * Only products in the currently loaded pages are filled. A product gets one saved order for
     * each purchase condition whose product code matches it.
     */
    fun dealsAutoFill() {
        val deal = dealFiltered

        // Mixed deals are not auto-filled
        if (deal != null && !repository.isDealMixed(deal.code)) {
            val products = productList.value
            if (products != null) {
                for (product in products) {
                    val purchaseConditions = deal.purchaseConditions
                    purchaseConditions.forEach {purCon ->
                        val conditions = purCon.conditions
                        conditions.forEach { condition ->
                            if (condition.productCode.equals(product.productCode)) {
                                // The quantity is the condition value times the deal multiplier,
                                // so a value of 3 with a multiplier of 2 orders 6 in the
                                // condition's unit.
                                val qty = condition.quantityValue * deal.autoFillMultiplier
                                val uom = condition.uom
                                val productUom = product.setOrder(qty.toDouble(), uom)
                                // The saved quantity repeats the same product of value and
                                // multiplier as a BigDecimal, alongside the unit returned by
                                // setOrder.
                                tempDataRepository.doSaveOrder(product, productUom!!, BigDecimal(condition.quantityValue * deal.autoFillMultiplier))
                            }
                        }
                    }
                }
            }
        }

        dealFiltered = null
    }
}
