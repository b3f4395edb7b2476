/*
 * Shows non-buying outlets a page at a time in a table inside an alert dialog. Building the dialog
 * registers it as the table's pagination listener, starts observing the view model's
 * nonBuyingBranches with the fragment as lifecycle owner, and requests page 1. Each emission
 * rebuilds the table body, swaps the progress bar for the table and syncs the arrows. Each arrow
 * click does the reverse, moves pageNumber and requests the new page, and the observer then
 * repaints. pageNumber and totalPage are the shared paging state.
 */
package com.renbedor.android.user_performance_dashboard.dialog

import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import com.renbedor.android.databinding.DialogNonBuyingBranchesBinding
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.data.non_buying_outlets.NonBuyingOutlets
import com.renbedor.android.user_performance_dashboard.viewmodel.NonBuyingOutletsViewModel
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

class NonBuyingDialog(
    private val fragment: HomeFragment,
    private val viewModel : NonBuyingOutletsViewModel
) : AlertDialog.Builder(fragment.requireContext()), CustomTable.CustomTablePaginationListener {

    private val binding : DialogNonBuyingBranchesBinding = DialogNonBuyingBranchesBinding.inflate(fragment.layoutInflater)
    private lateinit var customTable: CustomTable
    /**
     * This is computed once, when the dialog is built, so nonBuyingOutletsData must already hold a
     * NonBuyingOutlets. The cast throws on null or on any other type.
     */
    private var totalPage = totalPage((viewModel.nonBuyingOutletsData.value as NonBuyingOutlets).totalNonBuying)
    private var pageNumber  = 1

    init {

        setView(binding.root)
        setTitle("Non Buying Outlets")
        setPositiveButton("CLOSE") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }

        customTable = CustomTable(fragment.requireContext()).apply {
            setupHeadersSingleRow(arrayOf("OUTLET NUMBER", "OUTLET NAME", "SCL (Visit Day)"))
        }
        customTable.setPaginationListener(this)
        binding.tableContainer.addView(customTable)
        initObserver()
        viewModel.loadNonBuyingBranches(pageNumber)
    }

    private fun initObserver(){
        viewModel.nonBuyingBranches.observe(fragment) {
            // Clearing first keeps the rows of an earlier page from piling up under the new ones.
            customTable.clearTableBody()

            it.forEach { outlets ->
                val data = outlets.value

                val cells = mutableListOf<TableCell<*>>()
                // Map each cell to its corresponding content based on header
                customTable.secondLevelHeaderTexts.forEach { header ->

                    val item = DataCell(context, 0, Gravity.START)

                    // Each entry's key is the outlet number. Its value pairs the name with a flag
                    // that prints "*" in the visit-day column when true.
                    when (header) {
                        "OUTLET NUMBER" -> item.setText(outlets.key)
                        "OUTLET NAME" -> item.setText(data.first)
                        "SCL (Visit Day)" -> item.setText(when {
                            data.second -> "*"
                            else -> ""
                        })
                    }

                    cells.add(item)
                }

                // Add the row with the assembled cells, keyed by outlet number
                customTable.addRow(cells, outlets.key)
            }

            binding.progressNonBuying.visibility  = View.GONE
            binding.tableContainer.visibility = View.VISIBLE
            customTable.syncPaginationArrows(totalPage, pageNumber)
        }
    }

    /**
     * Rounds up to whole pages of 20: 45 outlets give 2 + 1 = 3 pages, 40 give exactly 2, and 0
     * gives 0.
     */
    private fun totalPage(productCount : Int, pagination : Int = 20): Int{
        return productCount / pagination + (if(productCount % 20 == 0) 0 else 1)
    }

    override fun onLeftArrowClicked() {
        binding.progressNonBuying.visibility  = View.VISIBLE
        binding.tableContainer.visibility = View.GONE
        // The page changes before the request, so the observer's later syncPaginationArrows call
        // sees the new number.
        pageNumber--
        viewModel.loadNonBuyingBranches(pageNumber)
    }

    override fun onRightArrowClicked() {
        binding.progressNonBuying.visibility  = View.VISIBLE
        binding.tableContainer.visibility = View.GONE
        pageNumber++
        viewModel.loadNonBuyingBranches(pageNumber)
    }

}
