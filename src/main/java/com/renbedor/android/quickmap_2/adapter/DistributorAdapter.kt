/*
 * Shows distributors as one-line text rows that can be filtered by name and report clicks.
 * addAllData keeps the caller's list as the unfiltered source and submits it. filter derives a
 * subset from that source and submits it, and ListAdapter diffs it against the visible rows. A
 * click passes the row's item to the function given to setListener.
 */
package com.renbedor.android.quickmap_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.quickmap_2.model.Distributor

class DistributorAdapter :
    ListAdapter<Distributor, DistributorAdapter.MyViewHolder>(DIFF_CALLBACK) {

    /**
     * Source for every filter call; it holds the same list object that addAllData received, not a
     * copy.
     */
    private var unFilteredData: ArrayList<Distributor> = ArrayList()
    private var listener: ((item: Distributor) -> Unit)? = null

    inner class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Distributor>() {
            // Always true, so rows are never treated as different items and redraws depend only on
            // areContentsTheSame.
            override fun areItemsTheSame(
                oldUser: Distributor,
                newUser: Distributor
            ) = true

            override fun areContentsTheSame(
                oldUser: Distributor,
                newUser: Distributor
            ) = oldUser.code == newUser.code && oldUser.id == newUser.id

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_text_view, parent, false)

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The inflated root must be a TextView for this cast to succeed.
        holder.view as TextView
        holder.view.text = getItem(position).name

        holder.itemView.setOnClickListener {
            listener?.invoke(getItem(position))
        }
    }

    fun setListener(ls: ((item: Distributor) -> Unit)) {
        listener = ls
    }

    /**
     * Null or empty query restores the whole source list; otherwise the match is a lowercase
     * substring test, so "nor" keeps "North Depot" and drops "South Depot".
     */
    fun filter(query: CharSequence?) {
        val filteredList = mutableListOf<Distributor>()
        if (query.isNullOrEmpty()) {
            filteredList.addAll(unFilteredData)
        } else {
            filteredList.addAll(unFilteredData.filter {
                it.name.lowercase()
                    .contains(query.toString().lowercase())
            })
        }
        submitList(filteredList)
    }


    fun addAllData(data: ArrayList<Distributor>) {
        unFilteredData = data
        submitList(data)
    }


}
