/*
 * Builds a dialog that lists every row of account_classifications, ordered by classification, in a
 * searchable RecyclerView. Tapping a row hands it to the registered Callback and dismisses the
 * dialog. All rows are read synchronously in the init block when the builder is constructed, so
 * the title and the message or view are fixed before create() runs. When the table has no rows,
 * the dialog shows only a NO DATA FOUND message and an Ok button that just closes it.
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
import com.renbedor.android.quickmap.adapter.QuickMapAccountClassificationAdapter
import com.renbedor.android.quickmap.model.AccountClassification

class QuickMapAccountClassificationDialog(context: Context): AlertDialog.Builder(context)
{

    /**
     * This is assigned in create(). The row-click handler dismisses through it, which works
     * because show() on a Builder calls create() before any row can be tapped.
     */
    private lateinit var dialog: AlertDialog

    interface Callback
    {
        fun onAccountClassificationSelected(accountClassification: AccountClassification)
    }//interface Callback

    /**
     * This may be set after construction, because the click handler reads it only at click time.
     * If it is never set, a tap just dismisses the dialog.
     */
    private var listener: Callback? = null
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * The binding is inflated without a parent and is attached through setView only when at least
     * one row was found.
     */
    private val binding: DialogSearchAndSelectQuickmapBinding
        = DataBindingUtil.inflate (
            LayoutInflater.from(context),
            R.layout.dialog_search_and_select_quickmap,
            null,
            false)

    init
    {
        // region ::: Title ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
        setTitle("Account Classifications")
        // endregion ::: Title ..::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

        // region ::: Provide Data ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
        val accountClassificationList = ArrayList<AccountClassification>()

        val query = "SELECT * FROM account_classifications ORDER BY classification"
        val queryCursor = db.rawQuery(query, null)
        // moveToFirst is false on an empty result, so the do-while runs only when at least one row
        // exists, and it reads each row once.
        if (queryCursor.moveToFirst()) {
            do
            {
                val onlineId = queryCursor.getInt(queryCursor.getColumnIndex2("online_id"))
                val classificationCode = queryCursor.getString(queryCursor.getColumnIndex2("classification_code"))
                val classification = queryCursor.getString(queryCursor.getColumnIndex2("classification"))


                accountClassificationList.add(AccountClassification(onlineId, classificationCode, classification))
            }
            while (queryCursor.moveToNext())
        }

        // The cursor is closed once every row has been copied into the list, so nothing below
        // depends on it.
        queryCursor.close()
        // endregion ::: Provide Data ..::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

        if(accountClassificationList.isEmpty())
        {
            this.setMessage("NO DATA FOUND")
            this.setPositiveButton("Ok",null)
        }
        else
        {
            //region ::: AccountClassificationAdapter Init :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
            val accountClassificationAdapter = QuickMapAccountClassificationAdapter()
            binding.rvSelector.layoutManager = LinearLayoutManager(context)
            binding.rvSelector.adapter = accountClassificationAdapter
            // The adapter receives the whole ordered list up front, and filtering works over it
            // from then on.
            accountClassificationAdapter.addAllData(accountClassificationList)
            accountClassificationAdapter.setListener {
                listener?.onAccountClassificationSelected(it)
                dialog.dismiss()
            }

            binding.searchField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    // The adapter receives the full current text on every keystroke, not just the
                    // changed characters.
                    accountClassificationAdapter.filter(charSequence)
                }

                override fun afterTextChanged(editable: Editable) {

                }
            })
            //endregion ::: AccountClassificationAdapter Init ..:::::::::::::::::::::::::::::::::::::::::::::::::::::::::

            setView(binding.root)
        }
    }//init

    override fun create(): AlertDialog {

        // The built dialog is kept so that the row-click handler can dismiss it later.
        dialog = super.create()
        return dialog
    }

    fun setListener(ls: Callback)
    {
        listener = ls
    }//setListener

}//QuickMapAccountClassificationDialog
