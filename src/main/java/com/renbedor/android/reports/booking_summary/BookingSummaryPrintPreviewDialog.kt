/*
 * Shows a booking summary for a date range as a print preview inside an alert dialog, and prints
 * it either on a Sunmi device or as an image of the dialog view. The fragment asks its view model
 * to load the rows. When they arrive, the observer sums cases and taxed totals, collects distinct
 * outlets, fills the header and list, and only then wires the buttons. The totals and the outlet
 * list live in fields that both the screen and the Sunmi printout read, so both show the same
 * footer. The "printer_settings" value in the "renbedor" preferences picks the print path, and
 * printer connection callbacks turn the print button on and off.
 */
package com.renbedor.android.reports.booking_summary

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemReportsBookingSummaryPrintBinding
import com.renbedor.android.reports.booking_summary.model.BookingSummaryPrintPreview
import com.renbedor.android.reports.booking_summary.viewmodel.BookingSummaryPrintPreviewViewModel
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.PermissionUtils
import com.renbedor.android.util.PrinterHelper
import com.renbedor.android.util.PrinterHelper2
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.util.sunmi.SunmiPrintHelper
import java.text.DecimalFormat

/**
 * dateFrom and dateTo go to loadPrintData exactly as given, null included.
 */
class BookingSummaryPrintPreviewDialog(
    private val dateFrom: String?,
    private val dateTo: String?
) : DialogFragment(), PrinterHelper.PrinterListener {

    private lateinit var binding: ListItemReportsBookingSummaryPrintBinding
    private lateinit var viewModel: BookingSummaryPrintPreviewViewModel
    private lateinit var printerHelper: PrinterHelper
    /**
     * Distinct branch codes seen in the loaded rows; only its size is used, as the outlet count on
     * screen and on paper.
     */
    private val numberOfOutlets = arrayListOf<String>()
    /**
     * Two decimals are always shown and the integer part has no minimum digits, so 1234.5 becomes
     * "1,234.50" and 0.5 becomes ".50".
     */
    private val decimalFormat = DecimalFormat("#,###.00")
    /**
     * Running sums filled by the observer in onCreateDialog; they start at zero, are only ever
     * added to, and printForSunmiPrinter reads them for its route total row.
     */
    private var routeTotalCase: Double = 0.0
    private var routeTotalWithTax: Double = 0.0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = requireActivity().layoutInflater
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.list_item_reports_booking_summary_print,
            null,
            false
        )
        // Scoped to this fragment, so the loaded data belongs to this dialog instance.
        viewModel = ViewModelProvider(this).get(BookingSummaryPrintPreviewViewModel::class.java)
        viewModel.loadPrintData(dateFrom, dateTo)
        // The fragment is the lifecycle owner, so updates stop once it is destroyed. Everything
        // below needs the list, so the content stays hidden behind the progress bar until the
        // first emission.
        viewModel.bookingSummaryPrintPreviewData.observe(this) {
            binding.progressBar.visibility = View.GONE
            binding.content.visibility = View.VISIBLE
            // Rows with branch codes A, A and B and cases 2.0, 3.0 and 1.0 give routeTotalCase 6.0
            // and an outlet count of 2.
            for (item in it) {
                routeTotalCase += item.totalCasesPerTransaction
                routeTotalWithTax += item.totalWithTaxPerTransaction
                if (!numberOfOutlets.contains(item.branchCode)) {
                    numberOfOutlets.add(item.branchCode.toString())
                }
            }

            // Mode 0 is Context.MODE_PRIVATE, so this is the same "renbedor" file that the printer
            // check reads.
            val sharedPref = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)

            binding.date.text = DateTimeUtils.currentDateForwardSlashFormat()
            binding.time.text = DateTimeUtils.getTime()
            // The route code is taken from the first item only, so a range with no bookings
            // shows none.
            binding.routeCode.text = it.firstOrNull()?.territoryCode
            // The stored username is decrypted before display; printForSunmiPrinter repeats the
            // same decryption for the printout.
            binding.preSeller.text = AesHelper.decrypt(sharedPref.getString("username", null))
            binding.document.text = DateTimeUtils.getDateTimeNoSpaceFormat()
            binding.routeTotalCase.text = decimalFormat.format(routeTotalCase)
            binding.routeGrandTotal.text = decimalFormat.format(routeTotalWithTax)
            binding.numberOfOutlets.text = numberOfOutlets.size.toString()

            binding.reportBookingSummaryRecyclerView.layoutManager = LinearLayoutManager(
                requireActivity(),
                LinearLayoutManager.VERTICAL,
                false
            )
            val adapter = BookingSummaryPrintPreviewAdapter()
            binding.reportBookingSummaryRecyclerView.adapter = adapter
            adapter.submitList(it)
            // Buttons are wired only here, so none of them respond before data arrives, and
            // printerHelper is not created until then.
            initButtons(it)
        }
        val builder = AlertDialog.Builder(requireContext())
        builder.setCancelable(true)
        builder.setView(binding.root)
        // Requested while the dialog is being built; a refusal that reaches
        // onRequestPermissionsResult closes the dialog.
        PermissionUtils.requestBluetoothPermission(requireActivity(), this)
        return builder.create()
    }

    private fun initButtons(list: ArrayList<BookingSummaryPrintPreview>) {
        // This dialog is passed as the listener, so connection changes arrive in onPrinterConnect.
        printerHelper = PrinterHelper(requireContext(), this)
        binding.btnExit.setOnClickListener {
            // The Sunmi service is released before dismissing; onDestroy releases it again for any
            // other way the dialog closes.
            SunmiPrintHelper.getInstance().deInitSunmiPrinterService(context)
            dismiss()
        }
        binding.btnPrint.setOnClickListener {
            try {
                // The setting is read on each click, so a change made while the dialog is open
                // applies to the next print; a missing setting reads as "Other" and takes the
                // image path.
                if (requireContext().getSharedPreferences(
                        "renbedor",
                        Context.MODE_PRIVATE
                    ).getString(
                        "printer_settings", "Other"
                    ) == "SUNMI POST-V1S"
                ) {
                    printForSunmiPrinter(list)
                } else {
                    // Any open connections of the Bluetooth helper are closed before
                    // PrinterHelper2 renders the whole dialog view at its current height as an
                    // image.
                    printerHelper.closePrinterConnections()
                    val helper = PrinterHelper2()
                    helper.printImage(
                        binding.root,
                        binding.root.height,
                        "Baof Summary - Reports"
                    )
                }
            } catch (e: Exception) {
                // Any exception from either print path ends here, and the user sees only a generic
                // toast.
                e.printStackTrace()
                Toast.makeText(
                    requireActivity(),
                    "Error encounter. Please Check printer.",
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }
        binding.btnSelectPrinter.setOnClickListener {
            try {
                // Failures while searching for devices are only logged.
                printerHelper.findBTDevices()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the report to the Sunmi service as text lines and column rows, using the same values
     * and totals as the on-screen preview.
     */
    private fun printForSunmiPrinter(list: ArrayList<BookingSummaryPrintPreview>) {
        val sharedPref = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val username = AesHelper.decrypt(sharedPref?.getString("username", null))
        // Date and time share one row of two equal-weight columns with different alignment codes.
        val printHeader = arrayOf(
            requireActivity().resources.getString(R.string.print_preview_date)
                    + " " + DateTimeUtils.currentDateForwardSlashFormat(),
            requireActivity().resources.getString(R.string.print_preview_time) + " " + DateTimeUtils.getTime()
        )
        // An empty list leaves the route blank rather than printing "null".
        val printRoute = requireActivity().resources.getString(R.string.print_preview_route) + "  " + (list.firstOrNull()?.territoryCode ?: "") + " "
        val printPreSeller = requireActivity().resources.getString(R.string.print_preview_pre_seller) + " " + username
        val printDocument = requireActivity().resources.getString(R.string.print_preview_document) + " " + DateTimeUtils.getDateTimeNoSpaceFormat()
        val printOrderSummary = requireActivity().resources.getString(R.string.print_preview_order_summary)
        val printDeliveryDateHeader = requireActivity().resources.getString(R.string.print_preview_delivery_date_header)
        val printDeliveryRouteHeader = requireActivity().resources.getString(R.string.print_preview_delivery_route_header)
        val printCodeHeader = requireActivity().resources.getString(R.string.print_preview_code_header)
        val printOutletHeader = requireActivity().resources.getString(R.string.print_preview_outlet_header)
        val printDocumentHeader = requireActivity().resources.getString(R.string.print_preview_document_header) + "     "
        val printHourHeader = requireActivity().resources.getString(R.string.print_preview_hour_header)
        val printCasesHeader = requireActivity().resources.getString(R.string.print_preview_cases_header)
        val printTotalHeader = requireActivity().resources.getString(R.string.print_preview_total_header)
        val printRouteTotalFooter = requireActivity().resources.getString(R.string.print_preview_route_total_footer)
        val printNumberOfOutletsFooter = requireActivity().resources.getString(R.string.print_preview_number_of_outlets_footer)

        // printer headers
        SunmiPrintHelper.getInstance().printColumnString(printHeader, intArrayOf(1, 1), intArrayOf(0, 1), 20)
        SunmiPrintHelper.getInstance().printText(printRoute + "\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
        SunmiPrintHelper.getInstance().printText(printPreSeller + "\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
        SunmiPrintHelper.getInstance().printText(printDocument + "\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
        SunmiPrintHelper.getInstance().printText(printOrderSummary + "\n\n", 24f, SunmiPrintHelper.CENTER_ALIGNMENT)

        // printer body
        for (item in list) {
            // A true newDeliveryDate marks the first row of a delivery date group, so the date and
            // both heading rows print once before that group's rows.
            if (item.newDeliveryDate) {
                SunmiPrintHelper.getInstance().printText("$printDeliveryDateHeader ${item.deliveryDate}\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
                SunmiPrintHelper.getInstance().printText("$printDeliveryRouteHeader\n\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
                val row1 = arrayOf(printCodeHeader, printOutletHeader)
                SunmiPrintHelper.getInstance().printColumnString(row1, intArrayOf(2, 5), intArrayOf(0, 0), 20)
                val row2 = arrayOf(
                    printDocumentHeader, printHourHeader, printCasesHeader, printTotalHeader
                )
                // Widths 9, 14, 5 and 10 and these alignment codes match the data row below, so
                // each heading sits over its value.
                SunmiPrintHelper.getInstance().printColumnString(row2, intArrayOf(9, 14, 5, 10), intArrayOf(0, 1, 1, 2), 20)
            }
            val printRow1 = arrayOf(item.branchCode, item.branchName)
            SunmiPrintHelper.getInstance().printColumnString(printRow1, intArrayOf(2, 5), intArrayOf(0, 0), 20)
            val printRow2 = arrayOf(
                item.documentNumber,
                item.hour,
                decimalFormat.format(item.totalCasesPerTransaction),
                decimalFormat.format(item.totalWithTaxPerTransaction)
            )
            SunmiPrintHelper.getInstance().printColumnString(printRow2, intArrayOf(9, 14, 5, 10), intArrayOf(0, 1, 1, 2), 20)
        }

        // printer footers
        SunmiPrintHelper.getInstance().printText("\n\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
        val printRouteTotalRow = arrayOf(
            printRouteTotalFooter,
            "",
            decimalFormat.format(routeTotalCase),
            decimalFormat.format(routeTotalWithTax)
        )
        // The first two widths, 12 and 11, add up to 23, the same as the body's 9 and 14, so the
        // case and total sums fall under the body's last two columns.
        SunmiPrintHelper.getInstance().printColumnString(printRouteTotalRow, intArrayOf(12, 11, 5, 10), intArrayOf(0, 1, 1, 2), 20)
        // Trailing newlines add blank space after the outlet count.
        SunmiPrintHelper.getInstance().printText("$printNumberOfOutletsFooter ${numberOfOutlets.size}\n\n\n\n\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)

        // The print is logged with the current visit_id only after every line has been sent, so an
        // exception earlier in this method skips the log.
        UserLogsUtils.logAction(
            requireContext(),
            getString(R.string.user_logs_action_print_data, "Baof Summary - Reports"),
            sharedPref?.getString("visit_id", null)
        )
    }

    /**
     * Receives connection changes through the PrinterHelper listener; the print button is enabled
     * with white text only while connected, and disabled and dimmed otherwise.
     */
    override fun onPrinterConnect(isConnected: Boolean) {
        if (isConnected) {
            binding.btnPrint.isClickable = true
            binding.btnPrint.isFocusable = true
            binding.btnPrint.isEnabled = true
            binding.btnPrint.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            val sharedPref = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            // With the Sunmi setting, the service is bound on connect, and the Sunmi print path
            // then writes to it.
            if (sharedPref.getString("printer_settings", "Other") == "SUNMI POST-V1S") {
                SunmiPrintHelper.getInstance().initSunmiPrinterService(requireContext())
            }
        } else {
            binding.btnPrint.isClickable = false
            binding.btnPrint.isFocusable = false
            binding.btnPrint.isEnabled = false
            binding.btnPrint.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.cyan_light
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs however the dialog closes, including cancelling, which the builder allows.
        SunmiPrintHelper.getInstance().deInitSunmiPrinterService(requireContext())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If any requested permission is refused, a dialog that cannot be cancelled offers only
        // Continue, which closes this preview.
        if (!PermissionUtils.allGranted(permissions, grantResults)) {
            androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setMessage("Please grant permissions for Renbedor to function properly")
                .setPositiveButton("Continue") { _, _ ->
                    dismiss()
                }
                .setCancelable(false)
                .create()
                .show()
        }
    }
}
