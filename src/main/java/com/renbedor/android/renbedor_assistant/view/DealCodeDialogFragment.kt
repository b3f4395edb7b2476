/*
 * Builds a dialog, titled with the product name, that lists the names of those deals whose code
 * appears in dealCodes. Tapping a name passes the matching Deal to the listener registered through
 * setDealSelectedListener.
 */
package com.renbedor.android.renbedor_assistant.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R
import com.renbedor.android.deals.Deal

class DealCodeDialogFragment(
    private val productName: String,
    private val dealCodes: List<String>,
    private val allDeals: List<Deal>
) : DialogFragment() {

    private var dealSelectedListener: OnDealSelectedListener? = null

    fun setDealSelectedListener(listener: OnDealSelectedListener) {
        this.dealSelectedListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(requireContext())

        builder.setTitle(getString(R.string.ea_deals_msg, productName))

        // Keeps the order of allDeals. Repeated codes in dealCodes do not repeat a deal, and an
        // empty result leaves only the Close button.
        val filteredDeals = allDeals.filter { dealCodes.contains(it.code) }

        builder.setItems(filteredDeals.map { it.name }.toTypedArray()) { _, which ->
            val selectedDeal = filteredDeals[which]
            dealSelectedListener?.onDealSelected(selectedDeal)
        }

        // With a null listener, pressing Close only dismisses the dialog.
        builder.setNegativeButton(getString(R.string.dialog_close), null)
        // Create the AlertDialog object and return it
        return builder.create()
    }

    interface OnDealSelectedListener {
        fun onDealSelected(deal: Deal)
    }
}
