package com.renbedor.android.field_data_capture2.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogProductSelectorBinding
import com.renbedor.android.field_data_capture2.adapter.FdcProductAdapter
import com.renbedor.android.field_data_capture2.model.FdcProduct

/**
 * Shows the given products in a list and, on Ok, hands that same list to the registered callback;
 * Cancel just closes. The callback is looked up only when Ok is pressed, so setListener may be
 * called after construction, and nothing happens if it never is.
 */
class ProductSelectorDialog(context : Context,products:List<FdcProduct>):AlertDialog.Builder(context){

    private var listener : ((List<FdcProduct>)-> Unit)? = null
    fun setListener(ls:(List<FdcProduct>)->Unit) {
        this.listener = ls
    }
    private var binding = DataBindingUtil.inflate<DialogProductSelectorBinding>(
        LayoutInflater.from(context),
        R.layout.dialog_product_selector,
        null,
        false
    )
    private val adapter = FdcProductAdapter()

    init {
        setView(binding.root)
        setTitle("Product Group")
        binding.rvProductGroup.layoutManager = LinearLayoutManager(context)
        binding.rvProductGroup.adapter = adapter
        setPositiveButton("Ok") { _, _ ->
            listener?.invoke(products)
        }
        setNegativeButton("Cancel",null)
        // Unlike TypeSelectDialog, this builder does not show itself; the caller must call show().
        adapter.submitList(products)
    }



}
