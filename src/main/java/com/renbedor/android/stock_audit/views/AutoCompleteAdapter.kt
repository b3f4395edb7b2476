/*
 * Supplies strings to a dropdown and narrows them with a case-insensitive substring match. The
 * filter builds a sublist from the full list off the main thread. publishResults then swaps that
 * sublist into mFiltered and refreshes. getCount, getItem and getView read only mFiltered.
 */
package com.renbedor.android.stock_audit.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import java.util.Locale

class AutoCompleteAdapter(
    context: Context,
    private val layoutResource: Int,
    list: List<String>
) : ArrayAdapter<String>(context, layoutResource, list), Filterable {

    /**
     * mList stays the full source; mFiltered starts as the same list and holds what is shown.
     */
    private var mList = list
    private var mFiltered = list

    override fun getCount(): Int = mFiltered.size

    override fun getItem(position: Int): String? = mFiltered[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when given, otherwise inflates layoutResource, whose root must
        // be a TextView.
        val tv = convertView as TextView?
            ?: LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
        tv.text = mFiltered[position]
        return tv
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val filterString = charSequence?.toString()?.lowercase(Locale.getDefault())
            val results = FilterResults()

            // Null or empty text restores the full list; for example, typing "Ab" matches "crab"
            // but not "bar".
            val filteredList = if (!filterString.isNullOrEmpty()) {
                mList
                    .filter { item -> item.lowercase(Locale.getDefault()).contains(filterString) }
            } else {
                mList
            }
            results.values = filteredList
            return results
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
            mFiltered = filterResults.values as List<String>
            notifyDataSetChanged()
        }
    }
}
