/*
 * Shows the cross-sell product list of a shared view model in a paged RecyclerView and reacts when
 * the user orders a product from it. onCreateView sets up the adapter, scroll paging, the list
 * observer and the deal checkers, in that order. Each order is added to the page-2 transaction
 * items and then runs two deal checks, plain and mixed. Each check's result count is compared with
 * the count stored in the view model, and a snackbar announces any newly qualified deals.
 * resetData and reloadData clear the page-2 state and the adapter so the list can load again.
 */
package com.renbedor.android.sfa2_bso.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbedor.android.R
import com.renbedor.android.baof.BookingObjectOfProduct
import com.renbedor.android.databinding.FragmentSfa2BaofTabBinding
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.DealsChecker
import com.renbedor.android.deals_mixed.DealsMixedChecker
import com.renbedor.android.deals_mixed.DealsMixedViewModel
import com.renbedor.android.discounts.DiscountController
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.sfa2_bso.Sfa2BsoCrossUpSellActivity
import com.renbedor.android.sfa2_bso.adapter.Sfa2BsoItemAdapterV2
import com.renbedor.android.sfa2_bso.view_model.Sfa2BsoViewModel
import com.renbedor.android.util.RecycleViewScrollListener
import com.google.android.material.snackbar.Snackbar

class Sfa2BsoCrossSellFragment: RenbedorFunction(),
    DealsChecker.DealsCheckerListener, Sfa2BsoCrossUpSellActivity.ResetData {

    private lateinit var binding: FragmentSfa2BaofTabBinding
    private lateinit var viewModel: Sfa2BsoViewModel

    private lateinit var adapter: Sfa2BsoItemAdapterV2

    /**
     * Used as the tab key for loadMore, hasMoreData and loadProducts, so paging, the has-more flag
     * and reloads all refer to the same tab.
     */
    private var tabCrossSell = "CROSS SELL"

    lateinit var discountController: DiscountController
    lateinit var dealsController: DealsChecker
    private lateinit var dealsViewModel: DealsMixedViewModel
    lateinit var dealsMixedChecker: DealsMixedChecker

    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSfa2BaofTabBinding.inflate(inflater)

        // Scoped to the activity, so this view model is shared across the activity, unlike the
        // fragment-scoped deals view model created in setupDealsDiscount.
        viewModel = ViewModelProviders.of(requireActivity()).get(Sfa2BsoViewModel::class.java)

        // Orders made from the list rows go through the listener to onOrder.
        adapter = Sfa2BsoItemAdapterV2(requireActivity(), this, viewModel, 2).apply {
            setListener { this@Sfa2BsoCrossSellFragment.onOrder(it) }
        }

        // Order matters: setupRecyclerView attaches the adapter created above, and
        // setupDealsDiscount reads viewModel.visit, so both need the view model and adapter to
        // exist first.
        setupRecyclerView()

        setupObservers()

        setupDealsDiscount()

        binding.setLifecycleOwner(this)
        return binding.root
    }

    private fun setupDealsDiscount() {
        discountController = DiscountController(requireContext(), viewModel.visit)
        dealsController = DealsChecker(requireActivity(), viewModel.visit)
        dealsController.setDealsCheckerListener(this)

        dealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addOnScrollListener(RecycleViewScrollListener(object :
            RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                // The scroll callback reports an item count, and the view model uses it to decide
                // whether to fetch the next page for this tab.
                viewModel.loadMore(tabCrossSell, countItem)
            }
        }))
    }

    private fun setupObservers() {
        // Each delivery hides the progress bar and shows the no-data text only for an empty list.
        // It also passes the has-more flag to the adapter and clears isLoading once the page has
        // arrived.
        viewModel.getSfa2BsoCrossSell().observe(viewLifecycleOwner, Observer{
            binding.progressBar.visibility = View.GONE
            binding.textNoDataFound.visibility = View.GONE
            if (it.isEmpty()) {
                binding.textNoDataFound.visibility = View.VISIBLE
            }
            adapter.setupData(it, viewModel.hasMoreData(tabCrossSell))
            viewModel.isLoading = false
        })
    }

    private fun checkDeals() {
        val visit = viewModel.visit
        // Without a visit no deal check runs and the stored deal lists are left unchanged.
        if (visit != null) {
            if (!viewModel.hasOrder()) {
                // No order left: clear every deal state
                viewModel.appliedDeals = ArrayList()
                viewModel.qualifiedDeals = ArrayList()
                viewModel.appliedDealsMixed = ArrayList()
                viewModel.qualifiedDealsMixed = ArrayList()
            } else {
                dealsController.checkForDealsQualified(viewModel.getOrderItemsForDealsChecking(
                    viewModel.mTransactionItemsPage2
                ))
                // Attaches the mixed-deal observer once, before the first check runs.
                onDealsMixedChecked()
                dealsViewModel.checkForDealsMixedQualified(visit, viewModel.getOrderItemsForDealsChecking(
                    viewModel.mTransactionItemsPage2).toMutableList(), getTransactionType())
            }
        }
    }

    private fun onDealsMixedChecked() {
        // The guard keeps a second observer from being attached on later orders, which would show
        // the snackbar more than once for each result.
        if (dealsViewModel.appliedDealsMixed.hasObservers()) return
        dealsViewModel.appliedDealsMixed.observe(viewLifecycleOwner, Observer {
            val appliedDealsMixedCurrent = it.size
            val appliedDealsMixedPrevious = viewModel.qualifiedDealsMixed.size
            // For example, with 1 stored and 3 now qualified, 2 are added and the "additional"
            // message is used. With 0 stored and 2 now qualified, the first message is used. If
            // the count does not grow, no snackbar is shown, but the stored list is still
            // replaced.
            val appliedDealsMixedAdd = appliedDealsMixedCurrent - appliedDealsMixedPrevious
            if (appliedDealsMixedCurrent > appliedDealsMixedPrevious) {
                val mainMessage = if (appliedDealsMixedPrevious == 0) {
                    requireContext().getString(R.string.deals_mixed_qualified_message, appliedDealsMixedAdd)
                } else {
                    requireContext().getString(R.string.deals_mixed_additional_qualified_message, appliedDealsMixedAdd)
                }
                try {
                    Snackbar.make(binding.root, mainMessage, Snackbar.LENGTH_LONG).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Becomes the baseline for the next mixed-deal comparison.
            viewModel.qualifiedDealsMixed = it
        })
    }

    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        // A null list throws here before any state is touched.
        val dealsCount = appliedDeals!!.size
        val qualifiedDealsCount = viewModel.qualifiedDeals.size
        if (dealsCount > qualifiedDealsCount) {
            val countAdded = dealsCount - qualifiedDealsCount
            val mainMessage = if (qualifiedDealsCount == 0 ) {
                requireContext().getString(R.string.deals_qualified_message, countAdded)
            } else {
                requireContext().getString(R.string.deals_additional_qualified_message, countAdded)
            }
            Snackbar.make(binding.root, mainMessage, Snackbar.LENGTH_LONG).show()
        }
        // Stored as the baseline, so the next check only announces deals beyond this count.
        viewModel.qualifiedDeals = appliedDeals
    }

    override fun getTransactionType(): String {
        // Passed to the mixed-deal check in checkDeals.
        return "van_account_item"
    }

    override fun resetData() {
        // resetData can be called through the ResetData interface before onCreateView has run; in
        // that case it only logs.
        if (this::binding.isInitialized) {
            binding.progressBar.visibility = View.VISIBLE
            adapter.resetData()
        } else {
            Log.e("Sfa2CrossSell", "Binding not initialized when resetData() was called.")
        }
    }

    fun onOrder(product: BookingObjectOfProduct){
        viewModel.addProductToTransactionItemsPage2(product)
        checkDeals()
    }

    /**
     * Clears the page-2 data and pager first, then shows the progress bar and empties the adapter,
     * then reloads. The list observer hides the progress bar again when new data arrives.
     */
    fun reloadData(sfa2ViewModel: Sfa2BsoViewModel){
        sfa2ViewModel.resetDataPage2()
        sfa2ViewModel.resetPagerPage2()
        resetData()
        sfa2ViewModel.loadTempProducts()
        sfa2ViewModel.loadProducts(tabCrossSell)
    }

}
