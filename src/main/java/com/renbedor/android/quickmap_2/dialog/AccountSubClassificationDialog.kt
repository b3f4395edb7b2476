/*
 * Shows the sub-classifications for one account classification code as a searchable list and
 * writes the chosen name and code into the QuickMap. The code is bound as a query argument and the
 * rows are read into a list. The dialog then shows either an empty-state message with an OK button
 * or the list with a search field. Both paths update the QuickMap and notify OnQuickMapUpdate,
 * then report the chosen item if a Callback was registered through setListener.
 * AccountClassificationDialog opens this dialog without registering one, so from there only the
 * QuickMap path runs.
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
import com.renbedor.android.quickmap_2.adapter.AccountSubClassificationAdapter
import com.renbedor.android.quickmap_2.model.AccountSubClassification
import com.renbedor.android.quickmap_2.model.QuickMap

class AccountSubClassificationDialog(
    context: Context,
    quickMap: QuickMap,
    private val quickMapListener: OnQuickMapUpdate,
    accountClassCode: String
) : AlertDialog.Builder(context) {

    private lateinit var dialog: AlertDialog

    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val binding: DialogSearchAndSelectQuickmapBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_search_and_select_quickmap,
            null,
            false
        )

    /**
     * Stays null unless setListener is called; it is read at click time, so it must be set before
     * the user presses OK or picks a row.
     */
    private var listener: Callback? = null

    init {
        setTitle("Account Sub-Classifications")

        val accSubClassList = arrayListOf<AccountSubClassification>()

        val query = """
            SELECT * FROM account_sub_classifications 
             WHERE account_classification_code = ? 
             ORDER BY account_sub_classifications.sub_classification_name
        """.trimIndent()

        // The code is passed as a bound argument rather than spliced into the SQL, so quotes in it
        // need no escaping.
        val cursor = db.rawQuery(query, arrayOf(accountClassCode))

        if (cursor.moveToFirst()) {
            do {
                val onlineId= cursor.getInt(cursor.getColumnIndex2("online_id"))
                val code = cursor.getString(cursor.getColumnIndex2("sub_classification_code"))
                val name = cursor.getString(cursor.getColumnIndex2("sub_classification_name"))

                accSubClassList.add(AccountSubClassification(onlineId,code,name))

            } while (cursor.moveToNext())
        }

        cursor.close()

        if (accSubClassList.isEmpty()) {
            setMessage("NO DATA FOUND")
            // OK clears both sub-classification fields so a value from an earlier pick is not
            // kept. It then reports a placeholder with id 0 and empty code and name. The button
            // closes the dialog by itself, as AlertDialog buttons do.
            setPositiveButton("OK") { d, which ->

                quickMap.accountSubClassificationCode = ""
                quickMap.accountSubClassificationName = ""
                quickMapListener.onQuickMapUpdate(quickMap)

                listener?.onAccountSubClassificationSelected( AccountSubClassification(0, "", "") )
            }

        } else {

            val adapter = AccountSubClassificationAdapter()

            binding.rvSelector.layoutManager = LinearLayoutManager(context)
            binding.rvSelector.adapter = adapter
            adapter.addAllData(accSubClassList)

            adapter.setListener { accSubClass ->

                quickMap.accountSubClassificationCode = accSubClass.code ?: ""
                quickMap.accountSubClassificationName = accSubClass.name
                quickMapListener.onQuickMapUpdate(quickMap)

                listener?.onAccountSubClassificationSelected(accSubClass)
                // Dismisses through the field assigned in create(), which must have run before any
                // pick.
                dialog.dismiss()
            }

            binding.searchField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {}

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    adapter.filter(charSequence)
                }
            })

            setView(binding.root)
        }
    }

    /**
     * Keeps the built dialog so the list callback can close it; the empty-state OK button needs no
     * reference.
     */
    override fun create(): AlertDialog {
        this.dialog = super.create()
        return dialog
    }

    fun setListener(ls: Callback) {
        this.listener = ls
    }

    interface Callback {
        fun onAccountSubClassificationSelected(accountSubClassification: AccountSubClassification)
    }
}
