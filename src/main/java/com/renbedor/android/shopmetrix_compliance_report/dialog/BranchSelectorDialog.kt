/*
 * Offers a searchable list of the branches that belong to one account group, built on
 * AlertDialog.Builder. The account group code passed to the constructor is used only to query the
 * repository in init, so showing another group needs a new instance. Typing in the filter field
 * narrows the adapter's list. Tapping a row forwards the branch code and name, plus the account
 * group code and name reported by the adapter, to the callback from setListener. It then dismisses
 * the AlertDialog saved by create.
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
import com.renbedor.android.databinding.DialogSmxBranchBinding
import com.renbedor.android.shopmetrix_compliance_report.ShopmetrixComplianceRepository
import com.renbedor.android.shopmetrix_compliance_report.adapter.SmxListBranchAdapter

class BranchSelectorDialog(context: Context, accountGroupCode: String) : AlertDialog.Builder(context) {

    private val repository = ShopmetrixComplianceRepository(context)

    private lateinit var binding: DialogSmxBranchBinding

    private lateinit var dialog: AlertDialog

    /**
     * Null until setListener is called; while it is null, row taps neither notify anyone nor close
     * the dialog.
     */
    private var listener: ((BranchCode: String, BranchName: String, accountGroupCode: String, accountGroupName: String) -> Unit)? = null

    private val adapter = SmxListBranchAdapter()

    init {

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_smx_branch,
            null,
            false
        )
        setView(binding.root)

        binding.rvBranch.layoutManager = LinearLayoutManager(context)
        binding.rvBranch.adapter = adapter

        adapter.initialize(repository.getBranches(accountGroupCode))

        // The dialog only closes once a listener has received the selection
        adapter.setListener { BranchCode, BranchName, accountGroupCode, accountGroupName ->
            listener?.let {
                it.invoke(BranchCode, BranchName, accountGroupCode, accountGroupName)
                dialog.dismiss()
            }
        }

        binding.textFilter.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    adapter.filter(s)
                }

                override fun afterTextChanged(s: Editable) {

                }

            }
        )
    }

    override fun create(): AlertDialog {
        // Kept so that the row callback can dismiss the same dialog that create handed out.
        this.dialog = super.create()
        return dialog
    }

    fun setListener(ls: (BranchCode: String, BranchName: String, accountGroupCode: String, accountGroupName: String) -> Unit) {
        this.listener = ls
    }
}
