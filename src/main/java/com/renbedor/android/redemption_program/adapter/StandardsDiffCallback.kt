package com.renbedor.android.redemption_program.adapter

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.redemption_program.model.Standards

/**
 * DiffUtil callback of StandardAdapter: a standard is identified by its id.
 */
class StandardsDiffCallback : DiffUtil.ItemCallback<Standards>() {
    override fun areItemsTheSame(oldItem: Standards, newItem: Standards): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Standards, newItem: Standards): Boolean {
        return oldItem == newItem
    }
}
