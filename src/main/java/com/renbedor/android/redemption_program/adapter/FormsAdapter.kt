/*
 * Shows Forms rows through data binding and reports a tapped row to onItemClick. setData and
 * filter both end in submitList: setData shows the given list, and filter shows a case-insensitive
 * name match from the kept original list.
 */
package com.renbedor.android.redemption_program.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListRedemptionFormsBinding
import com.renbedor.android.redemption_program.model.Forms

class FormsAdapter(private val onItemClick: (Forms) -> Unit) :
    ListAdapter<Forms, FormsAdapter.FormViewHolder>(FormsDiffCallback()) {

    /**
     * Set only while still empty, so filter keeps searching the first list passed to setData, even
     * after later setData calls.
     */
    private var originalList: List<Forms> = emptyList()
    private var filteredList: List<Forms> = emptyList()

    class FormViewHolder(val binding: ListRedemptionFormsBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormViewHolder {
        val binding = ListRedemptionFormsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return FormViewHolder(binding)

    }

    override fun onBindViewHolder(holder: FormViewHolder, position: Int) {
        val form = getItem(position)
        holder.binding.apply {
            this.form = form
        }
        // The listener is set again on every bind so a recycled row reports the form it now shows.
        holder.binding.root.setOnClickListener {
            onItemClick(form)
        }
        holder.binding.executePendingBindings()

    }

    /**
     * The count comes from currentList, the list the differ has last applied.
     */
    override fun getItemCount(): Int {
        return currentList.size
    }

    fun setData(data: List<Forms>) {
        if (originalList.isEmpty()) {
            originalList = data
        }
        submitList(data)
    }

    fun filter(query: String) {
        filteredList = if (query.isEmpty()) {
            originalList
        } else {
            // For query "tax", a form named "Annual TAX report" is kept.
            originalList.filter { form ->
                form.name.contains(query, ignoreCase = true)
            }
        }
        submitList(filteredList)
    }
}
