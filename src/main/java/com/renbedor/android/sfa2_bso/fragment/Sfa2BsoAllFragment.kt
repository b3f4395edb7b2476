/*
 * Shows the ALL tab of a booking sales order as a paged product list and re-checks deals whenever
 * a product is ordered. The tab shares a view model with its parent fragment, wires the adapter's
 * order callback to onOrder, and pages through the scroll listener. onOrder adds the product to
 * the page-1 items and runs checkDeals. That check starts the standard and mixed deal checks,
 * whose results come back through onDealsChecked and the appliedDealsMixed observer. Both handlers
 * compare the new list with the stored qualified list, announce how many deals are new, and then
 * store the new list.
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
import com.renbedor.android.sfa2_bso.Sfa2BookingSalesOrderMain
import com.renbedor.android.sfa2_bso.adapter.Sfa2BsoItemAdapterV2
import com.renbedor.android.sfa2_bso.view_model.Sfa2BsoViewModel
import com.renbedor.android.util.RecycleViewScrollListener
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Sfa2BsoCommonFragment::class)
class Sfa2BsoAllFragment : Hilt_Sfa2BsoAllFragment(), DealsChecker.DealsCheckerListener,
    Sfa2BookingSalesOrderMain.ResetData {

    private lateinit var viewModel: Sfa2BsoViewModel
    private lateinit var binding: FragmentSfa2BaofTabBinding
    private lateinit var adapter: Sfa2BsoItemAdapterV2
    private var tabAll: String = "ALL"

    lateinit var discountController: DiscountController
    lateinit var dealsController: DealsChecker
    private lateinit var dealsViewModel : DealsMixedViewModel
    lateinit var dealsMixedChecker : DealsMixedChecker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSfa2BaofTabBinding.inflate(inflater, container, false)
        // The view model is taken from the parent fragment, so any fragment asking the same parent
        // gets this same instance and its data.
        viewModel = ViewModelProviders.of(requireParentFragment()).get(Sfa2BsoViewModel::class.java)

        adapter = Sfa2BsoItemAdapterV2(requireActivity(), this, viewModel, 1)
        adapter.setListener { onOrder(it) }

        // setupDealsDiscount must run before setupObservers, because onDealsMixedChecked reads the
        // lateinit dealsViewModel created there.
        setupDealsDiscount()
        setupRecyclerView()
        setupObservers()

        binding.lifecycleOwner = this

        return binding.root
    }

    private fun setupDealsDiscount() {
        discountController = DiscountController(requireContext(), viewModel.visit)
        dealsController = DealsChecker(requireActivity(), viewModel.visit)
        dealsController.setDealsCheckerListener(this)

        // Unlike viewModel, this one is scoped to this fragment alone.
        dealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(
            RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
                override fun onScrollItemCount(countItem: Int) {
                    // The key "ALL" selects this tab's pager in the shared view model.
                    viewModel.loadMore(tabAll, countItem)
                }
            })
        )
    }

    private fun setupObservers() {
        // On each emission the progress bar is hidden, and the empty text is shown only for an
        // empty list. hasMoreData tells the adapter whether another page may follow, and isLoading
        // is cleared once the page is shown.
        viewModel.getSfa2BsoAll().observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            binding.textNoDataFound.visibility = View.GONE
            if (it.isEmpty())
                binding.textNoDataFound.visibility = View.VISIBLE

            adapter.setupData(it, viewModel.hasMoreData(tabAll))
            viewModel.isLoading = false
        }

        // This registers the mixed-deal observer once here; the guard in onDealsMixedChecked turns
        // the later calls from checkDeals into no-ops.
        onDealsMixedChecked()
    }

    private fun checkDeals() {
        // Without a visit, nothing is checked or cleared.
        val visit = viewModel.visit ?: return

        // With no order, all four deal lists are emptied, so the next check counts every deal it
        // finds as new.
        if (!viewModel.hasOrder()) {
            viewModel.appliedDeals = arrayListOf()
            viewModel.qualifiedDeals = arrayListOf()

            viewModel.appliedDealsMixed = arrayListOf()
            viewModel.qualifiedDealsMixed = arrayListOf()
        } else {
            // Original deals
            dealsController.checkForDealsQualified(viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1))

            // Deals mixed
            onDealsMixedChecked()
            // The applied-deals observer is registered once before this check, so its result
            // reaches onDealsMixedChecked.
            dealsViewModel.checkForDealsMixedQualified(
                visit,
                viewModel.getOrderItemsForDealsChecking(viewModel.mTransactionItemsPage1).toMutableList(),
                transactionType
            )
        }
    }


    override fun getTransactionType(): String {
        return "van_account_item"
    }

    override fun resetData() {
        // resetData can arrive before onCreateView has built the binding, so it only logs in that
        // case.
        if (::binding.isInitialized) {
            binding.progressBar.visibility = View.VISIBLE
            adapter.resetData()
        } else {
            Log.e("Sfa2VaofRpsFragment", "Binding not initialized when resetData() was called.")
        }
    }

    fun onOrder(product: BookingObjectOfProduct) {
        viewModel.addProductToTransactionItemsPage1(product)
        // Deals are re-checked after every added product, so the counts reflect the current order.
        checkDeals()
    }

    fun reloadData(sfa2ViewModel: Sfa2BsoViewModel)
    {
        // Page-1 data and its pager are cleared and the list is emptied with the progress bar
        // showing; the getSfa2BsoAll observer hides the bar when the reload arrives.
        sfa2ViewModel.resetDataPage1()
        sfa2ViewModel.resetPagerPage1()
        resetData()
        sfa2ViewModel.loadTempProducts() // for load temp products
        sfa2ViewModel.loadProducts(tabAll)
    }

    private fun onDealsMixedChecked() {
        // Observing twice would show every Snackbar twice.
        if (dealsViewModel.appliedDealsMixed.hasObservers()) return
        dealsViewModel.appliedDealsMixed.observe(viewLifecycleOwner) {
            val dealsSize: Int = it.size
            val qualifiedSize: Int = viewModel.qualifiedDealsMixed.size
            val newSize: Int = dealsSize - qualifiedSize
            // For example, 3 applied and 1 previously qualified gives newSize 2 and the
            // "additional" message; 3 applied with 0 previously qualified uses the first message
            // with 3.
            if (dealsSize > qualifiedSize) {
                var message: String
                if (qualifiedSize == 0)
                    message = requireContext().getString(R.string.deals_mixed_qualified_message, newSize)
                else
                    message = requireContext().getString(R.string.deals_mixed_additional_qualified_message, newSize)
                // If the Snackbar fails, the exception is only printed and the qualified list is
                // still updated below.
                try {
                    Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
            }
            // This is stored after the comparison, so the next emission is measured against this
            // one.
            viewModel.qualifiedDealsMixed = it
        }
    }

    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        // A null list throws here before anything is stored.
        val dealsSize: Int = appliedDeals!!.size
        val qualifiedSize: Int = viewModel.qualifiedDeals.size
        if (dealsSize > qualifiedSize) {
            var message: String
            val newSize = dealsSize - qualifiedSize
            if (qualifiedSize == 0) {
                message = requireContext().getString(R.string.deals_qualified_message, newSize)
            } else {
                message = requireContext().getString(R.string.deals_additional_qualified_message, newSize)
            }
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()

        }
        // This replaces the stored list even when it shrank, without any message.
        viewModel.qualifiedDeals = appliedDeals
    }

    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View) {
    }
}
