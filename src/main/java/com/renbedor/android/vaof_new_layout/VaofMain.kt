/*
 * Shows a paged, searchable product list for a visit and turns product picks into an order that is
 * checked for deals and discounts. onCreateView must run first: it sets the binding, view model,
 * adapter and controllers that every other method uses, then starts the first load. Loaded pages
 * arrive through the view model's productList LiveData and go to the adapter, while scrolling asks
 * for more pages. Each order goes into the view model's transaction items and is then checked
 * against single deals (reported through onDealsChecked) and mixed deals (reported through the
 * observer in onDealsMixedChecked). Filter state lives in the view model and is read and written
 * through the filter dialog callbacks.
 */
package com.renbedor.android.vaof_new_layout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentVaofNewLayoutBinding
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.Deal
import com.renbedor.android.deals.DealsChecker
import com.renbedor.android.deals_mixed.DealsMixedChecker
import com.renbedor.android.deals_mixed.DealsMixedViewModel
import com.renbedor.android.discounts.DiscountController
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.util.RecycleViewScrollListener
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.vaof.ProductFilter
import com.renbedor.android.vaof.SearchFilterDialog
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof_new_layout.adapter.VaofProductAdapter
import com.renbedor.android.vaof_new_layout.view_model.VaofViewModel
import com.google.android.material.snackbar.Snackbar

class VaofMain() : RenbedorFunction(), SearchFilterDialog.FilterDropdownCallback,
    DealsChecker.DealsCheckerListener {
    /**
     * These lateinit fields are set only in onCreateView and setupDealsDiscount, so reading any of
     * them before then throws.
     */
    private lateinit var binding: FragmentVaofNewLayoutBinding
    lateinit var viewModel: VaofViewModel
    private lateinit var adapter: VaofProductAdapter
    private lateinit var dealsViewModel: DealsMixedViewModel
    lateinit var dealsController: DealsChecker
    lateinit var discountController: DiscountController
    lateinit var dealsMixedChecker: DealsMixedChecker

    /**
     * This is registered while the field is initialised, as AndroidX requires before the fragment
     * is created. Any result other than RESULT_CANCELED clears the shown list and the pending
     * order items and reloads with the view model's default arguments. The pager is reset twice,
     * once inside reset() and once here.
     */
    private val getResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_CANCELED) {
            reset()
            viewModel.resetPager()
            viewModel.mTransactionItems.clear()
            viewModel.loadProducts()
        }
    }

    override fun hasFunctionMenu(): Boolean {
        return true
    }

    override fun showFunctionMenu(anchorView: View) {
        // The -30 is in dp and is converted to pixels, so the menu sits 30dp above the anchor's
        // usual drop-down spot.
        VaofPopupMenu(this).showAsDropDown(anchorView, 0, ScreenUtils.dpToPx(-30))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVaofNewLayoutBinding.inflate(inflater)
        viewModel = ViewModelProviders.of(this).get(VaofViewModel::class.java)
        // The visit may be null when no argument was passed; checkDeals and checkDiscounts then do
        // nothing.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        adapter = VaofProductAdapter(this)
        setupRecyclerView()
        setupObservers()
        setupSearchFilter()
        // This must follow the view model setup, because both controllers are built from
        // viewModel.visit.
        setupDealsDiscount()
        setupClickListener()
        binding.lifecycleOwner = this
        // This first load uses an empty query and does not call reset(); the progress bar is
        // hidden when the first list arrives.
        viewModel.loadProducts("", true)
        return binding.root
    }

    private fun setupRecyclerView() {
        // Attach the adapter
        binding.rvProducts.layoutManager = LinearLayoutManager(context)
        binding.rvProducts.adapter = adapter

        binding.rvProducts.addOnScrollListener(
            RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
                override fun onScrollItemCount(countItem: Int) {
                    // The count reported by the scroll listener is passed on, and the view model
                    // decides whether another page is fetched.
                    viewModel.loadMore(countItem)
                }
            })
        )
    }

    private fun setupObservers() {
        // A deal chosen in the filter dialog is applied once, to the first list that arrives after
        // it was set, and then cleared so later pages don't apply it again. The no-data text is
        // hidden for every list, even an empty one. isLoading is cleared only after the adapter
        // has the data.
        viewModel.productList.observe(viewLifecycleOwner) {
            // Apply Deal
            viewModel.mPendingDealToAutoFill?.let { deal ->
                viewModel.autoFillOrdersFromDealsConditions(deal)
                viewModel.mPendingDealToAutoFill = null
            }

            binding.progressBar.visibility = View.GONE
            binding.textNoDataFound.visibility = View.GONE
            adapter.setupData(it, viewModel.hasMoreData())
            viewModel.isLoading = false
            viewModel.computeSuggestedOrder(it)
        }

        // The new suggested order is not passed to the adapter; the adapter is only redrawn in
        // full.
        viewModel.suggestedOrder.observe(viewLifecycleOwner) { order ->
            adapter.notifyDataSetChanged()
        }
    }

    private fun setupSearchFilter() {
        // reset() runs before the query so the old rows are gone and the progress bar shows. The
        // field is cleared only after its text has been read.
        binding.elementSearchToolbar.searchButton.setOnClickListener {
            reset()
            viewModel.loadProducts(
                binding.elementSearchToolbar.searchAutoCompleteTextView.text.toString()
            )
            binding.elementSearchToolbar.searchAutoCompleteTextView.setText("")
        }

    }

    private fun setupDealsDiscount() {
        discountController = DiscountController(context, viewModel.visit)
        // Per-product discounts are worked out once, when the view is created.
        discountController.calculatePerProductDiscount()
        dealsController = DealsChecker(context, viewModel.visit)
        dealsController.setDealsCheckerListener(this)
        dealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }

    private fun setupClickListener() {
        binding.elementSearchToolbar.filterByButton.setOnClickListener {
            val dialog = SearchFilterDialog()
            dialog.setCallback(this)
            dialog.show(parentFragmentManager, "search filter")
        }

        // This listener replaces the one set in setupSearchFilter, because a view keeps only one
        // click listener.
        binding.elementSearchToolbar.searchButton.setOnClickListener {
            reset()
            viewModel.loadProducts(
                binding.elementSearchToolbar.searchAutoCompleteTextView.text.toString()
            )
            binding.elementSearchToolbar.searchAutoCompleteTextView.setText("")
        }
    }

    /**
     * With a visit and an order, both checkers run. The mixed-deals observer is attached before
     * the mixed check starts. With no order, all four deal lists are set to empty. A later order
     * that qualifies for 2 deals is then compared against 0 and shows the first-time message with
     * 2.
     */
    private fun checkDeals() {
        val vaofSource = "van_account_item"
        if (viewModel.visit != null) {
            if (viewModel.hasOrder()) {
                dealsController.checkForDealsQualified(viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItems))
                onDealsMixedChecked()
                viewModel.visit?.let { v ->
                    dealsViewModel.checkForDealsMixedQualified(
                        v,
                        viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItems)
                            .toMutableList(),
                        vaofSource
                    )
                }
            } else {
                viewModel.appliedDeals = ArrayList()
                viewModel.qualifiedDeals = ArrayList()
                viewModel.appliedDealsMixed = ArrayList()
                viewModel.qualifiedDealsMixed = ArrayList()
            }
        }
    }

    fun checkDiscounts() {
        if (viewModel.visit != null) {
            // requireContext() throws if the fragment is no longer attached.
            discountController.updateDiscounts(
                requireContext(),
                viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItems).toMutableList(),
                "van_account_item"
            )
        }
    }

    /**
     * This shows the progress bar and clears the adapter's rows. The product list observer hides
     * the bar again.
     */
    fun reset() {
        binding.progressBar.visibility = View.VISIBLE
        adapter.resetData()
        viewModel.resetPager()
    }

    override fun onFilterSelected(filter: String) {
        // The chosen filter is kept as the search criteria and shown in the search field's hint.
        viewModel.mSearchFilter = filter
        binding.elementSearchToolbar.searchAutoCompleteTextView.hint =
            getString(R.string.search_by_with_param, filter)
    }

    override fun changeFilter(
        filter: ProductFilter,
        filterParam: String,
        filterText: String,
        additionalData: Any?
    ) {
        viewModel.mProductFilter = filter
        viewModel.mFilterParam = filterParam
        viewModel.mFilterText = filterText
        // Only a Deal passed as additionalData is kept. Nothing reloads here, so the deal is
        // applied when the next product list arrives, for example after reloadProducts.
        if (additionalData is Deal) {
            viewModel.mPendingDealToAutoFill = additionalData
        }
    }

    override fun changeInformationFilter(informationFilter: String) {
        viewModel.mInformationFilter = informationFilter
    }

    override fun reloadProducts() {
        reset()
        viewModel.resetPager()
        viewModel.loadProducts()
    }

    /**
     * These getters return the filter state kept in the view model, so the callback's caller can
     * read the current choices.
     */
    override fun getCurrentFilter(): ProductFilter {
        return viewModel.mProductFilter
    }

    override fun getCurrentFilterParam(): String {
        return viewModel.mFilterParam
    }

    override fun getCurrentFilterText(): String {
        return viewModel.mFilterText
    }

    override fun getCurrentInformationFilter(): String {
        return viewModel.mInformationFilter
    }

    override fun getVisitObject(): Visit? {
        return viewModel.visit
    }

    override fun getSearchFilterCriteria(): String {
        return viewModel.mSearchFilter
    }

    override fun getTransactionType(): String {
        // This is the same source string that checkDeals and checkDiscounts pass to the deal and
        // discount checks.
        return "van_account_item"
    }

    override fun onDealsChecked(result: MutableList<AppliedDeal>?) {
        // A null result throws here. The snackbar shows only when the count grows. For example,
        // with 1 deal held and 3 returned, newDeals is 2 and the additional-deals message shows 2.
        // Fewer or equal deals show nothing, but the stored list is still replaced.
        val dealsCount = result!!.size
        val currentlyAcquiredDeals = viewModel.qualifiedDeals.size
        val msg: String
        if (dealsCount > currentlyAcquiredDeals) {
            val newDeals = dealsCount - currentlyAcquiredDeals
            msg = if (currentlyAcquiredDeals == 0)
                requireContext().getString(R.string.deals_qualified_message, newDeals)
            else
                requireContext().getString(
                    R.string.deals_additional_qualified_message,
                    newDeals
                )
            Snackbar.make(binding.root, msg, Snackbar.LENGTH_LONG).show()
        }
        viewModel.qualifiedDeals = result
    }

    fun onOrder(product: VaofProduct) {
        // Only deals are re-checked after an order; checkDiscounts is not called here.
        viewModel.addProductToTransactionItems(product)
        checkDeals()
    }

    private fun onDealsMixedChecked() {
        // Removing the old observers first keeps repeated orders from stacking observers, each of
        // which would show its own snackbar.
        dealsViewModel.appliedDealsMixed.removeObservers(viewLifecycleOwner)
        dealsViewModel.appliedDealsMixed.observe(viewLifecycleOwner, Observer { result ->
            var message = ""
            val dealsCount = result.size
            val currentlyAcquiredDeals = viewModel.qualifiedDealsMixed.size
            // newDeals can be negative, but it is only used inside the branch where it is
            // positive.
            var newDeals = dealsCount - currentlyAcquiredDeals
            if (dealsCount > currentlyAcquiredDeals) {
                message =
                    if (currentlyAcquiredDeals == 0) requireContext().getString(
                        R.string.deals_mixed_qualified_message,
                        newDeals
                    )
                    else requireContext().getString(
                        R.string.deals_mixed_additional_qualified_message,
                        newDeals
                    )
                // An error while showing the snackbar is only printed, so qualifiedDealsMixed
                // below is still updated.
                try {
                    Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            viewModel.qualifiedDealsMixed = result

        })
    }

    fun finalize(intent: Intent) {
        // The result of the started activity is handled by the getResult callback.
        getResult.launch(intent)
    }

}
