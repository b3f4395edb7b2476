/*
 * Shows the priority tab of a van sales order as a paged product list, sharing Sfa2VsoViewModel
 * with the parent fragment so every tab works on the same order state. Scrolling asks the view
 * model for more rows, and each emission of the priority list updates the progress bar, empty text
 * and adapter, and runs any pending deal auto-fill once. Ordering a product adds it to the page 1
 * items and then rechecks plain and mixed deals. Their callbacks compare the new count with the
 * stored qualified count to decide on a snackbar, then store the new result. reloadData clears
 * page 1 state before loading again.
 */
package com.renbedor.android.sfa2_vso.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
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

/**
 * Fragment hiển thị tab "PRIORITY" cho SFA2 VanSalesOrder
 */
class Sfa2VsoPriorityFragment : RenbedorFunction(), DealsChecker.DealsCheckerListener, Sfa2VanSalesOrderMain.ResetData {
    
    private lateinit var binding: FragmentSfa2VaofTabBinding
    private lateinit var viewModel: Sfa2VsoViewModel
    private lateinit var adapter: Sfa2VsoItemAdapter
    /**
     * Tab key passed to the view model for paging, more-data and reload checks.
     */
    private val tabPriority = "PRIORITY"
    
    
    lateinit var dealsController: DealsChecker
    lateinit var discountController: DiscountController
    private lateinit var dealsViewModel: DealsMixedViewModel
    lateinit var dealsMixedChecker: DealsMixedChecker
    
    /**
     * The same literal is passed to the discount update in checkDiscounts.
     */
    override fun getTransactionType(): String {
        return "van_account_item"
    }
    
    override fun hasFunctionMenu(): Boolean {
        return false
    }
    
    override fun showFunctionMenu(anchorView: View) {
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSfa2VaofTabBinding.inflate(inflater, container, false)
        
        // Scoped to the parent fragment, so the parent and sibling tabs get this same instance;
        // scoping to this fragment would give a separate, empty order state.
        viewModel = ViewModelProviders.of(requireParentFragment()).get(Sfa2VsoViewModel::class.java)
        
        adapter = Sfa2VsoItemAdapter(requireActivity(), this, viewModel, 1).apply {
            // Every product the adapter reports goes through onOrder, so deals are rechecked after
            // each change.
            setListener { product ->
                onOrder(product)
            }
        }
        
        setupRecyclerView()
        setupObservers()
        setupDealsDiscount()
        
        binding.setLifecycleOwner(this)
        
        return binding.root
    }
    
    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        
        // The listener reports the current item count, which loadMore receives together with the
        // tab key.
        binding.recyclerView.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(tabPriority, countItem)
            }
        }))
    }
    
    private fun setupDealsDiscount() {
        discountController = DiscountController(requireContext(), viewModel.visit)
        discountController.calculatePerProductDiscount()
        
        dealsController = DealsChecker(requireContext(), viewModel.visit)
        dealsController.setDealsCheckerListener(this)
        
        // Unlike viewModel, this one is scoped to this fragment only.
        dealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }
    
    private fun setupObservers() {
        viewModel.sfa2VaofPriority.observe(viewLifecycleOwner, Observer { data ->
            binding.progressBar.setVisibility(View.GONE)
            binding.textNoDataFound.setVisibility(if (data.isEmpty()) View.VISIBLE else View.GONE)
            
            // The pending deal is used once: clearing it after the auto-fill keeps later list
            // emissions from filling the order again.
            val pendingDeal = viewModel.mPendingDealToAutoFill
            if (pendingDeal != null) {
                val activity = requireActivity()
                viewModel.autoFillOrdersFromDealsConditions(pendingDeal, "page1", "PRIORITY", activity)
                viewModel.mPendingDealToAutoFill = null
            }

            // hasMoreData tells the adapter whether another page can still be loaded for this tab.
            adapter.setupData(data, viewModel.hasMoreData(tabPriority))
            Log.d("VSO_TIMING", "ui-render tab=$tabPriority items=${data.size}")
            // Set loading to false AFTER data is set
            viewModel.isLoading = false
        })
    }
    
    override fun resetData() {
        // resetData can be called through the ResetData interface before onCreateView has run, so
        // the guard keeps the uninitialised binding and adapter from being touched.
        if (::binding.isInitialized) {
            binding.progressBar.setVisibility(View.VISIBLE)
            adapter.resetData()
        }
    }
    
    fun checkDiscounts() {
        // Without a visit nothing is sent; otherwise only page 1 items are given to the discount
        // update.
        if (viewModel.visit != null) {
            discountController.updateDiscounts(
                requireContext(),
                viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1).toMutableList(),
                "van_account_item"
            )
        }
    }
    
    private fun onDealsMixedChecked() {
        // The observer is added on the first call only; without this check each order would stack
        // another observer and show the snackbar several times.
        if (dealsViewModel.appliedDealsMixed.hasObservers()) return
        dealsViewModel.appliedDealsMixed.observe(viewLifecycleOwner, Observer { result ->
            val newCount = result.size
            val qualifiedCount = viewModel.qualifiedDealsMixed.size
            
            // Only a rise is announced. With 0 stored and 2 in the result, the first message gets
            // 2; with 2 stored and 5 in the result, the additional message gets 3. A drop is
            // stored silently.
            if (newCount > qualifiedCount) {
                val diff = newCount - qualifiedCount
                val message = if (qualifiedCount == 0) {
                    requireContext().getString(R.string.deals_mixed_qualified_message, diff)
                } else {
                    requireContext().getString(R.string.deals_mixed_additional_qualified_message, diff)
                }
                // A failure to show the snackbar is printed instead of thrown, so the result below
                // is still stored.
                try {
                    Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            
            viewModel.qualifiedDealsMixed = result
        })
    }
    
    private fun checkDeals() {
        val visit = viewModel.visit
        if(visit!=null) {
            // With no order, all four deal lists are emptied, so the next qualifying result is
            // compared with zero and gets the first-time message.
            if (!viewModel.hasOrder()) {

                viewModel.appliedDeals = ArrayList()
                viewModel.qualifiedDeals = ArrayList()
                viewModel.appliedDealsMixed = ArrayList()
                viewModel.qualifiedDealsMixed = ArrayList()
            } else {
                // Use Page 1 items only
                dealsController.checkForDealsQualified(viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1))
                // The observer is attached before the mixed check starts, so its result reaches
                // the count comparison.
                onDealsMixedChecked()
                dealsViewModel.checkForDealsMixedQualified(
                    visit,
                    viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1)
                        .toMutableList(),
                    transactionType
                )
            }
        }
    }
    
    fun onOrder(product: VaofProduct) {
        viewModel.addProductToTransactionItemsPage1(product)
        
        checkDeals()
    }
    
    fun reloadData(sfa2ViewModel: Sfa2VsoViewModel) {
        // Returns at once when the view model reports this tab needs no reload; otherwise page 1
        // data and pager are reset before the progress bar shows and products load again.
        if (!sfa2ViewModel.shouldReloadTab(tabPriority)) {
            return
        }
        sfa2ViewModel.resetDataPage1()
        sfa2ViewModel.resetPagerPage1()
        resetData()
        sfa2ViewModel.loadTempProductsIfNeeded()
        sfa2ViewModel.loadProductsIfNeeded(tabPriority)
    }

    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        val newCount = appliedDeals!!.size
        // Example: with 1 deal stored and 3 applied, diff is 2 and the additional-deals message is
        // shown.
        val qualifiedCount = viewModel.qualifiedDeals.size
        
        if (newCount > qualifiedCount) {
            val diff = newCount - qualifiedCount
            val message = if (qualifiedCount == 0) {
                requireContext().getString(R.string.deals_qualified_message, diff)
            } else {
                requireContext().getString(R.string.deals_additional_qualified_message, diff)
            }
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
        }
        
        // Stored after the comparison, so the next callback is measured against this count.
        viewModel.qualifiedDeals = appliedDeals
    }
}
