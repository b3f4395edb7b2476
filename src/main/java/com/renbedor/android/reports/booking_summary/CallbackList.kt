package com.renbedor.android.reports.booking_summary

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.reports.booking_summary.model.BookingSummaryPrintPreview

/**
 * DiffUtil callback of BookingSummaryPrintPreviewAdapter: one row per booking transaction, so a
 * row is identified by its systemId.
 */
class CallbackList : DiffUtil.ItemCallback<BookingSummaryPrintPreview>() {
    override fun areItemsTheSame(oldItem: BookingSummaryPrintPreview, newItem: BookingSummaryPrintPreview): Boolean {
        return oldItem.systemId == newItem.systemId
    }

    override fun areContentsTheSame(oldItem: BookingSummaryPrintPreview, newItem: BookingSummaryPrintPreview): Boolean {
        return oldItem == newItem
    }
}
