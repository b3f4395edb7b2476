/*
 * Loads every row of quick_map_distributor_names into Distributor objects, sorted by name, and
 * configures this builder as either a plain "NO DATA FOUND" message or a searchable list. Each
 * keystroke in the search field passes the full current text to the adapter's filter. Tapping a
 * distributor copies its code and name into the given QuickMap, hands that same object to the
 * listener, and dismisses the dialog. Dismissal relies on the AlertDialog captured in create(), so
 * the builder must be turned into a dialog before any item can be tapped.
 */
package com.renbedor.android.quickmap_2.dialog

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogSearchAndSelectQuickmapBinding
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.quickmap_2.OnQuickMapUpdate
import com.renbedor.android.quickmap_2.adapter.DistributorAdapter
import com.renbedor.android.quickmap_2.model.Distributor
import com.renbedor.android.quickmap_2.model.QuickMap

class DistributorDialog(context: Context,
                        quickMap: QuickMap,
                        private val listener: OnQuickMapUpdate) : AlertDialog.Builder(context){
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val binding = DataBindingUtil.inflate<DialogSearchAndSelectQuickmapBinding>(
        LayoutInflater.from(context),
        R.layout.dialog_search_and_select_quickmap,
        null,
        false)
    /**
     * Assigned only in create(). The selection callback reads it, so a tap before create() has run
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var dialog: AlertDialog

    init {
        setTitle("Distributor Name")
        val currentDistributorList = ArrayList<Distributor>()
        // The sort happens in SQL, so the adapter receives names already in alphabetical order.
        // Columns are then read by name rather than by position.
        val cursor = db.rawQuery("SELECT * FROM quick_map_distributor_names ORDER BY distributor_name", null)
        // moveToFirst() returns false on an empty result, which skips the loop and leaves the list
        // empty for the check below.
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndex2("id"))
                val code = cursor.getString(cursor.getColumnIndex2("distributor_code"))
                val name = cursor.getString(cursor.getColumnIndex2("distributor_name"))
                currentDistributorList.add(Distributor(id, code, name))
            } while (cursor.moveToNext())
        }
        // The cursor is closed once all rows are copied out, before any UI is built.
        cursor.close()
        // In this branch the inflated binding is never attached, so only the title, the message
        // and the Ok button are shown.
        if (currentDistributorList.isEmpty()) {
            setMessage("NO DATA FOUND")
            setPositiveButton("Ok", null)
        } else {
            val adapter = DistributorAdapter()
            binding.rvSelector.layoutManager = LinearLayoutManager(context)
            binding.rvSelector.adapter = adapter
            adapter.addAllData(currentDistributorList)
            // The QuickMap is changed in place rather than copied, so the caller's instance
            // already holds the new code and name when the listener fires.
            adapter.setListener { distributor: Distributor ->
                quickMap.distributorCode = distributor.code
                quickMap.distributorName = distributor.name
                listener.onQuickMapUpdate(quickMap)
                dialog.dismiss()
            }
            binding.searchField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    adapter.filter(s)
                }

                override fun afterTextChanged(s: Editable) {}
            })
            setView(binding.root)
        }
    }

    override fun create(): AlertDialog {
        dialog = super.create()
        return dialog
    }
}
