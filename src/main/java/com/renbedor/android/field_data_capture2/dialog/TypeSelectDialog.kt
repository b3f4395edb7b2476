/*
 * Builds the type picker and shows it as soon as it is constructed. Types come from the caller or,
 * when that list is null or empty, from the repository, filtered by the given Fdc and the market
 * activity assignment setting. If no types are found, the picker is never shown and a popup
 * message appears instead. Otherwise the created dialog is shown, and Ok hands the full type list
 * to the callback.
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
import com.renbedor.android.field_data_capture2.adapter.FdcTypeAdapter
import com.renbedor.android.field_data_capture2.model.Fdc
import com.renbedor.android.field_data_capture2.model.FdcType
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.SimplePopupMessage

class TypeSelectDialog(context: Context,activities:List<FdcType>?,fdc: Fdc):AlertDialog.Builder(context) {
    /**
     * Read at click time, so calling setListener right after the constructor, which has already
     * shown the dialog, still works.
     */
    private var listener:((List<FdcType>)->Unit)? = null
    private val repository =FdcRepository(RenbedorDatabase.getInstance(context).writableDatabase)

    fun setListener(listener:(List<FdcType>)->Unit){
        this.listener = listener
    }

    private var binding = DataBindingUtil.inflate<DialogActivitySelectorBinding>(
        LayoutInflater.from(context),
        R.layout.dialog_activity_selector,
        null,
        false
    )

    private val adapter = FdcTypeAdapter()
    private var allType: List<FdcType> = mutableListOf()

    private var settingMarketActivityAssignment =
        GeneralSettingsTable.getSettings(context, "market_activity_assignment", false)

    /**
     * Must stay above init, because Kotlin runs initializers in source order: a later "= null"
     * would wipe the dialog created in init. For the same reason, settingMarketActivityAssignment
     * must be set before init reads it.
     */
    private var dialogInstance: AlertDialog? = null
    init {
        setView(binding.root)
        setTitle( context.getText(R.string.type))
        setPositiveButton(context.getText(R.string.dialog_ok)) { _, _ ->
            listener?.invoke(allType)
        }
        setNegativeButton(context.resources.getString(R.string.cancel), null)

        allType = if (activities.isNullOrEmpty()) repository.getTypes(fdc,settingMarketActivityAssignment) else activities

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.submitList(allType)

        dialogInstance = create()
        if (allType.isEmpty()){
            dismissDialog()

            val msg = context.resources.getString(R.string.no_assigned_type)
            SimplePopupMessage(context,msg).showPopupMessage()
        }else{
            showDialog()
        }
    }


    private fun dismissDialog(){
        dialogInstance?.dismiss()
    }

    private fun showDialog(){
        dialogInstance?.show()
    }

}
