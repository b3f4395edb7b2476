/*
 * Lists Account names, each clickable and searchable by name. addAllData sets the full list that
 * filter searches without regard to case, and row taps go to the function given to setListener.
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
import com.renbedor.android.quickmap_2.model.Account

class AccountsAdapter : ListAdapter<Account, AccountsAdapter.MyViewHolder>(DIFF_CALLBACK){
    private var listener: ((Account) -> Unit)? = null
    private var unFilteredData: ArrayList<Account> = arrayListOf()

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Account>() {
            // Rows are matched by code, so an account with the same code in the old and new lists
            // keeps its row. areContentsTheSame then uses Account equality to decide whether that
            // row is rebound.
            override fun areItemsTheSame(oldUser: Account, newUser: Account) = oldUser.code == newUser.code

            override fun areContentsTheSame(oldUser: Account, newUser: Account) = oldUser == newUser
        }
    }

    // listener
    fun setListener(ls: (Account) -> Unit) {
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
            // The position is read at tap time because rows can shift after binding. NO_POSITION
            // means the row has left the adapter, so the tap is ignored.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.invoke(getItem(pos))
        }
    }

    // search
    fun filter(charText: CharSequence?) {
        val fData = ArrayList<Account>()

        // filter
        if (charText == null || charText.isEmpty()) {  // Search word is empty, add all data
            fData.addAll(unFilteredData)
        } else {  // search
            // Keeps names that contain the query regardless of case, so "acc" keeps "Accrued" and
            // "Bank account" but not "Cash".
            fData.addAll(unFilteredData.filter { service ->
                service.name.lowercase().contains(charText.toString().lowercase())
            })
        }

        submitList(fData)
    }

    // data
    fun addAllData(data: ArrayList<Account>){

        // Holds the caller's list itself rather than a copy.
        unFilteredData = data

        submitList(data)
    }
}
