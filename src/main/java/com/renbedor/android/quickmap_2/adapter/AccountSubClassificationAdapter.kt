/*
 * Lists AccountSubClassification names for tapping and searching. addAllData stores the full list
 * and shows it, and filter submits a case-insensitive subset of it. Each filter call first clears
 * the list, so the result is inserted whole rather than diffed against what was shown.
 */
package com.renbedor.android.quickmap_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.quickmap_2.model.AccountSubClassification

class AccountSubClassificationAdapter : ListAdapter<AccountSubClassification, AccountSubClassificationAdapter.MyViewHolder>(DIFF_CALLBACK){
    private var listener: ((AccountSubClassification) -> Unit)? = null
    /**
     * Refers to the caller's list, not a copy, so changes the caller later makes to it appear in
     * the next filter result.
     */
    private var unFilteredData: ArrayList<AccountSubClassification> = arrayListOf()

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AccountSubClassification>() {
            // Any two entries count as the same item, which leaves areContentsTheSame to decide
            // whether a row is rebound.
            override fun areItemsTheSame(oldUser: AccountSubClassification, newUser: AccountSubClassification) = true

            // Rows are redrawn when code, id or name differ.
            override fun areContentsTheSame(oldUser: AccountSubClassification, newUser: AccountSubClassification) = oldUser.code == newUser.code && oldUser.id == newUser.id && oldUser.name == newUser.name
        }
    }

    // listener
    fun setListener(ls: (AccountSubClassification) -> Unit) {
        this.listener = ls
    }

    inner class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_text_view, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = getItem(position)

        // data
        (holder.itemView as TextView).text = data.name

        // onclick
        holder.itemView.setOnClickListener{
            listener?.invoke(getItem(position))
        }
    }

    // search
    fun filter(charText: CharSequence?) {
        val fData = ArrayList<AccountSubClassification>()

        // filter
        if (charText == null || charText.isEmpty()) {  // Search word is empty, add all data
            fData.addAll(unFilteredData)
        } else {  // search
            fData.addAll(unFilteredData.filter { service ->
                service.name.lowercase().contains(charText.toString().lowercase())
            })
        }

        // Submitting null empties the list at once, so the next submission has nothing to diff
        // against and inserts all of fData.
        submitList(null)
        submitList(fData)
    }

    // data
    fun addAllData(data: ArrayList<AccountSubClassification>){

        // Replaces the searched source, and the new list is shown without any filter.
        unFilteredData = data

        submitList(data)
    }
}
