/*
 * Shows a daily sales table built from the view model's data, and offers a print preview of it.
 * onCreateView sets up the observer, shows the progress overlay and asks the view model to load.
 * Each time data arrives, the observer binds the model and adds a header row plus one row per
 * branch entry into tableContainer. When at least one branch row was added, it also appends the
 * cash-count footer rows, and then it hides the overlay. The menu's print preview item moves the
 * bound container view out of the scroll view into a PrintViewDialog, which hands it back through
 * its listener.
 */
package com.renbedor.android.daily_sales_report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TableRow
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.R
import com.renbedor.android.daily_sales_report.view_model.DailySalesReportViewModel
import com.renbedor.android.databinding.FragmentDailySalesReportBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.shelfmanagement.Constants

class DailySalesReportFragment : RenbedorFunction() {

    private lateinit var binding: FragmentDailySalesReportBinding
    private lateinit var viewModel: DailySalesReportViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_daily_sales_report, container, false)
        viewModel = ViewModelProviders.of(this).get(DailySalesReportViewModel::class.java)
        initObserver()
        // The overlay is shown before loadData so it covers the wait; only the data observer hides
        // it again.
        loadDialog(true)
        viewModel.loadData()
        binding.lifecycleOwner = this
        return binding.root
    }

    private fun loadDialog(loading: Boolean) {
        binding.containerProgress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun initObserver() {
        viewModel.data.observe(viewLifecycleOwner, Observer { dsr ->
            binding.model = dsr
            // Set to true by the loop below only when at least one branch entry has been turned
            // into a row, and it decides whether the footer is built.
            var added = false
            dsr.branchSales?.let {
                var count = 0
                for (branchSales in it.entries) {
                    // The header row is added inside the loop on its first pass, so a null or
                    // empty branch map produces neither a header nor, through added, the footer.
                    if (count == 0) {
                        addRow(
                            resources.getString(R.string.dsr_branch_code),
                            resources.getString(R.string.dsr_branch_name),
                            resources.getString(R.string.dsr_total)
                        )
                    }
                    // The total is subWithTaxTotal minus discount minus deduction, for example
                    // 1000.00 − 50.00 − 25.00 gives 925.00 before formatting; a null
                    // subWithTaxTotal or null intermediate result turns the whole chain into null
                    // through the safe calls.
                    addRow(
                        branchSales.value.branchCode,
                        branchSales.value.branchName,
                        Constants.TWO_DECIMAL_FORMATTER.format(branchSales.value.subWithTaxTotal
                            ?.subtract(branchSales.value.discount)
                            ?.subtract(branchSales.value.deduction))
                    )
                    count++
                    added = true
                }
            }

            if (added) {
                addFooter()
            }

            loadDialog(false)
        })
    }

    private fun addRow(branchCode: String?, branchName: String?, total: String) {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so the view is only attached to the table when addView runs
        // below.
        val tableRow = inflater.inflate(R.layout.daily_sales_report_table_row, null, false) as TableRow
        tableRow.findViewById<TextView>(R.id.branch_code).text = branchCode
        tableRow.findViewById<TextView>(R.id.branch_name).text = branchName
        tableRow.findViewById<TextView>(R.id.total).text = total
        binding.tableContainer.addView(tableRow)
    }

    /**
     * Builds the same row layout as addRow but appends it to footerContainer, which this code
     * makes visible only while the print preview is open.
     */
    private fun addRowFooter(branchCode: String, branchName: String, total: String) {
        val inflater = LayoutInflater.from(context)
        val tableRow = inflater.inflate(R.layout.daily_sales_report_table_row, null, false) as TableRow
        tableRow.findViewById<TextView>(R.id.branch_code).text = branchCode
        tableRow.findViewById<TextView>(R.id.branch_name).text = branchName
        tableRow.findViewById<TextView>(R.id.total).text = total
        binding.footerContainer.addView(tableRow)
    }

    /**
     * Builds the cash-count section: a blank spacer, a heading row, another spacer, one row per
     * denomination with blank lines to be filled in by hand, and a closing spacer.
     */
    private fun addFooter() {
        addRowFooter("", "", "")
        addRowFooter(
            resources.getString(R.string.dsr_denomination),
            resources.getString(R.string.dsr_bills),
            resources.getString(R.string.dsr_amount)
        )
        addRowFooter("", "", "")
        addRowFooter("1000x", "_______________", "_______________")
        addRowFooter("500x", "_______________", "_______________")
        addRowFooter("200x", "_______________", "_______________")
        addRowFooter("100x", "_______________", "_______________")
        addRowFooter("50x", "_______________", "_______________")
        addRowFooter("20x", "_______________", "_______________")
        addRowFooter("10x", "_______________", "_______________")
        addRowFooter("5x", "_______________", "_______________")
        addRowFooter("1x", "_______________", "_______________")
        addRowFooter("25cents", "_______________", "_______________")
        addRowFooter("", "", "")
    }

    override fun hasFunctionMenu(): Boolean {
        return true
    }

    override fun showFunctionMenu(anchorView: View) {
        val menu = PopupMenu(context, anchorView)
        menu.menuInflater.inflate(R.menu.menu_print_preview, menu.menu)

        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_print_preview -> {
                    // An Android view can have only one parent, so the container is detached from
                    // the scroll view before the dialog adds it to its preview.
                    binding.scrollView.removeView(binding.container)
                    binding.footerContainer.visibility = View.VISIBLE

                    val printView = binding.container
                    val dialog = PrintViewDialog(printView)
                    // The dialog passes the same view back; it is reattached to the scroll view
                    // and the footer is hidden again so the screen shows only the table.
                    dialog.setupListener {
                        binding.scrollView.addView(it)
                        binding.footerContainer.visibility = View.GONE
                    }
                    dialog.show(childFragmentManager, "lle")
                }
            }
            // Returning false reports the click as not consumed.
            false
        }
        menu.show()
    }
}
