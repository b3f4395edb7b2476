/*
 * Shows a list of filter strings in a dialog. Tapping a row passes that string to onFilterSelected
 * and closes the dialog. The dialog ignores touches outside it and the back key, so the only other
 * way out is Cancel. Once the dialog is shown, the Cancel text is tinted with the theme's
 * colorPrimary.
 */
package com.renbedor.android.reorder.view

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R
import com.renbedor.android.databinding.UpsellFilterDialogBinding

class CustomFilterDialog(
    private val filterOptions: List<String>,
    private val onFilterSelected: (String) -> Unit,
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = UpsellFilterDialogBinding.inflate(LayoutInflater.from(requireContext()))

        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, filterOptions)
        binding.filterList.adapter = adapter

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(binding.root.context.getString(R.string.search_by))
            .setView(binding.root)
            .setNegativeButton(binding.root.context.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .create()

        binding.filterList.setOnItemClickListener { _, _, position, _ ->
            onFilterSelected(filterOptions[position])
            // Dismisses only after the callback has run with the chosen option.
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Returning true for the back key consumes it, so back never closes the dialog; all other
        // keys go on to normal handling.
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }

        // Color the Cancel button
        dialog.setOnShowListener {
            // The button exists only once the dialog is shown, which is why this runs inside the
            // show listener.
            val negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            val typedValue = TypedValue()
            // Passing true resolves attribute references, so data holds the final color value.
            requireContext().theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
            negativeBtn?.setTextColor(typedValue.data)
        }

        return dialog
    }
}
