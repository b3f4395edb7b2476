/*
 * Lists location groups as text rows, with name filtering and a click callback that callback
 * installs. addAllData records the full list and submits it. filter submits a name-matched subset
 * of that list. DIFF_CALLBACK treats groups with the same code and name as one item and compares
 * the rest through equals. A click looks up the holder's current position rather than the position
 * captured at bind time.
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
import com.renbedor.android.quickmap_2.model.LocationGroup

class LocationGroupAdapter :
    ListAdapter<LocationGroup, LocationGroupAdapter.MyViewHolder>(DIFF_CALLBACK) {

    private var unFilteredData: ArrayList<LocationGroup> = ArrayList()
    private var listener: ((item: LocationGroup) -> Unit)? = null

    inner class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LocationGroup>() {
            // Item identity is code plus name, so a renamed group is handled as one removed row
            // and one inserted row.
            override fun areItemsTheSame(
                oldData: LocationGroup,
                newData: LocationGroup
            ): Boolean {
                return (oldData.code == newData.code && oldData.name == newData.name)
            }

            override fun areContentsTheSame(
                oldData: LocationGroup,
                newData: LocationGroup
            ): Boolean {
                // Delegates to LocationGroup's own equals.
                return (oldData == newData)
            }


        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_text_view, parent, false)

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.view as TextView
        holder.view.text = getItem(position).name

        holder.itemView.setOnClickListener {
            // Reads the position when the click happens, because rows may have shifted since
            // binding. NO_POSITION means the holder is no longer tied to an item, so the click is
            // ignored.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.invoke(getItem(pos))
        }
    }

    fun filter(query: CharSequence?) {
        val filteredList = mutableListOf<LocationGroup>()
        if (query.isNullOrEmpty()) {
            filteredList.addAll(unFilteredData)
        } else {
            // Example: the query "EAST" lowercases to "east" and keeps "East Zone".
            filteredList.addAll(unFilteredData.filter {
                it.name.lowercase()
                    .contains(query.toString().lowercase())
            })
        }
        submitList(filteredList)
    }


    /**
     * The list given here becomes the base that later filter calls search.
     */
    fun addAllData(data: ArrayList<LocationGroup>) {
        unFilteredData = data
        submitList(data)
    }

    fun callback(ls: (LocationGroup) -> Unit) {
        listener = ls
    }


}
