/*
 * Shows the RPS tab of the van sales order screen as a paged product list, and re-checks deals
 * whenever the user orders a product. onCreateView gets the Sfa2VsoViewModel shared with the
 * parent fragment and builds an adapter whose order callback runs onOrder. It then connects
 * scrolling to viewModel.loadMore and the sfa2VaofRps LiveData to the adapter. Ordering adds the
 * product to the page-1 transaction items and reruns deal checks. DealsChecker reports back
 * through onDealsChecked, and mixed deals arrive through an observer on DealsMixedViewModel; each
 * shows a Snackbar when the qualified count grows. reloadData clears page-1 state and shows the
 * progress bar before products are loaded again.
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
import com.renbedor.android.deals_mixed.AppliedDealsMixed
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

class Sfa2VsoRpsFragment : RenbedorFunction(), DealsChecker.DealsCheckerListener,
    Sfa2VanSalesOrderMain.ResetData {
    /**
     * Key that names this tab in every paging, reload and load call made on the view model.
     */
    private val tabRps = "RPS"
    private lateinit var viewModel: Sfa2VsoViewModel
    private lateinit var binding: FragmentSfa2VaofTabBinding
    lateinit var discountController: DiscountController
    lateinit var dealsController: DealsChecker
    lateinit var dealsMixedChecker: DealsMixedChecker
    private lateinit var dealsViewModel: DealsMixedViewModel
    private lateinit var adapter: Sfa2VsoItemAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("RpsFragment", "onCreateView started")
        binding = FragmentSfa2VaofTabBinding.inflate(inflater, container, false)
        // Scoped to the parent fragment, so this tab works on the same order and deal state as any
        // other user of the parent's view model store.
        viewModel = ViewModelProviders.of(requireParentFragment()).get(Sfa2VsoViewModel::class.java)

        adapter = Sfa2VsoItemAdapter(
            requireActivity(),
            this,
            viewModel,
            1
        ).apply {
            setListener {
                onOrder(it)
            }
        }


        // The adapter must exist before setupRecyclerView and the observer use it.
        // setupDealsDiscount initializes the lateinit controllers that onOrder and checkDiscounts
        // need later.
        setupRecyclerView()
        setupObservers()
        setupDealsDiscount()
        binding.setLifecycleOwner(this)


        Log.d("RpsFragment", "onCreateView finished")
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("RpsFragment", "onViewCreated called")
    }


    private fun setupDealsDiscount() {
        discountController = DiscountController(requireActivity(), viewModel.visit)
        discountController.calculatePerProductDiscount()
        dealsController = DealsChecker(requireActivity(), viewModel.visit)
        dealsController.setDealsCheckerListener(this)

        // Scoped to this fragment, unlike viewModel, so the mixed-deal results live only as long
        // as this tab.
        dealsViewModel = ViewModelProviders.of(this@Sfa2VsoRpsFragment)
            .get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }


    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        // Pagination
        binding.recyclerView.addOnScrollListener(RecycleViewScrollListener(
            object : RecycleViewScrollListener.Callback {
                override fun onScrollItemCount(countItem: Int) {
                    viewModel.loadMore(tabRps, countItem)
                }
            },
        ))
    }

    private fun setupObservers() {
        viewModel.sfa2VaofRps.observe(viewLifecycleOwner) { list: List<VaofProduct> ->
            binding.progressBar.visibility = View.GONE
            binding.textNoDataFound.visibility =
                if (list.isEmpty()) View.VISIBLE else View.GONE

            // A pending deal is auto-filled once, on the next list emission, and then cleared so
            // later emissions or pages don't apply it again.
            viewModel.mPendingDealToAutoFill?.let { deal ->
                viewModel.autoFillOrdersFromDealsConditions(
                    deal,
                    "page1",
                    "RPS",
                    requireActivity()
                )
                viewModel.mPendingDealToAutoFill = null
            }

            // Whether more pages exist is read for this tab at render time, so the adapter can
            // decide how to show the end of the list.
            val hasMoreData = viewModel.hasMoreData(tabRps)
            adapter.setupData(list, hasMoreData)
            Log.d("VSO_TIMING", "ui-render tab=$tabRps items=${list.size}")
            // Marks the load as finished only after the list has been handed to the adapter.
            viewModel.isLoading = false
        }


    }

    fun checkDiscounts() {
        // Without a visit there is nothing to price, so the discount update is skipped.
        if (viewModel.visit == null)
            return
        discountController.updateDiscounts(
            requireContext(),
            viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1)
                .toMutableList(),
            getTransactionType()
        )
    }


    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        // For example, 3 applied against 1 already qualified gives newDeals = 2 and the
        // "additional" message. If none were qualified before, the first-time message is used. A
        // null list fails here on the !! operator.
        val newDeals = appliedDeals!!.size - viewModel.qualifiedDeals.size
        if (appliedDeals.size > viewModel.qualifiedDeals.size) {
            val message = if (viewModel.qualifiedDeals.isEmpty()) {
                requireContext().getString(R.string.deals_qualified_message, newDeals)
            } else {
                requireContext().getString(R.string.deals_additional_qualified_message, newDeals)
            }
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
        }


        // The stored list is replaced even when no Snackbar was shown, so a shrinking result also
        // lowers the baseline for the next comparison.
        viewModel.qualifiedDeals = appliedDeals
    }


    private fun checkDeals() {
        viewModel.visit?.let {
            // Once the order is empty, all four deal lists are reset so no deals from an earlier
            // order remain.
            if (viewModel.hasOrder()) {
                dealsController.checkForDealsQualified(viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1))
                // The observer is attached before the mixed check starts, so the result it posts
                // is caught.
                onDealsMixedChecked()
                dealsViewModel.checkForDealsMixedQualified(
                    it,
                    viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1).toMutableList(),
                    getTransactionType()
                )
            } else {
                viewModel.appliedDeals = ArrayList()
                viewModel.qualifiedDeals = ArrayList()
                viewModel.appliedDealsMixed = ArrayList()
                viewModel.qualifiedDealsMixed = ArrayList()
            }
        }
    }

    private fun onDealsMixedChecked() {
        // Only one observer is ever attached. Without this guard, each order would stack another
        // observer and repeat the Snackbar.
        if (dealsViewModel.appliedDealsMixed.hasObservers()) return
        dealsViewModel
            .appliedDealsMixed
            .observe(viewLifecycleOwner) { deals: List<AppliedDealsMixed> ->
                val newDeals =
                    deals.size - viewModel.qualifiedDealsMixed.size
                if (deals.size > viewModel.qualifiedDealsMixed.size) {
                    val message =
                        if (viewModel.qualifiedDealsMixed.isEmpty()) {
                            requireContext().getString(
                                R.string.deals_mixed_qualified_message,
                                newDeals
                            )
                        } else {
                            requireContext().getString(
                                R.string.deals_mixed_additional_qualified_message, newDeals
                            )
                        }
                    // A failure while showing the Snackbar is only printed, and
                    // qualifiedDealsMixed below is still updated.
                    try {
                        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }


                }
                viewModel.qualifiedDealsMixed = deals
            }
    }


    override fun getTransactionType(): String {
        return "van_account_item"
    }

    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View) {}

    override fun resetData() {
        // resetData can arrive through the ResetData interface before onCreateView has run. In
        // that case binding and adapter aren't set yet, and this does nothing.
        if (::binding.isInitialized) {
            binding.progressBar.visibility = View.VISIBLE
            adapter.resetData()
        }

    }


    /**
     * Called by the adapter's listener for each product the user orders.
     */
    fun onOrder(product: VaofProduct) {
        viewModel.addProductToTransactionItemsPage1(product)
        checkDeals()
    }


    fun reloadData(sfa2ViewModel: Sfa2VsoViewModel) {
        // Returns early when the view model reports that this tab doesn't need reloading.
        if (!sfa2ViewModel.shouldReloadTab(tabRps)) return

        // Page-1 items and the pager are cleared before the UI reset and the fresh loads, so
        // loading starts again from the first page.
        sfa2ViewModel.resetDataPage1()
        sfa2ViewModel.resetPagerPage1()
        resetData()
        sfa2ViewModel.loadTempProductsIfNeeded()
        sfa2ViewModel.loadProductsIfNeeded(tabRps)
    }


}
