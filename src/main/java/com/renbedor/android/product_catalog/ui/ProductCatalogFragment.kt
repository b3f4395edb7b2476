/*
 * Shows a paged product list from ProductCatalogViewModel, with category and brand spinners and a
 * search box that has a suggestion dropdown. onCreateView inflates the binding and creates the
 * adapter, then wires the list, filters, search and observers before it asks for the first load.
 * Filter choices and search text go to the view model through setCategoryFilter, setBrandFilter
 * and setSearchFilter. The view model's products LiveData then feeds the adapter and the
 * empty-state text, and its loading LiveData switches a shimmer placeholder on and off.
 * Suggestions are rebuilt from the current products on every query change.
 */
package com.renbedor.android.product_catalog.ui

import android.database.MatrixCursor
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentProductCatalogBinding
import com.renbedor.android.product_catalog.viewmodel.ProductCatalogViewModel
import com.renbedor.android.util.RecycleViewScrollListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint(com.renbedor.android.main.RenbedorFunction::class)
class ProductCatalogFragment : Hilt_ProductCatalogFragment() {

    /**
     * Assigned in onCreateView; every setup method reads it, so they can only run after the
     * inflate call.
     */
    lateinit var binding: FragmentProductCatalogBinding
    private val viewModel: ProductCatalogViewModel by viewModels()
    /**
     * Created once per view in onCreateView; the products observer pushes each new list into it
     * with setData.
     */
    private lateinit var adapter: ProductCatalogAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment returns the root and the fragment manager
        // adds it to the container.
        binding = FragmentProductCatalogBinding.inflate(inflater, container, false)

        adapter = ProductCatalogAdapter(this)

        // The setup calls come before the first load, so the scroll listener, filters and
        // observers are in place when data arrives.
        setupRecyclerView()
        setupFilters()
        setupSearch()
        observeViewModel()

        // Initial Load
        viewModel.loadProducts(true)

        // Lets binding expressions in the layout observe LiveData for the view's lifecycle instead
        // of the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // The listener reports an item count, which is passed straight to loadMore; the view model
        // decides whether another page is fetched.
        binding.recyclerView.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                // Call load more when scrolling
                viewModel.loadMore(countItem)
            }

        }))
    }

    private fun setupFilters() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The block runs again each time the view comes back to STARTED, so categories and
            // brands are fetched again and both spinners get new adapters and listeners, which
            // resets them to "All".
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Fetch categories and brands off the main thread
                val categories = withContext(Dispatchers.IO) { viewModel.getAllCategories() }
                // sorted() uses case-sensitive string order, so "Zebra" sorts before "apple".
                val categoriesList = categories.sorted().toMutableList()

                val brands = withContext(Dispatchers.IO) { viewModel.getAllBrands() }
                val brandsList = brands.sorted().toMutableList()

                // Check if fragment is still active
                if (!isAdded) return@repeatOnLifecycle

                // category
                categoriesList.add(0, "All")
                // "All" is inserted at index 0 after sorting so it stays first; spinner positions
                // then index this same list directly.
                val categoryAdapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_spinner_item,
                    categoriesList
                )
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.categoryDropdown.adapter = categoryAdapter

                // Set Default Selection to "All"
                binding.categoryDropdown.setSelection(0)

                // The literal string "All" is what reaches setCategoryFilter for position 0; the
                // view model decides what it means.
                binding.categoryDropdown.onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>, view: View?, position: Int, id: Long
                        ) {
                            // Scrolling to the top keeps the view on the first rows of the newly
                            // filtered list.
                            viewModel.setCategoryFilter(categoriesList[position])
                            // Reset scroll to top
                            binding.recyclerView.scrollToPosition(0)
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {}
                    }

                // brand
                brandsList.add(0, "All")
                val brandAdapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_spinner_item,
                    brandsList
                )
                brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.brandDropdown.adapter = brandAdapter

                // Set Default Selection to "All"
                binding.brandDropdown.setSelection(0)

                binding.brandDropdown.onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>, view: View?, position: Int, id: Long
                        ) {
                            // Works like the category listener: position 0 sends "All", and other
                            // positions send the brand name shown.
                            viewModel.setBrandFilter(brandsList[position])
                            // Reset scroll to top
                            binding.recyclerView.scrollToPosition(0)
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {}
                    }
            }
        }

    }

    private fun setupSearch() {
        binding.searchView.queryHint = "Search"

        // Tapping the collapsed view expands it and gives it focus, so typing can start at once.
        binding.searchView.setOnClickListener {
            binding.searchView.isIconified = false
            binding.searchView.requestFocus()
        }

        // Remove default underline
        val searchPlate =
            binding.searchView.findViewById<View>(com.dantsu.escposprinter.R.id.search_plate)
        // The safe call skips styling when the plate view is not found.
        searchPlate?.setBackgroundColor(Color.TRANSPARENT)

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks the submit as handled, so SearchView runs no default search
            // action of its own.
            override fun onQueryTextSubmit(query: String): Boolean {
                // Apply the submitted query as the filter
                viewModel.setSearchFilter(query)
                binding.searchView.clearFocus()
                return true
            }

            // Every keystroke updates the filter and builds a new suggestions adapter from
            // whatever products are loaded right now.
            override fun onQueryTextChange(newText: String): Boolean {

                // Trigger filtering as the user types
                viewModel.setSearchFilter(newText)
                setupAutocompleteSearch(newText)
                return true
            }

        })
        // setQuery("", false) still fires onQueryTextChange, so on Back the search filter resets
        // to an empty string and the suggestions are rebuilt.
        binding.searchView.setOnKeyListener { _, keyCode, event ->
            // Check if the Back key was pressed and released
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // 1. Clear the text
                binding.searchView.setQuery("", false)

                // 2. Clear focus
                // This removes any "selection" or highlight state
                binding.searchView.setIconified(true)
                binding.searchView.clearFocus()
                binding.searchView.isFocusable = false
                binding.searchView.isFocusableInTouchMode = false

                // 3. Consume the event
                true
            } else {
                // For all other keys, use the default behavior
                false
            }
        }
        // An empty query matches every string, because contains("") is true, so the dropdown
        // starts with every term from the products loaded so far.
        setupAutocompleteSearch("")
    }

    /**
     * Builds a one-column MatrixCursor of terms that contain currentQuery and installs it as the
     * SearchView's suggestions adapter, with a click handler that submits the chosen term.
     */
    private fun setupAutocompleteSearch(currentQuery: String = "") {
        // CursorAdapter needs an "_id" column; the row index after sorting fills it.
        val columns = arrayOf("_id", "suggestion") // Must have an "_id" column
        val to = intArrayOf(android.R.id.text1) // TextView for the dropdown item
        val from = arrayOf("suggestion")

        // Get the data source (e.g., a list of all available items)
        val allItems = viewModel.products.value ?: emptyList()

        // Create a cursor to hold the suggestions
        val cursor = MatrixCursor(columns)

        // Each product adds up to four terms; listOfNotNull drops null fields, so name "Tea", code
        // "T1", brand null and category "Drinks" add three.
        val products = mutableListOf<String>()
        // The matching terms are then filtered case-insensitively, de-duplicated and sorted. With
        // query "te", "Tetley", "Tea" and a second "Tea" become "Tea" (id 0) and "Tetley" (id 1).
        for (item in allItems) {
            products.addAll(listOfNotNull(item.itemName, item.itemCode, item.brand, item.category))
        }
        // filter the query
        products.filter { it.contains(currentQuery, ignoreCase = true) }
            .distinct() // distinct product check
            .sorted()
            .forEachIndexed { i, product -> // fill the cursor
                cursor.addRow(arrayOf(i, product))
            }
        // Flags of 0 register no content observer; the cursor is fixed, and a new adapter replaces
        // it on each call.
        val suggestionAdapter = SimpleCursorAdapter(
            requireContext(),
            R.layout.custom_dropdown_item,
            cursor,
            from,
            to,
            0
        )

        // Attach the suggestions adapter to the SearchView
        binding.searchView.suggestionsAdapter = suggestionAdapter

        // To handle when an item from the dropdown is selected
        binding.searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            // Returning true on select stops SearchView from rewriting the query text when the
            // user only moves the highlight.
            override fun onSuggestionSelect(position: Int): Boolean {
                return true
            }

            // The term is read from the clicked row of the adapter's cursor. setQuery with submit
            // true goes through onQueryTextSubmit, which applies the term as the filter.
            override fun onSuggestionClick(position: Int): Boolean {
                val cursor = suggestionAdapter.cursor
                cursor.moveToPosition(position)
                val selectedItem =
                    cursor.getString(cursor.getColumnIndexOrThrow("suggestion"))

                // Update the query of the SearchView
                binding.searchView.setQuery(selectedItem, true) // true submits the query

                // Clear the focus
                binding.searchView.clearFocus()

                return true
            }
        })
    }

    /**
     * Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
     * again with the next view.
     */
    private fun observeViewModel() {
        // Observe Products
        viewModel.products.observe(viewLifecycleOwner) { products ->

            Log.d("ProductCatalogFragment", "Products received: ${products.size} items")
            Log.d("ProductCatalogFragment", "First product: ${products.firstOrNull()}")

            // An empty list shows the no-data text and tells the adapter there is no more data; a
            // non-empty list passes hasMoreData() from the view model.
            if (products.isEmpty()) {
                binding.textNoDataFound.visibility = View.VISIBLE
                adapter.setData(emptyList(), false)
            } else {
                binding.textNoDataFound.visibility = View.GONE
                adapter.setData(products, viewModel.hasMoreData())
            }
            Log.d(
                "ProductCatalogFragment",
                "Adapter item count after submit: ${adapter.itemCount}"
            )
        }

        // Observe Loading
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            Log.d("ProductCatalogFragment", "Loading state changed: $isLoading")
            // INVISIBLE keeps the list's space in the layout while the shimmer covers it; the
            // shimmer itself is removed with GONE.
            if (isLoading) {
                binding.shimmerLayout.visibility = View.VISIBLE
                binding.shimmerLayout.startShimmer()
                binding.recyclerView.visibility = View.INVISIBLE
            } else {
                binding.shimmerLayout.stopShimmer()
                binding.shimmerLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reports that this screen has no function menu.
     */
    override fun hasFunctionMenu(): Boolean = false

    override fun showFunctionMenu(anchorView: View) {
        TODO("Not yet implemented")
    }
}
