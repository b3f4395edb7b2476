/*
 * Shows a dialog that cannot be cancelled. It loads count sheet print data from the view model and
 * displays it in sections grouped by product code, with a grand total, so the user can print it.
 * onCreateDialog inflates the binding, asks the view model to load, and registers the observer.
 * When data arrives, the observer marks the headers, sums the total, fills the header fields from
 * the "renbedor" shared preferences and wires the buttons. Printing depends on the stored printer
 * setting: the Sunmi path sends text lines built from the marked items, and otherwise the
 * Bluetooth connection is closed and the bound view is printed as an image. Printer connection
 * callbacks enable or disable the print button.
 */
package com.renbedor.android.countsheet_details.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.countsheet_details.CountSheetPrintPreviewAdapter
import com.renbedor.android.countsheet_details.model.CountSheetPrintPreview
import com.renbedor.android.countsheet_details.viewmodel.CountSheetViewModel
import com.renbedor.android.databinding.DialogCountsheetPrintBinding
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.PermissionUtils
import com.renbedor.android.util.PrinterHelper
import com.renbedor.android.util.PrinterHelper2
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.util.sunmi.SunmiPrintHelper
import java.text.DecimalFormat

/**
 * Acts as the PrinterHelper listener, so connection results arrive in onPrinterConnect.
 */
class CountSheetPrintPreviewDialog : DialogFragment(), PrinterHelper.PrinterListener {

    private lateinit var viewModel: CountSheetViewModel
    /**
     * Sum of quantity times priceWTax over every received item, rebuilt from zero on each data
     * emission.
     */
    private var grandTotal = 0.00
    private lateinit var binding: DialogCountsheetPrintBinding
    /**
     * Created in initButtons, so it exists only after the first data emission has wired the
     * buttons that use it.
     */
    private lateinit var printerHelper: PrinterHelper
    private var onDismissListener: (() -> Unit)? = null
    /**
     * Set in the observer before initButtons runs, because initButtons writes this value into the
     * user log.
     */
    private var formattedGrandTotal = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = requireActivity().layoutInflater
        // Inflated without a parent because the root view is handed to the AlertDialog builder
        // below.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_countsheet_print, null, false)

        // Scoped to this fragment, so the view model lives as long as the dialog fragment does.
        viewModel = ViewModelProvider(this)[CountSheetViewModel::class.java]
        viewModel.loadPrintData()
        initObserver()

        val builder = AlertDialog.Builder(requireContext())
        builder.setCancelable(false)
        // DialogFragment applies its own isCancelable to the dialog it shows, so this flag is what
        // keeps back presses and outside taps from closing it.
        isCancelable = false
        builder.setView(binding.root)

        PermissionUtils.requestBluetoothPermission(requireActivity(), this)

        return builder.create()
    }

    /**
     * Each emission rebuilds the whole view: header fields, total, a new adapter and new button
     * listeners.
     */
    fun initObserver() {
        viewModel.countSheetPrintPreviewData.observe(this) { receivedData ->
            binding.progressBar.visibility = View.GONE
            binding.content.visibility = View.VISIBLE

            // The first item of each product code becomes the section header
            val seenCodes = mutableSetOf<String>()
            // The first item of each code gets isHeader = true and later ones get withDuplicate =
            // true. For example, codes A, A, B give header flags true, false, true. Sections only
            // group correctly if items with the same code are already adjacent in receivedData.
            val processedData = receivedData.map { item ->
                val alreadySeen = item.productCode in seenCodes
                if (!alreadySeen) {
                    seenCodes.add(item.productCode.toString())
                }

                item.copy(
                    isHeader = !alreadySeen,
                    withDuplicate = alreadySeen
                )
            }

            // Reset first so that repeated emissions do not add onto the previous total.
            grandTotal = 0.00
            for (item in receivedData) {
                val amount = item.quantity.multiply(item.priceWTax)
                // Each line amount is converted to Double before adding. For example, 2 × 12.50
                // plus 1 × 3.75 gives 28.75.
                grandTotal += amount.toDouble()
            }

            // Missing keys return null, and the matching text view then shows nothing.
            val sharedPreferences = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)

            binding.date.text = DateTimeUtils.getDateTime()
            binding.firstName.text = sharedPreferences.getString("user_first_name", null)
            binding.lastName.text = sharedPreferences.getString("user_last_name", null)
            binding.plateNumber.text = sharedPreferences.getString("count sheet plate number", null)
            binding.csNumber.text = sharedPreferences.getString("count sheet number", null)
            // Groups thousands and keeps two decimals, so 1234.5 is shown as "1,234.50".
            formattedGrandTotal =  DecimalFormat("#,##0.00").format(grandTotal)
            binding.grandTotal.text = formattedGrandTotal

            binding.countsheetRecyclerView.layoutManager =
                LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

            val adapter = CountSheetPrintPreviewAdapter()
            binding.countsheetRecyclerView.adapter = adapter
            adapter.submitList(processedData)
            // Runs after formattedGrandTotal is set, so the logged action carries the current
            // total.
            initButtons(processedData)
        }
    }

    private fun initButtons(printItems: List<CountSheetPrintPreview>) {
        printerHelper = PrinterHelper(requireContext(), this)
        Log.d(viewModel.visit?.id.toString(), "MORGAN")

        // Logged every time the buttons are initialized, which means once per data emission.
        UserLogsUtils.logAction(context, "Saved Countsheet Details and Warehouse Inventories with Grand Total of $formattedGrandTotal", viewModel.visit?.id)

        binding.btnExit.setOnClickListener {
            // Releases the Sunmi printer service before closing, matching the init done in
            // onPrinterConnect.
            SunmiPrintHelper.getInstance().deInitSunmiPrinterService(context)
            dismiss()
        }

        binding.btnPrint.setOnClickListener {
            try {
                val sharedPreferences = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
                // Falls back to "Other" when no printer has been chosen, which selects the legacy
                // path.
                val printerSettings = sharedPreferences.getString("printer_settings", "Other")

                // The Sunmi printer gets line-by-line text, and the early return skips the
                // Bluetooth and image path.
                if (printerSettings == "SUNMI POST-V1S") {
                    printForSunmiPrinter(printItems)
                    return@setOnClickListener
                }

                // Close the Bluetooth printer connection before printing to legacy printer
                printerHelper.closePrinterConnections()

                //Legacy printer
                val printerHelper = PrinterHelper2()
                // This local helper hides the field of the same name and prints the dialog's root
                // view at its current height as an image.
                printerHelper.printImage(binding.root, binding.root.height, "CountSheet Warehouse Inventory")
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure in either print path ends up here with a generic message.
                Toast.makeText(requireActivity(), "Error encounter. Please Check printer.", Toast.LENGTH_LONG).show()
            }
        }

        binding.btnSelectPrinter.setOnClickListener {
            try {
                // Failures are only logged, and the user gets no message.
                printerHelper.findBTDevices()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Prints labelled header lines built from string resources and preferences, then one block per
     * product section. Each block has a header, item lines and a subtotal, and the grand total
     * label comes last.
     */
    private fun printForSunmiPrinter(printItems: List<CountSheetPrintPreview>) {
        val sharedPreferences = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val dateTime = "${requireActivity().resources.getString(R.string.print_preview_date_time)} ${DateTimeUtils.getDateTime()}"
        val firstName = "${requireActivity().resources.getString(R.string.print_preview_first_name)} ${sharedPreferences.getString("user_first_name", null)}"
        val lastName = "${requireActivity().resources.getString(R.string.print_preview_last_name)} ${sharedPreferences.getString("user_last_name", null)}"
        val plateNumber = "${requireActivity().resources.getString(R.string.print_preview_plate_number)} ${sharedPreferences.getString("count sheet plate number", null)}"
        val csNumber = "${requireActivity().resources.getString(R.string.print_preview_cs_number)} ${sharedPreferences.getString("count sheet number", null)}"
        val productList = requireActivity().resources.getString(R.string.print_preview_product_list)
        val divider = requireActivity().resources.getString(R.string.print_preview_divider)
        val dividerSubtotal = requireActivity().resources.getString(R.string.print_preview_divider_products)
        val grandTotalString = requireActivity().resources.getString(R.string.print_preview_grand_total)

        // Stays null until the first header is seen. Until then no subtotal is printed.
        var previousHeader: String? = null
        var subTotal = 0.00

        SunmiPrintHelper.getInstance().printColumnString(arrayOf(dateTime), intArrayOf(1, 1), intArrayOf(0, 1), 20)
        SunmiPrintHelper.getInstance().printText("$firstName\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
        SunmiPrintHelper.getInstance().printText("$lastName\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
        SunmiPrintHelper.getInstance().printText("$plateNumber\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
        SunmiPrintHelper.getInstance().printText("$csNumber\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
        SunmiPrintHelper.getInstance().printText("\n\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
        SunmiPrintHelper.getInstance().printText("$divider\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
        SunmiPrintHelper.getInstance().printText("\n\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)

        // Relies on isHeader flags set by the observer, so items of one product code must be
        // adjacent for sections to be correct.
        printItems.forEachIndexed { index, item ->
            if (item.isHeader) {
                previousHeader = item.productCode
                SunmiPrintHelper.getInstance().printText("${item.productCode}\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
                SunmiPrintHelper.getInstance().printText("${item.productName}\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
                SunmiPrintHelper.getInstance().printText("$productList\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
                // A new section starts its subtotal from zero.
                subTotal = 0.00
            }

            // Print product item - price
            //perform multiplication to get the total (quantity * priceWTax)
            SunmiPrintHelper.getInstance().printText("${item.quantity} ${item.uom} * ${item.priceWTax} = ${item.quantity.multiply(item.priceWTax)}\n", 20f, SunmiPrintHelper.RIGHT_ALIGNMENT)
            // Accumulated as Double, so the printed subtotal uses Double's text form: for example,
            // 25.00 prints as "25.0".
            subTotal += item.quantity.multiply(item.priceWTax).toDouble()

            // The last item counts as followed by a header, so the final section is always closed.
            // For codes A, A, B, index 1 sees B's header and closes section A, and index 2 is last
            // and closes section B.
            val isNextItemAHeader = if (index < printItems.size - 1) printItems[index + 1].isHeader else true

            val isTheLastItemInTheCurrentSection = isNextItemAHeader || index == printItems.size - 1

            // Items before any header add to subTotal but print nothing here; the next header
            // resets that amount.
            if (previousHeader != null && isTheLastItemInTheCurrentSection) {
                // Print the subtotal at the end of each product section
                SunmiPrintHelper.getInstance().printText("$dividerSubtotal\n", 20f, SunmiPrintHelper.RIGHT_ALIGNMENT)
                SunmiPrintHelper.getInstance().printText("$subTotal\n\n", 20f, SunmiPrintHelper.RIGHT_ALIGNMENT)
                subTotal = 0.00
            }
        }

        SunmiPrintHelper.getInstance().printText("\n\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
        SunmiPrintHelper.getInstance().printText("$grandTotalString \n\n\n\n\n", 20f, SunmiPrintHelper.LEFT_ALIGNMENT)
    }

    /**
     * Keeps clickable, focusable, enabled and text colour in step, so the print button looks and
     * acts consistently with the connection state.
     */
    override fun onPrinterConnect(isConnected: Boolean) {
        if (isConnected) {
            binding.btnPrint.isClickable = true
            binding.btnPrint.isFocusable = true
            binding.btnPrint.isEnabled = true
            binding.btnPrint.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            val sharedPreferences = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            val printerSettings = sharedPreferences.getString("printer_settings", "Other")

            if(printerSettings == "SUNMI POST-V1S") {
                // The Sunmi service is started only after a connection is reported and only when
                // that printer is selected.
                SunmiPrintHelper.getInstance().initSunmiPrinterService(requireContext())
            }
        } else {
            binding.btnPrint.isClickable = false
            binding.btnPrint.isFocusable = false
            binding.btnPrint.isEnabled = false
            binding.btnPrint.setTextColor(ContextCompat.getColor(requireContext(), R.color.cyan_light))
        }
    }

    /**
     * Holds a single callback, and a later call replaces the earlier one.
     */
    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Sunmi service again in case the dialog was destroyed without the exit
        // button being used.
        SunmiPrintHelper.getInstance().deInitSunmiPrinterService(requireContext())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()   // Notify the listener when the dialog is dismissed
    }
}
