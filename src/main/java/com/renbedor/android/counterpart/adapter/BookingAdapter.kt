/*
 * Shows a paged list of Booking entries in a RecyclerView, with one extra loading row at the end
 * while more pages remain. setupData appends each page to a single list and redraws the view.
 * getItemViewType reads each entry's viewType, and onCreateViewHolder turns that into either a
 * data-bound booking row or a plain loading row. Taps on booking rows go to the callback
 * registered through setupCallback.
 */
package com.renbedor.android.counterpart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.counterpart.CounterpartConstant
import com.renbedor.android.counterpart.model.Booking
import com.renbedor.android.databinding.ListItemBookingInformationBinding

class BookingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var bookingTransactions = ArrayList<Booking>()
    /**
     * Click callback; it stays null until setupCallback runs, so taps before then do nothing.
     */
    private var ls: ((Booking) -> Unit)? = null

    inner class BookingViewHolder(val binding: ListItemBookingInformationBinding) : RecyclerView.ViewHolder(binding.root)
    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Only ITEM_TYPE_INFORMATION gets the booking layout; any other view type,
         * ITEM_TYPE_LOADING included, inflates the loading layout.
         */
        return if (viewType == CounterpartConstant.ITEM_TYPE_INFORMATION){
            BookingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_item_booking_information,parent, false))
        } else {
            LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows are left as inflated; only booking rows get data and a click handler.
        if (holder is BookingViewHolder) {
            holder.binding.booking = bookingTransactions[position]
            holder.binding.root.setOnClickListener {
                // The tap looks up the entry at the position captured when the row was bound.
                ls?.invoke(bookingTransactions[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return bookingTransactions.size
    }

    override fun getItemViewType(position: Int): Int {
        return bookingTransactions[position].viewType
    }

    fun setupCallback(_ls: (Booking) -> Unit) {
        ls = _ls
    }

    fun setupData(loadedBooking: ArrayList<Booking>, hasMoreData: Boolean) {
        // Example: a first page of 10 with hasMoreData true leaves 11 rows. A second page of 10
        // with hasMoreData false removes the loading row and ends at 20.
        if (bookingTransactions.isNotEmpty()) {
            // Drop the trailing loading row before appending the next page
            if (bookingTransactions[bookingTransactions.size - 1].viewType == CounterpartConstant.ITEM_TYPE_LOADING) {
                bookingTransactions.removeAt(bookingTransactions.size - 1)
            }
            bookingTransactions.addAll(loadedBooking)

        } else {
            bookingTransactions.addAll(loadedBooking)
        }

        if (hasMoreData) {
            // The placeholder Booking sets only the loading view type, so it is inflated as the
            // loading row and never bound to data.
            bookingTransactions.add(
                Booking(
                    viewType = CounterpartConstant.ITEM_TYPE_LOADING
                )
            )
        }

        notifyDataSetChanged()
    }

    fun clear() {
        // The list is replaced and the view notified; the next setupData call is handled as a
        // first page.
        bookingTransactions = ArrayList()
        notifyDataSetChanged()
    }
}
