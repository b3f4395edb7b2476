package com.renbedor.android.user_performance_dashboard.adapter

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.user_performance_dashboard.data.UserPerformanceData

/**
 * Diffs the rows of UserPerformanceAdapter. A row is identified by its product name; any change
 * in its fields rebinds it.
 */
class UserCallback : DiffUtil.ItemCallback<UserPerformanceData>() {
    override fun areItemsTheSame(oldItem: UserPerformanceData, newItem: UserPerformanceData): Boolean {
        return oldItem.productName == newItem.productName
    }

    override fun areContentsTheSame(oldItem: UserPerformanceData, newItem: UserPerformanceData): Boolean {
        return oldItem == newItem
    }
}
