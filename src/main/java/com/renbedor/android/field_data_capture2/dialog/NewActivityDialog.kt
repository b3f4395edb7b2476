/*
 * Builds a dialog that asks for one name, titled "Create new" plus the given title, and passes the
 * typed text to the registered callback when Ok is pressed.
 */
package com.renbedor.android.field_data_capture2.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogNewActivityBinding

class NewActivityDialog(context: Context, title: String) : AlertDialog.Builder(context) {

    private lateinit var binding: DialogNewActivityBinding
    private var listener: ((String) -> Unit)? = null

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_new_activity, null, false)
        setView(binding.root)
        setTitle("Create new $title")

        // Without a listener, Ok just closes the dialog and the text is dropped.
        setPositiveButton("Ok") { _, _,->
            if (listener != null) {
                listener?.invoke(binding.textInputActivity.text.toString())
            }
        }

        setNegativeButton("Cancel", null)

        // Back presses and outside taps are ignored, so only Ok or Cancel close it.
        this.setCancelable(false)
    }

    fun setListener(ls: (String) -> Unit) {
        listener = ls
    }
}
