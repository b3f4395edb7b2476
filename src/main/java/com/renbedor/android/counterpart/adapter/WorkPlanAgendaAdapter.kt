/*
 * Shows a list of WorkPlanAgenda items through a ListAdapter, which works out row changes with
 * DiffUtil when a new list is submitted. Each row is a data-bound layout whose model variable is
 * set to the item at its position.
 */
package com.renbedor.android.counterpart.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.counterpart.model.WorkPlanAgenda
import com.renbedor.android.databinding.ListWorkplanAgendaCounterpartBinding

class WorkPlanAgendaAdapter : ListAdapter<WorkPlanAgenda, WorkPlanAgendaAdapter.MyViewHolder>(
    DIFF_CALLBACK
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflates through DataBindingUtil, then casts to the generated binding class for this
        // layout so its model variable can be set.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_workplan_agenda_counterpart,
            parent,
            false
        ) as ListWorkplanAgendaCounterpartBinding

        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The binding updates the row from the model's values.
        holder.binding.model = getItem(position)
    }

    inner class MyViewHolder(val binding: ListWorkplanAgendaCounterpartBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<WorkPlanAgenda> =
            object : DiffUtil.ItemCallback<WorkPlanAgenda>() {
                override fun areItemsTheSame(
                    oldUser: WorkPlanAgenda,
                    newUser: WorkPlanAgenda
                ): Boolean {
                    // Items with the same id count as the same row, so DiffUtil treats a changed
                    // item as an update rather than a removal and an insert.
                    return oldUser.id == newUser.id
                }

                // Contents are judged by equality of the whole item. An item that keeps its id
                // but differs otherwise is rebound.
                override fun areContentsTheSame(
                    oldUser: WorkPlanAgenda,
                    newUser: WorkPlanAgenda
                ): Boolean {
                    return oldUser == newUser
                }
            }
    }
}
