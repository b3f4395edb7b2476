/*
 * A dialog fragment that lists filter strings and passes the tapped one to a callback set by
 * setCallback. The list is given through the secondary constructor and read in onCreateDialog.
 * Changes made to it after the dialog is built are not shown.
 */
package com.renbedor.android.reports_vaof

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R

class ReportsFilterDialog(): DialogFragment() {
    private lateinit var filterList:ArrayList<String>

    constructor(filterList:ArrayList<String>):this(){
        this.filterList=filterList
    }

    private var listener:((String) -> Unit)?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process), the dialog has no filters and
        // no callback: it closes, and the user opens the filter again.
        if (!::filterList.isInitialized) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The adapter gets an array copy, so later changes to filterList do not reach the open
        // dialog.
        var adapter = ArrayAdapter(requireContext(), R.layout.list_report_filter_dialog,filterList.toTypedArray())
        val builder = AlertDialog.Builder(context)
        builder.setTitle("SELECT FILTER")
        builder.setAdapter(adapter){dialog,which->
            listener?.invoke(filterList[which])
            dialog.dismiss()
        }
        return builder.create()
    }

    fun setCallback(ls:(String)->Unit){
        listener=ls
    }
}
