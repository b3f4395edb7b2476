/*
 * Handles taps on a count sheet quantity cell by opening a calculator dialog that starts at the
 * unit's current quantity. The chosen value is then written to the CountSheetUom, shown in the
 * tapped DataCell and saved through the view model. A negative result is clamped to zero, and the
 * calculator is shown again with a warning toast.
 */
package com.renbedor.android.countsheet_details

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.R
import com.renbedor.android.countsheet_details.CountSheetConstant.ID_QUANTITY
import com.renbedor.android.countsheet_details.model.CountSheetUom
import com.renbedor.android.countsheet_details.viewmodel.CountSheetViewModel
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.widgets.CalculatorView

import java.math.BigDecimal

class CountSheetClickListener(val fragment: CountSheetDetails,
                              val uom: CountSheetUom): View.OnClickListener {

    /**
     * Scoped to the fragment, so this is the same CountSheetViewModel instance the fragment and
     * its dialogs get.
     */
    private var viewModel = ViewModelProviders.of(fragment).get(CountSheetViewModel::class.java)

    override fun onClick(v: View?) {
        if(v != null) {
            if(v.id == ID_QUANTITY) {
                val view = CalculatorView()

                // Runs each time the calculator returns a value; a null value is treated as zero.
                view.setCalculatorResultListener { value ->
                    var result = value ?: BigDecimal.ZERO
                    if(result < BigDecimal.ZERO) {
                        result = BigDecimal.ZERO
                        view.setValue(result.toDouble())
                        // The reopened calculator uses the activity's fragment manager rather than
                        // the fragment's child manager below. The clamped zero is still stored and
                        // saved right after.
                        view.show((fragment.requireContext() as AppCompatActivity).supportFragmentManager, "order calc")
                        Toast.makeText(fragment.requireContext(), R.string.invalid_input, Toast.LENGTH_LONG).show()
                    }
                    uom.quantity = result
                    (v as DataCell).text = if(uom.quantity >= BigDecimal.ZERO) uom.quantity.toString() else ""
                    // Saves the updated unit after every accepted entry, including a clamped one.
                    viewModel.saveTempAfterTransaction(uom)
                }

                view.setValue(uom.quantity.toDouble())
                view.setOutputMode(1)
                view.show(fragment.childFragmentManager, "order calc")
            }
        }
    }
}
