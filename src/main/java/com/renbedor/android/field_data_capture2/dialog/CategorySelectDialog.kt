/*
 * Builds a dialog that lists categories in FdcCategoryAdapter. The categories come from the caller
 * when the list has entries; otherwise FdcRepository loads the categories for the given types and
 * Fdc, with the market_activity_assignment setting passed to the query. OK hands the whole shown
 * list to the listener set through setListener, and Cancel only closes. The listener must be set
 * before OK is pressed for anything to be returned.
 */
package com.renbedor.android.field_data_capture2.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogActivitySelectorBinding
import com.renbedor.android.field_data_capture2.FdcRepository
import com.renbedor.android.field_data_capture2.adapter.FdcCategoryAdapter
import com.renbedor.android.field_data_capture2.model.Fdc
import com.renbedor.android.field_data_capture2.model.FdcCategory
import com.renbedor.android.field_data_capture2.model.FdcType
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.tablestructures.GeneralSettingsTable

class CategorySelectDialog(context: Context, activities: List<FdcCategory>?, typeList: List<FdcType>, fdc: Fdc) : AlertDialog.Builder(context) {
    private val repository: FdcRepository
    private var listener: ((List<FdcCategory>) -> Unit)? = null
    private var binding: DialogActivitySelectorBinding
    private val adapter: FdcCategoryAdapter
    /**
     * The same list that is submitted to the adapter, so what OK returns is every row shown,
     * whatever its state.
     */
    private var category: List<FdcCategory> = ArrayList()
    private var settingMarketActivityAssignment: Boolean

    init {
        repository = FdcRepository(RenbedorDatabase.getInstance(context).writableDatabase)
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_activity_selector, null, false)
        adapter = FdcCategoryAdapter()
        settingMarketActivityAssignment = GeneralSettingsTable.getSettings(context, "market_activity_assignment", false)

        setView(binding.root)
        setTitle(context.getText(R.string.category))
        setPositiveButton(context.getText(R.string.dialog_ok)) { _, _ ->
            listener?.invoke(category)
        }
        setNegativeButton(context.getText(R.string.cancel), null)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // Null and empty both trigger the repository query; any other list is shown as given.
        val activityList: List<FdcCategory> = if (activities.isNullOrEmpty()) {
            repository.getCategories(typeList, fdc, settingMarketActivityAssignment)
        } else {
            activities
        }
        category = activityList
        adapter.submitList(activityList)
    }

    fun setListener(listener: (list: List<FdcCategory>) -> Unit) {
        this.listener = listener
    }
}
