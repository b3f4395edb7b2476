/*
 * Shows the upsell tab's product list for a van sales order and re-checks bundle deals and mixed
 * bundle deals each time a product is ordered from it. The fragment shares Sfa2VsoViewModel with
 * its hosting activity, so list data, paging state, page-2 transaction items and the last known
 * qualified deals outlive this fragment's view. onCreateView must run first, because it builds the
 * binding, adapter, observers and deal controllers that resetData, onOrder and checkDiscounts use.
 * An order from the adapter adds the product to page-2 items. checkDeals then reports bundle
 * results through onDealsChecked and mixed results through a LiveData observer.
 */
package com.renbedor.android.sfa2_vso.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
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

class Sfa2VsoUpsellFragment : Fragment(),
    DealsChecker.DealsCheckerListener,
    Sfa2VsoCrossUpsellActivity.ResetData
{
    private lateinit var binding: FragmentSfa2VaofTabBinding
    private lateinit var viewModel: Sfa2VsoViewModel
    private lateinit var adapter: Sfa2VsoItemAdapter

    private var listener: ((product: VaofProduct) -> Unit)? = null
    // Tab key passed to the view model for reload checks, loading, load-more and has-more queries.
    private var tabUpsell = "UPSELL"

    // Mixed bundle deals
    private lateinit var dealsViewModel: DealsMixedViewModel
    lateinit var dealsMixedChecker: DealsMixedChecker

    lateinit var discountController: DiscountController
    lateinit var dealsController: DealsChecker

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSfa2VaofTabBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(requireActivity()).get(Sfa2VsoViewModel::class.java)

        adapter = Sfa2VsoItemAdapter(requireActivity(), this, viewModel, 2)
        // Product taps in the adapter are routed to onOrder, which updates page-2 items and
        // re-runs deal checks.
        adapter.setListener {
            onOrder(it)
        }

        setupRecyclerView()
        setupObservers()

        // Mixed bundle deals
        setupDealsDiscount()

        binding.lifecycleOwner = this
        return binding.root
    }

    fun reloadData(sfa2ViewModel: Sfa2VsoViewModel) {
        // Returns early when the view model says this tab is current. Otherwise the page-2 data
        // and pager are cleared before resetData shows the progress bar and empties the adapter,
        // and only then are products reloaded.
        if (!sfa2ViewModel.shouldReloadTab(tabUpsell)) return

        sfa2ViewModel.resetDataPage2()
        sfa2ViewModel.resetPagerPage2()
        resetData()

        // Load temp products
        sfa2ViewModel.loadTempProductsIfNeeded()

        // Load upsell products
        sfa2ViewModel.loadProductsIfNeeded(tabUpsell)
    }

    // Create discount and deals controllers
    private fun setupDealsDiscount() {
        discountController = DiscountController(requireActivity(), viewModel.visit)
        discountController.calculatePerProductDiscount()
        dealsController = DealsChecker(requireActivity(), viewModel.visit)
        dealsController.setDealsCheckerListener(this)

        // Mixed bundle deals
        dealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // The listener reports the current item count, and loadMore uses it to request the next
        // page of upsell products.
        binding.recyclerView.addOnScrollListener(
            RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
                override fun onScrollItemCount(countItem: Int) {
                    viewModel.loadMore(tabUpsell, countItem)
                }
            }))
    }

    fun setListener(ls: (product: VaofProduct) -> Unit) {
        listener = ls
    }

    private fun setupObservers() {
        viewModel.sfa2VaofUpsell.observe(viewLifecycleOwner, { list ->
            binding.progressBar.isVisible = false
            binding.textNoDataFound.isVisible = false

            // A pending auto-fill deal is applied once on the next list emission, then cleared so
            // later emissions do not apply it again.
            viewModel.mPendingDealToAutoFill?.let {
                viewModel.autoFillOrdersFromDealsConditions(it, "page2", "UPSELL", requireContext())
                viewModel.mPendingDealToAutoFill = null
            }

            if (list.isEmpty()) binding.textNoDataFound.isVisible = true

            // hasMoreData tells the adapter whether more pages can follow. Resetting isLoading
            // lets the scroll listener trigger the next loadMore.
            adapter.setupData(list, viewModel.hasMoreData(tabUpsell))
            viewModel.isLoading = false
        })
    }

    // Mixed bundle deals
    private fun onDealsMixedChecked() {
        // Called on every order, so this guard keeps a single observer. Without it, each order
        // would add one more observer and repeat the snackbar.
        if (dealsViewModel.appliedDealsMixed.hasObservers()) return
        dealsViewModel.appliedDealsMixed.observe(viewLifecycleOwner) { appliedDeals ->
            val dealSize = appliedDeals.size
            val qualifiedMixedBundleSize = viewModel.qualifiedDealsMixed.size

            // Only growth in qualified mixed deals is announced. For example, 3 applied after 1
            // qualified gives diff 2 and the "additional" message, while 2 applied after 0 uses
            // the first-time message.
            if (dealSize > qualifiedMixedBundleSize) {
                val diff = dealSize - qualifiedMixedBundleSize
                val message = if(qualifiedMixedBundleSize == 0) {
                    requireContext().getString(R.string.deals_mixed_qualified_message, diff)
                } else {
                    requireContext().getString(R.string.deals_mixed_additional_qualified_message, diff)
                }

                // Errors from building or showing the snackbar are printed and ignored, so the
                // qualified list below is still updated.
                try {
                    Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Stored on every emission, so a drop in count silently becomes the new baseline.
            viewModel.qualifiedDealsMixed = appliedDeals
        }
    }

    // Bundle deals
    private fun checkDeals() {
        // Without a visit nothing is checked. Without any order all four deal lists are emptied,
        // so the next qualification is counted from zero.
        val visit = viewModel.visit ?: return
        if (!viewModel.hasOrder()) {
            viewModel.appliedDeals = ArrayList()
            viewModel.qualifiedDeals = ArrayList()
            viewModel.appliedDealsMixed = ArrayList()
            viewModel.qualifiedDealsMixed = ArrayList()
        } else {
            // The bundle result comes back through onDealsChecked. The mixed observer is attached
            // before the mixed check starts, so its result is not missed.
            dealsController.checkForDealsQualified(viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage2))
            // Mixed bundle deals
            onDealsMixedChecked()
            dealsViewModel.checkForDealsMixedQualified(
                visit,
                viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage2).toMutableList(),  // Pass page 2 items
                getTransactionType()
            )
        }
    }

    // ResetData interface implementation
    override fun resetData() {
        // The activity can call this before the view exists. The guard then only logs, leaving the
        // adapter untouched.
        if (this::binding.isInitialized) {
            binding.progressBar.isVisible = true
            adapter.apply {
                resetData()
                notifyDataSetChanged()
            }
        } else {
            Log.e("Sfa2VaofUpSell", "Binding not initialized when resetData() was called.")
        }
    }

    fun onOrder(product: VaofProduct) {
        viewModel.addProductToTransactionItemsPage2(product)
        checkDeals()
    }

    fun checkDiscounts() {
        // Runs only with a visit, recalculating discounts from the current page-2 order items.
        viewModel.visit?.let { _ ->
            discountController.updateDiscounts(requireContext(), viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage2).toMutableList(), getTransactionType())
        }
    }

    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        // Requires a non-null list; the !! throws otherwise. Example: 2 deals after 0 qualified
        // shows the first-time message with 2, and 4 after 2 shows the "additional" message with
        // 2.
        val dealSize = appliedDeals!!.size
        if (dealSize > viewModel.qualifiedDeals.size) {
            val diff = dealSize - viewModel.qualifiedDeals.size
            val message = if(viewModel.qualifiedDeals.isNullOrEmpty()) {
                requireContext().getString(R.string.deals_qualified_message, diff)
            } else {
                requireContext().getString(R.string.deals_additional_qualified_message, diff)
            }
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
        }
        viewModel.qualifiedDeals = appliedDeals
    }

    // Transaction type passed to both the discount update and the mixed-deal check.
    override fun getTransactionType(): String {
        return "van_account_item"
    }
}
