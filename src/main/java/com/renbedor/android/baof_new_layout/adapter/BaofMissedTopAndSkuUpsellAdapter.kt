/*
 * Shows BaofMissedTopAndSkuUpsell items in a RecyclerView using the list_baof_sku_upsell
 * data-binding row, with SkuCallback as ListAdapter's diff callback. onBindViewHolder sets the
 * layout's viewmodel variable and then writes productName directly into its view.
 */
package com.renbedor.android.baof_new_layout.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.baof.model.BaofMissedTopAndSkuUpsell
import com.renbedor.android.databinding.ListBaofSkuUpsellBinding

class BaofMissedTopAndSkuUpsellAdapter : ListAdapter<BaofMissedTopAndSkuUpsell, BaofMissedTopAndSkuUpsellAdapter.MyViewHolder>(SkuCallback()) {

    class MyViewHolder(val binding: ListBaofSkuUpsellBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindView(list: BaofMissedTopAndSkuUpsell) {
            binding.productName.text = list.productName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return MyViewHolder(DataBindingUtil.inflate(layoutInflater, R.layout.list_baof_sku_upsell, parent, false))
    }

    /**
     * This also runs for a recycled holder, so both the viewmodel variable and the text are
     * overwritten with the item at the new position.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.apply {
            viewmodel = getItem(position)
        }
        holder.bindView(getItem(position))
    }
}
