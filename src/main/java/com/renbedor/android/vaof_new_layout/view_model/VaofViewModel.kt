/*
 * Backs a product ordering screen that runs within a visit. It loads paged product lists on the IO
 * dispatcher, chosen by the active ProductFilter, search keyword and information filter, and
 * publishes each page through productList. It records what the user enters in mTransactionItems,
 * fills suggested quantities per product, auto-fills quantities from a deal's purchase conditions
 * and checks inventory before saving. The filter and paging fields are shared state that
 * loadProducts reads when its coroutine runs. Callers set visit before loading, call resetPager
 * when the query changes, and let loadMore step pageNumber forward.
 */
package com.renbedor.android.vaof_new_layout.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.Deal
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.field_coaching.plan.plan_sales.PlanSalesUtils
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SalesTargetUtil
import com.renbedor.android.vaof.DbModelOfProducts
import com.renbedor.android.vaof.ProductFilter
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.VaofProductUnitOfMeasure
import com.renbedor.android.vaof_new_layout.VaofRepository
import com.renbedor.android.vaof_new_layout.VaofSuggestedOrderRepository
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The ViewModel outlives configuration changes, so the filter state, paging position and entered
 * transaction items survive screen rotation.
 */
class VaofViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = VaofRepository()
    /**
     * One writable database handle serves the repository queries, the suggested-order repository
     * and the target lookups for the life of the ViewModel.
     */
    private val db = RenbedorDatabase.getInstance(application).writableDatabase
    private val suggestedOrderRepository = VaofSuggestedOrderRepository(db)
    /**
     * Both coroutine scopes share this parent job, so cancelling it in onCleared stops pending
     * product loads and suggested-order work together.
     */
    private val job = Job()
    /**
     * pageCount is only written from this scope, so the paging checks in loadMore and hasMoreData
     * read it from the main thread.
     */
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Each load posts only the page fetched for the current pageNumber, not a running list, so the
     * observer must append later pages itself.
     */
    var productList = MutableLiveData<List<VaofProduct>>()
    /**
     * Keyed by itemCode. It holds only products that have an order, trade inventory or returnable
     * data, because addProductToTransactionItems removes the rest.
     */
    var mTransactionItems = HashMap<String, VaofProduct>()
    val suggestedOrder = MutableLiveData<VaofProduct>()

    /**
     * The three default-filter values are read once, when the ViewModel is built, so later changes
     * to the preferences take effect only in a new instance.
     */
    val prefs: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * When this is not empty, it must be the exact name of a ProductFilter constant, because
     * loadProducts passes it to valueOf, which throws on any other text.
     */
    private val defaultFilter: String = prefs.getString("vaof_default_filter", "").toString()
    private val defaultFilterText: String = prefs.getString("vaof_default_filter_text", "").toString()
    private val defaultFilterParam: String = prefs.getString("vaof_default_filter_param", "").toString()

    private var mSearchKeyword: String = ""
    var mSearchFilter: String = "Name"
    var mInformationFilter: String = "None"
    private var mInformationFilterParams: List<String> = ArrayList()
    var mProductFilter: ProductFilter = ProductFilter.ALL
    var mFilterParam: String = ""
    var mFilterText: String = ""
    /**
     * selectedBased must match one of the four strings in computeSuggestedOrder exactly. Any other
     * value makes that method post nothing.
     */
    var selectedBased: String = "Based on Inventory and Deliveries"
    var selectedVisitType: String = "All Visits for past 3 months"
    var selectedUom: String = "Smallest UOM"
    /**
     * numberOfDays is passed only to the inventory, sales order and invoiced sales calculations.
     * The target-per-branch path ignores it.
     */
    var numberOfDays: Int = 0

    var visit: Visit? = null
    var isLoading = false
    /**
     * pageCount starts at 1 and pageNumber at 0, so hasMoreData is false and loadMore does nothing
     * until a load reports more pages.
     */
    private var pageCount = 1
    private var pageNumber = 0

    var mPendingDealToAutoFill: Deal? = null

    // For Deals
    var qualifiedDeals: List<AppliedDeal> = ArrayList()
    var appliedDeals: List<AppliedDeal> = ArrayList()
    var appliedDealsMixed: List<AppliedDealsMixed> = ArrayList()
    var qualifiedDealsMixed: List<AppliedDealsMixed> = ArrayList()

    //BAOF system id
    var baofSystemId: String = ""

    //Suggested Order params
    private var byValue: Boolean = false
    /**
     * These fields are filled by initSuggestedTargetPerBranch and read by assignBranchTarget for
     * each product, so the init step must run before any product is assigned a target.
     */
    private var userTargetSetting: Boolean = false
    private var byUserOnly: Boolean = false
    private var byProduct: Boolean = false
    private var byBrand: Boolean = false
    private var byProductGroup: Boolean = false
    private var branchTarget: BigDecimal = BigDecimal.ZERO
    private var sellingDays: Int = 0

    // For Geographic Upsell
    var geographicUpsellList: ArrayList<String> = ArrayList()
    /**
     * These code lists, not mFilterParam, drive the geographic upsell and missed top and SKU
     * upsell filters in loadProducts.
     */
    var missedTopAndSkuUpsellList: ArrayList<String> = ArrayList()


    /**
     * Fetches the page at pageNumber for the current filter. Each branch runs a count query and a
     * page query with the same arguments, so pageCount describes the same result set as the list.
     * The pricing scheme id is looked up on the caller's thread. The filter fields are read only
     * when the IO coroutine runs, so a change made in between still applies to this load.
     */
    fun loadProducts(searchValue: String = "", autoFilter: Boolean = false) {

        mSearchKeyword = searchValue
        val multiAccountPricingSchemeId = repository.getMultiAccountPricingSchemeId(db, visit)

        // The current transaction items go to the repository before any query runs.
        repository.setupUserInputs(mTransactionItems)
        // With autoFilter on and a saved default, the saved filter, text and param replace
        // whatever filter is active. An empty saved value leaves the current filter unchanged.
        if (autoFilter && defaultFilter.isNotEmpty()) {
            mProductFilter = ProductFilter.valueOf(defaultFilter)
            mFilterText = defaultFilterText
            mFilterParam = defaultFilterParam
        }

        scopeIO.launch {
            val _pageCount: Int
            val _productList: List<VaofProduct>

            when (mProductFilter) {

                ProductFilter.PRODUCT_GROUP -> {
                    _pageCount = repository.getProductsFilterByProductGroupPageCount(
                        db, visit, mFilterParam, mSearchFilter, mSearchKeyword,
                        mInformationFilter, mInformationFilterParams.toTypedArray()
                    )
                    _productList = repository.getProductsFilterByProductGroup(
                        db, visit, pageNumber, mFilterParam,
                        mSearchFilter, mSearchKeyword, mInformationFilter,
                        mInformationFilterParams.toTypedArray(), multiAccountPricingSchemeId)
                }

                ProductFilter.MUST_CARRY_PER_ACCOUNT_CLASSIFICATION -> {
                    _pageCount = repository.getProductsFilterByMustCarryPageCount(
                        db, visit, mFilterParam, mSearchFilter, mSearchKeyword,
                        mInformationFilter, mInformationFilterParams.toTypedArray()
                    )
                    _productList = repository.getProductsFilterByMustCarry(
                        db, visit, pageNumber, mFilterParam,
                        mSearchFilter, mSearchKeyword, mInformationFilter,
                        mInformationFilterParams.toTypedArray(), multiAccountPricingSchemeId)
                }

                ProductFilter.BRAND -> {
                    _pageCount = repository.getProductsFilterByBrandPageCount(
                        db, visit, mFilterParam, mSearchFilter, mSearchKeyword,
                        mInformationFilter, mInformationFilterParams.toTypedArray()
                    )
                    _productList = repository.getProductsFilterByBrand(
                        db, visit, pageNumber, mFilterParam,
                        mSearchFilter, mSearchKeyword, mInformationFilter,
                        mInformationFilterParams.toTypedArray(), multiAccountPricingSchemeId)
                }

                ProductFilter.PRODUCT_WITH_HISTORICAL_SALES -> {
                    _pageCount = repository.getProductsWithHistoricalSalesCount(
                        db, visit, mFilterParam, visit, mSearchFilter, mSearchKeyword,
                        mInformationFilter, mInformationFilterParams.toTypedArray()
                    )
                    _productList = repository.getProductsWithHistoricalSales(
                        db, visit, pageNumber, mFilterParam, mSearchFilter,
                        mSearchKeyword, mInformationFilter, mInformationFilterParams.toTypedArray(),
                        multiAccountPricingSchemeId)
                }

                ProductFilter.MUST_CARRY_WITH_HISTORICAL_SALES -> {
                    // mFilterParam must hold two comma-separated parts. For example, "A,B" gives
                    // params[0]="A" and params[1]="B". A value without a comma makes params[1]
                    // throw.
                    val params = mFilterParam.split(",")
                    _pageCount = repository.getProductsFilterByMustCarryWithHistoricalSalesPageCount(
                        db, visit, params[0], params[1], mSearchFilter, mSearchKeyword,
                        mInformationFilter, mInformationFilterParams.toTypedArray()
                    )
                    _productList = repository.getProductsFilterByMustCarryWithHistoricalSales(
                        db, visit, pageNumber, params[0], params[1], mSearchFilter,
                        mSearchKeyword, mInformationFilter, mInformationFilterParams.toTypedArray(),
                        multiAccountPricingSchemeId
                    )
                }

                ProductFilter.DOCUMENT_SEQUENCE -> {
                    _pageCount = repository.getProductsFilterByDocumentSequencePageCount(
                        db, visit, mFilterParam, mSearchFilter, mSearchKeyword,
                        mInformationFilter, mInformationFilterParams.toTypedArray())
                    _productList = repository.getProductsFilterByDocumentSequence(
                        db, visit, pageNumber, mFilterParam, mSearchFilter,
                        mSearchKeyword, mInformationFilter, mInformationFilterParams.toTypedArray(),
                        multiAccountPricingSchemeId)
                }

                ProductFilter.DEALS -> {
                    _pageCount = repository.getProductsFilterByDealsPageCount(
                        db, visit, mFilterParam, mSearchFilter, mSearchKeyword,
                        mInformationFilter, mInformationFilterParams.toTypedArray()
                    )
                    _productList = repository.getProductsFilterByDeals(
                        db, visit, pageNumber, mFilterParam, mSearchFilter,
                        mSearchKeyword, mInformationFilter, mInformationFilterParams.toTypedArray(),
                        multiAccountPricingSchemeId)
                }

                ProductFilter.ACTIVE_PRODUCTS -> {
                    _pageCount = repository.getProductsFilterByActivePageCount(
                        db, visit, mFilterParam, mSearchFilter, mSearchKeyword,
                        mInformationFilter, mInformationFilterParams.toTypedArray()
                    )
                    _productList = repository.getProductsFilterByActive(
                        db, visit, pageNumber, mFilterParam, mSearchFilter,
                        mSearchKeyword, mInformationFilter,
                        mInformationFilterParams.toTypedArray(),
                        multiAccountPricingSchemeId)
                }

                ProductFilter.CARRIED_PRODUCTS, ProductFilter.NOT_CARRIED_PRODUCTS -> {
                    // This branch needs a non-null visit, because branchCode is read through !!.
                    // The carried flag is true only when mFilterParam is exactly "carried", so the
                    // filter param, not which of the two enum values is active, decides between
                    // carried and not carried.
                    _pageCount = repository.getProductsFilterByCarriedPageCount(
                        db, visit, visit!!.branchCode, mFilterParam == "carried" , mSearchFilter,
                        mSearchKeyword, mInformationFilter, mInformationFilterParams.toTypedArray()
                    )
                    _productList = repository.getProductsFilterByCarried(
                        db, visit, pageNumber, visit!!.branchCode, mFilterParam == "carried", mSearchFilter,
                        mSearchKeyword, mInformationFilter, mInformationFilterParams.toTypedArray(),
                        multiAccountPricingSchemeId
                    )
                }

                ProductFilter.GEOGRAPHIC_UPSELL_ORDER_SUGGESTION_PRODUCT -> {
                    _pageCount = repository.getProductsFilterByGeographicUpsellCount(
                        db, visit, geographicUpsellList,  mSearchFilter,
                        mSearchKeyword, mInformationFilter, mInformationFilterParams.toTypedArray()
                    )
                    _productList = repository.getProductsFilterByGeographicUpsell(
                        db, visit, pageNumber, geographicUpsellList,  mSearchFilter,
                        mSearchKeyword, mInformationFilter, mInformationFilterParams.toTypedArray(),
                        multiAccountPricingSchemeId
                    )
                }

                ProductFilter.MISSED_TOP_AND_SKU_UPSELL_ORDER_SUGGESTION_PRODUCT -> {
                    _pageCount = repository.getProductsFilterByMissedTopAndSkuUpsellCount(
                        db, visit, missedTopAndSkuUpsellList,  mSearchFilter,
                        mSearchKeyword, mInformationFilter, mInformationFilterParams.toTypedArray()
                    )
                    _productList = repository.getProductsFilterByMissedTopAndSkuUpsell(
                        db, visit, pageNumber, missedTopAndSkuUpsellList,  mSearchFilter,
                        mSearchKeyword, mInformationFilter, mInformationFilterParams.toTypedArray(),
                        multiAccountPricingSchemeId
                    )
                }

                // Core SKUs ignore mFilterParam. Only the search and information filters narrow
                // them.
                ProductFilter.CORE_SKUS -> {
                    _pageCount = repository.getProductsFilterByCoreSkusCount(
                        db, visit, mSearchFilter, mSearchKeyword, mInformationFilter,
                        mInformationFilterParams.toTypedArray())

                    _productList = repository.getProductsFilterByCoreSkus(
                        db, visit, pageNumber, mSearchFilter, mSearchKeyword, mInformationFilter,
                        mInformationFilterParams.toTypedArray(), multiAccountPricingSchemeId)
                }

                else -> {
                    // ProductFilter.ALL, and any constant not listed above, falls through to the
                    // unfiltered query.
                    _pageCount = repository.getAllProductsPageCount(
                        db, visit, mSearchFilter, mSearchKeyword, mInformationFilter,
                        mInformationFilterParams.toTypedArray()
                    )
                    _productList = repository.getAllProducts(
                        db, visit, pageNumber, mSearchFilter, mSearchKeyword, mInformationFilter,
                        mInformationFilterParams.toTypedArray(), multiAccountPricingSchemeId)
                }
            }


            // The page count is applied on the main thread together with the post, so the paging
            // checks see a pageCount that matches the list the UI receives.
            scopeMainThread.launch {
                pageCount = _pageCount
                productList.postValue(_productList)
            }

        }
    }

    /**
     * Posts one suggested-order result per product to suggestedOrder. The calculation used is
     * chosen by selectedBased, and only the inventory and sales based paths use numberOfDays.
     */
    fun computeSuggestedOrder(productList: List<VaofProduct>) {
        // The target settings are loaded synchronously before the coroutine starts, so every
        // product in the loop sees the same, already-filled settings.
        if (selectedBased == "Based on Target Per Branch") {
            initSuggestedTargetPerBranch()
        }
        scopeIO.launch {
            productList.forEach { product ->
                when (selectedBased) {
                    "Based on Inventory and Deliveries" -> {
                        suggestedOrder.postValue(
                            suggestedOrderRepository.getVanBasedOnInvAndDeliveries(
                                product,
                                visit,
                                selectedUom,
                                numberOfDays
                            )
                        )
                    }
                    "Based on Sales Order" -> {
                        suggestedOrder.postValue(
                            suggestedOrderRepository.getBasedOnSalesOrder(
                                product,
                                visit,
                                selectedUom,
                                numberOfDays,
                                selectedVisitType
                            )
                        )
                    }
                    "Based on Invoiced Sales" -> {
                        suggestedOrder.postValue(
                            suggestedOrderRepository.getBasedOnInvoicedSales(
                                product,
                                visit,
                                selectedUom,
                                numberOfDays,
                                selectedVisitType
                            )
                        )
                    }
                    "Based on Target Per Branch" -> {
                        // The branch target, selling days and value flag are copied onto the
                        // product before getTargetPerBranch receives it.
                        assignBranchTarget(product, visit)
                        product.sellingDays = sellingDays
                        product.byValue = byValue
                        suggestedOrder.postValue(
                            suggestedOrderRepository.getTargetPerBranch(
                                product,
                                visit,
                                selectedUom
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Reads the target settings from the database. setting_2 decides userTargetSetting, setting_1
     * decides byValue, and the selling day count is stored as well. The target type flags are
     * reassigned only when setting_2 is on, so values from an earlier call stay otherwise.
     * assignBranchTarget reads them only when userTargetSetting is true, and that flag is reset on
     * every call.
     */
    private fun initSuggestedTargetPerBranch() {
        val salesTargetUtil = SalesTargetUtil()
        val targetSetting2 = salesTargetUtil.getTargetSetting(
            "setting_2", "user", db
        )
        userTargetSetting = targetSetting2
        val targetSetting1 = salesTargetUtil.getTargetSetting(
            "setting_1", "value", db
        )
        byValue = targetSetting1
        sellingDays = salesTargetUtil.getSellingDays(db)

        if (targetSetting2) {
            byUserOnly = salesTargetUtil.checkTargetType(db, salesTargetUtil.byUserOnlySetup, true)
            byProduct = salesTargetUtil.checkTargetType(db, salesTargetUtil.byProductSetup, true)
            byBrand = salesTargetUtil.checkTargetType(db, salesTargetUtil.byBrandSetup, true)
            byProductGroup =
                salesTargetUtil.checkTargetType(db, salesTargetUtil.byProductGroupSetup, true)

            // For a user-only target, a single value is computed once here and reused for every
            // product. The month name comes from the current month number minus one.
            if (byUserOnly) {
                val byUser = salesTargetUtil.byUserOnlySetup
                val monthName =
                    PlanSalesUtils().getMonthNameFromSalesTargetTable(DateTimeUtils.getMonthNumber() - 1)
                branchTarget = salesTargetUtil.getTargetValue(byUser, true, false,
                    monthName, "", "",
                    "", "", "", db)
            }
        }
    }

    /**
     * Sets product.branchTarget in one of three ways. It is zero when user target settings are
     * off. It is the precomputed value for a user-only target. Otherwise it is a per-product
     * lookup keyed by branch, account, brand, product group and product code.
     */
    internal fun assignBranchTarget(product: VaofProduct, visit: Visit?) {

        // A null visit gives empty branch and account codes here instead of an exception.
        val branchCode = visit?.branchCode.orEmpty()
        val accountCode = visit?.accountCode.orEmpty()

        if (userTargetSetting) {
            if (byUserOnly) {
                product.branchTarget = branchTarget
            } else {
                val salesTargetUtil = SalesTargetUtil()
                val monthName = PlanSalesUtils().getMonthNameFromSalesTargetTable(DateTimeUtils.getMonthNumber() - 1)
                val brand = product.brand
                val productGroupCode = salesTargetUtil.getProductGroupCode(product.productGroupId, db)
                val productCode = product.itemCode
                // This runs a fresh target lookup for each product, including a query for the
                // product group code, so each product in a long list costs several database reads.
                product.branchTarget = salesTargetUtil.targetValue(userTargetSetting, byUserOnly, byProduct, byBrand, byProductGroup,
                    false, monthName, branchCode = branchCode, accountCode = accountCode, brand = brand,
                    productGroupCode = productGroupCode, productCode = productCode, database = db)
            }
        } else {
            product.branchTarget = BigDecimal.ZERO
        }
    }

    /**
     * Asks for the next page once the list shows at least a full page for each loaded page,
     * assuming 20 items per page. For example, with pageNumber 0 and itemCount 20, page 1 loads
     * only if pageCount is above 1. isLoading is set here and never cleared in this class, so the
     * caller must reset it before another page can load.
     */
    fun loadMore(itemCount: Int) {
        if (itemCount >= (pageNumber + 1) * 20) {
            if (!isLoading) {
                if (pageNumber + 1 < pageCount) {
                    isLoading = true
                    pageNumber++

                    loadProducts(mSearchKeyword)
                }
            }
        }
    }

    /**
     * For example, with pageCount 3 and pageNumber 1, another page exists. With pageNumber 2, none
     * does.
     */
    fun hasMoreData(): Boolean {
        return pageCount > pageNumber + 1
    }

    /**
     * Only the page index is reset. pageCount keeps its last value until the next load replaces
     * it.
     */
    fun resetPager() {
        pageNumber = 0
    }

    /**
     * Call this after each edit to a product, so the map tracks exactly the products that carry
     * some entered data.
     */
    fun addProductToTransactionItems(product: VaofProduct) {
        if (product.hasOrder() || product.hasTradeInventoryData() || product.hasReturnableData()) {
            mTransactionItems[product.itemCode] = product
        } else {
            mTransactionItems.remove(product.itemCode)
        }
    }

    /**
     * Works on the map it is given, not on mTransactionItems. It returns only the units of measure
     * with a positive quantity, and only from products that report an order.
     */
    fun getOrderItemsForDealsChecking(transactionItems: HashMap<String, VaofProduct>): List<VaofProductUnitOfMeasure> {
        val orderList: MutableList<VaofProductUnitOfMeasure> =
            ArrayList()
        for (product in transactionItems.values) {
            if (product.hasOrder()) {
                for (uom in product.uoms) {
                    if (uom.quantity > 0) orderList.add(uom)
                }
            }
        }
        return orderList
    }

    /**
     * Returns on the first product with an order, so products with only trade inventory or
     * returnable data do not count.
     */
    fun hasOrder(): Boolean {
        transactionItems@ for (product in mTransactionItems.values) {
            if (product.hasOrder()) return true
        }
        return false
    }

    fun hasTradeInventory(): Boolean {
        transactionItems@ for (product in mTransactionItems.values) {
            if (product.hasTradeInventoryData()) return true
        }
        return false
    }

    /**
     * Returns null when no visit is set. Otherwise the repository checks the transaction items
     * against the van.
     */
    fun getVanChecker(): String? {
        var result: String? = null
        if (visit != null) {
            result = repository.vanItemChecker(db, visit!!, mTransactionItems)
        }
        return result
    }

    /**
     * This is a direct lookup in the repository for the given transaction id.
     */
    fun getTransactionDateTime(transactionId: String): String? {
        return repository.getDateTime(db, transactionId)
    }

    /**
     * Raises order quantities so that each purchase condition of the deal is met, scaled by the
     * deal's multiplier. A condition is applied only if the product's inventory covers the extra
     * quantity. Without a visit, this shows a toast and changes nothing.
     */
    fun autoFillOrdersFromDealsConditions(deal: Deal ) {
        visit?.let {
            // A zero multiplier returns right away, before any database work.
            if (deal.autoFillMultiplier ==    0) {
                return // No action is needed if Multiplier is 0
            }

            val application = getApplication<Application>()
            // The deal's products are read through a separate readable handle, apart from the
            // writable one the other queries use.
            val dbread = RenbedorDatabase.getInstance(application).readableDatabase
            val multiAccountPricingSchemeId = DbModelOfProducts.getMultiAccountPricingSchemeId(dbread, it)

            val productList = repository.getAllProductsFilterByDeals(
                dbread,
                deal.code,
                it,
                multiAccountPricingSchemeId
            )
            for (conditionGroup in deal.purchaseConditions) {
                for (condition in conditionGroup.conditions) {
                    // An entry already in the transaction is preferred, so auto-fill builds on
                    // quantities the user entered and adjusts that same object. Otherwise the
                    // product comes from the deal's product list.
                    val product: VaofProduct? =
                        if (!mTransactionItems.containsKey(condition.productCode)) {
                            productList.find { it.itemCode == condition.productCode }
                        } else {
                            mTransactionItems[condition.productCode]
                        }
                    product?.apply {
                        // If the product or the condition's unit of measure cannot be found, the
                        // condition is skipped without notice.
                        val uom = getUomByName(condition.uom)
                        uom?.apply {

                            // Calculate the auto-fill quantity based on the multiplier
                            val autoFillQuantityValue = BigDecimal(
                                numberOfOrder.toDouble()
                                    .coerceAtLeast((condition.quantityValue * deal.autoFillMultiplier).toDouble())
                            )

                            // Use the auto-filled quantity value in calculations
                            val mNewQty = autoFillQuantityValue.subtract(numberOfOrder)
                            // The extra quantity is converted to the smallest unit for the
                            // inventory check. Continuing the example, an extra 4 units with a
                            // conversion factor of 12 needs 48 smallest units.
                            val mSmallestNewQty = mNewQty.multiply(conversionFactor)

                            // If inventory is short, the unit of measure is left as it was, with
                            // no partial fill.
                            if (inventoryBySmallestUom.toDouble() >= mSmallestNewQty.toDouble()) {
                                // Inventory is reduced by exactly the added smallest units, so
                                // filling the same condition again subtracts nothing, because the
                                // extra quantity is then zero.
                                inventoryBySmallestUom = inventoryBySmallestUom.subtract(mSmallestNewQty)
                                numberOfOrder = autoFillQuantityValue
                                // The product is registered in mTransactionItems, which also adds
                                // products that came from the deal list.
                                addProductToTransactionItems(product)
                            }
                        }
                    }
                }
            }
        } ?: kotlin.run {
            Toast.makeText(getApplication<Application>(),
                "Cannot auto-fill deals products when not logged-in to visit",
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the first non-empty inventory message found among the transaction items. An empty
     * string means every item passed the check.
     */
    fun checkTransaction() :String {
        for (product in mTransactionItems.values) {
            val messageInv = repository.checkInventory(db, product)
            if (messageInv.isNotEmpty()) {
                return messageInv
            }
        }
        return ""
    }
}
