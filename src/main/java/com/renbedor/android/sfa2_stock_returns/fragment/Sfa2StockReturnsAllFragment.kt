/*
 * Shows the ALL tab of stock-return products as a paged list, using a view model shared with the
 * parent fragment. onCreateView inflates the binding, gets the view model, builds the adapter with
 * this fragment as its listener, then wires scroll paging and the list observer and starts the
 * shimmer. Each observed product list hides the shimmer and then either seeds the adapter or
 * updates it, depending on whether it already holds a row of view type 1. resetData and reloadData
 * clear the list and start loading again, and the edit callbacks write user input straight onto
 * the product objects.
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
class Sfa2StockReturnsAllFragment : Hilt_Sfa2StockReturnsAllFragment(), Sfa2StockReturnsMain.ResetData,
    StockReturnsProductAdapter.OnProductReturnListener {

    private lateinit var binding: FragmentSfa2StockReturnsTabBinding
    private lateinit var viewModel: Sfa2StockReturnsViewModel
    private lateinit var adapter: StockReturnsProductAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSfa2StockReturnsTabBinding.inflate(inflater, container, false)

        // The view model is shared with the parent fragment
        val parentFragment = requireParentFragment()
        viewModel = ViewModelProvider(parentFragment)[Sfa2StockReturnsViewModel::class.java]

        adapter = StockReturnsProductAdapter(this, this, viewModel)

        // The adapter must already be built here, because setupRecyclerView attaches it to the
        // RecyclerView.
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
                    // Passes the count reported by the scroll listener so the view model can fetch
                    // the next page for the ALL tab.
                    viewModel.loadMore("ALL", countItem)
                }
            })
        )
    }

    private fun setupObservers() {
        viewModel.stockReturnsAll.observe(viewLifecycleOwner) { products ->
            binding.shimmerContainer.stopShimmer()
            binding.shimmerContainer.visibility = View.GONE

            // An empty result shows the no-data text but leaves any rows already in the adapter
            // untouched.
            if (products.isEmpty()) {
                binding.textNoDataFound.visibility = View.VISIBLE
            } else {
                binding.textNoDataFound.visibility = View.GONE

                val currentList = adapter.currentList
                // After resetData the adapter is empty, so the next non-empty list takes the
                // setInitialData branch. For example, an adapter holding only rows of other view
                // types also counts as not initialized.
                val isInitialized = currentList.isNotEmpty() && currentList.any { it.viewType == 1 }

                if (isInitialized) {
                    // Tab đã được khởi tạo, chỉ cập nhật dữ liệu
                    adapter.setupData(products, viewModel.hasMoreData("ALL"))
                } else {
                    // Tab chưa được khởi tạo, thiết lập dữ liệu ban đầu
                    adapter.setInitialData(products, viewModel.hasMoreData("ALL"))
                    // Only the first fill jumps back to the top, so later page appends do not
                    // disturb the user's scroll position.
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    override fun resetData() {
        // The parent can call this before onCreateView has run; the lateinit check prevents an
        // access exception, and the adapter is assigned in the same onCreateView call.
        if (::binding.isInitialized) {
            binding.shimmerContainer.visibility = View.VISIBLE
            binding.shimmerContainer.startShimmer()
            binding.textNoDataFound.visibility = View.GONE
            // Hủy dữ liệu trong RecyclerView
            adapter.submitList(emptyList())
            adapter.notifyDataSetChanged()
        } else {
            Log.e("Sfa2StockReturns", "Binding not initialized when resetData() in all was called.")
        }
    }

    /**
     * Order matters: the view model state and pagination are cleared first, then the UI is reset
     * to shimmer, and only then are temp products and ALL products loaded. The parameter shadows
     * the viewModel field.
     */
    fun reloadData(viewModel: Sfa2StockReturnsViewModel) {
        viewModel.resetData()
        viewModel.resetPagination()
        resetData()
        viewModel.loadTempProducts()
        viewModel.loadProducts("ALL")
    }

    override fun showFunctionMenu(anchorView: View) {

    }

    override fun hasFunctionMenu(): Boolean {
        return false  // Không cần menu bên trong All tab
    }

    override fun onProductQuantityChanged(product: StockReturnProduct, quantity: Double) {
        // The product is changed in place with no adapter notification, so the change appears on
        // screen only when the row is rebound.
        product.quantity = quantity
    }

    override fun onProductUomChanged(product: StockReturnProduct, uom: String) {
        product.uom = uom
    }

    override fun onProductReturnReasonChanged(product: StockReturnProduct, reason: String) {
        product.returnReason = reason
    }

    override fun onProductSelectionChanged(product: StockReturnProduct, isSelected: Boolean, selectedTab: String) {

    }
}
