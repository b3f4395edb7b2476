package com.renbedor.android.redemption_program.adapter

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.redemption_program.model.History

/**
 * DiffUtil callback of HistoryAdapter: a history row is identified by its id.
 */
class HistoryDiffCallback : DiffUtil.ItemCallback<History>() {
    override fun areItemsTheSame(oldItem: History, newItem: History): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: History, newItem: History): Boolean {
        return oldItem == newItem
    }
}
