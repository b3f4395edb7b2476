/*
 * Builds an alert dialog from a list of CreditPastDue records. An empty list gives a plain "No
 * Credit Past Due" message with an OK button. Any other list gives a table with one row per record
 * under four fixed headers, plus a Close button. All the work happens in the init block, so the
 * caller only has to create and show the builder.
 */
package com.renbedor.android.user_performance_dashboard.dialog

import android.app.AlertDialog
import android.view.Gravity
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.data.non_buying_outlets.CreditPastDue
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import java.text.DecimalFormat

class CreditPastDueDialog(fragment: HomeFragment, nonBuyingOutlets : List<CreditPastDue>) : AlertDialog.Builder(fragment.requireContext()) {

    private val customTable: CustomTable = CustomTable(fragment.requireContext())
    /**
     * Amounts get grouping and exactly two decimals, so 1234567.5 becomes "1,234,567.50". No
     * integer digit is required, so 0.5 becomes ".50".
     */
    private val decimalFormat = DecimalFormat("#,###.00")


    init {
        if (nonBuyingOutlets.isEmpty()) {
            setMessage("No Credit Past Due")
            setPositiveButton("OK", null)
        } else {

            customTable.setupHeadersSingleRow(
                arrayOf(
                    "OUTLET NUMBER", "OUTLET NAME", "CREDIT LIMIT",
                    "PAST DUE AMOUNT"
                )
            )
            nonBuyingOutlets.forEach { nonBuyingOutlet ->

                val rows = mutableListOf<TableCell<*>>()

                customTable.secondLevelHeaderTexts.forEach { header ->

                    val item = DataCell(context, 0, Gravity.START)

                    // Each header text is matched against the literals given to
                    // setupHeadersSingleRow. A header that matches none still has its cell added,
                    // left unset, so every row holds one cell per header.
                    when (header) {
                        "OUTLET NUMBER" -> item.setText(nonBuyingOutlet.outletNumber)
                        "OUTLET NAME" -> item.setText(nonBuyingOutlet.outletName)
                        "CREDIT LIMIT" -> item.setText(decimalFormat.format(nonBuyingOutlet.creditLimit))
                        "PAST DUE AMOUNT" -> item.setText(decimalFormat.format(nonBuyingOutlet.pastDueAmount))
                    }

                    rows.add(item)
                }

                customTable.addRow(rows, nonBuyingOutlet)
            }

            setView(customTable)
            setTitle("Credit Past Due")
            setPositiveButton("CLOSE", null)
        }
    }
}
