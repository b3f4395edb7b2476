/*
 * Lists Asset items in a RecyclerView and sends each user action to one listener as the asset plus
 * an action string. Tapping a row always sends "track_asset". The more-options button opens a
 * PopupMenu offering "view_history", plus "track_asset" when a Visit was given. ListAdapter with
 * DIFF_CALLBACK handles list updates, and setupListener must be called before any of these actions
 * reach the caller.
 */
package com.renbedor.android.asset_tracker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.asset_tracker.model.Asset
import com.renbedor.android.databinding.ListAssetTrackingBinding
import com.renbedor.android.main.Visit

/**
 * The visit is only checked for null; a null visit leaves the TRACK ASSET entry out of the popup.
 */
class AssetTrackingAdapter(val visit: Visit?):
    ListAdapter<Asset, AssetTrackingAdapter.MyViewHolder>(
        DIFF_CALLBACK
    ) {

    /**
     * The second argument is either "track_asset" or "view_history".
     */
    private var listener: ((Asset, String) -> Unit)? = null


    inner class MyViewHolder(val binding: ListAssetTrackingBinding)
        : RecyclerView.ViewHolder(binding.root)
    {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val binding: ListAssetTrackingBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_asset_tracking,
            parent,
            false
        )
        return MyViewHolder(binding)
    }


    fun setupListener(ls: ((Asset, String) -> Unit)){
        listener = ls
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.asset = getItem(position)
        holder.binding.root.setOnClickListener {
            // The position is read again at click time because the row may have moved since it was
            // bound. NO_POSITION during a pending update means the tap is ignored.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.invoke(getItem(pos), "track_asset")
        }
        holder.binding.buttonMoreOption.setOnClickListener { view->
            val menu = PopupMenu(view.context, view)
            if(visit != null) {
                // Item ids 0 and 1 are the keys the when below dispatches on.
                menu.menu.add(0, 0, 0, "TRACK ASSET")
            }
            menu.menu.add(0, 1, 0, "VIEW HISTORY")
            menu.setOnMenuItemClickListener {
                val pos = holder.adapterPosition
                // The popup can outlive the row's binding, so the position is checked again here
                // before getItem is called.
                if (pos == RecyclerView.NO_POSITION) return@setOnMenuItemClickListener false
                when (it.itemId) {
                    0 -> {
                        listener?.invoke(getItem(pos), "track_asset")
                    }
                    1 -> {
                        listener?.invoke(getItem(pos), "view_history")
                    }
                }
                return@setOnMenuItemClickListener false
            }

            menu.show()
        }

    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Asset> =
            object : DiffUtil.ItemCallback<Asset>() {

                override fun areItemsTheSame(oldUser: Asset, newUser: Asset): Boolean {
                    // Identity needs both onlineId and assetNumber to match; changing either one
                    // makes DiffUtil remove the old item and insert a new one.
                    return oldUser.onlineId == newUser.onlineId &&
                            oldUser.assetNumber == newUser.assetNumber
                }

                override fun areContentsTheSame(oldUser: Asset, newUser: Asset): Boolean {
                    // Contents are treated as the same exactly when equals returns true.
                    return oldUser == newUser && oldUser == newUser
                }
            }
    }
}
