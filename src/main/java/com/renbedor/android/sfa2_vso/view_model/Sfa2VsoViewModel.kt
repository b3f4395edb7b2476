/*
 * Keeps the state of a product order screen and persists the finished order. Product lists for
 * five tabs are loaded into LiveData in pages of 20 through the repository on IO coroutines, and
 * results are handed back on the main thread. User-edited products are tracked in per-page maps
 * that mirror their LiveData copies. A shared dataRevision counter is bumped on every edit, filter
 * reset or temp-table clear, so tab and temp loads can skip work when nothing changed.
 * saveTransaction writes orders, trade inventory, returns, missed opportunities, deals and
 * discounts inside one SQLite transaction. Queries use pricingSchemeId, which stays -1 until
 * initPricingSchemeId runs after visit is set.
 */
package com.renbedor.android.sfa2_vso.view_model

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.SystemClock
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.baof.BookingConstants
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.DbModelOfDeals
import com.renbedor.android.deals.Deal
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.deals_mixed.DealsMixedModel
import com.renbedor.android.discounts.DbModelOfDiscounts
import com.renbedor.android.main.Visit
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount
import com.renbedor.android.sfa2_vso.model.Sfa2VsoItem
import com.renbedor.android.sfa2_vso.repository.Sfa2VsoRepository
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.TakePicUtils2
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.vaof.DbModelOfProducts
import com.renbedor.android.vaof.ProductFilter
import com.renbedor.android.vaof.VanAccountTransaction
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.VaofProductUnitOfMeasure
import com.renbedor.android.widgets.SignatureWidget
import java.math.BigDecimal
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Sfa2VsoViewModel(
    private val repository: Sfa2VsoRepository,
    private val db: SQLiteDatabase,
    private val sharedPreferences: SharedPreferences
) : ViewModel() {

    /**
     * Parent of both custom scopes below. Cancelling it in onCleared stops every coroutine started
     * on scopeMainThread or scopeIO. loadProducts uses viewModelScope instead, which the lifecycle
     * library cancels on its own.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)
    /**
     * Decrypted once at construction from the stored preference. getTargetValue later passes it to
     * the target query.
     */
    var username: String = AesHelper.decrypt(sharedPreferences.getString("username", null))
    /**
     * Falls back to the current date-time from DateTimeUtils when the preference key is absent.
     */
    var lastSyncDate: String = sharedPreferences.getString("last_sync_date", DateTimeUtils.getDateTime())!!
    /**
     * loadMore sets this before requesting the next page and refuses to page while it is true.
     */
    var isLoading = false
    var visit: Visit? = null
    /**
     * One list per product tab ("ALL", "PRIORITY", "RPS", "CROSS SELL", "UPSELL"). resetDataPage1
     * and resetDataPage2 clear them, each for its own tabs.
     */
    val sfa2VaofAll = MutableLiveData<List<VaofProduct>>()
    val sfa2VaofPriority = MutableLiveData<List<VaofProduct>>()
    val sfa2VaofRps = MutableLiveData<List<VaofProduct>>()
    val sfa2VaofCrossSell = MutableLiveData<List<VaofProduct>>()
    val sfa2VaofUpsell = MutableLiveData<List<VaofProduct>>()
    val sfa2VaofWithData = MutableLiveData<List<VaofProduct>>()
    val sfa2VaofTransactionTempItems = MutableLiveData<List<Sfa2VsoItem>>()
    /**
     * Starts true so observers see a request to load as soon as they attach.
     */
    val shouldLoadData = MutableLiveData<Boolean>(true)
    /**
     * Plain map of page 1 products that carry user input, keyed by itemCode. It is handed to
     * repository.setupUserInputsPage1 before every product query. The add function keeps it in
     * step with the private LiveData copy below.
     */
    var mTransactionItemsPage1 = HashMap<String, VaofProduct>()
    /**
     * Observable twin of mTransactionItemsPage1. The same map instance is mutated and then
     * reassigned, so that observers are notified.
     */
    private val transactionItemsPage1 = MutableLiveData<HashMap<String, VaofProduct>>(hashMapOf())
    var mTransactionItemsPage2 = HashMap<String, VaofProduct>()
    private val transactionItemsPage2 = MutableLiveData<HashMap<String, VaofProduct>>(hashMapOf())
    /**
     * Every product passed to either add function, keyed by itemCode. Entries stay here even after
     * their inputs are cleared. loadTempProductsIfNeeded and refreshTempTransactionItems pass it
     * to setupUserInputsOrderBreakdown.
     */
    var combinedItems = hashMapOf<String, VaofProduct>()
    /**
     * Passed to every product query as coreSkuHighlightPrompt.
     */
    private var coreSkuHighlight: Boolean = false
    /**
     * Paging state per tab. pageNumber is 1-based and selects the query's start index, while the
     * hasMore flags gate loadMore and answer hasMoreData. The resetPager functions put all three
     * values back to 1, 1 and false.
     */
    private var pageNumberRps = 1
    private var pageCountRps = 1
    internal var hasMoreRps = false
    private var pageNumberPriority = 1
    private var pageCountPriority = 1
    internal var hasMorePriority = false
    private var pageNumberAll = 1
    private var pageCountAll = 1
    internal var hasMoreAll = false
    private var pageNumberCrossSell = 1
    private var pageCountCrossSell = 1
    internal var hasMoreCrossSell = false
    private var pageNumberUpsell = 1
    private var pageCountUpsell = 1
    internal var hasMoreUpsell = false
    var qualifiedDeals: List<AppliedDeal> = mutableListOf()
    var appliedDeals: List<AppliedDeal> = mutableListOf()
    var appliedDealsMixed: List<AppliedDealsMixed> = mutableListOf()
    var qualifiedDealsMixed: List<AppliedDealsMixed> = mutableListOf()
    /**
     * Item-code lists handed to the geographic-upsell and missed-top-SKU filters. Both start
     * empty.
     */
    private var geographicUpsellList = arrayListOf<String>()
    private var missedTopAndSkuUpsellList = arrayListOf<String>()
    var mPendingDealToAutoFill: Deal? = null
    /**
     * The three default-filter values are read once at construction. loadProducts copies them into
     * the active filter when autoFilter is true. An empty defaultFilter means no default.
     */
    private val defaultFilter = sharedPreferences.getString("vaof_default_filter", "").toString()
    private val defaultFilterText = sharedPreferences.getString("vaof_default_filter_text", "").toString()
    private val defaultFilterParam = sharedPreferences.getString("vaof_default_filter_param", "").toString()
    val dateFilter = MutableLiveData(Date())
    var searchFilter = "Code"
    var searchKeyword = ""
    var informationFilter = "None"
    /**
     * Passed as an array to every query, alongside informationFilter.
     */
    private var informationFilterParams = mutableListOf<String>()
    /**
     * Selects which repository query loadProducts runs. filterParam's meaning depends on it: a
     * group, brand, deal, branch or sequence id, a sort column, "carried", or "groupId,sortColumn"
     * for MUST_CARRY_WITH_HISTORICAL_SALES.
     */
    var productFilter = ProductFilter.ALL
    var filterParam = ""
    var filterText = ""
    var poNumber = MutableLiveData<String>()
    /**
     * Passed to queries as the multi-account pricing scheme. Stays -1 until initPricingSchemeId
     * runs.
     */
    var pricingSchemeId = -1
    /**
     * Grows by one on every change that can alter loaded data. Loads compare against it to decide
     * whether to rerun.
     */
    internal var dataRevision = 0
    /**
     * Tab name mapped to the revision its data was loaded at. A missing tab reads as -1, which
     * never equals dataRevision because the counter starts at 0 and only grows.
     */
    private val lastLoadedRevisionByTab = mutableMapOf<String, Int>()
    /**
     * Revision of the last finished temp load and of the one in progress. Both start at -1, so the
     * first request always runs.
     */
    internal var lastTempProductsRevision = -1
    internal var tempProductsLoadInFlightRevision = -1
    /**
     * Tabs whose load loadProductsIfNeeded has started. An entry is removed only by
     * releaseTabLoad.
     */
    private val productsLoadInFlightTabs = mutableSetOf<String>()

    companion object {
        private const val TIMING_TAG = "VSO_TIMING"
    }

    /**
     * Cancelling job stops the scopeIO and scopeMainThread coroutines, so none outlives the
     * ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }


    /**
     * Reads the scheme for the current visit, so it must run after visit is assigned.
     */
    fun initPricingSchemeId() {
        pricingSchemeId = repository.getMultiAccountPricingSchemeId(visit)
    }

    /**
     * Example: with tab "ALL" loaded at revision 3, an edit makes dataRevision 4.
     * shouldReloadTab("ALL") then returns true until the tab is marked loaded at 4.
     */
    fun markDataRevisionChanged() {
        dataRevision++
    }

    /**
     * A tab never loaded reads -1 and always reloads. A tab recorded at the current revision
     * returns false.
     */
    fun shouldReloadTab(tab: String): Boolean {
        return (lastLoadedRevisionByTab[tab] ?: -1) != dataRevision
    }

    /**
     * Records which revision a tab's data reflects, so shouldReloadTab can skip unchanged tabs.
     */
    internal fun markTabLoaded(tab: String, revision: Int) {
        lastLoadedRevisionByTab[tab] = revision
    }

    /**
     * The order breakdown is set up with combinedItems before the guard, so it runs even when the
     * load itself is skipped.
     */
    fun loadTempProductsIfNeeded() {
        repository.setupUserInputsOrderBreakdown(combinedItems)
        // Captured before launching, so the result can be matched against the revision that was
        // current when it was requested.
        val revision = dataRevision
        val totalStartedAt = SystemClock.elapsedRealtime()
        // Skips the load when one is already running for this revision or has already finished for
        // it.
        if (tempProductsLoadInFlightRevision == revision || lastTempProductsRevision == revision) {
            return
        }
        tempProductsLoadInFlightRevision = revision

        // Both queries run one after the other on the IO dispatcher. elapsedRealtime is monotonic,
        // so the durations are unaffected by clock changes.
        scopeIO.launch {
            val tempProductStartedAt = SystemClock.elapsedRealtime()
            val tempProducts = repository.getProductTemp()
            val tempProductMs = SystemClock.elapsedRealtime() - tempProductStartedAt

            val allProductsStartedAt = SystemClock.elapsedRealtime()
            val allProducts = repository.getAllProductsWithData(coreSkuHighlight, visit, pricingSchemeId)
            val allProductsMs = SystemClock.elapsedRealtime() - allProductsStartedAt
            // Returns to the main thread before applying, since LiveData values are set there.
            scopeMainThread.launch {
                applyTempProducts(
                    requestedRevision = revision,
                    data = tempProducts,
                    products = allProducts,
                    tempQueryElapsed = tempProductMs,
                    productsQueryElapsed = allProductsMs,
                    startedAt = totalStartedAt
                )
            }
        }
    }

    /**
     * Same revision guard as loadTempProductsIfNeeded.
     */
    fun loadTempProducts() {
        loadTempProductsIfNeeded()
    }

    /**
     * Unlike loadTempProductsIfNeeded, there is no revision guard and the all-products query is
     * not rerun. Only the temp rows are re-read and applied.
     */
    fun refreshTempTransactionItems() {
        repository.setupUserInputsOrderBreakdown(combinedItems)
        scopeIO.launch {
            val tempProducts = repository.getProductTemp()
            scopeMainThread.launch {
                applyRefreshedTempItems(
                    data = tempProducts
                )
            }
        }
    }

    /**
     * An explicit autoFilter or resetFilter request bypasses the revision check. It does not
     * bypass the in-flight check, so a second call for a tab already loading is dropped.
     */
    fun loadProductsIfNeeded(
        tab: String,
        autoFilter: Boolean = false,
        resetFilter: Boolean = false
    ) {
        if (!shouldReloadTab(tab) && !autoFilter && !resetFilter) {
            return
        }
        if (tab in productsLoadInFlightTabs) {
            return
        }
        // The tab is marked in flight before loading starts. It stays blocked for this function
        // until releaseTabLoad(tab) is called.
        productsLoadInFlightTabs.add(tab)
        loadProducts(tab, autoFilter, resetFilter)
    }

    internal fun releaseTabLoad(tab: String) {
        productsLoadInFlightTabs.remove(tab)
    }

    /**
     * Bumping the revision makes every tab reload on its next loadProductsIfNeeded call. The
     * resetFilter flag of loadProducts clears the same fields without bumping it.
     */
    fun resetFilter() {
        filterText = ""
        filterParam = ""
        productFilter = ProductFilter.ALL
        markDataRevisionChanged()
    }

    /**
     * Has no guards of its own, so loadMore and direct callers always query. The current page
     * input maps are handed to the repository first.
     */
    fun loadProducts(
        tab: String,
        autoFilter: Boolean = false,
        resetFilter: Boolean = false
    ) {
        repository.setupUserInputsPage1(mTransactionItemsPage1)

        repository.setupUserInputsPage2(mTransactionItemsPage2)

        val totalStartedAt = SystemClock.elapsedRealtime()

        if (autoFilter) {
            /**
             * "autoFilter" applies the saved default filter.
             *
             * If the default filter is empty, the data is not filtered automatically.
             */
            if (defaultFilter.isNotEmpty()) {
                // valueOf throws IllegalArgumentException unless the stored text exactly matches a
                // ProductFilter constant name.
                productFilter = ProductFilter.valueOf(defaultFilter)
                filterText = defaultFilterText
                filterParam = defaultFilterParam
            }
        }

        // Applied after autoFilter, so when both flags are true the filter ends up as ALL.
        if (resetFilter) {
            productFilter = ProductFilter.ALL
            filterText = ""
            filterParam = ""
        }
        // Read on the calling thread before the coroutine starts, so applyLoadedProducts learns
        // which revision this query served.
        val revision = dataRevision
        viewModelScope.launch(Dispatchers.IO) {
            val dbStartedAt = SystemClock.elapsedRealtime()
            // An unrecognised tab name falls back to the cross-sell page counter.
            val pageNumber = when (tab) {
                "UPSELL" -> pageNumberUpsell
                "CROSS SELL" -> pageNumberCrossSell
                "RPS" -> pageNumberRps
                "PRIORITY" -> pageNumberPriority
                "ALL" -> pageNumberAll
                else -> pageNumberCrossSell
            }
            // Pages are 20 rows. Example: pageNumber 3 gives start index (3 - 1) * 20 = 40.
            val pageStart = (pageNumber - 1) * 20

            var filteredProducts: List<VaofProduct> = listOf()
            // Each branch passes the shared search and information filters plus a filter-specific
            // use of filterParam. Filters without a branch of their own, ALL included, fall
            // through to getAllProducts.
            when (productFilter) {
                ProductFilter.PRODUCT_GROUP -> filteredProducts = repository.getProductsFilterByProductGroup(
                    coreSkuHighlightPrompt = coreSkuHighlight,
                    visit = visit,
                    productGroupId = filterParam,
                    searchFilter = searchFilter,
                    searchKeyword = searchKeyword,
                    informationFilter = informationFilter,
                    informationFilterParams = informationFilterParams.toTypedArray(),
                    multiAccountPricingSchemeId = pricingSchemeId,
                    tab = tab,
                    startingIndex = pageStart
                )

                ProductFilter.MUST_CARRY_PER_ACCOUNT_CLASSIFICATION -> filteredProducts = repository.getProductsFilterByMustCarry(
                    coreSkuHighlightPrompt = coreSkuHighlight,
                    visit = visit,
                    mustCarryProductGroupId = filterParam,
                    searchFilter = searchFilter,
                    searchKeyword = searchKeyword,
                    informationFilter = informationFilter,
                    informationFilterParams = informationFilterParams.toTypedArray(),
                    multiAccountPricingSchemeId = pricingSchemeId,
                    tab = tab,
                    startingIndex = pageStart
                )

                ProductFilter.BRAND -> filteredProducts = repository.getProductsFilterByBrand(
                    coreSkuHighlightPrompt = coreSkuHighlight,
                    visit = visit,
                    brandId = filterParam,
                    searchFilter = searchFilter,
                    searchKeyword = searchKeyword,
                    informationFilter = informationFilter,
                    informationFilterParams = informationFilterParams.toTypedArray(),
                    multiAccountPricingSchemeId = pricingSchemeId,
                    tab = tab,
                    startingIndex = pageStart
                )

                ProductFilter.MUST_CARRY_WITH_HISTORICAL_SALES -> {
                    // filterParam must hold at least two comma-separated parts, because params[1]
                    // is read. Example: "12,qty" gives group id "12" and sort column "qty".
                    val params = filterParam.split(",")
                    filteredProducts = repository.getProductsFilterByMustCarryWithHistoricalSales(
                        coreSkuHighlightPrompt = coreSkuHighlight,
                        visit = visit,
                        mustCarryProductGroupId = params[0],
                        sortingColumn = params[1],
                        searchFilter = searchFilter,
                        searchKeyword = searchKeyword,
                        informationFilter = informationFilter,
                        informationFilterParams = informationFilterParams.toTypedArray(),
                        multiAccountPricingSchemeId = pricingSchemeId,
                        tab = tab,
                        startingIndex = pageStart
                    )
                }

                ProductFilter.PRODUCT_WITH_HISTORICAL_SALES -> filteredProducts = repository.getProductsWithHistoricalSales(
                    coreSkuHighlightPrompt = coreSkuHighlight,
                    visit = visit,
                    sortColumn = filterParam,
                    searchFilter = searchFilter,
                    searchKeyword = searchKeyword,
                    informationFilter = informationFilter,
                    informationFilterParams = informationFilterParams.toTypedArray(),
                    multiAccountPricingSchemeId = pricingSchemeId,
                    tab = tab,
                    startingIndex = pageStart
                )

                // Both constants share one query. The carried flag comes from filterParam
                // equalling "carried", not from which constant is set. visit!! throws when no
                // visit is assigned.
                ProductFilter.CARRIED_PRODUCTS,
                ProductFilter.NOT_CARRIED_PRODUCTS -> filteredProducts = repository.getProductsFilterByCarried(
                    coreSkuHighlightPrompt = coreSkuHighlight,
                    visit = visit,
                    branchCode = visit!!.branchCode,
                    carried = filterParam == "carried",
                    searchFilter = searchFilter,
                    searchKeyword = searchKeyword,
                    informationFilter = informationFilter,
                    informationFilterParams = informationFilterParams.toTypedArray(),
                    multiAccountPricingSchemeId = pricingSchemeId,
                    tab = tab,
                    startingIndex = pageStart
                )

                // For this filter, filterParam carries the branch code.
                ProductFilter.ACTIVE_PRODUCTS -> filteredProducts = repository.getProductsFilterByActive(
                    coreSkuHighlightPrompt = coreSkuHighlight,
                    visit = visit,
                    branchCode = filterParam,
                    searchFilter = searchFilter,
                    searchKeyword = searchKeyword,
                    informationFilter = informationFilter,
                    informationFilterParams = informationFilterParams.toTypedArray(),
                    multiAccountPricingSchemeId = pricingSchemeId,
                    tab = tab,
                    startingIndex = pageStart
                )

                ProductFilter.DEALS -> filteredProducts = repository.getProductsFilterByDeals(
                    coreSkuHighlightPrompt = coreSkuHighlight,
                    visit = visit,
                    dealCode = filterParam,
                    searchFilter = searchFilter,
                    searchKeyword = searchKeyword,
                    informationFilter = informationFilter,
                    informationFilterParams = informationFilterParams.toTypedArray(),
                    multiAccountPricingSchemeId = pricingSchemeId,
                    tab = tab,
                    startingIndex = pageStart
                )

                ProductFilter.DOCUMENT_SEQUENCE -> filteredProducts = repository.getProductsFilterByDocumentSequence(
                    coreSkuHighlightPrompt = coreSkuHighlight,
                    visit = visit,
                    documentSequenceOnlineId = filterParam,
                    searchFilter = searchFilter,
                    searchKeyword = searchKeyword,
                    informationFilter = informationFilter,
                    informationFilterParams = informationFilterParams.toTypedArray(),
                    multiAccountPricingSchemeId = pricingSchemeId,
                    tab = tab,
                    startingIndex = pageStart
                )

                ProductFilter.CORE_SKUS -> filteredProducts = repository.getProductsFilterByCoreSkus(
                    coreSkuHighlightPrompt = coreSkuHighlight,
                    visit = visit,
                    searchFilter = searchFilter,
                    searchKeyword = searchKeyword,
                    informationFilter = informationFilter,
                    informationFilterParams = informationFilterParams.toTypedArray(),
                    multiAccountPricingSchemeId = pricingSchemeId,
                    tab = tab,
                    startingIndex = pageStart
                )

                // Passes the whole geographicUpsellList as the item-code set.
                ProductFilter.GEOGRAPHIC_UPSELL_ORDER_SUGGESTION_PRODUCT -> filteredProducts = repository.getProductsFilterByGeographicUpsell(
                    coreSkuHighlightPrompt = coreSkuHighlight,
                    visit = visit,
                    itemCode = geographicUpsellList,
                    searchFilter = searchFilter,
                    searchKeyword = searchKeyword,
                    informationFilter = informationFilter,
                    informationFilterParams = informationFilterParams.toTypedArray(),
                    multiAccountPricingSchemeId = pricingSchemeId,
                    tab = tab,
                    startingIndex = pageStart
                )

                ProductFilter.MISSED_TOP_AND_SKU_UPSELL_ORDER_SUGGESTION_PRODUCT -> filteredProducts = repository.getProductsFilterByMissedTopAndSkuUpsell(
                    coreSkuHighlightPrompt = coreSkuHighlight,
                    visit = visit,
                    itemCode = missedTopAndSkuUpsellList,
                    searchFilter = searchFilter,
                    searchKeyword = searchKeyword,
                    informationFilter = informationFilter,
                    informationFilterParams = informationFilterParams.toTypedArray(),
                    multiAccountPricingSchemeId = pricingSchemeId,
                    tab = tab,
                    startingIndex = pageStart
                )

                else -> filteredProducts = repository.getAllProducts(
                    coreSkuHighlightPrompt = coreSkuHighlight,
                    visit = visit,
                    searchFilter = searchFilter,
                    searchKeyword = searchKeyword,
                    informationFilter = informationFilter,
                    informationFilterParams = informationFilterParams.toTypedArray(),
                    pricingSchemeId = pricingSchemeId,
                    tab = tab,
                    startingIndex = pageStart
                )
            }
            // Covers the query only, not the earlier setup. The total time is measured from
            // totalStartedAt.
            val dbElapsedMs = SystemClock.elapsedRealtime() - dbStartedAt
            // Switches to the main thread so applyLoadedProducts can set LiveData values directly.
            withContext(Dispatchers.Main) {
                applyLoadedProducts(
                    requestedRevision = revision,
                    tab = tab,
                    products = filteredProducts,
                    queryElapsed = dbElapsedMs,
                    startedAt = totalStartedAt
                )
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread and returns product names for autocomplete. It
     * also overwrites searchKeyword, so later loadProducts calls search with the same text.
     */
    fun loadAllProductsForSuggestion(
        queryParam: String = "",
        pageTab: String
    ): MutableList<String> {
        repository.setupUserInputsPage1(mTransactionItemsPage1)
        repository.setupUserInputsPage2(mTransactionItemsPage2)

        searchKeyword = queryParam

        // Only four filters are honoured here. Every other filter, DEALS and the historical-sales
        // filters included, falls back to getAllProducts. Every query starts at index 0.
        val filteredProducts = when (productFilter) {
            ProductFilter.PRODUCT_GROUP -> repository.getProductsFilterByProductGroup(
                coreSkuHighlight,
                visit,
                filterParam,
                searchFilter,
                searchKeyword,
                informationFilter,
                informationFilterParams.toTypedArray(),
                pricingSchemeId,
                pageTab,
                0
            )

            ProductFilter.MUST_CARRY_PER_ACCOUNT_CLASSIFICATION -> repository.getProductsFilterByMustCarry(
                coreSkuHighlight,
                visit,
                filterParam,
                searchFilter,
                searchKeyword,
                informationFilter,
                informationFilterParams.toTypedArray(),
                pricingSchemeId,
                pageTab,
                0
            )

            ProductFilter.BRAND -> repository.getProductsFilterByBrand(
                coreSkuHighlight,
                visit,
                filterParam,
                searchFilter,
                searchKeyword,
                informationFilter,
                informationFilterParams.toTypedArray(),
                pricingSchemeId,
                pageTab,
                0
            )

            ProductFilter.CORE_SKUS -> repository.getProductsFilterByCoreSkus(
                coreSkuHighlight,
                visit,
                searchFilter,
                searchKeyword,
                informationFilter,
                informationFilterParams.toTypedArray(),
                pricingSchemeId,
                pageTab,
                0
            )

            else -> repository.getAllProducts(
                coreSkuHighlight,
                visit,
                searchFilter,
                searchKeyword,
                informationFilter,
                informationFilterParams.toTypedArray(),
                pricingSchemeId,
                pageTab,
                0
            )
        }

        val autoCompleteSuggestions = mutableListOf<String>()

        // Names are returned in query order, and duplicates are kept.
        for (product in filteredProducts) {
            autoCompleteSuggestions.add(product.name)
        }

        return autoCompleteSuggestions
    }

    /**
     * Fresh maps replace the old ones, so the ViewModel keeps no reference to earlier instances.
     * Setting .value requires the main thread. Neither the revision nor the pager is reset here.
     */
    fun resetDataPage1() {
        sfa2VaofAll.value = listOf()
        sfa2VaofPriority.value = listOf()
        sfa2VaofRps.value = listOf()
        transactionItemsPage1.value = hashMapOf()
        mTransactionItemsPage1 = hashMapOf()
    }

    /**
     * Page 2 counterpart of resetDataPage1, covering the cross-sell and upsell tabs.
     */
    fun resetDataPage2() {
        sfa2VaofCrossSell.value = listOf()
        sfa2VaofUpsell.value = listOf()
        transactionItemsPage2.value = hashMapOf()
        mTransactionItemsPage2 = hashMapOf()
    }

    /**
     * Requests the next page only when the list has reached the current page's capacity. Example:
     * page 2 with 40 items shown, hasMore true and not loading, moves to page 3 and queries from
     * index 40. This bypasses both loadProductsIfNeeded guards. An unknown tab does nothing.
     */
    fun loadMore(tab: String, itemCount: Int) {
        when (tab) {
            "UPSELL" -> {
                if (itemCount >= pageNumberUpsell * 20 && !isLoading && hasMoreUpsell) {
                    isLoading = true
                    pageNumberUpsell++
                    loadProducts(tab)
                }
            }
            "CROSS SELL" -> {
                if (itemCount >= pageNumberCrossSell * 20 && !isLoading && hasMoreCrossSell) {
                    isLoading = true
                    pageNumberCrossSell++
                    loadProducts(tab)
                }
            }
            "RPS" -> {
                if (itemCount >= pageNumberRps * 20 && !isLoading && hasMoreRps) {
                    isLoading = true
                    pageNumberRps++
                    loadProducts(tab)
                }
            }
            "PRIORITY" -> {
                if (itemCount >= pageNumberPriority * 20 && !isLoading && hasMorePriority) {
                    isLoading = true
                    pageNumberPriority++
                    loadProducts(tab)
                }
            }
            "ALL" -> {
                if (itemCount >= pageNumberAll * 20 && !isLoading && hasMoreAll) {
                    isLoading = true
                    pageNumberAll++
                    loadProducts(tab)
                }
            }
        }
    }

    /**
     * An unknown tab reports hasMoreAll.
     */
    fun hasMoreData(tab: String): Boolean {
        when (tab) {
            "UPSELL" -> return hasMoreUpsell
            "CROSS SELL" -> return hasMoreCrossSell
            "RPS" -> return hasMoreRps
            "PRIORITY" -> return hasMorePriority
            else -> return hasMoreAll
        }
    }

    /**
     * isLoading is left unchanged.
     */
    fun resetPagerPage1() {
        pageNumberAll = 1
        pageCountAll = 1
        hasMoreAll = false
        pageNumberPriority = 1
        pageCountPriority = 1
        hasMorePriority = false
        pageNumberRps = 1
        pageCountRps = 1
        hasMoreRps = false
    }

    fun resetPagerPage2() {
        pageNumberUpsell = 1
        pageCountUpsell = 1
        hasMoreUpsell = false
        pageNumberCrossSell = 1
        pageCountCrossSell = 1
        hasMoreCrossSell = false
    }

    /**
     * Every product lands in combinedItems. It is kept in the page maps only while it has an
     * order, trade inventory data, returnable data or positive withInventory, and is removed
     * otherwise. The revision is bumped in both branches.
     */
    fun addProductToTransactionItemsPage1(product: VaofProduct) {
        val productName = product.itemCode
        combinedItems[productName] = product

        if (product.hasOrder() || product.hasTradeInventoryData() || product.hasReturnableData() || product.withInventory > 0) {
            markDataRevisionChanged()
            mTransactionItemsPage1[product.itemCode] = product
            // Mutates the LiveData's own map and reassigns it, which notifies observers. Setting
            // .value requires the main thread.
            val items = transactionItemsPage1.value ?: hashMapOf()
            items[productName] = product
            transactionItemsPage1.value = items
        } else {
            markDataRevisionChanged()
            mTransactionItemsPage1.remove(product.itemCode)
            // If the LiveData holds no map, the function returns here, after the plain map has
            // already been updated.
            val items = transactionItemsPage1.value ?: return
            if (items.containsKey(productName)) {
                items.remove(productName)
                transactionItemsPage1.value = items
            }
        }
    }

    /**
     * Same rules as addProductToTransactionItemsPage1, applied to the page 2 maps.
     */
    fun addProductToTransactionItemsPage2(product: VaofProduct) {
        val productName = product.itemCode
        combinedItems[productName] = product

        if (product.hasOrder() || product.hasTradeInventoryData() || product.hasReturnableData() || product.withInventory > 0) {
            markDataRevisionChanged()
            mTransactionItemsPage2[product.itemCode] = product
            val items = transactionItemsPage2.value ?: hashMapOf()
            items[productName] = product
            transactionItemsPage2.value = items
        } else {
            markDataRevisionChanged()
            mTransactionItemsPage2.remove(product.itemCode)
            val items = transactionItemsPage2.value ?: return
            if (items.containsKey(productName)) {
                items.remove(productName)
                transactionItemsPage2.value = items
            }
        }
    }

    fun purchaseOrderEnable(): Boolean {
        return repository.purchaseOrderEnable()
    }

    fun getPoNumberAutomation(): Int {
        return repository.getTotalTransaction()
    }

    /**
     * The revision is bumped first, so the next temp and tab loads rerun against the cleared
     * table.
     */
    fun clearTempTable(page: Int, currentTab: Int) {
        markDataRevisionChanged()
        repository.clearProductTemp(page, currentTab)
    }

    /**
     * Bumps the revision, then clears with page and tab arguments both set to 2.
     */
    fun clearAllTempTable() {
        markDataRevisionChanged()
        repository.clearProductTemp(2, 2)
    }


    /**
     * visit!! throws a NullPointerException when no visit is assigned.
     */
    fun getRunningActual(): Double {
        return repository.getActualValueMonthFilter(visit!!.branchCode)
    }

    /**
     * Raises order quantities to meet a deal's purchase conditions. It updates the product and its
     * inventory, then calls the page add function. Because that function sets LiveData, this must
     * run on the main thread, and the repository query runs on the same thread.
     */
    fun autoFillOrdersFromDealsConditions(
        deal: Deal,
        page: String,
        tab: String,
        context: Context
    ) {
        val visit = this.visit
        if (visit == null) {
            Toast.makeText(
                context,
                "Cannot auto-fill deals products when not logged-in to visit",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Any page value other than "page1" selects page 2.
        val transactionItems =
            if (page == "page1") mTransactionItemsPage1 else mTransactionItemsPage2

        // A zero multiplier means the deal does not auto-fill.
        if (deal.autoFillMultiplier == 0) return

        // This local value shadows the field. It is looked up fresh through DbModelOfProducts for
        // this visit.
        val pricingSchemeId = DbModelOfProducts.getMultiAccountPricingSchemeId(db, visit)

        val products = repository.getAllProductsFilterByDeals(
            coreSkuHighlightPrompt = coreSkuHighlight,
            dealCode = deal.code,
            visit = visit,
            multiAccountPricingSchemeId = pricingSchemeId,
            tab = tab
        )

        // Prefers a product already in the transaction map, so existing user entries are kept.
        // Otherwise it takes the product from the deal query. return@forEach skips only the
        // current condition.
        deal.purchaseConditions.forEach { purchaseCondition ->
            purchaseCondition.conditions.forEach { condition ->
                var product: VaofProduct?
                if (!transactionItems.containsKey(condition.productCode)) {
                    product = products.firstOrNull { it.itemCode == condition.productCode }
                } else {
                    product = transactionItems[condition.productCode]
                }

                if (product == null) return@forEach
                val productUom = product.getUomByName(condition.uom) ?: return@forEach

                // Order at least the deal's condition quantity times the auto-fill multiplier
                var numberOfOrder =
                    BigDecimal(
                        productUom.numberOfOrder.toDouble()
                            .coerceAtLeast((condition.quantityValue * (deal.autoFillMultiplier)).toDouble())
                    )
                // Converts the increase into smallest units. Example: current order 1, condition
                // quantity 2, multiplier 3 gives a target of 6. At conversion factor 12 that adds
                // (6 - 1) * 12 = 60 units. A current order above the target keeps it and adds 0.
                val quantityToAdd =
                    numberOfOrder.subtract(productUom.numberOfOrder)
                        .multiply(productUom.conversionFactor)

                // Applied only when inventory covers the increase. Otherwise the condition is
                // skipped with no message. With the example above, inventory 100 drops to 40.
                if (product.inventoryBySmallestUom.toDouble() >= quantityToAdd.toDouble()) {
                    product.inventoryBySmallestUom =
                        product.inventoryBySmallestUom.subtract(quantityToAdd)
                    productUom.numberOfOrder = numberOfOrder

                    if (page == "page1") {
                        addProductToTransactionItemsPage1(product)
                    } else {
                        addProductToTransactionItemsPage2(product)
                    }
                }
            }
        }
    }

    /**
     * Collects UOMs with a positive quantity, looking only at products whose hasOrder is true.
     */
    fun getOrderItemsForDealsChecking(hashMap: HashMap<String, VaofProduct>): List<VaofProductUnitOfMeasure> {
        val uoms = mutableListOf<VaofProductUnitOfMeasure>()

        hashMap.values.forEach {
            if (it.hasOrder()) {
                it.uoms.forEach { uom ->
                    if (uom.quantity > 0.0) uoms.add(uom)
                }
            }
        }

        return uoms
    }

    /**
     * @param hashMap items to check; when empty, the page 1 and page 2 items are checked instead
     */
    fun hasOrder(hashMap: HashMap<String, VaofProduct> = hashMapOf()): Boolean {
        // A non-empty map is checked alone. Only an empty or omitted map falls back to both page
        // maps. Stops at the first product with an order.
        if (hashMap.isNotEmpty()) {
            for (product in hashMap.values) {
                if (product.hasOrder()) return true
            }
        } else {
            for (product in mTransactionItemsPage1.values) {
                if (product.hasOrder()) return true
            }
            for (product in mTransactionItemsPage2.values) {
                if (product.hasOrder()) return true
            }
        }

        return false
    }

    fun hasTempData(): Boolean {
        return repository.hasTempData()
    }

    fun getAveOrderByUom(
        itemCode: String,
        uom: VaofProductUnitOfMeasure,
        hasValidUomConversion: Boolean,
        inventoryBySmallestUom: BigDecimal?
    ): Double {
        // Passes a null branch code when no visit is set.
        return repository.getAveOrderByUom(
            itemCode,
            uom,
            hasValidUomConversion,
            inventoryBySmallestUom,
            visit?.branchCode
        )
    }

    /**
     * Uses the current year and month number, passing the month as text. currentYear!! throws when
     * DateTimeUtils returns null.
     */
    fun getTargetValue(): Double {
        val currentYear = DateTimeUtils.getYear()
        val currentMonth = DateTimeUtils.getMonthNumber().toString()

        return repository.getUserTargetSalesByValue(currentYear!!, currentMonth, username)
    }

    /**
     * These three checks compare after converting to double, so zero and negative values count as
     * absent.
     */
    private fun hasUomOrder(uom: VaofProductUnitOfMeasure): Boolean {
        return uom.numberOfOrder.toDouble() > 0.0
    }

    private fun hasReturnFromTrade(uom: VaofProductUnitOfMeasure): Boolean {
        return uom.returnFromTrade.toDouble() > 0.0
    }

    private fun hasMissedOpportunity(uom: VaofProductUnitOfMeasure): Boolean {
        return uom.missedOpportunity.toDouble() > 0.0
    }

    /**
     * Example: user_id 7 at millisecond 123456 gives "RET7_123456". A missing user_id gives
     * "RET-1_…". Two calls in the same millisecond return the same id.
     */
    private fun generateReturnFromTradeAutoGeneratedDeviceId(): String {
        return String.format(Locale.US, "RET%d_%d", sharedPreferences.getInt("user_id", -1), System.currentTimeMillis())
    }

    fun checkSaleInvoiceSeriesEnable(): Boolean {
        return repository.saleInvoiceSeriesEnable()
    }

    fun checkVanAccountTransactionCount(): String {
        return repository.vanAccountTransactionCount()
    }

    /**
     * A null bitmap counts as success, and nothing is written.
     */
    fun saveImage(
        takePicUtils2: TakePicUtils2,
        path: String,
        fileName: String,
        bitmap: Bitmap?
    ): Boolean {
        if (bitmap != null) {
            return takePicUtils2.save(path, fileName, bitmap)
        }
        return true
    }

    /**
     * Runs on IO inside one database transaction. Any failing step ends the transaction without
     * marking it successful, which rolls back every earlier write, and the function returns false.
     * Steps run in order: orders, trade inventory, return from trade, missed opportunity, deals,
     * discounts, then the invoice series.
     */
    suspend fun saveTransaction(
        transactionObject: VanAccountTransaction,
        context: Context,
        signatureWidget: SignatureWidget,
        takePicUtils2: TakePicUtils2
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            db.beginTransaction()

            var uoms = mutableListOf<VaofProductUnitOfMeasure>()
            val returnFromTradeUoms = mutableListOf<VaofProductUnitOfMeasure>()
            val returnFromTradeProducts = mutableListOf<VaofProduct>()
            val missedOpportunityUoms = mutableListOf<VaofProductUnitOfMeasure>()
            val mixedDiscountModel = DbModelOfMixedDiscounts()
            // Built with the current db and visit, so its writes join the open transaction.
            val mixedPurchaseMultipleDiscModel = DbModelMixedPurchaseMultipleDiscounts(db, visit)
            // The signature image is saved to a file named after the transaction id. The file
            // write is outside the database transaction.
            val signature = "${transactionObject.transactionId}_sign"

            if (signatureWidget.signatureBitmap != null) { // save signature photo
                saveImage(
                    takePicUtils2,
                    ".vaof_images",
                    signature,
                    signatureWidget.signatureBitmap
                )
            }

            // A UOM can land in several lists at once. Every product goes into
            // returnFromTradeProducts whatever its data, so the trade inventory step runs whenever
            // the transaction has any item.
            transactionObject.transactionItems.values.forEach { product ->
                product.uoms.forEach { uom ->
                    if (hasUomOrder(uom)) uoms.add(uom)
                    if (hasReturnFromTrade(uom)) returnFromTradeUoms.add(uom)
                    if (hasMissedOpportunity(uom)) missedOpportunityUoms.add(uom)
                }
                returnFromTradeProducts.add(product)
            }

            // Set on the transaction object so that repository saves can read it. It also gates
            // the return-from-trade step below.
            transactionObject.hasReturnFromTrade = returnFromTradeUoms.size > 0

            // The header row is saved before its order lines, and only when at least one UOM has a
            // positive order.
            if (uoms.isNotEmpty()) { // if has orders

                val saveTransactionResult =
                    repository.saveVaofTable(transactionObject, signatureWidget) // save vaof transaction table

                if (saveTransactionResult) {
                    val saveOrderResult = repository.saveOrders(uoms, transactionObject) // save order

                    if (!saveOrderResult) {
                        db.endTransaction()
                        return@withContext false
                    }
                } else {
                    db.endTransaction()
                    return@withContext false
                }
            }

            // The trade inventory header is written first, then its items.
            if (returnFromTradeProducts.size > 0) { // if has trade inventory
                val saveTradeInventoryResult = repository.saveTradeInventory(transactionObject) // save trade inventory

                if (saveTradeInventoryResult) {
                    val saveTradeInventoryItemsResult = repository.saveTradeInventoryItems(returnFromTradeProducts, transactionObject) // save trade inventory items

                    if (!saveTradeInventoryItemsResult) {
                        db.endTransaction()
                        return@withContext false
                    }
                } else {
                    db.endTransaction()
                    return@withContext false
                }
            }

            // One generated id is passed to both the return items and the returnable transaction,
            // which links the two records.
            if (transactionObject.hasReturnFromTrade) { // if has return from trade
                val returnFromTradeAutoGeneratedDeviceId = generateReturnFromTradeAutoGeneratedDeviceId()

                val returnFromTradeResult = repository.saveReturnFromTradeItems(returnFromTradeUoms, transactionObject, returnFromTradeAutoGeneratedDeviceId) // save return from trade items

                // The two amounts are the first two values of the returned list. Each becomes zero
                // when the list is null.
                if (returnFromTradeResult.first) {
                    val returnFromTradeTransactionResult = repository.saveReturnableTransaction( // save returnable
                        transactionObject,
                        returnFromTradeResult.second?.get(0) ?: BigDecimal.ZERO,
                        returnFromTradeResult.second?.get(1) ?: BigDecimal.ZERO,
                        returnFromTradeAutoGeneratedDeviceId
                    )
                    if (!returnFromTradeTransactionResult) {
                        db.endTransaction()
                        return@withContext false
                    }
                } else {
                    db.endTransaction()
                    return@withContext false
                }
            }

            // Missed information is saved as a header first, then its opportunity lines.
            if (missedOpportunityUoms.size > 0) { // if has missed opportunity
                val saveMissedInformationResult = repository.saveMissedInformation(transactionObject) // save missed information

                if (saveMissedInformationResult) {
                    val saveMissedOpportunityResult = repository.saveMissedOpportunity(missedOpportunityUoms, transactionObject) // save missed opportunity items

                    if (!saveMissedOpportunityResult) {
                        db.endTransaction()
                        return@withContext false
                    }
                } else {
                    db.endTransaction()
                    return@withContext false
                }
            }

            // Applied deals are saved only when the list is present and non-empty.
            transactionObject.appliedDeals?.let {
                if (it.isNotEmpty()) {
                    val saveAppliedDealsResult = DbModelOfDeals.saveAppliedDeals(
                        transactionObject.appliedDeals,
                        transactionObject.transactionId,
                        db,
                        visit,
                        0
                    )

                    if (!saveAppliedDealsResult) {
                        db.endTransaction()
                        return@withContext false
                    }
                }
            }

            transactionObject.appliedDealsMixed?.let {
                // Mixed deals follow the same rule as applied deals.
                if (it.isNotEmpty()) {
                    val saveAppliedDealsMixedResult =
                        DealsMixedModel(context).saveAppliedDealsMixed(
                            transactionObject.appliedDealsMixed,
                            transactionObject.transactionId,
                            db,
                            visit,
                            0
                        )

                    if (!saveAppliedDealsMixedResult) {
                        db.endTransaction()
                        return@withContext false
                    }
                }
            }

            // SAVE ALL APPLIED DISCOUNTS
            DbModelOfDiscounts.saveDiscountsApplied(
                transactionObject.appliedFtpDiscounts,
                transactionObject.appliedProductDiscounts,
                transactionObject.appliedPerProductDiscounts,
                transactionObject.appliedBrandDiscounts,
                transactionObject.appliedProductFamilyDiscounts,
                transactionObject.appliedProductFamilyAccountDiscounts,
                transactionObject.appliedPrincipalDiscounts,
                transactionObject.appliedBranchDiscounts,
                transactionObject.appliedAccountDiscounts,
                transactionObject.appliedAccountClassificationDiscounts,
                transactionObject.appliedSalesmanDiscount,
                transactionObject.autoGeneratedInvoice,
                "0",
                visit,
                db
            )

            // These discount saves run inside the same transaction, so they commit or roll back
            // with everything above. visit!! throws when no visit is set, and the catch block
            // turns that into false.
            mixedDiscountModel.saveAppliedMixedDiscounts( // apply mixed discount
                transactionObject.appliedMixedDiscounts,
                visit!!,
                db,
                transactionObject.autoGeneratedInvoice,
                sharedPreferences.getInt("user_id", -1),
                "0"
            )

            mixedPurchaseMultipleDiscModel.saveAppliedMixPurchaseMultipleDiscount( // apply purchase multiple discount
                transactionObject.mixedPurchaseMultipleDiscounts,
                transactionObject.autoGeneratedInvoice,
                sharedPreferences.getInt("user_id", -1),
                "0"
            )

            DbModelOfNewAccountDiscount.saveNewAccountDiscountApplied( // apply new account discount
                transactionObject.newAccountDiscounts,
                visit!!,
                db,
                transactionObject.autoGeneratedInvoice,
                "0"
            )

            // The invoice series counter advances only when series are enabled, and inside the
            // transaction, so a rollback leaves it unchanged.
            if (repository.saleInvoiceSeriesEnable()) {
                repository.saveSeriesCurrentCount()
            }

            // Marking success before endTransaction is what makes endTransaction commit instead of
            // rolling back.
            db.setTransactionSuccessful()
            db.endTransaction()

            val amount =
                BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(transactionObject.grandTotalWithTax)

            // Logged only after the commit. It records the formatted grand total and the visit's
            // branch.
            UserLogsUtils.logAction(
                context,
                "Saved order - with amount of $amount in Van Account Order Form : (${visit!!.branchCode}) ${visit!!.branchName}",
                visit?.id
            )

            return@withContext true
        } catch (ex: Exception) {
            // Any exception ends an open transaction, which rolls it back because it was never
            // marked successful. The function then returns false.
            ex.printStackTrace()

            if (db.inTransaction())
                db.endTransaction()
            return@withContext false
        }
    }
}
