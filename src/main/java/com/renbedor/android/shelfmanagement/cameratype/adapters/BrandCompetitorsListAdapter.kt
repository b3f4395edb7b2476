/*
 * Shows brand competitor models in a RecyclerView, with filtering by competitor name. Tapping a
 * row asks for confirmation, then passes the item to the registered callback and removes it.
 * addAllData keeps the full list in unFilteredData and shows it, and filter shows a subset built
 * from that list. Confirming a row removes the item from both the full list and the shown list, so
 * later filter calls leave it out too.
 */
package com.renbedor.android.shelfmanagement.cameratype.adapters

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.databinding.ListShelfManagementBrandCompetitorsBinding
import com.renbedor.android.shelfmanagement.models.ShelfManagementBrandCompetitorModel

class BrandCompetitorsListAdapter(private val context: Context):
    ListAdapter<ShelfManagementBrandCompetitorModel, BrandCompetitorsListAdapter.ViewHolder>(DIFF_CALLBACK){
        companion object {
        /**
         * Rows match only when they are the same object, so a new list with equal but different
         * objects is diffed as removals and insertions. Only competitorName and description decide
         * whether a matched row is redrawn.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ShelfManagementBrandCompetitorModel> = object :
            DiffUtil.ItemCallback<ShelfManagementBrandCompetitorModel>() {
            override fun areItemsTheSame(
                oldItem: ShelfManagementBrandCompetitorModel,
                newItem: ShelfManagementBrandCompetitorModel
            ): Boolean {
                // Items count as the same only when they are the same object.
                return oldItem === newItem
            }

            // Detects if two items have the same data, if areItemsTheSame() return true for the two objects
         override fun areContentsTheSame(
                oldItem: ShelfManagementBrandCompetitorModel,
                newItem: ShelfManagementBrandCompetitorModel
            ): Boolean {
                // competitorName and description are compared, so a change to either redraws the row.
                return oldItem.competitorName == newItem.competitorName &&
                    oldItem.description == newItem.description
            }
        }
    }

    /**
     * Optional; if it is never set, confirming still removes the row and shows the toast.
     */
    private var listener: ((ShelfManagementBrandCompetitorModel) -> Unit)? = null
     /**
      * After addAllData this is the caller's own list object, so removals made here also change
      * that list.
      */
     private var unFilteredData: ArrayList<ShelfManagementBrandCompetitorModel> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ListShelfManagementBrandCompetitorsBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_shelf_management_brand_competitors,
            parent,
            false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.shelfManagementBrandCompetitorName.text = item.competitorName
        holder.binding.shelfManagementBrandCompetitorDescription.text = item.description
        // A new click listener is set on every bind, and it captures the item bound at this
        // position.
        holder.itemView.setOnClickListener( object :View.OnClickListener{
            override fun onClick(v: View?) {
                val builder = AlertDialog.Builder(holder.itemView.context)
                builder.setTitle(R.string.renbedor_message)
                builder.setMessage("Are you sure you want to add this product? ")
                // On OK, the callback runs first, then the item leaves the full list, then the
                // shown list is resubmitted without that exact object.
                builder.setPositiveButton("OK") { dialog, which ->
                    listener?.invoke(item)
                    unFilteredData.remove(item)
                    notifyDataSetChanged()
                    submitList(currentList.filter { it !== item })
                    // The toast uses the adapter's context, while the dialog uses the row view's
                    // context.
                    Toast.makeText(context,"Successfully Saved",Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                }
                builder.setNegativeButton("Cancel"){ dialog, which ->
                    dialog.dismiss()
                }
                builder.show()
            }
        } )
    }

    class ViewHolder(val binding: ListShelfManagementBrandCompetitorsBinding): RecyclerView.ViewHolder(binding.root)

    fun setListener(ls: (ShelfManagementBrandCompetitorModel) -> Unit) {
        listener = ls
    }


    /**
     * Null or empty text restores the full list. Otherwise competitorName is matched
     * case-insensitively as a substring, so "ab" keeps "Abc Foods"; description is not searched.
     */
    fun filter(text: CharSequence?) {
        val newArray: ArrayList<ShelfManagementBrandCompetitorModel> = arrayListOf()

        if (text==null || text.isEmpty()) {
             newArray.addAll(unFilteredData)
        } else {
            val newList = unFilteredData.filter { item -> (item.competitorName.lowercase()).contains(text.toString().lowercase()) }
            newArray.addAll(newList)
        }
        // A fresh list is submitted on each call, so ListAdapter diffs it against the list
        // currently shown.
        submitList(newArray)

    }

    /**
     * Replaces the full list and shows it unfiltered; a filter applied before this call is not
     * reapplied.
     */
    fun addAllData(data : ArrayList<ShelfManagementBrandCompetitorModel>){
        unFilteredData = data
        submitList(data)
    }
}
