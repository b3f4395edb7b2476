/*
 * Lists Standards rows, each with an editable number field whose edits go to
 * StandardViewModel.updateStandard together with the list now shown. The first list given is kept
 * as originalList, filter submits case-insensitive name matches from it, and filteredList tracks
 * the rows on screen. Each bind detaches the holder's old TextWatcher, syncs the field to the
 * item's inputValue, then attaches a new watcher for that item.
 */
package com.renbedor.android.redemption_program.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListRedemptionStandardBinding
import com.renbedor.android.redemption_program.model.Standards
import com.renbedor.android.redemption_program.view_model.StandardViewModel

class StandardAdapter(private val viewModel: StandardViewModel) :
    ListAdapter<Standards, StandardAdapter.StandardViewHolder>(StandardsDiffCallback()) {

    class StandardViewHolder(val binding: ListRedemptionStandardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Kept on the holder so the next bind of this recycled row can remove the watcher tied to
         * the previous item.
         */
        var textWatcher: TextWatcher? = null
    }

    private var originalList: List<Standards> = emptyList()
    private var filteredList: List<Standards> = emptyList()


    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): StandardViewHolder {
        val binding = ListRedemptionStandardBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return StandardViewHolder(binding)

    }

    override fun onBindViewHolder(holder: StandardViewHolder, position: Int) {
        val standard = getItem(position)

        holder.binding.apply {
            this.standard = standard
            this.viewModel = this@StandardAdapter.viewModel
        }

        // Detached before setText so that writing the bound value does not fire the old watcher
        // and update the previous item.
        holder.binding.numberInput.removeTextChangedListener(holder.textWatcher)

        // Only rewrites the field when its text differs, so a field that already matches is left
        // as it is.
        if (holder.binding.numberInput.text.toString() != standard.inputValue.toString()) {
            holder.binding.numberInput.setText(standard.inputValue.toString())
        }

        holder.textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Empty or non-numeric text such as "" or "abc" is sent as 0.0, and "12.5" is sent as
            // 12.5.
            override fun afterTextChanged(s: Editable?) {
                // Keep the typed amount and its totals on the bound item
                viewModel.updateStandard(standard, s?.toString()?.toDoubleOrNull() ?: 0.0, filteredList)
            }
        }

        // Attached in a post so it starts listening after this bind's text change. The removal
        // first keeps a single copy registered.
        holder.binding.numberInput.post {
            holder.binding.numberInput.removeTextChangedListener(holder.textWatcher)
            holder.binding.numberInput.addTextChangedListener(holder.textWatcher)
        }

        holder.binding.executePendingBindings()

    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    /**
     * Returns the first list set, not the filtered rows.
     */
    fun getAdapterList(): List<Standards> {
        return originalList
    }

    fun setData(data: List<Standards>) {
        if (originalList.isEmpty()) {
            originalList = data
        }
        filteredList = data
        submitList(data)
    }

    fun filter(query: String) {
        filteredList = if (query.isEmpty()) {
            originalList
        } else {
            originalList.filter { standard ->
                standard.name.contains(query, ignoreCase = true)
            }
        }
        submitList(filteredList)
    }
}
