/*
 * Builds a dialog that lists brands in FdcBrandAdapter. The brands come from the caller's list
 * when it has entries; otherwise FdcRepository is asked for the brands of the given categories and
 * Fdc, with the market_activity_assignment setting passed to the query. Pressing OK hands the
 * whole shown list to the listener from setListener, and Cancel only closes the dialog.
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
import com.renbedor.android.field_data_capture2.adapter.FdcBrandAdapter
import com.renbedor.android.field_data_capture2.model.Fdc
import com.renbedor.android.field_data_capture2.model.FdcBrand
import com.renbedor.android.field_data_capture2.model.FdcCategory
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.tablestructures.GeneralSettingsTable

class BrandSelectorDialog(context: Context, activities: List<FdcBrand>?, categoryList: List<FdcCategory>, fdc: Fdc) : AlertDialog.Builder(context) {
    private val repository: FdcRepository
    private var listener: ((List<FdcBrand>) -> Unit)? = null
    private var binding: DialogActivitySelectorBinding
    private val adapter: FdcBrandAdapter
    /**
     * Holds the same list that is submitted to the adapter, which is what OK hands to the
     * listener.
     */
    private var brand: List<FdcBrand> = ArrayList()
    private var settingMarketActivityAssignment: Boolean

    init {
        repository = FdcRepository(RenbedorDatabase.getInstance(context).writableDatabase)
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_activity_selector, null, false)
        adapter = FdcBrandAdapter()
        settingMarketActivityAssignment = GeneralSettingsTable.getSettings(context, "market_activity_assignment", false)

        setView(binding.root)
        setTitle(context.getText(R.string.brand))
        setPositiveButton(context.getText(R.string.dialog_ok)) { _, _ ->
            listener?.invoke(brand)
        }
        setNegativeButton("Cancel", null)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // A null list and an empty list both fall back to the repository query; any other list is
        // shown as given, with no query.
        val list: List<FdcBrand> = if (activities.isNullOrEmpty()) {
            repository.getBrand(categoryList, fdc, settingMarketActivityAssignment)
        } else {
            activities
        }
        brand = list
        adapter.submitList(list)

    }

    fun setListener(listener: (list: List<FdcBrand>) -> Unit) {
        this.listener = listener
    }
}
