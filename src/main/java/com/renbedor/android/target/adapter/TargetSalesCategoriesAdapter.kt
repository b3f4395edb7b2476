/*
 * Displays per-category sales rows in a RecyclerView, each showing the label, the actual figure to
 * two decimals, the target text unchanged and actual as a percentage of target. Rows are inflated
 * through data binding, and submitted lists are diffed by label.
 */
package com.renbedor.android.target.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListTargetSalesPerCategoryBinding
import com.renbedor.android.target.model.TargetSalesCategoriesModel

class TargetSalesCategoriesAdapter : ListAdapter<TargetSalesCategoriesModel, TargetSalesCategoriesAdapter.ViewHolder>(DiffCallback()) {

    class ViewHolder(val binding: ListTargetSalesPerCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ListTargetSalesPerCategoryBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_target_sales_per_category,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // A target that does not parse as a number becomes 0.0, so the row shows 0.00% instead of
        // dividing by it.
        val targetValue = item.target.toDoubleOrNull() ?: 0.0
        // Example: actual 150.0 against target "200" gives 75.00%, and a zero or negative target
        // also yields 0.0.
        val percent = if (targetValue > 0) (item.actual / targetValue) * 100 else 0.0
        holder.binding.targetCategoryTv.text = item.label
        holder.binding.actualValueTv.text = String.format("%.2f", item.actual) // Show actual with decimals
        holder.binding.targetValueTv.text = item.target // Show target as is
        holder.binding.percentValueTv.text = String.format("%.2f%%", percent)
    }

    class DiffCallback : DiffUtil.ItemCallback<TargetSalesCategoriesModel>() {
        override fun areItemsTheSame(oldItem: TargetSalesCategoriesModel, newItem: TargetSalesCategoriesModel): Boolean {
            // Rows are matched by label alone, so two items with the same label count as one item
            // across updates.
            return oldItem.label == newItem.label
        }

        override fun areContentsTheSame(oldItem: TargetSalesCategoriesModel, newItem: TargetSalesCategoriesModel): Boolean {
            // Data class equality compares label, actual and target, so a change in any of them
            // rebinds the row.
            return oldItem == newItem
        }
    }
}
