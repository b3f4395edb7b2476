/*
 * Lists competitor prices page by page in a RecyclerView, adding a loading row at the end while
 * further pages are expected. onCreateViewHolder chooses between the data-bound price row and the
 * loading row from the viewType stored on each model. setupData merges each new page and keeps at
 * most one trailing loader. clear resets the list so it can be filled again.
 */
package com.renbedor.android.shopmetrix_report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemShopmetrixCompetitorsPriceBinding
import com.renbedor.android.shopmetrix_report.ShopmetrixReportConstant
import com.renbedor.android.shopmetrix_report.model.CompetitorPrice

class CompetitorsPriceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This holds price rows and, after a page with hasMoreData true, one trailing placeholder
     * model.
     */
    private var inventories = arrayListOf<CompetitorPrice>()

    /**
     * This is set only by setupCallback. While it is null, taps on price rows have no effect.
     */
    private var itemClickListener: ((CompetitorPrice) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only ITEM_TYPE_INFORMATION gets the price layout. Every other viewType, including the
        // loader's, gets list_loading.
        return if (viewType == ShopmetrixReportConstant.ITEM_TYPE_INFORMATION) {
            val binding = DataBindingUtil.inflate<ListItemShopmetrixCompetitorsPriceBinding>(
                    LayoutInflater.from(parent.context), R.layout.list_item_shopmetrix_competitors_price, parent, false)
            InventoryViewHolder(binding)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
            LoadingViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InventoryViewHolder) {
            // The placeholder row has no binding, so the model and the tap handler are attached
            // only to price rows.
            holder.binding.viewModel = inventories[position]
            holder.binding.root.setOnClickListener {
                itemClickListener?.invoke(inventories[position])
            }
        }
    }

    override fun getItemCount() = inventories.size

    override fun getItemViewType(position: Int) = inventories[position].viewType

    fun setupCallback(itemClickListener: (CompetitorPrice) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Example: an empty list and a page of 15 with hasMoreData true gives 15 prices plus a loader,
     * which is 16 entries. The next page of 3 with hasMoreData false removes that loader and
     * appends, leaving 18 prices.
     */
    fun setupData(loadedInventories: ArrayList<CompetitorPrice>, hasMoreData: Boolean) {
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
                    CompetitorPrice(
                            viewType = ShopmetrixReportConstant.ITEM_TYPE_LOADING
                    )
            )
        }
        // All rows are reported as changed, so RecyclerView rebinds every visible row.
        notifyDataSetChanged()
    }

    fun clear() {
        // This replaces the list with a new empty one, which drops the loader too, so getItemCount
        // returns 0 until setupData is called again.
        inventories = arrayListOf()
        notifyDataSetChanged()
    }

    inner class InventoryViewHolder(val binding: ListItemShopmetrixCompetitorsPriceBinding) : RecyclerView.ViewHolder(binding.root)

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
