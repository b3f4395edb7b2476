/*
 * Lists FieldExecutionStandard items as rows that each build a radio group at bind time, one
 * button per entry in subStandard, so the number of choices can vary from row to row. The diff
 * callback matches items by id, and the layout binding gets the item as its model before the
 * buttons are rebuilt.
 */
package com.renbedor.android.subordinate_view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListFexSubordinateMultiLevelBinding
import com.renbedor.android.subordinate_view.model.FieldExecutionStandard

class FieldExecutionElementMultiLevelAdapter() :
    ListAdapter<FieldExecutionStandard, FieldExecutionElementMultiLevelAdapter.DefaultView>(
        DIFF_CALLBACK
    ) {

    companion object {
        /**
         * Contents are judged equal on id alone, so a changed subStandard under the same id does
         * not trigger a rebind.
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

    inner class DefaultView(val binding: ListFexSubordinateMultiLevelBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultView {
        return DefaultView(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.list_fex_subordinate_multi_level,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: DefaultView, position: Int) {
        holder.binding.model = getItem(position)
        // Clearing and removing first is needed because holders are recycled: without it, buttons
        // from the row's earlier item would stay and pile up.
        holder.binding.rdgSelection.clearCheck()
        holder.binding.rdgSelection.removeAllViews()
        // One read-only radio button per sub-standard; the selected one is checked
        getItem(position).subStandard.forEach {
            val rb = RadioButton(holder.binding.root.context)
            rb.text = it.name
            rb.id = it.subStandardId
            // The button is added before check() below, since the group can only mark a button
            // that is already its child.
            holder.binding.rdgSelection.addView(rb)
            rb.isClickable = false
            if (it.isSelected == 1) holder.binding.rdgSelection.check(it.subStandardId)
        }
    }
}
