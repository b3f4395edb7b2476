/*
 * Shows accounts receivable in a RecyclerView, one text block and one collect button per row.
 * ListAdapter diffs each submitted list against the last one with DIFF_CALLBACK. onBindViewHolder
 * hands each item to ViewHolder.bind, which formats it with formatDate and formatAmount. Collect
 * taps go to the single listener set through setCollectClickListener.
 */
package com.renbedor.android.renbedor_assistant.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListItemArBinding
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.`var`.VanAccountReceivable
import java.text.DecimalFormat

class VanAccountsReceivablesAdapter() : ListAdapter<VanAccountReceivable, VanAccountsReceivablesAdapter.ViewHolder>(
    DIFF_CALLBACK
) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VanAccountReceivable>() {
            override fun areItemsTheSame(
                oldItem: VanAccountReceivable,
                newItem: VanAccountReceivable
            ): Boolean {
                // Rows are matched by siNumber alone, so two receivables with the same siNumber
                // count as one item that moved or changed.
                return oldItem.siNumber == newItem.siNumber
            }

            // Fields that bind never shows, such as branchCode or amountCollected, still count
            // here, so a change in any of them rebinds the row and refreshes the item that the
            // collect button passes on.
            override fun areContentsTheSame(
                oldItem: VanAccountReceivable,
                newItem: VanAccountReceivable
            ): Boolean {
                // grandTotalWithTax and amountToBePaid, shown by bind, are compared here, so a
                // change in only those fields rebinds the row.
                return oldItem.siNumber == newItem.siNumber
                        && oldItem.transactionDate == newItem.transactionDate
                        && oldItem.accountName == newItem.accountName
                        && oldItem.branchCode == newItem.branchCode
                        && oldItem.branchName == newItem.branchName
                        && oldItem.amountCollected == newItem.amountCollected
                        && oldItem.totalDeductionAmount == newItem.totalDeductionAmount
                        && oldItem.totalReturnFromTrade == newItem.totalReturnFromTrade
                        && oldItem.taggedAsHasExcessByUser == newItem.taggedAsHasExcessByUser
                        && oldItem.grandTotalWithTax == newItem.grandTotalWithTax
                        && oldItem.amountToBePaid == newItem.amountToBePaid
            }
        }
    }

    /**
     * Read at tap time rather than at bind time, so a listener set after rows are bound still
     * takes effect; while it is null, taps do nothing.
     */
    private var onCollectClick: ((VanAccountReceivable) -> Unit)? = null
    fun setCollectClickListener(listener: ((VanAccountReceivable) -> Unit)?) {
        onCollectClick = listener
    }

    /**
     * An empty input returns an empty string. Any other input goes through
     * DateTimeUtils.formatDateToLongStyle, and the !! throws NullPointerException if that returns
     * null.
     */
    fun formatDate(input: String): String {
        var dateTransaction = ""
        if (input.isNotEmpty()) {
            dateTransaction = DateTimeUtils.formatDateToLongStyle(input)!!
        }
        return dateTransaction
    }

    /**
     * Groups thousands and keeps at most two decimals with no trailing zeros. For example,
     * 1234567.891 becomes 1,234,567.89, 1200.50 becomes 1,200.5 and 1000 becomes 1,000. The
     * separators follow the default locale. Text that does not parse is returned unchanged.
     */
    private fun formatAmount(amount: String): String {
        var formattedAmount = amount
        try {
            val number = formattedAmount.toDouble()
            val formatter = DecimalFormat("#,###.##")
            formattedAmount = formatter.format(number)
        } catch (_: Exception) {
        }
        return formattedAmount
    }

    inner class ViewHolder(
        val binding: ListItemArBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: VanAccountReceivable) {
            val transaction_date = formatDate(item.transactionDate)
            val accountName = item.accountName
            val siNumber = item.siNumber
            val grandTotalWithTax = formatAmount(item.grandTotalWithTax.toPlainString())
            val amountToBePaid = formatAmount(item.amountToBePaid.toPlainString())

            // trimIndent removes the shared leading whitespace, so each line of the text starts at
            // its label.
            val data = """
                Account Name: $accountName
                SI Number: $siNumber
                Transaction Date: $transaction_date
                Grand Total (with Tax): $grandTotalWithTax
                Amount To Be Paid: $amountToBePaid
            """.trimIndent()
            binding.data.text = data

            // The listener is set again on each bind, so a recycled holder passes its current
            // item, not the one it showed before.
            binding.btnCollect.setOnClickListener {
                onCollectClick?.invoke(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView adds the row itself; parent is passed only
        // so the layout params are resolved.
        val binding = ListItemArBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

}
