/*
 * Renders ICTransferOutItems in a paged RecyclerView whose last row is a loading indicator while
 * further pages remain. setupData strips any trailing indicator, appends the new page, and re-adds
 * the indicator if hasMoreData is set. getItemViewType then reads each element's viewType so that
 * onCreateViewHolder can inflate either the bound item layout or list_loading. Clicking an item
 * row hands that item to the callback from setupCallback.
 */
package com.renbedor.android.shopmetrix_report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemShopmetrixTransferOutItemsBinding
import com.renbedor.android.shopmetrix_report.ShopmetrixReportConstant
import com.renbedor.android.shopmetrix_report.model.ICTransferOutItems

class ICTransferOutItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the click callback; it remains null, and clicks are ignored, until setupCallback sets
     * it.
     */
    private var ls : ((inventory: ICTransferOutItems) -> Unit)? = null
    private var inventories = arrayListOf<ICTransferOutItems>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        // Every view type other than ITEM_TYPE_INFORMATION is treated as the loading row.
        return if (viewType == ShopmetrixReportConstant.ITEM_TYPE_INFORMATION){
            val binding = DataBindingUtil.inflate<ListItemShopmetrixTransferOutItemsBinding>(
                LayoutInflater.from(parent.context),
                R.layout.list_item_shopmetrix_transfer_out_items,
                parent,
                false
            )
            InventoryViewHolder(binding)
        }else{
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_loading, parent, false)
            LoadingViewHolder(view)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int){
        // Only item holders are bound, so the loading row shows static content with no click
        // listener.
        if (holder is InventoryViewHolder){
            holder.binding.viewModel = inventories[position]
            holder.binding.root.setOnClickListener{
                // Looks up inventories[position] when clicked rather than keeping the item bound
                // earlier.
                ls?.invoke(inventories[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return inventories.size
    }

    override fun getItemViewType(position : Int): Int{
        return inventories[position].viewType
    }

    fun setupCallback(ls : (inventory: ICTransferOutItems) -> Unit){
        this.ls = ls
    }

    fun setupData(loadedInventories : ArrayList<ICTransferOutItems>, hasMoreData : Boolean){
        if (inventories.isNotEmpty()){
            // Example: 15 items followed by a loading element, then a page of 5 with hasMoreData
            // false, leave 20 items and no loading element.
            if (inventories[inventories.size -1].viewType == ShopmetrixReportConstant.ITEM_TYPE_LOADING){
                inventories.removeAt(inventories.size -1)
            }
            inventories.addAll(loadedInventories)
        }else{
            inventories.addAll(loadedInventories)
        }

        // Built with only viewType supplied, so it is always drawn by LoadingViewHolder.
        if (hasMoreData) inventories.add(ICTransferOutItems(viewType = ShopmetrixReportConstant.ITEM_TYPE_LOADING))
        notifyDataSetChanged()
    }

    fun clear(){
        // A new list is assigned, so the next setupData starts from the empty branch.
        inventories = arrayListOf()
        notifyDataSetChanged()
    }

    inner class InventoryViewHolder(val binding: ListItemShopmetrixTransferOutItemsBinding): RecyclerView.ViewHolder(binding.root)

    inner class LoadingViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)

}
