/*
 * Shows a paged list of branches in a RecyclerView. The first page is headed by an "All Branches"
 * entry, and a loading row follows while more pages remain. setupData builds the list, and
 * getItemViewType reads each Branch's itemViewType. onCreateViewHolder then picks the loading
 * layout for ITEM_TYPE_LOADING and the data-bound branch layout for everything else. Taps on
 * branch rows, the "All Branches" entry included, go to the callback set by setCallback.
 */
package com.renbedor.android.counterpart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.counterpart.CounterpartConstant
import com.renbedor.android.counterpart.model.Branch
import com.renbedor.android.databinding.ListCounterpartBranchBinding

class BranchesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var branches = ArrayList<Branch>()
    private var listener: ((Branch) -> Unit)? = null

    inner class MyViewHolder(val binding: ListCounterpartBranchBinding) : RecyclerView.ViewHolder(binding.root)
    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * The test here is on ITEM_TYPE_LOADING, so every other type, not only
         * ITEM_TYPE_INFORMATION, gets the branch layout.
         */
        return if (viewType == CounterpartConstant.ITEM_TYPE_LOADING) LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false))
        else MyViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_counterpart_branch,parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.binding.branch = branches[position]
            holder.binding.root.setOnClickListener {
                listener?.invoke(branches[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return branches.size
    }

    override fun getItemViewType(position: Int): Int = branches[position].itemViewType

    fun setupData(loadedBranches: ArrayList<Branch>, hasMoreData: Boolean) {
        if (branches.isNotEmpty()) {
            // Drop the trailing loading row before appending the next page
            if (branches[branches.size - 1].itemViewType != CounterpartConstant.ITEM_TYPE_INFORMATION) {
                branches.removeAt(branches.size - 1)
            }
            branches.addAll(loadedBranches)

        } else {
            // First page starts with the "All Branches" entry
            branches.add(Branch("All Branches", "All Branches"))
            branches.addAll(loadedBranches)
        }

        // Example: a first page of 5 with hasMoreData true gives 7 rows: the All Branches entry, 5
        // branches and the loading row.
        if (hasMoreData) branches.add(Branch(itemViewType = CounterpartConstant.ITEM_TYPE_LOADING))

        notifyDataSetChanged()
    }

    fun clear() {
        // Replacing the list makes the next setupData call take the first-page path again,
        // re-adding the All Branches entry.
        branches = ArrayList()
    }

    fun setCallback(ls: (Branch) -> Unit) {
        listener = ls
    }
}
