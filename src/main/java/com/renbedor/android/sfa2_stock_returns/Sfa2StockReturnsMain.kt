/*
 * Runs the stock-returns screen for a visit. It has three pager tabs (priority, RPS, all), a
 * debounced search with cursor-backed suggestions, brand, product-group and inventory filters, and
 * a review button that opens the breakdown activity. Product lists, search text, filter state and
 * the visit all live in the fragment-scoped view model, and the tab fragments read from it when
 * reloadData is called. onCreateView must store the visit before the setup calls run. onResume
 * loads data only while shouldLoadData is false, and navigateToBreakdown sets it false so that
 * coming back reloads. onPause writes the document number to preferences so it survives until the
 * next open.
 */
package com.renbedor.android.sfa2_stock_returns

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.BaseColumns
import android.text.Editable
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentSfa2StockReturnsBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_stock_returns.adapter.IncompleteProductsAdapter
import com.renbedor.android.sfa2_stock_returns.adapter.StockReturnsProductAdapter
import com.renbedor.android.sfa2_stock_returns.dialog.Sfa2StockReturnFilterDialog
import com.renbedor.android.sfa2_stock_returns.dialog.Sfa2StockReturnProductGroupDialog
import com.renbedor.android.sfa2_stock_returns.fragment.Sfa2StockReturnsAllFragment
import com.renbedor.android.sfa2_stock_returns.fragment.Sfa2StockReturnsPriorityFragment
import com.renbedor.android.sfa2_stock_returns.fragment.Sfa2StockReturnsRpsFragment
import com.renbedor.android.sfa2_stock_returns.model.IncompleteProduct
import com.renbedor.android.sfa2_stock_returns.model.StockReturnProduct
import com.renbedor.android.sfa2_stock_returns.viewmodel.Sfa2StockReturnsViewModel
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.StringUtils
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements the product adapter's listener, so selection, quantity, UOM and reason edits made in
 * any tab come back here and are written to the view model's temp storage.
 */
@AndroidEntryPoint(com.renbedor.android.main.RenbedorFunction::class)
class Sfa2StockReturnsMain : Hilt_Sfa2StockReturnsMain(),
    StockReturnsProductAdapter.OnProductReturnListener {

    companion object {
        /**
         * Used twice: doubled as the screen edge margin in getAvailableScreenWidth, and again
         * doubled as the container margin in calculateTotalRequiredWidth.
         */
        private const val SAFETY_MARGIN_DP = 16
        /**
         * The minimum width reserved for the review button when deciding whether the bottom row
         * fits on one line.
         */
        private const val MIN_BUTTON_WIDTH_DP = 100
        private const val CONTAINER_MARGIN = 0
    }

    /**
     * Assigned at the start of onCreateView; every other method touches views through it, so none
     * may run before inflation.
     */
    internal lateinit var binding: FragmentSfa2StockReturnsBinding
    /**
     * Scoped to this fragment, and onDestroy clears the fragment's viewModelStore, so view model
     * state does not outlive this instance.
     */
    internal val viewModel: Sfa2StockReturnsViewModel by viewModels()

    /**
     * Holds the document number restored from preferences; it is only used to prefill the text
     * field.
     */
    private var saveDocNumber = ""
    /**
     * Private "renbedor" preferences; the key stock_returns_doc_number is written in onPause and
     * cleared when the user resets leftover temp data.
     */
    private lateinit var pref: SharedPreferences

    /**
     * Snapshot of the visit taken in onCreateView; it gates the one-time full load in
     * onPageSelected.
     */
    private var currentVisit: Visit? = null
    /**
     * Makes the first page selection load all three lists; every later selection only reloads the
     * fragment on the selected page.
     */
    private var hasLoadedFirstTime = false

    /**
     * Kept so that each rerun of setupAutocompleteSearch can detach the previous observer from all
     * three LiveData before adding the new one; otherwise old observers would keep writing into
     * old adapters.
     */
    private var suggestionObserver: Observer<List<StockReturnProduct>>? = null

    /**
     * Main-looper handler used for the 100 ms delays before fragment reloads and temp-data
     * reloads.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Created in setupViewPager; loadProductFragments and resetFragmentAdapter index into it, so
     * they must only run after that setup.
     */
    private lateinit var adapter: StockReturnsPagerAdapter

    /**
     * No function menu for this screen; showFunctionMenu is therefore left empty.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSfa2StockReturnsBinding.inflate(inflater)

        // The visit comes from the "visit_info" argument and is stored on the view model first,
        // because setupViewModel, loadTempData and loadData all read viewModel.visit.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        currentVisit = viewModel.visit
        pref = requireActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        // Order matters: pref is set just above for initializeViews, and setupViewPager creates
        // the pager adapter that loadTempData's dialog actions later use through
        // loadProductFragments.
        setupViewModel()
        initializeViews()
        setupViewPager()
        setupObservers()
        setupDataResponsiveness()
        loadTempData()

        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    private fun initializeViews() {
        // Restores the number saved in onPause; the empty default gives a blank field on first
        // use.
        saveDocNumber = pref.getString("stock_returns_doc_number", "")!!
        binding.documentNumberText.text = Editable.Factory.getInstance().newEditable(saveDocNumber)
        binding.documentNumberText.setMaxCount(50)

        // Today's date in the device locale as dd/MM/yyyy; it is display text only and is passed
        // unchanged to the breakdown as transaction_date.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val currentDate = sdf.format(Date())
        binding.currentDate.setText(currentDate)

        setupSearchView()

        binding.elementSearchToolbar.filterByButton.setOnClickListener {
            showFilterDialog()
        }

        // After confirmation, clears temp rows for the current tab index, resets pagination and
        // list data, resets each tab fragment and then reloads all three lists.
        binding.btnClearStockReturns.setOnClickListener {
            AlertDialog.Builder(requireContext()).apply {
                setMessage(getString(R.string.vso_clear_tab_lbl))
                setPositiveButton(getString(R.string.clear_tab_btn)) { _, _ ->
                    //ini cuma nge map ke tab
                    val position = binding.viewPager.currentItem
                    // The pager index (0 priority, 1 RPS, 2 all) is what identifies the tab to
                    // clearProductTemp.
                    viewModel.clearProductTemp(position)
                    reset()
                    resetFragmentAdapter()
                    loadProducts()
                }
                setNegativeButton(getString(R.string.dialog_cancel), null)
                create().show()
            }
        }

        binding.btnReview.setOnClickListener {
            navigateToBreakdown()
        }

    }

    private fun setupSearchView() {
        // The initial hint uses the view model's current filter value, while updateSearchFilter
        // later replaces it with a display name.
        binding.elementSearchToolbar.searchView.queryHint =
            getString(R.string.search_by_with_param, viewModel.getCurrentSearchFilter())

        // Tapping anywhere on the collapsed search view expands it and focuses the text field.
        binding.elementSearchToolbar.searchView.setOnClickListener {
            binding.elementSearchToolbar.searchView.isIconified = false
            binding.elementSearchToolbar.searchView.requestFocus()
        }

        // Back on key-up clears the query, collapses the view and makes it unfocusable, and the
        // true result consumes the key. Any other key returns false and is handled normally.
        binding.elementSearchToolbar.searchView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                binding.elementSearchToolbar.searchView.setQuery("", false)
                binding.elementSearchToolbar.searchView.isIconified = true
                binding.elementSearchToolbar.searchView.clearFocus()
                binding.elementSearchToolbar.searchView.isFocusable = false
                binding.elementSearchToolbar.searchView.isFocusableInTouchMode = false
                true
            } else false
        }

        // Declared locally so the listener below captures it; each new keystroke cancels the job
        // started by the previous one.
        var searchJob: Job? = null
        val searchScope = viewLifecycleOwner.lifecycleScope
        // Makes the search plate background transparent; the null-safe call skips this when no
        // view with that id exists.
        val searchPlate =
            binding.elementSearchToolbar.searchView.findViewById<View>(com.dantsu.escposprinter.R.id.search_plate)
        searchPlate?.setBackgroundColor(Color.TRANSPARENT)

        // Implements both the AppCompat and framework query listener interfaces with the same two
        // methods.
        binding.elementSearchToolbar.searchView.setOnQueryTextListener(object :
            androidx.appcompat.widget.SearchView.OnQueryTextListener,
            android.widget.SearchView.OnQueryTextListener {
            // A non-empty submit first clears the search and resets the tabs, then sets the new
            // search value, reloads all three lists and lets filterSearchToAll move to a tab that
            // has results. An empty submit only drops focus.
            override fun onQueryTextSubmit(query: String): Boolean {
                if (query.isNotEmpty()) {
                    resetSearch()
                    resetFragmentAdapter()
                    viewModel.searchValue = query // Set searchValue terlebih dahulu
                    loadProducts() // pakai semua data dulu
                    filterSearchToAll()
                }

                binding.elementSearchToolbar.searchView.clearFocus()

                return true
            }

            // Each change resets pagination, data and tab fragments at once. Only text that stays
            // unchanged for 300 ms reaches the view model. For example, typing "a" then "b" within
            // 300 ms cancels the "a" job, so only "ab" is searched and used for suggestions.
            override fun onQueryTextChange(newText: String): Boolean {
                reset()

                resetFragmentAdapter()

                searchJob?.cancel()
                searchJob = searchScope.launch {
                    // Debounce typing before refreshing the suggestions
                    delay(300)
                    viewModel.searchValue = newText
                    loadProducts()
                    // Rebuilds the suggestion adapter and observer filtered by the debounced text.
                    setupAutocompleteSearch(newText)
                }

                return true
            }
        })

        setupAutocompleteSearch()
    }


    @SuppressLint("Range", "RestrictedApi")
    internal fun setupAutocompleteSearch(currentQuery: String = "") {
        // The cursor needs an _ID column for the cursor adapter; the row index fills it.
        val columns = arrayOf(BaseColumns._ID, "stock_return_suggestion")
        val from = arrayOf("stock_return_suggestion")
        val to = intArrayOf(android.R.id.text1)

        // Starts with no cursor; the observer below supplies one on each emission.
        val adapter = SimpleCursorAdapter(
            requireContext(),
            R.layout.custom_dropdown_item,
            null,
            from,
            to, 0
        )

        binding.elementSearchToolbar.searchView.suggestionsAdapter = adapter

        // Applies fixed dropdown sizing to the search text field's suggestion popup.
        val autoCompleteTextView =
            binding.elementSearchToolbar.searchView.findViewById<AutoCompleteTextView>(com.dantsu.escposprinter.R.id.search_src_text)
        updateDropdownPosition(autoCompleteTextView)

        // The emitted value is ignored and all three lists are read again, so a change in any
        // single tab still yields suggestions from every tab.
        val observer = Observer<List<StockReturnProduct>> { _ ->
            val allData = viewModel.stockReturnsAll.value ?: emptyList()
            val priorityData = viewModel.stockReturnsPriority.value ?: emptyList()
            val rpsData = viewModel.stockReturnsRps.value ?: emptyList()
            // The same product can appear in several tabs, so duplicates are expected here; toSet
            // removes them before sorting.
            val myList = allData + priorityData + rpsData

            val cursor = MatrixCursor(columns)
            // Maps the filter column to a product field: "keywords" reads keyword, "symptoms"
            // reads indication, prices come from the view model, and any unknown column falls back
            // to product code. For example, codes ["B2","a1","B2"] with query "b" become {B2,a1},
            // then are sorted to ["B2","a1"] and filtered to ["B2"].
            val mixedList = when (viewModel.columnName) {
                "item_code" -> {
                    myList.map { it.productCode }
                        .toSet()
                        .sorted()
                        .filter { suggestion ->
                            suggestion.contains(
                                currentQuery,
                                true
                            )
                        }
                }

                "principal" -> {
                    myList.map { it.principal }
                        .toSet()
                        .sorted()
                        .filter { suggestion ->
                            suggestion.contains(
                                currentQuery,
                                true
                            )
                        }
                }

                "description" -> {
                    myList.map { it.description }
                        .toSet()
                        .sorted()
                        .filter { suggestion ->
                            suggestion.contains(
                                currentQuery,
                                true
                            )
                        }
                }

                "barcode" -> {
                    myList.map { it.barcode }
                        .toSet()
                        .sorted()
                        .filter { suggestion ->
                            suggestion.contains(
                                currentQuery,
                                true
                            )
                        }
                }

                "name" -> {
                    myList.map { it.productName }
                        .toSet()
                        .sorted()
                        .filter { suggestion ->
                            suggestion.contains(
                                currentQuery,
                                true
                            )
                        }
                }

                "category" -> {
                    myList.map { it.category }
                        .toSet()
                        .sorted()
                        .filter { suggestion ->
                            suggestion.contains(
                                currentQuery,
                                true
                            )
                        }
                }

                "brand" -> {
                    myList.map { it.brand }
                        .toSet()
                        .sorted()
                        .filter { suggestion ->
                            suggestion.contains(
                                currentQuery,
                                true
                            )
                        }
                }

                "keywords" -> {
                    myList.map { it.keyword }
                        .toSet()
                        .sorted()
                        .filter { suggestion ->
                            suggestion.contains(
                                currentQuery,
                                true
                            )
                        }
                }

                "list_price_with_tax" -> {
                    viewModel.getAllPricesForCurrentProducts(myList)
                        .toSet()
                        .sorted()
                        .filter { suggestion ->
                            suggestion.contains(
                                currentQuery,
                                true
                            )
                        }
                }

                "symptoms" -> {
                    myList.map { it.indication }
                        .toSet()
                        .sorted()
                        .filter { suggestion ->
                            suggestion.contains(
                                currentQuery,
                                true
                            )
                        }
                }

                else -> {
                    myList.map { it.productCode }
                        .toSet()
                        .sorted()
                        .filter { suggestion ->
                            suggestion.contains(
                                currentQuery,
                                true
                            )
                        }
                }
            }

            // Each suggestion becomes a row of (index, text).
            mixedList.forEachIndexed { index, suggestion ->
                cursor.addRow(arrayOf(index, suggestion))
            }

            // changeCursor swaps in the new cursor and closes the previous one.
            adapter.changeCursor(cursor)
        }

        // Detaches the previous observer from all three sources so that only the newest adapter is
        // updated.
        suggestionObserver?.let {
            viewModel.stockReturnsAll.removeObserver(it)
            viewModel.stockReturnsPriority.removeObserver(it)
            viewModel.stockReturnsRps.removeObserver(it)
        }
        suggestionObserver = observer
        // Observers are bound to the view lifecycle, so they are also removed when the view is
        // destroyed.
        viewModel.stockReturnsAll.observe(viewLifecycleOwner, observer)
        viewModel.stockReturnsPriority.observe(viewLifecycleOwner, observer)
        viewModel.stockReturnsRps.observe(viewLifecycleOwner, observer)
        binding.elementSearchToolbar.searchView.setOnSuggestionListener(
            object : SearchView.OnSuggestionListener {
                // Returning false leaves selection highlighting to the default behaviour.
                override fun onSuggestionSelect(position: Int): Boolean {
                    return false
                }

                // Reads the suggestion text at the clicked row and submits it, which runs
                // onQueryTextSubmit with that text; returning true stops the SearchView's own
                // suggestion handling.
                override fun onSuggestionClick(position: Int): Boolean {
                    // Put the picked suggestion into the search field and submit it
                    val cursor = adapter.getItem(position) as Cursor
                    val selection = cursor.getString(cursor.getColumnIndex("stock_return_suggestion"))
                    binding.elementSearchToolbar.searchView.setQuery(selection, true)
                    return true
                }
            }
        )

    }

    private fun updateDropdownPosition(autoCompleteTextView: AutoCompleteTextView?) {
        // The dropdown width is set in raw pixels, not dp, and the offsets are zero.
        autoCompleteTextView?.dropDownWidth = 700
        autoCompleteTextView?.dropDownVerticalOffset = 0
        autoCompleteTextView?.dropDownHorizontalOffset = 0
    }

    /**
     * After 300 ms, checks whether the tab that was current at call time has results. If it does
     * not, it moves to the first non-empty tab in that tab's own preference order. It stays put
     * when the current tab has results or when all three are empty.
     */
    internal fun filterSearchToAll() {
        val position = binding.viewPager.currentItem

        // The delay gives the loads started just before this call time to post values; the check
        // reads whatever values are present once it ends.
        CoroutineScope(Dispatchers.Main).launch {
            delay(300)
            // The position is captured before the delay, so the decision is based on the tab the
            // user was on when they submitted.
            val from = position

            val priorityNotEmpty = viewModel.stockReturnsPriority.value ?: emptyList()
            val rpsNotEmpty = viewModel.stockReturnsRps.value ?: emptyList()
            val allNotEmpty = viewModel.stockReturnsAll.value ?: emptyList()

            // TAB1
            val toFromTab1 =
                when {
                    // From tab 0 the order is priority, RPS, all. For example, with priority and
                    // RPS empty and all non-empty, this yields 2 and the pager jumps to ALL.
                    priorityNotEmpty.isNotEmpty() -> 0
                    rpsNotEmpty.isNotEmpty() -> 1
                    allNotEmpty.isNotEmpty() -> 2
                    else -> 3
                }

            // TAB 2
            val toFromTab2 =
                when {
                    // From tab 1 the order is RPS, priority, all.
                    rpsNotEmpty.isNotEmpty() -> 1
                    priorityNotEmpty.isNotEmpty() -> 0
                    allNotEmpty.isNotEmpty() -> 2
                    else -> 3
                }

            // TAB3
            val toFromTab3 =
                when {
                    // From tab 2 the order is all, priority, RPS.
                    allNotEmpty.isNotEmpty() -> 2
                    priorityNotEmpty.isNotEmpty() -> 0
                    rpsNotEmpty.isNotEmpty() -> 1
                    else -> 3
                }


            // The animated page change below fires onPageSelected, which reloads the target
            // fragment.
            when (from) {
                0 -> {
                    if (priorityNotEmpty.isEmpty()) {
                        if (rpsNotEmpty.isNotEmpty()) {
                            binding.viewPager.setCurrentItem(toFromTab1, true)
                        } else {
                            if (allNotEmpty.isNotEmpty()) {
                                binding.viewPager.setCurrentItem(toFromTab1, true)
                            }
                        }
                    }
                }

                1 -> {
                    if (rpsNotEmpty.isEmpty()) {
                        if (priorityNotEmpty.isNotEmpty()) {
                            binding.viewPager.setCurrentItem(toFromTab2, true)
                        } else {
                            if (allNotEmpty.isNotEmpty()) {
                                binding.viewPager.setCurrentItem(toFromTab2, true)
                            }
                        }
                    }
                }

                2 -> {
                    if (allNotEmpty.isEmpty()) {
                        if (priorityNotEmpty.isNotEmpty()) {
                            binding.viewPager.setCurrentItem(toFromTab3, true)
                        } else {
                            if (rpsNotEmpty.isNotEmpty()) {
                                binding.viewPager.setCurrentItem(toFromTab3, true)
                            }
                        }
                    }
                }

            }

        }
    }

    private fun resetSearch() {
        // Clears the search text and reloads using the view model's currentFilter value before the
        // caller sets the new search value.
        viewModel.searchValue = ""
        viewModel.loadProducts(viewModel.currentFilter)
    }

    private fun setupViewModel() {
        // Without a visit, a blocking dialog is shown that leaves the screen.
        if (viewModel.visit == null) {
            showLoginRequiredDialog()
        }
    }

    private fun setupViewPager() {
        val viewPager = binding.viewPager

        // Create the pager adapter
        adapter = StockReturnsPagerAdapter(this)

        // Attach the adapter to the ViewPager2
        viewPager.adapter = adapter

        // Page changes decide between a full first load and a single-fragment reload.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // The first selection seen while a visit exists loads all three lists instead of
                // one fragment; the flag is set first so this happens only once per view.
                if (!hasLoadedFirstTime && currentVisit != null) {
                    hasLoadedFirstTime = true
                    // Only load initial data once when first landing on this page
                    loadProducts()
                } else {
                    loadProductFragments(position)
                }
            }
        })

        // Tab labels come from the adapter's title list by position.
        TabLayoutMediator(binding.tabLayout, viewPager) { tab, position ->
            tab.text = adapter.getTabTitle(position)
        }.attach()
    }

    /**
     * Waits 100 ms, then asks the fragment on the given page to reload from the view model. The
     * position must be 0 to 2, because it indexes adapter.fragments directly.
     */
    private fun loadProductFragments(position: Int) {
        handler.postDelayed({
            val fragment = adapter.fragments[position]

            // The three fragment types are checked separately because each declares its own
            // reloadData.
            if (fragment is Sfa2StockReturnsPriorityFragment) {
                fragment.reloadData(viewModel)
            } else if (fragment is Sfa2StockReturnsRpsFragment) {
                fragment.reloadData(viewModel)
            } else if (fragment is Sfa2StockReturnsAllFragment) {
                fragment.reloadData(viewModel)
            }
        }, 100)
    }

    /**
     * Reloads every tab list using the same keys as the tab titles, in pager order.
     */
    fun loadProducts() {
        viewModel.loadProducts("PRIORITY")
        viewModel.loadProducts("RPS")
        viewModel.loadProducts("ALL")
    }

    /**
     * Only fragments that implement ResetData are cleared; the safe cast skips any others.
     */
    fun resetFragmentAdapter() {
        for (fragment in adapter.fragments) {
            (fragment as? ResetData)?.resetData()
        }
    }

    private fun setupObservers() {
        // Counts distinct product codes as lines returned, but adds to the total only for rows
        // with a UOM. For example, A(PC, 100.0), A(no UOM, 50.0) and B(BOX, 20.5) show 2 lines and
        // a total of 120.50.
        viewModel.stockReturnTempItems.observe(viewLifecycleOwner) { tempData ->
            val items = HashSet<String>()
            val qty = HashSet<String>()
            var totalAmount = 0.0

            tempData?.forEach {
                items.add(it.productCode)
                if (it.uom.isNotEmpty()) {
                    totalAmount += it.totalAmount
                    qty.add(it.productCode)
                }
            }

            binding.linesReturnedCount.text = items.size.toString()
            // Shown with a currency symbol prefix and the money formatter.
            binding.runningTotalCount.text = String.format("\u20B1" + StringUtils.moneyFormatter(totalAmount))
            // The changed total text can change widths, so the bottom row's fit is checked again.
            setupDataResponsiveness()
        }

        // Each non-null error message is shown in a notification dialog.
        viewModel.error.observe(viewLifecycleOwner) { errorMessage ->
            errorMessage?.let {
                val dialog = DialogOfNotification()
                dialog.setMessage(it)
                dialog.setPositiveButton(
                    getString(R.string.stock_returns_ok),
                    null
                )
                dialog.show(parentFragmentManager, "error_dialog")
            }
        }
    }

    private fun loadData() {
        // The subtitle shows the branch code while this screen is active; onDestroy switches it to
        // the branch name.
        setCustomSubtitle(viewModel.visit?.branchCode)

        // A full load runs only when shouldLoadData is exactly false; null skips it. The flag is
        // set true first so later resumes do nothing until navigateToBreakdown sets it false
        // again.
        if (viewModel.shouldLoadData.value == false) {
            viewModel.shouldLoadData.value = true
            // reloadTemp also posts another loadProducts after 100 ms, so the lists are requested
            // twice on this path.
            reloadTemp()
            viewModel.loadProducts("PRIORITY")
            viewModel.loadProducts("RPS")
            viewModel.loadProducts("ALL")
        }
    }

    /**
     * Resets pagination before the data so that the next load starts from the first page.
     */
    fun reset() {
        viewModel.resetPagination()
        viewModel.resetData()
    }

    /**
     * Full refresh used after a filter change: view model reset, then tab fragment reset, then
     * reload.
     */
    fun resetTab() {
        reset()
        resetFragmentAdapter()
        loadProducts()
    }

    /**
     * Only a horizontal row is checked, once, after its next layout pass. After
     * switchToVerticalLayout has run, later calls add no listener.
     */
    private fun setupDataResponsiveness() {
        val container = binding.row2Bottom

        if (container.orientation == LinearLayout.HORIZONTAL) {
            container.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Check only once, after the row has been measured
                    container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    checkAndAdjustLayoutIfNeeded()
                }
            })
        }
    }

    /**
     * Layout problems are logged as warnings rather than thrown, so the screen keeps working with
     * its original layout.
     */
    internal fun checkAndAdjustLayoutIfNeeded() {
        try {
            val container = binding.row2Bottom
            val availableWidth = getAvailableScreenWidth()
            val totalRequiredWidth = calculateTotalRequiredWidth()

            if (shouldSwitchToVerticalLayout(totalRequiredWidth, availableWidth)) {
                switchToVerticalLayout(container)
            }

        } catch (e: Exception) {
            Log.w("StockReturnsMain", "Error in layout responsiveness adjustment: ${e.message}")
        }
    }

    private fun getAvailableScreenWidth(): Int {
        // Screen width minus 16 dp on each side. For example, at density 2.0 a 1080 px screen
        // leaves 1080 − 64 = 1016 px.
        val displayMetrics = requireContext().resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels

        val safetyMarginPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            SAFETY_MARGIN_DP.toFloat(),
            displayMetrics
        ).toInt() * 2

        return screenWidth - safetyMarginPx
    }

    private fun calculateTotalRequiredWidth(): Int {
        // Uses measured widths, which are 0 before layout; this is why the check waits for
        // onGlobalLayout.
        val runningTotalLabelWidth = binding.runningTotalLbl.width
        val runningTotalWidth = binding.runningTotalCount.width

        val minButtonWidthPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            MIN_BUTTON_WIDTH_DP.toFloat(),
            requireContext().resources.displayMetrics
        ).toInt()

        val containerMarginPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (SAFETY_MARGIN_DP * 2).toFloat(),
            requireContext().resources.displayMetrics
        ).toInt()

        // The sum is label + total + 100 dp + 32 dp. For example, at density 2.0, 200 + 150 + 200
        // + 64 = 614 px.
        return runningTotalLabelWidth + runningTotalWidth + minButtonWidthPx + containerMarginPx
    }

    private fun shouldSwitchToVerticalLayout(requiredWidth: Int, availableWidth: Int): Boolean {
        // Switches once the requirement exceeds 90% of the available width. For example, 1016 ×
        // 0.9 gives 914, so 614 stays horizontal and 950 switches.
        val bufferThreshold = (availableWidth * 0.9f).toInt()
        return requiredWidth > bufferThreshold
    }

    private fun switchToVerticalLayout(container: LinearLayout) {
        try {
            // Orientation changes first. If a parent lookup below throws, the row is already
            // vertical but no view has been moved, and the error is only logged.
            container.orientation = LinearLayout.VERTICAL

            val runningTotalContainer = binding.runningTotalCount.parent as? LinearLayout
                ?: throw IllegalStateException("Running total parent is not a LinearLayout")

            val buttonParent = binding.btnReview.parent as? LinearLayout
                ?: throw IllegalStateException("Review button parent is not a LinearLayout")

            val bottomViewParent = binding.bottomView.parent as? LinearLayout
                ?: throw IllegalStateException("Bottom view parent is not a LinearLayout")

            // Remove views from their original parents
            runningTotalContainer.removeView(binding.runningTotalCount)
            // Each view is removed from its parent before it is added to the new container; adding
            // a view that still has a parent would throw.
            bottomViewParent.removeView(binding.bottomView)
            buttonParent.removeView(binding.btnReview)

            // Create a new vertical container
            val verticalContainer = createVerticalContainer()

            // Add views to the vertical container in correct order
            verticalContainer.addView(binding.runningTotalCount)
            verticalContainer.addView(binding.bottomView)
            verticalContainer.addView(binding.btnReview)

            // Add vertical container to main container
            container.addView(verticalContainer)

        } catch (e: Exception) {
            Log.e("StockReturnsMain", "Failed to switch to vertical layout: ${e.message}")
        }
    }

    private fun createVerticalContainer(): LinearLayout {
        return LinearLayout(requireContext()).apply {
            // The new row is horizontal at full width with zero margins, so the three moved views
            // line up side by side on their own line.
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, 0)
            }
        }
    }

    private fun navigateToBreakdown() {
        // Checks run in order: some product selected, document number entered, and every selected
        // product complete. The first failure shows a message and stops.
        val selectedProducts = viewModel.getSelectedProducts()
        if (selectedProducts.isEmpty()) {
            val dialog = DialogOfNotification()
            dialog.setMessage(getString(R.string.stock_returns_no_products_selected))
            dialog.setPositiveButton(
                getString(R.string.stock_returns_ok),
                null
            )
            dialog.show(parentFragmentManager, "no_products_dialog")
            return
        }

        if (binding.documentNumberText.isEmpty()) {
            val dialog = DialogOfNotification()
            dialog.setMessage(getString(R.string.stock_returns_no_doc_number))
            dialog.setPositiveButton(
                getString(R.string.stock_returns_ok),
                null
            )
            dialog.show(parentFragmentManager, "no_products_dialog")
            return
        }

        // Validate that all selected products have required fields filled
        val incompleteProducts = getIncompleteProducts(selectedProducts)

        if (incompleteProducts.isNotEmpty()) {
            // Show dialog listing products with incomplete information
            showIncompleteProductsDialog(incompleteProducts)
            return
        }

        // Navigate to breakdown
        val breakdownIntent = Intent(requireContext(), Sfa2StockReturnsBreakdownActivity::class.java)
        breakdownIntent.putExtra("document_number", binding.documentNumberText.text.toString())
        breakdownIntent.putExtra("transaction_date", binding.currentDate.text.toString())
        breakdownIntent.putExtra(
            "selected_products",
            ArrayList(selectedProducts) as Serializable
        )
        breakdownIntent.putExtra("total_amount", viewModel.calculateTotalAmount())
        breakdownIntent.putExtra("visit_object", viewModel.visit as Parcelable?)

        val options = ActivityOptions.makeCustomAnimation(
            requireContext(),
            R.anim.fragment_slide_enter,
            R.anim.fragment_slide_exit
        )
        // Set false before leaving so that onResume reloads temp data and lists when the user
        // returns.
        viewModel.shouldLoadData.value = false
        startActivity(breakdownIntent, options.toBundle())
    }

    private fun reloadTemp() {
        // Clears the view model and tab fragments, loads temp rows, then reloads the lists after
        // 100 ms.
        reset()
        resetFragmentAdapter()
        viewModel.loadTempProducts()
        handler.postDelayed({
            loadProducts()
        }, 100)
    }

    private fun getIncompleteProducts(selectedProducts: List<StockReturnProduct>): List<StockReturnProduct> {
        // A product is incomplete when its quantity is zero or negative, or its UOM or return
        // reason is empty.
        return selectedProducts.filter { product ->
            // Check if any required field is missing
            product.quantity <= 0 || product.uom.isEmpty() || product.returnReason.isEmpty()
        }
    }

    private fun showIncompleteProductsDialog(incompleteProducts: List<StockReturnProduct>) {
        // Convert StockReturnProduct to IncompleteProduct format for the adapter
        val incompleteProductsList = incompleteProducts.map { product ->
            val missingFields = mutableListOf<String>()
            if (product.quantity <= 0) missingFields.add("Quantity")
            if (product.uom.isEmpty()) missingFields.add("UOM")
            if (product.returnReason.isEmpty()) missingFields.add("Return Reason")

            IncompleteProduct(
                productCode = product.productCode,
                productDescription = "",
                missingFields = missingFields
            )
        }

        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_incomplete_products, null)

        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerViewIncompleteProducts)

        // Setup RecyclerView with new adapter
        val adapter = IncompleteProductsAdapter()
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.submitList(incompleteProductsList)

        // Create AlertDialog with custom view
        AlertDialog.Builder(requireContext())
            .setTitle("Incomplete Product Information")
            .setView(dialogView)
            .setPositiveButton(getString(R.string.stock_returns_ok), null)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .create()
            .show()
    }

    override fun onProductSelectionChanged(
        product: StockReturnProduct,
        isSelected: Boolean,
        selectedTab: String
    ) {
        // The flag is stored on the product object itself, which the edit callbacks below check
        // before saving.
        product.isSelected = isSelected

        if (isSelected) {
            // Selecting saves a temp row only once some field already has a value, using the tab
            // name the adapter supplied.
            if (product.quantity > 0 || product.uom.isNotEmpty() || product.returnReason.isNotEmpty()) {
                viewModel.saveProductTemp(product, selectedTab)
            }
        } else {
            // Deselecting zeroes quantity, reason and total and deletes the temp row by product
            // code; the UOM is left as it is.
            product.quantity = 0.0
            product.returnReason = ""
            product.totalAmount = 0.0
            viewModel.deleteProductTemp(product.productCode)
        }
    }

    /**
     * The field is always updated, but it is saved to temp only while the product is selected; the
     * UOM and reason callbacks below follow the same pattern.
     */
    override fun onProductQuantityChanged(product: StockReturnProduct, quantity: Double) {
        product.quantity = quantity
        if (product.isSelected) {
            saveProductToTempTable(product)
        }
    }

    override fun onProductUomChanged(product: StockReturnProduct, uom: String) {
        product.uom = uom
        if (product.isSelected) {
            saveProductToTempTable(product)
        }
    }

    override fun onProductReturnReasonChanged(product: StockReturnProduct, reason: String) {
        product.returnReason = reason
        if (product.isSelected) {
            saveProductToTempTable(product)
        }
    }

    private fun saveProductToTempTable(product: StockReturnProduct) {
        val position = binding.viewPager.currentItem
        // The tab name comes from the current page: 0 is "priority", 1 is "rps", and any other
        // index is "all".
        val tab = when (position) {
            0 -> "priority"
            1 -> "rps"
            else -> "all"
        }

        viewModel.saveProductTemp(product, tab)
    }

    override fun onResume() {
        super.onResume()
        // Each resume goes through loadData, which loads only when shouldLoadData is false.
        loadData()
    }

    override fun onPause() {
        super.onPause()
        // Keeps the typed document number so initializeViews can restore it next time.
        val editor = pref.edit()
        editor.putString(
            "stock_returns_doc_number",
            binding.documentNumberText.text.toString()
        )
        editor.apply()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Switches the subtitle back to the branch name and clears this fragment's view model
        // store.
        setCustomSubtitle(viewModel.visit?.branchName)
        viewModelStore.clear()
    }

    private fun showFilterDialog() {
        // The filter sheet is built with this fragment so that it can call back into the apply and
        // clear methods below.
        val bottomSheet = Sfa2StockReturnFilterDialog.showView(this)
        bottomSheet.show(parentFragmentManager, "filter_dialog")
    }

    private fun showLoginRequiredDialog() {
        val dialog = DialogOfNotification()
        // Cannot be cancelled; OK backs out of the screen.
        dialog.setMessage("Please login to visit")
        dialog.setPositiveButton(getString(R.string.stock_returns_ok)) { _, _ ->
            requireActivity().onBackPressed()
        }
        dialog.setCancelable(false)
        dialog.show(parentFragmentManager, "login_required_dialog")
    }

    private fun loadTempData() {
        // Offered only when leftover temp data exists and a visit is present. Yes clears the temp
        // table and the saved document number; both choices reload the current tab.
        if (viewModel.hasTempData() && viewModel.visit != null) {
            val alertDialog = AlertDialog.Builder(requireContext()).apply {
                setTitle(getString(R.string.renbedor_message))
                setMessage(getString(R.string.you_have_left_order_inputs_would_you_like_to_reset_all_data_before_continuing))
                setPositiveButton(getString(R.string.dialog_yes)) { _, _ ->
                    viewModel.clearTempTable()
                    loadProductFragments(binding.viewPager.currentItem)
                    binding.documentNumberText.setText("")
                    val editor = pref.edit()
                    editor.putString("stock_returns_doc_number", "")
                    editor.apply()
                }
                setNegativeButton(getString(R.string.dialog_no)) { _, _ ->
                    loadProductFragments(binding.viewPager.currentItem)
                }
                setCancelable(false)
            }.create()
            alertDialog.show()
        }
    }

    fun updateSearchFilter(
        columnName: String,
        displayName: String
    ) {
        // The suggestion observer reads columnName on each emission, so suggestions use the new
        // column once the reload posts.
        viewModel.updateSearchFilter(columnName)
        // Update search hint
        binding.elementSearchToolbar.searchView.queryHint =
            getString(R.string.search_by_with_param, displayName)
        loadProducts()
    }

    fun getCurrentColumnName(): String {
        return viewModel.getCurrentSearchFilter()
    }

    fun getCurrentFilter(): String {
        // Brand takes precedence, then product group, then the inventory filter. For example, a
        // brand of X with HAS_PRODUCT reads "Brand: X".
        return when {
            viewModel.selectedBrand != null -> "Brand: ${viewModel.selectedBrand}"
            viewModel.selectedProductGroup != null -> "Product Group: ${viewModel.selectedProductGroup}"
            viewModel.informationFilter != "NONE" -> {
                when (viewModel.informationFilter) {
                    "HAS_PRODUCT" -> "Inventory > 0"
                    "NO_PRODUCT" -> "Inventory = 0"
                    else -> "No Filter"
                }
            }

            else -> "No Filter"
        }
    }

    fun clearFilters() {
        // Clears the search, product filters and inventory filter, then reloads without resetting
        // pagination or the tab fragments.
        viewModel.searchValue = ""
        viewModel.clearProductFilter()
        viewModel.informationFilter = "NONE"
        viewModel.currentFilter = "All"
        loadProducts()
    }

    fun applyProductFilter(filter: String) {
        // Only "All Product" changes filter state here, but every value ends with resetTab.
        when (filter) {
            "All Product" -> {
                viewModel.clearProductFilter()
                viewModel.informationFilter = "NONE"
                viewModel.currentFilter = "All"
            }

            "Brand" -> {

            }

            "Product Group" -> {

            }
        }
        resetTab()
    }

    fun applyBrandFilter(brand: String) {
        // The brand filter is applied only when the view model counts at least one product for
        // that brand; otherwise a message is shown and the filters stay as they were.
        val productCount = viewModel.getProductCountForBrand(brand)
        if (productCount > 0) {
            viewModel.clearProductGroupFilter() // Clear any existing product group filter
            viewModel.informationFilter =
                "NONE" // Clear any existing information filter
            viewModel.currentFilter = "Brand" // Set filter type to brand
            viewModel.setBrandFilter(brand) // Set the selected brand
            resetTab() //RELOAD
        } else {
            val dialog = DialogOfNotification()
            dialog.setMessage("No brand with name $brand found")
            dialog.setPositiveButton(
                getString(R.string.stock_returns_ok),
                null
            )
            dialog.show(parentFragmentManager, "no_brand_products_dialog")
        }
    }

    fun applyProductGroupFilter(productGroup: Sfa2StockReturnProductGroupDialog.ProductGroupItem) {

        // Checked by code, while the message shows the group's name.
        val productCount = viewModel.getProductCountForProductGroup(productGroup.code)
        if (productCount > 0) {
            viewModel.clearBrandFilter() // Clear any existing brand filter
            viewModel.informationFilter =
                "NONE" // Clear any existing information filter
            viewModel.setProductGroupFilter(productGroup.code)
            viewModel.currentFilter = "Product Group"
            resetTab() //RELOAD

        } else {
            val dialog = DialogOfNotification()
            dialog.setMessage("No product group with name ${productGroup.name} found")
            dialog.setPositiveButton(
                getString(R.string.stock_returns_ok),
                null
            )
            dialog.show(parentFragmentManager, "no_product_group_products_dialog")
        }

    }

    fun applyInformationFilter(filter: String) {
        // Clear brand and product group filters before applying
        viewModel.clearBrandFilter()
        viewModel.clearProductGroupFilter()
        viewModel.currentFilter = "All" // Default product filter to "All"

        when (filter) {
            "Inventory > 0" -> {
                viewModel.informationFilter = "HAS_PRODUCT"
            }

            "Inventory = 0" -> {
                viewModel.informationFilter = "NO_PRODUCT"
            }
        }
        loadProducts()
    }

    /**
     * Holds one fixed instance of each tab fragment, reusing a restored child fragment when present
     * and otherwise created up front, and createFragment hands back that same instance for its
     * position. Because of this, adapter.fragments can be used to
     * reach the live tab to reload or reset it. The list order (priority, RPS, all) must match
     * tabTitles, the index mapping in saveProductToTempTable, and the tab numbers used in
     * filterSearchToAll.
     */
    inner class StockReturnsPagerAdapter(val fragment: Sfa2StockReturnsMain) : FragmentStateAdapter(
        fragment
    ) {

        /**
         * Typed as List<Any>, so callers type-check entries (loadProductFragments) or cast them
         * (createFragment, resetFragmentAdapter).
         */
        var fragments: List<Any> = listOf(
            fragment.childFragmentManager.fragments.firstOrNull { it is Sfa2StockReturnsPriorityFragment }
                ?: Sfa2StockReturnsPriorityFragment(),
            fragment.childFragmentManager.fragments.firstOrNull { it is Sfa2StockReturnsRpsFragment }
                ?: Sfa2StockReturnsRpsFragment(),
            fragment.childFragmentManager.fragments.firstOrNull { it is Sfa2StockReturnsAllFragment }
                ?: Sfa2StockReturnsAllFragment()
        )

        /**
         * Uses the same upper-case keys that loadProducts passes to the view model.
         */
        private val tabTitles = listOf("PRIORITY", "RPS", "ALL")

        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position] as Fragment

        fun getTabTitle(position: Int): String = tabTitles[position]
    }


    /**
     * Tab fragments implement this so that resetFragmentAdapter can clear their displayed data
     * before a reload.
     */
    interface ResetData {
        fun resetData()
    }
}
