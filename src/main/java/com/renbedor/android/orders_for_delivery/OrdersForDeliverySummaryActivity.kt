/*
 * Shows order-for-delivery summary rows in a table for a chosen date range. onCreate creates the
 * table, subscribes to the view model's rows, wires the date-filter taps, then loads with no
 * arguments and labels the range "Today". Each filter choice turns into a pair of yyyy-MM-dd
 * strings passed through setDateRange to the view model. Every rows emission clears the table body
 * and rebuilds it from the header list. setupView creates the table and the observer fills it, so
 * setupView must run first.
 */
package com.renbedor.android.orders_for_delivery

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityOrdersForDeliverySummaryBinding
import com.renbedor.android.orders_for_delivery.viewmodel.OrdersForDeliveryDetailsViewModel
import com.renbedor.android.util.DateRangePickerFragment
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat

@AndroidEntryPoint(com.renbedor.android.util.BaseActivity::class)
class OrdersForDeliverySummaryActivity : Hilt_OrdersForDeliverySummaryActivity() {

    private lateinit var binding: ActivityOrdersForDeliverySummaryBinding
    /**
     * Null until setupView runs; the observer reaches it only through safe calls.
     */
    var table: CustomTable? = null

    private val viewModel: OrdersForDeliveryDetailsViewModel by viewModels()

    val dateToday: String = DateTimeUtils.getDate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_orders_for_delivery_summary
        )

        setupToolbar(
            "Orders For Delivery",
            "Summary",
            true
        )

        // Order matters: the observer reads table and its header texts, so the table must exist
        // before rows can be rendered.
        setupView()
        setupObservers()
        setupDateFilterUi()

        // initial defaults
        viewModel.load()
        binding.txtDateFromDateTo.text = "Today"
    }

    private fun setupView() {
        table = CustomTable(this).apply {
            setupHeadersSingleRow(
                OrdersForDeliveryConstants.HEADER_LEFT_SUMMARY,
                OrdersForDeliveryConstants.HEADER_RIGHT_SUMMARY
            )
        }
        // Safe to force-unwrap here because the field was assigned just above.
        binding.tableContainer.addView(table!!)
    }

    private fun setupDateFilterUi() {
        binding.dateRangeId.setOnClickListener { showDateFilterOptions() }
        binding.txtDateFromDateTo.setOnClickListener { showDateFilterOptions() }
    }

    private fun showDateFilterOptions() {
        // Array positions are the which values handled below, so reordering or inserting an option
        // needs the when cases changed to match.
        val options = arrayOf("Today", "This Week", "This Month", "Custom Date Range")

        androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(getString(com.renbedor.android.R.string.date_filter))
            .setItems(options) { dialog, which ->
                when (which) {
                    0 -> {
                        val today = DateTimeUtils.getDate()
                        setDateRange(today, today, "Today")
                    }

                    1 -> {
                        val cal = java.util.Calendar.getInstance().apply {
                            // With Monday as first day, setting DAY_OF_WEEK to MONDAY moves back
                            // within the current week, e.g. Wednesday the 10th becomes Monday the
                            // 8th.
                            firstDayOfWeek = java.util.Calendar.MONDAY
                            set(java.util.Calendar.HOUR_OF_DAY, 0)
                            set(java.util.Calendar.MINUTE, 0)
                            set(java.util.Calendar.SECOND, 0)
                            set(java.util.Calendar.MILLISECOND, 0)
                            set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY)
                        }

                        val from = formatDate(cal)
                        // Adding six days gives that week's Sunday, rolling into the next month
                        // when needed, e.g. Monday 28 April becomes 4 May.
                        cal.add(java.util.Calendar.DAY_OF_MONTH, 6)
                        val to = formatDate(cal)

                        setDateRange(from, to, "This Week")
                    }

                    2 -> {
                        val cal = java.util.Calendar.getInstance().apply {
                            set(java.util.Calendar.HOUR_OF_DAY, 0)
                            set(java.util.Calendar.MINUTE, 0)
                            set(java.util.Calendar.SECOND, 0)
                            set(java.util.Calendar.MILLISECOND, 0)
                            set(java.util.Calendar.DAY_OF_MONTH, 1)
                        }
                        val from = formatDate(cal)
                        // getActualMaximum yields the real month length, e.g. 29 for February in a
                        // leap year, so the range ends on the month's last day.
                        cal.set(java.util.Calendar.DAY_OF_MONTH, cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH))
                        setDateRange(from, formatDate(cal), "This Month")
                    }

                    3 -> {
                        val fragment = DateRangePickerFragment()
                        // Custom ranges are labelled with both dates, e.g. "2024-01-05 /
                        // 2024-01-20", using whatever strings the picker passes back.
                        fragment.setOnDatePickedListener { from, to ->
                            setDateRange(from, to, "$from / $to")
                        }
                        fragment.show(supportFragmentManager, DateRangePickerFragment.TAG)
                    }
                }
                // The list dialog closes for every choice; for option 3 the picker fragment stays
                // open on its own.
                dialog.dismiss()
            }
            .show()
    }

    private fun formatDate(cal: java.util.Calendar): String {
        // Locale.US keeps the digits ASCII whatever the device locale, so the view model gets the
        // same yyyy-MM-dd form from every filter path.
        return java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(cal.time)
    }

    /**
     * Every filter path ends here, so the label and the loaded range always change together.
     */
    private fun setDateRange(from: String, to: String, filter: String) {
        binding.txtDateFromDateTo.text = filter
        viewModel.load(from, to)
    }

    private fun setupObservers() {
        // Groups thousands and keeps at most two decimals: 1234.5 prints "1,234.5" and 2.0 prints
        // "2".
        val qtyFormatter = DecimalFormat("#,##0.##")
        val pctFormatter = DecimalFormat("#,##0.##")

        // Each emission replaces the whole body, so the table holds only the latest list and never
        // accumulates rows.
        viewModel.rows.observe(this) { orders ->
            table?.clearTableBody()
            // The row width is the fixed column plus the scrollable columns, and every row is
            // forced to this width below.
            val maxColumns = OrdersForDeliveryConstants.HEADER_LEFT_SUMMARY.size +
                    OrdersForDeliveryConstants.HEADER_RIGHT_SUMMARY.size

            for (order in orders) {
                val cells = mutableListOf<TableCell<*>>()

                // Fixed column
                cells += DataCell(this, 0).apply {
                    // Null or blank account codes both show the explanatory message instead of an
                    // empty cell.
                    setText(order.clientAccountCode?.takeIf { it.isNotBlank() } ?: "This transaction's account is not assigned to the user.")
                }

                // Scrollable columns
                table?.secondLevelHeaderTexts?.forEach { header ->
                    when (header) {

                        "ACCOUNT NAME" -> cells += DataCell(this, 0).apply {
                            setText(order.accountName?.takeIf { it.isNotBlank() } ?: "This transaction's account is not assigned to the user.")
                        }

                        "BRANCH CODE" -> cells += DataCell(this, 0).apply {
                            setText(order.branchCode?.takeIf { it.isNotBlank() } ?: "This transaction's account is not assigned to the user.")
                        }

                        "BRANCH NAME" -> cells += DataCell(this, 0).apply {
                            // ifBlank makes whitespace-only text empty, and the elvis turns null
                            // into empty, so the cell never shows "null".
                            setText(order.branchName?.ifBlank { "" } ?: "")
                        }

                        "P.O NUMBER" -> cells += DataCell(this, 0).apply {
                            setText(order.poNumber?.ifBlank { "" } ?: "")
                        }

                        "PRODUCT CODE" -> cells += DataCell(this, 0).apply {
                            setText(order.productCode?.ifBlank { "" } ?: "")
                        }

                        "PRODUCT NAME" -> cells += DataCell(this, 0).apply {
                            setText(order.productName?.ifBlank { "" } ?: "")
                        }

                        "BOOKED \nQUANTITY" -> cells += DataCell(this, 0).apply {
                            setText(qtyFormatter.format(order.bookedQuantity))
                        }

                        "DELIVERED \nQUANTITY" -> cells += DataCell(this, 0).apply {
                            setText(qtyFormatter.format(order.deliveredQuantity))
                        }

                        "% FILL RATE" -> cells += DataCell(this, 0).apply {
                            // The percent sign is appended after formatting, e.g. 87.456 becomes
                            // "87.46%".
                            setText("${pctFormatter.format(order.fillRatePercent)}%")
                        }

                        "TIMESTAMP" -> cells += DataCell(this, 0).apply {
                            setText(order.timeStamp?.ifBlank { "" } ?: "")
                        }

                        "REQUEST \nDELIVERY DATE" -> cells += DataCell(this, 0).apply {
                            setText(order.deliveryDate?.ifBlank { "" } ?: "")
                        }

                        "NOTES" -> cells += DataCell(this, 0).apply {
                            setText(order.notes?.ifBlank { "" } ?: "")
                        }

                        "TRUCK \nPLATE NUMBER" -> cells += DataCell(this, 0).apply {
                            setText(order.truckPlateNumber?.ifBlank { "" } ?: "")
                        }
                    }
                }

                // Trim or pad the row to the header column count
                while (cells.size > maxColumns) cells.removeAt(cells.lastIndex)
                // Short rows are padded with "-" cells, e.g. a width of 14 with 11 cells gets 3
                // dashes.
                if (cells.size < maxColumns) {
                    repeat(maxColumns - cells.size) { cells += DataCell(this, 0).apply { setText("-") } }
                }

                // The order object travels with its cells, so the table keeps the source record
                // for each row.
                table?.addRow(cells, order)
            }
        }
    }

}
