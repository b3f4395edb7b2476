/*
 * Lists ICTransferOut records in a RecyclerView, one page at a time, with a spinner row at the end
 * while more pages can be fetched. Each call to setupData drops the old trailing spinner, appends
 * the page, and adds a fresh spinner when hasMoreData is true. The viewType of each element
 * decides whether InventoryViewHolder2 or LoadingViewHolder2 is made. Taps on data rows go to the
 * callback stored by setupCallback.
 */
package com.renbedor.android.shopmetrix_report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemShopmetrixTransferOutBinding
import com.renbedor.android.shopmetrix_report.ShopmetrixReportConstant
import com.renbedor.android.shopmetrix_report.model.ICTransferOut

class ICTransferOutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setupCallback is called; the safe call makes earlier taps a no-op.
     */
    private var ls : ((inventory: ICTransferOut) -> Unit)? = null
    private var inventories = arrayListOf<ICTransferOut>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        // Only ITEM_TYPE_INFORMATION gets the bound layout, and every other value falls back to
        // list_loading.
        return if (viewType == ShopmetrixReportConstant.ITEM_TYPE_INFORMATION){
            val binding = DataBindingUtil.inflate<ListItemShopmetrixTransferOutBinding>(
                LayoutInflater.from(parent.context),
                R.layout.list_item_shopmetrix_transfer_out,
                parent,
                false
            )
            InventoryViewHolder2(binding)
        }else{
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_loading, parent, false)
            LoadingViewHolder2(view)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int){
        // Spinner holders are left unbound and have no click handling.
        if (holder is InventoryViewHolder2){
            holder.binding.viewModel = inventories[position]
            holder.binding.root.setOnClickListener{
                // Reads the list at tap time using the position captured when the row was bound.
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

    fun setupCallback(ls : (inventory: ICTransferOut) -> Unit){
        this.ls = ls
    }

    fun setupData(loadedInventories : ArrayList<ICTransferOut>, hasMoreData : Boolean){
        if (inventories.isNotEmpty()){
            // Example: 10 records and a spinner, plus a page of 10 with hasMoreData true, give 20
            // records and one new spinner (21 elements).
            if (inventories[inventories.size -1].viewType == ShopmetrixReportConstant.ITEM_TYPE_LOADING){
                inventories.removeAt(inventories.size -1)
            }
            inventories.addAll(loadedInventories)
        }else{
            inventories.addAll(loadedInventories)
        }

        // Only viewType is given, so this element exists solely to be shown as the spinner row.
        if (hasMoreData) inventories.add(ICTransferOut(viewType = ShopmetrixReportConstant.ITEM_TYPE_LOADING))
        notifyDataSetChanged()
    }

    fun clear(){
        // Assigns a new empty list instead of clearing the old one, then redraws.
        inventories = arrayListOf()
        notifyDataSetChanged()
    }

    inner class InventoryViewHolder2(val binding: ListItemShopmetrixTransferOutBinding): RecyclerView.ViewHolder(binding.root)

    inner class LoadingViewHolder2(itemView : View) : RecyclerView.ViewHolder(itemView)

}
