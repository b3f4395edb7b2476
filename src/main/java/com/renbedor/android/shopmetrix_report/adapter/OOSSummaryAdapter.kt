/*
 * Displays OutOfStockSummary rows in a paginated RecyclerView, keeping a loading row at the end
 * while more data is pending. setupData removes the old loading row, appends the newly loaded
 * summaries, and adds a new loading row when hasMoreData is true. getItemViewType exposes each
 * element's viewType, which onCreateViewHolder uses to choose the bound summary layout or
 * list_loading. Taps on summary rows reach the callback stored by setupCallback.
 */
package com.renbedor.android.shopmetrix_report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemShopmetrixOosBinding
import com.renbedor.android.shopmetrix_report.ShopmetrixReportConstant
import com.renbedor.android.shopmetrix_report.model.OutOfStockSummary

class OOSSummaryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setupCallback is called, and taps made before then invoke nothing.
     */
    private var ls : ((inventory: OutOfStockSummary) -> Unit)? = null
    private var inventories = arrayListOf<OutOfStockSummary>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        // Only ITEM_TYPE_INFORMATION builds a summary row, and any other value yields the loading
        // view.
        return if (viewType == ShopmetrixReportConstant.ITEM_TYPE_INFORMATION){
            val binding = DataBindingUtil.inflate<ListItemShopmetrixOosBinding>(
                LayoutInflater.from(parent.context),
                R.layout.list_item_shopmetrix_oos,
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
        // Loading holders receive no view model and no click listener.
        if (holder is InventoryViewHolder){
            holder.binding.viewModel = inventories[position]
            holder.binding.root.setOnClickListener{
                // Resolves the summary from the list by position when the tap happens.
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

    fun setupCallback(ls : (inventory: OutOfStockSummary) -> Unit){
        this.ls = ls
    }

    fun setupData(loadedInventories : ArrayList<OutOfStockSummary>, hasMoreData : Boolean){
        if (inventories.isNotEmpty()){
            // Example: 8 summaries plus a loading row, then a page of 8 with hasMoreData true,
            // give 16 summaries followed by one new loading row.
            if (inventories[inventories.size -1].viewType == ShopmetrixReportConstant.ITEM_TYPE_LOADING){
                inventories.removeAt(inventories.size -1)
            }
            inventories.addAll(loadedInventories)
        }else{
            inventories.addAll(loadedInventories)
        }

        // This placeholder carries only viewType and exists solely to show the loading row.
        if (hasMoreData) inventories.add(OutOfStockSummary(viewType = ShopmetrixReportConstant.ITEM_TYPE_LOADING))
        notifyDataSetChanged()
    }

    fun clear(){
        // A fresh empty list replaces the old one, and the redraw empties the screen.
        inventories = arrayListOf()
        notifyDataSetChanged()
    }

    inner class InventoryViewHolder(val binding: ListItemShopmetrixOosBinding): RecyclerView.ViewHolder(binding.root)

    inner class LoadingViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)

}
