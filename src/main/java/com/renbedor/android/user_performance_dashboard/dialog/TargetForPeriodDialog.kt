/*
 * Shows targets per product group in a two-column table inside an alert dialog, or a short message
 * when the list is empty. All building happens in init: headers are set on a CustomTable, one row
 * of cells is built per target in header order, and the table becomes the dialog view.
 */
package com.renbedor.android.user_performance_dashboard.dialog

import android.app.AlertDialog
import android.content.Context
import com.renbedor.android.user_performance_dashboard.data.TargetForPeriod
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

class TargetForPeriodDialog(context: Context, targets: List<TargetForPeriod>?) :
    AlertDialog.Builder(context) {

    val customTable = CustomTable(context)

    init {
        // A null list skips this message and shows a table holding only the headers.
        if (targets?.isEmpty() == true) {
            this.setMessage("No target setup")
            setPositiveButton("OK", null)
        } else {
            customTable.setupHeadersSingleRow(
                arrayOf("PRODUCT GROUP", "TARGET"),
                arrayOf()
            )
            targets?.forEach { target ->
                val cells: MutableList<TableCell<*>> = mutableListOf()
                // A header matching neither label still adds a cell with no text set, which keeps
                // one cell per header in every row.
                customTable.secondLevelHeaderTexts.forEach { header ->
                    val dataCell = DataCell(context, 0)
                    when (header) {
                        "PRODUCT GROUP" -> dataCell.setText(target.productGroup)
                        "TARGET" -> dataCell.setText(StringUtils.noDecimalFormatter(target.target))
                    }
                    cells.add(dataCell)
                }
                customTable.addRow(cells, target)
            }

            setView(customTable)
            setTitle("Target Details")
            setPositiveButton("CLOSE", null)
        }
    }
}
