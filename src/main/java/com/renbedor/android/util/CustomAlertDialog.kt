package com.renbedor.android.util

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Message dialog with a positive and an optional negative button (left out when its text is
 * empty). The listener, if any, hears which button was tapped.
 */
class CustomAlertDialog(private val activity: Activity) {

    interface OnDialogClickListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    private var dialog: AlertDialog? = null

    fun show(
        positiveText: String,
        negativeText: String,
        message: String?,
        listener: OnDialogClickListener?
    ) {
        if (activity.isFinishing) return
        dialog?.dismiss()

        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveText) { _, _ -> listener?.onPositiveClick() }
        if (negativeText.isNotEmpty()) {
            builder.setNegativeButton(negativeText) { _, _ -> listener?.onNegativeClick() }
        }
        dialog = builder.show()
    }
}
