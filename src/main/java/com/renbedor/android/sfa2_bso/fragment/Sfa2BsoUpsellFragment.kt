/*
 * Shows the upsell tab's product list, reading its data and paging from a view model shared with
 * the hosting activity. Scrolling asks that view model for more items, and its upsell list
 * observer refreshes the adapter and the empty or loading state. Choosing a product adds it to the
 * page-2 transaction items and re-runs both deal checks. Plain deal results arrive through
 * onDealsChecked and mixed deal results through a LiveData observer. Each path shows a snackbar
 * only when the qualified count grows.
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

class Sfa2BsoUpsellFragment: RenbedorFunction(), DealsChecker.DealsCheckerListener, Sfa2BsoCrossUpSellActivity.ResetData {

    private lateinit var binding: FragmentSfa2BaofTabBinding
    private lateinit var viewModel: Sfa2BsoViewModel
    private lateinit var adapter: Sfa2BsoItemAdapterV2

    /**
     * Key passed to loadMore, hasMoreData and loadProducts so the shared view model serves the
     * upsell tab's data.
     */
    private var tabUpSell = "UPSELL"

    lateinit var dealsController: DealsChecker
    lateinit var dealsMixedChecker: DealsMixedChecker
    private lateinit var dealsViewModel: DealsMixedViewModel

    lateinit var discountController: DiscountController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSfa2BaofTabBinding.inflate(inflater)
        // Scoped to the activity, so the same instance backs this fragment and the view model
        // handed to reloadData by its caller.
        viewModel = ViewModelProviders.of(requireActivity()).get(Sfa2BsoViewModel::class.java)

        adapter = Sfa2BsoItemAdapterV2(
            requireActivity(),
            this,
            viewModel,
            2
        )
        adapter.setListener { product ->
            onOrder(product)
        }
        // Order matters: the adapter must exist before the recycler view attaches it, and the deal
        // controllers read viewModel.visit.
        setupRecyclerView()
        setupObservers()
        setupDealsDiscount()

        binding.lifecycleOwner = this
        return binding.root
    }

    private fun setupDealsDiscount(){
        discountController = DiscountController(requireContext(), viewModel.visit)
        dealsController = DealsChecker(requireActivity(), viewModel.visit)
        dealsController.setDealsCheckerListener(this)
        // Scoped to this fragment rather than the activity, unlike viewModel.
        dealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(RecycleViewScrollListener(object: RecycleViewScrollListener.Callback{
            override fun onScrollItemCount(countItem: Int) {
                // The callback's item count is passed on as the offset for the next upsell page.
                viewModel.loadMore(tabUpSell, countItem)
            }

        }))
    }

    private fun setupObservers() {
        viewModel.getSfa2BsoUpsell().observe(viewLifecycleOwner, Observer {
            // Both indicators are hidden first, then the empty-state text is shown again only for
            // an empty list.
            binding.progressBar.visibility = View.GONE
            binding.textNoDataFound.visibility = View.GONE
            if(it.isEmpty()){
                binding.textNoDataFound.visibility = View.VISIBLE
            }
            adapter.setupData(it, viewModel.hasMoreData(tabUpSell))
            // Cleared only after the adapter has the new data, marking the request as finished.
            viewModel.isLoading = false
        })
    }

    private fun checkDeals() {
        // Without a visit, no deal check runs and the stored deal lists stay as they were.
        val visit = viewModel.visit ?: return
        if (!viewModel.hasOrder()){
            // Emptying the stored lists means the next check compares against zero, so the first
            // qualification shows the initial message rather than the additional one.
            viewModel.appliedDeals = arrayListOf()
            viewModel.qualifiedDeals = arrayListOf()
            viewModel.appliedDealsMixed = arrayListOf()
            viewModel.qualifiedDealsMixed = arrayListOf()
        } else {
            // The result comes back asynchronously through onDealsChecked, since this fragment is
            // the checker's listener.
            dealsController.checkForDealsQualified(viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage2))
            // Registers the observer once; it compares the incoming list with the
            // previous qualified set before replacing it.
            onDealsMixedChecked()
            dealsViewModel.checkForDealsMixedQualified(
                visit,
                viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage2).toMutableList(),
                transactionType
            )
        }
    }

    private fun onDealsMixedChecked() {
        // Repeated orders call this each time, so without the guard extra observers would pile up
        // and each would show its own snackbar.
        if (dealsViewModel.appliedDealsMixed.hasObservers()) return
        dealsViewModel.appliedDealsMixed.observe(viewLifecycleOwner, Observer {
            // Example: 1 stored and 3 incoming gives 2, shown with the additional message; a
            // shrinking or equal list shows nothing but is still stored.
            val qualifiedCount = it.size - viewModel.qualifiedDealsMixed.size
            if (it.size > viewModel.qualifiedDealsMixed.size) {
                val message = if (viewModel.qualifiedDealsMixed.size == 0) {
                    requireContext().getString(R.string.deals_mixed_qualified_message, qualifiedCount)
                } else {
                    requireContext().getString(R.string.deals_mixed_additional_qualified_message, qualifiedCount)
                }
                // If showing the snackbar throws, the stack trace is printed and the new list is
                // still stored below.
                try {
                    Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            viewModel.qualifiedDealsMixed = it
        })
    }

    override fun getTransactionType(): String {
        // Read as transactionType when the mixed deals check runs.
        return "van_account_item"
    }


    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>) {
        // Example: 0 stored and 2 applied gives 2 with the first-time message; any later drop is
        // stored without a snackbar.
        val qualifiedCount = appliedDeals.size - viewModel.qualifiedDeals.size
        if (appliedDeals.size > viewModel.qualifiedDeals.size) {
            val message = if (viewModel.qualifiedDeals.size == 0) {
                requireContext().getString(R.string.deals_qualified_message, qualifiedCount)
            } else {
                requireContext().getString(R.string.deals_additional_qualified_message, qualifiedCount)
            }
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
        }
        viewModel.qualifiedDeals = appliedDeals
    }

    override fun resetData() {
        // The activity may call this before onCreateView has run, when the binding and adapter do
        // not exist yet.
        if (this::binding.isInitialized) {
            binding.progressBar.visibility = View.VISIBLE
            adapter.resetData()
        } else {
            Log.e("Sfa2UpSell", "Binding not initialized when resetData() was called.")
        }
    }

    fun onOrder(product: BookingObjectOfProduct) {
        viewModel.addProductToTransactionItemsPage2(product)
        checkDeals()
    }

    fun reloadData(sfa2ViewModel: Sfa2BsoViewModel) {
        // Page-2 data and paging are cleared and the list is reset to its loading state before the
        // upsell load, so the observer later replaces it and hides the progress bar.
        sfa2ViewModel.resetDataPage2()
        sfa2ViewModel.resetPagerPage2()
        resetData()
        sfa2ViewModel.loadTempProducts()
        sfa2ViewModel.loadProducts(tabUpSell)
    }

    /**
     * No function menu is offered, so showFunctionMenu does nothing.
     */
    override fun hasFunctionMenu(): Boolean = false

    override fun showFunctionMenu(anchorView: View) {
    }

}
