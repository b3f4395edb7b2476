package com.renbedor.android.merchandising_display_unit.adapter

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.merchandising_display_unit.MduVerification

/**
 * DiffUtil callback of MduVerifiedDateAdapter: a verification is identified by its systemId.
 */
class CallbackList : DiffUtil.ItemCallback<MduVerification>() {
    override fun areItemsTheSame(oldItem: MduVerification, newItem: MduVerification): Boolean {
        return oldItem.systemId == newItem.systemId
    }

    override fun areContentsTheSame(oldItem: MduVerification, newItem: MduVerification): Boolean {
        return oldItem == newItem
    }
}
