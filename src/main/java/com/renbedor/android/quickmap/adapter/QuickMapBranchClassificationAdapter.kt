/*
 * Shows BranchClassification entries as tappable text rows that can be narrowed by a name search.
 * addAllData must be called first, because it stores the full list that filter searches and
 * submits it for display. filter then builds a subset and resubmits it through ListAdapter's
 * diffing.
 */
package com.renbedor.android.quickmap.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.quickmap.model.BranchClassification
import java.util.Locale

class QuickMapBranchClassificationAdapter : ListAdapter<BranchClassification, QuickMapBranchClassificationAdapter.MyViewHolder>(
    DIFF_CALLBACK
) {

    /**
     * Set through setListener and null until then, so taps before that do nothing.
     */
    private var listener: ((BranchClassification) -> Unit)? = null
    /**
     * filter always searches this full list, never the subset on screen, so successive queries do
     * not narrow each other.
     */
    private var unFilteredData: ArrayList<BranchClassification> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_text_view, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The cast requires list_item_text_view to have a TextView as its root view.
        val view = holder.itemView as TextView
        view.text = getItem(position).name

        holder.itemView.setOnClickListener {
            listener?.invoke(getItem(position))
        }

    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BranchClassification>() {
            override fun areItemsTheSame(
                oldUser: BranchClassification,
                newUser: BranchClassification
            ): Boolean {
                return true
            }

            override fun areContentsTheSame(
                oldUser: BranchClassification,
                newUser: BranchClassification
            ): Boolean {
                // Rows with matching code and id count as unchanged, so a row whose only change is
                // its name is not rebound.
                return oldUser.code == newUser.code && oldUser.id == newUser.id
            }
        }
    }

    inner class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    fun setListener(ls: (BranchClassification) -> Unit) {
        listener = ls
    }


    /**
     * A null or empty query restores every row. Otherwise the match is a case-insensitive
     * substring test under Locale.ROOT; for example, the query "NOR" keeps a row named "North
     * Hub".
     */
    fun filter(query: CharSequence?) {
        val filteredList = arrayListOf<BranchClassification>()
        var list: List<BranchClassification> = unFilteredData

        if (query.isNullOrEmpty()) {
            filteredList.addAll(unFilteredData)
        } else {
            list =
                unFilteredData.filter { it.name.lowercase(Locale.ROOT)
                    .contains(query.toString().lowercase(Locale.ROOT)) }
            filteredList.addAll(list)
        }

        // Clearing first makes the next list diff against an empty one, so every filtered row is
        // inserted anew rather than matched against the old rows.
        submitList(null)
        submitList(filteredList)

    }

    fun addAllData(data: ArrayList<BranchClassification>) {
        // The adapter keeps the caller's list itself, not a copy, so later changes to that list
        // show up in the next filter.
        unFilteredData = data
        submitList(data)
    }


}
