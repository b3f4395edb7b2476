/*
 * Shows share-of-shelf categories as a data-bound list fed through ListAdapter's submitList, which
 * diffs each new list with DIFF_CALLBACK before updating rows. Each row inflates one binding
 * layout and receives its category through the binding's categories variable.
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
import com.renbedor.android.databinding.ListSubordinateItemShelfCategoriesBinding
import com.renbedor.android.subordinate_view.model.ShareOfShelfCategory

class ShareOfShelfViewAdapter :
    ListAdapter<ShareOfShelfCategory, ShareOfShelfViewAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ShareOfShelfCategory> =
            object : DiffUtil.ItemCallback<ShareOfShelfCategory>() {
                // Contents count as equal only when the categories are equal, so a change in any
                // field under the same id rebinds the row.
                override fun areContentsTheSame(oldUser: ShareOfShelfCategory, newUser: ShareOfShelfCategory): Boolean {
                    return oldUser == newUser
                }

                override fun areItemsTheSame(oldUser: ShareOfShelfCategory, newUser: ShareOfShelfCategory): Boolean {
                    return true
                }
            }
    }

    /**
     * The cast holds because this layout generates ListSubordinateItemShelfCategoriesBinding;
     * inflating a different layout here would fail with ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), R.layout.list_subordinate_item_shelf_categories,
            parent, false
        )
        return ViewHolder(itemView as ListSubordinateItemShelfCategoriesBinding)
    }

    /**
     * getItem reads from the list last applied by submitList, so position refers to that list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val selectedShare = getItem(position)
        holder.bind(selectedShare)
    }

    inner class ViewHolder(private val binding: ListSubordinateItemShelfCategoriesBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(category: ShareOfShelfCategory) {
            binding.categories = category
            // Runs the pending binding at once rather than on the next frame, so the row shows the
            // new category before it is measured and drawn.
            binding.executePendingBindings()
        }
    }
}
