/*
 * Shows a modal confirmation before an expense is approved or disapproved. The init block inflates
 * the layout, builds the dialog and shows it at once. setupData must then be called right away: it
 * sets the disapprove text and wires both buttons, and until then the buttons do nothing.
 * Confirming hands the item and the approve flag to the view model's upload, and either button
 * closes the dialog.
 */
package com.renbedor.android.expenses

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogActivityExpenseApprovalBinding
import com.renbedor.android.expenses.model.ExpenseInfoList
import com.renbedor.android.expenses.view_model.ExpenseApprovalViewModel

class ActivityExpenseApprovalDialog(
    context: Context,
    private val viewModel: ExpenseApprovalViewModel
) :
    AlertDialog.Builder(context) {
    private lateinit var dialog: Dialog
    private lateinit var binding: DialogActivityExpenseApprovalBinding

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_activity_expense_approval, null, false
        )
        setView(binding.root)
        setTitle("Fieldtrack Message")
        // Back presses and outside taps cannot close it, so the two buttons are the only way out.
        setCancelable(false)
        // The created dialog is kept so that the button listeners can dismiss it.
        dialog = create()
        dialog.show()
    }

    fun setupData(data: ExpenseInfoList, isApprove: Boolean) {

        // On approval the layout's own message stays, and only disapproval swaps in its
        // confirmation text.
        if (!isApprove) {
            binding.msg.text = context.resources.getString(R.string.expense_disapprove_confirmation)
        }

        binding.btnPositive.setOnClickListener {
            viewModel.uploadData(data,isApprove)
            dialog.dismiss()
        }
        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
    }
}
