/*
 * Runs the van sales order screen for a visit. It shows three product tabs (PRIORITY, RPS, ALL) in
 * a pager backed by one shared view model, keeps line-count and running-total labels in step with
 * the temp transaction items, and ticks an in-store timer. onCreateView reads the visit and
 * preferences, wires the pager, listeners, deals and discount controllers and observers, then asks
 * about leftover temp data and sets the PO number. onResume restarts the timer and loads products
 * once for each shouldLoadData cycle; onPause saves the PO text and timer state and stops the
 * handler. Search suggestions come from all three product lists combined, and submit hands deals,
 * PO, visit and filters to the cross-upsell activity.
 */
package com.renbedor.android.sfa2_vso

import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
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
import com.renbedor.android.databinding.FragmentSfa2VaofMainBinding
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.Deal
import com.renbedor.android.deals.DealsChecker
import com.renbedor.android.deals_mixed.DealsMixedChecker
import com.renbedor.android.deals_mixed.DealsMixedViewModel
import com.renbedor.android.discounts.DiscountController
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_vso.fragment.Sfa2VsoAllFragment
import com.renbedor.android.sfa2_vso.fragment.Sfa2VsoPriorityFragment
import com.renbedor.android.sfa2_vso.fragment.Sfa2VsoRpsFragment
import com.renbedor.android.sfa2_vso.repository.Sfa2VsoRepository
import com.renbedor.android.sfa2_vso.view_model.Sfa2VsoViewModel
import com.renbedor.android.util.BaseViewModelFactory
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StringUtils
import com.renbedor.android.vaof.ProductFilter
import com.renbedor.android.vaof.SearchFilterDialog
import com.renbedor.android.vaof.VaofProduct
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Serves as the listener for deals-check results and as the callback for the search filter dialog;
 * the dialog-facing overrides below read and write filter state held in the view model.
 */
class Sfa2VanSalesOrderMain : RenbedorFunction(),
  DealsChecker.DealsCheckerListener, SearchFilterDialog.FilterDropdownCallback {

  /**
   * Built through a factory so the repository, database and preferences reach its constructor; it
   * holds the visit, filters, temp items and the product lists of all three tabs.
   */
  internal lateinit var viewModel: Sfa2VsoViewModel

  internal lateinit var binding: FragmentSfa2VaofMainBinding
  /**
   * Replaced in setupDataContainer, so the pager and every later fragments lookup use that second
   * instance.
   */
  private lateinit var adapter: PagerAdapter
  /**
   * Main-looper handler shared by the timer ticks, the delayed tab reloads and the prefetch;
   * onPause removes everything pending on it.
   */
  private val handler = Handler(Looper.getMainLooper())

  /**
   * Epoch milliseconds the visit timer counts from; it is kept in the "time_start" preference so
   * it survives leaving the screen.
   */
  private var startTime: Long = 0
  private var elapsedTime: Long = 0

  private lateinit var db: SQLiteDatabase
  private lateinit var pref: SharedPreferences

  private lateinit var repository: Sfa2VsoRepository
  private lateinit var discountController: DiscountController
  private lateinit var dealsController: DealsChecker
  private lateinit var dealsViewModel: DealsMixedViewModel
  private lateinit var dealsMixedChecker: DealsMixedChecker


  private var poNumber: String = ""
  /**
   * Read from "vaof_purchase_order_number_automation": 0 means the user types the PO and it is
   * restored from preferences, 1 means a generated number fills a disabled field.
   */
  private var purchaseOrderNumberValue = 0
  /**
   * Assigned only inside loadData, and read only there, so these are never touched before
   * initialization.
   */
  private lateinit var defaultFilter: String
  private lateinit var defaultFilterText: String
  private lateinit var defaultFilterParam: String

  /**
   * Stays null until setupAutocompleteSearch runs; updateAutocompleteSuggestions returns early
   * while it is null.
   */
  private var suggestionsAdapter: CursorAdapter? = null
  /**
   * Last typed text, reused when a product list changes so the suggestions stay filtered by what
   * the user entered.
   */
  private var autocompleteQuery: String = ""
  private var autocompleteInitialized = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The binding, database and preferences must exist before the view model factory and the setup
    // calls below use them.
    binding = FragmentSfa2VaofMainBinding.inflate(inflater)
    db = RenbedorDatabase.getInstance(requireActivity()).writableDatabase
    pref = requireActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    repository = Sfa2VsoRepository(requireActivity())
    adapter = PagerAdapter(this@Sfa2VanSalesOrderMain)

    viewModel = ViewModelProvider(this, BaseViewModelFactory(Sfa2VsoViewModel::class.java) {
      Sfa2VsoViewModel(repository, db, pref)
    })[Sfa2VsoViewModel::class.java]

    // Visit may be null when no visit is active; loadData, startTimer, submit and checkDiscounts
    // each branch on that.
    viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
    viewModel.initPricingSchemeId()

    purchaseOrderNumberValue =
      pref.getInt("vaof_purchase_order_number_automation", 0)
    viewModel.informationFilter =
      pref.getString("vaof_information_filter", "None").toString()
    viewModel.searchFilter = pref.getString("vaof_search_by", "Code").toString()

    // setupDataContainer runs first because it creates the adapter that later resets and reloads
    // read through adapter.fragments.
    setupDataContainer()
    startTimer()
    setupClickListener()
    setupDealsDiscount()
    setupObservers()
    setupDataResponsiveness()

    // Shows the leftover-input dialog only when temp rows exist; the PO automation then runs
    // regardless of the answer.
    loadTempData()
    initPoNumberAutomation()

    binding.lifecycleOwner = this
    return binding.root
  }

  private fun setupDealsDiscount() {
    // Per-product discounts are calculated right away for the current visit, and the deals checker
    // reports its results back through onDealsChecked.
    discountController = DiscountController(
      context,
      viewModel.visit
    )
    discountController.calculatePerProductDiscount()

    dealsController = DealsChecker(
      context,
      viewModel.visit
    )
    dealsController.setDealsCheckerListener(this)
    dealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
    dealsMixedChecker = DealsMixedChecker()
  }

  /**
   * Without a visit the temp tables are cleared and nothing loads. shouldLoadData works as a
   * once-flag: it is set true here and set back to false on submit, so returning from the next
   * screen reloads. A null value skips loading too.
   */
  private fun loadData() {
    if (viewModel.visit == null) {
      viewModel.clearAllTempTable()
      return
    }

    if (viewModel.shouldLoadData.value == false) {
      viewModel.shouldLoadData.value = true

      defaultFilter = pref.getString("vaof_default_filter", "").toString()
      defaultFilterText = pref.getString("vaof_default_filter_text", "").toString()
      defaultFilterParam = pref.getString("vaof_default_filter_param", "").toString()

      // Resets paging and fragment data before reloading the temp items, so the tabs don't show
      // stale rows.
      reloadTemp()
      reloadPoNumber()

      viewModel.resetFilter()

      // set default filter
      if (defaultFilter.isNotEmpty()) {
        // valueOf throws IllegalArgumentException if the stored name matches no ProductFilter
        // constant.
        viewModel.productFilter = ProductFilter.valueOf(defaultFilter)
        viewModel.filterText = defaultFilterText
        viewModel.filterParam = defaultFilterParam
      } else {
        viewModel.productFilter = ProductFilter.ALL
        viewModel.filterText = ""
        viewModel.filterParam = ""
      }

      // Loads the visible tab first; the other two follow through prefetchOtherTabs.
      loadProducts()
      reloadPoNumber()
    }
  }

  /**
   * Non-cancelable, so the user must choose. Yes clears every temp table, reloads tab 0 and blanks
   * the PO only in manual mode. No keeps the temp items and restores the saved PO.
   */
  private fun loadTempData() {
    if (viewModel.hasTempData()) {
      viewModel.visit?.let {
        AlertDialog.Builder(context)
          .setTitle(getString(R.string.renbedor_message))
          .setMessage(
            getString(R.string.you_have_left_order_inputs_would_you_like_to_reset_all_data_before_continuing))
          .setPositiveButton(getString(R.string.dialog_yes)) { _, _ ->
            viewModel.clearAllTempTable()
            loadProductFragments(0)
            viewModel.loadTempProducts()

            if (purchaseOrderNumberValue == 0) {
              binding.poText.text.clear()
            }
          }
          .setNegativeButton(getString(R.string.dialog_no)) { _, _ ->
            loadProductFragments(0)
            viewModel.loadTempProducts()
            reloadPoNumber()
          }
          .setCancelable(false).create().show()
      }
    }
  }

  private fun reloadTemp() {
    reset()
    resetFragmentAdapter()
    viewModel.loadTempProducts()
  }

  /**
   * Only manual-entry mode restores the saved PO; in automated mode the generated number set by
   * initPoNumberAutomation is left in place.
   */
  private fun reloadPoNumber() {
    if (purchaseOrderNumberValue == 0) {
      poNumber = pref.getString("van_sales_order_po_number", "")!!
      binding.poText.setText(Editable.Factory.getInstance().newEditable(poNumber))
    }
  }

  private fun loadProducts() {
    val s = tabForPosition(binding.viewPager.currentItem)
    viewModel.loadProductsIfNeeded(s)
    prefetchOtherTabs(s)
  }

  private fun setupDataContainer() {
    binding.apply {
      // Restricts PO input to letters, spaces, digits and a short punctuation set; see
      // getTextFilter.
      poText.filters = arrayOf(getTextFilter(poText))
      linesSoldCount.text = String.format(": %s", 0)
      runningTotalCount.text = String.format(": ₱%s", 0)

      this@Sfa2VanSalesOrderMain.adapter = PagerAdapter(this@Sfa2VanSalesOrderMain)
      viewPager.apply {
        adapter = this@Sfa2VanSalesOrderMain.adapter
        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
          override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val s = tabForPosition(position)

            // The first page selection triggers the initial load plus prefetch. Later selections
            // reload the tab's fragment only when the view model reports it as needing a reload.
            if (!hasLoadedFirstTime) {
              hasLoadedFirstTime = true
              viewModel.loadProductsIfNeeded(s)
              prefetchOtherTabs(s)
            } else {
              if (viewModel.shouldReloadTab(s)) loadProductFragments(position)
            }
          }
        })
      }

      // Tab labels come from the adapter's fixed title list, in the same order that tabForPosition
      // maps positions.
      TabLayoutMediator(tabLayout, viewPager) { tab, position ->
        tab.text = adapter.getTabTitle(position)
      }.attach()
    }
  }

  /**
   * After 100 ms, reloads the fragment at position, resolved through the live-instance getter; a
   * position outside 0..2 throws IndexOutOfBoundsException when the post runs.
   */
  private fun loadProductFragments(position: Int) {
    handler.postDelayed({
      when (val fragment = adapter.fragments[position]) {
        is Sfa2VsoPriorityFragment -> fragment.reloadData(viewModel)
        is Sfa2VsoRpsFragment -> fragment.reloadData(viewModel)
        is Sfa2VsoAllFragment -> fragment.reloadData(viewModel)
      }
    }, 100)
  }

  /**
   * After 150 ms, asks the view model to load the two tabs that aren't visible; for example,
   * currentTab "RPS" loads PRIORITY and ALL.
   */
  private fun prefetchOtherTabs(currentTab: String) {
    handler.postDelayed({
      listOf("PRIORITY", "RPS", "ALL")
        .filter { it != currentTab }
        .forEach { viewModel.loadProductsIfNeeded(it) }
    }, 150L)
  }

  /**
   * Any position other than 0 or 1 maps to ALL, matching the adapter's third page.
   */
  private fun tabForPosition(position: Int): String {
    return when (position) {
      0 -> "PRIORITY"
      1 -> "RPS"
      else -> "ALL"
    }
  }

  /**
   * Reloads all three fragments at once, as a search submit needs, instead of just the visible
   * one.
   */
  internal fun loadAllProductFragments() {
    adapter.fragments.forEach { fragment ->
      when (fragment) {
        is Sfa2VsoPriorityFragment -> fragment.reloadData(viewModel)
        is Sfa2VsoRpsFragment -> fragment.reloadData(viewModel)
        is Sfa2VsoAllFragment -> fragment.reloadData(viewModel)
      }
    }
  }

  private fun setupObservers() {
    // Sums every item's total but counts only distinct item codes with positive quantity. For
    // example, A qty 2 total 100, A qty 1 total 50 and B qty 0 give ": 1" lines and a ₱ total of
    // 150, then relayout the bottom row because the label widths changed.
    viewModel.sfa2VaofTransactionTempItems.observe(viewLifecycleOwner) { result ->
      var tempTotal = 0.0
      val uniqueProducts: MutableSet<String> = HashSet()

      for (transactionItem in result) {
        tempTotal += transactionItem.total
        if (transactionItem.quantity > 0) uniqueProducts.add(transactionItem.itemCode)
      }

      binding.linesSoldCount.text = String.format(": %s", uniqueProducts.size)
      binding.runningTotalCount.text = String.format(": ₱%s", StringUtils.moneyFormatter(tempTotal))
      setupDataResponsiveness()
    }
  }

  private fun setupClickListener() {
    setupAutocompleteSearch()

    binding.elementSearchToolbar.filterByButton.setOnClickListener {
      val dialog = SearchFilterDialog()
      // Passes these information-filter option ids to the dialog as the ones to exclude.
      dialog.setExcludeIds(
        listOf(
          R.id.txt_filter_information_6_3_1,
          R.id.txt_filter_information_stock_weight_low,
          R.id.txt_filter_information_stock_weight_medium,
          R.id.txt_filter_information_stock_weight_high
        )
      )
      dialog.setCallback(this@Sfa2VanSalesOrderMain)
      dialog.show(parentFragmentManager, "search filter")
    }

    // Clears the temp rows of the current tab index and the in-memory page-1 items, then resets
    // paging and fragment data and reloads the visible tab.
    binding.btnClearSfa2.setOnClickListener {
      val dialogBuilder = AlertDialog.Builder(requireContext())
      dialogBuilder.setMessage(getString(R.string.vso_clear_tab_lbl))
        .setPositiveButton(
          getString(R.string.clear_tab_btn)
        ) { _, _ ->
          val currentItem = binding.viewPager.currentItem
          viewModel.clearTempTable(1, currentItem)
          viewModel.mTransactionItemsPage1.clear()

          reset()
          reloadTemp()
          resetFragmentAdapter()
          loadProducts()
        }.setNegativeButton(
          getString(R.string.dialog_cancel)
        ) { _: android.content.DialogInterface?, _: Int -> }
      dialogBuilder.create().show()
    }

    binding.elementSearchToolbar.searchView.apply {
      queryHint =
        getString(R.string.search_by_with_param, viewModel.searchFilter)
      setOnClickListener {
        binding.elementSearchToolbar.searchView.isIconified = false
      }

      // Captured by the listener below; each keystroke cancels the pending job, so only text left
      // unchanged for 300 ms refreshes the suggestions.
      var searchJob: Job? = null
      findViewById<View>(com.dantsu.escposprinter.R.id.search_plate)?.setBackgroundColor(Color.TRANSPARENT)
      setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        // An empty submit only drops focus. Otherwise it stores the keyword, marks the data
        // changed, reloads every tab and then moves to a tab that has results.
        override fun onQueryTextSubmit(query: String): Boolean {
          if (query.isNotEmpty()) {
            viewModel.searchKeyword = query
            viewModel.markDataRevisionChanged()
            loadAllProductFragments()
            filterSearchToAll()
          }
          binding.elementSearchToolbar.searchView.clearFocus()
          return true
        }

        override fun onQueryTextChange(newText: String): Boolean {
          // Every text change resets paging and fragment data before the debounced suggestion
          // update.
          reset()
          resetFragmentAdapter()

          searchJob?.cancel()
          searchJob = CoroutineScope(Dispatchers.Main).launch {
            // Wait for typing to settle before refreshing the suggestions
            delay(300)
            updateAutocompleteSuggestions(newText)
          }

          return true
        }
      })
    }

    // Without a visit, only a notice appears. Otherwise shouldLoadData turns false so onResume
    // reloads after the next screen. An empty PO blocks navigation; a present PO is saved and sent
    // along with deals, visit and filters.
    binding.btnSubmit.setOnClickListener {
      if (viewModel.visit == null) {
        AlertDialog.Builder(context)
          .setTitle(getString(R.string.renbedor_message))
          .setMessage(getString(R.string.please_login_to_visit))
          .setNegativeButton(getString(R.string.dialog_close), null)
          .setCancelable(false).create().show()
      } else {
        viewModel.shouldLoadData.value = false

        if (binding.poText.text.toString().isEmpty()) {
          val poDialogBuilder = AlertDialog.Builder(requireContext())
          poDialogBuilder.setMessage(getString(R.string.no_po_number_lbl))
            .setNegativeButton(
              getString(R.string.dialog_close)
            ) { _: android.content.DialogInterface?, _: Int -> }
          poDialogBuilder.create().show()
        } else {
          // Both deal lists are copied into ArrayLists because the parcelable-list extras require
          // that type.
          val intent = Intent(requireContext(), Sfa2VsoCrossUpsellActivity::class.java)
          intent.putParcelableArrayListExtra(
            "qualified_deals_mixed",
            ArrayList(viewModel.qualifiedDealsMixed)
          )
          intent.putParcelableArrayListExtra(
            "qualified_deals",
            ArrayList(viewModel.qualifiedDeals)
          )
          intent.putExtra("vso_po_number", binding.poText.text.toString())
          intent.putExtra("visit_object", viewModel.visit)
          intent.putExtra("information_filter", viewModel.informationFilter)
          intent.putExtra("search_filter", viewModel.searchFilter)

          val editor = pref.edit()
          editor.putString(
            "van_sales_order_po_number",
            binding.poText.text.toString()
          )
          editor.apply()

          startActivity(
            intent, ActivityOptions.makeCustomAnimation(
              requireContext(),
              R.anim.fragment_slide_enter,
              R.anim.fragment_slide_exit
            ).toBundle()
          )
        }
      }
    }
  }

  /**
   * A second call only refreshes the suggestions, so the adapter, observers and listener are
   * registered once per fragment instance.
   */
  private fun setupAutocompleteSearch() {
    if (autocompleteInitialized) {
      updateAutocompleteSuggestions()
      return
    }

    autocompleteInitialized = true
    // Maps the cursor's "vso_suggestion_page_1" column onto text1 of the custom dropdown row; it
    // starts with no cursor.
    suggestionsAdapter = SimpleCursorAdapter(
      requireContext(),
      R.layout.custom_dropdown_item,
      null,
      arrayOf("vso_suggestion_page_1"),
      intArrayOf(android.R.id.text1),
      0
    )

    binding.elementSearchToolbar.searchView.suggestionsAdapter = suggestionsAdapter
    val searchAutoCompleteTextView =
      binding.elementSearchToolbar.searchView.findViewById<AutoCompleteTextView>(com.dantsu.escposprinter.R.id.search_src_text)
    updateDropdownPosition(searchAutoCompleteTextView)

    // Any of the three product lists changing rebuilds the suggestions with the last typed query.
    val productObserver = Observer<List<VaofProduct>> {
      updateAutocompleteSuggestions()
    }

    viewModel.sfa2VaofAll.observe(viewLifecycleOwner, productObserver)
    viewModel.sfa2VaofPriority.observe(viewLifecycleOwner, productObserver)
    viewModel.sfa2VaofRps.observe(viewLifecycleOwner, productObserver)

    binding.elementSearchToolbar.searchView.setOnSuggestionListener(object :
      SearchView.OnSuggestionListener {
      // Reads the tapped row's value and sets it as the query with submit true, which runs
      // onQueryTextSubmit just as typing and pressing search would.
      override fun onSuggestionClick(position: Int): Boolean {
        val adapter = suggestionsAdapter ?: return false
        val cursor = adapter.cursor ?: return false
        cursor.moveToPosition(position)
        val suggestion = cursor.getString(cursor.getColumnIndexOrThrow("vso_suggestion_page_1"))
        binding.elementSearchToolbar.searchView.setQuery(suggestion, true)
        binding.elementSearchToolbar.searchView.clearFocus()
        return true
      }

      // Returning true marks the selection as handled, so SearchView does not apply its default
      // selection behaviour.
      override fun onSuggestionSelect(position: Int): Boolean = true
    })

    updateAutocompleteSuggestions()
  }

  /**
   * Builds suggestions from the three lists combined. searchFilter picks the product field,
   * duplicates collapse and a case-insensitive substring match filters the rest. For example, with
   * "Brand", brands Alpha, alpha and Beta and query "al" give rows (0, Alpha) and (1, alpha). An
   * empty query keeps every value.
   */
  internal fun updateAutocompleteSuggestions(currentQuery: String = autocompleteQuery) {
    autocompleteQuery = currentQuery
    val adapter = suggestionsAdapter ?: return

    val products = (
        (viewModel.sfa2VaofAll.value.orEmpty() +
            viewModel.sfa2VaofPriority.value.orEmpty()) +
            viewModel.sfa2VaofRps.value.orEmpty()
        )

    // CursorAdapter needs an "_id" column, so each row's sorted index fills it.
    val cursor = MatrixCursor(arrayOf("_id", "vso_suggestion_page_1"))
    val values = when (viewModel.searchFilter) {
      "Code" -> products.map { it.itemCode }
      "Bar code" -> products.map { it.barcode.orEmpty() }
      "Brand" -> products.map { it.brand.orEmpty() }
      "Name" -> products.map { it.name.orEmpty() }
      "Description" -> products.map { it.productDescription.orEmpty() }
      "Keyword" -> products.map { it.keywords.orEmpty() }
      "Short name" -> products.map { it.shortName.orEmpty() }
      else -> products.map { it.itemCode }
    }

    val uniqueValues = values.toSet()
    val filteredValues =
      uniqueValues.filter { suggestion -> suggestion.contains(autocompleteQuery, ignoreCase = true) }
    for ((index, value) in filteredValues.sorted().withIndex()) {
      cursor.addRow(arrayOf(index, value))
    }

    // Releases the previous cursor; changeCursor then swaps in the new rows and refreshes the
    // dropdown.
    adapter.cursor?.close()
    adapter.changeCursor(cursor)
  }

  private fun updateDropdownPosition(autoCompleteTextView: AutoCompleteTextView?) {
    autoCompleteTextView?.apply {
      // Fixed dropdown width in pixels, aligned flush with the search field.
      dropDownWidth = 700
      dropDownVerticalOffset = 0
      dropDownHorizontalOffset = 0
    }
  }

  /**
   * The current tab is captured now and the lists are read after 300 ms. If the captured tab's
   * list is empty, the pager moves to the next non-empty tab in a fixed order: 0 tries 1 then 2, 1
   * tries 2 then 0, and 2 tries 0 then 1. If all are empty, it stays put.
   */
  internal fun filterSearchToAll() {
    val currentItem = binding.viewPager.currentItem
    val delayMillis = 300L

    CoroutineScope(Dispatchers.Main).launch {
      delay(delayMillis)

      val priorityItems = viewModel.sfa2VaofPriority.value.orEmpty()
      val rpsItems = viewModel.sfa2VaofRps.value.orEmpty()
      val allItems = viewModel.sfa2VaofAll.value.orEmpty()

      when (currentItem) {
        0 -> {
          if (priorityItems.isEmpty()) {
            if (rpsItems.isNotEmpty()) binding.viewPager.setCurrentItem(1, true)
            else if (allItems.isNotEmpty()) binding.viewPager.setCurrentItem(2, true)
          }
        }

        1 -> {
          if (rpsItems.isEmpty()) {
            if (allItems.isNotEmpty()) binding.viewPager.setCurrentItem(2, true)
            else if (priorityItems.isNotEmpty()) binding.viewPager.setCurrentItem(0, true)
          }
        }

        2 -> {
          if (allItems.isEmpty()) {
            if (priorityItems.isNotEmpty()) binding.viewPager.setCurrentItem(0, true)
            else if (rpsItems.isNotEmpty()) binding.viewPager.setCurrentItem(1, true)
          }
        }
      }
    }
  }

  /**
   * Rebuilds the text as it would be after the edit, then scans from dstart to the end removing
   * disallowed characters. If any were removed, it writes the cleaned text into the field and
   * returns "" to drop the original input; otherwise null accepts it. For example, typing "1#2"
   * after "PO" yields "PO12", and the cursor goes to min(2, 4) = 2.
   */
  private fun getTextFilter(mTextField: EditText): InputFilter {
    return InputFilter { source, start, end, dest, dstart, dend ->
      val newStr = StringBuilder(dest.toString())
      newStr.replace(dstart, dend, source.subSequence(start, end).toString())
      var isModified = false

      // Remove invalid characters from the input
      var i = dstart
      while (i < newStr.length) {
        if (!newStr[i].isLetter() && !Character.isSpaceChar(newStr[i]) && !isAllowedSpecialCharacter(
            newStr[i]
          )
        ) {
          newStr.deleteCharAt(i)
          // Steps back so the character that shifted into index i is checked on the next pass.
          i--
          isModified = true
        }
        i++
      }

      // If the text was modified, update the EditText and return an empty string to drop the original input
      if (isModified) {
        val previousText = newStr.toString()
        // setText runs the cleaned text through this filter again, which accepts it because
        // nothing disallowed remains.
        mTextField.setText(previousText)
        mTextField.setSelection(minOf(dstart, previousText.length))
        ""
      } else {
        null
      }
    }
  }

  /**
   * Digits and the punctuation in this string pass; spaces in it are redundant because space
   * characters are already allowed by the caller.
   */
  private fun isAllowedSpecialCharacter(c: Char): Boolean {
    // Add any special characters that should be allowed here
    return c.isDigit() || ". , ' ! ? ; : - ( ) % \"".contains(c.toString())
  }

  /**
   * Only value 1 generates a PO number and locks the field; any other value leaves it editable.
   */
  private fun initPoNumberAutomation() {
//        Purchase Order Number	VAOF Purchase Order Number Automation
//        Enter	                0
//        Automate	            1
      if (purchaseOrderNumberValue == 1) {
      binding.poText.setText(Editable.Factory.getInstance().newEditable(getPoNumberCount()))
      binding.poText.isEnabled = false
    }
  }

  /**
   * Changes which product field the suggestions use and updates the hint; the suggestion list
   * refreshes only on the next typing or data change.
   */
  override fun onFilterSelected(filter: String) {
    viewModel.searchFilter = filter

    binding.elementSearchToolbar.searchView.queryHint =
      getString(R.string.search_by_with_param, filter)
  }

  /**
   * Stores the filter and marks the data changed without reloading; reloadProducts does the
   * reload. A Deal passed as additionalData is kept as the pending deal to auto-fill.
   */
  override fun changeFilter(
    filter: ProductFilter,
    filterParam: String,
    filterText: String,
    additionalData: Any?
  ) {
    viewModel.productFilter = filter
    viewModel.filterParam = filterParam
    viewModel.filterText = filterText
    viewModel.markDataRevisionChanged()

    if (additionalData is Deal) {
      viewModel.mPendingDealToAutoFill = additionalData
    }
  }

  override fun changeInformationFilter(informationFilter: String) {
    viewModel.informationFilter = informationFilter
    viewModel.markDataRevisionChanged()
  }

  /**
   * Clears paging and fragment data, then loads the visible tab and prefetches the other two.
   */
  override fun reloadProducts() {
    reset()
    resetFragmentAdapter()
    loadProducts()
  }

  /**
   * These getters let the filter dialog read the current filter and visit state straight from the
   * view model.
   */
  override fun getCurrentFilter(): ProductFilter {
    return viewModel.productFilter
  }

  override fun getCurrentFilterParam(): String {
    return viewModel.filterParam
  }

  override fun getCurrentFilterText(): String {
    return viewModel.filterText
  }

  override fun getCurrentInformationFilter(): String {
    return viewModel.informationFilter
  }

  override fun getVisitObject(): Visit? {
    return viewModel.visit
  }

  override fun getSearchFilterCriteria(): String {
    return viewModel.searchFilter
  }

  override fun hasFunctionMenu(): Boolean {
    return false;
  }

  override fun showFunctionMenu(anchorView: View) {
  }

  /**
   * Formats user id, the date with dashes removed and the automation count padded to three digits,
   * for example 7 becomes "007" and 1234 stays "1234". A missing "user_id" gives 0.
   */
  private fun getPoNumberCount(): String {
    // USER ID | DATE | AUTOMATION COUNT
    val userId = pref.getInt("user_id", 0)
    val poCount = viewModel.getPoNumberAutomation()
    val date = DateTimeUtils.getDate().replace("-", "")
    val poNumberFormatted = String.format(Locale.getDefault(), "%03d", poCount)
    return getString(R.string.po_number_format, userId.toString(), date, poNumberFormatted)
  }

  /**
   * Without a visit, it only shows the zero label and does not tick. Otherwise a stored
   * "time_start" is reused so elapsed time counts from the first start; the first start stores the
   * current time. The runnable then reposts itself every second.
   */
  private fun startTimer() {
    if (viewModel.visit == null) {
      binding.timeInStore.text = String.format(": %s", getString(R.string.timer_zero_lbl))
    } else {
      val isSfa2Vaof = pref.getLong("time_start", 0)

      if (isSfa2Vaof != 0L) {
        // If sfa2Vaof is not 0, start the timer from the preference value.
        startTime = isSfa2Vaof
      } else {
        // If sfa2Vaof is 0, start the timer from the current system time.
        startTime = System.currentTimeMillis()

        val editor = pref.edit()
        editor.putLong("time_start", startTime)
        editor.apply()
      }

      handler.post(object : Runnable {
        override fun run() {
          // Calculate the elapsed time by subtracting the start time from the current system time.
          elapsedTime = System.currentTimeMillis() - startTime

          updateTimerUI(elapsedTime)

          // Schedule the next execution after 1 second (1000 milliseconds) to update the timer.
          handler.postDelayed(this, 1000)
        }
      })
    }
  }

  /**
   * For example, 3,725,000 ms is 3725 s, which gives hour 1, minute 2, second 5 and "01:02:05".
   * Hours don't wrap, and Locale.US keeps ASCII digits.
   */
  private fun updateTimerUI(elapsedTime: Long) {
    val second = elapsedTime / 1000 % 60
    val minute = elapsedTime / 1000 / 60 % 60
    val hour = elapsedTime / 1000 / 3600

    val timeText = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
    binding.timeInStore.text = timeText
  }

  /**
   * Resets page-1 paging and page-1 data in the view model; callers pair it with
   * resetFragmentAdapter to clear the views too.
   */
  private fun reset() {
    viewModel.resetPagerPage1()
    viewModel.resetDataPage1()
  }

  /**
   * Clears every live fragment that implements ResetData; fragments without it are left alone.
   */
  private fun resetFragmentAdapter() {
    adapter.fragments.forEach { fragment ->
      if (fragment is ResetData) {
        fragment.resetData()
      }
    }
  }

  /**
   * Runs only with a visit, passing the page-1 items converted for deals checking and the
   * "van_account_item" transaction type.
   */
  fun checkDiscounts() {
    if (viewModel.visit != null) {
      discountController.updateDiscounts(
        requireContext(),
        viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1).toMutableList(),
        transactionType
      )
    }
  }

  override fun getTransactionType(): String {
    return "van_account_item"
  }

  /**
   * Set by the first onPageSelected so the full initial load and prefetch happen once.
   */
  private var hasLoadedFirstTime = false


  /**
   * A one-shot layout listener removes itself on its first callback. It then compares the
   * children's summed measured widths with the row width: 200 + 250 + 300 = 750 against 720 gives
   * vertical. Each call registers a fresh check.
   */
  private fun setupDataResponsiveness() {
    val layout = binding.row2Bottom
    layout.viewTreeObserver.addOnGlobalLayoutListener(
      object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
          // Stack the bottom row vertically when its items do not fit side by side
          val contentWidth = (0 until layout.childCount).sumOf { layout.getChildAt(it).measuredWidth }
          layout.orientation =
            if (contentWidth > layout.width) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        }
      }
    )
  }

  /**
   * Saves the PO text, the timer start, the elapsed time and a running flag, then removes every
   * pending handler callback. This stops the tick loop and drops queued reloads and prefetches.
   */
  override fun onPause() {
    super.onPause()

    val editor0 = pref.edit()
    editor0.putString(
      "van_sales_order_po_number",
      binding.poText.text.toString()
    )
    editor0.apply()

    val editor = pref.edit()
    editor.putLong("time_start", startTime)
    editor.apply()

    val editor2 = pref.edit()
    editor2.putLong("timer_elapsed", elapsedTime)
    editor2.apply()

    val editor3 = pref.edit()
    editor3.putBoolean("is_timer_running", true)

    editor3.apply()
    handler.removeCallbacksAndMessages(null)

    setCustomSubtitle(viewModel.visit?.branchName)
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  /**
   * The timer resumes from the stored "time_start", so time spent away from the screen is counted.
   * The subtitle shows account code and branch, and loadData runs only when shouldLoadData is
   * false.
   */
  override fun onResume() {
    super.onResume()
    startTimer()

    if (viewModel.visit != null) {
      val code = viewModel.visit?.accountCode

      setCustomSubtitle("$code (${viewModel.visit?.branchName})")
    }

    loadData()
  }

  /**
   * Shows a snackbar only when the count grew. Old 0 and new 1 uses the first-qualified message
   * with 1; old 2 and new 5 uses the additional message with 3. In every case the new list
   * replaces the stored one.
   */
  override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>) {
    val newDealsCount = appliedDeals.size
    val oldDealsCount = viewModel.qualifiedDeals.size

    if (newDealsCount > oldDealsCount) {
      val addNum = newDealsCount - oldDealsCount
      val message = if (oldDealsCount == 0) {
        requireContext().getString(R.string.deals_qualified_message, addNum)
      } else {
        requireContext().getString(R.string.deals_additional_qualified_message, addNum)
      }

      Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }

    viewModel.qualifiedDeals = appliedDeals
  }

  /**
   * Implemented by tab fragments that can drop their displayed data; resetFragmentAdapter calls
   * it.
   */
  interface ResetData {
    fun resetData()
  }

  /**
   * Serves three fixed tabs in PRIORITY, RPS, ALL order, with titles and page count taken from the
   * same lists.
   */
  inner class PagerAdapter(val fragment: Sfa2VanSalesOrderMain) :
    FragmentStateAdapter(fragment) {

    /**
     * Each read swaps in the fragment the child fragment manager holds under "f<index>", the tag
     * FragmentStateAdapter gives its pages, so reloads reach the live instances after recreation.
     * The initial instances are used until then.
     */
    var fragments: List<Any> =
      listOf(Sfa2VsoPriorityFragment(), Sfa2VsoRpsFragment(), Sfa2VsoAllFragment())
      get() = field.mapIndexed { i, f -> fragment.childFragmentManager.findFragmentByTag("f$i") ?: f }

    private val tabTitles = listOf("PRIORITY", "RPS", "ALL")

    override fun getItemCount(): Int {
      return fragments.size
    }

    fun getTabTitle(position: Int): String {
      return tabTitles[position]
    }

    /**
     * Hands the pager the instance from the getter, cast to Fragment.
     */
    override fun createFragment(position: Int): Fragment {
      return fragments[position] as Fragment
    }
  }
}
