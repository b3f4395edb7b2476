/*
 * Shows branches in a searchable RecyclerView list, and on a tap passes the branch's code and name
 * plus its account group's code and name to one callback. initialize sets the full list that
 * filter searches and shows it. filter narrows that list by branch name and resubmits it.
 * onBindViewHolder attaches the click that calls the listener.
 */
package com.renbedor.android.shopmetrix_compliance_report.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListSmxBranchBinding
import com.renbedor.android.shopmetrix_compliance_report.model.Branch
import java.util.Locale

class SmxListBranchAdapter : ListAdapter<Branch, SmxListBranchAdapter.MyViewHolder>(DIFF_CALLBACK){
    companion object {
        /**
         * Rows are matched across updates by branchCode; contents count as unchanged only when the
         * items are equal.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Branch> = object : DiffUtil.ItemCallback<Branch>() {
            override fun areItemsTheSame(oldItem: Branch, newItem: Branch) = oldItem.branchCode == newItem.branchCode

            override fun areContentsTheSame(oldItem: Branch, newItem: Branch) = oldItem == newItem
        }
    }
    /**
     * Null until setListener is called, so taps on earlier rows are ignored.
     */
    private var listener: ((branchCode: String, branchName: String, accountGroupCode: String, accountGroupName: String) -> Unit)? = null
    /**
     * Filter source; initialize replaces it with the caller's own list object, so both share one
     * list.
     */
    private var unFilteredData = ArrayList<Branch>()

    inner class MyViewHolder(val binding: ListSmxBranchBinding) : RecyclerView.ViewHolder(binding.root)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = DataBindingUtil.inflate<ListSmxBranchBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_smx_branch,
            parent,
            false
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SmxListBranchAdapter.MyViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.model = item
        holder.binding.root.setOnClickListener {
            // The callback gets four values in a fixed order: branch code, branch name, group
            // code, group name.
            listener?.invoke(getItem(position).branchCode, getItem(position).branchName, getItem(position).accountGroupCode, getItem(position).accountGroupName)
        }
    }

    fun initialize(data: ArrayList<Branch>) {
        this.unFilteredData = data
        submitList(data)
    }

    /**
     * Matches on branchName only, lowercasing query and name in the default locale, so "DEP" keeps
     * "Depot East". A null or empty query shows every branch again.
     */
    fun filter(query: CharSequence?) {
        val result = ArrayList<Branch>()
        if (query.isNullOrEmpty())
            result.addAll(unFilteredData)
        else {
            val newFilteredData = ArrayList<Branch>()
            for(item in unFilteredData) {
                if (item.branchName.lowercase(Locale.getDefault()).contains(query.toString().lowercase(Locale.getDefault())))
                    newFilteredData.add(item)
            }
            result.addAll(newFilteredData)
        }
        // Clearing to null before the result makes the adapter drop all rows and insert the new
        // ones, instead of diffing the two lists.
        submitList(null)
        submitList(result)

    }

    fun setListener(_listener: (String, String, String, String) -> Unit) {
        listener = _listener
    }


}
