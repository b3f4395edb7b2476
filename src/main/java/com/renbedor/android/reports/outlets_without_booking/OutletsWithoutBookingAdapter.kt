/*
 * Shows OutletsWithoutBooking rows: each item layout is inflated into a MyViewHolder, which fills
 * it from the entry at that position. Rows come from a private copy that setList replaces, and
 * callers must notify the adapter afterwards.
 */
package com.renbedor.android.reports.outlets_without_booking

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemOutletsWithoutBookingBinding

/**
 * Components of [RecyclerView] responsible for providing list to the [MyViewHolder] associated.
 *
 * @property list stores [OutletsWithoutBooking] list.
 * @see OutletsWithoutBookingActivity
 * @see MyViewHolder
 * @see R.layout.list_item_outlets_without_booking
 */
class OutletsWithoutBookingAdapter() : RecyclerView.Adapter<MyViewHolder>() {

    /**
     * setList copies entries into this list, so later changes to the caller's list do not reach
     * the rows.
     */
    private val list: ArrayList<OutletsWithoutBooking> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // The view is not attached to the parent here; RecyclerView adds it itself.
        val binding: ListItemOutletsWithoutBookingBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.list_item_outlets_without_booking,
                parent,
                false
            )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Clears the list, then refills it, without notifying; an empty input empties the list.
     */
    fun setList(
        outletWithoutBookingList: List<OutletsWithoutBooking>
    ) {
        list.clear()
        list.addAll(outletWithoutBookingList)
    }

}
