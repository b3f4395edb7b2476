/*
 * Shows accounts receivable entries in a RecyclerView list, one row per ARObject, each as a block
 * of labelled text with a Collect button. ListAdapter receives new lists and uses DIFF_CALLBACK to
 * decide which rows to add, move or rebind. Each ViewHolder formats its item's dates and amount
 * with this adapter's helpers. Collect clicks go to the single listener held by the adapter.
 */
package com.renbedor.android.renbedor_assistant.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.account_receivables.ARObject
import com.renbedor.android.databinding.ListItemArBinding
import com.renbedor.android.util.DateTimeUtils
import java.text.DecimalFormat

class AccountsReceivablesAdapter :
    ListAdapter<ARObject, AccountsReceivablesAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * An empty input returns "" without calling DateTimeUtils. Any other input goes through
     * removedTDateTimeGetYmd first, and its result is then passed to formatDateToLongStyle.
     */
    fun formatDate(input: String): String {
        return if (input.isNotEmpty()) {
            DateTimeUtils.formatDateToLongStyle(DateTimeUtils.removedTDateTimeGetYmd(input))
        } else {
            ""
        }
    }

    private fun formatAmount(amount: String): String {
        return try {
            val doubleAmount = amount.toDouble()
            // Grouping is added and at most two decimals are kept, with trailing zeros dropped.
            // For example "1234.5" becomes "1,234.5", "1000" becomes "1,000" and "1234.567" rounds
            // to "1,234.57". Separator symbols follow the default locale.
            val format = "#,###.##"
            val formatter = DecimalFormat(format)
            formatter.format(doubleAmount)
        } catch (e: Exception) {
            amount
        }
    }

    /**
     * Stays null until setCollectClickListener is called, and Collect taps do nothing while it is
     * null.
     */
    private var onCollectClick: ((ARObject) -> Unit)? = null

    fun setCollectClickListener(listener: ((ARObject) -> Unit)?) {
        this.onCollectClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListItemArBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(val binding: ListItemArBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ARObject) {
            val invoiceDate = formatDate(item.invoiceDate)
            val invoiceDueDate = formatDate(item.invoiceDueDate)

            // trimIndent strips the shared leading indentation so each labelled line starts flush
            // left.
            val aR = """
                Account Name: ${item.accountName}
                Invoice Number: ${item.invoiceNumber}
                Amount Due: ${formatAmount(item.amountDue)}
                Invoice Date: ${invoiceDate}
                Invoice Due Date: ${invoiceDueDate}
            """.trimIndent()
            binding.data.text = aR
            // The listener is read at tap time, not at bind time, so replacing it later also
            // affects rows that are already bound. Setting it on every bind ties a recycled holder
            // to its current item.
            binding.btnCollect.setOnClickListener { onCollectClick?.invoke(item) }
        }
    }


    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ARObject>() {
            // Rows count as the same entry when onlineId matches, even if their other fields
            // changed.
            override fun areItemsTheSame(oldItem: ARObject, newItem: ARObject): Boolean {
                return oldItem.onlineId == newItem.onlineId
            }

            override fun areContentsTheSame(oldItem: ARObject, newItem: ARObject): Boolean {
                // If any listed field differs, DiffUtil rebinds the row; when all match, the row
                // is left as is.
                return oldItem.invoiceNumber == newItem.invoiceNumber &&
                        oldItem.invoiceDate == newItem.invoiceDate &&
                        oldItem.invoiceDueDate == newItem.invoiceDueDate &&
                        oldItem.amountDue == newItem.amountDue &&
                        oldItem.amountPaymentMade == newItem.amountPaymentMade &&
                        oldItem.officialReceiptNumber == newItem.officialReceiptNumber &&
                        oldItem.officialReceiptDate == newItem.officialReceiptDate &&
                        oldItem.accountName == newItem.accountName &&
                        oldItem.daysOutstanding == newItem.daysOutstanding &&
                        oldItem.isPaid == newItem.isPaid &&
                        oldItem.totalDeduction == newItem.totalDeduction &&
                        oldItem.branchCode == newItem.branchCode &&
                        oldItem.branchName == newItem.branchName &&
                        oldItem.paymentAvailability == newItem.paymentAvailability &&
                        oldItem.creditStatus == newItem.creditStatus &&
                        oldItem.mRunningBalance?.compareTo(newItem.mRunningBalance) == 0
            }
        }
    }
}
