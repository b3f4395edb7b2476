/*
 * Shows a titled list of filter strings and passes the tapped one to a callback. The caller builds
 * it with the list constructor and calls setCallback before the user picks. Without a callback, a
 * pick only closes the dialog.
 */
package com.renbedor.android.reports

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R

class ReportsFilterDialog(): DialogFragment() {

    /**
     * Only the secondary constructor sets this. The no-argument constructor, used on re-creation,
     * leaves it unset, and onCreate checks for that.
     */
    private lateinit var filterList: ArrayList<String>

    constructor(filterList: ArrayList<String>) : this() {
        this.filterList = filterList
    }

    private var listener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process), the dialog has no filters and
        // no callback: it closes, and the user opens the filter again.
        if (!::filterList.isInitialized) {
            // With showsDialog off, the fragment does not build its dialog, so onCreateDialog
            // never reads the unset filterList.
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arrayAdapter = ArrayAdapter(
            requireContext(),
            R.layout.list_report_filter_dialog,
            filterList.toTypedArray()
        )

        return AlertDialog.Builder(context).apply {
            setTitle("SELECT FILTER")
            // The position indexes filterList directly because the adapter was built from that
            // same list in the same order.
            setAdapter(arrayAdapter){ di, position ->
                listener?.invoke(filterList[position])
                di.dismiss()
            }
        }.create()
    }

    fun setCallback(ls: (String) -> Unit) {
        listener = ls
    }
}
