/*
 * Shows account groups in a searchable RecyclerView list and reports the tapped group's code and
 * name to one callback. initialize keeps the full list as the filter source and displays it,
 * filter builds a subset from that source, and each bound row sends its click to whatever
 * setListener registered.
 */
package com.renbedor.android.shopmetrix_compliance_report.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListSmxAccountGroupBinding
import com.renbedor.android.shopmetrix_compliance_report.model.AccountGroup
import java.util.Locale

class SmxListAccountGroupAdapter : ListAdapter<AccountGroup, SmxListAccountGroupAdapter.MyViewHolder>(DIFF_CALLBACK){
    companion object {
        /**
         * Rows are matched across updates by accountGroupCode, and a matched row is redrawn only
         * when the items differ by equals.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AccountGroup> = object : DiffUtil.ItemCallback<AccountGroup>() {
            override fun areItemsTheSame(oldItem: AccountGroup, newItem: AccountGroup) = oldItem.accountGroupCode == newItem.accountGroupCode

            override fun areContentsTheSame(oldItem: AccountGroup, newItem: AccountGroup) = oldItem == newItem
        }
    }
    /**
     * Stays null until setListener runs, so taps before then do nothing.
     */
    private var listener: ((accountGroupCode: String, accountGroupName: String) -> Unit)? = null
    /**
     * Every filter call starts from this list; initialize stores the caller's list object itself
     * rather than a copy.
     */
    private var unFilteredData = ArrayList<AccountGroup>()

    class MyViewHolder(val binding: ListSmxAccountGroupBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = DataBindingUtil.inflate<ListSmxAccountGroupBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_smx_account_group,
            parent,
            false
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.model = item
        holder.binding.root.setOnClickListener {
            listener?.invoke(getItem(position).accountGroupCode, getItem(position).accountGroupName)
        }
    }

    fun initialize(data: ArrayList<AccountGroup>) {
        this.unFilteredData = data
        submitList(data)
    }
    /**
     * Keeps items whose accountGroupName contains the query, with both lowercased in the default
     * locale: "nor" keeps "North Region". A null or empty query brings back the whole list.
     */
    fun filter(query: CharSequence?) {
        val result = ArrayList<AccountGroup>()
        if (query.isNullOrEmpty())
            result.addAll(unFilteredData)
        else {
            val newFilteredData = ArrayList<AccountGroup>()
            for(item in unFilteredData) {
                if (item.accountGroupName.lowercase(Locale.getDefault()).contains(query.toString().lowercase(Locale.getDefault())))
                    newFilteredData.add(item)
            }
            result.addAll(newFilteredData)
        }
        // Submitting null first empties the list, so the result appears as a fresh insert rather
        // than a diff against the previous filter result.
        submitList(null)
        submitList(result)
    }

    fun setListener(ls: (accountGroupCode: String, accountGroupName: String) -> Unit) {
        listener = ls
    }


}
