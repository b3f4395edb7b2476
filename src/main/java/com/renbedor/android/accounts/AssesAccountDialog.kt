/*
 * Shows a non-cancelable single-choice list of assessment types and passes the chosen index to the
 * callback set by setupCallback. The OK button's listener is replaced once the dialog is shown. As
 * a result, pressing OK with nothing picked shows a Snackbar and keeps the dialog open.
 */
package com.renbedor.android.accounts

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.snackbar.Snackbar

class AssesAccountDialog: DialogFragment() {

    private var ls: ((type: Int) -> Unit)? = null
    /**
     * -1 means nothing is chosen, matching the list's initial checked index of -1.
     */
    private var assesType = -1

    fun setupCallback(callback: (type: Int) -> Unit) {
        ls = callback
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val dialog = this

        builder.setTitle("ASSESS ACCOUNT").setPositiveButton("OK", null).setNegativeButton("CANCEL", null)
            .setSingleChoiceItems(AccountsConstant.assessTypes, -1) { value, which -> dialog.assesType = which }

        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.setOnShowListener {
            // getButton only returns the button after the dialog is shown, which is why the
            // listener is attached here.
            val button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {view ->
                if(dialog.assesType == -1) {
                    Snackbar.make(view, "Please select one", Snackbar.LENGTH_SHORT).show()
                } else {
                    val ls = dialog.ls
                    // With no callback set, the dialog still dismisses.
                    ls?.invoke(dialog.assesType)
                    dialog.dismiss()
                }
            }
        }
        return alertDialog
    }
}
