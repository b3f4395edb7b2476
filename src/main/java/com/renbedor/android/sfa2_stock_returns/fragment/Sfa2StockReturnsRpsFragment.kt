/*
 * Shows the "RPS" tab's stock return products in a recycler view, using a view model obtained from
 * the parent fragment's ViewModelProvider. onCreateView builds the binding, adapter, scroll
 * listener and observer, and starts a shimmer that runs until the first list arrives. Scrolling
 * asks the view model for more rows, and each emitted list either updates or replaces the
 * adapter's data. resetData clears the list and brings the shimmer back, and reloadData also
 * resets the view model before loading again.
 */
package com.renbedor.android.sfa2_stock_returns.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.databinding.FragmentSfa2StockReturnsTabBinding
import com.renbedor.android.sfa2_stock_returns.Sfa2StockReturnsMain
import com.renbedor.android.sfa2_stock_returns.adapter.StockReturnsProductAdapter
import com.renbedor.android.sfa2_stock_returns.model.StockReturnProduct
import com.renbedor.android.sfa2_stock_returns.viewmodel.Sfa2StockReturnsViewModel
import com.renbedor.android.util.RecycleViewScrollListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.renbedor.android.main.RenbedorFunction::class)
class Sfa2StockReturnsRpsFragment :
    Hilt_Sfa2StockReturnsRpsFragment(), Sfa2StockReturnsMain.ResetData, StockReturnsProductAdapter.OnProductReturnListener {
    /**
     * Set only in onCreateView, so resetData checks isInitialized before touching the views.
     */
    private lateinit var binding: FragmentSfa2StockReturnsTabBinding
    private lateinit var viewModel: Sfa2StockReturnsViewModel
    private lateinit var adapter: StockReturnsProductAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSfa2StockReturnsTabBinding.inflate(inflater, container, false)
        // Shared with the parent fragment so all tabs use the same view model
        viewModel = ViewModelProvider(requireParentFragment()).get(Sfa2StockReturnsViewModel::class.java)
        adapter = StockReturnsProductAdapter(this, this, viewModel)
        setupRecyclerView()
        setupObservers()
        binding.shimmerContainer.startShimmer()
        binding.lifecycleOwner = this
        return binding.root
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                // The count from the scroll listener goes with the tab key "RPS", the same key
                // that hasMoreData reads later.
                viewModel.loadMore("RPS", countItem)
            }
        }))
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed even if the fragment object lives on.
        viewModel.stockReturnsRps.observe(viewLifecycleOwner) { products ->
            binding.shimmerContainer.stopShimmer()
            binding.shimmerContainer.visibility = View.GONE

            // An empty list only shows the no-data text and does not change the adapter's current
            // rows.
            if (products.isEmpty()) {
                binding.textNoDataFound.visibility = View.VISIBLE
            } else {
                binding.textNoDataFound.visibility = View.GONE
                val old = adapter.currentList
                // If any current row has viewType 1, setupData is called; otherwise setInitialData
                // runs and the list scrolls back to the top.
                val hasFooter = old.isNotEmpty() && old.any { it.viewType == 1 }
                if (hasFooter) {
                    adapter.setupData(products, viewModel.hasMoreData("RPS"))
                } else {
                    adapter.setInitialData(products, viewModel.hasMoreData("RPS"))
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    override fun resetData() {
        if (::binding.isInitialized) {
            binding.shimmerContainer.visibility = View.VISIBLE
            binding.shimmerContainer.startShimmer()
            binding.textNoDataFound.visibility = View.GONE
            // Once the empty list is applied, no viewType 1 row remains, so the next non-empty
            // emission goes through setInitialData.
            adapter.submitList(emptyList())
            adapter.notifyDataSetChanged()
        } else {
            Log.e("Sfa2StockReturnsRps", "Binding not initialized when resetData() was called.")
        }
    }

    /**
     * The order matters: view model data and pagination are cleared, the UI is reset, and then
     * temp products load before the "RPS" products.
     */
    fun reloadData(viewModel: Sfa2StockReturnsViewModel) {
        viewModel.resetData()
        viewModel.resetPagination()
        resetData()
        viewModel.loadTempProducts()
        viewModel.loadProducts("RPS")
    }

    override fun onProductSelectionChanged(product: StockReturnProduct, isSelected: Boolean, selectedTab: String) {
        // Not used in this context
    }

    override fun onProductQuantityChanged(product: StockReturnProduct, quantity: Double) {
        // The edit is written straight onto the product object and no new list is submitted, so
        // the adapter is not notified here.
        product.quantity = quantity
    }

    override fun onProductUomChanged(product: StockReturnProduct, uom: String) {
        product.uom = uom
    }

    override fun onProductReturnReasonChanged(product: StockReturnProduct, reason: String) {
        product.returnReason = reason
    }

    /**
     * Returning false means this tab reports no function menu, and showFunctionMenu below does
     * nothing.
     */
    override fun hasFunctionMenu() : Boolean{
        return false
    }

    override fun showFunctionMenu(anchorView: View){

    }
}
