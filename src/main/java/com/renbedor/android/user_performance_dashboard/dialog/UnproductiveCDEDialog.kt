/*
 * Shows unproductive outlets, number and name per row, in an alert dialog built on a
 * HomeFragment's context, or a message when none are given. As in the targets dialog, init fills a
 * CustomTable row by row in header order and sets it as the view.
 */
package com.renbedor.android.user_performance_dashboard.dialog

import android.app.AlertDialog
import android.view.Gravity
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.data.non_buying_outlets.UnproductiveCDE
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

class UnproductiveCDEDialog(
    fragment: HomeFragment,
    nonBuyingOutlets: List<UnproductiveCDE>
) : AlertDialog.Builder(fragment.requireContext()) {

    /**
     * requireContext() throws IllegalStateException when the fragment is not attached, so this
     * dialog must be built while it is.
     */
    private val customTable = CustomTable(fragment.requireContext())

    init {
        if (nonBuyingOutlets.isEmpty()) {
            setMessage("No Unproductive CDE")
            setPositiveButton("OK", null)
        } else {
            customTable.setupHeadersSingleRow(
                arrayOf("OUTLET NUMBER", "OUTLET NAME"),
                arrayOf()
            )
            nonBuyingOutlets.forEach {
                val cells: MutableList<TableCell<*>> = mutableListOf()
                // Inside this loop, it still refers to the outlet, since header names the inner
                // lambda's parameter.
                customTable.secondLevelHeaderTexts.forEach {  header ->
                    val dataCell = DataCell(context, 0, Gravity.START)
                    when (header) {
                        "OUTLET NUMBER" -> dataCell.setText(it.outletNumber)
                        "OUTLET NAME" -> dataCell.setText(it.outletName)
                    }
                    cells.add(dataCell)
                }
                customTable.addRow(cells, it)
            }
            setView(customTable)
            setTitle("Unproductive CDE")
            setPositiveButton("CLOSE", null)
        }
    }
}
