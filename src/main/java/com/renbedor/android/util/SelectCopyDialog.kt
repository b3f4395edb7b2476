/*
 * Shows a dialog for picking one of three copy labels and passes the chosen label to a
 * SelectedCopy listener. Each show() call inflates the layout and preselects the pre-seller
 * option. It keeps the current label in a local variable that the radio group listener updates.
 * Close dismisses the dialog, while Select reports the label only through the listener given to
 * setListener.
 */
package com.renbedor.android.util

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater

import com.renbedor.android.R
import com.renbedor.android.databinding.DialogSelectCopyBinding

class SelectCopyDialog(context: Context) : AlertDialog.Builder(context) {

    private lateinit var binding: DialogSelectCopyBinding
    private var listener: SelectedCopy? = null

    override fun show(): AlertDialog {
        binding = DialogSelectCopyBinding.inflate(LayoutInflater.from(context))
        val builder = AlertDialog.Builder(context)
        builder.setView(binding.root)
        builder.setTitle("Select Copy")
        binding.preSeller.text = "PRE-SELLER'S COPY"
        binding.logisticsPartner.text = "LOGISTICS PARTNER'S COPY"
        binding.customers.text = "CUSTOMER'S COPY"
        builder.setPositiveButton("Select", null)
        builder.setNegativeButton("Close", null)

        var copyType = "PRE-SELLER'S COPY"

        binding.preSeller.isChecked = true
        binding.radioGroup.setOnCheckedChangeListener { group, _ ->
            when(group.checkedRadioButtonId){
                R.id.pre_seller -> copyType = "PRE-SELLER'S COPY"
                R.id.logistics_partner -> copyType = "LOGISTICS PARTNER'S COPY"
                R.id.customers -> copyType = "CUSTOMER'S COPY"
            }
        }

        val dialog = builder.create()
        // The positive button's click handler is replaced once the dialog appears, so Select does
        // not dismiss it; setListener must be called first or the !! throws.
        dialog.setOnShowListener{
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                listener!!.selectedCopy(copyType)
            }
        }
        dialog.show()
        return dialog
    }

    fun setListener(ls: SelectedCopy){
        this.listener = ls
    }

    interface SelectedCopy{
        fun selectedCopy(value: String)
    }
}
