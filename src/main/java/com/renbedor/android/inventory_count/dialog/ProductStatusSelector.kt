/*
 * Shows a radio-button dialog for picking a product status, preselecting the option that matches
 * the given code and hiding options not enabled by a JSON list stored in
 * function_custom_columns_table. When Go is pressed, the checked button is mapped to a numeric
 * code and label (0 none, 1 NOT CARRIED, 2 DELISTED, 3 CARRIED) and passed to the Callback given
 * through setListener. The listener must be set before Go is pressed, or the press only closes the
 * dialog.
 */
package com.renbedor.android.inventory_count.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogInventoryCountProductStatusBinding
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import org.json.JSONArray
import org.json.JSONException

/**
 * A columns value that is not a valid JSON array throws JSONException out of the constructor,
 * since initVisibility runs in init.
 */
class ProductStatusSelector @Throws(JSONException::class) constructor(context: Context, val selected: Int): AlertDialog.Builder(context) {
    private val binding = DataBindingUtil.inflate<DialogInventoryCountProductStatusBinding>(LayoutInflater.from(context), R.layout.dialog_inventory_count_product_status, null, false)
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private var listener: Callback? = null

    init {
        setView(binding.root)
        setTitle("Select Product Status")
        // A selected value outside 0 to 3 checks no button here, leaving whatever the layout sets.
        initCheckedValue()
        initVisibility()
        setPositiveButton("Go") { _, _ ->
            listener?.run {
                // With no button checked the id is -1, no branch matches and the callback is not
                // called.
                when(binding.rdoGroup.checkedRadioButtonId) {
                    R.id.rdo_carried -> onStockAvailabilitySelected(3, "CARRIED")
                    R.id.rdo_delisted -> onStockAvailabilitySelected(2, "DELISTED")
                    R.id.rdo_no_selection -> onStockAvailabilitySelected(0, "")
                    R.id.rdo_not_carried -> onStockAvailabilitySelected(1, "NOT CARRIED")
                }
            }
        }
        setNegativeButton("Cancel", null)
    }

    private fun initVisibility() {
        // use closes the cursor even when parsing throws. Each matching row sets all three options
        // again, so with several rows the last one wins; with no rows the layout's visibility
        // stays, and the no-selection option is never hidden.
        db.rawQuery("SELECT columns FROM function_custom_columns_table WHERE function_name =?", arrayOf("product_status")).use {
            while (it.moveToNext()) {
                val columns = it.getString(it.getColumnIndex2("columns"))
                val json = JSONArray(columns)
                // The inner it is the array index, shadowing the cursor's it from the outer block.
                val list = (0 until json.length()).map {
                    json.getString(it)
                }
                setVisibility(list, "not_carried", binding.rdoNotCarried)
                setVisibility(list, "delisted", binding.rdoDelisted)
                setVisibility(list, "carried", binding.rdoCarried)
            }
        }
    }

    private fun setVisibility(itemList: List<String?>, item: String, view: View) {
        view.visibility = if (itemList.contains(item)) View.VISIBLE else View.GONE
    }

    private fun initCheckedValue() {
        when(selected) {
            0 -> binding.rdoNoSelection.isChecked = true
            1 -> binding.rdoNotCarried.isChecked = true
            2 -> binding.rdoDelisted.isChecked = true
            3 -> binding.rdoCarried.isChecked = true
        }
    }

    fun setListener(ls: Callback) {
        listener = ls
    }

    interface Callback {
        fun onStockAvailabilitySelected(selected: Int, selectedLabel: String)
    }

}
