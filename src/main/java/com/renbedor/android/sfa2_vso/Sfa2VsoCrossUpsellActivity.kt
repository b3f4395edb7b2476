/*
 * Runs the van sales order screen that splits products into a cross sell tab and an upsell tab in
 * a ViewPager2, with search, filters, autocomplete suggestions, a running total and an in-store
 * timer. onCreate builds the view model and fills it from intent extras before the setup steps
 * run, because the toolbar, pager and listeners all read the visit and filters through it. The
 * view model holds the products, temp items, filters and deals, and the activity routes user
 * events and callbacks into it. The main-looper handler is shared by the timer, delayed fragment
 * reloads and tab prefetches, and onPause clears all of them. The review button passes the ordered
 * items, deals and filters to the breakdown activity.
 */
package com.renbedor.android.sfa2_vso

import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.CursorAdapter
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivitySfa2VaofCrossUpsellBinding
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.Deal
import com.renbedor.android.deals.DealsChecker
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.deals_mixed.DealsMixedChecker
import com.renbedor.android.deals_mixed.DealsMixedViewModel
import com.renbedor.android.discounts.DiscountController
import com.renbedor.android.kotlin_extention.getParcelableArrayListExtra2
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_vso.fragment.Sfa2VsoCrossSellFragment
import com.renbedor.android.sfa2_vso.fragment.Sfa2VsoUpsellFragment
import com.renbedor.android.sfa2_vso.repository.Sfa2VsoRepository
import com.renbedor.android.sfa2_vso.view_model.Sfa2VsoViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.BaseViewModelFactory
import com.renbedor.android.util.StringUtils
import com.renbedor.android.vaof.ProductFilter
import com.renbedor.android.vaof.SearchFilterDialog
import com.renbedor.android.vaof.VaofProduct
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.Locale

/**
 * Acts as the DealsChecker listener, which announces newly qualified deals, and as the search
 * filter dialog callback, which writes filter choices into the view model and reports the current
 * ones back.
 */
class Sfa2VsoCrossUpsellActivity : BaseActivity(), DealsChecker.DealsCheckerListener,
    SearchFilterDialog.FilterDropdownCallback {

    /**
     * Inflated first in onCreate, and every later setup step reaches the views through it.
     */
    lateinit var binding: ActivitySfa2VaofCrossUpsellBinding
    /**
     * Writable database handed to the view model factory. It is not used directly by this class.
     */
    private lateinit var db: SQLiteDatabase
    private lateinit var pref: SharedPreferences
    /**
     * Assigned in setupDealsDiscount, which runs after the pager and listeners are wired.
     */
    lateinit var dealsController: DealsChecker
    lateinit var dealsMixedChecker: DealsMixedChecker
    private lateinit var dealsViewModel: DealsMixedViewModel
    private lateinit var repository: Sfa2VsoRepository

    lateinit var viewModel: Sfa2VsoViewModel
    /**
     * Stays null until setupAutocompleteSearch runs. Until then, updateAutocompleteSuggestions
     * only stores the query and returns.
     */
    private var suggestionsAdapter: CursorAdapter? = null

    /**
     * Posts to the main thread, so delayed fragment reloads, prefetches and timer ticks can touch
     * views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by the first onPageSelected, which loads that tab unconditionally. Later page changes
     * reload only when the view model reports the tab as stale.
     */
    private var hasLoadedFirstTime = false

    /**
     * Read from the required "vso_po_number" extra, shown read-only, and forwarded to the review
     * screen.
     */
    private var poNumber = ""

    /**
     * startTime comes from the "time_start" preference, and elapsedTime is recomputed on each
     * tick. onPause writes both back.
     */
    private var startTime = 0L
    private var elapsedTime = 0L

    /**
     * Written only by reloadProducts.
     */
    private var currentTabIndex = 0
    /**
     * Last text given to updateAutocompleteSuggestions. It is reused as the default when the
     * product lists change.
     */
    private var autocompleteQuery = ""
    /**
     * Makes a repeat call to setupAutocompleteSearch only refresh the list, so the adapter,
     * observers and suggestion listener are registered once.
     */
    private var autocompleteInitialized = false

    lateinit var discountController: DiscountController

    private lateinit var adapter: PagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySfa2VaofCrossUpsellBinding.inflate(layoutInflater)

        db = RenbedorDatabase.getInstance(this).writableDatabase
        pref = getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        repository = Sfa2VsoRepository(this)
        // The factory lambda runs only when the ViewModelStore has no instance yet. An existing
        // view model is reused, and the assignments below overwrite its visit and filters.
        viewModel = ViewModelProvider(
            this,
            BaseViewModelFactory(Sfa2VsoViewModel::class.java) {
                Sfa2VsoViewModel(
                    repository,
                    db,
                    pref
                )
            }
        ).get(Sfa2VsoViewModel::class.java)

        viewModel.visit = intent.getParcelableExtra2("visit_object", Visit::class.java)
        // Missing extras fall back to "None" for the information filter and "Code" for the search
        // filter.
        viewModel.informationFilter = intent.getStringExtra("information_filter") ?: "None"
        viewModel.searchFilter = intent.getStringExtra("search_filter") ?: "Code"
        // Runs after the visit and filters are assigned from the intent.
        viewModel.initPricingSchemeId()

        // setupDataContainer calls setContentView and creates the pager adapter, which later steps
        // and the click listeners use through resetFragmentAdapter.
        setupIntent()
        setupDataContainer()
        startTimer()
        setupObservers()
        setupClickListener()
        setupDealsDiscount()
        setupDataResponsiveness()

        // Set last, after the layout and observers exist.
        binding.lifecycleOwner = this
    }

    private fun setupIntent() {
        // Each list replaces the view model's list only when the extra is present, so a missing
        // extra keeps the current value.
        val qualifiedDealsMixed = intent.getParcelableArrayListExtra2(
            "qualified_deals_mixed",
            AppliedDealsMixed::class.java
        )
        val qualifiedDeals =
            intent.getParcelableArrayListExtra2("qualified_deals", AppliedDeal::class.java)

        qualifiedDealsMixed?.let { viewModel.qualifiedDealsMixed = it }
        qualifiedDeals?.let { viewModel.qualifiedDeals = it }
    }

    /**
     * Loads products for the current tab and schedules a prefetch of the other tab.
     */
    internal fun loadProducts() {
        // Maps the pager position to a tab name, loads it if needed, then queues the other tab 150
        // ms later.
        val currentTab = tabForPosition(binding.viewPager.currentItem)
        viewModel.loadProductsIfNeeded(currentTab)
        prefetchOtherTabs(currentTab)
    }

    private fun reloadTemp() {
        // Clears the page 2 pager and data and the fragments' own state before asking for temp
        // products, so the reload starts from empty lists.
        reset()
        resetFragmentAdapter()
        viewModel.loadTempProductsIfNeeded()
    }

    private fun setupDataResponsiveness() {
        val row2Bottom = binding.row2Bottom
        // The listener removes itself on the first global layout pass, so each call leaves at most
        // one pending listener.
        row2Bottom.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                row2Bottom.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun setupDealsDiscount() {
        // Builds the discount controller against the current visit and computes per-product
        // discounts before the deals checker is created.
        discountController = DiscountController(this, viewModel.visit)
        discountController.calculatePerProductDiscount()
        dealsController = DealsChecker(this, viewModel.visit)
        // Registers this activity, so DealsChecker results arrive in onDealsChecked.
        dealsController.setDealsCheckerListener(this)

        dealsViewModel = ViewModelProviders.of(this)[DealsMixedViewModel::class.java]
        dealsMixedChecker = DealsMixedChecker()
    }

    private fun setupDataContainer() {
        // The content view is set here rather than in onCreate, so nothing may look up views
        // before this call.
        setContentView(binding.root)

        setupToolbar(
            applicationContext.resources.getString(R.string.van_sales_order_title),
            "${viewModel.visit?.getAccountCode()} (${viewModel.visit?.getBranchName()})",
            true
        )

        // Show initial "0" before data loads — will be replaced by observer when data arrives
        binding.linesSoldCount.text = String.format(": %s", 0)
        binding.runningTotalCount.text = String.format(": PHP %s", 0)

        discountController = DiscountController(this, viewModel.visit)
        discountController.calculatePerProductDiscount()

        // The activity requires this extra, and a missing value throws at the non-null assertion.
        poNumber = intent.getStringExtra("vso_po_number")!!
        val editablePoNumber = Editable.Factory.getInstance().newEditable(poNumber)
        binding.poText.text = editablePoNumber
        // The PO number is shown but cannot be edited on this screen.
        binding.poText.isEnabled = false

        binding.layoutReview.visibility = View.VISIBLE
        binding.btnCancel.visibility = View.VISIBLE

        val vpager = findViewById<ViewPager2>(R.id.viewPager)
        // One adapter instance backs the pager, the tab titles and resetFragmentAdapter.
        adapter = PagerAdapter(this)
        binding.viewPager.adapter = adapter
        vpager.adapter = adapter

        // Positions map to tabs through tabForPosition: 0 is cross sell and anything else is
        // upsell.
        vpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val tab = tabForPosition(position)

                if (!hasLoadedFirstTime) {
                    hasLoadedFirstTime = true
                    viewModel.loadProductsIfNeeded(tab)
                    prefetchOtherTabs(tab)
                } else {
                    // After the first load, switching tabs refreshes the visible fragment only
                    // when the view model marks that tab for reload.
                    if (viewModel.shouldReloadTab(tab)) {
                        loadProductFragments(position)
                    }
                }
            }
        })

        // attach needs the pager adapter already set, which happens above. Titles come from the
        // adapter's tabTitles.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = adapter.getTabTitle(position)
        }.attach()
    }

    private fun loadProductFragments(position: Int) {
        // Waits 100 ms and then resolves the fragment through adapter.fragments, which prefers the
        // instance the fragment manager holds under tag "f<position>". Other fragment types are
        // ignored.
        handler.postDelayed({
            val fragment = adapter.fragments[position]
            when (fragment) {
                is Sfa2VsoCrossSellFragment -> fragment.reloadData(viewModel)
                is Sfa2VsoUpsellFragment -> fragment.reloadData(viewModel)
            }
        }, 100)
    }

    /**
     * Prefetches the other tab's data after a delay.
     * This ensures that when the user switches tabs, data is already available.
     * Only loads if needed.
     */
    private fun prefetchOtherTabs(currentTab: String) {
        // Queues a load of every tab except the current one, for example UPSELL when CROSS SELL is
        // showing. A pending prefetch is dropped if onPause clears the handler first.
        handler.postDelayed({
            val allTabs = listOf("CROSS SELL", "UPSELL")
            allTabs.filter { it != currentTab }.forEach { tab ->
                viewModel.loadProductsIfNeeded(tab)
            }
        }, 150)
    }

    private fun tabForPosition(position: Int): String {
        // Any position other than 0 maps to "UPSELL", so position 1 gives "UPSELL".
        return if (position == 0) "CROSS SELL" else "UPSELL"
    }

    private fun setupObservers() {
        // Recomputes both counters from the full temp item list on each change, so the totals
        // never drift from the stored rows.
        viewModel.sfa2VaofTransactionTempItems.observe(this) { items ->
            val detailItems = HashSet<Any?>()
            var currentRunningTotal = 0.0
            for (item in items) {
                currentRunningTotal += item.total
                if(item.quantity > 0){
                    detailItems.add(item.itemCode)
                }
            }

            binding.linesSoldCount.text = String.format(": %s", detailItems.size)
            binding.runningTotalCount.text = String.format(": PHP %s", StringUtils.moneyFormatter(currentRunningTotal))

            // Re-check the bottom row layout after the totals change
            setupDataResponsiveness()
        }
    }

    private fun setupClickListener() {
        binding.elementSearchToolbar.filterByButton.setOnClickListener {
            // Hides four information options from the dialog. The dialog reports choices back
            // through this activity's callback methods.
            val dialog = SearchFilterDialog().apply {
                setExcludeIds(
                    listOf(
                        R.id.txt_filter_information_6_3_1,
                        R.id.txt_filter_information_stock_weight_low,
                        R.id.txt_filter_information_stock_weight_medium,
                        R.id.txt_filter_information_stock_weight_high
                    )
                )
                setCallback(this@Sfa2VsoCrossUpsellActivity)
            }
            dialog.show(supportFragmentManager, "search filter")
        }

        binding.btnClearSfa2.setOnClickListener {
            // Asks for confirmation before clearing only the current tab's temp rows and the
            // in-memory page 2 items, then resets and reloads the lists and fragments.
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.vso_clear_tab_lbl))
                .setPositiveButton(
                    getString(R.string.clear_tab_btn),
                    DialogInterface.OnClickListener { _, _ ->
                        val currentTab = binding.viewPager.currentItem
                        // The second argument is the pager index of the visible tab.
                        viewModel.clearTempTable(2, currentTab)
                        viewModel.mTransactionItemsPage2.clear()

                        reset()
                        reloadTemp()
                        resetFragmentAdapter()
                        loadProducts()
                    })
                .setNegativeButton(getString(R.string.dialog_cancel), null)
            val dialog = builder.create()
            dialog.show()
        }

        binding.btnCancel.setOnClickListener {
            // On confirm, resets both pages and every temp table, clears the stored PO number and
            // closes the screen.
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.cancel_message_lbl))
                .setPositiveButton(getString(R.string.dialog_yes), DialogInterface.OnClickListener { _, _ ->
                    resetAll()
                    resetFragmentAdapter()
                    viewModel.mTransactionItemsPage2.clear()

                    viewModel.clearAllTempTable()

                    reloadTemp()
                    loadProducts()

                    pref.edit().putString("van_sales_order_po_number", "").apply()
                    finish()
                })
                .setNegativeButton(getString(R.string.dialog_cancel), null)
            val dialog = builder.create()
            dialog.show()
        }

        // Search Event listener
        var searchJob: Job? = null

        binding.elementSearchToolbar.searchView.findViewById<View>(com.dantsu.escposprinter.R.id.search_plate)
            ?.setBackgroundColor(android.graphics.Color.TRANSPARENT)

        // The object implements both the platform and androidx OnQueryTextListener interfaces.
        // Their methods share signatures, so one pair of overrides serves both.
        binding.elementSearchToolbar.searchView.setOnQueryTextListener(object :
            android.widget.SearchView.OnQueryTextListener, SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                // An empty submit only clears focus. A non-empty query stores the keyword, marks
                // the data as changed, reloads the current tab and may switch to the tab with
                // results.
                if(query.isNotEmpty()){
                    reset()
                    resetFragmentAdapter()
                    viewModel.searchKeyword = query
                    viewModel.markDataRevisionChanged()
                    loadProducts()
                    filterSearchToAll()
                }

                binding.elementSearchToolbar.searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke resets page 2 and the fragments. It changes only the suggestions
                // and does not set the search keyword, which only a submit does.
                reset()
                resetFragmentAdapter()
                searchJob?.cancel()
                searchJob = CoroutineScope(Dispatchers.Main).launch {
                    // Refresh the autocomplete suggestions for the typed text
                    updateAutocompleteSuggestions(newText)
                }
                return true
            }
        })

        setupAutocompleteSearch()

        binding.btnReview.setOnClickListener {
            // Without temp data, a dialog with only a close button is shown instead of navigating.
            if (!viewModel.hasTempData()) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(getString(R.string.no_orders_lbl))
                    .setNegativeButton(getString(R.string.dialog_close), null)
                val dialog = builder.create()
                dialog.show()
            } else {
                val intent = Intent(this, Sfa2VsoOrderBreakdownActivity::class.java)
                val combinedData = viewModel.combinedItems

                // Keeps only entries where some UOM has an order count above zero or a positive
                // inventory-checked value. For example, UOMs with counts 0 and 2 keep the product,
                // and all zeros with no inventory check drop it.
                val filteredData = combinedData
                    .filter { (_, product) ->
                        product.uoms.any { uom ->
                            uom.numberOfOrder > BigDecimal.ZERO || uom.withInventoryChecked > 0
                        }
                    }

                // Each kept product goes into the bundle under its combined-items key, so the next
                // screen gets one Parcelable per key.
                val bundle = Bundle()
                filteredData.forEach { (key, data) ->
                    bundle.putParcelable(key, data)
                }

                val appliedDealsMixed = viewModel.qualifiedDealsMixed
                // The deal lists are copied into ArrayLists because putParcelableArrayListExtra
                // takes that type.
                intent.putParcelableArrayListExtra("qualified_deals_mixed", ArrayList(appliedDealsMixed))

                val qualifiedDeals = viewModel.qualifiedDeals
                intent.putParcelableArrayListExtra("qualified_deals", ArrayList(qualifiedDeals))

                intent.putExtra("combined_data", bundle)
                intent.putExtra("vso_po_number", poNumber)
                intent.putExtra("visit_object", viewModel.visit)

                intent.putExtra("information_filter", viewModel.informationFilter)
                intent.putExtra("search_filter", viewModel.searchFilter)

                val options = ActivityOptions.makeCustomAnimation(
                    this,
                    R.anim.fragment_slide_enter,
                    R.anim.fragment_slide_exit
                ).toBundle()
                startActivity(intent, options)
            }
        }
    }

    // region Autocomplete Search Suggestions for Sfa2VSO
    /**
     * Setup native SearchView autocomplete suggestions for Sfa2VSO.
     * Suggestions come from the cross sell and upsell products.
     */
    private fun setupAutocompleteSearch() {
        if (autocompleteInitialized) {
            updateAutocompleteSuggestions()
            return
        }
        autocompleteInitialized = true

        val from = arrayOf("_id", "vso_suggestion_page_2")
        val to = intArrayOf(
            android.R.id.text1,
        )
        // Starts with no cursor and flags 0. Each row's "vso_suggestion_page_2" column is bound to
        // text1 of the custom dropdown item.
        @Suppress("DEPRECATION")
        suggestionsAdapter = SimpleCursorAdapter(
            this,
            R.layout.custom_dropdown_item,
            null,
            arrayOf("vso_suggestion_page_2"),
            to,
            0
        )

        binding.elementSearchToolbar.searchView.suggestionsAdapter = suggestionsAdapter

        // A missing inner text view yields null, which updateDropdownPosition tolerates.
        val containerView = binding.elementSearchToolbar.searchView
            .findViewById<AutoCompleteTextView?>(com.dantsu.escposprinter.R.id.search_src_text)
        updateDropdownPosition(containerView)

        // Observe product list changes so suggestions stay in sync
        val productObserver = Observer<List<VaofProduct>> { updateAutocompleteSuggestions() }
        viewModel.sfa2VaofUpsell.observe(this, productObserver)
        viewModel.sfa2VaofCrossSell.observe(this, productObserver)


        binding.elementSearchToolbar.searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            override fun onSuggestionClick(position: Int): Boolean {
                // Reads the clicked row's text and submits it with setQuery(..., true), which runs
                // onQueryTextSubmit. Returning false when no cursor exists leaves the click to
                // SearchView's default handling.
                val cursor = suggestionsAdapter?.cursor
                cursor?.let {
                    it.moveToPosition(position)
                    val suggestion = it.getString(it.getColumnIndexOrThrow("vso_suggestion_page_2"))

                    binding.elementSearchToolbar.searchView.setQuery(suggestion, true)
                    binding.elementSearchToolbar.searchView.clearFocus()


                    return true
                }

                return false
            }

            // Returning true consumes selection events, so SearchView does not rewrite the query
            // while the user moves through the list.
            override fun onSuggestionSelect(position: Int): Boolean = true
        })

        // Initial population
        updateAutocompleteSuggestions()
    }

    /**
     * Update the autocomplete suggestions list based on current filter criteria.
     * Shows the unique values of the selected field from cross sell and upsell products
     * that contain the query, sorted.
     *
     * @param currentQuery The current search text entered by the user (used to filter results)
     */
    fun updateAutocompleteSuggestions(currentQuery: String = autocompleteQuery) {
        // The query is stored before the adapter check, so text typed before setup is applied once
        // suggestions exist.
        autocompleteQuery = currentQuery
        val adapter = suggestionsAdapter ?: return

        // Get all products from both tabs
        val crossSellProducts = viewModel.sfa2VaofCrossSell.value ?: emptyList()
        val upsellProducts = viewModel.sfa2VaofUpsell.value ?: emptyList()
        // Cross sell items come first, but the order does not matter because duplicates are merged
        // and the result is sorted.
        val allProducts = crossSellProducts + upsellProducts

        // CursorAdapter needs the "_id" column, so ids are the sorted indexes. For example, the
        // query "ab" and values ABC, xab, ABC, QQ give rows (0, ABC) and (1, xab), using
        // case-sensitive string order.
        val matrixCursor = MatrixCursor(arrayOf("_id", "vso_suggestion_page_2"))

        // Extract the field value based on the active search filter criteria
        val fieldValues = when (viewModel.searchFilter) {
            "Code" -> allProducts.map { it.itemCode }
            "Name" -> allProducts.map { it.name ?: "" }
            "Keyword" -> allProducts.map { it.keywords ?: "" }
            "Bar code" -> allProducts.map { it.barcode ?: "" }
            "Brand" -> allProducts.map { it.brand ?: "" }
            "Short name" -> allProducts.map { it.shortName ?: "" }
            "Description" -> allProducts.map { it.productDescription ?: "" }
            else -> allProducts.map { it.itemCode }
        }

        // Unique values containing the query, sorted
        fieldValues
            .toSet()
            .filter { value -> value.contains(autocompleteQuery, ignoreCase = true) }
            .sorted()
            .forEachIndexed { index, value ->
                matrixCursor.addRow(arrayOf<Any>(index, value))
            }

        // The previous cursor is closed before the adapter switches to the new MatrixCursor.
        val oldCursor = adapter.cursor
        oldCursor?.close()
        adapter.changeCursor(matrixCursor)
    }

    private fun updateDropdownPosition(autoCompleteTextView: AutoCompleteTextView?) {
        // Fixed dropdown width in pixels, aligned to the text field with no offsets.
        autoCompleteTextView?.dropDownWidth = 700
        autoCompleteTextView?.dropDownVerticalOffset = 0
        autoCompleteTextView?.dropDownHorizontalOffset = 0
   }

    /**
     * After a search is submitted, waits briefly and then:
     * - If the active tab has results, stays.
     * - If the active tab is empty but the other tab has results, switches.
     */
    fun filterSearchToAll() {
        // The tab index is captured at submit time, and the lists are read 300 ms later. For
        // example, on tab 0 with no cross sell results and 3 upsell results, the pager moves to
        // tab 1. Otherwise it stays.
        val currentIndex = binding.viewPager.currentItem
        CoroutineScope(Dispatchers.Main).launch {
            delay(300) // wait for the data to load

            val crossSellProducts = viewModel.sfa2VaofCrossSell.value ?: emptyList()
            val upsellProducts = viewModel.sfa2VaofUpsell.value ?: emptyList()

            when (currentIndex) {
                0 -> {
                    if (crossSellProducts.isEmpty() && upsellProducts.isNotEmpty())
                        binding.viewPager.setCurrentItem(1, true)
                }
                1 -> {
                    if (upsellProducts.isEmpty() && crossSellProducts.isNotEmpty())
                        binding.viewPager.setCurrentItem(0, true)
                }
            }
        }
    }

    private fun startTimer() {
        // The start comes from preferences rather than being reset here, so time spent elsewhere
        // still counts. The runnable reposts itself every 1000 ms until the handler is cleared.
        startTime = pref.getLong("time_start", 0L)
        handler.post(object : Runnable {
            override fun run() {
                elapsedTime = System.currentTimeMillis() - startTime
                updateTimerUI(elapsedTime)
                handler.postDelayed(this, 1000)
            }
        })
    }

    private fun updateTimerUI(elapsedTime: Long) {
        // For example, 3,725,000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3725 % 60 = 5,
        // shown as "01:02:05".
        val seconds = elapsedTime / 1000 % 60
        val minutes = elapsedTime / 60000 % 60
        val hours = elapsedTime / 3600000
        val timeString = String.format(Locale.US,"%02d:%02d:%02d", hours, minutes, seconds)
        binding.timeInStore.text = timeString
    }

    // Reset Table
    private fun reset() {
        // Resets only page 2. resetAll also resets page 1.
        viewModel.resetPagerPage2()
        viewModel.resetDataPage2()
    }

    private fun resetAll() {
        viewModel.resetPagerPage2()
        viewModel.resetDataPage2()
        viewModel.resetPagerPage1()
        viewModel.resetDataPage1()
    }

    private fun resetFragmentAdapter() {
        // Goes through the fragments getter, so restored instances are reset, and only fragments
        // that implement ResetData take part.
        adapter.fragments.forEach { fragment ->
            if(fragment is ResetData){
                fragment.resetData()
            }
        }
    }

    // Deals Listener
    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>) {
        // Shows a snackbar only when the count grows, with the number of new deals. For example, 0
        // to 1 uses the qualified message with 1, and 2 to 5 uses the additional message with 3.
        // The stored list is replaced even when it shrinks.
        val size = appliedDeals.size
        val prevSize = viewModel.qualifiedDeals.size
        if (size > prevSize) {
            val diff = size - prevSize
            val message = if (prevSize == 0) {
                getString(R.string.deals_qualified_message, diff)
            } else {
                getString(R.string.deals_additional_qualified_message, diff)
            }
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
        }
        viewModel.qualifiedDeals = appliedDeals
    }

    override fun getTransactionType(): String {
        // Fixed transaction type reported for this screen.
        return "van_account_item"
    }

    // Interfaces
    interface ResetData {
        /**
         * Implemented by the tab fragments that take part in resetFragmentAdapter, which clears
         * their local state.
         */
        fun resetData()
    }

    // Lifecycle
    override fun onPause() {
        // Saves the timer values so startTimer can pick them up, then removes every pending
        // handler task. This stops the ticking and drops queued reloads and prefetches.
        super.onPause()
        pref.edit().putLong("time_start", startTime).apply()
        pref.edit().putLong("timer_elapsed", elapsedTime).apply()
        pref.edit().putBoolean("is_timer_running", true).apply()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        // Restarts the ticking from the stored start time and reloads temp products, which may
        // have changed on another screen.
        super.onResume()
        startTimer()
        viewModel.loadTempProductsIfNeeded()
    }

    override fun onFilterSelected(filter: String) {
        // Changes the field that suggestions match on. The list itself changes only at the next
        // suggestion update.
        viewModel.searchFilter = filter
        binding.elementSearchToolbar.searchView.queryHint = getString(R.string.search_by_with_param, filter)
    }

    override fun changeFilter(filter: ProductFilter, filterParam: String, filterText: String, additionalData: Any?) {
        // Stores the filter and marks the data as changed without loading. The reload happens when
        // the dialog calls reloadProducts. A Deal passed as additional data is kept for later
        // autofill.
        viewModel.productFilter = filter
        viewModel.filterParam = filterParam
        viewModel.filterText = filterText
        viewModel.markDataRevisionChanged()
        if (additionalData is Deal) {
            viewModel.mPendingDealToAutoFill = additionalData
        }
    }

    override fun changeInformationFilter(informationFilter: String) {
        // Marks the data as changed so shouldReloadTab reports tabs as stale on their next check.
        viewModel.informationFilter = informationFilter
        viewModel.markDataRevisionChanged()
    }

    override fun reloadProducts() {
        // Reloads the visible fragment only if the view model reports its tab as stale.
        currentTabIndex = binding.viewPager.currentItem
        val tab = tabForPosition(currentTabIndex)
        if (viewModel.shouldReloadTab(tab)) {
            loadProductFragments(currentTabIndex)
        }
    }

    /**
     * Plays the slide animation after the default back handling finishes the activity.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit)
    }

    // Getters
    override fun getCurrentFilter(): ProductFilter? = viewModel.productFilter
    /**
     * Let the filter dialog show the current selections.
     */
    override fun getCurrentFilterParam(): String = viewModel.filterParam
    override fun getCurrentFilterText(): String = viewModel.filterText
    override fun getCurrentInformationFilter(): String = viewModel.informationFilter
    override fun getVisitObject(): Visit? = viewModel.visit
    override fun getSearchFilterCriteria(): String = viewModel.searchFilter

    // Adapter
    inner class PagerAdapter(val fragment: Sfa2VsoCrossUpsellActivity)
        : FragmentStateAdapter(fragment) {

        // The instances are created once and returned by createFragment. Fragments restored by the
        // fragment manager under their pager tag take their place. Their order must match
        // tabTitles and tabForPosition: 0 is cross sell and 1 is upsell.
        private val createdFragments: List<Any> = listOf(
            Sfa2VsoCrossSellFragment(),
            Sfa2VsoUpsellFragment()
        )

        /**
         * Each access looks up "f0" and "f1" in the activity's fragment manager. Those are the
         * tags FragmentStateAdapter gives pages under the default item ids.
         */
        val fragments: List<Any>
            get() = createdFragments.mapIndexed { i, f ->
                fragment.supportFragmentManager.findFragmentByTag("f$i") ?: f
            }

        /**
         * Strings must match those in tabForPosition and prefetchOtherTabs, which compare tab
         * names.
         */
        private val tabTitles = listOf("CROSS SELL", "UPSELL")

        fun getTabTitle(position: Int): String = tabTitles[position]

        /**
         * The list always holds two entries, so the pager has two pages.
         */
        override fun getItemCount(): Int = fragments.size

        /**
         * The cast holds because both entries in createdFragments, and any restored tagged page,
         * are Fragments.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]
        as Fragment
    }
}
