/*
 * Builds a dialog that cannot be cancelled, shows a QuickMapForm inside a scroll view, and hands
 * the form to Callback only once the form is valid. The builder sets the layout and the button
 * labels, and show() then replaces the Ok handler.
 */
package com.renbedor.android.quickmap_2

import android.content.Context
import android.content.DialogInterface
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import com.renbedor.android.quickmap_2.model.QuickMapForm
import com.google.android.material.snackbar.Snackbar

class QuickMapFormDialog(context: Context, val form: QuickMapForm, val listener: Callback) : AlertDialog.Builder(context) {

    val scrollView = ScrollView(context)

    interface Callback {
        fun onFormAttached(form: QuickMapForm)
    }

    init {
        val content = QuickMapFormLayout(context, form)
        scrollView.addView(content)
        setView(scrollView)

        // A null listener still adds the button, and show() sets its click handling.
        setPositiveButton("Ok", null)
        setNegativeButton("Cancel", null)
    }

    override fun show(): AlertDialog {
        val dialog = super.show()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        // Replace the default handler so the dialog stays open while the form is invalid
        val okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        okButton.setOnClickListener {
            if (!form.isFormValid()) {
                Snackbar.make(scrollView, "Please complete the required fields", Snackbar.LENGTH_SHORT).show()
            } else {
                listener.onFormAttached(form)
                dialog.dismiss()
            }
        }
        return dialog
    }
}
