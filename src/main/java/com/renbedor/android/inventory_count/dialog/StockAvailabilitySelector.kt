/*
 * Shows a dialog of radio buttons for picking a stock-availability code from 0 to 3 and passes the
 * pick to a Callback. The constructor inflates the layout and hides options according to two
 * settings flags and productStatus. It then checks the button matching `selected` and wires the Go
 * and Cancel buttons. The listener is read only when Go is clicked, so setListener may be called
 * any time before that.
 */
package com.renbedor.android.inventory_count.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogInventoryStockAvailabilitySelectorBinding
import com.renbedor.android.tablestructures.GeneralSettingsTable

/**
 * `selected` is the code from 0 to 3 whose button starts checked, and `productStatus` is compared
 * against the companion constants.
 */
class StockAvailabilitySelector(context: Context, val selected: Int, val productStatus: Int) : AlertDialog.Builder(context) {

    private var listener: Callback? = null
    private val binding: DialogInventoryStockAvailabilitySelectorBinding
    companion object{
        const val PRODUCT_STATUS_NOT_CARRIED: Int = 1
        const val PRODUCT_STATUS_CARRIED: Int = 3
    }

    /**
     * The order matters because binding must be inflated before initVisibility and
     * initCheckedValue touch its radio buttons.
     */
    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_inventory_stock_availability_selector, null, false)
        setView(binding.root)
        setTitle("Select Stock Availability")
        initVisibility()
        initCheckedValue()
        // Maps the checked button to a code and label: no selection gives 0 with an empty label,
        // then 1 "No Stock", 2 "With Stock" and 3 "Not Carried"; with no listener set nothing is
        // reported.
        setPositiveButton("Go") { _, _ ->
            listener?.let {
                when (binding.rdoGroup.checkedRadioButtonId) {
                    R.id.rdo_no_selection -> {
                        it.onStockAvailabilitySelected(0, "")
                    }
                    R.id.rdo_no_stock -> {
                        it.onStockAvailabilitySelected(1, "No Stock")
                    }
                    R.id.rdo_with_stock -> {
                        it.onStockAvailabilitySelected(2, "With Stock")
                    }
                    R.id.rdo_not_carried -> {
                        it.onStockAvailabilitySelected(3, "Not Carried")
                    }
                }
            }
        }
        // A null click handler means Cancel only closes the dialog, and no callback is made.
        setNegativeButton("Cancel", null)
    }

    /**
     * Options are hidden only when a settings flag is on and the status matches, e.g.
     * stock_availability on with status 1 leaves just No Selection and Not Carried.
     */
    private fun initVisibility() {
        if (GeneralSettingsTable.getSettings(context, "stock_availability", false)
            && productStatus == PRODUCT_STATUS_NOT_CARRIED) {
            binding.rdoNoStock.visibility = View.GONE
            binding.rdoWithStock.visibility = View.GONE
        }
        if (GeneralSettingsTable.getSettings(context, "product_status", false)
            && productStatus == PRODUCT_STATUS_CARRIED) {
            binding.rdoNotCarried.visibility = View.GONE
            // Set the product status to not carried when selected
            if (selected == PRODUCT_STATUS_CARRIED) {
                listener?.onStockAvailabilitySelected(PRODUCT_STATUS_CARRIED, "Not Carried")
            }
        }
    }

    /**
     * A `selected` value outside 0 to 3 matches no branch, so no button is checked here.
     */
    private fun initCheckedValue() {
        when (selected) {
            0 -> {
                binding.rdoNoSelection.isChecked = true
            }
            1 -> {
                binding.rdoNoStock.isChecked = true
            }
            2 -> {
                binding.rdoWithStock.isChecked = true
            }
            3 -> {
                binding.rdoNotCarried.isChecked = true
            }
        }
    }

    /**
     * Replaces any earlier listener; only the last one set receives the Go result.
     */
    fun setListener(_ls: Callback) {
        listener = _ls
    }

    interface Callback {
        fun onStockAvailabilitySelected(selected: Int, selectedLabel: String)
    }
}
