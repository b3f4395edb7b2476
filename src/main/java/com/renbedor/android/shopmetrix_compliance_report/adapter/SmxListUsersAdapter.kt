/*
 * Shows user names as plain strings in a searchable RecyclerView list headed by "All User", and
 * reports the tapped name to one callback. Rows reuse a simple dropdown layout and set its text1
 * TextView directly. initialize prepends the "All User" entry, filter narrows the names by
 * substring, and setListener supplies the click callback.
 */
package com.renbedor.android.shopmetrix_compliance_report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dantsu.escposprinter.R
import java.util.Locale

class SmxListUsersAdapter : ListAdapter<String, SmxListUsersAdapter.MyViewHolder>(DIFF_CALLBACK){
    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<String> = object : DiffUtil.ItemCallback<String>() {
            // Every pair of strings counts as the same item, so only areContentsTheSame decides
            // whether a row changed.
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return true
            }

            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
    /**
     * Null until setListener runs, so rows ignore taps before then.
     */
    private var listener: ((name: String) -> Unit)? = null
    /**
     * Owned by the adapter; initialize clears it and copies the given names in after "All User".
     */
    private var unFilteredData = ArrayList<String>()

    inner class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // The layout comes from the ESC/POS printer library's R class and contains a TextView with
        // id android.R.id.text1.
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.support_simple_spinner_dropdown_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SmxListUsersAdapter.MyViewHolder, position: Int) {
        val item = getItem(position)
        holder.view.findViewById<TextView>(android.R.id.text1).text = item
        holder.view.setOnClickListener {
            listener?.invoke(getItem(position))
        }
    }

    fun initialize(data: List<String>) {
        unFilteredData.clear()
        unFilteredData.add("All User")
        unFilteredData.addAll(data)
        // Passes a copy so that later changes to unFilteredData leave the displayed list
        // unchanged.
        submitList(ArrayList(unFilteredData))
    }

    /**
     * Compares whole names lowercased in the default locale, so "ann" keeps "Joanna" and "All
     * User" matches "user". A null or empty query lists all names again.
     */
    fun filter(query: CharSequence?) {
        val result = ArrayList<String>()
        if (query.isNullOrEmpty())
            result.addAll(unFilteredData)
        else{
            val newFilteredData = ArrayList<String>()
            for(item in unFilteredData) {
                if (item.lowercase(Locale.getDefault()).contains(query.toString().lowercase(Locale.getDefault())))
                    newFilteredData.add(item)
            }
            result.addAll(newFilteredData)
        }

        // Emptying the list first means the result is shown as a fresh insert and not diffed
        // against the old list.
        submitList(null)
        submitList(result)
    }

    fun setListener(ls: (name: String) -> Unit) {
        listener = ls
    }
}
