/*
 * Builds a titled list dialog that offers Barcode Scanner and NFC and reports the tapped row to
 * the Callback.
 */
package com.renbedor.android.main

import android.app.AlertDialog
import android.content.Context
import android.widget.ArrayAdapter

class BarcodeNfcChooserDialog(context: Context, val listener: Callback)
    : AlertDialog.Builder(context) {
    init {
        setTitle("SELECT LOGIN TYPE")

        val adapter = ArrayAdapter<String>(this.context, android.R.layout.simple_list_item_1)
        adapter.add("Barcode Scanner")
        adapter.add("NFC")
        // which is the row position in the order added: 0 for Barcode Scanner, 1 for NFC.
        setAdapter(adapter) { dialog, which ->
            listener.selectedLogin(which)
        }
        setNegativeButton("Cancel", null)
    }

    interface Callback {
        fun selectedLogin(type: Int)
    }
}
