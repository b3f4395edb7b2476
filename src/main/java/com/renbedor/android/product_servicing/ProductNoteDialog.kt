/*
 * Builds an alert dialog for editing a note, prefilled with the given text; Done passes the edited
 * text to the listener and Cancel just closes.
 */
package com.renbedor.android.product_servicing

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil

import com.renbedor.android.R
import com.renbedor.android.databinding.DialogProductServicingNoteBinding

class ProductNoteDialog(context: Context, note: String) : AlertDialog.Builder(context) {

    private lateinit var binding: DialogProductServicingNoteBinding
    private var listener: ((value: String) -> Unit)? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_product_servicing_note,
            null,
            false
        )

        setView(binding.root)

        // The listener is read only when Done is tapped, so setListener can be called after
        // construction as long as it comes before the tap.
        setPositiveButton("Done") { _, _ ->
            listener?.invoke(binding.textNote.text.toString())
        }

        setNegativeButton("Cancel", null)

        setTitle("Add Note")

        binding.textNote.setText(note)
    }

    fun setListener(ls: (value: String) -> Unit) {
        listener = ls
    }
}
