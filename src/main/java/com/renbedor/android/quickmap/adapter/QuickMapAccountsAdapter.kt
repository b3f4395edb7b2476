/*
 * Backs a searchable RecyclerView list of Account rows, each showing the account name in a
 * TextView. addAllData sets the master list and shows it. filter picks from that master list by a
 * case-insensitive name substring. A tapped row's Account goes to the lambda from setListener.
 * Unlike the classification adapters, diffing compares code only, and addAllData also clears the
 * list before showing new data.
 */
package com.renbedor.android.quickmap.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.quickmap.model.Account
import java.util.ArrayList
import java.util.Locale

class QuickMapAccountsAdapter : ListAdapter<Account, QuickMapAccountsAdapter.MyViewHolder?>(
    DIFF_CALLBACK
) {
    private var listener: ((Account) -> Unit)? = null
    /**
     * Shares the list passed to addAllData rather than copying it, so the caller's later edits
     * reach filter.
     */
    private var unFilteredData = ArrayList<Account>()

    inner class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_text_view,
            parent,
            false
        )

        return MyViewHolder(
            itemView
        )
    }

    override fun onBindViewHolder(@NonNull holder: MyViewHolder, position: Int) {
        (holder.itemView as TextView).text = getItem(position).name

        holder.itemView.setOnClickListener {
            listener?.let {
                it(getItem(position))
            }
        }
    }

    fun setListener(ls: (Account) -> Unit) {
        listener = ls
    }

    fun filter(text: CharSequence?) {
        val arrayList: ArrayList<Account> = ArrayList()
        if (text.isNullOrEmpty()) {
            // An empty or null query shows every stored account.
            arrayList.addAll(unFilteredData)
        } else {
            arrayList.addAll(
                unFilteredData.filter {
                    // For example, "north" keeps "North Branch", since both sides are lowercased
                    // with Locale.ROOT. Any stored account with a null name throws once the query
                    // is non-empty.
                    it.name!!.lowercase(Locale.ROOT).contains(
                        text.toString().lowercase(
                            Locale.ROOT
                        )
                    )
                }
            )
        }
        // The null submit empties the list, so the filtered result replaces it outright and is not
        // diffed.
        submitList(null)
        submitList(arrayList)
    }

    fun addAllData(data: ArrayList<Account>) {
        unFilteredData = data
        // Clearing first means a new data set is always shown in full and never merged by the diff
        // with the one before it.
        submitList(null)
        submitList(data)
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Account> =
            object : DiffUtil.ItemCallback<Account>() {
                override fun areItemsTheSame(
                    oldUser: Account,
                    newUser: Account
                ): Boolean {

                    // Every pair is reported as the same item, so changes are judged only by
                    // areContentsTheSame.
                    return true
                }

                override fun areContentsTheSame(
                    oldUser: Account,
                    newUser: Account
                ): Boolean {
                    // Two accounts with equal code count as unchanged even if their names differ,
                    // so a name change alone does not rebind the row.
                    return (oldUser.code == newUser.code)
                }
            }
    }
}
