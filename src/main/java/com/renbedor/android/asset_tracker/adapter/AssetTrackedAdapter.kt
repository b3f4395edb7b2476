/*
 * Shows a list of tracked assets in a RecyclerView, binding each AssetTrackedData item to an
 * inflated list_tracked_asset row through data binding. Updates go through ListAdapter, which uses
 * DIFF_CALLBACK to work out which rows changed. A single click listener, set through
 * setupListener, receives the item behind any tapped row.
 */
package com.renbedor.android.asset_tracker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.asset_tracker.model.AssetTrackedData
import com.renbedor.android.databinding.ListTrackedAssetBinding

class AssetTrackedAdapter:
    ListAdapter<AssetTrackedData, AssetTrackedAdapter.MyViewHolder>(
        DIFF_CALLBACK
    ) {

    /**
     * Stays null until setupListener is called, so taps before then do nothing.
     */
    private var listener: ((AssetTrackedData) -> Unit)? = null


    inner class MyViewHolder(val binding: ListTrackedAssetBinding)
        : RecyclerView.ViewHolder(binding.root)
    {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding: ListTrackedAssetBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_tracked_asset,
            parent,
            false
        )
        return MyViewHolder(binding)
    }


    fun setupListener(ls: ((AssetTrackedData) -> Unit)){
        listener = ls
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The click handler delivers the item bound here rather than looking it up again
        // by position.
        val item = getItem(position)
        holder.binding.trackedAsset = item
        // The listener is read when the row is tapped, not when it is bound, so a listener set
        // after binding still applies.
        holder.binding.root.setOnClickListener {
            listener?.invoke(item)
        }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AssetTrackedData> =
            object : DiffUtil.ItemCallback<AssetTrackedData>() {

                override fun areItemsTheSame(oldUser: AssetTrackedData, newUser: AssetTrackedData): Boolean {
                    // Both fields must match. An item with the same autoGenerateId but a new
                    // assetNumber counts as a different item and is removed and inserted rather
                    // than updated in place.
                    return oldUser.autoGenerateId == newUser.autoGenerateId &&
                            oldUser.assetNumber == newUser.assetNumber
                }

                override fun areContentsTheSame(oldUser: AssetTrackedData, newUser: AssetTrackedData): Boolean {
                    // This check only runs when areItemsTheSame is true. If equals returns false,
                    // the row is rebound with the new item.
                    return oldUser == newUser
                }
            }
    }
}
