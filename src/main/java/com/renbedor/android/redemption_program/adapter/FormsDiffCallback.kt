package com.renbedor.android.redemption_program.adapter

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.redemption_program.model.Forms

/**
 * DiffUtil callback of FormsAdapter: a form is identified by its id.
 */
class FormsDiffCallback : DiffUtil.ItemCallback<Forms>() {
    override fun areItemsTheSame(oldItem: Forms, newItem: Forms): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Forms, newItem: Forms): Boolean {
        return oldItem == newItem
    }
}
