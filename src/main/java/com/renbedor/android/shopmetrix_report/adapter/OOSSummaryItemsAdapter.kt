/*
 * Shows out-of-stock summary rows in a RecyclerView that is filled page by page, with a loading
 * row kept at the end while more pages remain. Each page goes through setupData, which drops the
 * old loading row, appends the page and adds a new loading row when hasMoreData is true. clear
 * resets the list. Each item carries its own view type, so onCreateViewHolder builds a data-bound
 * holder for information rows and a plain loading holder for all other types. Taps on information
 * rows go to the callback set by setupCallback.
 */
package com.renbedor.android.shopmetrix_report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemShopmetrixOosItemsBinding
import com.renbedor.android.shopmetrix_report.ShopmetrixReportConstant
import com.renbedor.android.shopmetrix_report.model.OutOfStockSummaryItems

class OOSSummaryItemsAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var inventories = ArrayList<OutOfStockSummaryItems>()
    private var onItemSelected: ((OutOfStockSummaryItems) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than ITEM_TYPE_INFORMATION gets the loading layout, not only
        // ITEM_TYPE_LOADING.
        return if (viewType == ShopmetrixReportConstant.ITEM_TYPE_INFORMATION) { // 0 for inventory and 1 for loading
            val view = DataBindingUtil.inflate<ListItemShopmetrixOosItemsBinding>(
                LayoutInflater.from(parent.context),
                R.layout.list_item_shopmetrix_oos_items,
                parent,
                false
            )
            InventoryViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
            LoadingViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows are not InventoryViewHolder instances, so they get no binding and no click
        // listener.
        if (holder is InventoryViewHolder) {
            holder.binding.viewModel = inventories[position]
            holder.binding.root.setOnClickListener {
                onItemSelected?.invoke(inventories[position])
            }
        }
    }

    override fun getItemCount() = inventories.size

    /**
     * The type comes from the item, so the placeholder added in setupData is what makes the last
     * row render as loading.
     */
    override fun getItemViewType(position: Int) = inventories[position].viewType

    fun setupCallback(ls: (OutOfStockSummaryItems) -> Unit) {
        onItemSelected = ls
    }

    fun setupData(loadedInventories: ArrayList<OutOfStockSummaryItems>, hasMoreData: Boolean) {
        if (inventories.isNotEmpty()) {
            // remove loading view
            if (inventories[inventories.size - 1].viewType == ShopmetrixReportConstant.ITEM_TYPE_LOADING) {
                inventories.removeAt(inventories.size - 1)
            }

            // add more items
            inventories.addAll(loadedInventories)
        } else {
            // initialize
            inventories.addAll(loadedInventories)
        }

        // add loading view if has more data to load
        if (hasMoreData) {
            inventories.add(OutOfStockSummaryItems(viewType = ShopmetrixReportConstant.ITEM_TYPE_LOADING))
        }

        notifyDataSetChanged()
    }

    fun clear() {
        // Swaps in a new empty list instead of emptying the old one, so the next setupData call
        // takes the initialize branch.
        inventories = arrayListOf()
        notifyDataSetChanged()
    }

    inner class InventoryViewHolder(val binding: ListItemShopmetrixOosItemsBinding) :
            RecyclerView.ViewHolder(binding.root)

    inner class LoadingViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
