/*
 * Backs a searchable RecyclerView list of AccountSubClassification rows, one name per TextView
 * row. addAllData keeps the complete list and shows it. filter always starts again from that kept
 * list, so each call searches all the items, not just the ones currently visible. Tapping a row
 * sends its item to the lambda from setListener. Items are diffed by code and id.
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
import com.renbedor.android.quickmap.model.AccountSubClassification
import java.util.ArrayList
import java.util.Locale

class QuickMapAccountSubClassificationAdapter :
    ListAdapter<AccountSubClassification, QuickMapAccountSubClassificationAdapter.MyViewHolder?>(
        DIFF_CALLBACK
    ) {
    private var listener: ((AccountSubClassification) -> Unit)? = null
    /**
     * This is the same list instance passed to addAllData, so changes the caller makes later
     * affect what filter searches.
     */
    private var unFilteredData = ArrayList<AccountSubClassification>()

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
            // A tap does nothing until a listener has been set.
            listener?.let {
                it(getItem(position))
            }
        }
    }

    fun setListener(ls: (AccountSubClassification) -> Unit) {
        listener = ls
    }

    fun filter(text: CharSequence?) {
        val arrayList: ArrayList<AccountSubClassification> = ArrayList()
        // Null or empty text puts every stored item back.
        if (text.isNullOrEmpty()) {
            arrayList.addAll(unFilteredData)
        } else {
            arrayList.addAll(
                unFilteredData.filter {
                    // The query and each name are lowercased with Locale.ROOT, so "SUB" matches
                    // "Subsidiary". Items with a null name throw here once text is non-empty.
                    it.name!!.lowercase(Locale.ROOT).contains(
                        text.toString().lowercase(
                            Locale.ROOT
                        )
                    )
                }
            )
        }
        // Clearing with null before the new list means the result is shown in full and not diffed
        // against what was there before.
        submitList(null)
        submitList(arrayList)
    }

    fun addAllData(data: ArrayList<AccountSubClassification>) {
        unFilteredData = data
        submitList(data)
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AccountSubClassification> =
            object : DiffUtil.ItemCallback<AccountSubClassification>() {
                override fun areItemsTheSame(
                    oldUser: AccountSubClassification,
                    newUser: AccountSubClassification
                ): Boolean {

                    // All pairs are treated as the same item, so row updates depend only on
                    // areContentsTheSame.
                    return true
                }

                override fun areContentsTheSame(
                    oldUser: AccountSubClassification,
                    newUser: AccountSubClassification
                ): Boolean {
                    return oldUser.code == newUser.code && (oldUser.id == newUser.id)
                }
            }
    }
}
