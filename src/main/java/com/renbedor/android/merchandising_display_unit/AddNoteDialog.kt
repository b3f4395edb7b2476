/*
 * Builds an alert dialog whose single note field starts filled with text. Pressing Done hands the
 * trimmed field contents to ls, and Cancel closes the dialog without calling it.
 */
package com.renbedor.android.merchandising_display_unit

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.renbedor.android.R

class AddNoteDialog(context: Context, text : String, ls : (note : String) -> Unit): AlertDialog.Builder(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_field_process_add_note, null)
        val textNote = view.findViewById<EditText>(R.id.text_note)

        textNote.setText(text)

        setView(view)

        // Because the text is trimmed, a note of only spaces reaches ls as an empty string.
        setPositiveButton("Done") {dialog, which -> ls(textNote.text.toString().trim()) }

        setNegativeButton("Cancel", null)

        setTitle("Add Note")
    }
}
