/*
 * Builds a dialog that lets the user pick a product filter for one element and hands the choice to
 * a caller. Tapping the filter field opens a list of filter kinds. Choosing brand or category then
 * opens a second list of values, read through the repository for elementId, while "All" is applied
 * at once. Each choice goes through setFilterData, which stores the kind and value and shows them
 * in the dialog. The Go button passes the stored pair to the callback set with setFilterCallback.
 */
package com.renbedor.android.fieldexecutionv2

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import com.renbedor.android.databinding.DialogFieldExecutionFilterBinding

class FieldExecutionProductElementFilter(context: Context, val elementId : String) : AlertDialog.Builder(context) {

    private val binding : DialogFieldExecutionFilterBinding
    private val repository: FieldExecutionRepository
    /**
     * Both stay empty until a selection is made, so pressing Go first reports two empty strings.
     */
    private var filter = ""
    private var filterParam = ""

    private var filterCallback: FilterCallback? = null
    init {
        repository = FieldExecutionRepository(context)
        binding = DialogFieldExecutionFilterBinding.inflate(LayoutInflater.from(context))
        setView(binding.root)

        // The callback is read only when Go is pressed, so setFilterCallback can be called any
        // time before then; with no callback the press just closes the dialog.
        setPositiveButton("Go") { _, _ ->
            filterCallback?.onFilter(filter, filterParam)
        }
        setNegativeButton("Cancel",null)

        binding.txtProductFilter.setOnClickListener {
            val filterDefs = arrayOf(FILTER_ALL, FILTER_BRAND, FILTER_CATEGORY)
            val adapter = ArrayAdapter(
                context,
                android.R.layout.simple_list_item_1, filterDefs
            )

            val builder = AlertDialog.Builder(context)
            builder.setTitle("Select Filter")
            builder.setAdapter(adapter) { dialog, which ->
                showFilter(filterDefs[which])
            }
            builder.create().show()
        }

    }

    private fun showFilter(selected: String) {

        // "All" needs no second list, and the repository would return an empty list for it anyway.
        if (selected == FILTER_ALL) {
            setFilterData(selected, "")
            return
        }

        // The label passed on must be "Brands" or "Category" for the repository to map it to a
        // column; it also becomes the value list's title.
        val selectionAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_list_item_1,
            repository.getFieldExecutionFilter(selected, elementId)
        )

        val builder = AlertDialog.Builder(context)
        builder.setTitle("Select $selected")
        builder.setAdapter(selectionAdapter) { dialog, which ->
            setFilterData(selected, "${selectionAdapter.getItem(which)}")
        }
        builder.create().show()
    }


    fun setFilterCallback(callback: FilterCallback) {
        this.filterCallback = callback
    }

    fun setFilterData(filterValue: String, filterParam : String) {
        this.filter = filterValue
        this.filterParam = filterParam
        binding.txtProductFilter.text = this.filter
        binding.txtProductFilterParam.text = this.filterParam
    }

    interface FilterCallback {
        fun onFilter(filter: String, filterParam: String)
    }

    companion object {
        const val FILTER_ALL = "All"
        const val FILTER_BRAND = "Brands"
        const val FILTER_CATEGORY = "Category"
    }
}
