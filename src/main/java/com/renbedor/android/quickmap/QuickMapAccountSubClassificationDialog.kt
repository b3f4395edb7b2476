/*
 * Builds a dialog that lists the account_sub_classifications rows whose
 * account_classification_code equals the accountClassCode passed in, ordered by name, in a
 * searchable RecyclerView. The rows are read synchronously in the init block at construction time.
 * Tapping a row hands it to the registered Callback and dismisses the dialog. When no rows match,
 * the dialog shows NO DATA FOUND, and its OK button reports a placeholder AccountSubClassification
 * with id 0 and empty strings, so the caller still gets a callback.
 */
package com.renbedor.android.quickmap

import android.app.AlertDialog
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogSearchAndSelectQuickmapBinding
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.quickmap.adapter.QuickMapAccountSubClassificationAdapter
import com.renbedor.android.quickmap.model.AccountSubClassification

class QuickMapAccountSubClassificationDialog(context: Context, accountClassCode: String): AlertDialog.Builder(context)
{

    /**
     * This is assigned in create(). The row-click handler dismisses through it, relying on show()
     * having built the dialog via create() before any row can be tapped.
     */
    private lateinit var dialog: AlertDialog

    interface Callback
    {
        fun onAccountSubClassificationSelected(accountSubClassification: AccountSubClassification)
    }//interface Callback

    /**
     * This is read only when a row or the OK button is pressed, so setListener can be called after
     * construction. If it is never set, nothing is reported.
     */
    private var listener: Callback? = null
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val binding: DialogSearchAndSelectQuickmapBinding
        = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_search_and_select_quickmap,
            null,
            false
        )
    init
    {
        // region ::: Title :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
        setTitle("Account Sub-Classifications")
        // endregion ::: Title ..:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

        // region ::: Provide Data :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
        val accountSubClassList = ArrayList<AccountSubClassification>()

        // The classification code is bound as a selection argument rather than concatenated into
        // the SQL text.
        val query = "SELECT * FROM account_sub_classifications " +
                " WHERE account_classification_code = ? " +
                " ORDER BY account_sub_classifications.sub_classification_name"
        val queryCursor = db.rawQuery(query, arrayOf(accountClassCode))
        // moveToFirst is false when no sub-classification matches, so the loop body runs only when
        // there is at least one row.
        if (queryCursor.moveToFirst()) {
            do {
                val onlineId = queryCursor.getInt(queryCursor.getColumnIndex2("online_id"))
                val subClassificationCode = queryCursor.getString(queryCursor.getColumnIndex2("sub_classification_code"))
                val subClassificationName = queryCursor.getString(queryCursor.getColumnIndex2("sub_classification_name"))


                accountSubClassList.add(AccountSubClassification(onlineId, subClassificationCode,subClassificationName))
            }
            while (queryCursor.moveToNext())
        }

        // The cursor is closed once all matching rows have been copied, before the list decides
        // which dialog layout to use.
        queryCursor.close()
        // endregion ::: Provide Data ..::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

        if(accountSubClassList.isEmpty())
        {
            this.setMessage("NO DATA FOUND")
            // In the empty case the caller receives this zero-id placeholder with empty code and
            // name instead of a real selection. It has to treat that as "nothing chosen".
            this.setPositiveButton("OK") { _, _ ->
                listener?.onAccountSubClassificationSelected(AccountSubClassification(
                    0,
                    "",
                    ""
                ))
            }
        }
        else
        {
            //region ::: AccountSubClassificationAdapter Init ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
            val accountSubClassAdapter = QuickMapAccountSubClassificationAdapter()
            binding.rvSelector.layoutManager = LinearLayoutManager(context)
            binding.rvSelector.adapter = accountSubClassAdapter
            // The adapter holds the full filtered-by-code list, and the search field narrows it
            // further.
            accountSubClassAdapter.addAllData(accountSubClassList)
            accountSubClassAdapter.setListener {
                listener?.onAccountSubClassificationSelected(it)
                dialog.dismiss()
            }

            binding.searchField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    // The whole current text goes to the adapter's filter on each change.
                    accountSubClassAdapter.filter(charSequence)
                }

                override fun afterTextChanged(editable: Editable) {

                }
            })
            //endregion ::: AccountSubClassificationAdapter Init ..::::::::::::::::::::::::::::::::::::::::::::::::::::::

            setView(binding.root)
        }
    }//init

    override fun create(): AlertDialog {

        // The built dialog is kept so that the row-click handler can dismiss it.
        dialog = super.create()
        return dialog
    }

    fun setListener(ls: Callback)
    {
        // This replaces any earlier listener. Only the last one set receives selections.
        listener = ls
    }//setListener

}//QuickMapAccountSubClassificationDialog
