/*
 * Opens a calculator from an ORDER cell and puts the chosen quantity into the row's
 * SuggestedOrderUom. The value is also shown in the clicked DataCell and handed to the fragment's
 * view model through tempTransaction. When the fragment has no visit, only an alert is shown and
 * no calculator opens.
 */
package com.renbedor.android.suggested_order.presentation

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.suggested_order.SuggestedOrderConstant
import com.renbedor.android.suggested_order.data.SuggestedOrderUom
import com.renbedor.android.suggested_order.viewmodel.SuggestedOrderViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.widgets.CalculatorView
import java.math.BigDecimal

/**
 * Edits the order quantity of one suggested-order row through a calculator. Only clicks on
 * SuggestedOrderConstant.ID_ORDER (the ORDER cells) are handled.
 */
class SuggestedOrderClickListener(
    val fragment: SuggestedOrderMain,
    val uom: SuggestedOrderUom,
) : View.OnClickListener {

    /**
     * The view model is scoped to the fragment, so every listener built for the same fragment
     * shares one view model instance with it.
     */
    private var viewModel: SuggestedOrderViewModel = ViewModelProviders.of(fragment).get(
        SuggestedOrderViewModel::class.java)

    override fun onClick(v: View?) {

        // A null view gives a null id, so no branch matches and the click does nothing.
        when (v?.id) {
            SuggestedOrderConstant.ID_ORDER -> {
                if(fragment.visit == null){
                    AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, "Please login to visit.")
                } else {
                    CalculatorView().apply {
                        setCalculatorResultListener {
                            // When the calculator reports a null result, it counts as zero.
                            var newVal = it ?: BigDecimal.ZERO
                            // Non-positive input is reset to zero and the calculator is reopened
                            if (newVal <= BigDecimal.ZERO) {
                                newVal = BigDecimal.ZERO
                                setValue(newVal.toDouble())
                                // Reopening uses the hosting activity's fragment manager, while
                                // the first show uses the fragment's child manager, so the context
                                // must be an AppCompatActivity or this cast throws.
                                show((fragment.requireContext() as AppCompatActivity).supportFragmentManager, "order calc")
                                Toast.makeText(fragment.requireContext(), R.string.invalid_input, Toast.LENGTH_LONG).show()
                            }

                            // Execution continues after a reopen, so zero is still stored and sent
                            // on. For example, an input of -5 stores 0, blanks the cell and passes
                            // order 0 to tempTransaction, while an input of 12 shows "12".
                            uom.order = newVal
                            (v as DataCell).setText(
                                if (uom.order != BigDecimal.ZERO) uom.order.toString() else "")

                            viewModel.tempTransaction(uom)
                        }
                        // The calculator starts from the row's current order before it is shown.
                        setValue(uom.order.toDouble())
                        setOutputMode(1)
                        show(fragment.childFragmentManager, "order calc")
                    }
                }
            }
        }
    }

}
