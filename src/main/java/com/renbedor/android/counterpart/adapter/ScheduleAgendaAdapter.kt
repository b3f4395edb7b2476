/*
 * Displays ScheduleAgenda items through a ListAdapter, which diffs every submitted list against
 * the current one using DIFF_CALLBACK and dispatches only the resulting changes. Each row is
 * data-bound, and binding simply assigns the item at that position to the layout's model variable.
 */
package com.renbedor.android.counterpart.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.counterpart.model.ScheduleAgenda
import com.renbedor.android.databinding.ListScheduleAgendaCounterpartBinding

class ScheduleAgendaAdapter : ListAdapter<ScheduleAgenda, ScheduleAgendaAdapter.MyViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ScheduleAgenda> = object :
            DiffUtil.ItemCallback<ScheduleAgenda>() {
            override fun areItemsTheSame(oldUser: ScheduleAgenda, newUser: ScheduleAgenda): Boolean {
                // Row identity is the branchCode alone, so an entry keeping its branchCode but
                // changing other fields is treated as the same row, and only its contents are
                // rechecked.
                return oldUser.branchCode== newUser.branchCode
            }

            override fun areContentsTheSame(oldUser: ScheduleAgenda, newUser: ScheduleAgenda): Boolean {
                // Relies on ScheduleAgenda's equals to decide whether a matched row must be
                // rebound.
                return oldUser == newUser
            }
        }
    }

    /**
     * The holder exposes its binding so onBindViewHolder can assign the model.
     */
    inner class MyViewHolder(val binding: ListScheduleAgendaCounterpartBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleAgendaAdapter.MyViewHolder {
        val binding: ListScheduleAgendaCounterpartBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_schedule_agenda_counterpart,
            parent, false
        )
        return MyViewHolder(binding)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.model = getItem(position)

    }

}
