/*
 * Shows an upsell product list in a RecyclerView, with search, autocomplete, a filter dialog,
 * paging on scroll and a cart menu item with a count badge. onCreateView inflates the layout with
 * a theme taken from preferences, reads the visit from the arguments and then wires the adapter,
 * observers, search, scroll and cart before deciding what to do with a temporary order. Data moves
 * in a loop: an emission from popularProducts triggers loadUpsellProducts, and each upsellProducts
 * emission is submitted to the adapter, clears searchValue and turns the shimmer off. Every
 * search, filter, autocomplete or reload path sets pageNumber back to 1 before it loads. The
 * ReviewOrder screen and the product info screen report back through activity result launchers.
 */
package com.renbedor.android.upsell.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentUpsellBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.Visit
import com.renbedor.android.upsell.model.ProductItem
import com.renbedor.android.upsell.view.adapter.ProductAdapter
import com.renbedor.android.upsell.view_model.UpsellViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.AppThemeUtils
import com.renbedor.android.widgets.RenbedorDropdownEditText

import dagger.hilt.android.AndroidEntryPoint

/**
 * UpsellMain is responsible for displaying the product upsell screen.
 * It enables product search, filtering, pagination, and cart-related interactions.
 * Utilizes Hilt for dependency injection and interacts with [UpsellViewModel] for data handling.
 */
@AndroidEntryPoint(com.renbedor.android.main.RenbedorFunction::class)
class UpsellMain : Hilt_UpsellMain(), RenbedorDropdownEditText.AutoCompleteUpdateListener {

    /** ViewModel managing product data, upsell logic, and calculations. */
    private val viewModel: UpsellViewModel by viewModels()

    /** ViewBinding for accessing UI components. */
    private lateinit var binding: FragmentUpsellBinding

    /** Adapter for displaying product list in RecyclerView. */
    private lateinit var adapter: ProductAdapter

    /**
     * Holds the activity wrapped in the theme read from preferences. It is set in onCreateView and
     * used to clone the inflater, so the bound views take that theme.
     */
    private var themedContext: Context? = null
    /**
     * Stays null until the menu is created. updateCartBadgeCount uses a safe call, so calling it
     * earlier leaves no visible badge change.
     */
    private var cartBadgeTextView: TextView? = null


    /** Activity result launcher to handle return from ReviewOrder. */
    private val reviewOrderLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing result Intent or a missing extra both count as false, so the reload runs
            // at once.
            val alreadySaved = result.data?.getBooleanExtra("key_already_saved", false) ?: false
            viewModel.showShimmer(true, 3)
            updateCartBadgeCount()
            if (alreadySaved) {
                // When the order was already saved, the reload waits until the user taps the
                // dialog button.
                AlertDialogUtil.showAlertDialog(
                    requireContext(),
                    getString(R.string.app_name),
                    getString(R.string.transaction_saved_successfully)
                ) { dialog, _ ->
                    reloadUpsell()
                    dialog.dismiss()
                }
            } else {
                reloadUpsell()
            }
        }
    }

    /**
     * Passed to ProductAdapter. An OK result carries the edited ProductItem back to the ViewModel.
     */
    private val productInfoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // On API 33 (TIRAMISU) and above the typed getter is used. Older versions fall back to
            // the deprecated untyped one.
            val updatedProduct = when {
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU -> {
                    result.data?.getParcelableExtra("extra_product_item", ProductItem::class.java)
                }
                else -> {
                    @Suppress("DEPRECATION")
                    result.data?.getParcelableExtra("extra_product_item")
                }
            }
            // A result without the extra leaves the list unchanged.
            if (updatedProduct != null) {
                viewModel.updateProduct(updatedProduct)
            }
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If no theme is stored, the "default" string is passed to getThemeResIdV2.
        val renbedorPrefs = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val theme = renbedorPrefs.getString("app_theme", "default")
        val themeCode = AppThemeUtils.getThemeResIdV2(theme)
        themedContext = ContextThemeWrapper(requireActivity(), themeCode)
        // cloneInContext makes the inflated views resolve theme attributes against themedContext
        // instead of the fragment's own context.
        binding = FragmentUpsellBinding.inflate(inflater.cloneInContext(themedContext), container, false)

        // The visit must be set before promptLoginIfNoVisit checks it. The cart click later puts
        // the same value into the ReviewOrder Intent.
        val visit: Visit? = arguments?.getParcelable2("visit_info", Visit::class.java)
        viewModel.visit = visit
        promptLoginIfNoVisit()
        // The adapter is initialised first because the observer and scroll callbacks call the
        // lateinit adapter. handleTempOrderDialog runs last because it starts the loading that
        // feeds the observers.
        initAdapter()
        initObservers()
        initSearch()
        initScroll()
        initCart()
        handleTempOrderDialog()
        return binding.root
    }

    /**
     * The dialog cannot be cancelled, so its single button, which goes back, is the only way out.
     * onCreateView still carries on with the remaining setup.
     */
    private fun promptLoginIfNoVisit() {
        if (viewModel.visit == null) {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.upsell_log_in_to_visit_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_dismiss)) { _, _ ->
                    requireActivity().onBackPressed()
                }
                .show()
        }
    }


    /**
     * Displays a dialog asking whether to discard temporary order data,
     * or clears it directly when there is none.
     */
    private fun handleTempOrderDialog() {
        // Yes discards the temporary order. Cancel keeps it and refreshes the badge so the kept
        // items are counted. With no temporary order the temp data is deleted anyway. Every path
        // loads popular products, which in turn triggers loadUpsellProducts.
        if (viewModel.hasOrderTemp()) {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.renbedor_message))
                .setMessage(getString(R.string.upsell_discard_msg))
                .setPositiveButton(getString(R.string.dialog_yes)) { _, _ ->
                    viewModel.deleteTemp()
                    viewModel.loadPopularProducts()
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                    viewModel.loadPopularProducts()
                    updateCartBadgeCount()
                }
                .setCancelable(false)
                .show()
        } else {
            viewModel.deleteTemp()
            viewModel.loadPopularProducts()
        }
    }

    /**
     * Initializes the cart menu item, keeps its badge view and sets the click listener.
     */
    private fun initCart() {
        // Tied to viewLifecycleOwner, so the provider is removed when the fragment's view is
        // destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.upsell_menu, menu)
                val cartItem = menu.findItem(R.id.action_cart)

                // Get badge TextView from actionView
                val actionView = cartItem.actionView!!
                cartBadgeTextView = actionView.findViewById(R.id.cart_badge)

                // Taps on a custom action view do not reach the menu's selection callback, so this
                // listener sends them to onMenuItemSelected by hand.
                actionView.setOnClickListener {
                    onMenuItemSelected(cartItem)
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.action_cart) {
                    // ReviewOrder opens only when a temporary order exists. Otherwise a toast asks
                    // the user to make an order first.
                    if (viewModel.hasOrderTemp()) {
                        val intent = Intent(requireActivity(), ReviewOrder::class.java)
                        intent.putExtra("visit_info", viewModel.visit as Parcelable?)
                        reviewOrderLauncher.launch(intent)
                    } else {
                        Toast.makeText(requireContext(), getString(R.string.upsell_make_an_order_msg), Toast.LENGTH_SHORT).show()
                    }
                    // Returning true marks the cart click as handled. Any other item returns false
                    // and is left to other providers.
                    return true
                }
                return false
            }
        }, viewLifecycleOwner)
    }

    /**
     * Adds scroll listener to RecyclerView for pagination support.
     */
    private fun initScroll() {
        binding.upsellRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Relies on the LinearLayoutManager set in initAdapter.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                val visibleItemCount = layoutManager.childCount
                // Start loading the next page five items before the end
                val totalItemCount = layoutManager.itemCount - 5
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

                // Requires loading to hold a value before the first scroll event.
                val isLoading = viewModel.loading.value!!.first

                if (!isLoading) {
                    // Example: with 20 items the threshold is 15, so 10 visible rows starting at
                    // position 5 give 15 and trigger a load. firstVisiblePosition is -1 when
                    // nothing is shown, which the second check excludes. The last check stops
                    // loading once pageNumber passes totalPage.
                    if ((visibleItemCount + firstVisiblePosition) >= totalItemCount &&
                        firstVisiblePosition >= 0 &&
                        viewModel.pageNumber <= viewModel.totalPage) {

                        // A shimmer row already at the end means a page request is in progress, so
                        // no duplicate request is made.
                        val hasShimmer = adapter.currentList.any { it.isShimmer }

                        if (hasShimmer) return

                        // Passing a count of 0 makes the loading observer's shimmerList return
                        // empty, so the list is not replaced. A single placeholder is appended to
                        // the current rows instead.
                        viewModel.showShimmer(true, 0)
                        val shimmerItems = shimmerList(1)
                        val updatedList = adapter.currentList.toMutableList()
                        updatedList.add(shimmerItems[0])
                        adapter.submitList(updatedList)

                        viewModel.loadUpsellProducts()
                    }
                }
            }
        })
    }


    /**
     * Initializes search and filtering UI and click handlers.
     */
    private fun initSearch() {
        binding.searchLayout.filterByButton.setOnClickListener {
            // The tag check keeps a quick double tap from stacking a second filter dialog.
            if (parentFragmentManager.findFragmentByTag("upsell_filter_dialog_tag") == null) {
                val dialog = UpsellFilterDialog { selectedFilter ->
                    viewModel.filterBy = selectedFilter
                    // A new filter starts again from the first page.
                    viewModel.pageNumber = 1
                    viewModel.loadUpsellProducts()
                }
                dialog.show(parentFragmentManager, "upsell_filter_dialog_tag")
            }
        }

        binding.searchLayout.searchButton.setOnClickListener {
            viewModel.pageNumber = 1
            // The text is read before the field is cleared two lines below.
            viewModel.searchValue = binding.searchLayout.searchAutoCompleteTextView.text.toString()
            viewModel.loadUpsellProducts()
            binding.searchLayout.searchAutoCompleteTextView.setText("")
            hideKeyboard()
        }

        binding.searchLayout.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
    }

    /**
     * Observes all relevant LiveData from the ViewModel for tracking changes in data.
     */
    private fun initObservers() {
        viewModel.popularProducts.observe(viewLifecycleOwner) {
            viewModel.loadUpsellProducts()
        }

        viewModel.upsellProducts.observe(viewLifecycleOwner) { products ->
            binding.noProductsText.visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
            binding.upsellRecyclerView.visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
            adapter.submitList(products)
            // Clearing searchValue here means later loads, such as scroll paging, run without the
            // search term unless it is set again.
            viewModel.searchValue = ""
            viewModel.showShimmer(false)
        }

        viewModel.calculationResult.observe(viewLifecycleOwner) { result ->
            val uomEditText = binding.root.findViewWithTag<EditText>(viewModel.uomTag)
            val totalTextView = binding.root.findViewWithTag<TextView>(viewModel.totalTag)
            // A null quantity clears the field. A total of exactly 0.0 uses the separate
            // zero-total string.
            uomEditText?.setText(result.first?.toString() ?: "")
            totalTextView?.text =
                if (result.second == 0.0) getString(R.string.upsell_zero_total)
                else getString(R.string.upsell_total, result.second)
        }

        viewModel.saveStatus.observe(viewLifecycleOwner) {
            updateCartBadgeCount()
        }

        // The count comes from the loading pair. An empty shimmerList, when count is 0 or shimmer
        // rows already exist, leaves the list as it is.
        viewModel.loading.observe(viewLifecycleOwner) { (isLoading, count) ->
            if (isLoading) {
                val shimmerList = shimmerList(count)
                if (shimmerList.isNotEmpty()) adapter.submitList(shimmerList)
            }
        }
    }

    private fun updateCartBadgeCount() {
        // The badge is shown only for a count above 0 and hidden otherwise.
        val total = viewModel.updateBadgeCount()
        cartBadgeTextView?.apply {
            if (total > 0) {
                visibility = View.VISIBLE
                text = total.toString()
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Returns an empty list for a count of 0 or when shimmer rows are already present, so
     * placeholders are never doubled. Each placeholder has id -1, blank text and isShimmer set.
     */
    private fun shimmerList(shimmerCount: Int): List<ProductItem> {
        if (shimmerCount == 0) return emptyList()
        if (adapter.currentList.any { it.isShimmer }) return emptyList()
        return List(shimmerCount) {
            ProductItem(
                id = -1,
                productCode = "",
                productName = "",
                isShimmer = true
            )
        }
    }



    /**
     * Resets paging, the filter to "All" and the search before loading, so a return from
     * ReviewOrder shows the unfiltered first page.
     */
    private fun reloadUpsell() {
        viewModel.pageNumber = 1
        viewModel.filterBy = "All"
        viewModel.searchValue = ""
        viewModel.loadUpsellProducts()
    }

    /**
     * Initializes the [ProductAdapter] and sets it to the RecyclerView.
     */
    private fun initAdapter() {
        // The adapter receives the ViewModel, the fragment manager and the product info launcher,
        // so rows can update state and open the info screen.
        adapter = ProductAdapter(viewModel, parentFragmentManager, productInfoLauncher)
        binding.upsellRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.upsellRecyclerView.adapter = adapter
    }

    /**
     * Provides autocomplete data based on current search input.
     */
    override fun onRequestAutoCompleteData(queryParam: String?): List<String> {
        // A null query becomes "". The query stays stored in searchValue after the suggestions are
        // fetched.
        viewModel.searchValue = queryParam.orEmpty()
        return viewModel.getSearchQuery().toMutableList()
    }

    /**
     * Handles click on autocomplete item and re-queries product list.
     */
    override fun onItemClicked(data: String?) {
        // Choosing a suggestion searches for it from page 1, then clears the field and hides the
        // keyboard.
        viewModel.pageNumber = 1
        viewModel.searchValue = data.orEmpty()
        viewModel.loadUpsellProducts()
        binding.searchLayout.searchAutoCompleteTextView.setText("")
        hideKeyboard()
    }


    private fun hideKeyboard() {
        // context is null when the fragment is detached. The safe calls then skip hiding the
        // keyboard.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * This screen offers no function menu, so showFunctionMenu does nothing.
     */
    override fun hasFunctionMenu(): Boolean = false
    override fun showFunctionMenu(anchorView: View) {}
}
