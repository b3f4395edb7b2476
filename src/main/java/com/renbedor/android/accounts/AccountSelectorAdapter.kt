/*
 * Shows a paged list of accounts in a RecyclerView, one checkbox row per account, plus a trailing
 * loading row while more pages are expected. setupData appends each page and replaces the old
 * loading row. getItemViewType reads each Account's listItemViewType, and onCreateViewHolder uses
 * it to pick a data or loading holder. When binding, rows read the map passed to setupSelected to
 * tick accounts whose branchCode is a key, and checkbox clicks go to the listener. The adapter
 * never edits that map itself.
 */
package com.renbedor.android.accounts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.accounts.AccountsConstant.ITEM_VIEW_TYPE_DATA
import com.renbedor.android.accounts.AccountsConstant.ITEM_VIEW_TYPE_LOADING
import com.renbedor.android.databinding.ListItemAssignedBranchBinding

/**
 * Receives the checkbox state after the click and the account at the row's current position.
 */
typealias MySelectListener = (isSelected: Boolean, account: Account) -> Unit

class AccountSelectorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Accounts in display order; while more pages are expected, the last entry is a placeholder
     * Account marking the loading row.
     */
    private var data = ArrayList<Account>()
    /**
     * Keyed by branchCode and held by reference, so changes the caller makes to the map show on
     * the next bind.
     */
    private var selectedAccounts = HashMap<String, Account>()

    private var listener: MySelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Every other view type, including ITEM_VIEW_TYPE_LOADING, gets the loading layout.
        if (viewType == ITEM_VIEW_TYPE_DATA) {
            val binding = DataBindingUtil.inflate<ListItemAssignedBranchBinding>(LayoutInflater.from(parent.context), R.layout.list_item_assigned_branch, parent, false)
            holder = MyViewHolder(binding)
        } else {
            val binding = LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
            holder = LoadingViewHolder(binding)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.setupData(data[position])
            holder.binding.root.setupBackgroundColor(data[position].viewType)
            holder.binding.chkBranchSelect.setOnClickListener {
                listener?.let { itFun ->
                    val pos = holder.adapterPosition
                    if (pos == RecyclerView.NO_POSITION || pos >= data.size) return@let
                    val isSelect = (holder as MyViewHolder).binding.chkBranchSelect.isChecked
                    itFun(isSelect, data[pos])
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].listItemViewType
    }

    fun setCheckChangeListener(ls: MySelectListener) {
        listener = ls
    }

    /**
     * Example: with 10 accounts plus a loading row, a page of 10 with hasMoreData false gives 20
     * rows; with true it gives 21, the last being the loading row.
     */
    fun setupData(tickets: List<Account>, hasMoreData: Boolean) {
        if (!data.isEmpty()) {
            // Drop the trailing loading row before appending the next page
            if (data[data.size - 1].listItemViewType != ITEM_VIEW_TYPE_DATA)
                data.removeAt(data.size - 1)
            data.addAll(tickets)
        } else {
            data.addAll(tickets)
        }
        if (hasMoreData)
            data.add(Account(listItemViewType = ITEM_VIEW_TYPE_LOADING))
        notifyDataSetChanged()
    }

    fun setupClear() {
        // Notifies so the list shows the empty state at once.
        data = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * The map is stored, not copied; rows already on screen update only when they are rebound.
     */
    fun setupSelected(outSelectedData: HashMap<String, Account>) {
        selectedAccounts = outSelectedData
    }

    inner class MyViewHolder(val binding: ListItemAssignedBranchBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setupData(account: Account) {
            binding.run {
                txtBranchName.text = account.branchName
                txtBranchCode.text = account.branchCode
                txtAccountName.text = account.accountName
                txtAccountCode.text = account.accountCode

                // Reset first because holders are reused; without it a recycled row could keep a
                // previous account's tick.
                chkBranchSelect.isChecked = false
                if (selectedAccounts.containsKey(account.branchCode)) {
                    chkBranchSelect.isChecked = true
                }
            }
        }
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
