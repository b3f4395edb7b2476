/*
 * Fragment that shows a table of visits and lets the user pick a date and share the result.
 * onCreateView builds a repository from the app database and shared preferences, obtains the view
 * model through a factory, binds the layout, and then wires observers and the table. When the view
 * model signals showDatePicker, a dialog opens and the chosen date goes back through setDate. Each
 * new visitSummary value rebuilds the table body. The overflow menu's share entry opens a dialog
 * with the current summary and sends the file name it reports on to ScreenshotUtil.
 */
package com.renbedor.android.visit_summary

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentVisitSummaryBinding
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.util.BaseViewModelFactory
import com.renbedor.android.util.CollapseUtil
import com.renbedor.android.util.ScreenshotUtil
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.visit_summary.model.VisitData
import com.renbedor.android.visit_summary.model.VisitSummary
import com.renbedor.android.widgets.DatePickerDialog

class VisitSummaryMain : RenbedorFunction() {
    private lateinit var binding: FragmentVisitSummaryBinding
    private lateinit var viewModel: VisitSummaryViewModel
    private lateinit var table: CustomTable

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val db = RenbedorDatabase.getInstance(requireContext()).writableDatabase
        val sp = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // A new repository is built each time the view is created, but ViewModelProvider returns
        // the view model this fragment already has, so the factory lambda only runs when none
        // exists yet.
        val repository = VisitSummaryRepository(db, sp)
        viewModel = ViewModelProvider(this,
            BaseViewModelFactory(VisitSummaryViewModel::class.java) {
                VisitSummaryViewModel(repository)
            }
        ).get(VisitSummaryViewModel::class.java)

        binding = FragmentVisitSummaryBinding.inflate(inflater, container, false).apply {
            this.viewModel = this@VisitSummaryMain.viewModel
            // Tying bound LiveData to the view lifecycle lets the layout update while the view is
            // alive and stop once it is destroyed.
            this.lifecycleOwner = viewLifecycleOwner
        }

        // Observers fire only after the view lifecycle has started, which is after this method
        // returns, so the table already exists when loadTable first runs.
        setupObservers()
        setupTable()

        binding.expandMore.setOnClickListener {
            // Visibility decides the direction: a GONE container is expanded and any other state
            // collapses it.
            if (binding.containerData.visibility == View.GONE) {
                CollapseUtil.expandView(binding.containerData, binding.expandMore)
            } else {
                CollapseUtil.collapseView(binding.containerData, binding.expandMore)
            }
        }

        return binding.root
    }

    private fun setupObservers() {
        viewModel.showDatePicker.observe(viewLifecycleOwner) {
            DatePickerDialog().apply {
                this.setMaxDate(TODAY)
                // The date picked in the dialog is passed to the view model.
                this.setOnDatePickerListener { date -> viewModel.setDate(date) }
                show(childFragmentManager, "")
            }
        }
        viewModel.visitSummary.observe(viewLifecycleOwner) {
            loadTable(it.visits)
        }
    }

    private fun setupTable() {
        table = CustomTable(requireContext())
        table.setupHeadersSingleRow(
            VisitSummaryConstant.LEFT_HEADER,
            VisitSummaryConstant.RIGHT_HEADER
        )
        binding.tableContainer.addView(table)
    }

    /**
     * Clears the body and adds one row per visit. It fills cells in the table's own second-level
     * header order by matching each header text. For example, under "TRANSACTION DATE" the cell
     * shows dateLoggedIn and timeLoggedIn joined by a space. A header that matches no case is left
     * as an empty cell.
     */
    private fun loadTable(items: ArrayList<VisitData>) {
        table.clearTableBody()
        items.forEach { item ->
            val rightCells = arrayListOf<TableCell<*>>()
            for (rightHeader in table.getSecondLevelHeaderTexts()) {
                val cell = DataCell(requireContext(), 0)
                when (rightHeader) {
                    VisitSummaryConstant.HEADER_BRANCH_NAME -> cell.setText(item.branchName)
                    VisitSummaryConstant.HEADER_TRANSACTION_DATE -> cell.setText("${item.dateLoggedIn} ${item.timeLoggedIn}")
                    VisitSummaryConstant.HEADER_ACCOUNT_CLASSIFICATION -> cell.setText(item.accountClassificationName)
                    VisitSummaryConstant.HEADER_ADDRESS -> cell.setText(item.address)
                    VisitSummaryConstant.HEADER_WITH_FIELD_EXECUTION -> cell.setText(item.withFieldExecution_2)
                    VisitSummaryConstant.HEADER_WITH_INVENTORY_COUNT -> cell.setText(item.withInventoryCount_2)
                }
                rightCells.add(cell)
            }
            // The visit itself is passed along with its cells.
            table.addRow(rightCells, item)
        }
    }

    override fun hasFunctionMenu(): Boolean {
        return true
    }

    override fun showFunctionMenu(anchorView: View) {
        val menuButton = PopupMenu(context, anchorView, 0,
            android.R.attr.actionOverflowMenuStyle, 0)
        menuButton.menuInflater.inflate(R.menu.fragment_visit_summary, menuButton.menu)
        menuButton.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_share -> {
                    val dialog = VisitSummaryShareDialog(requireContext(), viewModel.visitSummary.value!!,
                        viewModel.date.value ?: "", viewModel.username.value ?: "", viewModel.fullName.value ?: "")
                    // The file name the dialog reports is handed to ScreenshotUtil together with
                    // the fixed ".visit_summary_screenshot" argument.
                    dialog.setCallback { fileName ->
                        ScreenshotUtil.shareScreenshot(
                            requireContext(),
                            ".visit_summary_screenshot",
                            fileName
                        )
                    }
                    dialog.create().show()
                }
            }
            // Returning true marks every clicked item as handled, including ids other than share.
            true
        }
        menuButton.show()
    }
}
