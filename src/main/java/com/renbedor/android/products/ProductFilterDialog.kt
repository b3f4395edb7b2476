/*
 * Shows a list of search filters and passes the chosen query key and label to a callback. The
 * screen class given to the secondary constructor decides which index-matched arrays from
 * ProductConstant are listed. When the fragment exists without that class, onCreate turns off
 * dialog display and dismisses the fragment. Set the callback before the user taps a row, because
 * with no callback a tap only closes the dialog.
 */
package com.renbedor.android.products

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter

import androidx.fragment.app.DialogFragment

import com.renbedor.android.visit.VisitMain

class ProductFilterDialog() : DialogFragment() {

    /**
     * This field is set only by the secondary constructor, so it stays uninitialized after
     * re-creation through the no-argument constructor.
     */
    private lateinit var className: Class<*>

    constructor(className: Class<*>) : this() {
        this.className = className
    }

    var listener: ((String, String) -> Unit)? = null

    /**
     * Passing null clears the callback.
     */
    fun setCallback(ls: ((String, String) -> Unit)?) {
        this.listener = ls
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process), the dialog has no screen and no
        // callback: it closes, and the user opens the filter again.
        if (!::className.isInitialized) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val param: Array<String>
        val list: Array<String>
        // VisitMain gets the brand, category and group filters. Every other class gets the general
        // name and code set.
        if (className == VisitMain::class.java) {
            list= ProductConstant.VISIT_MAIN_SEARCH_DIALOG
            param = ProductConstant.VISIT_MAIN_SEARCH_PARAM
        } else {
            list = ProductConstant.SEARCH_DIALOG
            param = ProductConstant.SEARCH_PARAM
        }

        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, list)
        val builder = AlertDialog.Builder(context)
        builder.setTitle("SELECT FILTER")
        // The tapped index i selects both the key and its label: with the general set, i = 3
        // passes "brand" and "Brand".
        builder.setAdapter(adapter) { di: DialogInterface, i: Int ->
            listener?.let { it(param[i], list[i]) }
            di.dismiss()
        }
        return builder.create()
    }
}
