/*
 * Serves a string list to a dropdown while showing a case-insensitive, substring-filtered copy of
 * it. getCount and getItem read filteredItems rather than items, so the list shows whatever the
 * last publishResults stored. Before any filtering, that copy holds every item.
 */
package com.renbedor.android.widgets

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

class MdArrayAdapter(context : Context, private val items : List<String>)
        : ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line,items) {
   private val filteredItems : ArrayList<String> = ArrayList(items)

    override fun getCount(): Int {
        return filteredItems.size
    }

    override fun getItem(position: Int): String {
        return filteredItems[position]
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filteredResults = FilterResults()

                // An empty or null constraint restores the full list. Otherwise the query "ab"
                // keeps "Cab" and "ABC" but not "ba".
                val filteredValues = if (constraint.isNullOrEmpty()) {
                    // No constraint, return all items
                    items
                } else {
                    // Apply the filtering constraint
                    val query = constraint.toString().lowercase()
                    items.filter { item ->
                        item.lowercase().contains(query)
                    }
                }

                filteredResults.values = filteredValues
                filteredResults.count = filteredValues.size

                return filteredResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Update the filteredItems list with the results
                filteredItems.clear()
                // The list is cleared before the type check, so a result that is not a List leaves
                // the dropdown empty.
                if (results?.values is List<*>) {
                    filteredItems.addAll(results.values as List<String>)
                }

                // Notify the adapter that the data set has changed
                notifyDataSetChanged()
            }
        }
    }




}
