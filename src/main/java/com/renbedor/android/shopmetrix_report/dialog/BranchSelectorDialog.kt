/*
 * Builds an alert dialog for picking a branch. It loads branches from the local database into
 * ShopmetrixReportBranchAdapter, narrows them on each keystroke in the filter field, and passes
 * the chosen branch to the listener set with setListener. The dialog made by create is kept so
 * that a tap on a row can dismiss it. Because of that, create must run before a row is tapped.
 */
package com.renbedor.android.shopmetrix_report.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogShopmetrixBranchBinding
import com.renbedor.android.field_data_capture2.FdcRepository
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.shopmetrix_report.adapter.ShopmetrixReportBranchAdapter

@SuppressLint("InflateParams")
class BranchSelectorDialog(context: Context) : AlertDialog.Builder(context) {

    private val repository = FdcRepository(RenbedorDatabase.getInstance(context).writableDatabase)
    private lateinit var binding: DialogShopmetrixBranchBinding

    private val adapter = ShopmetrixReportBranchAdapter()

    private var listener: ((branchCode: String, branchName: String, accountGroupCode: String) -> Unit)? = null

    private lateinit var dialog: AlertDialog

    init {
        // Inflated with no parent because the view is handed to setView. The class-level
        // SuppressLint covers this.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_shopmetrix_branch, null, false)

        // The handler is empty; AlertDialog closes itself when one of its buttons is pressed.
        setNegativeButton("CLOSE") { _, _ ->
        }

        setView(binding.root)

        binding.rvBranch.layoutManager = LinearLayoutManager(context)
        binding.rvBranch.adapter = adapter
        // Branches are read from the database once, during construction, on the thread that builds
        // the dialog.
        adapter.initialize(repository.getBranches())

        adapter.setListener { branchCode, branchName, accountGroupCode ->
            listener?.let {
                it.invoke(branchCode, branchName, accountGroupCode)
                dialog.dismiss()
            }
        }

        binding.textFilter.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Passes the whole current text, so every change filters again from the full
                // branch list.
                adapter.filter(s)
            }

        })


    }

    override fun create(): AlertDialog {
        // Keeps the built dialog so the row-tap handler above can dismiss it.
        dialog = super.create()
        return dialog
    }

    fun setListener(ls: (branchCode: String, branchName: String, accountGroupCode: String) -> Unit) {
        this.listener = ls
    }
}
