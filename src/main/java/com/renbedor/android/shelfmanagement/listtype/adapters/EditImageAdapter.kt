/*
 * Shows a list of strings as rows with single-choice radio selection, tracking the chosen row by
 * position. setList replaces the data and clears the choice. Tapping a row's text, or calling
 * setSelectedItemPosition, moves the choice and rebinds every row, and getSelectedItem reads it
 * back. When selected is "category" the radio buttons are hidden, but taps still record a choice.
 */
package com.renbedor.android.shelfmanagement.listtype.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.SingleItemLayoutBinding

class EditImageAdapter( val selected:String) : RecyclerView.Adapter<EditImageAdapter.MyViewHolder>() {
    /**
     * Stays null until setList is called, so getItemCount reports 0 before then.
     */
    private var categoryList: List<String>? = null
    /**
     * NO_POSITION (-1) means nothing is chosen, and getOrNull turns it into a null selection.
     */
    private var selectedItemPosition = RecyclerView.NO_POSITION

    inner class MyViewHolder(val binding: SingleItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = DataBindingUtil.inflate<SingleItemLayoutBinding>(
            LayoutInflater.from(parent.context),
            R.layout.single_item_layout, parent, false
        )
        return MyViewHolder(binding)
    }

    override fun getItemCount() = categoryList?.size ?: 0

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.text.text = categoryList!![holder.adapterPosition]
        holder.binding.radioButton.isChecked = holder.adapterPosition == selectedItemPosition
        holder.binding.radioButton.visibility = if (selected == "category") View.GONE else View.VISIBLE
        // The position is read when the click happens rather than captured at bind time.
        // notifyDataSetChanged then rebinds all rows, so the previously checked radio clears.
        holder.binding.text.setOnClickListener {
            selectedItemPosition = holder.adapterPosition
            holder.binding.radioButton.isChecked = true
            notifyDataSetChanged()
        }
        holder.binding.radioButton.isChecked = holder.adapterPosition == selectedItemPosition

    }

    fun setList(categoryList: List<String>) {
        this.categoryList = categoryList
        selectedItemPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    fun getSelectedItem(): String? {
        return categoryList?.getOrNull(selectedItemPosition)
    }

    /**
     * Does no range check. An out-of-range position leaves no row checked and makes
     * getSelectedItem return null.
     */
    fun setSelectedItemPosition(position: Int) {
        selectedItemPosition = position
        notifyDataSetChanged()
    }
}
