/*
 * Shows a paged list of availability summaries, with a loading row at the end while more pages
 * remain. Each model's own viewType picks its row: ITEM_TYPE_INFORMATION gets the data-bound
 * layout, and any other value gets the loading layout. setupData appends each page after dropping
 * the old trailing loader. clear empties the list so loading can start again from the first page.
 */
package com.renbedor.android.shopmetrix_report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemShopmetrixAvailabilityBinding
import com.renbedor.android.shopmetrix_report.ShopmetrixReportConstant
import com.renbedor.android.shopmetrix_report.model.AvailabilitySummary

class AvailabilitySummaryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the backing list. When setupData was last called with hasMoreData true, its last
     * element is a placeholder model.
     */
    private var inventories = arrayListOf<AvailabilitySummary>()

    /**
     * Until setupCallback sets this, taps on data rows do nothing.
     */
    private var itemClickListener: ((AvailabilitySummary) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ShopmetrixReportConstant.ITEM_TYPE_INFORMATION) {
            val binding = DataBindingUtil.inflate<ListItemShopmetrixAvailabilityBinding>(
                LayoutInflater.from(parent.context), R.layout.list_item_shopmetrix_availability, parent, false)
            InventoryViewHolder(binding)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
            LoadingViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InventoryViewHolder) {
            // Loading rows are not bound. Only data rows get a model and a tap handler, and the
            // handler passes the item found at this position when the row is tapped.
            holder.binding.viewModel = inventories[position]
            holder.binding.root.setOnClickListener {
                itemClickListener?.invoke(inventories[position])
            }
        }
    }

    override fun getItemCount() = inventories.size

    override fun getItemViewType(position: Int) = inventories[position].viewType

    fun setupCallback(itemClickListener: (AvailabilitySummary) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Example: 20 rows plus a loader (21 items) and a page of 20 with hasMoreData false gives 40
     * rows and no loader. With hasMoreData true it gives 41, ending in a new loader. When the list
     * is empty, the page is simply appended.
     */
    fun setupData(loadedInventories: ArrayList<AvailabilitySummary>, hasMoreData: Boolean) {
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
                AvailabilitySummary(
                    viewType = ShopmetrixReportConstant.ITEM_TYPE_LOADING
                )
            )
        }
        // Rows may be removed and added in one call, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    fun clear() {
        // This drops every row, including a trailing loader, so the next setupData starts from an
        // empty list.
        inventories = arrayListOf()
        notifyDataSetChanged()
    }

    inner class InventoryViewHolder(val binding: ListItemShopmetrixAvailabilityBinding) : RecyclerView.ViewHolder(binding.root)

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
