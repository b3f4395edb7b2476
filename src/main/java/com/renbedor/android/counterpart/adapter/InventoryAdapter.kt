/*
 * Shows a paged list of Inventory entries in a RecyclerView, with one extra loading row at the end
 * while more pages remain. setupData appends each page to a single list and redraws the view.
 * getItemViewType reads each entry's viewType, and onCreateViewHolder turns that into either a
 * data-bound inventory row or a plain loading row. Taps on inventory rows go to the callback
 * registered through setupCallback.
 */
package com.renbedor.android.counterpart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.counterpart.CounterpartConstant
import com.renbedor.android.counterpart.model.Inventory
import com.renbedor.android.databinding.ListItemInventoryInformationBinding

class InventoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var inventories = ArrayList<Inventory>()
    /**
     * Click callback; it stays null until setupCallback runs, so taps before then do nothing.
     */
    private var ls: ((Inventory) -> Unit)? = null

    inner class InventoryViewHolder(val binding: ListItemInventoryInformationBinding) : RecyclerView.ViewHolder(binding.root)
    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Only ITEM_TYPE_INFORMATION gets the inventory layout; any other view type,
         * ITEM_TYPE_LOADING included, inflates the loading layout.
         */
        return if (viewType == CounterpartConstant.ITEM_TYPE_INFORMATION){
            InventoryViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_item_inventory_information,parent, false))
        } else {
            LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows are left as inflated; only inventory rows get data and a click handler.
        if (holder is InventoryViewHolder) {
            holder.binding.inventory = inventories[position]
            holder.binding.root.setOnClickListener {
                // The tap looks up the entry at the position captured when the row was bound.
                ls?.invoke(inventories[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return inventories.size
    }

    override fun getItemViewType(position: Int): Int {
        return inventories[position].viewType
    }

    fun setupCallback(ls: (Inventory) -> Unit) {
        this.ls = ls
    }

    fun setupData(loadedInventories: ArrayList<Inventory>, hasMoreData: Boolean) {
        // Example: a first page of 20 with hasMoreData true leaves 21 rows. A second page of 5
        // with hasMoreData false removes the loading row and ends at 25.
        if (inventories.isNotEmpty()) {
            // Drop the trailing loading row before appending the next page
            if (inventories[inventories.size - 1].viewType == CounterpartConstant.ITEM_TYPE_LOADING) {
                inventories.removeAt(inventories.size - 1)
            }
            inventories.addAll(loadedInventories)

        } else {
            inventories.addAll(loadedInventories)
        }

        if (hasMoreData) {
            // The placeholder Inventory sets only the loading view type, so it is inflated as the
            // loading row and never bound to data.
            inventories.add(
                Inventory(
                    viewType = CounterpartConstant.ITEM_TYPE_LOADING
                )
            )
        }

        notifyDataSetChanged()
    }

    fun clear() {
        // The list is replaced and the view notified; the next setupData call is handled as a
        // first page.
        inventories = ArrayList()
        notifyDataSetChanged()
    }
}
