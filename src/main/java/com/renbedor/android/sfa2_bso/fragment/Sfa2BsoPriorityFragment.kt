/*
 * Shows the priority tab of the booking sales order as a paged product list and checks deals
 * whenever a product is ordered. It shares a Sfa2BsoViewModel with its parent fragment, which
 * holds the product pages, the page-1 transaction items and the stored deal lists. When the
 * priority list changes, an observer feeds the adapter. Ordering a product adds it to the
 * transaction items, then runs the single-deal checker (answered through onDealsChecked) and the
 * mixed-deal view model. Each path compares the new deal count with the stored list, shows a
 * snackbar for newly qualified deals, then stores the new list.
 */
package com.renbedor.android.sfa2_bso.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_bso.Sfa2BookingSalesOrderMain
import com.renbedor.android.sfa2_bso.adapter.Sfa2BsoItemAdapterV2
import com.renbedor.android.sfa2_bso.view_model.Sfa2BsoViewModel
import com.renbedor.android.util.RecycleViewScrollListener
import com.google.android.material.snackbar.Snackbar

class Sfa2BsoPriorityFragment : RenbedorFunction(),
    Sfa2BookingSalesOrderMain.ResetData,
    DealsChecker.DealsCheckerListener {

    /**
     * These three controllers are only assigned in setupDealsDiscount, so they must not be read
     * before onCreateView has run.
     */
    lateinit var dealsController: DealsChecker
    lateinit var discountController: DiscountController
    lateinit var dealsMixedChecker: DealsMixedChecker

    // TAB
    private var tabPriority = "PRIORITY"

    // View
    private lateinit var binding: FragmentSfa2BaofTabBinding
    private lateinit var adapter: Sfa2BsoItemAdapterV2
    private lateinit var viewModel: Sfa2BsoViewModel
    private lateinit var dealsViewModel: DealsMixedViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentSfa2BaofTabBinding.inflate(inflater, container, false)
        // Scoping the view model to the parent fragment lets this tab and its parent read and
        // reset the same data.
        viewModel = ViewModelProviders.of(requireParentFragment()).get(Sfa2BsoViewModel::class.java)
        adapter = Sfa2BsoItemAdapterV2(requireActivity(), this, viewModel,1)
        adapter.setListener { onOrder(it) }

        // setupDealsDiscount needs viewModel.visit, and the recycler view and observer need the
        // adapter, so these calls must stay after the view model and adapter are created.
        setupDealsDiscount()
        setupRecyclerView()
        setupObservers()

        binding.lifecycleOwner = this
        return binding.root
    }

    override fun getTransactionType(): String = "van_account_item"

    override fun hasFunctionMenu(): Boolean = false

    override fun showFunctionMenu(anchorView: View) {}

    /**
     * The parent can call this before the view exists, so the binding check avoids a lateinit
     * exception. The progress bar stays visible until the observer delivers the next list.
     */
    override fun resetData() {
        if (::binding.isInitialized) {
            binding.progressBar.visibility = View.VISIBLE
            adapter.resetData()
            adapter.notifyDataSetChanged()
        } else {
            Log.e("Sfa2Priority", "Binding not initialized when resetData() was called.")
        }
    }

    private fun setupDealsDiscount() {
        discountController = DiscountController(requireContext(), viewModel.visit)
        dealsController = DealsChecker(requireActivity(), viewModel.visit)
        dealsController.setDealsCheckerListener(this)
        // Unlike Sfa2BsoViewModel, this view model is scoped to the fragment itself, so its
        // mixed-deal results belong to this tab only.
        dealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(RecycleViewScrollListener(object :
            RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                // The listener reports the current item count, which loadMore uses to request the
                // next priority page.
                viewModel.loadMore(tabPriority, countItem)
            }
        }))
    }

    private fun setupObservers() {
        // Both the progress bar and the empty text are hidden first, so the empty text only shows
        // when the new list is empty.
        viewModel.getSfa2BsoPriority().observe(viewLifecycleOwner) { productList ->
            binding.progressBar.visibility = View.GONE
            binding.textNoDataFound.visibility = View.GONE

            if (productList.isEmpty()) {
                binding.textNoDataFound.visibility = View.VISIBLE
            }

            adapter.setupData(productList, viewModel.hasMoreData(tabPriority))
            // Clearing the flag lets the next scroll-triggered loadMore go ahead.
            viewModel.isLoading = false
        }
    }

    fun onOrder(product: BookingObjectOfProduct) {
        viewModel.addProductToTransactionItemsPage1(product)
        checkDeals()
    }

    /**
     * The page-1 data and pager are reset before the adapter is cleared, and temp products are
     * loaded before the priority page is requested.
     */
    fun reloadData(sfa2ViewModel: Sfa2BsoViewModel) {
        sfa2ViewModel.resetDataPage1()
        sfa2ViewModel.resetPagerPage1()
        resetData()
        sfa2ViewModel.loadTempProducts()
        sfa2ViewModel.loadProducts(tabPriority)
    }

    private fun checkDeals() {
        // With no visit, no deals are checked and the stored lists stay unchanged.
        viewModel.visit?.let { visit: Visit ->

            if(!viewModel.hasOrder()){
                // With no order, the lists are emptied so the next qualifying deal uses the
                // first-time message rather than the additional one.
                viewModel.appliedDeals = mutableListOf()
                viewModel.qualifiedDeals = mutableListOf()
                viewModel.appliedDealsMixed = mutableListOf()
                viewModel.qualifiedDealsMixed = mutableListOf()
            }else{
                dealsController.checkForDealsQualified(
                    viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1))

                // The observer is attached before the mixed check starts, so the check's result
                // reaches it.
                onDealsMixedChecked()

                dealsViewModel.checkForDealsMixedQualified(visit,
                    viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1).toMutableList(),
                    getTransactionType())
            }
        }
    }

    private fun onDealsMixedChecked() {
        // Without this guard, each order would add one more observer, and a single result would
        // show several snackbars.
        if (dealsViewModel.appliedDealsMixed.hasObservers()) return
        dealsViewModel.appliedDealsMixed.observe(viewLifecycleOwner){qualifiedDealsMixed->
            val qualifiedCount = qualifiedDealsMixed.size
            // For example, with 2 stored and 5 qualified, the additional message reports 3. If the
            // count drops, no message is shown, but the stored list is still replaced.
            if(qualifiedCount > viewModel.qualifiedDealsMixed.size){
                val totalNewQualifiedDeals = qualifiedCount - viewModel.qualifiedDealsMixed.size
                val message = if(viewModel.qualifiedDealsMixed.isEmpty()){
                    getString(R.string.deals_mixed_qualified_message, totalNewQualifiedDeals)
                }else{
                    getString(R.string.deals_mixed_additional_qualified_message, totalNewQualifiedDeals)
                }
                try{
                    Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
                }catch (e: Exception){
                    e.printStackTrace()
                }

            }
            viewModel.qualifiedDealsMixed = qualifiedDealsMixed
        }
    }

    /**
     * DealsChecker calls this after checkForDealsQualified. With 0 stored and 2 applied, the
     * first-time message reports 2.
     */
    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        if(appliedDeals!!.size > viewModel.qualifiedDeals.size){
            val totalNewQualifiedDeals = appliedDeals.size - viewModel.qualifiedDeals.size
            val message = if(viewModel.qualifiedDeals.isEmpty()){
                getString(R.string.deals_qualified_message, totalNewQualifiedDeals)
            }else{
                getString(R.string.deals_additional_qualified_message, totalNewQualifiedDeals)
            }
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
        }
        viewModel.qualifiedDeals = appliedDeals
    }

}
