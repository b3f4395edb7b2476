/*
 * Shows one tab of a booking sales order as a paged product list, where ordering a product adds it
 * to the page-1 transaction items and re-runs deal checks. onCreateView builds the binding, the
 * adapter, the deal and discount helpers, the recycler view and the list observer, in that order.
 * Scrolling asks the shared view model for more rows under this tab's key. Plain deal results
 * arrive through onDealsChecked, and mixed deal results arrive through a LiveData observer. Both
 * compare the new list with the stored qualified list, show a Snackbar for newly qualified deals,
 * and then store the new list.
 */
package com.renbedor.android.sfa2_bso.fragment

import android.annotation.SuppressLint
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
import com.renbedor.android.sfa2_bso.Sfa2BookingSalesOrderMain
import com.renbedor.android.sfa2_bso.adapter.Sfa2BsoItemAdapterV2
import com.renbedor.android.sfa2_bso.view_model.Sfa2BsoViewModel
import com.renbedor.android.util.RecycleViewScrollListener
import com.google.android.material.snackbar.Snackbar

class Sfa2BsoRpsFragment: RenbedorFunction(), DealsChecker.DealsCheckerListener,
    Sfa2BookingSalesOrderMain.ResetData {
    private lateinit var binding: FragmentSfa2BaofTabBinding
    private lateinit var viewModel: Sfa2BsoViewModel
    private lateinit var adapter: Sfa2BsoItemAdapterV2
    /**
     * Key passed to loadMore, hasMoreData and loadProducts so the shared view model serves this
     * tab's rows.
     */
    private var tabRps = "RPS"

    private lateinit var dealsViewModel: DealsMixedViewModel
    lateinit var dealsController : DealsChecker
    lateinit var dealsMixedChecker : DealsMixedChecker
    lateinit var discountController : DiscountController

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = FragmentSfa2BaofTabBinding.inflate(inflater, container, false)
        // Scoped to the parent fragment, so the parent and its tabs share one order state;
        // requireParentFragment throws if this fragment has no parent fragment.
        viewModel = ViewModelProviders.of(requireParentFragment()).get(Sfa2BsoViewModel::class.java)
        adapter = Sfa2BsoItemAdapterV2(
            this.requireActivity(),
            this,
            viewModel,
            1
        )
        adapter.setListener { onOrder(it) }
        // Must run before any order tap, because onOrder reaches dealsController and
        // dealsViewModel, which are lateinit.
        setupDealsDiscount()
        setupRecyclerView()
        setupObservers()
        // Most importantly, we have to let the data binding know that we want it to be bound to the View
        // and we tell it that we want to use the LifeCycleOwner of this fragment.
        binding.lifecycleOwner = this
        return binding.root
    }

    private fun setupDealsDiscount() {
        discountController = DiscountController(requireContext(), viewModel.visit)
        dealsController = DealsChecker(requireActivity(), viewModel.visit)
        dealsController.setDealsCheckerListener(this)
        // Scoped to this fragment rather than the parent, so mixed-deal results belong to this tab
        // instance.
        dealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback{
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(tabRps,countItem)
            }
        }))
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun setupObservers() {
        viewModel.getSfa2BsoRps().observe(viewLifecycleOwner, Observer{ products ->
            binding.progressBar.visibility = View.GONE
            binding.textNoDataFound.visibility = View.GONE
            // The no-data text is shown only for an empty result; otherwise it stays hidden.
            if ( products.isEmpty() ) binding.textNoDataFound.visibility = View.VISIBLE
            // hasMoreData tells the adapter whether further pages exist for this tab.
            adapter.setupData(products, viewModel.hasMoreData(tabRps))
            viewModel.isLoading = false
        })
    }

    private fun checkDeals() {
        viewModel.visit?.apply {
            // With no order, all four deal lists are emptied, so the next qualification compares
            // against zero and uses the first-time message.
            if (!viewModel.hasOrder()) {
                viewModel.appliedDeals = arrayListOf()
                viewModel.qualifiedDeals = arrayListOf()

                viewModel.appliedDealsMixed = arrayListOf()
                viewModel.qualifiedDealsMixed = arrayListOf()
            } else {
                // Plain deals report back through onDealsChecked, while mixed deals publish to
                // appliedDealsMixed, which onDealsMixedChecked observes.
                dealsController.checkForDealsQualified(viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1))
                // Inside apply, the this passed here is viewModel.visit, not the fragment.
                dealsViewModel.checkForDealsMixedQualified(
                    this,
                    viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1).toMutableList(),
                    getTransactionType())

                onDealsMixedChecked()
            }
        }
    }

    override fun getTransactionType(): String {
        return "van_account_item"
    }

    override fun resetData() {
        // resetData can arrive through the ResetData interface before onCreateView has run, so the
        // lateinit binding is checked first and the call only logs in that case.
        if(this::binding.isInitialized) {
            binding.progressBar.visibility = View.VISIBLE
            adapter.resetData()
        } else {
            Log.e("Sfa2BsoRpsFragment", "Binding not initialized when resetData() was called.")
        }
    }

    fun onOrder(product: BookingObjectOfProduct){
        viewModel.addProductToTransactionItemsPage1(product)
        checkDeals()
    }

    /**
     * The page-1 data and pager are reset and the adapter is cleared before the temporary and tab
     * products are loaded again.
     */
    fun reloadData(sfa2ViewModel: Sfa2BsoViewModel) {
        sfa2ViewModel.resetDataPage1()
        sfa2ViewModel.resetPagerPage1()

        resetData()
        sfa2ViewModel.loadTempProducts()
        sfa2ViewModel.loadProducts(tabRps)
    }

    private fun onDealsMixedChecked() {
        // Registered once; a re-registered observer would replay the last (stale) result.
        if (dealsViewModel.appliedDealsMixed.hasObservers()) return
        dealsViewModel.appliedDealsMixed.observe(viewLifecycleOwner, Observer { qualifiedDeal ->
            val qualifiedDealsCount = qualifiedDeal.size - viewModel.qualifiedDealsMixed.size
            if (qualifiedDeal.size > viewModel.qualifiedDealsMixed.size) {
                var text = requireContext().getString(R.string.deals_mixed_qualified_message, qualifiedDealsCount)
                if(viewModel.qualifiedDealsMixed.size != 0) {
                    text = requireContext().getString(R.string.deals_mixed_additional_qualified_message, qualifiedDealsCount)
                }
                // A failure to show the Snackbar is only printed, so the stored list is still
                // updated below.
                try {
                    Snackbar.make(binding.root, text, Snackbar.LENGTH_LONG).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Replaced even when the count did not grow, so the next comparison uses the latest
            // result.
            viewModel.qualifiedDealsMixed = qualifiedDeal
        })
    }

    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        // appliedDeals must be non-null, because the !! operator throws otherwise; the count logic
        // matches the mixed-deal observer.
        val qualifiedDealsCount = appliedDeals!!.size - viewModel.qualifiedDeals.size
        if (appliedDeals.size > viewModel.qualifiedDeals.size) {
            var text = requireContext().getString(R.string.deals_qualified_message, qualifiedDealsCount)
            if(viewModel.qualifiedDeals.size != 0) {
                text = requireContext().getString(R.string.deals_additional_qualified_message, qualifiedDealsCount)
            }
            Snackbar.make(binding.root,text,Snackbar.LENGTH_LONG).show()
        }
        viewModel.qualifiedDeals = appliedDeals
    }

    /**
     * This fragment offers no function menu, and showFunctionMenu below does nothing.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View) {

    }

}
