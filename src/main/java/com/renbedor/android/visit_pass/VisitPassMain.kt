/*
 * Shows a paginated table of branches for a temporary visit pass and lets the user pick one of
 * them. On creation it reads the optional visit argument, sets the search column from a stored
 * setting, builds the table and search toolbar, and observes the view model. It then downloads
 * data once fine location permission is already held or has been granted. Paging, searching and
 * view-type changes copy the current page or view type into the temporary fields before changing
 * them and calling downloadData, so Cancel in the error dialog can roll them back. Tapping a row
 * cell asks for confirmation and passes the chosen visit to the host context.
 */
package com.renbedor.android.visit_pass

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentVisitPassBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.BranchListAdapter
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import java.util.ArrayList

class VisitPassMain : RenbedorFunction(), CustomTable.CustomTablePaginationListener, View.OnClickListener {

	private lateinit var binding: FragmentVisitPassBinding
	private var mVisit: Visit? = null
	private var defaultFilter = 0
	private var mAdapter: ArrayAdapter<String>? = null
	private lateinit var mTable: CustomTable
	private lateinit var viewModel: VisitPassViewModel

	/**
	 * Registered as a field initializer so the launcher exists before the fragment is created; a
	 * denial shows a dialog whose only button leaves the screen through a back press.
	 */
	private val requestPermissionLauncher =
		registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
			if (isGranted) {
				viewModel.downloadData()
			} else {
				AlertDialog.Builder(requireContext()).setMessage("Location is required for temporary visit pass")
					.setPositiveButton("Ok") { _, _ ->
						requireActivity().onBackPressed()
					}.create().show()
			}
		}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = FragmentVisitPassBinding.inflate(inflater, container, false)

		// A non-null visit here makes onClick refuse every row selection.
		mVisit = arguments?.getParcelable2("visit_info", Visit::class.java)

		viewModel = ViewModelProviders.of(this).get(VisitPassViewModel::class.java)

		// Must run after viewModel is assigned, since it writes searchColumn, and before
		// initViews, which reads searchColumn into the hint.
		initDefaultFilter()

		init()

		initViews()

		observers()

		if (ContextCompat.checkSelfPermission(
				requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
			) != PackageManager.PERMISSION_GRANTED
		) {
			requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
		} else {
			viewModel.downloadData()
		}

		return binding.root
	}

	private fun initDefaultFilter() {
		defaultFilter =
			GeneralSettingsTable.getSettings(requireContext(), "temporary_branch_default_filter", 0)
		// Maps the stored setting to a column label; for example 2 gives "Branch Code", and any
		// value outside 0 to 3 falls back to "Account Name".
		when (defaultFilter) {
			0 -> viewModel.searchColumn = "Account Name"
			1 -> viewModel.searchColumn = "Account Code"
			2 -> viewModel.searchColumn = "Branch Code"
			3 -> viewModel.searchColumn = "Branch Name"
			else -> viewModel.searchColumn = "Account Name"
		}
	}

	private fun observers() {
		viewModel.visitPassList.observe(viewLifecycleOwner, Observer {
			// An empty result leaves the previous rows in the table and only hides the loading
			// overlay.
			if (it.isEmpty()) {
				binding.loadingContainer.visibility = View.GONE
				AlertDialog.Builder(requireContext()).setMessage("No data found")
					.setPositiveButton("Continue", null).create().show()
			} else {
				// A successful load makes the current view type the rollback point for later
				// failures.
				viewModel.temporaryViewType = viewModel.viewType
				mTable.clearTableBody()
				setupTable(it)
			}
		})

		// Try Again re-requests with the already changed page and view type; Cancel restores the
		// saved page number and view type and hides the overlay.
		viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
			androidx.appcompat.app.AlertDialog.Builder(requireContext())
				.setMessage("Error encountered while retrieving data.\n\n$it")
				.setPositiveButton("Try Again") { _, _ ->
					viewModel.downloadData()
				}.setNegativeButton("Cancel") { _, _ ->
					viewModel.pageNumber = viewModel.temporaryPageNumber
					viewModel.viewType = viewModel.temporaryViewType
					binding.loadingContainer.visibility = View.GONE
				}.create().show()
		})
	}

	private fun init() {
		mTable = CustomTable(requireContext())
		mTable.setupHeadersSingleRow(VPConstant.LEFT_HEADER, VPConstant.RIGHT_HEADER)
		mTable.setPaginationListener(this)
		binding.tableContainer.addView(mTable)
	}

	private fun initViews() {
		binding.searchToolbar.filterByButton.setOnClickListener(this)
		binding.searchToolbar.searchButton.setOnClickListener(this)

		// The trim drops leading and trailing characters at or below a space before the column
		// name goes into the hint.
		binding.searchToolbar.searchAutoCompleteTextView.hint = "Search by ${viewModel.searchColumn.trim { it <= ' ' }}"
	}

	override fun showFunctionMenu(anchorView: View) {
		// Choosing a view type resets paging to page 1 and clears the search value before
		// reloading.
		VisitPassPopupMenu(requireContext(), viewModel.viewType) {
			viewModel.temporaryViewType = viewModel.viewType
			viewModel.viewType = it
			binding.loadingContainer.visibility = View.VISIBLE
			viewModel.pageNumber = 1
			viewModel.temporaryPageNumber = 1
			viewModel.searchValue = ""
			viewModel.downloadData()
		}.show(anchorView)
	}

	override fun hasFunctionMenu(): Boolean {
		return true
	}

	private fun setupTable(data: List<Visit>) {
		for (visit in data) {
			val row: ArrayList<TableCell<*>> = ArrayList()
			// One cell is built per second-level header; a header that matches none of the three
			// labels gets a cell with no text. Each cell carries its visit as the tag, which
			// onClick reads back.
			for (s in mTable.secondLevelHeaderTexts) {
				val cell = DataCell(requireContext(), 0)
				cell.setOnClickListener(this)
				// id 1 marks a row cell for onClick
				cell.id = 1
				cell.tag = visit
				if (s != null) {
					when (s) {
						"ACCOUNT\nCLASSIFICATION" -> cell.text =
							String.format("%s", visit.accountClassificationName)
						"     ACCOUNT     " -> cell.text =
							String.format("%s\n%s", visit.accountCode, visit.accountName)
						"   BRANCH   " -> cell.text =
							String.format("%s\n%s", visit.branchCode, visit.branchName)
					}
				}
				row.add(cell)
			}
			mTable.addRow(row, visit)
		}
		// Arrow state is synced from totalPage and pageNumber only after every row has been added.
		mTable.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
		binding.loadingContainer.visibility = View.GONE
	}

	override fun onLeftArrowClicked() {
		binding.loadingContainer.visibility = View.VISIBLE
		// The page in view is saved first so that Cancel after a failed load can restore it.
		viewModel.temporaryPageNumber = viewModel.pageNumber
		viewModel.pageNumber--
		viewModel.downloadData()
	}

	override fun onRightArrowClicked() {
		binding.loadingContainer.visibility = View.VISIBLE
		viewModel.temporaryPageNumber = viewModel.pageNumber
		viewModel.pageNumber++
		viewModel.downloadData()
	}

	override fun onClick(v: View) {
		when(v.id) {
			1 -> if (mVisit != null) {
				androidx.appcompat.app.AlertDialog.Builder(requireContext())
					.setMessage("Please logout to visit first")
					.setPositiveButton("ok", null).create().show()
			} else {
				val visit = v.tag as Visit
				// The context is cast to BranchLoginListener, so a host that does not implement it
				// makes Continue throw a ClassCastException.
				androidx.appcompat.app.AlertDialog.Builder(requireContext())
					.setMessage("Temporary visit this branch?")
					.setPositiveButton("Continue") { _, _ ->
						(requireContext() as BranchListAdapter.BranchLoginListener).onBranchSelected(visit)
					}.setNegativeButton("Cancel", null).create().show()
			}
			R.id.search_button -> {
				binding.loadingContainer.visibility = View.VISIBLE
				viewModel.temporaryPageNumber = viewModel.pageNumber
				viewModel.pageNumber = 1
				// The search restarts at page 1 with the trimmed text, and the field is cleared
				// once the value has been taken.
				viewModel.searchValue =
					binding.searchToolbar.searchAutoCompleteTextView.text.toString().trim { it <= ' ' }
				binding.searchToolbar.searchAutoCompleteTextView.setText("")
				viewModel.downloadData()
			}
			R.id.filter_by_button -> {
				showFilterDialog()
			}
		}
	}

	fun showFilterDialog() {
		// The adapter is built on first use and reused by later dialogs.
		if (mAdapter == null) mAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, VPConstant.SEARCH_VALUES)

		val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
		builder.setAdapter(mAdapter) { _, which ->
			viewModel.searchColumn = mAdapter?.getItem(which) ?: ""
			binding.searchToolbar.searchAutoCompleteTextView.hint = "Search by ${viewModel.searchColumn}"
		}
		builder.setTitle("Search By:")
		builder.create().show()
	}
}
