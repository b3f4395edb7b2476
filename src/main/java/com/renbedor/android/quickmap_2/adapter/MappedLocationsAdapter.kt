/*
 * Lists quick-mapped locations through a data-bound row layout, with text filtering through the
 * Filterable interface. setFullList stores the master list and shows it. getFilter's Filter
 * narrows that list by account or branch name and submits the result. A tap opens
 * MappedLocationDialog for the row. A long press asks for confirmation, then passes the row to the
 * function registered with onQuickMapDelete.
 */
package com.renbedor.android.quickmap_2.adapter

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListMappedLocations2Binding
import com.renbedor.android.quickmap_2.dialog.MappedLocationDialog
import com.renbedor.android.quickmap_2.model.MappedLocation

/**
 * Nullable with a default of false. It must be non-null whenever a row is tapped, because the
 * click handler unwraps it with !!.
 */
class MappedLocationsAdapter(
    private val fromStoreMap: Boolean? = false
) : ListAdapter<MappedLocation, MappedLocationsAdapter.MyViewHolder>(
    DIFF_CALLBACK
), Filterable {
    private var listener: ((MappedLocation) -> Unit)? = null
    /**
     * Master list used by the filter; it is empty until setFullList is called.
     */
    private var fullList: List<MappedLocation> = emptyList()


    inner class MyViewHolder(val binding: ListMappedLocations2Binding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MappedLocation>() {
            // Identity is full equality, so an item with any changed field shows up as a removal
            // plus an insertion, not an in-place update.
            override fun areItemsTheSame(
                oldData: MappedLocation,
                newData: MappedLocation
            ): Boolean {
                return (oldData == newData)
            }

            override fun areContentsTheSame(
                oldData: MappedLocation,
                newData: MappedLocation
            ): Boolean {
                return (oldData == newData)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding =
            ListMappedLocations2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val boundLocation = getItem(position)
        holder.binding.apply {
            // Sets the layout's data-binding variable, so the row's fields come from this item.
            model = boundLocation

            // Long press asks for confirmation before handing the item to the delete listener
            root.setOnLongClickListener {
                AlertDialog.Builder(root.context)
                    .setMessage("Deleting quick mapped \n\n Unique Field : ${boundLocation.uniqueField} \n Branch Name : ${boundLocation.branchName}")
                    .setPositiveButton("Ok"
                    ) { dialog, which ->
                        listener?.invoke(boundLocation)
                    }
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show()


                // Returning true consumes the long press, so the tap handler below is not also
                // triggered.
                true
            }

            // A plain tap shows a detail dialog for the bound item; it does not call the delete
            // listener.
            root.setOnClickListener {
                MappedLocationDialog(
                    root.context,
                    boundLocation,
                    fromStoreMap!!
                ).create().show()
            }
        }
    }

    fun setFullList(list: List<MappedLocation>) {
        fullList = list
        submitList(list)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter runs this off the main thread and then calls publishResults on the main
             * thread.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filtered = if (constraint.isNullOrEmpty()) {
                    fullList
                } else {
                    // Case-insensitive substring match on either name. For example, "cent" keeps
                    // an entry whose branchName is "Central" even if its accountName does not
                    // match.
                    fullList.filter { location ->
                        location.accountName.contains(constraint, ignoreCase = true) ||
                                location.branchName.contains(constraint, ignoreCase = true)
                    }
                }

                val results = FilterResults()
                results.values = filtered
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // A null result, or a value that is not a List, displays an empty list.
                submitList((results?.values as? List<MappedLocation>) ?: emptyList())
            }
        }
    }

    /**
     * Registers the callback that runs when a long-press deletion is confirmed; only the most
     * recent registration is kept.
     */
    fun onQuickMapDelete(ls: (MappedLocation) -> Unit) {
        listener = ls
    }


}
