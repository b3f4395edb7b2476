/*
 * Presents Inventory entries in a RecyclerView that loads in pages and keeps a loading row at the
 * bottom while more pages are expected. setupData removes the previous loading row, appends the
 * fetched page, and adds a new loading row only when hasMoreData is true. Each entry's viewType,
 * read by getItemViewType, selects an InventoryViewHolder or a LoadingViewHolder. Row taps call
 * the listener registered with setupCallback.
 */
package com.renbedor.android.shopmetrix_report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemShopmetrixInventoryBinding
import com.renbedor.android.shopmetrix_report.ShopmetrixReportConstant
import com.renbedor.android.shopmetrix_report.model.Inventory

class InventoryCountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Remains null until setupCallback assigns it, and the safe call ignores taps before that.
     */
    private var ls : ((inventory: Inventory) -> Unit)? = null
    private var inventories = arrayListOf<Inventory>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        // Values other than ITEM_TYPE_INFORMATION all map to the list_loading layout.
        return if (viewType == ShopmetrixReportConstant.ITEM_TYPE_INFORMATION){
            val binding = DataBindingUtil.inflate<ListItemShopmetrixInventoryBinding>(
                LayoutInflater.from(parent.context),
                R.layout.list_item_shopmetrix_inventory,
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
        // The loading row is never bound and gets no listener.
        if (holder is InventoryViewHolder){
            holder.binding.viewModel = inventories[position]
            holder.binding.root.setOnClickListener{
                // The tapped entry is fetched by position at click time.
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

    fun setupCallback(ls : (inventory: Inventory) -> Unit){
        this.ls = ls
    }

    fun setupData(loadedInventories : ArrayList<Inventory>, hasMoreData : Boolean){
        if (inventories.isNotEmpty()){
            // Example: 30 entries plus a loading row and an empty page with hasMoreData false
            // leave 30 entries, so the loading row disappears.
            if (inventories[inventories.size -1].viewType == ShopmetrixReportConstant.ITEM_TYPE_LOADING){
                inventories.removeAt(inventories.size -1)
            }
            inventories.addAll(loadedInventories)
        }else{
            inventories.addAll(loadedInventories)
        }

        // Only viewType is set on this placeholder, which makes it render as the loading row.
        if (hasMoreData) inventories.add(Inventory(viewType = ShopmetrixReportConstant.ITEM_TYPE_LOADING))
        notifyDataSetChanged()
    }

    fun clear(){
        // Drops every entry, including any loading row, by assigning a fresh list before
        // redrawing.
        inventories = arrayListOf()
        notifyDataSetChanged()
    }

    inner class InventoryViewHolder(val binding: ListItemShopmetrixInventoryBinding): RecyclerView.ViewHolder(binding.root)

    inner class LoadingViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)

}
