/*
 * Shows all branch classifications, sorted by name, in a searchable picker and copies the chosen
 * one's id, code and name into the caller's QuickMap. Rows are read from the database into a list
 * during construction. With none, only a message and an Ok button appear. Otherwise an adapter, a
 * search box and a click callback are wired to the shared layout. A pick notifies OnQuickMapUpdate
 * and closes the dialog, with no follow-on step.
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
import com.renbedor.android.quickmap_2.adapter.BranchClassificationAdapter
import com.renbedor.android.quickmap_2.model.BranchClassification
import com.renbedor.android.quickmap_2.model.QuickMap

class BranchClassificationDialog(
    context: Context,
    quickMap: QuickMap,
    private val listener: OnQuickMapUpdate
) : AlertDialog.Builder(context) {

    /**
     * Assigned only in create(); the click callback dismisses it, and being lateinit it throws if
     * read earlier.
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
        setTitle("Branch Classifications")

        val branchClassList = arrayListOf<BranchClassification>()

        val cursor = db.rawQuery("SELECT * FROM branch_classifications " +
                "ORDER BY classification_name", null)

        // An empty table makes moveToFirst false, skipping the loop and leading to the message
        // branch.
        if (cursor.moveToFirst()) {
            do {
                val onlineId= cursor.getInt(cursor.getColumnIndex2("online_id"))
                val code = cursor.getString(cursor.getColumnIndex2("classification_code"))
                val name = cursor.getString(cursor.getColumnIndex2("classification_name"))

                branchClassList.add(BranchClassification(onlineId, code, name))

            } while (cursor.moveToNext())
        }

        cursor.close()

        if (branchClassList.isEmpty()) {
            setMessage("NO DATA FOUND")
            setPositiveButton("Ok", null)

        } else {

            val adapter = BranchClassificationAdapter()

            binding.rvSelector.layoutManager = LinearLayoutManager(context)
            binding.rvSelector.adapter = adapter
            adapter.addAllData(branchClassList)

            adapter.setListener { branchClass ->
                quickMap.branchClassificationId = branchClass.id
                // A NULL classification_code is read as null and stored as an empty string
                // instead.
                quickMap.branchClassificationCode = branchClass.code ?: ""
                quickMap.branchClassificationName = branchClass.name

                // The listener gets the same QuickMap instance, after all three fields have been
                // set.
                listener.onQuickMapUpdate(quickMap)
                dialog.dismiss()
            }

            binding.searchField.addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(editable: Editable) {}

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    // Each keystroke filters with the whole current search text.
                    adapter.filter(charSequence)
                }
            })

            setView(binding.root)
        }
    }

    /**
     * Keeps the built dialog so the selection callback can close it once the user picks a row.
     */
    override fun create(): AlertDialog {
        this.dialog = super.create()
        return dialog
    }
}
