/*
 * Builds a dialog that lists product groups, taken from the caller or, when none are given, from
 * the database, and lets the user tick them up to a count read from general settings. The limit is
 * resolved in the constructor before the adapter is made, because the adapter receives it only
 * once. On Ok the number of ticked rows is checked against the limit. Over it, a warning dialog
 * appears; otherwise the registered callback gets the list that was submitted to the adapter.
 */
package com.renbedor.android.field_data_capture2.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogProductGroupSelectorBinding
import com.renbedor.android.field_data_capture2.FdcRepository
import com.renbedor.android.field_data_capture2.adapter.FdcProductGroupAdapter
import com.renbedor.android.field_data_capture2.model.FdcProductGroup
import com.renbedor.android.general_settings.GeneralSettingsRepo
import com.renbedor.android.main.RenbedorDatabase

class ProductGroupSelectorDialog(context: Context,availableProductGroup:List<FdcProductGroup>?) :AlertDialog.Builder(context) {
    /**
     * Read only when Ok is pressed, so setting it after construction still takes effect; if it is
     * never set, Ok does nothing.
     */
    private var listener:((List<FdcProductGroup>)->Unit)? = null
    private val repository =FdcRepository(RenbedorDatabase.getInstance(context).writableDatabase)
    private var binding = DataBindingUtil.inflate<DialogProductGroupSelectorBinding>(
        LayoutInflater.from(context),
        R.layout.dialog_product_group_selector,
        null,
        false
    )
    private var productGroups:List<FdcProductGroup> = mutableListOf()

    private var checkboxLimit : String = ""
    private var limit : Int = -1

    fun setListener(ls:(List<FdcProductGroup>)->Unit) {
        this.listener = ls
    }

    init {
        //getting max allowed checkboxes from settings; -1 means no limit
        checkboxLimit = GeneralSettingsRepo(context).checkFilterFromSettings("fdc_allowable_checkbox","product_group_allowable_checkbox")
        if (checkboxLimit != ""){
            // A setting of "0" means no limit, so "0" gives -1 and "5" gives 5; a non-numeric
            // value makes toInt throw.
            limit = if (checkboxLimit.toInt() != 0) checkboxLimit.toInt() else -1
        }
        setView(binding.root)
        setTitle("Product Group")
        val adapter = FdcProductGroupAdapter(limit)
        binding.rvProductGroup.layoutManager = LinearLayoutManager(context)
        binding.rvProductGroup.adapter = adapter
        setPositiveButton("Ok") { _, _ ->
            //max limit validation for checkbox count taken from filter settings
            if (adapter.getSelectedCount()>limit && limit != -1){
                val dialog = AlertDialog.Builder(context);
                dialog.setTitle(R.string.renbedor_message)
                    .setMessage(R.string.reached_max_limit_for_checkboxes)
                    .setPositiveButton("OK",null)
                    .create()
                    .show()
            }else{
                listener?.invoke(productGroups)
            }
        }
        setNegativeButton("Cancel",null)
        val ps = if (availableProductGroup.isNullOrEmpty()) repository.getProductGroups() else availableProductGroup
        productGroups = ps
        adapter.submitList(ps)
    }
}
