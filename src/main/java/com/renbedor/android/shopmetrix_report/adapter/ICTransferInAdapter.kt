/*
 * Pages transfer-in records into a RecyclerView and adds a loading row at the end while more
 * records are expected. Each record's viewType selects its row. ITEM_TYPE_INFORMATION gets the
 * data-bound transfer-in layout, and any other value gets list_loading. Unlike the other adapters
 * in this package, the record is bound to the layout's inventory variable. setupData appends
 * pages, and clear resets the list.
 */
package com.renbedor.android.shopmetrix_report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemShopmetrixTransferInBinding
import com.renbedor.android.shopmetrix_report.ShopmetrixReportConstant
import com.renbedor.android.shopmetrix_report.model.ICTransferIn

class ICTransferInAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The last element may be the placeholder record that setupData adds when more data remains.
     */
    private var inventories = arrayListOf<ICTransferIn>()

    /**
     * Taps on data rows are passed here only after setupCallback has set this.
     */
    private var itemClickListener: ((ICTransferIn) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ShopmetrixReportConstant.ITEM_TYPE_INFORMATION) {
            val binding = DataBindingUtil.inflate<ListItemShopmetrixTransferInBinding>(
                    LayoutInflater.from(parent.context), R.layout.list_item_shopmetrix_transfer_in, parent, false)
            InventoryViewHolder(binding)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
            LoadingViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InventoryViewHolder) {
            // The layout's binding variable is named inventory, so the record is set through that
            // property.
            holder.binding.inventory = inventories[position]
            holder.binding.root.setOnClickListener {
                itemClickListener?.invoke(inventories[position])
            }
        }
    }

    override fun getItemCount() = inventories.size

    /**
     * The viewType stored on each record decides which holder onCreateViewHolder makes for that
     * position.
     */
    override fun getItemViewType(position: Int) = inventories[position].viewType

    fun setupCallback(itemClickListener: (ICTransferIn) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Example: 8 records plus a loader and a page of 8 with hasMoreData false removes the loader
     * and appends, giving 16 records with no loader. If hasMoreData is true, a ninth entry is
     * added after them.
     */
    fun setupData(loadedInventories: ArrayList<ICTransferIn>, hasMoreData: Boolean) {
        if (inventories.isNotEmpty()) {
            if (inventories[inventories.size - 1].viewType == ShopmetrixReportConstant.ITEM_TYPE_LOADING) {
                inventories.removeAt(inventories.size - 1)
            }
            inventories.addAll(loadedInventories)
        } else {
            inventories.addAll(loadedInventories)
        }
        if (hasMoreData) {
            inventories.add(
                    ICTransferIn(
                            viewType = ShopmetrixReportConstant.ITEM_TYPE_LOADING
                    )
            )
        }
        // Since removal, appending and the new loader all happen in one call, the whole list is
        // refreshed.
        notifyDataSetChanged()
    }

    fun clear() {
        // A fresh empty list replaces the old one, so a previous loader cannot carry over into the
        // next load.
        inventories = arrayListOf()
        notifyDataSetChanged()
    }

    inner class InventoryViewHolder(val binding: ListItemShopmetrixTransferInBinding) : RecyclerView.ViewHolder(binding.root)

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
