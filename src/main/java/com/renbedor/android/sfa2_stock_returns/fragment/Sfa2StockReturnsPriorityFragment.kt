/*
 * Shows the "PRIORITY" list of stock-return products in a paged RecyclerView, using a view model
 * scoped to the parent fragment. onCreateView binds the layout, builds the adapter and wires
 * scroll paging and the list observer, then runs a shimmer placeholder until the first emission
 * arrives. Each emitted list either replaces the adapter data and scrolls to the top, or updates
 * in place. resetData and reloadData clear the screen and start loading again, while the listener
 * callbacks write edits straight into the product objects.
 */
package com.renbedor.android.sfa2_stock_returns.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
class Sfa2StockReturnsPriorityFragment : Hilt_Sfa2StockReturnsPriorityFragment(), Sfa2StockReturnsMain.ResetData,
    StockReturnsProductAdapter.OnProductReturnListener {

    private lateinit var binding: FragmentSfa2StockReturnsTabBinding
    private lateinit var viewModel: Sfa2StockReturnsViewModel
    private lateinit var adapter: StockReturnsProductAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSfa2StockReturnsTabBinding.inflate(inflater, container, false)

        val parentFragment = requireParentFragment()
        // Scoping to the parent fragment means any child using the same provider gets this same
        // view model instance, not a fresh one per tab.
        viewModel = ViewModelProvider(parentFragment)[Sfa2StockReturnsViewModel::class.java]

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

        binding.recyclerView.addOnScrollListener(
            RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
                override fun onScrollItemCount(countItem: Int) {
                    // The item count from the scroll listener goes to loadMore for the "PRIORITY"
                    // list, so paging is driven by scrolling.
                    viewModel.loadMore("PRIORITY", countItem)
                }
            })
        )
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // callback does not touch the binding after onDestroyView.
        viewModel.stockReturnsPriority.observe(viewLifecycleOwner) { products ->
            binding.shimmerContainer.stopShimmer()
            binding.shimmerContainer.visibility = View.GONE

            if (products.isEmpty()) {
                binding.textNoDataFound.visibility = View.VISIBLE
            } else {
                binding.textNoDataFound.visibility = View.GONE

                val currentItem = adapter.currentList
                if (currentItem.isNotEmpty() && currentItem.any { it.viewType == 1 }) {
                    // Ada item dengan viewType 1, tampilkan data tanpa mereset scroll
                    adapter.setupData(products, viewModel.hasMoreData("PRIORITY"))
                } else {
                    // Selain itu, set data awal dan reset scroll ke atas
                    adapter.setInitialData(products, viewModel.hasMoreData("PRIORITY"))
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    override fun resetData() {
        // resetData can be called by the parent before onCreateView has run, and this check then
        // only logs instead of throwing UninitializedPropertyAccessException.
        if (::binding.isInitialized) {
            binding.shimmerContainer.visibility = View.VISIBLE
            binding.shimmerContainer.startShimmer()
            binding.textNoDataFound.visibility = View.GONE

            // With the adapter emptied, the shimmer stays visible until the observer's next
            // emission hides it.
            adapter.submitList(emptyList())
            adapter.notifyDataSetChanged()
        } else {
            Log.e("Sfa2StockReturns", "Binding not initialized when resetData() in priority was called.")
        }
    }

    /**
     * Calls inside apply use the view model as receiver. After them, the fragment's own resetData
     * clears the UI, and only then do the temp products and the "PRIORITY" list load.
     */
    fun reloadData(viewModel: Sfa2StockReturnsViewModel) {
        viewModel.apply {
            resetData()
            resetPagination()
        }
        resetData()
        viewModel.loadTempProducts()
        viewModel.loadProducts("PRIORITY")
    }

    override fun onProductQuantityChanged(product: StockReturnProduct, quantity: Double) {
        // The edit mutates the shared product object in place, and no new list is submitted to the
        // adapter.
        product.quantity = quantity
    }

    override fun onProductUomChanged(product: StockReturnProduct, uom: String) {
        product.uom = uom
    }

    override fun onProductReturnReasonChanged(product: StockReturnProduct, reason: String) {
        product.returnReason = reason
    }

    /**
     * Selection changes are ignored in this tab.
     */
    override fun onProductSelectionChanged(
        product: StockReturnProduct,
        isSelected: Boolean,
        selectedTab: String
    ) {
    }

    /**
     * Returning false reports that this tab has no function menu, and showFunctionMenu does
     * nothing.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View) {
    }
}
