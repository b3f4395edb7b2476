/*
 * Builds an alert dialog that lists every row of the brand_competitors table, lets the user narrow
 * the list by typing, and reports the tapped competitor through a Callback before closing. The
 * query and view setup run in the init block, so the content is fixed once the builder is
 * constructed. An empty table gives a plain message with an Ok button, and any other result gives
 * a searchable RecyclerView. create() stores the built dialog so that a row tap can dismiss it.
 */
package com.renbedor.android.shelfmanagement.cameratype.dialogs

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogShelfManagementBrandCompetitorsBinding
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.shelfmanagement.cameratype.adapters.BrandCompetitorsListAdapter
import com.renbedor.android.shelfmanagement.models.ShelfManagementBrandCompetitorModel

class AddBrandCompetitorDialog(context: Context) : AlertDialog.Builder(context) {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val binding = DataBindingUtil.inflate<DialogShelfManagementBrandCompetitorsBinding>(
        LayoutInflater.from(context),
        R.layout.dialog_shelf_management_brand_competitors,
        null, false
    )
    /**
     * Assigned only in create(). The row-click handler dismisses through it, so that handler
     * relies on create() having run first. show() on the builder also calls create().
     */
    private lateinit var dialog: AlertDialog
    /**
     * Stays null until setListener is called. A selection made while it is null still closes the
     * dialog but notifies no one.
     */
    private var listener: Callback? = null

    init {
        setTitle("Brand Competitors")
        val list = arrayListOf<ShelfManagementBrandCompetitorModel>()
        // The query has no ORDER BY, so rows keep whatever order the query returns. Each row maps
        // competitor_brand to the name, and the description may be null.
        val cursor = db.rawQuery("SELECT * FROM brand_competitors", null)
        if (cursor.moveToFirst()) {
            do {
                val name = cursor.getString(cursor.getColumnIndex2("competitor_brand"))
                val description = cursor.getString(cursor.getColumnIndex2("description"))
                val model = ShelfManagementBrandCompetitorModel(name, description)
                list.add(model)
            } while (cursor.moveToNext())
        }
        cursor.close()

        // With no rows, the recycler view is never attached and setView is skipped, so the dialog
        // shows only the message.
        if (list.isEmpty()) {
            setMessage("NO DATA FOUND")
            setPositiveButton("Ok", null)
        } else {
            val listAdapter = BrandCompetitorsListAdapter(context)
            binding.rvSelector.run {
                layoutManager = LinearLayoutManager(context)
                adapter = listAdapter
            }
            listAdapter.addAllData(list)
            // A tap forwards the chosen model to the callback first and then closes the dialog.
            listAdapter.setListener {
                listener?.onCompetitorSelected(it)
                dialog.dismiss()
            }
            // The adapter re-filters on every keystroke, using the whole current text of the
            // search field.
            binding.searchField.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    listAdapter.filter(s)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

                override fun afterTextChanged(s: Editable) { }

            })
            setView(binding.root)
        }

    }

    /**
     * Overridden only to keep a reference to the built dialog for the row-click handler.
     */
    override fun create(): AlertDialog {
        val dialog = super.create()
        this.dialog = dialog
        return dialog
    }

    fun setListener(ls: Callback) {
        listener = ls
    }

    interface Callback {
        fun onCompetitorSelected(brandCompetitorModel: ShelfManagementBrandCompetitorModel)
    }
}
