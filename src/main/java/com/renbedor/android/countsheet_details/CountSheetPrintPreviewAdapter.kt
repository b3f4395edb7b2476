/*
 * Shows count sheet print preview rows with each item's quantity, price with tax and line total. A
 * subtotal for the product code is shown on the last row of each consecutive run of that code.
 * Subtotals live in one shared map that onBindViewHolder rebuilds for every bind by summing all
 * earlier rows; bind then adds the current row and reads the result. Because the map is rebuilt
 * each time, the output does not depend on bind order, but each bind costs time proportional to
 * its position.
 */
package com.renbedor.android.countsheet_details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.countsheet_details.model.CountSheetPrintPreview
import com.renbedor.android.databinding.ListItemCountsheetBinding

import java.text.DecimalFormat

class CountSheetPrintPreviewAdapter : ListAdapter<CountSheetPrintPreview, CountSheetPrintPreviewAdapter.MyViewHolder>(CallbackList()) {
    /**
     * Keyed by product code and holds meaningful values only during a single onBindViewHolder
     * call.
     */
    private val productCodeSubtotals = mutableMapOf<String, Double>()

    class MyViewHolder(var binding: ListItemCountsheetBinding): RecyclerView.ViewHolder(binding.root) {
        // Formats without grouping and always with two decimals, so 5 gives "5.00" and 0.5 gives
        // ".50".
        private val decimalFormat = DecimalFormat("####.00")
        // Groups thousands, so 1234.5 gives "1,234.50".
        private val decimalThousandFormat = DecimalFormat("#,###.00")

        fun bind(item: CountSheetPrintPreview, productCodeSubtotals: MutableMap<String, Double>, isLastItem: Boolean) {
            if(item.isHeader) binding.headerLayout.visibility = View.VISIBLE else binding.headerLayout.visibility = View.GONE
            // The divider, subtotal and spacer only appear on the row that closes a run of one
            // product code.
            if(isLastItem) {
                binding.divider.visibility = View.VISIBLE
                binding.subtotal.visibility = View.VISIBLE
                binding.spacer.visibility = View.VISIBLE
            } else {
                binding.spacer.visibility = View.GONE
                binding.divider.visibility = View.GONE
                binding.subtotal.visibility = View.GONE
            }

            binding.productCode.text = item.productCode
            binding.productName.text = item.productName
            binding.productUom.text = item.uom
            binding.quantity.text = decimalFormat.format(item.quantity)
            binding.priceWithTax.text = decimalThousandFormat.format(item.priceWTax)

            // BigDecimal product, so the line total is exact before formatting.
            val totalPrice = item.quantity.multiply(item.priceWTax)
            binding.totalPrice.text = decimalThousandFormat.format(totalPrice)

            // Adds this row to the sum of earlier rows. For example, rows A at 10.00 and A at 5.00
            // show 15.00 on the second row. Every earlier row with the same code counts, not only
            // the current run.
            productCodeSubtotals["${item.productCode}"] = (productCodeSubtotals[item.productCode] ?: 0.0) + totalPrice.toDouble()
            binding.subtotal.text = decimalThousandFormat.format(productCodeSubtotals[item.productCode])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ListItemCountsheetBinding>(inflater, R.layout.list_item_countsheet,
            parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val transaction = getItem(position)
        // Cleared so that sums left over from the previous bind are not counted twice.
        productCodeSubtotals.clear()

        for(i in 0 until position) {
            val itemPosition = getItem(i)
            updateSubtotals(itemPosition)
        }

        holder.bind(transaction, productCodeSubtotals, isLastItem(position))
    }

    private fun updateSubtotals(item: CountSheetPrintPreview) {
        productCodeSubtotals["${item.productCode}"] =
            (productCodeSubtotals["${item.productCode}"] ?: 0.0) + item.quantity.multiply(item.priceWTax).toDouble()
    }

    private fun isLastItem(position: Int): Boolean {
        // A row ends its group when the next row has a different product code; the final row of
        // the list always does.
        if(position+1 < itemCount) {
            return getItem(position).productCode != getItem(position+1).productCode
        }
        return true
    }
}
