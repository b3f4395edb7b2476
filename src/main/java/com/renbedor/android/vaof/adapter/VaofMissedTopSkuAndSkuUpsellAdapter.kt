/*
 * Lists missed top SKU and SKU upsell entries in a RecyclerView, each row showing the product
 * name. Submitted lists are diffed by VaofMissedTopSkuUpsellCallback. onCreateViewHolder inflates
 * a data-binding row, and onBindViewHolder sets the item as the binding's viewmodel and also calls
 * bindView, which writes the name straight into its text view.
 */
package com.renbedor.android.vaof.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListVaofMissedAndSkuUpsellBinding
import com.renbedor.android.vaof.model.VaofMissedTopSkuAndSkuUpsell

class VaofMissedTopSkuAndSkuUpsellAdapter : ListAdapter<VaofMissedTopSkuAndSkuUpsell, VaofMissedTopSkuAndSkuUpsellAdapter.MyViewHolder>(VaofMissedTopSkuUpsellCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        // The row is inflated with attachToParent false, since RecyclerView adds each holder's
        // view to the list itself.
        val binding: ListVaofMissedAndSkuUpsellBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.list_vaof_missed_and_sku_upsell, parent, false)

        return MyViewHolder(
            binding
        )
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        holder.binding.viewmodel = getItem(position)
        // bindView sets the name text immediately, while the viewmodel variable above takes effect
        // when data binding next evaluates its expressions.
        holder.bindView(getItem(position))
    }

    class MyViewHolder(val binding: ListVaofMissedAndSkuUpsellBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(list: VaofMissedTopSkuAndSkuUpsell) {
            binding.productName.text = list.productName
        }
    }
}
