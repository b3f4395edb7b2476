/*
 * Shows a paged, searchable product list for the visit passed in the arguments, with its data held
 * in BaofViewModel LiveData. Every reload, whether from resume, search, filter or a visit change,
 * calls reset() and then viewModel.loadProducts(). The productList observer pushes each page into
 * the adapter and then asks for a suggested order, whose result triggers a full adapter refresh.
 * The filter dialog reports back through the FilterParams callbacks, and a successful finalize
 * activity leads to an upload of the saved transaction.
 */
package com.renbedor.android.baof_new_layout

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.baof_new_layout.adapter.BaofProductsAdapter
import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.baof_new_layout.view_model.BaofViewModel
import com.renbedor.android.databinding.FragmentBaofMainBinding
import com.renbedor.android.deals.Deal
import com.renbedor.android.deals.DealsChecker
import com.renbedor.android.deals_mixed.DealsMixedChecker
import com.renbedor.android.deals_mixed.DealsMixedViewModel
import com.renbedor.android.discounts.DiscountController
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.util.ClickDisablerUtils
import com.renbedor.android.util.RecycleViewScrollListener
import com.renbedor.android.widgets.RenbedorDropdownEditText
import org.apache.commons.lang3.text.WordUtils

class BaofMain : RenbedorFunction(), BaofDialogFilter.FilterParams {

    private lateinit var binding: FragmentBaofMainBinding
    lateinit var viewModel: BaofViewModel
    private lateinit var adapter: BaofProductsAdapter
    /**
     * Reassigned by setVisitInfo, so it always reflects the latest non-null visit rather than the
     * one present at view creation.
     */
    lateinit var discountController: DiscountController
    lateinit var dealsController: DealsChecker
    lateinit var dealsMixedChecker: DealsMixedChecker
    private lateinit var searchTextView: RenbedorDropdownEditText
    lateinit var dealsViewModel: DealsMixedViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBaofMainBinding.inflate(inflater)
        // The ViewModel is scoped to this object, but its visit is overwritten from the arguments
        // every time the view is inflated.
        viewModel = ViewModelProviders.of(this).get(BaofViewModel::class.java)
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        adapter = BaofProductsAdapter(this).apply {
            // The adapter reads the visit from the arguments on its own instead of sharing
            // viewModel.visit.
            updateVisit(arguments?.getParcelable2("visit_info", Visit::class.java))
        }
        discountController = DiscountController(context, viewModel.visit)
        dealsController = DealsChecker(context, viewModel.visit)
        dealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
        setupRecyclerView()
        setupObservers()
        setupSearchAndFilter()
        binding.lifecycleOwner = this

        // Assigned last, so onFilterSelected would throw on this lateinit if it ran before
        // onCreateView completed.
        searchTextView = binding.elementSearchToolbar.searchAutoCompleteTextView

        return binding.root
    }


    /**
     * Registered as a property initializer so registration happens during construction, which the
     * Activity Result API requires before the component starts.
     */
    private val finalizeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing result intent or missing id ends the callback quietly, with no upload and
            // no error shown.
            val data = result.data ?: return@registerForActivityResult
            val autoGenerateId = data.getStringExtra("autoGenerateId") ?: return@registerForActivityResult
            BaofUploadTransactions(this).doUploadIfConnected(autoGenerateId)
        }
    }

    fun launchFinalizeActivity(baofFinalizeObject: BaofFinalizeObject) {
        val intent = Intent(requireContext(), BaofFinalizeActivity::class.java)
        intent.putExtra("data", baofFinalizeObject)
        finalizeLauncher.launch(intent)
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the finalize activity, so the list is
        // rebuilt from the first page each time.
        loadData()
    }

    fun loadData()
    {
        // "Yes" discards the leftover inputs and resets before loading. "No" keeps them and also
        // resets the adapter and pager before loading.
        if (viewModel.hasTempData())
        {
            // The dialog does not block, so nothing loads until the user taps a button.
            AlertDialog.Builder(context)
                .setTitle("Renbedor Message")
                .setMessage(getString(R.string.you_have_left_order_inputs_would_you_like_to_reset_all_data_before_continuing))
                .setPositiveButton("Yes") { dialog, which ->
                    viewModel.clearTempTable()
                    reset()
                    viewModel.loadProducts()
                }
                .setNegativeButton("No") { dialog, which ->
                    reset()
                    viewModel.loadProducts()
                }
                .create()
                .show()
        }
        else
        {
            // Without leftover inputs the list reloads straight away.
            reset()
            viewModel.loadProducts()
        }

    }


    private fun setupRecyclerView() {
        binding.rvProducts.layoutManager = LinearLayoutManager(context)
        binding.rvProducts.adapter = adapter
        binding.rvProducts.addOnScrollListener(
                RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
                    override fun onScrollItemCount(countItem: Int) {
                        // The listener passes the current item count, which the ViewModel uses to
                        // fetch the next page.
                        viewModel.loadMore(countItem)
                    }
                }))
    }

    private fun setupObservers() {
        viewModel.productList.observe(viewLifecycleOwner, Observer { it ->
            if (it.isEmpty() && adapter.itemCount <= 0) {
                binding.progressBar.visibility = View.GONE
                binding.textNoDataFound.visibility = View.VISIBLE
            } else {
                // Deals are auto-filled before the page reaches the adapter.
                viewModel.dealsAutoFill()
                // hasMoreData tells the adapter whether further pages can still arrive.
                adapter.setupData(it, viewModel.hasMoreData())
                viewModel.isLoading = false
                binding.progressBar.visibility = View.GONE
                binding.textNoDataFound.visibility = View.GONE

                // Computed after every non-empty page. The result arrives through suggestedOrder,
                // which redraws the whole adapter.
                viewModel.computeSuggestedOrder(it, viewModel.visit)
            }
        })

        viewModel.suggestedOrder.observe(viewLifecycleOwner, Observer { it ->
            adapter.notifyDataSetChanged()
        })
    }

    private fun setupSearchAndFilter() {
        binding.elementSearchToolbar.searchButton.setOnClickListener {
            reset()
            // The query is read before the field is cleared. Each search starts from a reset, so
            // the paging restarts.
            viewModel.loadProducts(binding.elementSearchToolbar.searchAutoCompleteTextView.text.toString())
            binding.elementSearchToolbar.searchAutoCompleteTextView.setText("")
        }

        binding.elementSearchToolbar.filterByButton.setOnClickListener {
            val baofDialogFilter = BaofDialogFilter()
            baofDialogFilter.setupFilterCallback(this)
            // The dialog opens with the ViewModel's current filter values. The deal argument is
            // always null, even when dealFiltered is set.
            baofDialogFilter.setupFilter(
                viewModel.visit,
                viewModel.columnName,
                viewModel.productFilter,
                viewModel.productFilterParam,
                viewModel.productFilterParamId,
                viewModel.informationFilter,
                null
            )
            baofDialogFilter.show(childFragmentManager, "BaofDialogFilter")
        }
    }

    /**
     * Shows the spinner, empties the adapter and resets the pager. Every load path calls this
     * first so pages never append to stale rows.
     */
    fun reset() {
        binding.progressBar.visibility = View.VISIBLE
        adapter.resetData()
        viewModel.resetPager()
    }

    override fun hasFunctionMenu(): Boolean { return true }
    override fun showFunctionMenu(anchorView: View?) {
        // Briefly disables the anchor so a quick double tap does not open two menus.
        ClickDisablerUtils.temporaryClickDisable(anchorView, 1.0f)
        val baofPopupMenu = BaofPopupMenu(this)
        // Throws if the menu is requested with a null anchor.
        baofPopupMenu.show(anchorView!!)
    }

    fun setVisitInfo(visit: Visit?) {
        // reload all with new visit parameter
        visit?.let {
            viewModel.visit = it
            reset()
            viewModel.loadProducts()
            adapter.updateVisit(it)
            // The controllers are rebuilt with the new visit.
            discountController = DiscountController(context, viewModel.visit)
            dealsController = DealsChecker(context, viewModel.visit)
        }
    }

    // callback from dialog
    override fun onFilterSelected(searchBy: String) {
        viewModel.columnName = searchBy

        // This sets a generic hint first, which three column names then override. For example,
        // "item_code" first gives "Search by Item_code", which is then replaced by "Search by
        // Code".
        searchTextView.setHint("Search by ${WordUtils.capitalize(searchBy)}")
        if (searchBy == "symptoms") {
            searchTextView.setHint("Search by Indication")
        }
        if (searchBy == "item_code") {
            searchTextView.setHint("Search by Code")
        }
        if (searchBy == "short_name") {
            searchTextView.setHint("Search by Short name")
        }
    }

    override fun changeFilter(
        productFilter: String,
        secondaryProductFilterString: String,
        secondaryProductFilterId: Int,
        informationFilter: String,
        deal: Deal?
    ) {
        // Only stores the selection. Nothing reloads here; the values take effect on the next
        // loadProducts call.
        viewModel.productFilter = productFilter
        viewModel.productFilterParam = secondaryProductFilterString
        viewModel.productFilterParamId = secondaryProductFilterId
        viewModel.informationFilter = informationFilter
        viewModel.dealFiltered = deal
    }

    fun orderSuggestionFilter(filterType: String) {
        // Unlike changeFilter, this reloads right away.
        viewModel.productFilter = filterType
        reloadProducts()
    }

    override fun reloadProducts() {
        reset()
        viewModel.loadProducts()
    }
}
