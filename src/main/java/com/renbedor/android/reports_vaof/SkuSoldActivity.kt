/*
 * Shows a paged table of SKUs sold, with data from SkuSoldViewModel. onCreate binds the view
 * model, builds the table, wires the date range and product filter buttons, and subscribes to the
 * view model's LiveData. Each filter change or page arrow calls into the view model, then hides
 * the content and shows the progress bar. The SKU list observer swaps them back, then redraws the
 * table or shows a notice when the list is empty. filterList is refilled by the filterData
 * observer and handed to every product filter dialog.
 */
package com.renbedor.android.reports_vaof

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityVaofSkusSoldBinding
import com.renbedor.android.reports.ReportsConstant
import com.renbedor.android.reports.ReportsFilterDialog
import com.renbedor.android.reports_vaof.model.SkuSold
import com.renbedor.android.reports_vaof.viewmodel.SkuSoldViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateRangePickerFragment
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

class SkuSoldActivity : BaseActivity(), CustomTable.CustomTablePaginationListener
{

    private lateinit var binding: ActivityVaofSkusSoldBinding
    private var table: CustomTable? = null
    // Holds the product filter options. The filterData observer replaces its contents, and each
    // new ReportsFilterDialog is given it.
    private val filterList = ArrayList<String>()
    private lateinit var viewModel : SkuSoldViewModel

    public override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,
                                                 R.layout.activity_vaof_skus_sold)
        viewModel = ViewModelProvider(this).get(SkuSoldViewModel::class.java)
        binding.setViewmodel(viewModel);
        binding.setLifecycleOwner(this)
        // The table is built before the observers are attached, so it exists when the first list
        // is delivered.
        initTable()
        initFilter()
        initObservers()
        setupToolbar(getString(R.string.skus_sold),
                     getString(R.string.reports),
                     true)
    }

    private fun initFilter()
    {
        binding.dateRangeFilter.setOnClickListener{
            val dialog = DateRangePickerFragment()
            // dateFrom and dateTo are unwrapped with !!, so a null throws. The start date is
            // compared as a string, which matches date order only when both strings use a format
            // that sorts that way. A start after today shows an alert and leaves the current
            // filter unchanged.
            dialog.setOnDatePickedListener{ dateFrom: String?, dateTo: String? ->
                if (dateFrom!! > DateTimeUtils.getDate())
                {
                    AlertDialogUtil.showAlertDialog(this@SkuSoldActivity, getString(
                            R.string.renbedor_message), getString(R.string.future_date_is_not_allowed))
                    return@setOnDatePickedListener
                }
                viewModel.setDateRangeFilter(dateFrom, dateTo!!)
                // This loading state is cleared by the SKU list observer when it next fires.
                this.binding.content.visibility = View.GONE
                this.binding.progressBar.visibility = View.VISIBLE
                return@setOnDatePickedListener


            }
            dialog.show(supportFragmentManager, "")

        }

        binding.productFilter.setOnClickListener{
            val dialog = ReportsFilterDialog(filterList)
            dialog.setCallback { filter ->
                viewModel.setProductFilter(filter)
                binding.content.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }
            dialog.show(
                supportFragmentManager,
                "TAG"
            )
        }

    }

    private fun initTable() {
        table = CustomTable(this)

        // loadTable fills cells by matching secondLevelHeaderTexts against fixed title strings, so
        // these header constants must use the same texts.
        table!!.setupHeadersSingleRow(
            ReportsConstant.SKU_SOLD_RIGHT_HEADER,
            ReportsConstant.SKU_SOLD_LEFT_HEADER)

        // The page arrows call onLeftArrowClicked and onRightArrowClicked on this activity.
        table?.setPaginationListener(this)
        binding.tableContainer.addView(table)

    }


    private fun initObservers(){
        viewModel.getSkuSoldListData().observe(this, {
            binding.content.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            // A null list only restores the content view and leaves the table as it was.
            it?.let { list ->
                if (list.size > 0)
                {

                    table?.apply {
                        // The arrows are updated from the view model's page counters before the
                        // rows are redrawn.
                        syncPaginationArrows(
                            viewModel.totalPage,
                            viewModel.pageNumber
                        )
                    }
                    // Clears the old rows so that rows from different pages do not accumulate.
                    table?.clearTableBody()
                    loadTable(list)
                }
                else if (list.isEmpty())
                {
                    // An empty result shows a notice and also clears the previous rows, so stale
                    // data is not left on screen.
                    val alert = DialogOfNotification()
                    alert.setMessage("No SKU Sold")
                    alert.setPositiveButton(this.getString(R.string.dialog_ok), null)
                    alert.show(supportFragmentManager, "ll")
                    table?.clearTableBody()
                }
            }
        })
        viewModel.filterData.observe(this, { filteList ->

            filterList.clear()
            // The contents are replaced, not appended, so the dialog sees only the latest options.
            filterList.addAll(filteList)

        })
    }

    private fun loadTable(skuSold: List<SkuSold>)
    {
        // Row numbering continues across pages of 20 items
        var itemNumber: Int = (viewModel.pageNumber - 1) * 20
        for (orderData in skuSold)
        {
            // The counter is incremented before use, so on page 3 the start value of 40 gives
            // "41)" on the first row. On page 1 the first row shows "1)".
            itemNumber++
            val rowElements = java.util.ArrayList<TableCell<*>>()
            table?.secondLevelHeaderTexts?.let { titles ->
                for (title in titles)
                {
                    val dataCell = DataCell(this, 0)
                    // A title that matches no case still adds a DataCell with no text set. This
                    // keeps each row as wide as the header.
                    when (title)
                    {
                        "PRODUCT\nCODE" ->
                        {
                            dataCell.setText(orderData.productCode)
                        }
                        "PRODUCT\nNAME" ->
                        {
                            dataCell.setText(orderData.productName)
                        }
                        "BIGGEST\nUOM" ->
                        {
                            dataCell.setText(orderData.biggestUom)
                        }
                        "    8oe    " ->
                        {
                            dataCell.setText(orderData.UcsConversion)
                        }
                        " # " ->
                        {
                            dataCell.setText("" + itemNumber + ")")
                        }
                    }
                    rowElements.add(dataCell)
                }
            }
            // Each row is added together with its SkuSold item.
            table?.addRow(rowElements, orderData)
        }
        binding.content.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }


    override fun onLeftArrowClicked()
    {
        // Passes -1 as the page step. The loading state set next is cleared by the SKU list
        // observer.
        viewModel.onPageClicked(-1)
        binding.content.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE

    }

    override fun onRightArrowClicked()
    {
        // Passes 1 as the page step, and the observer clears the loading state in the same way.
        viewModel.onPageClicked(1)
        binding.content.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }
}
