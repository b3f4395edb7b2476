/*
 * Lets the user edit a table cell's actual quantity through a calculator dialog. onClick records
 * the tapped DataCell and the product/UOM pair in its tag, then opens a CalculatorView with this
 * object as its listener. The dialog later calls onCalculatorResult, which checks the value,
 * writes it into the same cell and forwards it to the callback. Both lateinit fields are set only
 * in onClick, so a result can only be handled after a click.
 */
package com.renbedor.android.stocktransfersummary.stsviewrequest

import android.util.Pair
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.widgets.CalculatorView
import java.math.BigDecimal

class ActualQuantityOnClickListener(val callback: ActualQuantityCallback?, val isMyWarehouse: Boolean) : View.OnClickListener, CalculatorView.CalculatorResultListener {

    /**
     * The cell's tag must hold this pair, or the cast in onClick fails.
     */
    private lateinit var productAndUom: Pair<RequestProduct, RequestUom>
    private lateinit var dataCell: DataCell

    interface ActualQuantityCallback {
        fun onActualQuantityResult(productAndUom: Pair<RequestProduct, RequestUom>, result: BigDecimal)
    }

    override fun onClick(view: View) {
        dataCell = view as DataCell
        productAndUom = view.getTag() as Pair<RequestProduct, RequestUom>
        showCalculatorView()
    }

    private fun showCalculatorView() {
        // Commas are stripped so that a displayed "1,250" parses as 1250.0.
        dataCell.text.replace(",", "").also {
            CalculatorView().apply {
                // The requested quantity is truncated to a whole number for the default value, so
                // 12.7 becomes 12.0. Any text already in the cell replaces this value below.
                setValue(productAndUom.second.requestedQuantity.toBigInteger().toDouble())
                setCalculatorResultListener(this@ActualQuantityOnClickListener)
                setOutputMode(1)
                if (it.isNotEmpty()) {
                    setValue(it.toDouble())
                }
                show((dataCell.context as AppCompatActivity).supportFragmentManager, "order calc")
            }
        }
    }

    override fun onCalculatorResult(result: BigDecimal?) {
        var actualQuantity: BigDecimal = result ?: BigDecimal.ZERO
        // A negative result becomes zero.
        if (actualQuantity.signum() < 0) actualQuantity = BigDecimal.ZERO

        val requestedQuantity = productAndUom.second.requestedQuantity ?: BigDecimal.ZERO

        // For example, with requested 10 and result 12, the own-warehouse case shows a toast and
        // leaves the cell and callback untouched. Otherwise 12 is accepted.
        if (isMyWarehouse && actualQuantity > requestedQuantity) {
            Toast.makeText(dataCell.context, "Actual quantity must not be greater than the requested quantity.", Toast.LENGTH_SHORT).show()
            return
        }

        dataCell.text = actualQuantity.toString()
        callback?.onActualQuantityResult(productAndUom, actualQuantity)
    }
}
