/*
 * Builds a dialog where the user chooses which column to search by, with the radio button for the
 * current column checked in advance. The view is inflated and the radio group stored during
 * construction, so the group exists before any button click reads it. FILTER turns the checked
 * button into a column key and display label and passes both to the callback. CANCEL only
 * dismisses the dialog.
 */
package com.renbedor.android.competitors_inventory.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.renbedor.android.R

class CIFilterDialog(
    context: Context,
    private val selectedSearchColumn: String = "product_name",
    private val callback: (String, String) -> Unit
) : AlertDialog.Builder(context) {

    private lateinit var searchRadioGroup: RadioGroup

    init {
        setTitle(null)
        setView(createDialogView())
        setupButtons()
    }

    private fun createDialogView(): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_competitors_inventory_filter, null)

        searchRadioGroup = view.findViewById(R.id.search_by_radio_group)

        // An unrecognised column leaves every button unchecked, and FILTER then falls back to
        // product_name.
        when (selectedSearchColumn) {
            "category" -> view.findViewById<RadioButton>(R.id.rb_category).isChecked = true
            "brand" -> view.findViewById<RadioButton>(R.id.rb_brand).isChecked = true
            "product_code" -> view.findViewById<RadioButton>(R.id.rb_product_code).isChecked = true
            "product_name" -> view.findViewById<RadioButton>(R.id.rb_product_name).isChecked = true
        }

        return view
    }

    private fun setupButtons() {
        setPositiveButton("FILTER") { _, _ ->
            val (column, label) = getSelectedSearchColumn()
            callback.invoke(column, label)
        }
        setNegativeButton("CANCEL") { dialog, _ -> dialog.dismiss() }
    }

    private fun getSelectedSearchColumn(): Pair<String, String> {
        // Any id not listed here, including -1 when nothing is checked, gives product_name with
        // label Name.
        return when (searchRadioGroup.checkedRadioButtonId) {
            R.id.rb_category -> Pair("category", "Category")
            R.id.rb_brand -> Pair("brand", "Brand")
            R.id.rb_product_code -> Pair("product_code", "Code")
            else -> Pair("product_name", "Name")
        }
    }
}
