/*
 * Shows a two-tab pager, cross sell and upsell, where the user builds a temporary sales order for
 * a visit, then passes the chosen items to an order breakdown screen. onCreate copies the visit
 * and qualified deals from the intent, and the saved filters from shared preferences, into
 * Sfa2BsoViewModel, which holds the state the tabs share. It then builds the pager, wires the
 * buttons and search, starts a time-in-store ticker, and observes temp items to keep the
 * lines-sold and running-total labels current. Search input and tab changes call the view model's
 * loadProducts or ask a fragment to reload through reloadData, while the filter dialog writes its
 * choices through the FilterParams callbacks. The activity itself keeps only the PO number, RDD,
 * timer values, the pager adapter and the autocomplete observer.
 */
package com.renbedor.android.sfa2_bso

import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renbedor.android.R
import com.renbedor.android.baof.BookingDialogOfFilter
import com.renbedor.android.baof.BookingDialogOfFilterV2
import com.renbedor.android.baof.BookingObjectOfProduct
import com.renbedor.android.databinding.ActivitySfa2BsoCrossUpsellBinding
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
import com.renbedor.android.sfa2_bso.fragment.Sfa2BsoCrossSellFragment
import com.renbedor.android.sfa2_bso.fragment.Sfa2BsoUpsellFragment
import com.renbedor.android.sfa2_bso.view_model.Sfa2BsoViewModel
import com.renbedor.android.util.StringUtils
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.apache.commons.lang3.text.WordUtils

/**
 * Hilt generates Hilt_Sfa2BsoCrossUpSellActivity on top of BaseActivity; the activity also
 * receives deal results as a DealsCheckerListener and serves the filter dialog as its
 * FilterParams.
 */
@AndroidEntryPoint(com.renbedor.android.util.BaseActivity::class)
class Sfa2BsoCrossUpSellActivity : Hilt_Sfa2BsoCrossUpSellActivity(), DealsChecker.DealsCheckerListener,
    BookingDialogOfFilterV2.FilterParams {
    private val viewModel: Sfa2BsoViewModel by viewModels()
    /**
     * Main-looper handler shared by the clock ticker and the delayed fragment reloads; onPause
     * removes every callback on it, so a reload still pending at that moment is dropped too.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var elapsedTime: Long = 0
    /**
     * Read from the "time_start" preference; elapsedTime is recomputed from it on every tick.
     */
    private var startTime: Long = 0
    private lateinit var dealsMixedChecker: DealsMixedChecker
    private lateinit var dealsController: DealsChecker
    private lateinit var db: SQLiteDatabase
    private lateinit var pref: SharedPreferences
    private lateinit var adapter: PagerAdapter
    private var currentTabIndex = 0
    private lateinit var discountController: DiscountController

    /**
     * Cached from preferences and copied into the view model only when non-empty, so an unset
     * preference leaves the view model's own value in place.
     */
    private var informationFilter = ""
    private var columnName = ""

    // Deals variable
    private lateinit var dealsViewModel: DealsMixedViewModel

    private var poNumber = ""
    private var rdd = ""
    /**
     * False until the first page-selection event, which loads both lists instead of reloading a
     * fragment.
     */
    private var hasLoadedFirstTime : Boolean = false
    /**
     * Kept so the next setupAutocompleteSearch call can detach it from both product LiveData
     * before attaching a new one.
     */
    private var autocompleteObserver: androidx.lifecycle.Observer<List<BookingObjectOfProduct>>? = null

    /**
     * Fragments implementing this are cleared by resetFragmentAdapter; stored fragments that don't
     * implement it are skipped.
     */
    interface ResetData {
        fun resetData()
    }

    lateinit var binding: ActivitySfa2BsoCrossUpsellBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySfa2BsoCrossUpsellBinding.inflate(layoutInflater)
        db = RenbedorDatabase.getInstance(this).writableDatabase
        pref = getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        adapter = PagerAdapter(this)
        // The visit must be in place before setupDataContainer and setupDealsDiscount run, because
        // both read viewModel.visit.
        viewModel.visit = intent.getParcelableExtra2("visit_object", Visit::class.java)
        viewModel.defaultFilter = pref.getString("bso_default_filter", "").toString()
        viewModel.defaultFilterText = pref.getString("bso_default_filter_text", "").toString()
        // A missing key yields -1 here and empty strings for the string preferences above.
        viewModel.defaultFilterParam = pref.getInt("bso_default_filter_param", -1)
        informationFilter = pref.getString("bso_information_filter", "").toString()

        if (informationFilter.isNotEmpty()) {
            viewModel.informationFilter = informationFilter
        }

        columnName = pref.getString("bso_search_by", "").toString()
        if (columnName.isNotEmpty()) {
            viewModel.columnName = columnName
        }

        setupIntent()
        setupDataContainer()
        setupClickListener()
        startTimer()
        setupObservers()
        setupDealsDiscount()
        setupDataResponsiveness()

        // Lets LiveData expressions in the bound layout follow this activity's lifecycle.
        binding.lifecycleOwner = this
    }

    /**
     * A list absent from the intent leaves the view model's current list for that key untouched.
     */
    private fun setupIntent() {
        val qualifiedDealsMixed = intent.getParcelableArrayListExtra2("qualified_deals_mixed", AppliedDealsMixed::class.java)
        val qualifiedDeals = intent.getParcelableArrayListExtra2("qualified_deals", AppliedDeal::class.java)

        if (qualifiedDealsMixed != null) {
            viewModel.qualifiedDealsMixed = qualifiedDealsMixed
        }

        if (qualifiedDeals != null) {
            viewModel.qualifiedDeals = qualifiedDeals
        }
    }

    /**
     * Reloads both tabs with whatever search value and filters the view model holds at call time.
     */
    fun loadProducts() {
        viewModel.loadProducts("UPSELL")
        viewModel.loadProducts("CROSS SELL")
    }

    /**
     * Clears page-2 pager and data state and the fragments' own data, then reloads the temporary
     * order items.
     */
    private fun reloadTemp() {
        reset()
        resetFragmentAdapter()
        viewModel.loadTempProducts()
    }

    /**
     * Runs once after the next layout pass, because the listener removes itself. If the running
     * total is wider than 100dp or 120sp in pixels, the row switches to vertical and the total,
     * bottomView and cancel button move into a new horizontal row beneath it. For example, at
     * density 2.0 and font scale 1.0 the limits are 200px and 240px, so a 210px total triggers the
     * rearrangement. Each temp-item change calls this again.
     */
    private fun setupDataResponsiveness() {
        val row2Bottom: LinearLayout = binding.row2Bottom
        row2Bottom.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                row2Bottom.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val runningTotalWidth: Int = binding.runningTotalCount.width
                val specifiedWidthInDp =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        100f,
                        row2Bottom.context.resources.displayMetrics).toInt()
                val specifiedWidthInSp =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        120f,
                        row2Bottom.context.resources.displayMetrics).toInt()
                // Because the checks are joined by OR, whichever threshold is smaller in pixels
                // decides.
                if (runningTotalWidth > specifiedWidthInDp || runningTotalWidth > specifiedWidthInSp) {
                    row2Bottom.orientation = LinearLayout.VERTICAL
                    val parentRunningTotal: LinearLayout =
                        binding.runningTotalCount.parent as LinearLayout
                    val parentBtnCancel: LinearLayout = binding.btnCancel.parent as LinearLayout
                    val parentBottomView: LinearLayout = binding.bottomView.parent as LinearLayout
                    // Each view must leave its current parent before addView, since Android throws
                    // IllegalStateException when adding a view that already has a parent.
                    parentRunningTotal.removeView(binding.runningTotalCount)
                    parentBtnCancel.removeView(binding.btnCancel)
                    parentBottomView.removeView(binding.bottomView)
                    val tempLayout = LinearLayout(row2Bottom.context)
                    tempLayout.orientation = LinearLayout.HORIZONTAL
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams.setMargins(0, 0, 0, 0)
                    tempLayout.setLayoutParams(layoutParams)
                    tempLayout.addView(binding.runningTotalCount)
                    tempLayout.addView(binding.bottomView)
                    tempLayout.addView(binding.btnCancel)
                    binding.row2Bottom.addView(tempLayout)
                }
            }
        })
    }

    /**
     * Registers this activity as the deals listener, so onDealsChecked receives DealsChecker
     * results.
     */
    private fun setupDealsDiscount() {
        discountController = DiscountController(this, viewModel.visit)
        dealsController = DealsChecker(this, viewModel.visit)
        dealsController.setDealsCheckerListener(this)
        dealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }

    /**
     * Sets the content view and fills the header. The launching intent must carry po_number and
     * request_delivery_date, because the !! on each throws when either one is absent.
     */
    private fun setupDataContainer() {
        setContentView(binding.getRoot())
        val searchTitle =
            applicationContext.resources.getString(R.string.booking_sales_order_title)
        setupToolbar(
            searchTitle,
            viewModel.visit?.getAccountCode().toString() + " (" + viewModel.visit
                ?.getBranchName() + ")",
            true
        )

        // Both counters show zero until the temp-item observer reports.
        binding.linesSoldCount.text = String.format(": %s", 0)
        binding.runningTotalCount.text = String.format(": PHP %s", 0)
        discountController = DiscountController(this, viewModel.visit)
        poNumber = intent.getStringExtra("po_number")!!
        rdd = intent.getStringExtra("request_delivery_date")!!

        val poEditable = Editable.Factory.getInstance().newEditable(poNumber)

        binding.poText.text = poEditable
        // PO and RDD arrive from the previous screen and are shown read-only.
        binding.poText.isEnabled = false
        binding.layoutReview.visibility = View.VISIBLE
        binding.btnCancel.visibility = View.VISIBLE

        val rddEditable = Editable.Factory.getInstance().newEditable(rdd)

        binding.rddText.text = rddEditable
        binding.rddText.isEnabled = false

        binding.layoutReview.visibility = View.VISIBLE
        binding.btnCancel.visibility = View.VISIBLE

        // This adapter replaces the one made in onCreate; the pager, the tab mediator and
        // loadProductFragments all use this instance.
        adapter = PagerAdapter(this)
        val viewPager: ViewPager2? = binding.viewPager
        viewPager?.adapter = adapter

        // The first selection event loads both lists with the extra true argument and returns
        // without touching a fragment. Every later selection reloads the selected tab's fragment.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if(!hasLoadedFirstTime){
                    hasLoadedFirstTime = true
                    viewModel.loadProducts("UPSELL", true)
                    viewModel.loadProducts("CROSS SELL", true)
                    return
                }
                loadProductFragments(position)
            }
        })

        // Set up TabLayout with ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = adapter.getTabTitle(position)
        }.attach()
    }

    /**
     * Waits 100ms on the main handler, then calls reloadData with the view model on the stored
     * fragment at that index. Index 0 is cross sell and 1 is upsell; any other index throws
     * IndexOutOfBoundsException when the runnable runs.
     */
    private fun loadProductFragments(position: Int){
        handler.postDelayed({
            val fragment = adapter.fragments[position]
            when (fragment) {
                is Sfa2BsoCrossSellFragment -> fragment.reloadData(viewModel)
                is Sfa2BsoUpsellFragment -> fragment.reloadData(viewModel)
            }
        }, 100)
    }

    /**
     * Lines sold counts distinct item codes with positive quantity, while the total sums every
     * item. For example, A qty 2 total 100, A qty 1 total 50 and B qty 0 total 0 give lines sold 1
     * and total PHP 150.
     */
    private fun setupObservers() {
        viewModel.getSfa2BsoTransactionTempItems().observe(this, androidx.lifecycle.Observer {
            val uniqueItemCodesWithQtyGreaterThanZero = HashSet<String>()
            var total = 0.0

            // Iterate over the list to calculate the totals and quantities
            for (item in it) {
                total += item.total
                if (item.quantity > 0) {
                    uniqueItemCodesWithQtyGreaterThanZero.add(item.itemCode)
                }
            }

            // Update UI elements
            binding.linesSoldCount.text =
                String.format(": %s", uniqueItemCodesWithQtyGreaterThanZero.size)
            binding.runningTotalCount.text = String.format(": PHP %s", StringUtils.moneyFormatter(total))
            // A new total can change the label width, so the layout check runs again after each
            // update.
            setupDataResponsiveness()
        })
    }

    private fun setupClickListener() {
        binding.elementSearchToolbar.filterByButton.setOnClickListener {
            // The activity is passed as both the filter-parameter source and the cross/upsell
            // parameter, so the dialog reads and writes through the overrides below.
            val fragmentOrder = BookingDialogOfFilterV2()
            fragmentOrder.setFilterParam(this)
            fragmentOrder.setBsoCrossUpSellParam(this)
            fragmentOrder.show(supportFragmentManager, BookingDialogOfFilter.TAG)
        }

        binding.btnClearSfa2.setOnClickListener {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setMessage(getString(R.string.vso_clear_tab_lbl))
                .setPositiveButton(
                    getString(R.string.sfa2_clear_tab)
                ) { _: DialogInterface?, _: Int ->
                    currentTabIndex = binding.viewPager.currentItem
                    viewModel.clearProductTemp(2, currentTabIndex)
                    loadProductFragments(currentTabIndex)
                    reloadTemp()
                }
                .setNegativeButton(getString(R.string.dialog_cancel), null)
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }

        binding.btnCancel.setOnClickListener {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setMessage(getString(R.string.cancel_message_lbl))
                .setPositiveButton(
                    getString(R.string.dialog_yes)
                ) { _: DialogInterface?, _: Int ->
                    viewModel.clearProductTemp(2,2)
                    resetAll()
                    resetFragmentAdapter()
                    viewModel.mTransactionItemsPage2.clear()
                    reloadTemp()
                    loadProducts()

                    pref.edit().putString("booking_sales_order_po_number", "").apply()
                    pref.edit().putString("bso_rdd", getString(R.string.rdd_date_lbl)).apply()

                    // Close the screen once everything is cleared
                    finish()
                }
                .setNegativeButton(getString(R.string.dialog_cancel), null)
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }

        binding.elementSearchToolbar.searchView.queryHint =
            getString(R.string.search_by_with_param, "Code")
        binding.elementSearchToolbar.searchView.setOnClickListener {
            binding.elementSearchToolbar.searchView.isIconified = false
        }

        // Local job shared by every text-change event for debouncing.
        var searchJob: Job? = null
        val searchPlate: View? = binding.elementSearchToolbar.searchView.findViewById(com.dantsu.escposprinter.R.id.search_plate)
        searchPlate?.setBackgroundColor(Color.TRANSPARENT)
        binding.elementSearchToolbar.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                // An empty submit only drops focus; a non-empty one resets both tabs and searches
                // with the submitted text.
                if (s.isNotEmpty()) {
                    reset()
                    resetFragmentAdapter()
                    viewModel.searchValue = s
                    loadProducts()
                    filterSearchToAll()
                }
                binding.elementSearchToolbar.searchView.clearFocus()
                return true
            }

            // Clears state on every keystroke, then cancels any pending job and waits 300ms.
            // Typing "a" then "ab" within 300ms cancels the first job, so only "ab" is searched.
            // Both branches end up setting searchValue to newText.
            override fun onQueryTextChange(newText: String): Boolean {
                reset()
                resetFragmentAdapter()

                searchJob?.cancel()
                searchJob = CoroutineScope(Dispatchers.Main).launch {
                    delay(300)
                    if (newText.isEmpty()) {
                        viewModel.searchValue = ""
                        loadProducts()
                    } else {
                        viewModel.searchValue = newText
                        loadProducts()
                    }

                    // Rebuilds the suggestion adapter and its observer so suggestions are filtered
                    // by the text just typed.
                    setupAutocompleteSearch(newText)
                    filterSearchToAll()
                }

                return true
            }
        })
        setupAutocompleteSearch()

        binding.btnReview.setOnClickListener {
            // With no temp data, the user gets a dialog and nothing is launched.
            if (!viewModel.hasTempData()) {
                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setMessage(getString(R.string.no_orders_lbl))
                    .setNegativeButton(getString(R.string.dialog_close), null)
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
                return@setOnClickListener
            }

            val page2Intent = Intent(this, Sfa2BsoOrderBreakdownActivity::class.java)
            val combinedItems = viewModel.combinedItems
            // Keeps an entry when any of its UOMs has an order above 0.0 or a positive
            // withInventoryChecked count. Each kept product goes into the bundle under its bundle
            // code.
            val filteredItems = combinedItems.filter { (_, product) ->
                product.uoms.any { uom -> uom.order > 0.0 || uom.withInventoryChecked > 0 }
            }
            val bundle = Bundle()
            filteredItems.forEach { (bundleCode, product) ->
                bundle.putParcelable(bundleCode, product)
            }

            // The deal lists are copied into ArrayLists because putParcelableArrayListExtra needs
            // that type.
            page2Intent.putParcelableArrayListExtra("qualified_deals_mixed", ArrayList(viewModel.qualifiedDealsMixed))
            page2Intent.putParcelableArrayListExtra("qualified_deals", ArrayList(viewModel.qualifiedDeals))

            page2Intent.putExtra("combined_data", bundle) // Pass Bundle to next activity
            page2Intent.putExtra("information_filter", viewModel.informationFilter)
            page2Intent.putExtra("search_by", viewModel.columnName)
            page2Intent.putExtra("po_number", poNumber)
            page2Intent.putExtra("request_delivery_date", rdd)
            page2Intent.putExtra("visit_object", viewModel.visit)

            val options = ActivityOptions.makeCustomAnimation(this,
                R.anim.fragment_slide_enter,
                R.anim.fragment_slide_exit)
                .toBundle()
            startActivity(page2Intent, options)
        }
    }

    /**
     * Creates a fresh adapter with no cursor; the observer fills it whenever either product list
     * changes. displayFrom names the cursor columns, where "_id" is required by CursorAdapter, and
     * displayTo maps the suggestion column onto text1.
     */
    fun setupAutocompleteSearch(currentQuery: String = "") {
        val displayFrom = arrayOf("_id", "bso_suggestion_page_2")
        val displayTo = arrayOf("bso_suggestion_page_2")

        val toViewID = intArrayOf(android.R.id.text1)

        val suggestionsAdapter = SimpleCursorAdapter(
            this,
            R.layout.custom_dropdown_item,
            null,
            displayTo,
            toViewID,
            0)

        binding.elementSearchToolbar.searchView.suggestionsAdapter = suggestionsAdapter

        // Update the dropdown position after the adapter is set
        val autoCompleteTextView = binding.elementSearchToolbar.searchView.findViewById<AutoCompleteTextView>(com.dantsu.escposprinter.R.id.search_src_text)
        updateDropdownPosition(autoCompleteTextView)

        // Create an Observer object
        val observer: androidx.lifecycle.Observer<List<BookingObjectOfProduct>> = androidx.lifecycle.Observer {
            // Both lists are merged on every change, so either tab updating refreshes the
            // suggestions.
            val products = (viewModel.getSfa2BsoUpsell().value ?: emptyList()) + (viewModel.getSfa2BsoCrossSell().value ?: emptyList())
            val cursor = MatrixCursor(displayFrom)
            // The suggested field follows columnName at the moment the observer fires. Null fields
            // become "", and unknown column names fall back to item codes.
            val uniqueValues: Set<String> = when (viewModel.columnName) {
                "item_code" -> products.map { it.itemCode }.toSet()
                "principal" -> products.map { it.principal ?: "" }.toSet()
                "description" -> products.map { it.description ?: "" }.toSet()
                "barcode" -> products.map { it.barcode ?: "" }.toSet()
                "name" -> products.map { it.name ?: "" }.toSet()
                "category" -> products.map { it.category ?: "" }.toSet()
                "brand" -> products.map { it.brand ?: "" }.toSet()
                "keywords" -> products.map { it.keyword ?: "" }.toSet()
                "short_name" -> products.map { it.shortName ?: "" }.toSet()
                "symptoms" -> products.map { it.indication ?: "" }.toSet()
                else -> products.map { it.itemCode }.toSet()
            }
            // Case-insensitive substring match, sorted, with the list index used as _id. For
            // example, query "am" over {"Amox", "Ibuprofen", "Cream"} gives rows (0, "Amox") and
            // (1, "Cream"); an empty query keeps every value.
            val filteredValues = uniqueValues.filter { it.contains(currentQuery, ignoreCase = true) }.sorted()
            filteredValues.forEachIndexed { index, value ->
                cursor.addRow(arrayOf(index, value))
            }
            // changeCursor closes the previous cursor as it swaps in the new one.
            suggestionsAdapter.changeCursor(cursor)
        }

        // Each call to this method replaces the previous pair of observers tied to the activity
        // lifecycle. The observer replaces the suggestion cursor for the current query.
        autocompleteObserver?.let {
            viewModel.getSfa2BsoUpsell().removeObserver(it)
            viewModel.getSfa2BsoCrossSell().removeObserver(it)
        }
        autocompleteObserver = observer
        viewModel.getSfa2BsoUpsell().observe(this, observer)
        viewModel.getSfa2BsoCrossSell().observe(this, observer)

        binding.elementSearchToolbar.searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            // setQuery with submit true sends the chosen value through onQueryTextSubmit, which
            // runs the search.
            override fun onSuggestionClick(position: Int): Boolean {
                val cursor = suggestionsAdapter.cursor
                cursor.moveToPosition(position)
                val query =
                    cursor.getString(cursor.getColumnIndexOrThrow("bso_suggestion_page_2"))
                binding.elementSearchToolbar.searchView.setQuery(query, true)
                binding.elementSearchToolbar.searchView.clearFocus()
                return true
            }

            override fun onSuggestionSelect(position: Int): Boolean {
                // Returning true consumes selection events, so keyboard highlighting doesn't
                // rewrite the query text.
                return true
            }
        })
    }

    private fun updateDropdownPosition(autoCompleteTextView: AutoCompleteTextView?) {
        // Width is in pixels, so its on-screen size depends on density.
        autoCompleteTextView?.dropDownWidth = 700 // Set dropdown width (adjust as needed)
        autoCompleteTextView?.dropDownVerticalOffset = 0 // Adjust vertical offset
        autoCompleteTextView?.dropDownHorizontalOffset = 0 // Adjust horizontal offset
    }

    /**
     * Captures the tab before a 300ms wait, then jumps to the other tab when the current one has
     * no results and the other does. Tab 0 is cross sell and tab 1 is upsell, matching the adapter
     * order.
     */
    fun filterSearchToAll() {
        val currentTab = binding.viewPager.currentItem
        CoroutineScope(Dispatchers.Main).launch {
            delay(300)
            val crossSell = viewModel.getSfa2BsoCrossSell().value ?: emptyList()
            val upSell = viewModel.getSfa2BsoUpsell().value ?: emptyList()

            if (currentTab == 0 && crossSell.isEmpty() && upSell.isNotEmpty()) {
                binding.viewPager.setCurrentItem(1, true)
            } else if (currentTab == 1 && upSell.isEmpty() && crossSell.isNotEmpty()) {
                binding.viewPager.setCurrentItem(0, true)
            }
        }
    }

    private fun startTimer() {
        // The start time comes from preferences, so the clock continues from the saved
        // "time_start".
        startTime = pref.getLong("time_start", 0)

        // Start the elapsed-time ticker
        handler.post(object : Runnable {
            override fun run() {
                // Calculate the difference between current time and start time
                elapsedTime = System.currentTimeMillis() - startTime

                // Update the timer display with the new value
                updateTimerUI(elapsedTime)

                // Post a delayed task to repeat the process
                handler.postDelayed(this, 1000) // Change 1000 to the desired interval in milliseconds
            }
        })
    }

    /**
     * Splits milliseconds into h:m:s. For example, 3,725,000 ms gives 3725 s, so seconds are 5,
     * minutes are 62 % 60 = 2 and hours are 1, shown as "01:02:05". Locale.US keeps ASCII digits.
     */
    private fun updateTimerUI(elapsedTime: Long) {
        val seconds = elapsedTime / 1000 % 60
        val minutes = elapsedTime / (1000 * 60) % 60
        val hours = elapsedTime / (1000 * 60 * 60)
        val timerText = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        binding.timeInStore.setText(timerText)
    }

    /**
     * Resets page-2 state only; resetAll also clears page 1.
     */
    private fun reset() {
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
        adapter.fragments.forEach { fragment ->
            (fragment as? ResetData)?.resetData()
        }
    }

    /**
     * appliedDeals must be non-null because of the !!. A snackbar shows only when the count grows:
     * from 0 to 2 it reports 2 newly qualified deals, and from 2 to 5 it reports 3 additional
     * ones. The new list is stored even when it is shorter.
     */
    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        val currentDealsCount = appliedDeals!!.size
        val previousDealsCount = viewModel.qualifiedDeals.size
        if (currentDealsCount > previousDealsCount) {
            val newDealsCount = currentDealsCount - previousDealsCount

            val snackbarMessage = if (previousDealsCount == 0) {
                getString(com.renbedor.android.R.string.deals_qualified_message, newDealsCount)
            } else {
                getString(com.renbedor.android.R.string.deals_additional_qualified_message, newDealsCount)
            }

            Snackbar.make(binding.root, snackbarMessage, Snackbar.LENGTH_LONG).show()
        }
        viewModel.qualifiedDeals = appliedDeals
    }

    override fun getTransactionType(): String {
        return "van_account_item"
    }

    /**
     * Persists the start time, elapsed time and a running flag, then stops the ticker and any
     * pending fragment reload.
     */
    override fun onPause() {
        super.onPause()
        pref.edit().putLong("time_start", startTime).apply()
        pref.edit().putLong("timer_elapsed", elapsedTime).apply()
        pref.edit().putBoolean("is_timer_running", true).apply()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Restarts the ticker from the saved start time and refreshes the temporary order items.
     */
    override fun onResume() {
        super.onResume()
        startTimer()
        viewModel.loadTempProducts()
    }

    /**
     * Sets the search column and builds the hint from it. WordUtils.capitalize turns "brand" into
     * "Brand", but "short_name" would become "Short_name", so three names get fixed hints instead.
     */
    override fun onFilterSelected(filter: String) {
        viewModel.columnName = filter
        binding.elementSearchToolbar.searchView.queryHint = "Search by " + WordUtils.capitalize(filter)
        if (filter == "symptoms") {
            binding.elementSearchToolbar.searchView.queryHint = "Search by Indication"
        }
        if (filter == "item_code") {
            binding.elementSearchToolbar.searchView.queryHint = "Search by Code"
        }
        if (filter == "short_name") {
            binding.elementSearchToolbar.searchView.queryHint = "Search by Short name"
        }
    }

    /**
     * currentFilter, secondaryFilter and informationFilter must be non-null, and filterParam must
     * be non-null only when no deal is given. With a deal, the deal's code replaces filterParam.
     * Products are not reloaded here; reloadProducts does that.
     */
    override fun changeFilter(
        currentFilter: String?,
        secondaryFilter: String?,
        filterParam: String?,
        ternaryFilterId: Int,
        informationFilter: String?,
        deal: Deal?,
    ) {
        viewModel.productFilter = currentFilter!!
        viewModel.productFilterParam = secondaryFilter!!
        viewModel.productFilterParamId = ternaryFilterId
        viewModel.informationFilter = informationFilter!!
        if (deal != null) {
            viewModel.filterParam = deal.code
            viewModel.dealFiltered = deal
        } else {
            viewModel.filterParam = filterParam!!
        }
    }

    /**
     * Reloads only the visible tab's fragment, after the same 100ms delay.
     */
    override fun reloadProducts() {
        currentTabIndex = binding.viewPager.currentItem
        loadProductFragments(currentTabIndex)
    }

    /**
     * These getters return the view model's current filter state to the filter dialog.
     */
    override fun getVisit(): Visit? {
        return viewModel.visit
    }

    override fun getSearchBy(): String? = viewModel.columnName

    override fun getTernaryFilterId(): Int {
        return viewModel.productFilterParamId
    }

    override fun getFilterParam(): String? {
        return viewModel.filterParam
    }

    override fun getCurrentDeal(): Deal? {
        return viewModel.dealFiltered
    }


    override fun getProductFilter(): String? {
        return viewModel.productFilter
    }

    override fun getProductSecondaryFilter(): String? {
        return viewModel.productFilterParam
    }

    override fun getInformationFilter(): String? {
        return viewModel.informationFilter
    }

    /**
     * Applies the slide animation to the screen transition after the default back handling.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit)
    }

    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
     * position. Looking up "f0" and "f1" reuses fragments the fragment manager restored, so this
     * list points at the live instances. List order must match tabTitles.
     */
    inner class PagerAdapter(val fragment: Sfa2BsoCrossUpSellActivity) :
        FragmentStateAdapter(fragment) {

        // Store fragments
        var fragments: List<Any> = listOf(
            fragment.supportFragmentManager.findFragmentByTag("f0") as? Sfa2BsoCrossSellFragment
                ?: Sfa2BsoCrossSellFragment(),
            fragment.supportFragmentManager.findFragmentByTag("f1") as? Sfa2BsoUpsellFragment
                ?: Sfa2BsoUpsellFragment()
        )

        // Tab titles
        private val tabTitles = listOf(
            "CROSS SELL",
            "UPSELL"
        )

        // Method to get tab title
        fun getTabTitle(position: Int): String = tabTitles[position]

        override fun getItemCount(): Int = fragments.size

        /**
         * Returns the stored instance rather than a new one, so the list and the pager share the
         * same fragments.
         */
        override fun createFragment(position: Int): Fragment {
            return fragments[position] as Fragment // Every stored entry is a Fragment
        }
    }
}
