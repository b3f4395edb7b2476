/*
 * Renders booking summary print-preview rows in a RecyclerView, with CallbackList used to diff
 * item lists. Each row sets the item on the layout's data binding, then MyViewHolder.bind writes
 * the fields to the views directly. A delivery-date header appears only on rows flagged
 * newDeliveryDate. Case counts and totals use a grouped two-decimal format.
 */
package com.renbedor.android.reports.booking_summary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemReportsBookingSummaryBinding
import com.renbedor.android.reports.booking_summary.model.BookingSummaryPrintPreview
import java.text.DecimalFormat

class BookingSummaryPrintPreviewAdapter :
    ListAdapter<BookingSummaryPrintPreview, BookingSummaryPrintPreviewAdapter.MyViewHolder>(CallbackList()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // The cast assumes the layout's generated binding is ListItemReportsBookingSummaryBinding.
        // Any other layout binding would fail here.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_item_reports_booking_summary,
            parent,
            false
        ) as ListItemReportsBookingSummaryBinding
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.model =   getItem(position)
        val model = getItem(position)
        holder.bind(model)
    }

    class MyViewHolder(var binding: ListItemReportsBookingSummaryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * For example, 1234.5 becomes "1,234.50" and 0.5 becomes ".50", because the integer part
         * uses only optional digits. Separators follow the default locale.
         */
        private val decimalFormat=DecimalFormat("#,###.00")
        fun bind(model: BookingSummaryPrintPreview) {
            // The else branch hides the header explicitly, because a recycled holder may still
            // show the header from an earlier row.
            if(model.newDeliveryDate) {
                binding.deliveryDate.text = model.deliveryDate
                binding.headerLayout.visibility = View.VISIBLE
            }else{
                binding.headerLayout.visibility=View.GONE
            }
            binding.branchCode.text = model.branchCode
            binding.branchName.text = model.branchName
            binding.document.text = model.documentNumber
            binding.hour.text = model.hour
            binding.cases.text =decimalFormat.format(model.totalCasesPerTransaction)
            binding.total.text = decimalFormat.format(model.totalWithTaxPerTransaction)
        }
    }

}
