/*
 * Shows the "ALL" tab of a van sales order product list in a RecyclerView, using a
 * Sfa2VsoViewModel shared through the parent fragment. Products arrive through the view model's
 * sfa2VaofAll LiveData, and scrolling asks the view model for more of this tab's items. Ordering a
 * product from the adapter adds it to the page-1 transaction items and re-checks deals. Single
 * deals come back through the onDealsChecked callback and mixed deals through DealsMixedViewModel
 * LiveData; each shows a Snackbar when more deals qualify than were stored before. reloadData
 * clears page-1 state and starts loading again, but only when the view model reports the tab needs
 * it.
 */
package com.renbedor.android.sfa2_vso.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentSfa2VaofTabBinding
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.DealsChecker
import com.renbedor.android.deals_mixed.DealsMixedChecker
import com.renbedor.android.deals_mixed.DealsMixedViewModel
import com.renbedor.android.discounts.DiscountController
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.sfa2_vso.Sfa2VanSalesOrderMain
import com.renbedor.android.sfa2_vso.adapter.Sfa2VsoItemAdapter
import com.renbedor.android.sfa2_vso.view_model.Sfa2VsoViewModel
import com.renbedor.android.util.RecycleViewScrollListener
import com.renbedor.android.vaof.VaofProduct
import com.google.android.material.snackbar.Snackbar

class Sfa2VsoAllFragment : RenbedorFunction(), DealsChecker.DealsCheckerListener, Sfa2VanSalesOrderMain.ResetData {

    private lateinit var binding: FragmentSfa2VaofTabBinding

    private lateinit var viewModel: Sfa2VsoViewModel
    private lateinit var adapter: Sfa2VsoItemAdapter

    private var listener: ((VaofProduct) -> Unit)? = null
    /**
     * Tab key passed to every view model call that loads, pages or checks data for this tab.
     */
    private var tabAll = "ALL"
    lateinit var discountController: DiscountController
    lateinit var dealsController: DealsChecker
    private lateinit var dealsViewModel: DealsMixedViewModel
    lateinit var dealsMixedChecker: DealsMixedChecker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentSfa2VaofTabBinding.inflate(inflater)

        // Scoped to the parent fragment, so other fragments under the same parent get the same
        // view model instance and share its transaction items and deal lists.
        viewModel = ViewModelProviders.of(requireParentFragment()).get(Sfa2VsoViewModel::class.java)

        // Order taps in the adapter are routed to onOrder, which updates the cart and re-runs deal
        // checks.
        adapter = Sfa2VsoItemAdapter(requireActivity(), this, viewModel, 1)
            .apply { setListener { onOrder(it) } }

        setupRecyclerView()
        setupObservers()
        setupDealsDiscount()

        binding.lifecycleOwner = this

        return binding.root
    }

    private fun setupDealsDiscount(){
        // Per-product discounts are calculated once, when the view is created, for the view
        // model's current visit.
        discountController = DiscountController(requireContext(), viewModel.visit)
        discountController.calculatePerProductDiscount()
        dealsController = DealsChecker(requireActivity(), viewModel.visit)
        dealsController.setDealsCheckerListener(this)
        // Scoped to this fragment rather than the parent, so mixed-deal results are kept per
        // fragment.
        dealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }

    private fun setupRecyclerView() {

        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addOnScrollListener(
            RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
                override fun onScrollItemCount(countItem: Int) {
                    // The scroll listener's item count is forwarded so the view model can fetch
                    // this tab's next page.
                    viewModel.loadMore(tabAll, countItem)
                }
            })
        )
    }

    fun setListener(ls: (VaofProduct) -> Unit) {
        listener = ls
    }

    private fun setupObservers() {
        viewModel.sfa2VaofAll.observe(viewLifecycleOwner) { products ->
            binding.progressBar.visibility = View.GONE
            binding.textNoDataFound.visibility = View.GONE
            // A pending deal is auto-filled at most once: it is cleared to null straight after, so
            // later emissions skip this block.
            viewModel.mPendingDealToAutoFill?.let { selectedDeal ->
                viewModel.autoFillOrdersFromDealsConditions(
                    deal = selectedDeal,
                    page = "page1",
                    tab = tabAll,
                    context = requireActivity()
                )
                viewModel.mPendingDealToAutoFill = null
            }
            if (products.isEmpty()) {
                binding.textNoDataFound.visibility = View.VISIBLE
            }
            // hasMoreData tells the adapter whether more pages remain; isLoading is reset only
            // after the list has been handed over.
            adapter.setupData(products, viewModel.hasMoreData(tabAll))
            Log.d("VSO_TIMING", "ui-render tab=$tabAll items=${products.size}")
            viewModel.isLoading = false
        }
    }

    fun checkDiscounts(){
        if(viewModel.visit != null) {
            // Skipped when there is no visit. Otherwise discounts are recomputed from the page-1
            // items for this fragment's transaction type.
            discountController.updateDiscounts(requireContext(), viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1).toMutableList(), getTransactionType())
        }
    }

    private fun checkDeals(){
        viewModel.visit?.let { visit ->
            if (!viewModel.hasOrder()) {
                //step 1: clear cached deals when the cart is empty.
                viewModel.appliedDeals = ArrayList()
                viewModel.qualifiedDeals = ArrayList()
                viewModel.appliedDealsMixed = ArrayList()
                viewModel.qualifiedDealsMixed = ArrayList()
            } else {
            // Single deals report back through onDealsChecked. The mixed-deal observer is attached
            // before the mixed check runs, so a result posted by that check has an observer
            // waiting for it.
            dealsController.checkForDealsQualified(viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1))
            onDealsMixedChecked() //order matters. Do not move this line
            //step 2 deals mixed check
            dealsViewModel.checkForDealsMixedQualified(visit, viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1).toMutableList(), getTransactionType())
            }
        }
    }

    //check if qualified mixed deals detected
    private fun onDealsMixedChecked() {
        // checkDeals runs on every order, and this guard keeps the observer from being attached
        // more than once.
        if (dealsViewModel.appliedDealsMixed.hasObservers()) return
        dealsViewModel.appliedDealsMixed.observe(viewLifecycleOwner, { dealsMixed ->
            val totalAppliedDeals = dealsMixed.size - viewModel.qualifiedDealsMixed.size
            if (dealsMixed.size > viewModel.qualifiedDealsMixed.size) {
                val message = if (viewModel.qualifiedDealsMixed.size == 0) requireContext().getString(R.string.deals_mixed_qualified_message, totalAppliedDeals) else requireContext().getString(R.string.deals_mixed_additional_qualified_message, totalAppliedDeals)
                // A Snackbar failure is only printed, so qualifiedDealsMixed is still updated
                // below.
                try {
                    Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            viewModel.qualifiedDealsMixed = dealsMixed
        })
    }

    //check if qualified deals detected
    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        // A null list throws here. The count and messages follow the same rules as the mixed-deal
        // observer, using qualifiedDeals.
        val totalAppliedDeals = appliedDeals!!.size - viewModel.qualifiedDeals.size
        if (appliedDeals.size > viewModel.qualifiedDeals.size) {
            val message = if (viewModel.qualifiedDeals.size == 0) requireContext().getString(R.string.deals_qualified_message, totalAppliedDeals) else requireContext().getString(R.string.deals_additional_qualified_message, totalAppliedDeals)
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
        }
        viewModel.qualifiedDeals = appliedDeals
    }

    override fun getTransactionType(): String {
        // Passed to the discount and mixed-deal checks to identify this tab's transaction type.
        return "van_account_item"
    }

    override fun resetData() {
        //guard: binding is lateinit, so skip until the view has been inflated.
        if (this::binding.isInitialized) {
            binding.progressBar.visibility = View.VISIBLE
            // The spinner stays visible until the next sfa2VaofAll emission hides it.
            adapter.resetData()
        }
    }

    fun onOrder(product: VaofProduct) {
        // The product is added before checkDeals runs, so the deal checks include it.
        viewModel.addProductToTransactionItemsPage1(product)
        checkDeals()
    }

    fun reloadData(sfa2ViewModel: Sfa2VsoViewModel) {
        // Order: page-1 data and pager are cleared, the UI is reset, then temporary and tab
        // products are loaded. The next sfa2VaofAll emission fills the list again.
        if (!sfa2ViewModel.shouldReloadTab(tabAll)) return
        sfa2ViewModel.resetDataPage1()
        sfa2ViewModel.resetPagerPage1()
        resetData()
        sfa2ViewModel.loadTempProductsIfNeeded()
        sfa2ViewModel.loadProductsIfNeeded(tabAll)
    }

    override fun showFunctionMenu(anchorView: View) {

    }

    /**
     * Reports no function menu, which matches the empty showFunctionMenu above.
     */
    override fun hasFunctionMenu(): Boolean = false
}
