/*
 * Shows Warehouse rows in a RecyclerView and reports the tapped row's warehouse code and name to
 * one callback. Each row is inflated from its layout through data binding and gets its Warehouse
 * as the binding model. ListAdapter compares each submitted list with the previous one using
 * DIFF_CALLBACK, so only rows the callback marks as changed are redrawn. Taps do nothing until
 * setListener is called.
 */
package com.renbedor.android.baof_new_layout.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.baof_new_layout.model.Warehouse
import com.renbedor.android.databinding.ListBaofNewSourceWarehouseBinding

class BaofSourceWarehouseAdapter : ListAdapter<Warehouse, BaofSourceWarehouseAdapter.MyViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Warehouse> = object : DiffUtil.ItemCallback<Warehouse>() {
            override fun areItemsTheSame(oldUser: Warehouse, newUser: Warehouse): Boolean {
                // Rows match as the same item only if both the code and the selection flag are
                // equal, so toggling isSelected makes the diff treat the row as removed and a new
                // one inserted.
                return oldUser.warehouseCode == newUser.warehouseCode && oldUser.isSelected == newUser.isSelected
            }

            override fun areContentsTheSame(oldUser: Warehouse, newUser: Warehouse): Boolean {
                // Checked only after areItemsTheSame returns true; a change of name alone rebinds
                // the row, while changes to fields not compared here leave it as drawn.
                return oldUser.warehouseCode == newUser.warehouseCode
                        && oldUser.warehouseName == newUser.warehouseName
            }
        }
    }

    inner class MyViewHolder(val binding: ListBaofNewSourceWarehouseBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Only one callback is held, and a later setListener call replaces it; it is invoked with ?.
     * so it may stay null.
     */
    private var listener: ((warehouseCode: String, warehouseName: String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ListBaofNewSourceWarehouseBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.list_baof_new_source_warehouse,
                parent,
                false
            )
        return MyViewHolder(binding)
    }

    fun setListener(_ls: (warehouseCode: String, warehouseName: String) -> Unit) {
        listener = _ls
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Setting the binding's model variable lets the row layout refresh its bound views from
        // this Warehouse.
        holder.binding.model = getItem(position)
        // The item is looked up again at click time, using the holder's current adapter position.
        holder.binding.root.setOnClickListener {
            val currentPosition = holder.adapterPosition
            // NO_POSITION (-1) occurs when the row was removed or the adapter is updating after
            // the tap was queued; returning early keeps getItem from being called with -1.
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val warehouse: Warehouse = getItem(currentPosition)
            listener?.invoke(warehouse.warehouseCode, warehouse.warehouseName)
        }
    }
}
