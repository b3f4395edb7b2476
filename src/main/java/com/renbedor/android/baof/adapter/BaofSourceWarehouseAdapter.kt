/*
 * Lists warehouses from list_baof_source_warehouse rows and reports a tapped row's code and name
 * to one optional listener. DIFF_CALLBACK decides when ListAdapter moves, inserts or rebinds rows
 * across submitted lists. Each bind attaches a click handler that looks the item up again when the
 * click happens, so the listener gets the row's current data.
 */
package com.renbedor.android.baof.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.baof.model.Warehouse
import com.renbedor.android.databinding.ListBaofSourceWarehouseBinding

@Suppress("DEPRECATION")
class BaofSourceWarehouseAdapter :
    ListAdapter<Warehouse, BaofSourceWarehouseAdapter.MyViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Warehouse> =
            object : DiffUtil.ItemCallback<Warehouse>() {

                // Because isSelected counts toward identity, toggling it makes DiffUtil report a
                // removal plus an insertion rather than a change, so the row is recreated instead
                // of updated in place.
                override fun areItemsTheSame(
                    oldUser: Warehouse,
                    newUser: Warehouse
                ): Boolean {
                    // A change in selection is treated as a different item
                    return oldUser.warehouseCode == newUser.warehouseCode
                            && oldUser.isSelected == newUser.isSelected
                }

                // DiffUtil only calls this after areItemsTheSame matched, so the codes already
                // agree. A name change rebinds the row.
                override fun areContentsTheSame(
                    oldUser: Warehouse, newUser: Warehouse
                ): Boolean {
                    return oldUser.warehouseCode == newUser.warehouseCode
                            && oldUser.warehouseName == newUser.warehouseName
                }

            }
    }

    /**
     * Declared inner, so each holder keeps a reference to its adapter. It adds nothing beyond the
     * binding.
     */
    inner class MyViewHolder(val binding: ListBaofSourceWarehouseBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }

    /**
     * Null until setListener is called, so clicks before then do nothing.
     */
    private var listener: ((warehouseCode: String, warehouseName: String) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_baof_source_warehouse, parent, false
        )
        return MyViewHolder(binding as ListBaofSourceWarehouseBinding)

    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setListener(_ls: (warehouseCode: String, warehouseName: String) -> Unit) {
        this.listener = _ls
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.model = getItem(position)

        // The item is fetched when the click happens, using the holder's current position.
        holder.binding.root.setOnClickListener {
            val currentPosition = holder.adapterPosition
            // NO_POSITION means the row is no longer tied to an item, for example after a removal
            // that is not yet laid out, so the click is dropped.
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val model = getItem(currentPosition)
            listener?.invoke(model.warehouseCode, model.warehouseName)
        }

    }

}
