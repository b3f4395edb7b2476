/*
 * Shows ICTransferInItems rows in a RecyclerView that grows page by page, keeping a loading row at
 * the end while more pages exist. setupData appends each page and swaps out the previous loading
 * placeholder. getItemViewType reads each element's viewType so that onCreateViewHolder can choose
 * a data-bound row or the plain list_loading view. A tap on a bound row passes its item to the
 * listener given through setupCallback.
 */
package com.renbedor.android.shopmetrix_report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemShopmetrixTransferInItemsBinding
import com.renbedor.android.shopmetrix_report.ShopmetrixReportConstant
import com.renbedor.android.shopmetrix_report.model.ICTransferInItems

class ICTransferInItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setupCallback runs, so taps before then do nothing.
     */
    private var ls : ((inventory: ICTransferInItems) -> Unit)? = null
    private var inventories = arrayListOf<ICTransferInItems>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        // Any view type other than ITEM_TYPE_INFORMATION, including the loading marker, gets the
        // loading view.
        return if (viewType == ShopmetrixReportConstant.ITEM_TYPE_INFORMATION){
            val binding = DataBindingUtil.inflate<ListItemShopmetrixTransferInItemsBinding>(
                LayoutInflater.from(parent.context),
                R.layout.list_item_shopmetrix_transfer_in_items,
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
        // Loading holders get no data and no click listener.
        if (holder is InventoryViewHolder){
            holder.binding.viewModel = inventories[position]
            holder.binding.root.setOnClickListener{
                // The item is looked up by position when the row is tapped, not when it is bound.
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

    fun setupCallback(ls : (inventory: ICTransferInItems) -> Unit){
        this.ls = ls
    }

    fun setupData(loadedInventories : ArrayList<ICTransferInItems>, hasMoreData : Boolean){
        if (inventories.isNotEmpty()){
            // Example: 20 rows plus a loading marker (21 elements) and a new page of 20 with
            // hasMoreData false give 40 rows and no marker.
            if (inventories[inventories.size -1].viewType == ShopmetrixReportConstant.ITEM_TYPE_LOADING){
                inventories.removeAt(inventories.size -1)
            }
            inventories.addAll(loadedInventories)
        }else{
            inventories.addAll(loadedInventories)
        }

        // The placeholder has only viewType set, so getItemViewType routes it to
        // LoadingViewHolder.
        if (hasMoreData) inventories.add(ICTransferInItems(viewType = ShopmetrixReportConstant.ITEM_TYPE_LOADING))
        notifyDataSetChanged()
    }

    fun clear(){
        // Replaces the list with a new empty one, so the next setupData takes the empty branch.
        inventories = arrayListOf()
        notifyDataSetChanged()
    }

    inner class InventoryViewHolder(val binding: ListItemShopmetrixTransferInItemsBinding): RecyclerView.ViewHolder(binding.root)

    inner class LoadingViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)

}
