/*
 * Shows FieldExecutionStandard items as single-choice rows: each row is inflated from its layout
 * and gets the item as its data-binding model, with no other work done in code. A new list is
 * diffed against the old one by id.
 */
package com.renbedor.android.subordinate_view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListFexSubordinateSingleChoiceBinding
import com.renbedor.android.subordinate_view.model.FieldExecutionStandard

class FieldExecutionElementSingleChoiceAdapter() :
    ListAdapter<FieldExecutionStandard, FieldExecutionElementSingleChoiceAdapter.DefaultView>(
        DIFF_CALLBACK
    ) {

    companion object {
        /**
         * areContentsTheSame uses the same id test as areItemsTheSame, so a submitted item that
         * keeps its id counts as unchanged and its row keeps the old binding.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<FieldExecutionStandard> =
            object : DiffUtil.ItemCallback<FieldExecutionStandard>() {
                override fun areItemsTheSame(
                    oldUser: FieldExecutionStandard, newUser: FieldExecutionStandard
                ): Boolean {
                    return oldUser.id == newUser.id
                }

                override fun areContentsTheSame(
                    oldUser: FieldExecutionStandard, newUser: FieldExecutionStandard
                ): Boolean {
                    return oldUser.id == newUser.id
                }
            }
    }

    inner class DefaultView(val binding: ListFexSubordinateSingleChoiceBinding) :
            RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultView {
        return DefaultView(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.list_fex_subordinate_single_choice,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: DefaultView, position: Int) {
        // Binding runs again for each recycled holder, so setting the model here replaces whatever
        // the row showed before.
        holder.binding.model = getItem(position)
    }

}
