/*
 * Shows teams in a searchable RecyclerView list with a fixed "All Teams" entry on top, and reports
 * the tapped team's code and name to one callback. initialize builds the source list with that
 * entry prepended. filter searches it by team name. setListener supplies the callback that each
 * bound row calls on click.
 */
package com.renbedor.android.shopmetrix_compliance_report.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListSmxTeamsBinding
import com.renbedor.android.shopmetrix_compliance_report.model.Team
import java.util.Locale

class SmxListTeamsAdapter : ListAdapter<Team, SmxListTeamsAdapter.MyViewHolder>(DIFF_CALLBACK){
    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Team> = object : DiffUtil.ItemCallback<Team>() {
            // Teams are matched across updates by code; a matched row is redrawn when the items
            // differ by equals.
            override fun areItemsTheSame(oldItem: Team, newItem: Team) = oldItem.code == newItem.code

            override fun areContentsTheSame(oldItem: Team, newItem: Team) = oldItem == newItem
        }
    }
    /**
     * Null until setListener runs; clicks before then do nothing.
     */
    private var listener: ((code: String, name: String) -> Unit)? = null
    /**
     * Owned by the adapter: initialize clears and refills it in place and never keeps the caller's
     * list.
     */
    private var unFilteredData = ArrayList<Team>()

    inner class MyViewHolder(val binding: ListSmxTeamsBinding ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = DataBindingUtil.inflate<ListSmxTeamsBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_smx_teams,
            parent,
            false
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.model = item
        holder.binding.root.setOnClickListener {
            listener?.invoke(getItem(position).code, getItem(position).name)
        }
    }

    fun initialize(data: List<Team>) {
        unFilteredData.clear()
        // Both constructor arguments are "All Teams", so a tap on this row reports that text as
        // both code and name.
        unFilteredData.add(Team("All Teams", "All Teams"))
        unFilteredData.addAll(data)
        // A copy is submitted so that a later clear of unFilteredData cannot change the list the
        // adapter is showing.
        submitList(ArrayList(unFilteredData))
    }
    /**
     * The "All Teams" row is filtered like the others: "team" keeps it, "north" drops it. Both
     * sides are lowercased in the default locale, and a null or empty query restores everything.
     */
    fun filter(query: CharSequence?) {
        val result = ArrayList<Team>()
        if (query.isNullOrEmpty())
            result.addAll(unFilteredData)
        else {
            val newFilteredData = ArrayList<Team>()
            for(item in unFilteredData) {
                if (item.name.lowercase(Locale.getDefault()).contains(query.toString().lowercase(Locale.getDefault())))
                    newFilteredData.add(item)
            }
            result.addAll(newFilteredData)
        }
        // The null submission empties the list first, so the result is inserted whole rather than
        // diffed.
        submitList(null)
        submitList(result)
    }

    fun setListener(ls: (code: String, name: String) -> Unit) {
        listener = ls
    }


}
