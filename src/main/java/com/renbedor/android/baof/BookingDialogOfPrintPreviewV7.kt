/*
 * Shows a booking print preview built by BaofTempRepository.getLayout7 and, in "Print" mode, lets
 * the user pick a printer and print that preview as an image. newInstance copies every input into
 * plain fields. onCreate closes an instance that did not come from newInstance. onCreateDialog
 * then inflates the binding, sets the buttons and title for previewType, builds the booking view
 * and adds it to binding.preview. PrinterHelperV3 reports connection changes back through
 * onPrinterConnect, which gates the print button that onClick uses.
 */
package com.renbedor.android.baof

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R
import com.renbedor.android.baof.repository.BaofTempRepository
import com.renbedor.android.databinding.DialogBaofPrintPreviewBinding
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.product_rewards.model.ProductDeal
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.discounts.AppliedProductDiscount
import com.renbedor.android.main.Visit
import com.renbedor.android.mixed_discounts.MixedDiscount
import com.renbedor.android.util.PrinterHelperV3
import java.math.BigDecimal

/**
 * Registered as PrinterHelperV3's listener so connection changes reach onPrinterConnect, and as
 * the click listener of the back, select-printer and print buttons.
 */
class BookingDialogOfPrintPreviewV7 : DialogFragment(), PrinterHelperV3.PrinterListener, View.OnClickListener {


    private lateinit var binding: DialogBaofPrintPreviewBinding
    private lateinit var printerHelper: PrinterHelperV3
    /**
     * Compared exactly, case included: "Preview" hides the button row and adds a close button,
     * "Print" shows the row, and any other value leaves the row as the layout file sets it.
     */
    private var previewType: String = ""
    private var emailAddress: String? = null
    private var customerName: String? = null
    private var contactDetail: String? = null
    private var requestDeliveryDate: String? = null
    private var poNumber: String? = null
    private var countSheetNumber: String? = null
    /**
     * Passed unchanged to getLayout7; -1 stays only if newInstance is never called.
     */
    private var orderProtection: Int = -1
    private var discounts: Discounts? = null
    private var pOCancelDate: String? = null
    private var productDeal: ProductDeal? = null
    private var appliedProductDiscount: List<AppliedProductDiscount>? = null
    private var sourceWarehouse: String? = null
    private var appliedDeals: List<AppliedDeal>? = null
    private var appliedDealsMixed: List<AppliedDealsMixed>? = null
    private var notes: String? = null
    private var appliedMixedDiscount: List<MixedDiscount>? = null
    /**
     * Both totals start at zero and are always replaced by newInstance before getLayout7 reads
     * them.
     */
    private var totalNewAccountDiscount: BigDecimal = BigDecimal.ZERO
    private var totalMixedPurchaseMultipleDiscount: BigDecimal = BigDecimal.ZERO
    /**
     * Set in onCreateDialog from title_print_preview; buttonVisibility overwrites it for "Preview"
     * before setTitle reads it.
     */
    private var title: String? = ""

    /**
     * Shadows Fragment's own context inside this class. Only newInstance sets it, so an instance
     * created any other way (the system re-creating the dialog) closes in onCreate before
     * onCreateDialog reads it.
     */
    private lateinit var context: Context
    /**
     * Assigned only in newInstance, so onCreate uses its initialization to tell whether the inputs
     * were supplied.
     */
    private lateinit var visit: Visit

    companion object {

        val TAG = "BookingDialogOfPrintPreviewV7"

        /**
         * Values go into fields rather than fragment arguments, so none survive re-creation; title
         * is not set here but in onCreateDialog.
         */
        fun newInstance(
            context: Context,
            previewType: String,
            emailAddress: String?,
            customerName: String?,
            contactDetail: String?,
            requestDeliveryDate: String?,
            poNumber: String?,
            countSheetNumber: String?,
            orderProtection: Int,
            visit: Visit,
            discounts: Discounts?,
            poCancelDate: String?,
            deal: ProductDeal?,
            appliedProductDiscountList: List<AppliedProductDiscount>?,
            sourceWarehouse: String?,
            appliedDeals: List<AppliedDeal>?,
            appliedDealsMixedList: List<AppliedDealsMixed>?,
            notes: String?,
            appliedMixedDiscount: List<MixedDiscount>?,
            totalNewAccountDiscount: BigDecimal,
            totalMixedPurchaseMultipleDiscount: BigDecimal,
        ): BookingDialogOfPrintPreviewV7 {
            val dialog = BookingDialogOfPrintPreviewV7()
            dialog.previewType = previewType
            dialog.emailAddress = emailAddress
            dialog.customerName = customerName
            dialog.contactDetail = contactDetail
            dialog.requestDeliveryDate = requestDeliveryDate
            dialog.poNumber = poNumber
            dialog.countSheetNumber = countSheetNumber
            dialog.orderProtection = orderProtection
            dialog.visit = visit
            dialog.context = context
            dialog.discounts = discounts
            dialog.pOCancelDate = poCancelDate
            dialog.productDeal = deal
            dialog.appliedProductDiscount = appliedProductDiscountList
            dialog.sourceWarehouse = sourceWarehouse
            dialog.appliedDeals = appliedDeals
            dialog.appliedDealsMixed = appliedDealsMixedList

            dialog.notes = notes
            dialog.appliedMixedDiscount = appliedMixedDiscount
            dialog.totalNewAccountDiscount = totalNewAccountDiscount
            dialog.totalMixedPurchaseMultipleDiscount = totalMixedPurchaseMultipleDiscount

            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process), the dialog has none of the
        // values newInstance gave it: it closes, and the user opens the preview again.
        if (!::visit.isInitialized) {
            showsDialog = false
            dismiss()
        }
    }

    /**
     * `context` here is the shadowing field from newInstance; it inflates the binding and feeds
     * the repository, while the builder uses requireContext(), the fragment's attached context.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = context.let {
        // Inflated with no parent; binding has to exist before buttonVisibility, which writes
        // binding.btnLayout.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(it),
            R.layout.dialog_baof_print_preview,
            null,
            false
        )

        val builder = AlertDialog.Builder(requireContext()).apply {
            setView(binding.root)
        }

        // The order matters: the default title comes first, buttonVisibility may replace it, and
        // only then is it applied. For previewType "Preview" the dialog shows title_summary, for
        // "Print" title_print_preview.
        this.title = resources.getString(R.string.title_print_preview)
        buttonVisibility(builder, this.previewType)
        builder.setTitle(this.title)

        // The apply block only scopes these steps; they wire binding and printerHelper and never
        // call the builder.
        builder.apply {
            binding.btnBack.setOnClickListener(this@BookingDialogOfPrintPreviewV7)
            binding.btnSelectPrinter.setOnClickListener(this@BookingDialogOfPrintPreviewV7)
            binding.btnPrint.setOnClickListener(this@BookingDialogOfPrintPreviewV7)
            printerHelper = PrinterHelperV3()
            printerHelper.setListener(this@BookingDialogOfPrintPreviewV7)
            // Printing stays off until onPrinterConnect(true) arrives.
            binding.btnPrint.setEnabled(false)

            val layout = BaofTempRepository(it, 16)
                .getLayout7(
                    customerName,
                    contactDetail,
                    requestDeliveryDate,
                    poNumber,
                    countSheetNumber,
                    orderProtection,
                    visit,
                    discounts,
                    pOCancelDate,
                    productDeal,
                    appliedProductDiscount,
                    sourceWarehouse,
                    appliedDeals,
                    appliedDealsMixed,
                    notes,
                    appliedMixedDiscount,
                    totalNewAccountDiscount,
                    totalMixedPurchaseMultipleDiscount,
                )
            // onClick measures child 0 of preview when printing, so this booking view is expected
            // at that index.
            binding.preview.addView(layout)
        }

        // Not cancelable, not closed by outside touches, and with back swallowed, only the back,
        // close or Preview close buttons dismiss it.
        builder.create().apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Swallow the back key so the dialog stays open
            setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }
    }

    /**
     * Has to run before builder.create(), since setNegativeButton only affects dialogs created
     * afterwards, and after binding is inflated.
     */
    private fun buttonVisibility(builder: AlertDialog.Builder, previewType: String?) {
        if (previewType == "Preview") {
            builder.apply {
                // Calls the fragment's dismiss, which removes the fragment as well as closing the
                // dialog.
                setNegativeButton(resources.getString(R.string.crr_btn_close)) { dialog, id ->
                    dismiss()
                }
            }
            binding.btnLayout.visibility = View.GONE
            title = resources.getString(R.string.title_summary)
        } else if (previewType == "Print") {
            binding.btnLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Print is enabled only while the helper reports a connected printer; a disconnect disables it
     * again.
     */
    override fun onPrinterConnect(isConnected: Boolean) {
        binding.btnPrint.setEnabled(isConnected)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_back                 -> dismiss()
            // The host activity has to be an AppCompatActivity, or this cast throws.
            R.id.btn_select_printer       -> printerHelper.findByDevice(requireActivity() as AppCompatActivity)
            R.id.btn_print                -> {
                // Prints binding.preview, taking as height the booking view added in
                // onCreateDialog, and tags the job with the template 7 string.
                printerHelper.printImage(
                    binding.preview,
                    binding.preview.getChildAt(0).height,
                    resources.getString(R.string.baof_print_template_7)
                )

            }
        }
    }

}
