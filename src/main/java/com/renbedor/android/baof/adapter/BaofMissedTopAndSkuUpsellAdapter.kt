/*
 * Shows BaofMissedTopAndSkuUpsell items in a RecyclerView, one list_baof_sku_upsell row per item,
 * diffed by SkuCallback. Each bind sets the layout's viewmodel variable and writes only the
 * product name into the row directly.
 */
package com.renbedor.android.baof.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.baof.model.BaofMissedTopAndSkuUpsell
import com.renbedor.android.databinding.ListBaofSkuUpsellBinding

@Suppress("DEPRECATION")
class BaofMissedTopAndSkuUpsellAdapter :
    ListAdapter<BaofMissedTopAndSkuUpsell, BaofMissedTopAndSkuUpsellAdapter.MyViewHolder>(SkuCallback()) {

    class MyViewHolder(val binding: ListBaofSkuUpsellBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(list: BaofMissedTopAndSkuUpsell) {
            binding.productName.text = list.productName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_baof_sku_upsell, parent, false
        )
        // The cast fails at runtime unless list_baof_sku_upsell generates
        // ListBaofSkuUpsellBinding.
        return MyViewHolder(binding as ListBaofSkuUpsellBinding)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The data binding applies the viewmodel on the next frame, while bindView below sets the
        // name text at once.
        holder.binding.viewmodel = getItem(position)

        val item = getItem(position)
        holder.bindView(item)

    }

}
