/*
 * Builds a search-and-pick dialog listing every branch classification in the local database,
 * ordered by classification name. The init block reads all rows into BranchClassification objects
 * with no filtering in the query. When the table is empty, the dialog shows a message with an Ok
 * button; otherwise it sets up the list adapter and a search field that filters it live. Picking
 * an entry sends it to the registered Callback and dismisses the AlertDialog, which create()
 * stores, so the dialog must be built through create() or show() before a pick can close it.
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
import com.renbedor.android.quickmap.adapter.QuickMapBranchClassificationAdapter
import com.renbedor.android.quickmap.model.BranchClassification

class QuickMapBranchClassificationDialog(context: Context) : AlertDialog.Builder(context) {

    private var listener: Callback? = null
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val binding: DialogSearchAndSelectQuickmapBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.dialog_search_and_select_quickmap, null, false)
    /**
     * Assigned only in create(); the adapter's click handler dismisses through it.
     */
    private lateinit var dialog: AlertDialog


    init {
        setTitle("Branch Classifications")
        val branchClassificationList = ArrayList<BranchClassification>()

        // Passing null selection args is valid because the query has no placeholders.
        val branchClassificationCursor = db.rawQuery(
            "SELECT * FROM branch_classifications ORDER BY classification_name", null)

        if (branchClassificationCursor.moveToFirst()) {
            do {
                // The classification id is taken from the online_id column, not from a local row
                // id.
                val branchClassificationId =
                    branchClassificationCursor.getInt(
                        getColumnIndex2(branchClassificationCursor, "online_id"))
                val branchClassificationCode =
                    branchClassificationCursor.getString(
                        getColumnIndex2(branchClassificationCursor, "classification_code"))
                val branchClassificationName =
                    branchClassificationCursor.getString(
                        getColumnIndex2(branchClassificationCursor, "classification_name"))

                branchClassificationList.add(BranchClassification(
                    branchClassificationId, branchClassificationCode, branchClassificationName))
            } while (branchClassificationCursor.moveToNext())
        }
        branchClassificationCursor.close()

        // The empty case adds an Ok button with a null listener, which just closes the dialog; the
        // non-empty case adds no buttons, so closing happens by picking or by cancelling.
        if (branchClassificationList.isEmpty()) {
            setMessage("NO DATA FOUND")
            setPositiveButton("Ok", null)
        } else {
            val qmAdapter = QuickMapBranchClassificationAdapter()
            binding.rvSelector.layoutManager = LinearLayoutManager(context)
            binding.rvSelector.adapter = qmAdapter
            qmAdapter.addAllData(branchClassificationList)

            // The dialog closes after a pick even when no Callback was registered.
            qmAdapter.setListener {
                listener?.onBranchClassificationSelected(it)
                this@QuickMapBranchClassificationDialog.dialog.dismiss()
            }

            binding.searchField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {}

                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Called on every text change with the full current text.
                    qmAdapter.filter(charSequence)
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
     * Replaces any earlier callback; the click handler reads it at click time.
     */
    fun setListener(ls: Callback) {
        this.listener = ls
    }

    interface Callback {

        fun onBranchClassificationSelected(branchClassificationData: BranchClassification)
    }
}
