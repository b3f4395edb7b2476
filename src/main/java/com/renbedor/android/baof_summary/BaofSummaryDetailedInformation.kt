/*
 * Shows the full details of one booking summary transaction. onCreate inflates the view binding
 * and reads the transaction Parcelable from the launching intent's extras. Only then does it call
 * init, which copies each field into its view. Missing or placeholder values are replaced with
 * fallback text such as N/A, Not Yet Uploaded or Pending.
 */
package com.renbedor.android.baof_summary

import android.os.Bundle
import com.renbedor.android.baof.BookingConstants
import com.renbedor.android.databinding.ActivityBaofSummaryDetailedInformationBinding
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import java.math.BigDecimal

class BaofSummaryDetailedInformation : BaseActivity() {
    /**
     * Set once in onCreate from the intent extras and stays null when the extra is absent, so most
     * reads in init go through safe calls.
     */
    private var transaction: BaofSummaryTransactionObject? = null
    private lateinit var binding: ActivityBaofSummaryDetailedInformationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaofSummaryDetailedInformationBinding.inflate(layoutInflater)

        val bundle = intent.extras
        // The key must match the one the launching screen uses when it puts the transaction into
        // the extras.
        transaction = bundle?.getParcelable<BaofSummaryTransactionObject>("booking summary detailed informations")

        // Runs after the binding is inflated and the transaction read, since init writes into the
        // binding's views.
        init()
        setContentView(binding.root)
        setupToolbar("Booking Summary", "Detailed Information", true)
    }

    private fun init() {
        binding.accountName.text = transaction?.accountName
        binding.accountCode.text = transaction?.accountCode
        binding.branchCode.text = transaction?.branchCode
        binding.customerName.text = transaction?.customerName
        binding.poNumber.text = transaction?.poNumber
        binding.dateCreated.text = DateTimeUtils.dateTimeStringToDateOnly(transaction?.timestamp)
        binding.numberOfImage.text = transaction?.imageCount.toString()
        binding.notes.text = transaction?.notes
        binding.notes.setMaxLines(1)
        binding.totalDiscount.text = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(transaction?.totalDiscount)
        binding.grandTotalWithTaxLessDiscount.text = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(transaction?.grandTotalWithTax)
        // VAT is the tax-inclusive grand total minus the tax-exclusive one, e.g. 112.00 minus
        // 100.00 gives 12.00 before formatting.
        binding.grandTotalVat.text = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(BigDecimal(transaction!!.grandTotalWithTax - transaction!!.grandTotalWithoutTax))
        binding.branchName.text = if (transaction?.branchName.isNullOrEmpty()) "N/A" else transaction?.branchName
        // Empty, "null" and zero placeholder dates are shown as N/A
        binding.requestDeliveryDate.text = if (transaction?.requestDeliveryDate.isNullOrEmpty() || transaction?.requestDeliveryDate == "null" || transaction?.requestDeliveryDate == "0000-00-00" || transaction?.requestDeliveryDate == "0000-00-00T00:00:00" || transaction?.requestDeliveryDate == "0000-00-00T00:00:00+00:00") "N/A" else DateTimeUtils.dateStringToReadableFormV3(transaction?.requestDeliveryDate)
        binding.actualDeliveryDate.text = if (transaction?.actualDeliveryDate.isNullOrEmpty() || transaction?.actualDeliveryDate == "null" || transaction?.actualDeliveryDate == "0000-00-00" || transaction?.actualDeliveryDate == "0000-00-00T00:00:00" || transaction?.actualDeliveryDate == "0000-00-00T00:00:00+00:00") "N/A" else DateTimeUtils.dateStringToReadableFormV3(transaction?.actualDeliveryDate)
        // Only an uploaded value of exactly 0 shows NO, and every other value shows YES.
        binding.uploaded.text = if (transaction?.uploaded == 0) "NO" else "YES"
        binding.dateUploaded.text = if (!transaction?.dateUploaded.isNullOrEmpty()) {
            DateTimeUtils.dateTimeStringToDateOnly(
                transaction?.dateUploaded
            )
        } else {
            String.format("Not Yet Uploaded")
        }
        // A null, empty or literal "null" status is shown as Pending.
        binding.status.text = if (transaction?.status.isNullOrEmpty() || transaction?.status == "null") "Pending" else transaction?.status
    }

}
