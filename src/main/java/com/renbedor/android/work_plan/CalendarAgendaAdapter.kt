/*
 * Shows work plan agenda items through data binding. The list is passed in through ListAdapter's
 * submitList, DiffUtil works out the changes by id, and each row sets its binding's model to the
 * item at its position.
 */
package com.renbedor.android.work_plan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListWorkPlanAgendaBinding
import com.renbedor.android.work_plan.model.WorkPlanAgenda

class CalendarAgendaAdapter : ListAdapter<WorkPlanAgenda, CalendarAgendaAdapter.MyViewHolder>(DIFF_CALLBACK) {


    companion object {
        /**
         * Compares agenda items by id, both for identity and for contents.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WorkPlanAgenda>() {
            override fun areItemsTheSame(oldUser: WorkPlanAgenda, newUser: WorkPlanAgenda): Boolean {
                return oldUser.id == newUser.id
            }

            override fun areContentsTheSame(oldUser: WorkPlanAgenda, newUser: WorkPlanAgenda): Boolean {
                return oldUser.id == newUser.id
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
       val binding =  DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.list_work_plan_agenda, parent, false)
        // The cast depends on the list_work_plan_agenda layout generating
        // ListWorkPlanAgendaBinding.
        return MyViewHolder((binding as ListWorkPlanAgendaBinding))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Assigning model lets the layout's binding expressions fill the row, so no views are set
        // by hand here.
        holder.binding.model = getItem(position)

    }

    inner class MyViewHolder(val binding: ListWorkPlanAgendaBinding) : RecyclerView.ViewHolder(binding.root)
}
