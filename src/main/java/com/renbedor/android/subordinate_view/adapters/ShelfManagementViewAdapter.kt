/*
 * Shows shelf-management brands as a data-bound list fed through ListAdapter, with DIFF_CALLBACK
 * deciding which rows change when a new list is submitted. Each row gets its brand through the
 * binding's brands variable, and its color circle is tinted with the brand's color before the
 * binding is executed.
 */
package com.renbedor.android.subordinate_view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.databinding.ListSubordinateItemShelfBrandsBinding
import com.renbedor.android.shelfmanagement.cameratype.utils.ColorUtil
import com.renbedor.android.subordinate_view.model.ShelfManagementBrand

class ShelfManagementViewAdapter : ListAdapter<ShelfManagementBrand, ShelfManagementViewAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ShelfManagementBrand> =
            object : DiffUtil.ItemCallback<ShelfManagementBrand>() {
                override fun areContentsTheSame(oldUser: ShelfManagementBrand, newUser: ShelfManagementBrand): Boolean {
                    // Contents count as equal only when the brands are equal, so a change in any
                    // field under the same id rebinds the row.
                    return oldUser == newUser
                }

                override fun areItemsTheSame(oldUser: ShelfManagementBrand, newUser: ShelfManagementBrand): Boolean {
                    return true
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), R.layout.list_subordinate_item_shelf_brands, parent,
            false
        )

        // The cast holds because this layout generates ListSubordinateItemShelfBrandsBinding;
        // inflating another layout here would throw ClassCastException.
        return ViewHolder(itemView as ListSubordinateItemShelfBrandsBinding)
    }

    /**
     * getItem reads from the list last applied by submitList, so position refers to that list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val selectedShelf = getItem(position)
        holder.bind(selectedShelf)
    }

    inner class ViewHolder(private val binding: ListSubordinateItemShelfBrandsBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The tint is set in code rather than through the binding, so it has to run on every bind
         * to replace the tint left by the row's previous brand.
         */
        fun bind(brands: ShelfManagementBrand) {
            binding.brands = brands
            ColorUtil.setImageColorTint(binding.imageBrandColorCircle, brands.color)
            // Forces the binding to apply at once, so this brand's values are in place in the same
            // pass as the tint.
            binding.executePendingBindings()
        }
    }
}
