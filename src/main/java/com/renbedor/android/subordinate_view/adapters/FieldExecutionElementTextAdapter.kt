/*
 * Shows FieldExecutionStandard items as text rows, each bound to its item through data binding,
 * with the textNote view drawn underlined. Lists are diffed by id alone.
 */
package com.renbedor.android.subordinate_view.adapters

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListFexSubordinateTextBinding
import com.renbedor.android.subordinate_view.model.FieldExecutionStandard

class FieldExecutionElementTextAdapter() :
    ListAdapter<FieldExecutionStandard, FieldExecutionElementTextAdapter.DefaultView>(
        DIFF_CALLBACK
    ) {

    companion object {
        /**
         * Equal ids mean equal contents here, so editing a note under the same id does not refresh
         * its row.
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

    inner class DefaultView(val binding: ListFexSubordinateTextBinding) :
            RecyclerView.ViewHolder(binding.root)

    /**
     * The row is inflated detached (attachToRoot false), as RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultView {
        return DefaultView(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.list_fex_subordinate_text,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: DefaultView, position: Int) {
        holder.binding.model = getItem(position)
        // OR-ing the underline bit keeps the other paint flags already on the view, and repeating
        // it on a recycled holder leaves the flags unchanged, so binding twice has no further
        // effect.
        holder.binding.textNote.paintFlags =
            holder.binding.textNote.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

}
