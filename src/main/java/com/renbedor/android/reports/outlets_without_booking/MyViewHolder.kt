package com.renbedor.android.reports.outlets_without_booking

import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListItemOutletsWithoutBookingBinding

/**
 * Represents each item view of recycler view in which it describes an item view and metadata about its place within the recycler view.
 *
 * @property binding contains ViewModel, to perform data binding operations of [R.layout.list_item_outlets_without_booking].
 * @see OutletsWithoutBookingAdapter
 * @see R.layout.list_item_outlets_without_booking
 */
class MyViewHolder(private val binding: ListItemOutletsWithoutBookingBinding):
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Called again whenever a recycled holder is reused, so every text field is overwritten here
     * and no value from an earlier row can remain.
     */
    fun bind(list: OutletsWithoutBooking) {

        binding.outletNumber.text = list.outletNumber
        binding.outletName.text = list.outletName
        binding.visitStatusReason.text = list.visitStatusReason


    }
}
