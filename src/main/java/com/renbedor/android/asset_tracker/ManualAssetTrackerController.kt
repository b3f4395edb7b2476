/*
 * Runs the manual-asset screen inside the asset tracking fragment. It shows assets from the view
 * model's assets LiveData as a table and lets the user add, update and search them. Construction
 * copies the visit argument into the view model, starts observing assets and builds the table
 * header; setupViews then wires the add button and the search controls and starts the first load.
 * Every load path sets view-model fields such as columnName, searchFilter and searchValue before
 * calling viewModel.loadAssets. The observer then rebuilds the table on each emission.
 */
package com.renbedor.android.asset_tracker

import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.asset_tracker.model.ManualAsset
import com.renbedor.android.asset_tracker.repository.ManualAssetReportRepository
import com.renbedor.android.asset_tracker.view_model.ManualAssetReportViewModel
import com.renbedor.android.databinding.FragmentAssetTrackingBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.kotlin_extention.hideKeyboard
import com.renbedor.android.main.Visit
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.RenbedorDropdownEditText

class ManualAssetTrackerController(
    val binding: FragmentAssetTrackingBinding,
    val fragment: AssetTrackingFragment
) : RenbedorDropdownEditText.AutoCompleteUpdateListener {

    private var table: CustomTable? = null
    /**
     * The view model is scoped to the fragment, so ManualAssetTrackerFilterDialog, which asks the
     * same fragment for the same class, shares this instance and its search state.
     */
    private val viewModel: ManualAssetReportViewModel =
        ViewModelProviders.of(fragment).get(ManualAssetReportViewModel::class.java)

    init {
        // The visit may be null; adding and updating then refuse to open the create activity.
        viewModel.visit = fragment.arguments?.getParcelable2("visit_info", Visit::class.java)
        // Observing uses fragment.viewLifecycleOwner, so this controller has to be built after the
        // fragment's view exists.
        setupObservers()
        setupTable()
    }

    /**
     * The callback ignores the result code, so returning from the create activity for any reason,
     * including cancel, reloads the list.
     */
    private val getResult: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        binding.progressBar.visibility = View.VISIBLE
        viewModel.loadAssets()
    }

    fun setupViews() {
        binding.rvAssets.visibility = View.GONE
        binding.tableContainer.visibility = View.VISIBLE
        binding.fabExpandAction.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        binding.txtEmptyList.visibility = View.GONE
        binding.fabExpandAction.setOnClickListener {
            if (viewModel.visit == null) {
                AlertDialogUtil.showAlertDialog(
                    fragment.context, "Please login to visit first"
                )
                return@setOnClickListener
            }
            val intent = Intent(
                fragment.requireContext(), ManualAssetCreateActivity::class.java
            ).apply {
                putExtra("visit_info", viewModel.visit)
            }
            getResult.launch(intent)
        }
        initSearch()
        viewModel.loadAssets()
    }

    fun setupTable() {
        val table = CustomTable(binding.root.context)
        this.table = table
        // The fixed first header "ASSET\nNUMBER" is followed by the view model's headers; the
        // observer matches these exact header strings when filling cells.
        table.setupHeadersSingleRow(arrayOf("ASSET\nNUMBER"), viewModel.headers)
        binding.tableContainer.addView(table)
    }

    private fun setupObservers() {
        viewModel.assets.observe(fragment.viewLifecycleOwner) { assets ->
            binding.progressBar.visibility = View.GONE
            // An empty list only hides the table container and shows the empty text; the old rows
            // stay in the hidden table until the next non-empty emission clears them.
            if (assets.isEmpty()) {
                binding.tableContainer.visibility = View.GONE
                binding.txtEmptyList.visibility = View.VISIBLE
                return@observe
            }
            // The body is cleared first so each emission replaces the rows instead of appending to
            // them.
            table?.clearTableBody()
            binding.tableContainer.visibility = View.VISIBLE
            binding.txtEmptyList.visibility = View.GONE
            for (it in assets) {
                val cellList = mutableListOf<TableCell<*>>()
                // One DataCell is made per second-level header, so cell order follows header
                // order; any header other than the two fixed ones is read through
                // getValue(headerName).
                table?.secondLevelHeaderTexts?.forEach { headerName ->
                    ((fragment.requireContext())).let { context ->
                        DataCell(context, 2).apply {
                            when (headerName) {
                                "ASSET\nNUMBER" -> setText(it.assetNumber)
                                "ASSET NAME" -> setText(it.assetName)
                                else -> setText(it.getValue(headerName))
                            }
                            // Every cell of a row opens the same popup for that row's asset.
                            setOnClickListener { _ ->
                                showPopupMenu(this, it)
                            }
                            cellList.add(this)
                        }
                    }
                }
                table?.addRow(cellList, it)
            }
        }
    }

    private fun showPopupMenu(view: View, asset: ManualAsset) {
        // Without a visit no menu appears, matching the add button's rule.
        if(viewModel.visit == null) return
        val popup = PopupMenu(fragment.requireContext(), view)
        popup.menu.add(0, 0, 0, "UPDATE")
        // The menu has a single item, so the listener does not check which item was clicked.
        popup.setOnMenuItemClickListener {
            val intent = Intent(fragment.requireContext(), ManualAssetCreateActivity::class.java)
            intent.putExtra("visit_info", viewModel.visit)
            intent.putExtra("asset_system_id", asset.assetSystemId)
            intent.putExtra("asset_number", asset.assetNumber)
            intent.putExtra("asset_name", asset.assetName)
            getResult.launch(intent)
            return@setOnMenuItemClickListener true
        }
        popup.show()
    }

    private fun initSearch() {
        binding.searchAndFilterContainer.visibility = View.VISIBLE
        binding.filterByButton.setOnClickListener {
            val popup = ManualAssetTrackerFilterDialog(fragment)
            // Picking a filter sets the column used by both autocomplete and search, updates the
            // hint, then reloads with an empty search value, which drops any earlier search term.
            popup.setCallback { searchParam, searchFilter ->
                viewModel.columnName = searchParam
                binding.searchAutoCompleteTextView.hint = "Search by $searchFilter"
                viewModel.searchFilter = searchFilter
                loadAssets("")
            }
            popup.show(fragment.childFragmentManager, "TAG")
        }
        binding.searchButton.setOnClickListener {
            loadAssets(binding.searchAutoCompleteTextView.text.toString())
        }
        binding.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
    }

    override fun onRequestAutoCompleteData(queryParam: String?): List<String?> {
        // A new repository is made on each request; suggestions are limited to the current visit
        // and the selected column.
        return ManualAssetReportRepository(fragment.requireContext())
            .getSearchQuery(viewModel.visit, viewModel.columnName, queryParam).toMutableList()
    }

    override fun onItemClicked(data: String) {
        loadAssets(data)
    }

    private fun loadAssets(searchValue: String) {
        binding.progressBar.visibility = View.VISIBLE
        binding.tableContainer.visibility = View.GONE
        binding.txtEmptyList.visibility = View.GONE
        binding.root.hideKeyboard()
        viewModel.searchValue = searchValue
        // The field is cleared only after its text was stored in searchValue, so the results still
        // use the typed value.
        binding.searchAutoCompleteTextView.setText("")
        viewModel.loadAssets()
    }
}
