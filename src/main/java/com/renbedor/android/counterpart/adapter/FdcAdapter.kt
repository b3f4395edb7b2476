/*
 * Shows a paged list of field data captures in a RecyclerView, each row with its images, plus one
 * loading row at the end while more pages remain. setupData appends each page to a single list and
 * redraws the view. getItemViewType reads each entry's viewType, and onCreateViewHolder maps
 * ITEM_TYPE_INFORMATION to the data-bound row and any other type to the loading layout. Rows have
 * no click handling.
 */
package com.renbedor.android.counterpart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.counterpart.CounterpartConstant
import com.renbedor.android.counterpart.model.FieldDataCapture
import com.renbedor.android.databinding.ListItemFdcCounterpartBinding

class FdcAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var fieldDataCaptures = ArrayList<FieldDataCapture>()

    inner class FdcViewHolder(val binding: ListItemFdcCounterpartBinding) : RecyclerView.ViewHolder(binding.root)
    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == CounterpartConstant.ITEM_TYPE_INFORMATION) FdcViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_item_fdc_counterpart, parent, false))
        else LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows need no binding; only capture rows get data and images.
        if (holder is FdcViewHolder) {
            holder.binding.fdc = fieldDataCaptures[position]

            // Row views are reused across positions, so the container is cleared before this
            // entry's images are added to it.
            holder.binding.multipleImageContainer.clear()
            holder.binding.multipleImageContainer.addCloudImages(fieldDataCaptures[position].images)
        }
    }

    override fun getItemCount(): Int = fieldDataCaptures.size

    override fun getItemViewType(position: Int): Int = fieldDataCaptures[position].viewType

    fun setupData(loadedFdc: ArrayList<FieldDataCapture>, hasMoreData: Boolean) {
        // Example: 3 entries plus the loading row, then a page of 4 with hasMoreData true, gives 8
        // rows: 7 entries and a new loading row.
        if (fieldDataCaptures.isNotEmpty()) {
            // Drop the trailing loading row before appending the next page
            if (fieldDataCaptures[fieldDataCaptures.size - 1].viewType == CounterpartConstant.ITEM_TYPE_LOADING) {
                fieldDataCaptures.removeAt(fieldDataCaptures.size - 1)
            }
            fieldDataCaptures.addAll(loadedFdc)

        } else {
            fieldDataCaptures.addAll(loadedFdc)
        }

        // The placeholder sets only viewType, so it gets the loading layout and onBindViewHolder
        // skips it.
        if (hasMoreData) fieldDataCaptures.add(FieldDataCapture(viewType = CounterpartConstant.ITEM_TYPE_LOADING))

        notifyDataSetChanged()
    }

    fun clear() {
        // A fresh empty list makes the next setupData call take the first-page path.
        fieldDataCaptures = ArrayList()
        notifyDataSetChanged()
    }
}
