/*
 * Runs a booking order screen with three tabbed product lists (PRIORITY, RPS, ALL) fed by
 * Sfa2BsoViewModel, a search box whose suggestions come from those lists, a filter dialog, and
 * poText and rddText fields that must be filled before items are passed to
 * Sfa2BsoCrossUpSellActivity. onCreateView reads SharedPreferences into the view model, builds the
 * pager, wires listeners and observers, then offers to clear leftover temp data. onResume restarts
 * the in-store timer and, when the view model's shouldLoadData flag is false, reloads temp items
 * and the saved poText and rddText. onPause writes those values and the timer start back to
 * preferences and stops the shared handler. The fragment also implements the date picker, filter
 * dialog and deals checker callbacks, and stores what they report in the view model.
 */
package com.renbedor.android.sfa2_bso

import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AutoCompleteTextView
import android.widget.PopupWindow
import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renbedor.android.R
import com.renbedor.android.baof.BookingDialogOfDatePicker
import com.renbedor.android.baof.BookingDialogOfFilter
import com.renbedor.android.baof.BookingDialogOfFilterV2
import com.renbedor.android.baof.BookingObjectOfProduct
import com.renbedor.android.databinding.FragmentSfa2BaofMainBinding
import com.renbedor.android.databinding.PopupSfa2BsoMenuBinding
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.Deal
import com.renbedor.android.deals.DealsChecker
import com.renbedor.android.deals_mixed.DealsMixedChecker
import com.renbedor.android.deals_mixed.DealsMixedViewModel
import com.renbedor.android.discounts.DiscountController
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_bso.fragment.Sfa2BsoAllFragment
import com.renbedor.android.sfa2_bso.fragment.Sfa2BsoPriorityFragment
import com.renbedor.android.sfa2_bso.fragment.Sfa2BsoRpsFragment
import com.renbedor.android.sfa2_bso.view_model.Sfa2BsoViewModel
import com.renbedor.android.sfa2_login_to_visit.Sfa2LoginToVisitMain
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.InputFilterUtil
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.util.StringUtils
import com.google.android.material.snackbar.Snackbar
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
 * Listens for deals checks, date picks and V2 filter dialog results; the overrides further down
 * answer calls from the superclass or these three interfaces.
 */
@AndroidEntryPoint(com.renbedor.android.main.RenbedorFunction::class)
class Sfa2BookingSalesOrderMain : Hilt_Sfa2BookingSalesOrderMain(), DealsChecker.DealsCheckerListener, BookingDialogOfDatePicker.OnDateSetListener, BookingDialogOfFilterV2.FilterParams {

    /**
     * Assigned first thing in onCreateView, so no code that touches a view may run before that.
     */
    internal lateinit var binding: FragmentSfa2BaofMainBinding


    private var inputFilter = InputFilterUtil()
    /**
     * Epoch milliseconds the in-store timer counts from: either the stored "time_start" preference
     * or the moment the timer first started.
     */
    private var startTime: Long = 0
    /**
     * Mode read from "purchase_order_number_automation_v2". 1 builds a chronological number, 2
     * takes the view model's number when automation is enabled, and 0 leaves poText to the user,
     * saving and restoring it across pauses.
     */
    private var purchaseOrderNumberValue = 0

    /**
     * Latest value computed by the timer runnable; onPause saves it as "timer_elapsed".
     */
    private var elapsedTime: Long = 0

    /**
     * Created in onCreateView and then replaced in setupDataContainer before it is attached to the
     * pager, so the attached instance is the one whose fragments list is used.
     */
    private lateinit var adapter: PagerAdapter

    private lateinit var pref: SharedPreferences
    private lateinit var db: SQLiteDatabase

    internal val viewModel: Sfa2BsoViewModel by viewModels()
    /**
     * Main-looper handler shared by the timer ticks and the delayed fragment reloads; onPause's
     * removeCallbacksAndMessages(null) cancels both.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The first page-selection event force-loads all three lists; every later selection only
     * reloads the fragment on the selected page.
     */
    private var hasLoadedFirstTime = false
    private var isPaused = false
    /**
     * Last poText and rddText values restored from preferences or picked in the date dialog.
     */
    private var savePoNumber = ""
    private var saveRdd = ""
    private var userId = ""
    private var informationFilter = ""
    private var columnName = ""

    private lateinit var discountController: DiscountController
    private lateinit var dealsController: DealsChecker

    private lateinit var dealsViewModel: DealsMixedViewModel
    private lateinit var dealsMixedChecker: DealsMixedChecker
    /**
     * Kept so each setupAutocompleteSearch call can detach the previous observer from all three
     * LiveData before attaching a new one; otherwise observers would pile up with every keystroke.
     */
    private var autocompleteObserver: Observer<List<BookingObjectOfProduct>>? = null

    /**
     * Order matters: db and pref must exist before preferences are read, visit must be set before
     * startTimer and setupDealsDiscount use it, and columnName must be settled before
     * setupClickListener applies it to the search hint. loadTempData runs last because its dialog
     * works on the pager built earlier.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSfa2BaofMainBinding.inflate(inflater)

        db = RenbedorDatabase.getInstance(requireActivity()).writableDatabase
        pref = requireActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        adapter = PagerAdapter(this)
        // A null visit means no visit is active: the timer shows zero, submit is blocked and the
        // leftover-data prompt is skipped.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        viewModel.defaultFilter = pref.getString("bso_default_filter", "").toString()
        viewModel.defaultFilterText = pref.getString("bso_default_filter_text", "").toString()
        viewModel.defaultFilterParam = pref.getInt("bso_default_filter_param", -1)
        informationFilter = pref.getString("bso_information_filter", "").toString()
        columnName = pref.getString("bso_search_by", "").toString()
        if (informationFilter.isNotEmpty()) {
            viewModel.informationFilter = informationFilter
        }

        // When no search column is saved, search falls back to "item_code", which also matches the
        // default branch of the suggestion mapping.
        if (columnName.isNotEmpty()) {
            viewModel.columnName = columnName
        } else {
            columnName =  "item_code"
            viewModel.columnName = columnName
        }
        // Stored as a string and becomes "-1" when no user id is saved; chronologicalNumber uses
        // it as the prefix.
        userId = pref.getInt("user_id", -1).toString()
        purchaseOrderNumberValue = pref.getInt("purchase_order_number_automation_v2", 0)
        viewModel.setPricingSchemeId()

        setupDataContainer()

        startTimer()

        setupClickListener()

        setupDealsDiscount()

        setupObservers()

        setupDataResponsiveness()

        purchaseOrderNumberAutomation()

        loadTempData()

        binding.setLifecycleOwner(viewLifecycleOwner)
        return binding.root
    }

    /**
     * DealsChecker reports back through onDealsChecked because this fragment registers as its
     * listener; the mixed-deals view model is scoped to this fragment.
     */
    private fun setupDealsDiscount() {
        discountController = DiscountController(context, viewModel.visit)
        dealsController = DealsChecker(context, viewModel.visit)
        dealsController.setDealsCheckerListener(this)
        dealsViewModel = ViewModelProviders.of(this@Sfa2BookingSalesOrderMain).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }

    /**
     * Runs only while shouldLoadData is false and flips it to true first, so repeated resumes do
     * nothing until submit sets it false again. Temp items are reloaded before the saved fields
     * and the default filter, and then all three lists are force-loaded.
     */
    private fun loadData() {
        if (viewModel.getShouldLoadData().value == false) {
            viewModel.getShouldLoadData().value = true
            reloadTemp()
            reloadRddAndPoNumber()
            viewModel.setDefaultFilter(pref)
            viewModel.loadProducts("PRIORITY", true)
            viewModel.loadProducts("RPS", true)
            viewModel.loadProducts("ALL", true)
        }
    }

    /**
     * Asks only when temp rows exist and a visit is active, and cannot be dismissed without a
     * choice. Yes wipes the temp table, reloads the current tab and resets rddText to its label,
     * clearing poText only in manual mode so generated numbers stay; No reloads the tab and
     * restores the saved poText and rddText.
     */
    private fun loadTempData() {
        if (viewModel.hasTempData() && viewModel.visit != null) {
            val dialog = AlertDialog.Builder(requireContext()).apply {
                setTitle(getString(R.string.renbedor_message))
                setMessage(getString(R.string.you_have_left_order_inputs_would_you_like_to_reset_all_data_before_continuing))
                setPositiveButton(getString(R.string.dialog_yes)) { _, _ ->
                    viewModel.clearTempTable()
                    loadProductFragments(binding.viewPager.currentItem)
                    binding.rddText.setText(String.format("%s", getString(R.string.rdd_date_lbl)))
                    if (purchaseOrderNumberValue == 0) {
                        binding.poText.text.clear()
                    }

                }
                setNegativeButton(getString(R.string.dialog_no)) { _, _ ->
                    loadProductFragments(binding.viewPager.currentItem)
                    reloadRddAndPoNumber()
                }
                setCancelable(false)
            }.create()
            dialog.show()
        }
    }

    /**
     * Clears the view model's page data and every resettable fragment before temp products are
     * loaded again, so stale rows are not mixed with reloaded ones.
     */
    private fun reloadTemp() {
        reset()
        resetFragmentAdapter()
        viewModel.loadTempProducts()
    }

    /**
     * poText is restored only in manual mode (0); in the generated modes this would overwrite the
     * number set by purchaseOrderNumberAutomation.
     */
    private fun reloadRddAndPoNumber() {
        if (purchaseOrderNumberValue == 0) {
            savePoNumber = pref.getString("booking_sales_order_po_number", "")!!
            binding.poText.text = Editable.Factory.getInstance().newEditable(savePoNumber)
        }
        saveRdd = pref.getString("bso_rdd", "")!!
        binding.rddText.text = Editable.Factory.getInstance().newEditable(saveRdd)

    }

    /**
     * Reloads all three tabs without the second argument that loadData and the first page
     * selection pass as true.
     */
    internal fun loadProducts() {
        viewModel.loadProducts("PRIORITY")
        viewModel.loadProducts("RPS")
        viewModel.loadProducts("ALL")
    }


    /**
     * Sets the placeholder date label, the poText input filter and zeroed counters before any data
     * arrives.
     */
    private fun setupDataContainer() {
        binding.rddText.setText(String.format("%s", getString(R.string.rdd_date_lbl)))
        binding.poText.filters = arrayOf(inputFilter.getTextNumberFilterV2(binding.poText))
        binding.linesSoldCount.text = String.format(": %s", 0)
        binding.runningTotalCount.text = String.format(":₱ %s", 0)

        binding.viewPager.apply {
            this@Sfa2BookingSalesOrderMain.adapter = PagerAdapter(this@Sfa2BookingSalesOrderMain)
            adapter = this@Sfa2BookingSalesOrderMain.adapter
            // The callback decides between the one-time full load of all three lists and a
            // per-page reload through loadProductFragments.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (!hasLoadedFirstTime) {
                        hasLoadedFirstTime = true
                        viewModel.loadProducts("PRIORITY", true)
                        viewModel.loadProducts("RPS", true)
                        viewModel.loadProducts("ALL", true)
                    } else {
                        loadProductFragments(position)
                    }
                }
            })
        }

        // Tab labels come from the adapter's title list, so tab order follows the fragments list.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = adapter.getTabTitle(position)
        }.attach()
    }

    /**
     * Posts the reload 100 ms later on the shared handler, then picks the fragment by pager
     * position from the adapter's list; a position outside 0 to 2 would throw. onPause's handler
     * clear drops a reload that has not run yet.
     */
    private fun loadProductFragments(position: Int) {
        handler.postDelayed({
            val fragment = adapter.fragments[position]
            when (fragment) {
                is Sfa2BsoPriorityFragment -> fragment.reloadData(viewModel)
                is Sfa2BsoRpsFragment -> fragment.reloadData(viewModel)
                is Sfa2BsoAllFragment -> fragment.reloadData(viewModel)
            }
        },100)
    }


    /**
     * lines sold counts distinct item codes with quantity above zero, while the running total adds
     * every row's total. Example: A qty 2 total 100, A qty 1 total 50 and B qty 0 total 0 give
     * lines sold 1 and total 150. A null list throws at the !!.
     */
    private fun setupObservers() {
        viewModel.getSfa2BsoTransactionTempItems().observe(viewLifecycleOwner) { transactionItems ->
            val uniqueItemCodes = HashSet<String>()
            var totalSum = 0.0

            transactionItems!!.forEach { transaction ->
                totalSum += transaction.total

                if (transaction.quantity > 0) {
                    uniqueItemCodes.add(transaction.itemCode)
                }
            }

            binding.linesSoldCount.text = String.format(": %s", uniqueItemCodes.size)
            binding.runningTotalCount.text =
                String.format(":₱ %s", StringUtils.moneyFormatter(totalSum))

            setupDataResponsiveness()
        }
    }


    /**
     * Wires the date field, filter button, clear-tab dialog, search view and submit button; it
     * also applies the saved search column through onFilterSelected.
     */
    private fun setupClickListener() {
        binding.rddText.setOnClickListener {
            // While the field still shows the literal "YYYY-MM-DD", the picker opens on
            // DateTimeUtils.getDate(); otherwise it opens on the chosen date.
            val initialDate = if (binding.rddText.text.toString() == "YYYY-MM-DD") {
                DateTimeUtils.getDate()!!
            } else {
                binding.rddText.text.toString()
            }
            BookingDialogOfDatePicker.newInstance(requireContext(), initialDate, this).apply {
                show(this@Sfa2BookingSalesOrderMain.childFragmentManager, "datePicker")
            }
        }

        // This fragment is passed both as the filter-param source and as the booking param, so the
        // dialog reads the current state through the getters below and reports back through
        // changeFilter, onFilterSelected and reloadProducts.
        binding.elementSearchToolbar.filterByButton.setOnClickListener {
            BookingDialogOfFilterV2().apply {
                setFilterParam(this@Sfa2BookingSalesOrderMain)
                setBookingSalesOrderParam(this@Sfa2BookingSalesOrderMain)
                show(this@Sfa2BookingSalesOrderMain.childFragmentManager, BookingDialogOfFilter.TAG)
            }
        }

        // Clear removes the temp products of the current tab only (clearProductTemp with page 1),
        // empties the page-1 item map, then reloads temp items and all three lists.
        binding.btnClearSfa2.setOnClickListener {

            val builder = android.app.AlertDialog.Builder(requireContext()).apply {
                setMessage(getString(R.string.vso_clear_tab_lbl))
                setPositiveButton(getString(R.string.clear_tab_btn)) { _, _ ->
                    val tab = binding.viewPager.currentItem
                    viewModel.clearProductTemp(1, tab)
                    viewModel.mTransactionItemsPage1.clear()
                    reloadTemp()
                    loadProducts()
                }
                setNegativeButton(getString(R.string.dialog_cancel), null)
            }.create()

            builder.show()
        }

        onFilterSelected(columnName)

        binding.elementSearchToolbar.searchView.apply {
            setOnClickListener {
                setIconified(false)
                requestFocus()
            }

            // Consumes only the back-key release: it empties the query, collapses the view and
            // makes it unfocusable. Every other key passes through.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    setQuery("", false)
                    setIconified(true)
                    clearFocus()
                    isFocusable = false
                    isFocusableInTouchMode = false
                    true
                } else {
                    false
                }
            }
        }



        // Local to this setup but captured by the listener below, so each text change cancels the
        // previous suggestion job before starting a new one.
        var searchJob: Job? = null
        // Remove the bottom border of the search plate (SearchView layer)
        val searchPlate = binding.elementSearchToolbar.searchView.findViewById<View>(R.id.search_plate)
        searchPlate?.setBackgroundColor(Color.TRANSPARENT)
        binding.elementSearchToolbar.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // An empty submit only drops focus. A non-empty one resets the pages, stores the query
            // as searchValue, reloads all tabs and then lets filterSearchToAll move to a tab that
            // has results.
            override fun onQueryTextSubmit(query: String): Boolean {
                if (query.isNotEmpty()) {
                    reset()
                    resetFragmentAdapter()
                    viewModel.searchValue = query
                    loadProducts()
                    filterSearchToAll()
                }
                binding.elementSearchToolbar.searchView.clearFocus()
                return true
            }

            // Every text change resets the page data and fragments, then rebuilds the suggestion
            // observer for the new text on the main dispatcher.
            override fun onQueryTextChange(newText: String): Boolean {
                reset()
                resetFragmentAdapter()
                searchJob?.cancel()
                searchJob = CoroutineScope(Dispatchers.Main).launch {
                    setupAutocompleteSearch(newText)
                }
                return true
            }
        })

        // The initial empty query matches every value, because contains("") is true, so the first
        // suggestions list every distinct value.
        setupAutocompleteSearch()

        // Sets shouldLoadData false before validating, so the next onResume reloads even when
        // validation stops the submit. Checks run in order: visit, then poText, then rddText.
        binding.btnSubmit.setOnClickListener {
            if (viewModel.visit == null) {
                AlertDialog.Builder(requireContext()).apply {
                    setTitle(getString(R.string.renbedor_message))
                    setMessage(getString(R.string.please_login_to_visit))
                    setNegativeButton(getString(R.string.dialog_close), null)
                    setCancelable(false)
                }.create().show()
                return@setOnClickListener
            }

            viewModel.getShouldLoadData().value = false

            if (binding.poText.text.toString().isEmpty()){
                AlertDialog.Builder(requireContext()).apply {
                    setMessage(getString(R.string.no_po_number_lbl))
                    setNegativeButton(getString(R.string.dialog_close), null)
                }.create().show()
                return@setOnClickListener
            } else if (binding.rddText.text.toString() == "YYYY-MM-DD" || binding.rddText.text.toString().isEmpty()){
                AlertDialog.Builder(requireContext()).apply {
                    setMessage(getString(R.string.no_rdd_lbl))
                    setNegativeButton(getString(R.string.dialog_close), null)
                }.create().show()
                return@setOnClickListener
            } else{
                // Each entry of the page-1 item map becomes a parcelable under its own key, and
                // the bundle travels as "bso_data_page_1" together with the qualified deals,
                // poText, rddText and visit.
                val bundle = Bundle()
                viewModel.mTransactionItemsPage1.forEach { (key, item) ->
                    bundle.putParcelable(key, item)
                }
                Intent(requireContext(), Sfa2BsoCrossUpSellActivity::class.java).apply {
                    putParcelableArrayListExtra("qualified_deals_mixed", ArrayList(viewModel.qualifiedDealsMixed))
                    putParcelableArrayListExtra("qualified_deals", ArrayList(viewModel.qualifiedDeals))
                    putExtra("bso_data_page_1", bundle)
                    putExtra("po_number", binding.poText.text.toString())
                    putExtra("request_delivery_date", binding.rddText.text.toString())
                    putExtra("visit_object", viewModel.visit)
                    // Saved under "van_sales_order_po_number", a different key from the
                    // "booking_sales_order_po_number" that onPause writes and reloadRddAndPoNumber
                    // reads.
                    pref.edit().putString("van_sales_order_po_number", binding.poText.text.toString()).apply()
                    startActivity(this, ActivityOptions.makeCustomAnimation(requireContext(), R.anim.fragment_slide_enter, R.anim.fragment_slide_exit).toBundle())
                }
            }
        }
    }

    /**
     * Builds a one-column cursor adapter and an observer attached to the All, Priority and Rps
     * LiveData, so a change to any of them rebuilds the suggestions for currentQuery. The merged
     * list takes the field chosen by columnName, keeps case-insensitive matches, removes
     * duplicates and sorts. Example: query "ab" over codes AB1, xab, AB1 gives AB1 then xab, with
     * _id values 0 and 1.
     */
    internal fun setupAutocompleteSearch(currentQuery: String = "") {

        val from = arrayOf("bso_suggestion_page_1")
        val cols = arrayOf("_id", from[0])
        val to = intArrayOf(android.R.id.text1)
        val cursorAdapter = SimpleCursorAdapter(
            requireContext(),
            R.layout.custom_dropdown_item,
            null,
            from,
            to,
            0
        )

        binding.elementSearchToolbar.searchView.suggestionsAdapter = cursorAdapter

        updateDropdownPosition(binding.elementSearchToolbar.searchView.findViewById(R.id.search_src_text))

        val observer = Observer<List<BookingObjectOfProduct>> { _ ->

            val combinedList = (viewModel.getSfa2BsoAll().value ?: emptyList()) +
                    (viewModel.getSfa2BsoPriority().value ?: emptyList()) +
                    (viewModel.getSfa2BsoRps().value ?: emptyList())

            val cursor = MatrixCursor(cols)
            // "symptoms" reads the indication field and "keywords" the keyword field; any unknown
            // column falls back to the item code. Null fields become empty strings, which match
            // only an empty query.
            val suggestions: List<String> = when (viewModel.columnName) {
                "item_code" -> combinedList.map { it.itemCode }
                "principal" -> combinedList.map { it.principal ?: "" }
                "description" -> combinedList.map { it.description ?: "" }
                "barcode" -> combinedList.map { it.barcode ?: "" }
                "name" -> combinedList.map { it.name ?: "" }
                "category" -> combinedList.map { it.category ?: "" }
                "brand" -> combinedList.map { it.brand ?: "" }
                "keywords" -> combinedList.map { it.keyword ?: "" }
                "short_name" -> combinedList.map { it.shortName ?: "" }
                "symptoms" -> combinedList.map { it.indication ?: "" }
                else -> combinedList.map { it.itemCode }
            }

            val filteredSuggestions = suggestions
                .filter { it.contains(currentQuery, ignoreCase = true) }
                .distinct()
                .sorted()

            filteredSuggestions.forEachIndexed { index, suggestion ->
                cursor.addRow(arrayOf(index, suggestion))
            }

            cursorAdapter.changeCursor(cursor)
        }

        autocompleteObserver?.let {
            viewModel.getSfa2BsoAll().removeObserver(it)
            viewModel.getSfa2BsoPriority().removeObserver(it)
            viewModel.getSfa2BsoRps().removeObserver(it)
        }
        autocompleteObserver = observer
        viewModel.getSfa2BsoAll().observe(viewLifecycleOwner, observer)
        viewModel.getSfa2BsoPriority().observe(viewLifecycleOwner, observer)
        viewModel.getSfa2BsoRps().observe(viewLifecycleOwner, observer)

        binding.elementSearchToolbar.searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            override fun onSuggestionSelect(position: Int): Boolean = false

            // Clicking a suggestion sets it as the query with submit true, which runs
            // onQueryTextSubmit and its tab switching.
            override fun onSuggestionClick(position: Int): Boolean {
                val cursor = cursorAdapter.getItem(position) as Cursor
                val suggestion = cursor.getString(cursor.getColumnIndexOrThrow(from[0]))
                binding.elementSearchToolbar.searchView.setQuery(suggestion, true)
                return true
            }
        })
    }

    /**
     * Fixes the dropdown width in pixels and zeroes both offsets; a null view is ignored.
     */
    private fun updateDropdownPosition(autoCompleteTextView: AutoCompleteTextView?) {
        autoCompleteTextView?.setDropDownWidth(700)
        autoCompleteTextView?.setDropDownVerticalOffset(0)
        autoCompleteTextView?.setDropDownHorizontalOffset(0)
    }

    /**
     * Reads the current tab before waiting 300 ms for the lists to fill, then moves off that tab
     * only when its list is empty, trying the other two in tab order. Example: on tab 0 with
     * PRIORITY and RPS empty and ALL holding 5 items, it moves to tab 2. When every list is empty
     * it stays put.
     */
    internal fun filterSearchToAll() {
        val currentTab =  binding.viewPager.currentItem
        CoroutineScope(Dispatchers.Main).launch {
            delay(300L)

            val priorityList = viewModel.getSfa2BsoPriority().value ?: emptyList()
            val rpsList = viewModel.getSfa2BsoRps().value ?: emptyList()
            val allList = viewModel.getSfa2BsoAll().value ?: emptyList()

            when(currentTab) {
                0 -> {
                    when {
                        priorityList.isEmpty() -> if (rpsList.isNotEmpty()) { binding.viewPager.setCurrentItem(1, true)}
                        else if ( allList.isNotEmpty()) { binding.viewPager.setCurrentItem(2, true)}
                    }
                }
                1 -> {
                    when {
                        rpsList.isEmpty() -> if (priorityList.isNotEmpty()) { binding.viewPager.setCurrentItem(0, true)}
                        else if ( allList.isNotEmpty()) { binding.viewPager.setCurrentItem(2, true)}
                    }
                }
                2 -> {
                    when {
                        allList.isEmpty() -> if (priorityList.isNotEmpty()) { binding.viewPager.setCurrentItem(0, true)}
                        else if ( rpsList.isNotEmpty()) { binding.viewPager.setCurrentItem(1, true)}
                    }
                }
            }
        }
    }



    /**
     * Without a visit it shows the zero label and schedules nothing. Otherwise it resumes from the
     * stored "time_start", or stores now as the start, and posts a runnable that recomputes the
     * elapsed time and reschedules itself every 1000 ms until onPause clears the handler.
     */
    private fun startTimer() {
        if (viewModel.visit == null) {
            binding.timeInStore.text = String.format(": %s", getString(R.string.timer_zero_lbl))
            return
        }

        val timeStart = pref.getLong("time_start", 0)
        startTime = if (timeStart != 0L) {
            timeStart
        } else {
            System.currentTimeMillis().also {
                pref.edit().putLong("time_start", it).apply()
            }
        }

        val timerRunnable = object : Runnable {
            override fun run() {
                elapsedTime = System.currentTimeMillis() - startTime
                updateTimerUI(elapsedTime)
                handler.postDelayed(this, 1000)
            }
        }
        handler.post(timerRunnable)
    }

    /**
     * Mode 2 also disables poText so the automated number cannot be edited; any other mode, or
     * mode 2 with automation off, leaves the field empty.
     */
    private fun purchaseOrderNumberAutomation() {
        val automationEnable = viewModel.purchaseOrderEnable()
        if (purchaseOrderNumberValue == 1) {
            chronologicalNumber()
        } else if (purchaseOrderNumberValue == 2 && automationEnable) {
            binding.poText.setText(viewModel.purchaseOrderNumber)
            binding.poText.isEnabled = false
        } else {
            binding.poText.setText("")
        }
    }

    /**
     * The sequence is today's transaction count plus one, padded to three digits. Example: user 12
     * with 4 transactions today gives "12-<date>-005"; 1000 or more prints at full width.
     */
    private fun chronologicalNumber() {
        val totalTransaction = viewModel.getTotalTransactionCreatedInCurrentDay() + 1
        val formattedNumber = String.format(Locale.US, "%03d", totalTransaction)
        binding.poText.setText("$userId-${DateTimeUtils.getDateNoSpaceFormat()}-$formattedNumber")
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05". Hours are
     * not wrapped, so they can exceed 99.
     */
    private fun updateTimerUI(elapsedTime: Long) {
        val seconds = (elapsedTime / 1000) % 60
        val minutes = (elapsedTime / 60000) % 60
        val hours = (elapsedTime / 3600000)
        binding.timeInStore.text = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    }



    private fun reset() {
        viewModel.resetPagerPage1()
        viewModel.resetDataPage1()
    }

    /**
     * Only fragments implementing ResetData are cleared; any other entry is skipped.
     */
    private fun resetFragmentAdapter() {
        adapter.fragments.forEach { fragment ->
            if (fragment is ResetData) {
                fragment.resetData()
            }
        }
    }

    /**
     * Tapping the account branch entry opens the login-to-visit dialog in this fragment's child
     * manager.
     */
    private fun setupDialog(binding: PopupSfa2BsoMenuBinding) {
        binding.txtAccountBranch.setOnClickListener {
            val sfa2LogintoVisitMain = Sfa2LoginToVisitMain()
            sfa2LogintoVisitMain.show(childFragmentManager, "login to visit")
        }
    }

    /**
     * Registers a global layout listener that removes itself on the first layout pass. It is
     * called at creation and after every temp-items update.
     */
    private fun setupDataResponsiveness() {
        val row2Bottom = binding.row2Bottom
        row2Bottom.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    row2Bottom.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

    /**
     * The popup is 200 dp wide and wraps its height, has a white background and opens below
     * anchorView, with the account branch action wired by setupDialog.
     */
    override fun showFunctionMenu(anchorView: View?) {
        val bindDialog: PopupSfa2BsoMenuBinding = PopupSfa2BsoMenuBinding.inflate(requireActivity().layoutInflater)
        val popupWindow = PopupWindow(
            bindDialog.root,
            ScreenUtils.dpToPx(200), // width in pixels
            ViewGroup.LayoutParams.WRAP_CONTENT, // height
            true // focusable
        )

        setupDialog(bindDialog)

        popupWindow.elevation = 30f
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(android.graphics.Color.WHITE))
        popupWindow.showAsDropDown(anchorView)

    }

    /**
     * Shows a snackbar only when more deals qualify than before, with the count of new ones.
     * Example: 1 stored and 3 reported gives the "additional" message with 2. The list is then
     * stored either way. A null list throws.
     */
    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        if (appliedDeals!!.size > viewModel.qualifiedDeals.size) {
            val formattedMessage = if (viewModel.qualifiedDeals.isEmpty()) {
                requireContext().getString(R.string.deals_qualified_message, appliedDeals.size - viewModel.qualifiedDeals.size)
            } else {
                requireContext().getString(R.string.deals_additional_qualified_message, appliedDeals.size - viewModel.qualifiedDeals.size)
            }

            Snackbar.make(binding.root, formattedMessage, Snackbar.LENGTH_LONG).show()
        }

        viewModel.qualifiedDeals = appliedDeals
    }


    override fun getTransactionType(): String {
        return "van_account_item"
    }


    /**
     * Persists poText, rddText and the timer state so a later onResume or onCreateView can restore
     * them. Clearing the handler stops the timer ticks and any pending fragment reload, and the
     * subtitle falls back to the branch name only.
     */
    override fun onPause() {
        super.onPause()
        pref.edit().putString("booking_sales_order_po_number", binding.poText.text.toString()).apply()
        pref.edit().putString("bso_rdd", binding.rddText.text.toString()).apply()
        pref.edit().putLong("time_start", startTime).apply()
        pref.edit().putLong("timer_elapsed", elapsedTime).apply()
        pref.edit().putBoolean("is_timer_running", true).apply()
        handler.removeCallbacksAndMessages(null)
        pref.edit().putBoolean("bso_paused", true).apply()
        setCustomSubtitle(viewModel.visit?.branchName)
        isPaused = true
    }

    /**
     * Clearing viewModelStore drops the view models scoped to this fragment, both Sfa2BsoViewModel
     * and DealsMixedViewModel.
     */
    override fun onDestroy() {
        super.onDestroy()
        pref.edit().putBoolean("bso_paused", false).apply()
        viewModelStore.clear()
    }

    /**
     * startTimer restarts the ticks that onPause stopped; loadData then reloads only when
     * shouldLoadData is false.
     */
    override fun onResume() {
        super.onResume()
        startTimer()
        if (viewModel.visit != null) {
            setCustomSubtitle(viewModel.visit?.accountCode + " (" + viewModel.visit?.branchName + ")") // Set subtitle
        }
        loadData()
    }

    /**
     * The hint capitalizes each space-separated word of the column name, so "brand" gives "Search
     * by Brand". Three columns get fixed hints instead: symptoms, item_code and short_name.
     */
    override fun onFilterSelected(filter: String) {
        viewModel.columnName = filter
        binding.elementSearchToolbar.searchView.apply {

            binding.elementSearchToolbar.searchView.setQueryHint("Search by ${WordUtils.capitalize(filter)}")
            if (filter == "symptoms") {
                binding.elementSearchToolbar.searchView.setQueryHint("Search by Indication")
            }
            if (filter == "item_code") {
                binding.elementSearchToolbar.searchView.setQueryHint("Search by Code")
            }
            if (filter == "short_name") {
                binding.elementSearchToolbar.searchView.setQueryHint("Search by Short name")
            }
        }
    }

    /**
     * currentFilter, secondaryFilter and informationFilter must not be null or the !! throws.
     * filterParam is required only without a deal, because a deal's code replaces it and the deal
     * is kept for getCurrentDeal.
     */
    override fun changeFilter(
        currentFilter: String?,
        secondaryFilter: String?,
        filterParam: String?,
        ternaryFilterId: Int,
        informationFilter: String?,
        deal: Deal?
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
     * Same reset-then-load order as a search submit, without changing the search value.
     */
    override fun reloadProducts() {
        reset()
        resetFragmentAdapter()
        loadProducts()
    }
    /**
     * These getters hand the filter dialog the state stored in the view model, so it reopens with
     * the current selection.
     */
    override fun getVisit(): Visit? {
        return viewModel.visit
    }

    override fun getSearchBy(): String {
        return viewModel.columnName
    }

    override fun getTernaryFilterId(): Int {
        return viewModel.productFilterParamId
    }

    override fun getFilterParam(): String {
        return viewModel.filterParam
    }

    override fun getCurrentDeal(): Deal? {
        return viewModel.dealFiltered
    }

    override fun getProductFilter(): String {
        return viewModel.productFilter
    }

    override fun getProductSecondaryFilter(): String? {
        return viewModel.productFilterParam
    }

    override fun getInformationFilter(): String? {
        return viewModel.informationFilter
    }

    /**
     * A null date throws at the !!; the chosen date replaces the placeholder, so the submit check
     * passes.
     */
    override fun onDateSet(date: String?) {
        saveRdd = date!!
        binding.rddText.setText(saveRdd)
        binding.rddText.clearFocus()
    }

    override fun hasFunctionMenu(): Boolean {
        return true
    }

    // --- Pagerview Adapter --- //
    inner class PagerAdapter(val fragment: Sfa2BookingSalesOrderMain)
        : FragmentStateAdapter(fragment) {

        /**
         * Reuses fragments restored under the "f0" to "f2" tags FragmentStateAdapter gives
         * positions 0 to 2, so after recreation these references are the instances on screen that
         * loadProductFragments and resetFragmentAdapter work on.
         */
        var fragments: List<Any> = listOf(
            fragment.childFragmentManager.findFragmentByTag("f0") as? Sfa2BsoPriorityFragment
                ?: Sfa2BsoPriorityFragment(),
            fragment.childFragmentManager.findFragmentByTag("f1") as? Sfa2BsoRpsFragment
                ?: Sfa2BsoRpsFragment(),
            fragment.childFragmentManager.findFragmentByTag("f2") as? Sfa2BsoAllFragment
                ?: Sfa2BsoAllFragment()
        )

        /**
         * Same order and keys as the lists passed to loadProducts.
         */
        private val tabTitles = listOf("PRIORITY", "RPS", "ALL")

        fun getTabTitle(position: Int): String = tabTitles[position]

        override fun getItemCount(): Int = fragments.size

        /**
         * Hands out the instances held in fragments instead of building new ones, which keeps the
         * list and the pager in step.
         */
        override fun createFragment(position: Int): Fragment = fragments[position] as Fragment
    }

    /**
     * Implemented by tab fragments that can drop their shown data; resetFragmentAdapter calls it
     * before every reload.
     */
    interface ResetData {
        fun resetData()
    }
}
