/*
 * Shows ShelfManagementBrand entries through data binding. Each bind sets the layout's brands
 * variable and tints the color-circle image with the brand's color. ListAdapter diffs new lists by
 * uniqueId, then by equals.
 */
package com.renbedor.android.counterpart.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.counterpart.model.ShelfManagementBrand
import com.renbedor.android.databinding.ListItemShelfBrandsCounterpartBinding
import com.renbedor.android.shelfmanagement.cameratype.utils.ColorUtil

class ShelfManagementViewAdapter : ListAdapter<ShelfManagementBrand, ShelfManagementViewAdapter.ViewHolder>(DIFF_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflates through DataBindingUtil with the layout id, then casts to the generated binding
        // class. The cast only succeeds if that layout produces this binding.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.list_item_shelf_brands_counterpart, parent, false) as ListItemShelfBrandsCounterpartBinding
        return ViewHolder(binding)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val brands = getItem(position)
        holder.bind(brands!!)
    }
    inner class ViewHolder(private val binding: ListItemShelfBrandsCounterpartBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(brands: ShelfManagementBrand) {
            binding.brands = brands
            // The tint is applied in code, separately from the layout's own bindings.
            ColorUtil.setImageColorTint(binding.imageBrandColorCircle,brands.color)
            // Applies the new brands value immediately instead of on the next frame, so a recycled
            // row does not briefly show the previous brand.
            binding.executePendingBindings()
        }

    }

    companion object {
        /**
         * Identity is uniqueId, and content equality uses equals.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ShelfManagementBrand> = object : DiffUtil.ItemCallback<ShelfManagementBrand>() {
            override fun areItemsTheSame(oldUser: ShelfManagementBrand, newUser: ShelfManagementBrand): Boolean {
                return oldUser.uniqueId == newUser.uniqueId
            }

            override fun areContentsTheSame(oldUser: ShelfManagementBrand, newUser: ShelfManagementBrand): Boolean {
                return oldUser == newUser
            }
        }
    }
}
