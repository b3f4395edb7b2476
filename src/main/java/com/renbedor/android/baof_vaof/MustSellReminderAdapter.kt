/*
 * Feeds MustSellReminder items into a RecyclerView through a ListAdapter. The adapter diffs each
 * submitted list in the background using DIFF_CALLBACK. Each row is bound by handing its item to
 * the row layout's viewmodel variable.
 */
package com.renbedor.android.baof_vaof

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.baof_vaof.model.MustSellReminder
import com.renbedor.android.databinding.ListBaofMustSellReminderBinding

class MustSellReminderAdapter: ListAdapter<MustSellReminder, MustSellReminderAdapter.MyViewHolder>(
    DIFF_CALLBACK
) {
    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<MustSellReminder> =
            object : DiffUtil.ItemCallback<MustSellReminder>() {
                // Items are matched by productName alone, so two reminders that share a name count
                // as the same row.
                override fun areItemsTheSame(oldUser: MustSellReminder, newUser: MustSellReminder): Boolean {
                    return oldUser.productName == newUser.productName
                }

                // Contents are compared by productName too. A reminder whose other fields change
                // while its name stays the same is therefore not rebound.
                override fun areContentsTheSame(oldUser: MustSellReminder, newUser: MustSellReminder): Boolean {
                    return oldUser.productName == newUser.productName
                }
            }
    }

    inner class MyViewHolder(val binding: ListBaofMustSellReminderBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_baof_must_sell_reminder, parent, false)
        /**
         * The cast matches the binding class generated for list_baof_must_sell_reminder, the
         * layout inflated here.
         */
        return MyViewHolder(binding as ListBaofMustSellReminderBinding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.viewmodel = item
    }

}
