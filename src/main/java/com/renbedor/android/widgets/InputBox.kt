package com.renbedor.android.widgets

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.renbedor.android.R

/**
 * InputBox is a library class that creates [AlertDialog] with an EditText whose text is required
 *
 * @property callback Receives the entered text from the dialog
 * @property editText Editable Text
 */
class InputBox(context: Context): AlertDialog.Builder(context) {

    /**
     * The application context is used for strings and toasts so they do not depend on the dialog's
     * context.
     */
    private val appContext = context.applicationContext
    private lateinit var editText: EditText
    private var toastMessage = ""
    private var alertDialog: AlertDialog? = null

    /**
     * Get data using function
     *
     * @param ls printed string in InputBox
     */
    fun setCallback(ls: (String)->Unit)  {
        callback = ls
    }

    private var callback: ((String)->Unit)? = null

    init {
        val marginParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // These margins are raw pixels, not dp.
        marginParams.setMargins(16,16,16,16)
        val inputLayout = LinearLayout(context)
        inputLayout.layoutParams = marginParams
        // RenbedorEditText is used so that CustomInputFilter applies to the input.
        editText = RenbedorEditText(context)
        editText.layoutParams = marginParams
        inputLayout.addView(editText)
        setView(inputLayout)
        // A null listener here because the real handler is set in show(), which keeps the dialog
        // open on empty input.
        setPositiveButton(appContext.getString(R.string.dialog_ok), null)
        setNegativeButton(appContext.getString(R.string.cancel), null)
    }

    fun setHint(hint: String){
        editText.hint = hint
    }

    fun setToastMessage(message: String) {
        this.toastMessage = message
    }

    fun setInitialText(text: String) {
        editText.setText(text)
    }


    override fun show(): AlertDialog {
        val dialog = super.show()
        alertDialog = dialog
        // The button exists only after super.show(). Replacing its listener stops the automatic
        // dismiss.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val str = editText.text.toString().trim()
            // The input is trimmed first, so whitespace-only input counts as empty.
            if (str.isEmpty()) {
                if(toastMessage.isNotEmpty()) {
                    Toast.makeText(appContext, toastMessage, Toast.LENGTH_SHORT).show()
                } else {
                    // Used only when setToastMessage() was never given a non-empty message.
                    Toast.makeText(appContext, appContext.getString(R.string.sm_address_required), Toast.LENGTH_SHORT).show()
                }
            } else {
                // The callback receives the trimmed text, and the dialog closes only on this path.
                callback?.invoke(str)
                dialog.dismiss()
            }
        }
        return dialog
    }
}
