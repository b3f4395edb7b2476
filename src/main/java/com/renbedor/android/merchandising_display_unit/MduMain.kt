/*
 * Lists display units in a paged CustomTable, and hands search, column filter and autocomplete to
 * MduViewModel. onCreateView builds the table and search controls, starts observing mduLists,
 * shows the loading overlay and asks the view model to load. Each list the view model emits
 * replaces the table body, or shows a message if the list is empty. The page arrows change
 * pageNumber before reloading, and tapping any cell opens a menu that starts a verification screen
 * with that row's unit and the visit.
 */
package com.renbedor.android.merchandising_display_unit

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentMduBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.RenbedorDropdownEditText

class MduMain : RenbedorFunction(), CustomTable.CustomTablePaginationListener,
    RenbedorDropdownEditText.AutoCompleteUpdateListener {

    lateinit var table: CustomTable
    lateinit var viewModel: MduViewModel
    lateinit var binding: FragmentMduBinding

    override fun hasFunctionMenu() = false

    override fun showFunctionMenu(anchorView: View?) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mdu, container, false)
        // The view model is scoped to this fragment, so its page, search and column state last as
        // long as the fragment does.
        viewModel = ViewModelProviders.of(this)[MduViewModel::class.java]
        // visit comes from the visit_info argument and may be null. It is passed on as an extra
        // when a verification screen opens.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        initTable()
        initSearch()
        initObservers()
        binding.lifecycleOwner = this
        // The overlay is shown before loadData. It is hidden once a row is added or an empty
        // result arrives.
        progressBar()
        viewModel.loadData()
        return binding.root
    }

    private fun initTable() {
        table = CustomTable(context)
        table.setupHeadersSingleRow(MduConstant.LEFT_HEADER, MduConstant.RIGHT_HEADER)
        table.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    private fun initObservers() {
        viewModel.mduLists.observe(viewLifecycleOwner, Observer {
            // An empty result leaves the previous rows and arrows in place, hides the overlay and
            // resets searchValue.
            if (it.isEmpty()) {
                AlertDialog.Builder(context)
                    .setMessage("No data found")
                    .setPositiveButton("Ok", null)
                    .create()
                    .show()
                progressBar(false)
                viewModel.searchValue = ""
                return@Observer
            }
            // The arrows are synced from totalPage and pageNumber before the body is cleared and
            // refilled.
            table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
            table.clearTableBody()
            loadTable(it)
        })
    }

    private fun initSearch() {
        binding.searchAutoCompleteTextView.hint = "Search by branch code"
        binding.searchAutoCompleteTextView.autoCompleteUpdateListener = this
        binding.searchButton.setOnClickListener {
            progressBar()
            viewModel.search(binding.searchAutoCompleteTextView.text.toString())
        }

        binding.filterByButton.setOnClickListener {
            MduFilterDialog().apply {
                // Only the column and the hint change here. No search runs until the search button
                // is pressed or an autocomplete item is picked.
                setCallback { columnName, hint ->
                    viewModel.columnName = columnName
                    binding.searchAutoCompleteTextView.hint = "Search by $hint"
                }
            }.show(childFragmentManager, "lul")
        }
    }

    private fun loadTable(data: List<MerchandisingDisplayUnit>) {
        for (i in data) {
            val row = mutableListOf<TableCell<*>>()
            // Cells follow the order of secondLevelHeaderTexts, and each header text is matched to
            // one field. A header with no matching branch gets no text set.
            for (j in table.secondLevelHeaderTexts) {
                val cell = DataCell(context, 2)
                when(j){
                    MduConstant.HEADER_CONTRACT_START_DATE ->{ cell.setText(i.contractStartDate) }
                    MduConstant.HEADER_CONTRACT_END_DATE ->{ cell.setText(i.contractEndDate) }
                    MduConstant.HEADER_LOCATION_1 ->{ cell.setText(i.location1) }
                    MduConstant.HEADER_LOCATION_2 ->{ cell.setText(i.location2) }
                    MduConstant.HEADER_LOCATION_3 ->{ cell.setText(i.location3) }
                    MduConstant.HEADER_LOCATION_4 ->{ cell.setText(i.location4) }
                    MduConstant.HEADER_MDU_NAME ->{ cell.setText(i.mduName) }
                    MduConstant.HEADER_MDU_SIZE ->{ cell.setText(i.mduSize) }
                    MduConstant.HEADER_MDU_TYPE ->{ cell.setText(i.mduType) }
                    // The account and branch cells stack the name above the code, joined by a
                    // newline.
                    MduConstant.HEADER_ACCOUNT ->{ cell.setText(i.accountName + "\n" + i.accountCode) }
                    MduConstant.HEADER_PROVIDER ->{ cell.setText(i.provider) }
                    MduConstant.HEADER_DEPTH ->{ cell.setText(i.depth) }
                    MduConstant.HEADER_MONTHLY_RENTAL_AMOUNT ->{ cell.setText(i.monthlyRentalAmount) }
                    MduConstant.HEADER_BRANCH ->{ cell.setText(i.branchName + "\n" + i.branchCode) }
                    MduConstant.HEADER_LAYERS ->{ cell.setText(i.layers) }
                    MduConstant.HEADER_MDU_ASSET_NUMBER ->{ cell.setText(i.mduAssetNumber) }
                    MduConstant.HEADER_CONTRACT_NUMBER ->{ cell.setText(i.contractNumber) }
                    MduConstant.HEADER_BRANDS ->{ cell.setText(i.brands) }
                    MduConstant.HEADER_WIDTH ->{ cell.setText(i.width) }
                    MduConstant.HEADER_BAYS ->{ cell.setText(i.bays) }
                    MduConstant.HEADER_HEIGHT ->{ cell.setText(i.height) }
                }
                // Tagging every cell with its unit lets showPopupMenu recover the row from
                // whichever cell is tapped.
                cell.tag = i
                cell.setOnClickListener { showPopupMenu(it) }
                row.add(cell)
            }
            table.addRow(row, i)
            // This call sits inside the row loop, so the overlay is hidden as soon as the first
            // row is added.
            progressBar(false)
        }
    }

    private fun showPopupMenu(view: View) {
        val data = view.tag as MerchandisingDisplayUnit
        PopupMenu(context, view).apply {
            menu.apply {
                add(0, 0, 0, "Verify")
                add(0, 1, 0, "View verified information")
            }
            setOnMenuItemClickListener {
                startActivity(
                    Intent(
                        context,
                        when (it.itemId) {
                            // Item id 0 opens the verification screen. Any other id, in practice
                            // 1, opens the summary screen.
                            0 -> MerchandisingUnitVerifications::class.java
                            else -> MerchandisingUnitVerificationsSummary::class.java
                        }
                    ).apply {
                        putExtra(MduConstant.KEY_MDU, data)
                        putExtra(MduConstant.KEY_VISIT, viewModel.visit)
                    }
                )
                true
            }
        }.show()
    }

    private fun progressBar(isShown: Boolean = true) {
        binding.loadingContainer.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    /**
     * The page number is changed before loadData, so the request fetches the new page. The same
     * holds for the right arrow.
     */
    override fun onLeftArrowClicked() {
        viewModel.pageNumber--
        viewModel.loadData()
        progressBar()
    }

    override fun onRightArrowClicked() {
        viewModel.pageNumber++
        viewModel.loadData()
        progressBar()
    }

    /**
     * Suggestions come from viewModel.autoComplete(queryParam), copied into the mutable list the
     * listener interface expects.
     */
    override fun onRequestAutoCompleteData(queryParam: String?): MutableList<String?> {
        return viewModel.autoComplete(queryParam).toMutableList()
    }

    /**
     * Picking a suggestion searches at once, and unlike the search button it does not show the
     * loading overlay.
     */
    override fun onItemClicked(data: String) {
        viewModel.search(data)
    }
}
