/*
 * Handles taps on DataCell cells that record a missed-opportunity quantity for one unit of measure
 * of a product. The cell tag must be a Pair of a UOM name and a VaofProduct. After the
 * UOM-conversion check, a CalculatorView opens with the cell's current number. Its result is
 * written to the cell, stored in that UOM's missedOpportunity and reported through
 * Callback.missedOpportunity.
 */
package com.renbedor.android.vaof

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.widgets.CalculatorView
import java.math.BigDecimal

class MissedOpportunityClickListener(val listener: Callback) : View.OnClickListener {
    override fun onClick(view: View?) {
        val dataCell = view as DataCell
        val pair = dataCell.tag as Pair<*, *>
        val selectedUom = pair.first as String
        val vaofProduct = pair.second as VaofProduct
        if (!vaofProduct.hasValidUomConversion) {
            AlertDialog.Builder(dataCell.context)
                .setMessage("Please check the unit of measure conversion for this product")
                .setPositiveButton("OK", null)
                .show()
            return
        }
        // No mapped-item or order-count checks apply here, so any product with a valid conversion
        // can take a value.
        showCalculatorView(dataCell, vaofProduct, selectedUom)
    }

    private fun showCalculatorView(
        orderCell: DataCell,
        vaofProduct: VaofProduct,
        selectedUom: String?
    ) {
        // Commas are removed so a displayed "2,500" seeds the calculator as 2500.
        val orderedStr = orderCell.text.replace(",","")
        val calculatorView = CalculatorView()
        calculatorView.setCalculatorResultListener { numberPad ->
            val empty =
                if (numberPad == null) BigDecimal.ZERO
                else numberPad

            // Only a non-null result is checked. A null result becomes zero and is accepted, which
            // clears the cell.
            numberPad?.apply {
                if (this.toDouble() < 0) {
                    showCalculatorView(orderCell, vaofProduct, selectedUom)
                    Toast.makeText(orderCell.context, "Negative value is not allowed", Toast.LENGTH_SHORT).show()
                    return@setCalculatorResultListener
                }
            }

            // No upper limit is enforced, so any non-negative value is stored, for example 50 for
            // a UOM ordered 10.
            val uom: VaofProductUnitOfMeasure = vaofProduct.getUomByName(selectedUom)
            orderCell.setText(if (empty.compareTo(BigDecimal.ZERO) == 0) "" else StringUtils.noDecimalFormatter(empty!!.toDouble()))
            uom.missedOpportunity = empty

            // Notify the interface
            listener.missedOpportunity(vaofProduct)
        }
        calculatorView.setOutputMode(1)

        // Parse the current value, or null if the cell is empty
        calculatorView.setValue(if (orderedStr.isNotEmpty()) orderedStr.toDouble() else null)

        calculatorView.show((orderCell.context as AppCompatActivity).supportFragmentManager, "order calc")
    }

    interface Callback {
        /**
         * Receives only the product, so implementers must look up the changed UOM themselves.
         */
        fun missedOpportunity(mappedProduct: VaofProduct)
    }
}
