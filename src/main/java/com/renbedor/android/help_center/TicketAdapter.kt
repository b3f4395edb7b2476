/*
 * Feeds tickets to a RecyclerView page by page. Each Ticket's viewType picks its row: 1 is a
 * ticket bound through ListTicketsBinding, 2 a loading footer and 3 an end-of-data footer.
 * setupData appends each page after dropping the previous footer, then adds a new footer that
 * depends on whether more data follows. Clicks on ticket rows go to the lambda given to
 * setClickListener.
 */
package com.renbedor.android.help_center

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.renbedor.android.R
import com.renbedor.android.databinding.ListTicketsBinding
import com.renbedor.android.help_center.model.Ticket

class TicketAdapter : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Holds ticket rows plus the trailing footer item, and getItemViewType reads viewType directly
     * from these entries.
     */
    private var ticketList: ArrayList<Ticket> = ArrayList()

    private var listener: ((Ticket) -> Unit)? = null

    /**
     * Any viewType other than 1 or 3, including the 2 used for the loading footer, gets the
     * loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            1 -> {
                val binding: ListTicketsBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), R.layout.list_tickets, parent, false
                )
                MyViewHolder(binding)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_end_of_data,
                    parent, false
                )
                EndOfLineViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
                LoadingViewHolder(view)
            }
        }
    }

    fun setClickListener(ls: (Ticket) -> Unit) {
        listener = ls
    }

    override fun getItemCount() = ticketList.size

    override fun getItemViewType(position: Int): Int {
        val item = ticketList[position]
        return item.viewType
    }

    /**
     * Example: rows A and B plus a loading footer, then setupData([C], false), drops the footer,
     * appends C and adds an end footer, giving A, B, C, end.
     */
    fun setupData(tickets: List<Ticket>, hasMoreData: Boolean) {
        if (this.ticketList.isNotEmpty()) {
            // A last item of type 1 means no footer is present, so nothing is removed.
            if (this.ticketList[this.ticketList.size - 1].viewType == 1) {
                // loading is already removed
            } else {
                this.ticketList.removeAt(this.ticketList.size - 1)
            }
            this.ticketList.addAll(tickets)
        } else this.ticketList.addAll(tickets)

        if (hasMoreData) {
            // add loading
            this.ticketList.add(Ticket(viewType = 2))
        } else {
            // add end of data and no need to go past
            this.ticketList.add(Ticket(viewType = 3))
        }
        // Items were both removed and added, so the whole list is rebound.
        notifyDataSetChanged()
    }

    fun setupClear() {
        // Only the backing list is replaced here. The RecyclerView sees the change at the next
        // notifyDataSetChanged, such as the one in setupData.
        this.ticketList = ArrayList()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Footer holders need no binding, so only ticket rows get a model and a click listener.
        if (holder is MyViewHolder) {
            holder.binding.model = ticketList[position]
            holder.binding.root.setOnClickListener {
                // The ticket is looked up by the position captured when this row was bound.
                listener?.invoke(ticketList[position])
            }
        }
    }

    class MyViewHolder(val binding: ListTicketsBinding) : ViewHolder(binding.root)

    class LoadingViewHolder(itemView: View) : ViewHolder(itemView)

    class EndOfLineViewHolder(itemView: View) : ViewHolder(itemView)

}
