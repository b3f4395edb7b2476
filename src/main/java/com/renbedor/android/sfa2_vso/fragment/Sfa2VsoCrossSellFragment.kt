/*
 * Shows the cross-sell tab's product list and re-checks deals whenever a product is ordered. The
 * product list comes from an activity-scoped view model that other screens of the activity can
 * share. onCreateView builds the binding, view model, adapter, deal controllers, list and
 * observers, in that order. An adapter order callback goes through onOrder to add the product to
 * the page-2 transaction items and then to checkDeals. Deal results return two ways: through the
 * onDealsChecked callback and through observed mixed-deal LiveData. Each path shows a snackbar
 * when the qualified count grows.
 */
package com.renbedor.android.sfa2_vso.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentSfa2VaofTabBinding
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.DealsChecker
import com.renbedor.android.deals_mixed.DealsMixedChecker
import com.renbedor.android.deals_mixed.DealsMixedViewModel
import com.renbedor.android.discounts.DiscountController
import com.renbedor.android.sfa2_vso.Sfa2VsoCrossUpsellActivity
import com.renbedor.android.sfa2_vso.adapter.Sfa2VsoItemAdapter
import com.renbedor.android.sfa2_vso.view_model.Sfa2VsoViewModel
import com.renbedor.android.util.RecycleViewScrollListener
import com.renbedor.android.vaof.VaofProduct
import com.google.android.material.snackbar.Snackbar

class Sfa2VsoCrossSellFragment : Fragment(), DealsChecker.DealsCheckerListener, Sfa2VsoCrossUpsellActivity.ResetData {

    private lateinit var viewModel: Sfa2VsoViewModel
    private lateinit var adapter: Sfa2VsoItemAdapter
    private lateinit var binding: FragmentSfa2VaofTabBinding
    lateinit var discountController: DiscountController
    lateinit var dealsController: DealsChecker
    private lateinit var dealsViewModel: DealsMixedViewModel
    lateinit var dealsMixedChecker: DealsMixedChecker
    /**
     * Tab key passed to every view model call so that it acts on the cross-sell tab's data and
     * paging.
     */
    private var tabCrossSell : String = "CROSS SELL"
    private var listener:((VaofProduct) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSfa2VaofTabBinding.inflate(inflater, container, false)
        // Scoped to the activity, so every fragment of that activity gets the same view model
        // instance and its transaction items.
        viewModel = ViewModelProvider(requireActivity()).get(Sfa2VsoViewModel::class.java)
        adapter = Sfa2VsoItemAdapter(requireActivity(), this, viewModel, 2)
        adapter.setListener { order -> onOrder(order) }
        setupDealsDiscount()
        setupRecyclerView()
        setupObservers()
        // Sets the owner so that data-binding expressions in the layout follow this fragment's
        // lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }
    /**
     * Does nothing unless the view model says this tab needs reloading. The page-2 data and pager
     * are reset before the list is cleared and loading starts, so new results start from the first
     * page.
     */
    fun reloadData(sfa2ViewModel: Sfa2VsoViewModel) {
        if (!sfa2ViewModel.shouldReloadTab(tabCrossSell)) {
            return
        }
        sfa2ViewModel.resetDataPage2()
        sfa2ViewModel.resetPagerPage2()
        resetData()
        sfa2ViewModel.loadTempProductsIfNeeded()
        sfa2ViewModel.loadProductsIfNeeded(tabCrossSell)
    }

    private fun setupDealsDiscount() {
        discountController = DiscountController(requireActivity(), viewModel.visit)
        discountController.calculatePerProductDiscount()

        dealsController = DealsChecker(requireActivity(), viewModel.visit)
        dealsController.setDealsCheckerListener(this)

        // Scoped to this fragment rather than the activity, so mixed-deal results are not shared
        // with other fragments.
        dealsViewModel = ViewModelProviders.of(this)[DealsMixedViewModel::class.java]
        dealsMixedChecker = DealsMixedChecker()
    }
    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // The listener reports the current item count, and the view model uses it to decide which
        // page of cross-sell products to load next.
        binding.recyclerView.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(tabCrossSell, countItem)
            }
        }))
    }
    fun setListener(ls: (VaofProduct) -> Unit) {
        listener = ls
    }
    private fun setupObservers() {
        // A pending auto-fill deal is applied on the first emission and then cleared, so later
        // emissions do not apply it again. An empty list still goes to the adapter, but the "no
        // data" text is shown.
        viewModel.sfa2VaofCrossSell.observe(viewLifecycleOwner, Observer { products ->
            binding.progressBar.visibility = View.GONE
            binding.textNoDataFound.visibility = View.GONE
            viewModel.mPendingDealToAutoFill?.let { deal ->
                viewModel.autoFillOrdersFromDealsConditions(deal, "page2", tabCrossSell, requireContext())
                viewModel.mPendingDealToAutoFill = null
            }

            if (products.isEmpty()) {
                binding.textNoDataFound.visibility = View.VISIBLE
            }
            adapter.setupData(products, viewModel.hasMoreData(tabCrossSell))
            // Cleared only after the adapter has the data, which lets the next scroll trigger
            // another load.
            viewModel.isLoading = false
        })
    }
    /**
     * May be called through the ResetData interface before onCreateView has run, so it checks the
     * binding first and only logs if it is not ready.
     */
    override fun resetData() {
        if (::binding.isInitialized) {
            binding.progressBar.visibility = View.VISIBLE
            adapter.resetData()
            adapter.notifyDataSetChanged()
        } else {
            Log.e("Sfa2VaofCrossSell", "Binding not initialized when resetData() was called.")
        }
    }

    /**
     * Called from the adapter's order listener; deals are re-checked right after the item is added
     * so that counts include it.
     */
    fun  onOrder(product: VaofProduct) {
        viewModel.addProductToTransactionItemsPage2(product)
        checkDeals()
    }
    fun checkDiscounts() {
        // With no visit, discounts are not recalculated.
        if(viewModel.visit != null) {
            discountController.updateDiscounts(requireContext(),
                viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage2).toMutableList(),
                "van_account_item"
            )
        }
    }
    private fun onDealsMixedChecked() {
        // Attaches the observer only once, so repeated checkDeals calls do not stack observers.
        // Example: with 1 deal qualified before and a new list of 3, newTotal is 2 and the
        // "additional" message is shown. Snackbar exceptions are printed, not rethrown.
        if (dealsViewModel.appliedDealsMixed.hasObservers()) return
        dealsViewModel.appliedDealsMixed.observe(viewLifecycleOwner, Observer { list ->
            val oldTotal = viewModel.qualifiedDealsMixed.size
            var total = list.size
            var newTotal = total - oldTotal
            if(total > oldTotal) {
                var message = ""
                if(oldTotal == 0) {
                    message = requireContext().getString(R.string.deals_mixed_qualified_message, newTotal)
                } else {
                    message = requireContext().getString(R.string.deals_mixed_additional_qualified_message, newTotal)
                }
                try {
                    Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Replaced even when the count did not grow, so a drop is recorded without a message.
            viewModel.qualifiedDealsMixed = list
        })
    }
    fun checkDeals() {
        // Without a visit nothing is checked. Without an order, all four deal lists are cleared
        // and no checks run.
        viewModel.visit?.let { visit ->
            if(!viewModel.hasOrder()) {
                viewModel.appliedDeals = ArrayList()
                viewModel.qualifiedDeals = ArrayList()
                viewModel.appliedDealsMixed = ArrayList()
                viewModel.qualifiedDealsMixed = ArrayList()
                return@let
            }
            dealsController.checkForDealsQualified(viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage2))
            // The observer is attached before the mixed check is started, so the result reaches
            // it.
            onDealsMixedChecked()
            dealsViewModel.checkForDealsMixedQualified(visit, viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage2).toMutableList(), transactionType)
        }
    }

    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        // Throws if the checker passes null. Example: with 0 deals qualified before and 2 now, the
        // "qualified" message shows 2. If total is not above oldTotal, no snackbar is shown.
        var total: Int = appliedDeals!!.size
        val oldTotal: Int = viewModel.qualifiedDeals.size
        val newTotal: Int = total - oldTotal
        var message: String = ""
        if (total > oldTotal) {
            message = if (oldTotal == 0) {
                requireContext().getString(R.string.deals_qualified_message, newTotal)
            } else {
                requireContext().getString(R.string.deals_additional_qualified_message, newTotal)
            }
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
        }
        viewModel.qualifiedDeals = appliedDeals
    }

    /**
     * The same string is passed to updateDiscounts in checkDiscounts.
     */
    override fun getTransactionType(): String = "van_account_item"

}
