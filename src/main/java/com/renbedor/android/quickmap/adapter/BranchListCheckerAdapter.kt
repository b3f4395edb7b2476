package com.renbedor.android.quickmap.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.quickmap.model.BranchNameCheckerModel

/**
 * Lists the existing branches whose names match the one being quick-mapped: the name on the
 * first line, status and address on the second.
 */
class BranchListCheckerAdapter :
    ListAdapter<BranchNameCheckerModel, BranchListCheckerAdapter.MyViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_2, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.name
        holder.details.text = "${item.status}\n${item.address}"
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
        val details: TextView = view.findViewById(android.R.id.text2)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BranchNameCheckerModel>() {
            override fun areItemsTheSame(oldItem: BranchNameCheckerModel, newItem: BranchNameCheckerModel): Boolean {
                return oldItem.branchName == newItem.branchName && oldItem.address == newItem.address
            }

            override fun areContentsTheSame(oldItem: BranchNameCheckerModel, newItem: BranchNameCheckerModel): Boolean {
                return oldItem == newItem
            }
        }
    }
}
