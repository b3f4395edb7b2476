/*
 * Builds and shows a Material dialog with a searchable list of accounts. The list is backed by an
 * AccountsAdapter loaded with accountsList. The SearchView sends each query to the adapter's
 * filter. Tapping an account passes it to onAccountSelected and closes the dialog.
 */
package com.renbedor.android.store_map

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.databinding.DialogAccountsBinding
import com.renbedor.android.store_map.model.Accounts
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AccountsDialog(
    private val context: Context,
    private val accountsList: List<Accounts>,
    private val onAccountSelected: (Accounts) -> Unit
) {

    fun show(isCancelable: Boolean = true) {
        val dialogBinding = DialogAccountsBinding.inflate(LayoutInflater.from(context))

        val dialog = MaterialAlertDialogBuilder(context)
            .setView(dialogBinding.root)
            .create()
        dialog.setCancelable(isCancelable)

        // The selection is handed over before the dialog is dismissed.
        val adapter = AccountsAdapter { selectedAccount ->
            onAccountSelected(selectedAccount)
            dialog.dismiss()
        }

        dialogBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@AccountsDialog.context)
            this.adapter = adapter
        }

        dialogBinding.searchView.queryHint = "Search"
        // The full list is loaded before any search, so an empty query shows every account.
        adapter.updateList(accountsList)

        // Both submit and every text change run the filter, so results follow each keystroke.
        // Returning true marks the query as handled.
        dialogBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                adapter.filter.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                adapter.filter.filter(newText)
                return true
            }
        })

        dialog.show()
    }
}
