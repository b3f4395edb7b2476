/*
 * Shows OutletWithoutOrders items as RecyclerView rows. Callers submit whole lists, DiffUtil
 * compares each old and new list using DIFF_CALLBACK, and each row's data-binding layout receives
 * its item as the model variable.
 */
package com.renbedor.android.reports_vaof.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.databinding.ListItemOutletsWithoutOrderBinding
import com.renbedor.android.reports_vaof.model.OutletWithoutOrders

class OutletWithoutOrdersAdapter :
    ListAdapter<OutletWithoutOrders, OutletWithoutOrdersAdapter.MyViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<OutletWithoutOrders> =
            object : DiffUtil.ItemCallback<OutletWithoutOrders>() {
                // Row identity depends only on outletName, so two outlets with the same name are
                // treated as the same row during diffing.
                override fun areItemsTheSame(oldUser: OutletWithoutOrders, newUser: OutletWithoutOrders): Boolean {
                    return oldUser.outletName == newUser.outletName
                }

                // This uses equals. When it returns false for an item whose identity matched, that
                // row is rebound.
                override fun areContentsTheSame(oldUser: OutletWithoutOrders, newUser: OutletWithoutOrders): Boolean {
                    return oldUser == newUser
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // No parent is passed, so the row root's layout width and height attributes are not
        // resolved against the RecyclerView.
        val binding = ListItemOutletsWithoutOrderBinding.inflate(LayoutInflater.from(parent.context))
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Sets the binding's model. The layout's binding expressions then read their values from
        // this item.
        holder.binding.model = getItem(position)
    }

    class MyViewHolder(val binding: ListItemOutletsWithoutOrderBinding) :
        RecyclerView.ViewHolder(binding.root)

}
