/*
 * Builds a dialog with a vertical column of text fields and OK/Cancel buttons, and hands the
 * trimmed entries to the function given to setCallback once every field is filled. Hints and the
 * callback are set before show. show then replaces the OK button's click handling, so it can
 * refuse empty input without closing.
 */
package com.renbedor.android.widgets

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.renbedor.android.R

class InputMultipleBox(context : Context, inputCount : Int = 2) : AlertDialog.Builder(context){
    private val editTexts : MutableList<EditText> = mutableListOf()
    private val appContext : Context = context.applicationContext
    private var callback : ((Array<String>) -> Unit)? = null
    private var toastMessage : String = ""
    private var alertDialog : AlertDialog? = null
    init {
        // The same params object is used for the outer layout and for each field, so all of them
        // get the 16-pixel margins.
        val params = LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(16, 16, 16, 16)
        val layout = LinearLayout(context)
        layout.layoutParams = params
        layout.orientation = LinearLayout.VERTICAL

        for (i in 0 until inputCount){
            val et = RenbedorEditText(context)
            et.layoutParams = params
            layout.addView(et)
            editTexts.add(et)
        }
        this.setView(layout)
        setPositiveButton(appContext.getString(R.string.dialog_ok),null)
        setNegativeButton(appContext.getString(R.string.cancel),null)
    }

    override fun show(): AlertDialog {
        val dialog = super.show()
        alertDialog = dialog
        // Setting the listener directly on the created button stops the dialog from closing on its
        // own, so it stays open after a failed check and is dismissed only below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val inputs =  editTexts.map {
               it.text.toString().trim()
            }
            for (i in inputs){
                // A field with only spaces counts as empty after trim. The first empty field shows
                // the toast, using toastMessage when it is set and the fixed text otherwise, and
                // abandons the submission.
                if (i.isEmpty()){
                    Toast.makeText(appContext, if (toastMessage.isNotEmpty()) toastMessage else "All fields are required", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            // Values keep the field order, so inputCount 2 yields a two-element array.
            callback?.invoke(inputs.toTypedArray())
            dialog.dismiss()
        }
        return dialog
    }

    fun setCallback(ls : (Array<String>) -> Unit){
        this.callback = ls
    }

    fun setHints(hints : List<String>){
        hints.forEachIndexed { index, s ->  setHint(index, s)}
    }

    /**
     * Indexes outside the fields are ignored, so extra hints are dropped and missing ones leave a
     * field without a hint.
     */
    private fun setHint(index : Int, hint : String){
        if (index in editTexts.indices){
            editTexts[index].hint = hint
        }
    }

}
