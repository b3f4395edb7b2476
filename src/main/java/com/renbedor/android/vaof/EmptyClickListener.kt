/*
 * Handles taps on DataCell table cells that record an empty quantity for one unit of measure of a
 * product. onClick reads the cell's tag, which is either a Pair of a UOM name and its VaofProduct
 * or a VaofProductUnitOfMeasure that points back to its product, and runs the same three checks on
 * both: a valid UOM conversion, a non-empty mapped item code and a non-zero order count. Only when
 * all three pass does showCalculatorView open a CalculatorView seeded with the cell's number. The
 * entered value is checked, written to the cell and to the UOM's empty field, and then reported
 * through Callback.onEmpty.
 */
package com.renbedor.android.vaof

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import com.renbedor.android.R
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.widgets.CalculatorView
import java.math.BigDecimal

class EmptyClickListener(private val listener: Callback) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Clicks on views other than DataCell do nothing.
        if (view !is DataCell) return
        val tag = view.tag

        // Check if the tag is a Pair (for main product)
        if (tag is Pair<*, *>) {
            // A tag whose parts have the wrong types ends the click quietly instead of throwing.
            val selectedUom = tag.first as? String ?: return
            val vaofProduct = tag.second as? VaofProduct ?: return
            if (!vaofProduct.hasValidUomConversion) {
                AlertDialog.Builder(view.context)
                    .setMessage(view.context.getString(R.string.error_invalid_uom_conversion))
                    .setPositiveButton("OK", null)
                    .show()
                return
            }
            if (vaofProduct.mappedItemCode == null || vaofProduct.mappedItemCode!!.isEmpty()) {
                Toast.makeText(view.context, R.string.error_empty_no_mapped_product, Toast.LENGTH_SHORT).show()
                return
            }
            // compareTo is used rather than equals, so an order of 0.00 counts as zero just like
            // 0.
            if (vaofProduct.getUomByName(selectedUom).numberOfOrder.compareTo(BigDecimal.ZERO) == 0) {
                Toast.makeText(view.context, R.string.error_empty_no_order, Toast.LENGTH_SHORT).show()
                return
            }
            showCalculatorView(view, vaofProduct, selectedUom)

            // Check if the tag is a VaofProductUnitOfMeasure (for mapped product)
        } else if (tag is VaofProductUnitOfMeasure) {
            val mappedUom = tag
            // A UOM that is not attached to a product cannot be checked or saved, so the click is
            // dropped.
            val parentProduct = mappedUom.product ?: return
            if (!parentProduct.hasValidUomConversion) {
                AlertDialog.Builder(view.context)
                    .setMessage(view.context.getString(R.string.error_invalid_uom_conversion))
                    .setPositiveButton("OK", null)
                    .show()
                return
            }
            if (parentProduct.mappedItemCode == null || parentProduct.mappedItemCode!!.isEmpty()) {
                Toast.makeText(view.context, R.string.error_empty_no_mapped_product, Toast.LENGTH_SHORT).show()
                return
            }
            if (mappedUom.numberOfOrder.compareTo(BigDecimal.ZERO) == 0) {
                Toast.makeText(view.context, R.string.error_empty_no_order, Toast.LENGTH_SHORT).show()
                return
            }
            showCalculatorView(view, parentProduct, mappedUom.unitOfMeasure)
        } else {
            Log.d("EmptyClickListener", "Invalid tag type: ${tag?.javaClass?.name}")
        }
    }

    /**
     * On invalid input this method calls itself again, so the user is put back in a fresh
     * calculator with the same cell, product and UOM name until a value passes both checks.
     */
    private fun showCalculatorView(emptyCell: DataCell, product: VaofProduct, selectedUomName: String) {
        // Commas are stripped so that a formatted value such as "1,200" parses as 1200 when it
        // seeds the calculator.
        val currentValue = emptyCell.text.replace(",","")
        val calculator = CalculatorView()
        calculator.setCalculatorResultListener { numberPad: BigDecimal? ->
            val empty: BigDecimal = // Handle null input as a zero value
                numberPad ?: BigDecimal.ZERO

            // Example: entering -3 reopens the calculator and shows an error, and neither the cell
            // nor the UOM changes.
            if (empty.compareTo(BigDecimal.ZERO) < 0) {
                showCalculatorView(emptyCell, product, selectedUomName)
                Toast.makeText(emptyCell.context, R.string.error_negative_value, Toast.LENGTH_SHORT).show()
                return@setCalculatorResultListener
            }

            val uomToUpdate = product.getUomByName(selectedUomName) ?: return@setCalculatorResultListener
            // The comparison is by numeric value: with an order of 10, an entry of 10 is accepted
            // and 12 reopens the calculator.
            if (empty > uomToUpdate.numberOfOrder) {
                showCalculatorView(emptyCell, product, selectedUomName)
                Toast.makeText(emptyCell.context, R.string.error_empty_exceeds_order, Toast.LENGTH_SHORT).show()
                return@setCalculatorResultListener
            }

            // Validation passed, update the UI and data
            emptyCell.setText(if (empty.compareTo(BigDecimal.ZERO) == 0) "" else StringUtils.noDecimalFormatter(empty.toDouble()))
            // A zero entry leaves the cell blank, but the stored value is still BigDecimal zero.
            // It is set before onEmpty, so the callback reads the updated UOM.
            uomToUpdate.empty = empty

            // Notify the interface
            listener.onEmpty(product, uomToUpdate)
        }
        calculator.setOutputMode(1)

        // Parse the current value, or null if the cell is empty
        calculator.setValue(if (currentValue.isNotEmpty()) currentValue.toDouble() else null)
        calculator.show((emptyCell.context as AppCompatActivity).supportFragmentManager, "order calc")
    }

    interface Callback {
        /**
         * Receives the same UOM object whose empty field was just set, not a copy looked up again.
         */
        fun onEmpty(product: VaofProduct, uom: VaofProductUnitOfMeasure)

        fun onMappedProductOrderUpdated(mappedProduct: VaofProduct, mappedUom: VaofProductUnitOfMeasure, newOrderValue: BigDecimal)
    }
}
