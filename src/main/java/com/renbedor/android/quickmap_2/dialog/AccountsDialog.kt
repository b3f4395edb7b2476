/*
 * Lists the accounts the repository returns for the QuickMap's account classification and hands
 * the chosen account's name and location code to a lambda. Unlike the classification pickers, it
 * never changes the QuickMap; the caller decides what to do with the two strings. Selection
 * dismisses through the dialog saved in create().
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
import com.renbedor.android.quickmap_2.adapter.AccountsAdapter
import com.renbedor.android.quickmap_2.model.QuickMap
import com.renbedor.android.quickmap_2.repository.QuickMapRepository

class AccountsDialog(
    context: Context, quickMap: QuickMap, listener: (String, String) -> Unit
) : AlertDialog.Builder(context) {

    private lateinit var dialog: AlertDialog

    private val repository = QuickMapRepository(context)
    private val binding: DialogSearchAndSelectQuickmapBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_search_and_select_quickmap,
            null,
            false
        )

    init {

        setTitle("Accounts")

        val accountClassId = quickMap.accountClassificationId
        val accountClassCode = quickMap.accountClassificationCode

        // Both the classification id and the code go to the repository; a null code is sent as an
        // empty string.
        val accountList = repository.getAccounts(accountClassId, accountClassCode ?: "")

        if (accountList.isEmpty()) {
            // The empty state has no buttons and no list, so the lambda can never be called; the
            // user can only cancel the dialog.
            setMessage("No existing accounts for '${quickMap.accountClassificationName}'")

        } else {

            val adapter = AccountsAdapter()

            binding.rvSelector.layoutManager = LinearLayoutManager(context)
            binding.rvSelector.adapter = adapter
            adapter.addAllData(accountList)

            adapter.setListener { account ->
                listener.invoke(account.name, account.locationCode)
                dialog.dismiss()
            }

            binding.searchField.addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(editable: Editable) {}

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    // Each edit passes the whole current search text to the adapter.
                    adapter.filter(charSequence)
                }
            })

            setView(binding.root)
        }
    }

    override fun create(): AlertDialog {
        this.dialog = super.create()
        return dialog
    }
}
