package com.renbedor.android.summary_of_call.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ElementSummaryOfCallStepsBinding
import com.renbedor.android.databinding.ListSummaryOfCallBinding
import com.renbedor.android.summary_of_call.model.OperationalProcess
import com.renbedor.android.summary_of_call.model.OperationalProcessStep

/**
 * One row per operational process. Each row lists its steps (element_summary_of_call_steps) with
 * the accomplished state, date done, remarks and the function jumps made for the step.
 */
class SummaryOfCallAdapter :
    ListAdapter<OperationalProcess, SummaryOfCallAdapter.ViewHolder>(DiffCallback()) {

    class ViewHolder(val binding: ListSummaryOfCallBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(process: OperationalProcess) {
            binding.textOpName.text = process.name
            binding.containerSteps.removeAllViews()
            val inflater = LayoutInflater.from(binding.root.context)
            process.steps.forEach { step ->
                val stepBinding = ElementSummaryOfCallStepsBinding.inflate(inflater, binding.containerSteps, false)
                bindStep(stepBinding, step)
                binding.containerSteps.addView(stepBinding.root)
            }
        }

        private fun bindStep(stepBinding: ElementSummaryOfCallStepsBinding, step: OperationalProcessStep) {
            stepBinding.tvStepName.text = "${step.stepNumber ?: ""}. ${step.name ?: ""}"
            stepBinding.tvStepDescription.text = step.description
            stepBinding.cbAccomplished.isChecked = step.accomplished
            stepBinding.cbAccomplished.isEnabled = false

            val dateDone = step.dateDone.trim()
            stepBinding.tvStepDate.text = dateDone
            stepBinding.tvStepDate.visibility = if (dateDone.isNotEmpty()) View.VISIBLE else View.GONE

            stepBinding.tvStepRemarks.text = step.remarks
            stepBinding.tvStepRemarks.visibility = if (step.remarks.isNotEmpty()) View.VISIBLE else View.GONE

            // One line per linked function: its name, whether it was opened during the visit and,
            // when it was, the start/end dates and what was done there.
            val jumps = step.jumps.joinToString("\n") { jump ->
                val line = StringBuilder(jump.function.toString())
                if (jump.jumpStatus) {
                    line.append(" (").append(jump.jumpStarted)
                    if (jump.jumpEnded.isNotEmpty()) line.append(" - ").append(jump.jumpEnded)
                    line.append(")")
                    if (jump.jumpDescription.isNotEmpty()) line.append(": ").append(jump.jumpDescription)
                } else {
                    line.append(": not opened")
                }
                line.toString()
            }
            stepBinding.tvJumpFunctions.text = jumps
            stepBinding.tvJumpFunctions.visibility = if (jumps.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListSummaryOfCallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DiffCallback : DiffUtil.ItemCallback<OperationalProcess>() {
        override fun areItemsTheSame(oldItem: OperationalProcess, newItem: OperationalProcess): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: OperationalProcess, newItem: OperationalProcess): Boolean {
            return oldItem == newItem
        }
    }
}
