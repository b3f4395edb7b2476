/*
 * Builds a dialog that lists branches from FdcRepository in FdcListBranchAdapter, with a text box
 * that filters the list as the user types. Picking a branch passes its code, name and accountGroup
 * to the listener from setListener, then dismisses the dialog. create() must run before any pick,
 * because it stores the dialog that the pick dismisses. The listener must be set beforehand too,
 * since a pick with no listener neither calls back nor closes the dialog.
 */
package com.renbedor.android.field_data_capture2.dialog

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogFdcBranchBinding
import com.renbedor.android.field_data_capture2.FdcRepository
import com.renbedor.android.field_data_capture2.adapter.FdcListBranchAdapter
import com.renbedor.android.main.RenbedorDatabase

class BranchSelectorDialog(context: Context) : AlertDialog.Builder(context) {
    private var listener: ((code: String, name: String, accountGroup: String) -> Unit)? = null
    private lateinit var dialog: AlertDialog
    private val repository: FdcRepository
    private var binding: DialogFdcBranchBinding
    private val adapter: FdcListBranchAdapter

    init {
        repository = FdcRepository(RenbedorDatabase.getInstance(context).writableDatabase)
        // Inflated with no parent because setView hands the root view to the dialog.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_fdc_branch, null, false)
        adapter = FdcListBranchAdapter()

        setView(binding.root)
        binding.rvBranch.layoutManager = LinearLayoutManager(context)
        binding.rvBranch.adapter = adapter
        // Branches are read once, synchronously, when the builder is constructed.
        adapter.initialize(repository.getBranches())
        adapter.setListener { code, name, accountGroup ->
            listener?.let {
                it.invoke(code, name, accountGroup)
                dialog.dismiss()
            }
        }
        binding.textFilter.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                // Each change passes the whole current text to the adapter's filter.
                adapter.filter(charSequence)
                Log.v("PAO", charSequence.toString())
            }
        })

    }

    override fun create(): AlertDialog {
        dialog = super.create()
        return dialog
    }

    fun setListener(listener: (code: String, name: String, accountGroup: String) -> Unit) {
        this.listener = listener
    }
}
