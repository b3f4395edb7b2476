/*
 * Builds a search-and-pick dialog of client accounts read from the local database. The init block
 * runs one query, turns each cursor row into an Account, and then either shows only a message when
 * nothing matched or fills a list adapter and wires a search field that filters it as the text
 * changes. Picking a row passes the Account to the registered Callback and dismisses the dialog.
 * That dismissal needs the AlertDialog stored by create(), so the dialog must be built through
 * create() or the builder's show(), which calls it.
 */
package com.renbedor.android.quickmap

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
import com.renbedor.android.quickmap.adapter.QuickMapAccountsAdapter
import com.renbedor.android.quickmap.model.Account

class QuickMapAccountsDialog constructor(
    context: Context,
    accountClassificationId: Int,
    accountClassificationCode: String,
    accountClassification: String
) :
    AlertDialog.Builder(context) {

    private var listener: Callback? = null
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val binding: DialogSearchAndSelectQuickmapBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.dialog_search_and_select_quickmap,
            null, false
        )
    /**
     * Assigned only in create(); the row-click handler reads it, so it is initialized by the time
     * any row can be clicked.
     */
    private lateinit var dialog: AlertDialog

    init {
        setTitle("Accounts")
        val accountList = ArrayList<Account>()

        // Selects rows whose classification id or code matches, sorted by name; both values are
        // bound as strings, so an id of 7 is passed as "7".
        val accountCursor =
            db.rawQuery(
                "SELECT * FROM client_accounts WHERE " + "account_classification_id = ? " + " OR account_classification_code = ? " + " ORDER BY name",
                arrayOf(
                    "$accountClassificationId",
                    accountClassificationCode
                )
            )
        if (accountCursor.moveToFirst()) {
            do {
                // A null location_code becomes an empty string, so every Account gets a non-null
                // location code; the other columns are read as stored.
                val locationCode: String =
                    if (accountCursor.isNull(getColumnIndex2(accountCursor, "location_code"))) {
                        ""
                    } else {
                        accountCursor.getString(getColumnIndex2(accountCursor, "location_code"))
                    }
                val onlineId = accountCursor.getInt(getColumnIndex2(accountCursor, "online_id"))
                val code = accountCursor.getString(getColumnIndex2(accountCursor, "code"))
                val name = accountCursor.getString(getColumnIndex2(accountCursor, "name"))

                accountList.add(Account(onlineId, code, name, locationCode))
            } while (accountCursor.moveToNext())
        }
        accountCursor.close()

        // With no rows, only the message is set and setView is never called, so neither the list
        // nor the search field appears.
        if (accountList.isEmpty()) {
            setMessage("No existing accounts for '$accountClassification'")
        } else {
            val adapter = QuickMapAccountsAdapter()
            binding.rvSelector.layoutManager = LinearLayoutManager(context)
            binding.rvSelector.adapter = adapter
            adapter.addAllData(accountList)

            // If setListener was never called, listener is null and the pick is dropped, but the
            // dialog still closes.
            adapter.setListener {
                listener?.onAccountSelected(it)
                this@QuickMapAccountsDialog.dialog.dismiss()
            }

            binding.searchField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {}

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

                // Each keystroke passes the whole current text to the adapter's filter, not just
                // the changed characters.
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    adapter.filter(charSequence)
                }
            })

            setView(binding.root)
        }
    }

    override fun create(): AlertDialog {
        dialog = super.create()
        return dialog
    }

    /**
     * Can be set any time before a row is clicked, since the click handler reads listener at click
     * time.
     */
    fun setListener(callback: Callback) {
        this.listener = callback
    }

    interface Callback {

        fun onAccountSelected(account: Account)
    }
}
