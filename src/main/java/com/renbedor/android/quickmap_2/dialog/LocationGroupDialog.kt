/*
 * Builds a searchable picker of location groups taken from QuickMapRepository. Typing in the
 * search field passes the current text to the adapter's filter. Tapping a group writes its code
 * and name into the shared QuickMap, notifies the listener, and dismisses the dialog captured in
 * create(). Unlike the distributor picker, there is no empty-data branch, so an empty group list
 * still shows the list view.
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
import com.renbedor.android.quickmap_2.OnQuickMapUpdate
import com.renbedor.android.quickmap_2.adapter.LocationGroupAdapter
import com.renbedor.android.quickmap_2.model.LocationGroup
import com.renbedor.android.quickmap_2.model.QuickMap
import com.renbedor.android.quickmap_2.repository.QuickMapRepository

class LocationGroupDialog(context: Context, private val quickMap: QuickMap, private val listener: OnQuickMapUpdate) : AlertDialog.Builder(context) {
    private val repository = QuickMapRepository(context)
    private val binding = DataBindingUtil.inflate<DialogSearchAndSelectQuickmapBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_search_and_select_quickmap,
            null,
        false)
    /**
     * Set only by create(), and read by the item callback to dismiss the dialog after a selection.
     */
    private lateinit var dialog: AlertDialog

    init {
        val groups = repository.getLocationGroup()
        val adapter = LocationGroupAdapter()
        binding.rvSelector.layoutManager = LinearLayoutManager(context)
        binding.rvSelector.adapter = adapter
        adapter.addAllData(groups)
        // The QuickMap held by this builder is changed in place, so the listener receives the
        // caller's own object.
        adapter.callback { group: LocationGroup ->
            quickMap.locationGroupCode = group.code
            quickMap.locationGroupName = group.name
            listener.onQuickMapUpdate(quickMap)
            dialog.dismiss()
        }
        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every text change with the whole field content, not just the typed
                // characters.
                adapter.filter(s)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        setView(binding.root)
    }

    override fun create(): AlertDialog {
        dialog = super.create()
        return dialog
    }
}
