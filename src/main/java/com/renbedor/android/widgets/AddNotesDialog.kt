package com.renbedor.android.widgets

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogAddNotesBinding
import com.google.android.material.snackbar.Snackbar

/**
 * AddNoteDialog is used to add title and description params with validation
 */

class AddNotesDialog(context: Context): AlertDialog.Builder(context) {

    private lateinit var binding: DialogAddNotesBinding
    private var listener: ((String, String) -> Unit)? = null
    private var interfaceListener: Callback? = null
    private var isTitleRequire = false

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_add_notes, null, false)
        setView(binding.root)
        // A null listener here because the real handler is attached in show(), where it can keep
        // the dialog open when validation fails.
        setPositiveButton("Done", null)
        setNegativeButton("Cancel", null)
        setTitle("Add Note")
    }

    override fun show(): AlertDialog {
        val dialog = super.show()
        // The button exists only after super.show(). Replacing its click listener stops the
        // builder's automatic dismiss, so the dialog closes only through the explicit dismiss()
        // below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener() {

            // The required-title check uses the trimmed text, matching the trimmed values the
            // listeners receive.
            if (binding.textNoteTitle.text.toString().trim().isEmpty() && isTitleRequire) {
                Snackbar.make(binding.root, "Note title is required", Snackbar.LENGTH_SHORT).show()
            } else {
                // If both listeners are set, both fire: the lambda first, then the interface.
                listener?.invoke(binding.textNoteTitle.text.toString().trim(), binding.textNoteBody.text.toString().trim())
                interfaceListener?.getNotes(
                    binding.textNoteTitle.text.toString().trim(),
                    binding.textNoteBody.text.toString().trim()
                )
                dialog.dismiss()
            }
        }
        return dialog
    }

    /**
     * Get data using function
     *
     * @param _listener receives the note title and note body
     */
    fun setListener(_listener: (String, String) -> Unit) {
        listener = _listener
    }

    /**
     * Get data using interface
     *
     * @param _listener callback
     */
    fun setListener(_listener: Callback) {
        interfaceListener = _listener
    }

    /**
     * Set data in dialog
     *
     * @param noteTitle Note title
     * @param noteMessage Note body
     */
    fun setData(noteTitle: String, noteMessage: String) {
        binding.textNoteTitle.setText(noteTitle)
        binding.textNoteBody.setText(noteMessage)
    }

    /**
     * Set note title required or not
     */
    fun setNoteTitleRequired(_require: Boolean) {
        isTitleRequire = _require
    }

    /**
     * Hide note title input
     */
    fun hideNoteTitle() {
        binding.inputLayoutTitle.visibility = View.GONE
    }

    /**
     * Disable note body from editText
     */
    fun disableNoteBody() {
        binding.textNoteBody.isEnabled = false;
    }

    interface Callback {
        fun getNotes(title: String, note: String)
    }
}
