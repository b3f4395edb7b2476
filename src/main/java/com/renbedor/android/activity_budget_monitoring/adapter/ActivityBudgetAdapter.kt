/*
 * Binds activity budget rows into a RecyclerView and handles each row's two buttons. ListAdapter
 * computes row updates with DIFF_CALLBACK, matching items by code. The view-details button opens a
 * details dialog for the row's item. The request button starts BudgetRequestActivity with the item
 * and the current visit, and it is shown only when a visit has been set through setupVisitDetails.
 */
package com.renbedor.android.activity_budget_monitoring.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.activity_budget_monitoring.ActivityBudgetDetailsDialog
import com.renbedor.android.activity_budget_monitoring.BudgetRequestActivity
import com.renbedor.android.activity_budget_monitoring.model.ActivityBudget
import com.renbedor.android.databinding.ListActivityBudgetMonitoringBinding
import com.renbedor.android.main.Visit

class ActivityBudgetAdapter() : ListAdapter<ActivityBudget,ActivityBudgetAdapter.MyViewHolder>(
    DIFF_CALLBACK
) {

    /**
     * Stays null until setupVisitDetails supplies one. While null, every newly bound row hides its
     * request button.
     */
    private var visit: Visit? = null

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ActivityBudget> =
            object : DiffUtil.ItemCallback<ActivityBudget>() {
                // Rows with the same code count as one item, so a changed budget with an unchanged
                // code is updated in place rather than removed and reinserted.
                override fun areItemsTheSame(oldUser:ActivityBudget, newUser:ActivityBudget): Boolean {
                    return oldUser.code == newUser.code
                }

                override fun areContentsTheSame(oldUser:ActivityBudget, newUser:ActivityBudget): Boolean {
                    // Uses the model's equals, so any difference it detects causes the row to be
                    // rebound.
                    return oldUser == newUser
                }
            }
    }



    class MyViewHolder(val binding: ListActivityBudgetMonitoringBinding) : RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        /**
         * attachToParent is false because RecyclerView attaches the row view itself.
         */
        val binding = DataBindingUtil.inflate<ListActivityBudgetMonitoringBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_activity_budget_monitoring,
            parent,
            false
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.model = getItem(position)
        holder.binding.btnRequestBudget.setOnClickListener {
            // The position is read when the click happens, not taken from bind time, because rows
            // can move after binding. NO_POSITION means the holder is no longer tied to an item,
            // so the click is ignored.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            it.context.startActivity(Intent(it.context, BudgetRequestActivity::class.java).apply {
                // BudgetRequestActivity reads the item and the visit back using these two keys.
                this.putExtra("key_activity_budget", getItem(pos))
                this.putExtra("visit_info", visit)
            })
        }
        holder.binding.btnViewDetails.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            // Each click builds and shows a new dialog filled with the clicked row's budget.
            val dialogBinding = ActivityBudgetDetailsDialog(it.context)
            dialogBinding.setupData(getItem(pos))
            dialogBinding.create().show()
        }
        // Budget requests are only possible within a visit
        if(visit == null){
            holder.binding.btnRequestBudget.visibility = View.GONE
        } else {
            holder.binding.btnRequestBudget.visibility = View.VISIBLE
        }
    }

    /**
     * No notify call follows, so rows that are already bound keep their button visibility until
     * they are rebound.
     */
    fun setupVisitDetails(visit: Visit?) {
        this.visit = visit
    }

}
