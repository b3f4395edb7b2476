/*
 * Shows the BaofSearchFilter options for one chosen filter and passes the picked option's name and
 * id, with the filter label, to the callback given in makeInstance. makeInstance must run before
 * the dialog is created, because onCreateDialog reads the three lateinit fields and throws if any
 * is unset. FilterAdapter shows each option by its name.
 */
package com.renbedor.android.baof_new_layout

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.renbedor.android.baof_new_layout.model.BaofSearchFilter

class BaofDialogProductFilterValue : DialogFragment() {
    private lateinit var productFilter: String
    private lateinit var choices: List<BaofSearchFilter>
    private lateinit var listener:(productFilter: String, v: String, id: Int) -> Unit

    fun makeInstance(_productFilter: String, _choices: List<BaofSearchFilter>,
                     _ls:(productFilter: String, v: String, id: Int) -> Unit){
        productFilter = _productFilter
        choices = _choices
        listener = _ls
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val adapter = FilterAdapter(this,
            android.R.layout.simple_list_item_1 , choices)
        val myListView = ListView(context)
        myListView.adapter = adapter
        // Picking an option calls the listener but does not close this dialog.
        myListView.setOnItemClickListener { parent, _, position, _ ->
            val selected = parent.getItemAtPosition(position) as BaofSearchFilter
            listener(productFilter, selected.name, selected.id)
        }

        // Built from the label, so the Brand filter gives the title "Select Brand".
        builder.setTitle("Select $productFilter")
        builder.setPositiveButton("Cancel", null)
        builder.setView(myListView)
        return  builder.create()
    }

    class FilterAdapter(
        private val baofDialog: BaofDialogProductFilterValue,
        resource: Int,
        objects: List<BaofSearchFilter>
    ) : ArrayAdapter<BaofSearchFilter>(baofDialog.requireContext(), resource, objects) {
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val item = getItem(position)
            // Reuses a recycled row when one is given, else inflates the platform's simple list
            // row, whose text view has the id text1.
            val view = convertView ?: baofDialog.layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)
            val textView: TextView = view.findViewById(android.R.id.text1)
            // Sets the name explicitly instead of relying on the item's toString, which the
            // default ArrayAdapter row would show.
            textView.text = item!!.name
            return view
        }
    }

}
