/*
 * Runs a count sheet screen where the user picks a plate number, enters a code and a number, and
 * saves them. When the warehouse inventory setting is on, it also shows a paged product table
 * filled from CountSheetViewModel LiveData, with search, a column filter dialog and autocomplete.
 * In that mode saving needs entered quantities, and an upload follows. The view model holds the
 * shared state: pageNumber, searchValue, columnName and the product filter values. Every load,
 * search or page change writes those fields and then calls loadData or onPageClicked, and the
 * table is redrawn only inside the countSheetProductData observer.
 */
package com.renbedor.android.countsheet_details

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.countsheet_details.dialog.CountSheetFilterDialog
import com.renbedor.android.countsheet_details.dialog.CountSheetPrintPreviewDialog
import com.renbedor.android.countsheet_details.model.CountSheet
import com.renbedor.android.countsheet_details.repository.CountSheetDetailsRepository
import com.renbedor.android.countsheet_details.viewmodel.CountSheetViewModel
import com.renbedor.android.databinding.FragmentCountsheetDetailsBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.CollapseUtil
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.RetainingOrientationDialog
import com.renbedor.android.util.RotationPersistentDialogOfNotification
import com.renbedor.android.util.table.CellGroup
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.CustomProgress
import com.renbedor.android.widgets.RenbedorDropdownEditText
import java.math.BigDecimal

/**
 * Acts as its own listener for table paging arrows, spinner selection and search autocomplete, so
 * those widgets call back into the methods below.
 */
class CountSheetDetails : RenbedorFunction(), CustomTable.CustomTablePaginationListener, AdapterView.OnItemSelectedListener,
    RenbedorDropdownEditText.AutoCompleteUpdateListener {

    private lateinit var binding: FragmentCountsheetDetailsBinding
    private lateinit var viewModel: CountSheetViewModel
    lateinit var customProgress: CustomProgress
    /**
     * Stays null when the warehouse setting is off, which is why every use after initTable goes
     * through a safe call.
     */
    private var table: CustomTable? = null

    /**
     * Read once in onCreateView. Besides deciding whether the table, observers and search are
     * built, it makes saving require entered quantities and triggers the upload.
     */
    private var countSheetSettings = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentCountsheetDetailsBinding.inflate(inflater)
        viewModel = ViewModelProvider(this).get(CountSheetViewModel::class.java)
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)

        // Falls back to false when the setting is absent, giving the form-only screen.
        countSheetSettings = GeneralSettingsTable.getSettings(context, "count_sheet_warehouse_inventory_setting", false)

        // Order matters: initTable must run before initObservers, because the observer writes rows
        // into table. productFilterParam is set before the first loadData, and the reset prompt
        // from initHasTransaction is queued before that load.
        if (countSheetSettings) {
            binding.countsheetContainer2.visibility = View.VISIBLE
            initTable()
            initObservers()
            initSearch()
            initHasTransaction()
            viewModel.productFilterParam = viewModel.latestDocumentSequence()
            viewModel.loadData()
            binding.lifecycleOwner = this
        }
        // Runs in both modes and creates customProgress. Observers read it, but LiveData delivers
        // values only once the fragment is started, which is after this method returns.
        initLayout()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Rows are rebuilt only while no quantity has been entered; otherwise the table keeps what
        // it shows.
        if (!viewModel.hasTransaction()) {
            table?.clearTableBody()
            viewModel.loadData()
        }
    }

    /**
     * Shows the chosen item's text in a long toast and changes nothing else.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val text: String = parent.getItemAtPosition(position).toString()
        Toast.makeText(parent.context, "You selected: $text", Toast.LENGTH_LONG).show()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun showFunctionMenu(anchorView: View) {
    }

    override fun hasFunctionMenu(): Boolean {
        return false
    }

    /**
     * Fills the plate spinner from loadPlateNumbers, wires the collapsible filter header and holds
     * the save button's validation.
     */
    private fun initLayout() {
        customProgress = CustomProgress(context)
        val plateNumberSpinnerArrayAdapter = ArrayAdapter<String>(
            requireContext(), android.R.layout.simple_spinner_item,
            viewModel.loadPlateNumbers()
        )
        plateNumberSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.countsheetPlateNumber.adapter = plateNumberSpinnerArrayAdapter

        binding.filterContainerHeader.setOnClickListener {
            // Visibility is the only toggle state: a visible container collapses and any other
            // state expands.
            if (binding.filterContainer.visibility == View.VISIBLE) {
                CollapseUtil.collapseView(binding.filterContainer, binding.filterHeaderIcon)
            } else {
                CollapseUtil.expandView(binding.filterContainer, binding.filterHeaderIcon)
            }
        }
        // Checks run in order and the first failure shows an alert and stops: a plate is selected
        // (selectedItem is null when the list is empty), the code is non-empty, the number is
        // non-empty, and in warehouse mode hasTransaction is true. Matching the empty regex
        // rejects only "", so a single space passes.
        binding.buttonSave.setOnClickListener {
            if (binding.countsheetPlateNumber.selectedItem != null) {
                if (binding.countsheetCode.text.toString() matches "".toRegex()) {
                    AlertDialogUtil.showAlertDialog(
                        requireContext(),
                        getString(R.string.renbedor_message),
                        getString(R.string.all_fields_are_required)
                    )
                    return@setOnClickListener
                }
                if (binding.countsheetNumber.text.toString() matches "".toRegex()) {
                    AlertDialogUtil.showAlertDialog(
                        requireContext(),
                        getString(R.string.renbedor_message),
                        getString(R.string.all_fields_are_required)
                    )
                    return@setOnClickListener
                }
                if (countSheetSettings) {
                    if (!viewModel.hasTransaction()) {
                        AlertDialogUtil.showAlertDialog(
                            requireContext(),
                            getString(R.string.renbedor_message), getString(R.string.no_product_quantity_found)
                        )
                        return@setOnClickListener

                    }
                }
                saveData()
            } else {
                AlertDialogUtil.showAlertDialog(
                    requireContext(),
                    getString(R.string.renbedor_message),
                    getString(R.string.all_fields_are_required)
                )
                return@setOnClickListener
            }
        }
    }

    /**
     * Both search paths reset to page 1 before loading, so a new term never opens on a stale page.
     */
    private fun initSearch() {
        binding.containerSearch.filterByButton.setOnClickListener {
            val dialog = CountSheetFilterDialog(this)
            // The dialog only changes the searched column and the hint; nothing reloads until the
            // search button is pressed.
            dialog.setCallback { productFilter, searchFilter ->
                viewModel.columnName = productFilter
                binding.containerSearch.searchAutoCompleteTextView.hint = "Search by $searchFilter"
            }
            dialog.show(childFragmentManager, "TAG")
        }
        binding.containerSearch.searchButton.setOnClickListener {
            viewModel.pageNumber = 1
            viewModel.searchValue = binding.containerSearch.searchAutoCompleteTextView.text.toString()
            viewModel.loadData()
            // The box is cleared after the term is copied into searchValue, so the active filter
            // lives only in the view model.
            binding.containerSearch.searchAutoCompleteTextView.setText("")
        }

        //make auto complete work on search
        binding.containerSearch.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
    }

    private fun initTable() {
        table = CustomTable(requireContext())
        // loadTable later reads the second-level header texts set up here to decide which cell
        // type each column gets.
        table!!.setupHeadersSingleRow(CountSheetConstant.COUNTSHEET_LEFT_HEADER, CountSheetConstant.COUNTSHEET_RIGHT_HEADER)
        table!!.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    /**
     * Each new product list shows the progress bar, clears the table and rebuilds it; loadTable
     * then hides the bar again. A null value is ignored, which leaves the progress bar showing.
     */
    private fun initObservers() {
        viewModel.countSheetProductData.observe(viewLifecycleOwner, {
            progressLoading()
            customProgress.hide()
            if (it != null) {
                // An empty result shows a notice and resets searchValue, so the next plain reload
                // is unfiltered. The table is still cleared and the arrows synced, leaving an
                // empty table.
                if (it.size <= 0) {
                    val dialogOfNotification = DialogOfNotification()
                    dialogOfNotification.setMessage(getString(R.string.no_product_found))
                    dialogOfNotification.setPositiveButton("Ok", null)
                    dialogOfNotification.show(parentFragmentManager, "ll")
                    viewModel.searchValue = ""
                }
                table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                table?.clearTableBody()
                loadTable(it)
            }
        })
        viewModel.hasError.observe(viewLifecycleOwner, {
            if (customProgress.isShowing) {
                customProgress.dismiss()
            }

            // Any error shows the download error text, unless the message contains the no_address
            // resource text, in which case it shows the no_internet text.
            var convertedMsg: String? = context?.resources?.getString(R.string.download_error)
            val finder = context?.resources!!.getString(R.string.no_address)
            if (it.contains(finder)) {
                convertedMsg = context?.resources!!.getString(R.string.no_internet)
            }

            AlertDialogUtil.showAlertDialog(
                requireContext(),
                getString(R.string.renbedor_message),
                convertedMsg
            )
        })
        // This answers the upload started in saveData, so the progress dialog shown there is
        // dismissed here.
        viewModel.responseBodyResult.observe(viewLifecycleOwner, {
            if (customProgress.isShowing) {
                customProgress.dismiss()
            }
            val responseMsg = context!!.resources.getString(R.string.save_success)
            if (it.hasError!!) {
                val failedMsg = context!!.resources.getString(R.string.save_failed)
                AlertDialogUtil.showAlertDialog(requireContext(), getString(R.string.renbedor_message), failedMsg)
            } else {
                // After the user acknowledges success, the print preview opens. Closing it clears
                // the temporary quantity table, reloads rows and resets the spinner to its first
                // item and both text fields.
                AlertDialogUtil.showAlertDialogWCallback(requireContext(), getString(R.string.renbedor_message), responseMsg) {
                    val dialog = CountSheetPrintPreviewDialog()
                    dialog.isCancelable = false
                    dialog.show(childFragmentManager, "TAG")
                    dialog.setOnDismissListener {
                        viewModel.clearSuggestedOrderTempTable()
                        table?.clearTableBody()
                        viewModel.loadData()
                        binding.countsheetPlateNumber.setSelection(0)
                        binding.countsheetCode.setText(null)
                        binding.countsheetNumber.setText(null)
                    }
                }
            }
        })
    }

    /**
     * Row numbers continue across pages on the assumption of 20 rows per page: on page 3, count
     * starts at 40 and the first row reads 41). Each row gets one cell per second-level header,
     * and each row carries its CountSheet object.
     */
    private fun loadTable(countSheet: ArrayList<CountSheet>) {
        var count = (viewModel.pageNumber - 1) * 20
        for (cs in countSheet) {
            count++
            val columns = ArrayList<TableCell<*>>()
            val secondHeaders = table?.secondLevelHeaderTexts

            if (secondHeaders != null) {
                for (header in secondHeaders) {
                    // Both a plain cell and a group are built for every header, but only the one
                    // matching the header is added.
                    val tableCell = DataCell(requireContext(), 0)
                    val cellGroup = CellGroup(context)

                    when (header) {
                        "PRODUCT" -> {
                            tableCell.setText("${count})\n${cs.productCode} \n${cs.productName}")
                            tableCell.gravity = Gravity.START
                            columns.add(tableCell)
                        }
                        "UOM" -> {
                            // UOM and QUANTITY both walk cs.uom in the same order, so the nth unit
                            // name lines up with the nth quantity cell.
                            cs.uom.forEach {
                                val uomCell = DataCell(context, 0)
                                uomCell.setText(it.name)
                                cellGroup.addCell(uomCell)
                            }
                            columns.add(cellGroup)
                        }
                        "QUANTITY" -> {
                            cs.uom.forEach {

                                val quantityCell = DataCell(context, 1)
                                // Tapping a quantity cell passes this fragment and that unit entry
                                // to CountSheetClickListener. The id marks the cell as a quantity
                                // cell.
                                quantityCell.setOnClickListener(CountSheetClickListener(this@CountSheetDetails, it))
                                quantityCell.id = CountSheetConstant.ID_QUANTITY
                                // compareTo ignores scale, so any zero, including a value such
                                // as 0.00, is shown blank.
                                quantityCell.setText(if (it.quantity?.compareTo(BigDecimal.ZERO) != 0) it.quantity.toString() else "")
                                cellGroup.addCell(quantityCell)
                            }
                            columns.add(cellGroup)
                        }
                        else -> {
                            // Any header other than PRODUCT, UOM or QUANTITY gets an empty cell so
                            // columns stay aligned.
                            columns.add(tableCell)

                        }
                    }
                }
            }
            table?.addRow(columns, cs)
        }
        // Reverses progressLoading once every row is added.
        binding.tableContainer.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    private fun initHasTransaction() {
        // Quantities left from an earlier session trigger a prompt that survives rotation. Yes
        // clears the temporary table and reloads; No keeps the entries, and onCreateView's own
        // loadData still runs.
        if (viewModel.hasTransaction()) {
            val dialog = RotationPersistentDialogOfNotification().apply {
                setTitle(this@CountSheetDetails.resources.getString(R.string.renbedor_message))
                setMessage(this@CountSheetDetails.resources.getString(R.string.you_have_left_quantity_inputs_would_you_like_to_reset_all_data_before_continuing))
                setPositiveButton("Yes") { _, _ ->
                    viewModel.clearSuggestedOrderTempTable()
                    table?.clearTableBody()
                    viewModel.loadData()
                }
                setNegativeButton("No", null)
                this.isCancelable = false
            }
            dialog.show(childFragmentManager, "persistentDialog")
        }
    }

    /**
     * The confirmation is shown on the activity's fragment manager. On Yes, the field values are
     * read and the dialog is dismissed before verifyCountSheetCode is called. An unknown code only
     * shows an alert; a known code is saved, and then it is either uploaded behind a
     * non-cancellable progress dialog or confirmed with a simple alert.
     */
    private fun saveData() {
        RetainingOrientationDialog().apply {
            setTitle(this@CountSheetDetails.resources.getString(R.string.renbedor_message))
            setMessage(this@CountSheetDetails.getString(R.string.are_you_sure_you_want_to_save_details))
            setPositiveButton(
                this@CountSheetDetails.getString(R.string.dialog_yes)
            ) { dialog, _ ->
                val countSheetNumber = binding.countsheetNumber.text.toString()
                // Read again at confirm time; the save button checked it was non-null just before
                // opening this dialog.
                val plateNumber = binding.countsheetPlateNumber.selectedItem.toString()
                val code = binding.countsheetCode.text.toString()
                dialog.dismiss()
                if (viewModel.verifyCountSheetCode(code)) {
                    viewModel.saveCountSheetDetails(countSheetNumber, plateNumber)
                    when {
                        countSheetSettings -> {
                            // The progress dialog is closed by the responseBodyResult or hasError
                            // observer, not here.
                            viewModel.uploadData(countSheetNumber, plateNumber)
                            customProgress.isCancelable = false
                            customProgress.setMessage("Saving Countsheet Details....")
                            customProgress.show()
                        }
                        else -> {
                            val dialog = AlertDialog.Builder(this@CountSheetDetails.requireContext())
                            dialog.setMessage("Data successfully save")
                                .setPositiveButton("Ok", null)
                            dialog.create().show()
                        }
                    }
                } else {
                    AlertDialogUtil.showAlertDialog(this@CountSheetDetails.requireContext(), "Renbedor Message", "The code doesn't exists in database.")
                }
            }
            setNegativeButton(this@CountSheetDetails.getString(R.string.dialog_cancel), null)
            this.isCancelable = false
            show(
                this@CountSheetDetails.requireActivity().supportFragmentManager,
                RetainingOrientationDialog.TAG
            )
        }
    }

    /**
     * Called before any reload; only loadTable sets the table back to visible.
     */
    fun progressLoading() {
        binding.tableContainer.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onLeftArrowClicked() {
        // Moves back one page. The new rows arrive through the countSheetProductData observer,
        // which also syncs the arrows.
        viewModel.onPageClicked(-1)
        progressLoading()
    }

    override fun onRightArrowClicked() {
        // Same as the left arrow, moving forward one page.
        viewModel.onPageClicked(1)
        progressLoading()
    }

    /**
     * Opens the database and a new repository on every call. Suggestions come from getSearchQuery
     * using the current column, productFilter, productFilterParam and the typed text, returned as
     * a mutable list.
     */
    override fun onRequestAutoCompleteData(queryParam: String?): MutableList<String?> {
        val query = RenbedorDatabase.getInstance(context).writableDatabase
        val countSheetDetailsRepository = CountSheetDetailsRepository(query, requireContext())
        var searchQuery: MutableList<String?>
        searchQuery = countSheetDetailsRepository.getSearchQuery(
            viewModel.columnName, viewModel.productFilter, viewModel.productFilterParam, queryParam
        ).toMutableList()
        return searchQuery
    }

    /**
     * Behaves like the search button, using the picked suggestion as the term, then hides the soft
     * keyboard from the root view's window.
     */
    override fun onItemClicked(data: String?) {
        progressLoading()
        viewModel.pageNumber = 1
        viewModel.searchValue = data.toString()
        viewModel.loadData()
        binding.containerSearch.searchAutoCompleteTextView.setText("")
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(binding.root.windowToken, 0);
    }
}
