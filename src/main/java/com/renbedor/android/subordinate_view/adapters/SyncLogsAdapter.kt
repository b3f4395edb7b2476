/*
 * Shows SyncLog entries in a RecyclerView, one data-bound row each. A new list given to this
 * ListAdapter is compared with the old one through DIFF_CALLBACK, so only changed rows are
 * redrawn. onCreateViewHolder inflates the row layout into a binding, and onBindViewHolder puts
 * the entry at that position into the binding's log variable.
 */
package com.renbedor.android.subordinate_view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListSubordinateSyncLogsBinding
import com.renbedor.android.subordinate_view.model.SyncLog

class SyncLogsAdapter : ListAdapter<SyncLog, SyncLogsAdapter.MyViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SyncLog>() {
            // Rows are matched by id, so an entry whose other fields change keeps its row and is
            // only rebound.
            override fun areItemsTheSame(oldUser: SyncLog, newUser: SyncLog): Boolean =
                oldUser.id == newUser.id

            // Any difference under SyncLog's equals causes a rebind of that row.
            override fun areContentsTheSame(oldUser: SyncLog, newUser: SyncLog): Boolean =
                oldUser == newUser
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: ListSubordinateSyncLogsBinding = DataBindingUtil.inflate(layoutInflater, R.layout.list_subordinate_sync_logs, parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        with(holder) {
            with(getItem(position)) {
                binding.log = this
            }
        }
    }


    inner class MyViewHolder(val binding: ListSubordinateSyncLogsBinding) : RecyclerView.ViewHolder(binding.root)
}
