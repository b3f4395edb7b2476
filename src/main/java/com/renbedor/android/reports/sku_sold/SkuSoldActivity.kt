/*
 * Shows a paged SKU-sold report in a CustomTable and lets the user narrow it by date range or by
 * product. Each user action (date picker, product dialog, pagination arrows) only pushes a change
 * into SkuSoldViewModel and swaps the content for the progress bar. The table is redrawn solely
 * from the skuSoldListData observer, which also brings the content back. The product dialog's
 * choices come from filterList, which the filterData observer keeps refilled, and row numbering
 * uses the view model's pageNumber with pages of 20.
 */
package com.renbedor.android.reports.sku_sold

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivitySkusSoldBinding
import com.renbedor.android.reports.ReportsConstant
import com.renbedor.android.reports.ReportsFilterDialog
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateRangePickerFragment
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

class SkuSoldActivity : BaseActivity(), CustomTable.CustomTablePaginationListener {

    private var table: CustomTable? = null
    private lateinit var binding: ActivitySkusSoldBinding
    private lateinit var viewModel: SkuSoldViewModel
    /**
     * Refilled in place by the filterData observer, so each ReportsFilterDialog is built with the
     * product names of the latest emission.
     */
    private val filterList: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_skus_sold)
        viewModel = ViewModelProvider(this).get(SkuSoldViewModel::class.java)
        binding.viewmodel = viewModel
        binding.lifecycleOwner = this
        // initTable runs before initObservers, so the table is already in the layout when report
        // data is observed.
        initTable()
        initFilter()
        initObservers()
        setupToolbar(
                getString(R.string.skus_sold),
                getString(R.string.reports),
                true
        )
    }

    private fun initFilter() {
        binding.dateRangeFilter.setOnClickListener {
            val dateRangePickerFragment = DateRangePickerFragment()
            // A start date later than DateTimeUtils.getDate() only raises an alert and leaves the
            // filter unchanged; otherwise the progress bar stays visible until skuSoldListData
            // emits again.
            dateRangePickerFragment.setOnDatePickedListener { from_date, to_date ->
                if (from_date > DateTimeUtils.getDate()) {
                    AlertDialogUtil.showAlertDialog(this, getString(R.string.renbedor_message), getString(R.string.future_date_is_not_allowed))
                    return@setOnDatePickedListener
                }
                viewModel.setDateRangeFilter(from_date, to_date)
                binding.content.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }
            dateRangePickerFragment.show(supportFragmentManager, "")
        }

        binding.productFilter.setOnClickListener {
            val reportsFilterDialog = ReportsFilterDialog(filterList)
            // The chosen name goes to the view model as is; the repository treats "ALL PRODUCTS"
            // as no product filter.
            reportsFilterDialog.setCallback { filter ->
                viewModel.setProductFilter(filter)
                binding.content.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }
            reportsFilterDialog.show(supportFragmentManager, "TAG")
        }
    }

    private fun initTable() {
        table = CustomTable(this)
        table?.setupHeadersSingleRow(
                ReportsConstant.SKU_SOLD_RIGHT_HEADER,
                ReportsConstant.SKU_SOLD_LEFT_HEADER
        )
        table?.paginationListener = this
        binding.tableContainer.addView(table)
    }

    private fun initObservers() {
        // Every emission, even null, re-shows the content and hides the progress bar. Null leaves
        // the table untouched, an empty list clears it and shows a notice, and a non-empty list
        // re-syncs the arrows from totalPage and pageNumber before redrawing the body.
        viewModel.skuSoldListData.observe(this, Observer {
            binding.content.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            if (it != null) {
                if (it.size > 0) {
                    table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                    table?.clearTableBody()
                    loadTable(it)
                } else {
                    val dialogOfNotification = DialogOfNotification()
                    dialogOfNotification.setMessage("No SKU Sold")
                    dialogOfNotification.setPositiveButton(getString(R.string.dialog_ok), null)
                    dialogOfNotification.show(supportFragmentManager, "ll")
                    table?.clearTableBody()
                }
            }
        })

        viewModel.filterData.observe(this, Observer {
            filterList.clear()
            filterList.addAll(it)
        })
    }

    /**
     * Appends one row per SkuSold and builds its cells in the order of the table's second-level
     * headers, so each value lands under its header. A header with no matching case still adds a
     * cell with no text set, which keeps the columns aligned. Numbering continues from earlier
     * pages: with pageNumber 3 the index starts at 40 and is incremented before use, so the first
     * row reads "41)".
     */
    private fun loadTable(skuSold: List<SkuSold>) {
        // 20 rows per page
        var index = (viewModel.pageNumber - 1) * 20
        skuSold.forEach { sold: SkuSold ->
            index++
            val row: ArrayList<TableCell<*>> = ArrayList()
            table?.secondLevelHeaderTexts?.forEach {
                val cell = DataCell(this, 0)
                when (it) {
                    " # " -> cell.setText("$index)")
                    "PRODUCT\nCODE" -> cell.setText(sold.productCode)
                    "PRODUCT\nNAME" -> cell.setText(sold.productName)
                    "BIGGEST\nUOM" -> cell.setText(sold.biggestUom)
                    "    8oe    " -> cell.setText(sold.ucsConversion)
                }
                row.add(cell)
            }
            table?.addRow(row, sold)
        }
        binding.content.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Asks the view model to move one page back; the arrows are re-synced only when the next
     * non-empty page arrives.
     */
    override fun onLeftArrowClicked() {
        viewModel.onPageClicked(-1)
        binding.content.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * Asks the view model to move one page forward; as with the left arrow, the spinner stays
     * until skuSoldListData emits.
     */
    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
        binding.content.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

}
