/*
 * Shows a paged list of products from the current visit's order history and lets the user enter
 * order quantities per unit of measure through a calculator dialog. Quantities, paging counters,
 * the search text and the filter live in the view model, so the fragment only reacts to user
 * events and redraws from its observed data. The cart menu action sends a copy of the order map to
 * a review screen. What comes back either clears everything after a save or puts the edited map
 * back. The adapter must exist before the scroll listener and observers can run, and the visit
 * must be set before the first fetch.
 */
package com.renbedor.android.reorder.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.base.BaseFragment
import com.renbedor.android.databinding.FragmentReorderBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.Visit
import com.renbedor.android.reorder.model.ProductItem
import com.renbedor.android.reorder.model.UnitOfMeasure
import com.renbedor.android.reorder.view.adapter.ProductAdapter
import com.renbedor.android.reorder.view_model.ReOrderViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.AppThemeUtils
import com.renbedor.android.widgets.CalculatorView
import com.renbedor.android.widgets.RenbedorDropdownEditText

import dagger.hilt.android.AndroidEntryPoint

import java.util.HashMap

@AndroidEntryPoint(BaseFragment::class)
class ReOrderMain :  Hilt_ReOrderMain(), RenbedorDropdownEditText.AutoCompleteUpdateListener {

    /**
     * Theme wrapper built in onCreateView from the stored theme preference; kept so the view tree
     * inflates with that theme instead of the activity's.
     */
    private var themedContext: Context? = null
    private lateinit var binding: FragmentReorderBinding
    private lateinit var adapter: ProductAdapter

    /**
     * Stays null until the menu is created, so badge updates before then do nothing.
     */
    private var cartBadgeTextView : TextView?= null
    private val viewModel: ReOrderViewModel by viewModels()

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val reviewOrderLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing extra or missing data counts as not saved.
            val isAlreadySave = result.data?.getBooleanExtra("key_already_saved", false)?:false
            if(isAlreadySave){
                // The dialog callback clears the orders, reloads and refreshes the badge again,
                // because the badge update after this branch runs before the user dismisses the
                // dialog.
                AlertDialogUtil.showAlertDialog(
                    requireContext(),
                    getString(R.string.app_name),
                    getString(R.string.transaction_saved_successfully)
                ) { alertDialog, which ->
                    viewModel.clearOrders()
                    viewModel.reload()
                    updateCartBadgeCount()
                    alertDialog.dismiss()
                }
            }else {
                // The review screen returns its edited copy of the order map. If the extra is
                // absent or not a HashMap, the cast gives null and the `!!` throws.
                val orderResult = result.data?.getSerializableExtra("key_order") as? HashMap<String, ProductItem>
                viewModel.setOrderMap(orderResult!!)
                viewModel.reload()
            }
            updateCartBadgeCount()
        }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View {

        // Reads "app_theme" from the "renbedor" preferences and falls back to "default" when it is
        // not set.
        val themePref = requireContext()
            .getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            .getString("app_theme", "default")
        val themeRes = AppThemeUtils.getThemeResIdV2(themePref)
        themedContext = ContextThemeWrapper(requireActivity(), themeRes)
        // Layouts inflated through this cloned inflater pick up the chosen theme.
        val themeInflater = inflater.cloneInContext(themedContext)
        binding = FragmentReorderBinding.inflate(themeInflater, container, false)

        // May be null when no visit was passed, which the next call handles.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)

        promptLoginIfNoVisit()
        // Must run before pagination and observers, since both read the lateinit adapter.
        setupRecyclerView()
        setupSearch()
        setupObservers()
        setupPagination()
        setupMenu()
        // Loads the first page, using whatever pageNumber the view model starts with.
        viewModel.fetchHistoryOrder()
        return binding.root
    }

    private fun setupMenu() {
        // Tied to viewLifecycleOwner, so the provider is removed when the view is destroyed and is
        // not added twice after the view is recreated.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.reorder_menu, menu)
                val item = menu.findItem(R.id.action_cart)
                val cartActionView = item.actionView
                // A custom action view takes the clicks itself, so this listener forwards them to
                // onMenuItemSelected by hand.
                cartBadgeTextView = cartActionView!!.findViewById(R.id.cart_badge)
                cartActionView.setOnClickListener {
                    onMenuItemSelected(item)
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.action_cart -> {
                        // Opens the review only if at least one product has an order; otherwise it
                        // shows a toast.
                        if (viewModel.getAllOrderedProducts().isNotEmpty()) {
                            val intent = Intent(requireActivity(), RoReviewOrder::class.java)
                            intent.putExtra("visit_info", viewModel.visit)
                            // Copied into a java.util.HashMap so it can travel as a Serializable
                            // extra and match the cast in the result callback.
                            intent.putExtra("key_order", HashMap(viewModel.getOrderMap()))
                            reviewOrderLauncher.launch(intent)
                        } else {
                            Toast.makeText(requireContext(), getString(R.string.upsell_make_an_order_msg), Toast.LENGTH_SHORT).show()
                        }
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner)
    }

    private fun updateCartBadgeCount() {
        // The badge shows the number of ordered products, not the total quantity. For example,
        // three products give "3", and zero hides the badge.
        val count = viewModel.getAllOrderedProducts().size
        cartBadgeTextView?.let { badge ->
            if (count > 0) {
                badge.visibility = View.VISIBLE
                badge.text = count.toString()
            } else {
                badge.visibility = View.GONE
            }
        }
    }

    private fun setupPagination() {
        binding.productRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // Fires when the last item is reached. For example, 10 visible items starting at
                // position 40 out of 50 gives 50 >= 50. A first position of -1, which means
                // nothing is laid out, is excluded. The adapter's loading flag stops repeat
                // requests while a page is still loading.
                if (!adapter.isLoadingMore && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                    // Stops once the last page reported by the view model has been requested.
                    if(viewModel.pageNumber < viewModel.totalPage) {
                        // The page change and fetch are posted so they run after the current
                        // scroll callback instead of inside it.
                        recyclerView.post {
                            viewModel.pageNumber += 1
                            viewModel.fetchHistoryOrder()
                        }
                    }
                }
            }
        })
    }
    private fun setupRecyclerView() {
        adapter = ProductAdapter()
        binding.productRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ReOrderMain.adapter
        }
        adapter.onUomInputClickListener = object : ProductAdapter.OnUomInputClickListener {
            override fun onUomInputClicked(
                item: ProductItem,
                adapterPosition: Int,
                uom: UnitOfMeasure,
                uomIndex: Int
            ) {
                // The fixed tag lets a second tap find the open calculator and skip opening
                // another one.
                val tag = "calculator_tag"
                val fragmentManager = childFragmentManager
                val existingFragment = fragmentManager.findFragmentByTag(tag)
                if (existingFragment == null) {
                    val calculatorView = CalculatorView().apply {
                        setMaximumInputDigit(6)
                        setOutputMode(1)
                        setCalculatorResultListener {
                            // A null calculator result is passed on as -1.0.
                            viewModel.updateProductOrder(item, uomIndex,it?.toDouble()?:-1.0)
                            updateCartBadgeCount()
                        }
                        // Pre-fills the calculator only when this unit already has a positive
                        // quantity.
                        uom.order.takeIf { it > 0.0 }?.let {
                            setValue(it)
                        }
                    }
                    calculatorView.show(childFragmentManager,tag)
                }
            }
        }

    }

    private fun promptLoginIfNoVisit() {
        // Without a visit the dialog cannot be cancelled, and its only button leaves the screen.
        if (viewModel.visit == null) {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.upsell_log_in_to_visit_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_dismiss)) { _, _ ->
                    requireActivity().onBackPressed()
                }.show()
        }
    }

    private fun setupObservers() {
        viewModel.product.observe(viewLifecycleOwner) { products ->
            binding.apply {
                // The empty-state text and the list are shown one at a time.
                noProductsText.visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
                productRecyclerView.visibility = if (products.isNotEmpty()) View.VISIBLE else View.GONE
            }
            adapter.submitList(products)
            // On page 1 the list jumps to the top. On later pages the position is kept, so
            // appended items do not move the view.
            if (viewModel.pageNumber == 1) binding.productRecyclerView.scrollToPosition(0)
        }
        viewModel.isLoadingMore.observe(viewLifecycleOwner) {
            // The same flag gates the pagination check in the scroll listener.
            adapter.isLoadingMore = it
        }
    }

    private fun setupSearch() {
        binding.searchLayout.filterByButton.setOnClickListener {
            val filterDialogTag = "upsell_filter_dialog_tag"
            // The tag lookup keeps repeated taps from stacking filter dialogs.
            if (parentFragmentManager.findFragmentByTag(filterDialogTag) == null) {
                CustomFilterDialog(
                    filterOptions = listOf(
                        "Name",
                        "Code",
                        "Description",
                        "Category"
                    )
                ) { it ->
                    binding.searchLayout.searchAutoCompleteTextView.hint = getString(R.string.reorder_search_by, it)
                    viewModel.setFilter(it)
                }.show(parentFragmentManager, filterDialogTag)
            }
        }
        binding.searchLayout.searchButton.setOnClickListener {
            // Searches with the text currently in the field and then reloads.
            viewModel.searchValue = binding.searchLayout.searchAutoCompleteTextView.text.toString()
            viewModel.reload()
            hideKeyboard()
        }
        binding.searchLayout.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this@ReOrderMain)
    }

    override fun onRequestAutoCompleteData(queryParam: String?): List<String> {
        // Sets searchValue as a side effect, so a later reload uses the last typed query even if
        // search was never pressed. Suggestions are returned synchronously.
        viewModel.searchValue = queryParam?: ""
        return viewModel.fetchSearchFilter()
    }

    override fun onItemClicked(data: String?) {
        // A null selection clears the search before reloading.
        viewModel.searchValue = data?: ""
        viewModel.reload()
        hideKeyboard()
    }

    private fun hideKeyboard() {
        // If the service is not an InputMethodManager, nothing is hidden.
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.searchLayout.searchAutoCompleteTextView.windowToken, 0)
    }

    /**
     * This screen has no function menu, so the anchor is ignored.
     */
    override fun showFunctionMenu(anchorView: View) {}

    override fun hasFunctionMenu(): Boolean = false

}
