/*
 * Shows a paged table of product summary rows for the record named by the "system_id" intent
 * extra. onCreate registers the list observer and builds the table before asking the view model to
 * load. Each emission of summaryOfProductList first calls reset(). It then either shows the
 * no-data text, or syncs the arrows, clears the table body and adds one row per item. Arrow clicks
 * move the page through the view model and show the progress bar until the next emission arrives.
 */
package com.renbedor.android.bad_order_management.presentation

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.bad_order_management.BOMConstants
import com.renbedor.android.bad_order_management.data.BOMSummaryOfProduct
import com.renbedor.android.bad_order_management.viewmodel.BOMViewModel
import com.renbedor.android.databinding.ActivityBomsummaryOfProductBinding
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

class BOMSummaryOfProductActivity : BaseActivity(), CustomTable.CustomTablePaginationListener {

    private lateinit var viewModel: BOMViewModel
    private lateinit var binding: ActivityBomsummaryOfProductBinding
    /**
     * Stays null until initTable runs, and every use goes through ?. so calls made before then do
     * nothing.
     */
    var mTable: CustomTable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_bomsummary_of_product)
        viewModel = ViewModelProviders.of(this).get(BOMViewModel::class.java)
        // A missing extra becomes an empty string, which is also what the toolbar subtitle shows.
        viewModel.uniqueId = intent.getStringExtra("system_id").orEmpty()
        setupToolbar("BOM Summary of Product", viewModel.uniqueId, true)
        initObservers()
        initTable()
        // Loading is started last, so the observer and the table already exist when results are
        // delivered.
        viewModel.loadSummaryOfProductData()

    }

    private fun initTable() {
        mTable = CustomTable(this)
        // Headers come in a left group and a right group, and loadData walks them in that same
        // order so each cell lands under its header.
        mTable?.setupHeadersSingleRow(
            BOMConstants.SUMMARY_OF_PRODUCTS_LEFT_HEADER,
            BOMConstants.SUMMARY_OF_PRODUCTS_RIGHT_HEADER
        )
        mTable?.setPaginationListener(this)
        binding.tableContainer.addView(mTable)
    }

    private fun initObservers() {

        viewModel.summaryOfProductList.observe(this, Observer {

            // If the emitted value is null, nothing after this runs, so the progress bar shown by
            // reset stays visible.
            reset()

            it?.let {
                // An empty list hides the progress bar, shows the no-data text and clears the
                // stored search value.
                if (it.size <= 0) {
                    binding.progressBar.visibility = View.GONE
                    binding.textNoDataFound.visibility = View.VISIBLE
                    viewModel.searchValue = ""
                } else {
                    mTable?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                    mTable?.clearTableBody()
                    binding.progressBar.visibility = View.GONE
                    binding.textNoDataFound.visibility = View.GONE

                    loadData(it)
                }
            }
        })
    }

    private fun loadData(summaryOfProductList: ArrayList<BOMSummaryOfProduct>) {

        // Numbering assumes 20 rows per page, so page 3 starts from 40 and its first row is
        // labelled 41.
        var count = (viewModel.pageNumber - 1) * 20

        for (summaryOfProduct in summaryOfProductList) {
            ++count
            val tableRow: ArrayList<TableCell<*>> = ArrayList()
            val loopCount =
                BOMConstants.SUMMARY_OF_PRODUCTS_LEFT_HEADER.size + BOMConstants.SUMMARY_OF_PRODUCTS_RIGHT_HEADER.size
            for (i in 0 until loopCount) {
                // Index i reads the left headers first and then the right ones, so with L left
                // headers, i = L maps to the right header at index 0.
                val header = if (i < BOMConstants.SUMMARY_OF_PRODUCTS_LEFT_HEADER.size) {
                    BOMConstants.SUMMARY_OF_PRODUCTS_LEFT_HEADER[i]
                } else {
                    BOMConstants.SUMMARY_OF_PRODUCTS_RIGHT_HEADER[i - BOMConstants.SUMMARY_OF_PRODUCTS_LEFT_HEADER.size]
                }
                var dataCell = DataCell(this, 0)

                // Matching is on the exact header text, including the padding spaces and the line
                // break. A header matching no branch keeps the default cell with no text set.
                when (header) {

                    "PRODUCT\nNAME" -> {
                        // The name cell is rebuilt with start alignment and prefixed with its
                        // running number, for example "41)\nName".
                        dataCell = DataCell(this, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                        dataCell.setText("$count)\n${summaryOfProduct.productName}")
                    }

                    "ITEM CODE" -> {
                        dataCell.setText(summaryOfProduct.itemCode)
                    }

                    "   UOM   " -> {
                        dataCell.setText(summaryOfProduct.uom)
                    }

                    "QUANTITY" -> {
                        dataCell.setText(summaryOfProduct.quantity)
                    }

                    "PRICE" -> {
                        dataCell.setText(summaryOfProduct.price)
                    }

                    "  EXPIRY DATE  " -> {
                        dataCell.setText(summaryOfProduct.expiryDate)
                    }

                    "LOT NO" -> {
                        dataCell.setText(summaryOfProduct.lotNo)
                    }

                    "INVOICE NUMBER" -> {
                        dataCell.setText(summaryOfProduct.invoiceNumber)
                    }

                    "    RETURN TYPE    " -> {
                        dataCell.setText(summaryOfProduct.returnType)
                    }
                }

                tableRow.add(dataCell)

            }
            // The source item is passed along with its cells.
            mTable?.addRow(tableRow, summaryOfProduct)
        }
    }

    override fun onLeftArrowClicked() {
        // Each arrow only shifts the page by one through the view model; the results come back
        // through the list observer.
        viewModel.onPageClicked(-1)
        reset()
    }

    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
        reset()
    }

    /**
     * Shared by the observer and both arrow handlers: it shows the progress bar and calls the view
     * model's resetPager.
     */
    fun reset() {
        binding.progressBar.visibility = View.VISIBLE
        viewModel.resetPager()
    }

}
