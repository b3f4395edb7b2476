/*
 * Builds a searchable picker of account groups on top of AlertDialog.Builder. Construction
 * inflates the layout, fills the list adapter from the repository and hooks the filter field to
 * the adapter, so the list is ready before the dialog exists. The caller registers a callback with
 * setListener and then builds the dialog through create or show. create keeps the built
 * AlertDialog so that a row tap can hand the chosen code and name to the callback and then close
 * it.
 */
package com.renbedor.android.shopmetrix_compliance_report.dialog

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogSmxAccountGroupBinding
import com.renbedor.android.shopmetrix_compliance_report.ShopmetrixComplianceRepository
import com.renbedor.android.shopmetrix_compliance_report.adapter.SmxListAccountGroupAdapter

class AccountGroupSelectorDialog(context: Context) : AlertDialog.Builder(context) {

    /**
     * Read once in init, and the adapter is initialized from it only that one time.
     */
    private val repository = ShopmetrixComplianceRepository(context)

    private lateinit var binding: DialogSmxAccountGroupBinding

    /**
     * Assigned in create; the row callback relies on it to dismiss the dialog.
     */
    private lateinit var dialog: AlertDialog

    private var listener: ((accountGroupCode: String, accountGroupName: String) -> Unit)? = null

    private val adapter = SmxListAccountGroupAdapter()

    init {

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_smx_account_group,
            null,
            false
        )
        setView(binding.root)

        binding.rvBranch.layoutManager = LinearLayoutManager(context)
        binding.rvBranch.adapter = adapter

        adapter.initialize(repository.getAccountGroups())

        // The dialog only closes once a listener has received the selection
        adapter.setListener { accountGroupCode, accountGroupName ->
            listener?.let {
                it.invoke(accountGroupCode, accountGroupName)
                dialog.dismiss()
            }
        }

        binding.textFilter.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Passes the whole current text rather than just the change, so the adapter
                    // receives the complete query on every keystroke.
                    adapter.filter(s)
                }

                override fun afterTextChanged(s: Editable) {

                }

            }
        )
    }

    override fun create(): AlertDialog {
        this.dialog = super.create()
        return dialog
    }

    fun setListener(ls: (accountGroupCode: String, accountGroupName: String) -> Unit) {
        this.listener = ls
    }
}
