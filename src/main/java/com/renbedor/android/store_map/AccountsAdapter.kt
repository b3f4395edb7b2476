/*
 * Shows accounts in a RecyclerView and reports taps through onItemClick. updateList keeps the
 * unfiltered list in fullList and displays it. Each search then filters fullList and submits only
 * the matching rows. DiffUtil matches rows by accountCode and redraws a row only when its account
 * no longer equals the old one.
 */
package com.renbedor.android.store_map

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemAccountsBinding
import com.renbedor.android.store_map.model.Accounts

class AccountsAdapter(private val onItemClick: (Accounts) -> Unit) :
    ListAdapter<Accounts, AccountsAdapter.AccountsViewHolder>(DIFF_CALLBACK), Filterable {

    /**
     * This is the source for every filter pass. Only updateList replaces it, so filtered
     * submissions never narrow later searches.
     */
    private var fullList: List<Accounts> = emptyList()

    // One filter is reused so a newer query supersedes any still pending.
    private var accountsFilter: Filter? = null

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Accounts>() {
            override fun areItemsTheSame(oldItem: Accounts, newItem: Accounts): Boolean {
                // Two entries with the same accountCode count as the same row, even if other
                // fields differ.
                return oldItem.accountCode == newItem.accountCode
            }

            override fun areContentsTheSame(oldItem: Accounts, newItem: Accounts): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountsViewHolder {
        val binding =
            ListItemAccountsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AccountsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AccountsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class AccountsViewHolder(private val binding: ListItemAccountsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(account: Accounts) {
            binding.accountName.text = account.accountName
            binding.branchCode.text = account.branchCode
            // The color is set on every bind because views are reused. Scheduled accounts show
            // green and the rest show black.
            binding.accountName.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (account.isScheduled) R.color.green else R.color.black
                )
            )
            // The listener is rebound on each bind so it captures the account now shown in this
            // view.
            binding.root.setOnClickListener { onItemClick(account) }
        }
    }

    /**
     * Calling submitList directly instead would leave the filter searching a stale list.
     */
    fun updateList(newList: List<Accounts>) {
        fullList = newList
        submitList(newList)
    }

    override fun getFilter(): Filter {
        // The filter is created on the first call, cached, and returned on later calls.
        return accountsFilter ?: object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // A null or empty query restores every account. Otherwise "ab" matches any account
                // whose name, account code, branch code or branch name contains "ab" in any case.
                val filteredList = if (constraint.isNullOrEmpty()) {
                    fullList
                } else {
                    fullList.filter {
                        it.accountName.contains(constraint, ignoreCase = true) ||
                                it.accountCode.contains(constraint, ignoreCase = true) ||
                                it.branchCode.contains(constraint, ignoreCase = true) ||
                                it.branchName.contains(constraint, ignoreCase = true)
                    }
                }
                return FilterResults().apply { values = filteredList }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // If the values are null or not a list, an empty list is shown.
                submitList(results?.values as? List<Accounts> ?: emptyList())
            }
        }.also { accountsFilter = it }
    }
}
