/*
 * Lists geographic upsell entries in a RecyclerView, each row showing a product name and last
 * purchase date. ListAdapter diffs submitted lists with VaofGeographicCallback. onCreateViewHolder
 * inflates a data-binding row, and onBindViewHolder hands the item both to the binding's viewmodel
 * variable and to bindView, which writes the two text views directly.
 */
package com.renbedor.android.vaof.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListVaofGeographicUpsellBinding
import com.renbedor.android.vaof.model.VaofGeographicUpsell

class VaofGeographicUpsellAdapter : ListAdapter<VaofGeographicUpsell, VaofGeographicUpsellAdapter.MyViewHolder>(VaofGeographicCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself when laying it
        // out.
        val binding: ListVaofGeographicUpsellBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.list_vaof_geographic_upsell, parent, false)

        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Both this assignment and bindView read the same element of the current list for this
        // position.
        holder.binding.viewmodel = getItem(position)
        holder.bindView(getItem(position))
    }

    class MyViewHolder(val binding: ListVaofGeographicUpsellBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(list: VaofGeographicUpsell) {
            binding.productName.text = list.productName
            binding.lastPurchaseDate.text = list.lastPurchaseDate
        }
    }
}
