/*
 * Shows a paged list of availability summary items in a RecyclerView and marks pending pages with
 * a trailing loading row. The row layout comes from the viewType stored on each model.
 * ITEM_TYPE_INFORMATION is data-bound, and every other value shows the list_loading layout. New
 * pages are added through setupData, which replaces the old trailing loader. Taps on data rows are
 * passed to the callback from setupCallback.
 */
package com.renbedor.android.shopmetrix_report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemShopmetrixAvailabilityItemsBinding
import com.renbedor.android.shopmetrix_report.ShopmetrixReportConstant
import com.renbedor.android.shopmetrix_report.model.AvailabilitySummaryItems

class AvailabilitySummaryItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The only placeholder this list can hold is at its end, because setupData adds it only after
     * appending the page.
     */
    private var inventories = arrayListOf<AvailabilitySummaryItems>()

    /**
     * This stays null until setupCallback is called. Until then the invoke call is skipped and
     * taps are ignored.
     */
    private var itemClickListener: ((AvailabilitySummaryItems) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ShopmetrixReportConstant.ITEM_TYPE_INFORMATION) {
            val binding = DataBindingUtil.inflate<ListItemShopmetrixAvailabilityItemsBinding>(
                    LayoutInflater.from(parent.context), R.layout.list_item_shopmetrix_availability_items, parent, false)
            InventoryViewHolder(binding)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
            LoadingViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InventoryViewHolder) {
            // Only InventoryViewHolder rows are bound. Loading rows show a fixed layout with no
            // model.
            holder.binding.viewModel = inventories[position]
            holder.binding.root.setOnClickListener {
                itemClickListener?.invoke(inventories[position])
            }
        }
    }

    override fun getItemCount() = inventories.size

    /**
     * Every model must carry a viewType. A data model without ITEM_TYPE_INFORMATION would be drawn
     * with the loading layout.
     */
    override fun getItemViewType(position: Int) = inventories[position].viewType

    fun setupCallback(itemClickListener: (AvailabilitySummaryItems) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Example: 10 items plus a loader and a page of 5 with hasMoreData true first removes the
     * loader. It then appends the 5 and adds a new loader, giving 16 entries. Both branches append
     * the page, so the only extra step for a non-empty list is removing the loader.
     */
    fun setupData(loadedInventories: ArrayList<AvailabilitySummaryItems>, hasMoreData: Boolean) {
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
                AvailabilitySummaryItems(
                    viewType = ShopmetrixReportConstant.ITEM_TYPE_LOADING
                )
            )
        }
        // A single full refresh covers the removed loader, the appended page and any new loader.
        notifyDataSetChanged()
    }

    fun clear() {
        // Assigning a new empty list discards all items and any loader before the next page
        // arrives.
        inventories = arrayListOf()
        notifyDataSetChanged()
    }

    inner class InventoryViewHolder(val binding: ListItemShopmetrixAvailabilityItemsBinding) : RecyclerView.ViewHolder(binding.root)

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
