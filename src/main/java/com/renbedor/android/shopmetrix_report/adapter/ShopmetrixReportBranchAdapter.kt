/*
 * Lists branches in a RecyclerView through ListAdapter and narrows them by name as the user types.
 * initialize stores the full list as the source, and filter rebuilds its result from that source
 * each time, so a new query never narrows an already filtered list. Rows are matched for diffing
 * by branchCode and compared by equality. A tap passes the row's code, name and account group code
 * to the listener set by setListener.
 */
package com.renbedor.android.shopmetrix_report.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListShopmetrixBranchBinding
import com.renbedor.android.field_data_capture2.model.FdcBranch
import java.util.Locale

class ShopmetrixReportBranchAdapter : ListAdapter<FdcBranch, ShopmetrixReportBranchAdapter.MyViewHolder>(
        DIFF_CALLBACK
) {

    private var unFilteredData = arrayListOf<FdcBranch>()
    private var listener: ((branchCode: String, branchName: String, accountGroupCode: String) -> Unit)? = null

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FdcBranch>() {
            override fun areItemsTheSame(oldItem: FdcBranch, newItem: FdcBranch): Boolean {
                // Rows with the same branchCode count as the same row, so a changed name shows as
                // an update, not as a removal and insertion.
                return oldItem.branchCode == newItem.branchCode
            }

            override fun areContentsTheSame(oldItem: FdcBranch, newItem: FdcBranch): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = DataBindingUtil.inflate<ListShopmetrixBranchBinding>(
                LayoutInflater.from(parent.context), R.layout.list_shopmetrix_branch, parent,
                false
        )
        return MyViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.model = getItem(position)
        holder.binding.root.setOnClickListener {
            // Reads the item at the bound position when the click happens and passes its three
            // fields in this order.
            listener?.invoke(getItem(position).branchCode, getItem(position).branchName, getItem(position).accountGroupCode)
        }
    }

    fun initialize(data: ArrayList<FdcBranch>) {
        // Stores the list that was passed in, with no copy made, as the source for every later
        // filter call.
        unFilteredData = data
        submitList(data)
    }

    fun filter(query: CharSequence?) {
        val data = ArrayList<FdcBranch>()

        // A null or empty query restores the full list.
        if (query.isNullOrEmpty()) {
            data.addAll(unFilteredData)
        } else {
            val filteredList = unFilteredData.filter {
                // Case-insensitive substring match in the default locale. For example, the query
                // "nor" matches a branch named "North Mall".
                it.branchName.lowercase(Locale.getDefault()).contains(query.toString().lowercase(Locale.getDefault()))
            }

            data.addAll(filteredList)
        }

        // Submitting null first clears the shown list, so the filtered list is then set against an
        // empty list rather than diffed against the previous result.
        submitList(null)
        submitList(data)
    }

    fun setListener(ls: ((branchCode: String, branchName: String, accountGroupCode: String) -> Unit)) {
        this.listener = ls
    }

    inner class MyViewHolder(val binding: ListShopmetrixBranchBinding) :
            RecyclerView.ViewHolder(binding.root)
}
