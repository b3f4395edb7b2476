/*
 * Opens a calculator when a data cell is clicked and writes the entered number into one field of a
 * row model. The field is chosen by exact match on the column header text, including its spaces
 * and line breaks. After each result, week sales are recalculated on the model and shown in its
 * week sales cell, and the model is passed to the optional callback.
 */
package com.renbedor.android.competitors_inventory.listener

import android.view.View

import androidx.fragment.app.FragmentManager

import com.renbedor.android.competitors_inventory.model.CompetitorsInventoryModel
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.widgets.CalculatorView

class CIClickListener(
    private val fragmentManager: FragmentManager,
    private val items: CompetitorsInventoryModel?,
    private val field: String,
    private val onValueChanged: ((CompetitorsInventoryModel) -> Unit)? = null
) : View.OnClickListener {

    private var cell: DataCell? = null

    override fun onClick(v: View?) {
        // Clicks on anything other than a DataCell are ignored; the cell is kept so the result
        // listener can update it.
        cell = v as? DataCell ?: return
        showCalculator()
    }

    private fun showCalculator() {
        val calculatorView = CalculatorView()
        calculatorView.setCalculatorResultListener { result ->
            val resultString = if (result == null || result.toInt() == -1) "" else result.toPlainString()
            // With a null model the result is dropped and no cell changes.
            items?.apply {
                when (field) {
                    "Beginning \nInventory" -> beginningInventory = resultString
                    "  Ending \nInventory  " -> endingInventory = resultString
                    "Purchase 1" -> purchase1 = resultString
                    "Purchase 2" -> purchase2 = resultString
                    "Purchase 3" -> purchase3 = resultString
                }
                cell?.setText(resultString)
                val weekSales = calculateAndStoreWeekSales()
                // A zero total is shown as a blank cell.
                val weekSalesString = if (weekSales != 0.0) weekSales.toString() else ""
                weekXSalesDataCell?.setText(weekSalesString)
                onValueChanged?.invoke(this)
            }
        }
        calculatorView.setOutputMode(1)
        calculatorView.show(fragmentManager, "")
        // Numeric cell text preloads the calculator; blank or non-numeric text leaves it unset.
        cell?.getText()?.takeIf { it.isNotBlank() }?.toDoubleOrNull()?.let { calculatorView.setValue(it) }
    }
}
