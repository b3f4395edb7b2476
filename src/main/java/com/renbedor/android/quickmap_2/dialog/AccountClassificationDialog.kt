/*
 * Lists every row of account_classifications in a searchable picker and writes the chosen row into
 * the caller's QuickMap. The init block reads all rows into a list. It then shows a plain message
 * when there are none, or wires an adapter, a search field and a click callback into the shared
 * search-and-select layout. On a pick the QuickMap is updated, OnQuickMapUpdate is told, the
 * dialog closes, and a sub-classification picker may follow if a stored setting allows it.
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
import com.renbedor.android.quickmap_2.adapter.AccountClassificationAdapter
import com.renbedor.android.quickmap_2.model.AccountClassification
import com.renbedor.android.quickmap_2.model.QuickMap
import com.renbedor.android.tablestructures.GeneralSettingsTable

class AccountClassificationDialog(
    context: Context,
    quickMap: QuickMap,
    private val listener: OnQuickMapUpdate
) : AlertDialog.Builder(context) {

    /**
     * Set only in create(); the selection callback dismisses through it, so because it is
     * lateinit, a pick before create() has run would throw.
     */
    private lateinit var dialog: AlertDialog

    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val binding: DialogSearchAndSelectQuickmapBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_search_and_select_quickmap,
            null,
            false
        )

    init {
        setTitle("Account Classifications")

        val accClassList = arrayListOf<AccountClassification>()

        val cursor = db.rawQuery("SELECT * FROM account_classifications " +
                "ORDER BY classification", null)

        // moveToFirst returns false for an empty result, so the do-while body never runs and the
        // list stays empty.
        if (cursor.moveToFirst()) {
            do {
                val onlineId = cursor.getInt(cursor.getColumnIndex2("online_id"))
                val code = cursor.getString(cursor.getColumnIndex2("classification_code"))
                val name = cursor.getString(cursor.getColumnIndex2("classification"))

                accClassList.add(AccountClassification(onlineId,code,name))

            } while (cursor.moveToNext())
        }

        cursor.close()

        // With no rows the inflated layout is never attached, leaving just the message and an Ok
        // button that only closes the dialog.
        if (accClassList.isEmpty()) {
            setMessage("NO DATA FOUND")
            setPositiveButton("Ok", null)

        } else {

            val adapter = AccountClassificationAdapter()

            binding.rvSelector.layoutManager = LinearLayoutManager(context)
            binding.rvSelector.adapter = adapter
            adapter.addAllData(accClassList)

            adapter.setListener { accClass ->
                quickMap.accountClassificationId = accClass.id
                // getString yields null for a NULL column, so the code falls back to an empty
                // string before it is stored.
                quickMap.accountClassificationCode = accClass.code ?: ""
                quickMap.accountClassificationName = accClass.name

                listener.onQuickMapUpdate(quickMap)
                dialog.dismiss()

                // This step runs only after this dialog is dismissed, and only when the stored
                // setting is true, which defaults to false when absent. The next dialog gets the
                // same QuickMap and listener, so its pick lands on the object already updated
                // here.
                if (GeneralSettingsTable.getSettings(context, "account_sub_classification_settings", false)) {
                    AccountSubClassificationDialog(context, quickMap, listener, accClass.code ?: "").create().show()
                }
            }

            binding.searchField.addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(editable: Editable) {}

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    // Every edit hands the full current text of the search field to the adapter,
                    // not just the changed characters.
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
