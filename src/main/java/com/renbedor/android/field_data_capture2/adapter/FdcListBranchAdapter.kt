/*
 * Shows FdcBranch rows with a search box and reports a tapped row's branchCode, branchName and
 * accountGroupCode to one callback set through setListener. initialize stores the full list, which
 * filter narrows by branch name and resubmits without changing the stored list. Until setListener
 * is called, taps do nothing.
 */
package com.renbedor.android.field_data_capture2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListFdcBranchBinding
import com.renbedor.android.field_data_capture2.model.FdcBranch
import java.util.Locale

class FdcListBranchAdapter :
        ListAdapter<FdcBranch, FdcListBranchAdapter.MyViewHolder>(DIFF_CALLBACK) {

    inner class MyViewHolder(val binding: ListFdcBranchBinding) :
            RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FdcBranch>() {
            override fun areItemsTheSame(
                oldItem: FdcBranch,
                newItem: FdcBranch
            ): Boolean {
                // Every pair is treated as the same item, so the only diff decision is the
                // branchCode comparison below.
                return true
            }

            override fun areContentsTheSame(
                oldItem: FdcBranch,
                newItem: FdcBranch
            ): Boolean {
                // Only branchCode is compared, so a branch whose name or account group changes but
                // keeps its code is not redrawn.
                return oldItem.branchCode ==
                        newItem.branchCode
            }
        }
    }

    /**
     * This is null until setListener runs. The safe call in the click handler skips the callback
     * until then.
     */
    private var listener: ((String, String, String) -> Unit)? = null
    /**
     * This is the source for every filter call. It stays empty until initialize, and filtering
     * before that shows nothing.
     */
    private var unFilteredData: ArrayList<FdcBranch> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
                DataBindingUtil
                        .inflate(LayoutInflater.from(parent.context),
                                R.layout.list_fdc_branch, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.model = getItem(position)

        // Each tap reads the item at the position captured when this row was bound and passes its
        // three codes and names in a fixed order.
        holder.binding.root.setOnClickListener {
            listener?.invoke(
                    getItem(position).branchCode,
                    getItem(position).branchName,
                    getItem(position).accountGroupCode
            )
        }
    }

    fun initialize(data: ArrayList<FdcBranch>) {
        unFilteredData = data
        this.submitList(data)
    }

    fun filter(query: CharSequence?) {
        val arrayList: ArrayList<FdcBranch> = arrayListOf()

        // A null or empty query shows all stored branches. Otherwise a branch is kept when its
        // lowercased name contains the lowercased query, using the device locale for both.
        if (query.isNullOrEmpty()) {
            arrayList.addAll(unFilteredData)
        } else {
            val list = unFilteredData.filter {
                it.branchName.lowercase(Locale.getDefault())
                    .contains(query.toString().lowercase(Locale.getDefault()))
            }
            arrayList.addAll(list)
        }

        // Submitting null first drops the current rows, so the new result is shown whole rather
        // than diffed against the last search.
        this.submitList(null)
        this.submitList(arrayList)
    }

    /**
     * Calling this again replaces the earlier callback, because the adapter holds only one.
     */
    fun setListener(_listener: (branchCode: String, branchName: String, accountGroupCode: String) -> Unit) {
        listener = _listener
    }

}
