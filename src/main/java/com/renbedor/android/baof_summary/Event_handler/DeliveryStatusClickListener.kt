/*
 * Lets a user tap a quantity cell in a delivery status table and enter a quantity on a calculator
 * dialog. It then writes that quantity, a derived delivery status and a line total back to the
 * row's cells, the repository and the shared item model. Each click builds a fresh calculator
 * whose result callback does all the work. The owner is told to reload through
 * QuantityChangeListener only after a quantity is accepted.
 */
package com.renbedor.android.baof_summary.Event_handler

import android.view.View
import com.renbedor.android.baof_summary.BaofSummaryDeliveryStatusActivity
import com.renbedor.android.baof_summary.model.DeliveryStatusModel
import com.renbedor.android.baof_summary.repository.BaofSummaryDeliveryStatusRepository
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.widgets.CalculatorView
import java.math.BigDecimal

class DeliveryStatusClickListener(val activity: BaofSummaryDeliveryStatusActivity, val items: DeliveryStatusModel, val listener : QuantityChangeListener): View.OnClickListener {
    private var calculatorView: CalculatorView?=null;
    private var cell: DataCell? = null
    private val repository = BaofSummaryDeliveryStatusRepository(activity)
    private var mStatus = ""

    override fun onClick(v: View?) {
        this.cell = v as DataCell?
        showCalculator()
    }

    private fun showCalculator(){
        calculatorView = CalculatorView()
        calculatorView?.setCalculatorResultListener{ result ->
                    val quantity = result ?: BigDecimal(-1)
                    // The truncated integer is compared with the booked quantity; when it is
                    // rejected, nothing is changed or saved.
                    if(quantity.toInt() > items.bookedQuantity) {
                        AlertDialogUtil.showAlertDialog(activity, "Quantity cannot be greater than Booked Quantity")
                    }else{
                        cell?.let {
                            it.setText(if(quantity.toDouble() >= 0) quantity.toString() else "")
                        }
                        // With 10 booked, 0 or no value gives NOT DELIVERED, 4 gives PARTIAL
                        // DELIVERED and 10 gives DELIVERED.
                        mStatus = when(quantity.toInt()){
                            0, -1 -> "NOT DELIVERED"
                            else -> if(quantity.toDouble() >= items.bookedQuantity) "DELIVERED" else "PARTIAL DELIVERED"
                        }
                        items.statusDataCell?.let {
                            it.setText(mStatus)
                        }

                        val totalAmount = if(quantity.toInt() == -1) 0.0 else items.price * quantity.toDouble()
                        items.totalAmountDataCell?.let {
                            it.setText(StringUtils.twoDecimalFormatter(totalAmount))
                        }

                        repository.updateProductTemp(items.code, items.uom, quantity.toInt(), mStatus, totalAmount)
                        // The model is updated before onReload so the reloading owner sees the new
                        // quantity.
                        items.quantity = quantity.toInt()
                        this.listener.onReload()
                    }

                }
        calculatorView?.setOutputMode(1)
        calculatorView?.show(activity.supportFragmentManager, "")
        // Preloads the calculator with the tapped cell's current text, so the cell is expected to
        // hold a number or be empty.
        if(cell != null && !cell?.text.equals(""))
            calculatorView?.setValue(cell?.text?.toDouble())

    }

    interface QuantityChangeListener {
        fun onReload()
    }
}
