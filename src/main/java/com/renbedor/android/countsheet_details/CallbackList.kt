package com.renbedor.android.countsheet_details

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.countsheet_details.model.CountSheetPrintPreview

/**
 * DiffUtil callback of CountSheetPrintPreviewAdapter: a product can be counted in several UOMs,
 * so a row is identified by product code and UOM.
 */
class CallbackList : DiffUtil.ItemCallback<CountSheetPrintPreview>() {
    override fun areItemsTheSame(oldItem: CountSheetPrintPreview, newItem: CountSheetPrintPreview): Boolean {
        return oldItem.productCode == newItem.productCode && oldItem.uom == newItem.uom
    }

    override fun areContentsTheSame(oldItem: CountSheetPrintPreview, newItem: CountSheetPrintPreview): Boolean {
        return oldItem == newItem
    }
}
