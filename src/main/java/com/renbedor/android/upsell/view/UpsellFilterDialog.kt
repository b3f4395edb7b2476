/*
 * Modal dialog that lists fixed product filter labels. Tapping a label passes that label to
 * onFilterSelected and closes the dialog, while Cancel closes it without a callback. The
 * callback's default does nothing, so an instance built without one only closes when a filter is
 * picked.
 */
package com.renbedor.android.upsell.view

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R
import com.renbedor.android.databinding.UpsellFilterDialogBinding

class UpsellFilterDialog(
    private val onFilterSelected: (String) -> Unit = {}
) : DialogFragment() {

    // The tapped position indexes this same list that backs the adapter, so the callback receives
    // exactly the label shown on screen.
    private val filterOptions = listOf("All", "Must Carry SKUs", "Popular SKUs", "Promoted SKUs", "New SKUs")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = UpsellFilterDialogBinding.inflate(
            LayoutInflater.from(
                requireContext()
            )
        )
        binding.filterList.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, filterOptions)
        val alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(binding.root.context.getString(R.string.upsell_product_filter))
            .setView(binding.root)
            .setNegativeButton(binding.root.context.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .create()

        binding.filterList.setOnItemClickListener { _, _, position, _ ->
            onFilterSelected(filterOptions[position])
            alertDialog.dismiss()
        }
        // Together with the key listener below, this stops outside taps and Back from closing the
        // dialog, leaving a filter tap or Cancel as the only ways out.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        // Returning true for KEYCODE_BACK consumes every Back key event, so the press never
        // reaches the dialog's own cancel handling.
        alertDialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        // The Cancel button exists only once the dialog is shown, so it is tinted here with the
        // theme's resolved colorPrimary.
        alertDialog.setOnShowListener {
            val cancelButton: Button? = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            val typedValue = TypedValue()
            requireContext().theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
            val color = typedValue.data
            cancelButton?.setTextColor(color)
        }

        return alertDialog
    }
}
