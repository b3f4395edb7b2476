/*
 * Shows BaofGeographicUpsell items in a RecyclerView, one inflated data-binding row per item.
 * ListAdapter keeps the current list and compares new submissions with GeographicCallback.
 * onCreateViewHolder builds the rows, and onBindViewHolder passes each item to the binding and
 * then to bindView.
 */
package com.renbedor.android.baof_new_layout.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.baof.model.BaofGeographicUpsell
import com.renbedor.android.databinding.ListBaofGeographicUpsellBinding

class BaofGeographicUpsellAdapter : ListAdapter<BaofGeographicUpsell, BaofGeographicUpsellAdapter.MyViewHolder>(GeographicCallback()) {

    class MyViewHolder(val binding: ListBaofGeographicUpsellBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindView(list: BaofGeographicUpsell) {
            binding.productName.text = list.productName
            // Both values are shown as they are given, with no date formatting here.
            binding.lastPurchaseDate.text = list.lastPurchaseDate
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return MyViewHolder(DataBindingUtil.inflate(layoutInflater, R.layout.list_baof_geographic_upsell, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.apply {
            viewmodel = getItem(position)
        }
        holder.bindView(getItem(position))
    }
}
