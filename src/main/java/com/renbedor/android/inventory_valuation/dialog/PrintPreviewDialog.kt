/*
 * Shows inventory valuation products as plain text and prints that same text on a Bluetooth
 * printer through PrinterHelper. onCreateDialog inflates the layout, wires the three buttons and
 * creates the helper, then addView builds the on-screen lines and the print text in one pass. The
 * print button stays disabled until PrinterHelper reports a connection through onPrinterConnect.
 * On Android 12 and later, choosing a printer first asks for the Bluetooth scan and connect
 * permissions. The back key and outside touches cannot close the dialog; only the Back button
 * dismisses it.
 */
package com.renbedor.android.inventory_valuation.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment

import com.renbedor.android.R
import com.renbedor.android.databinding.DialogInventoryValuationPrintPreviewBinding
import com.renbedor.android.inventory_valuation.model.InventoryValuation
import com.renbedor.android.util.PrinterHelper
import com.renbedor.android.util.StringUtils

class PrintPreviewDialog() :
    DialogFragment(), View.OnClickListener, PrinterHelper.PrinterListener {

    /**
     * Set only by the one-argument constructor; the no-argument one leaves it uninitialized.
     */
    lateinit var productList: List<InventoryValuation>

    constructor(productList: List<InventoryValuation>) : this() {
        this.productList = productList
    }

    private lateinit var binding: DialogInventoryValuationPrintPreviewBinding
    private lateinit var printerHelper: PrinterHelper
    /**
     * Text sent to the printer; addView is the only code that appends to it, and every line ends
     * in CRLF.
     */
    private val printData = StringBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process), the dialog has no products: it
        // closes, and the user opens the preview again.
        if (!::productList.isInitialized) {
            // With showsDialog off, onCreateDialog is not called, so addView never reads the
            // uninitialized productList, which would throw.
            showsDialog = false
            dismiss()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = LayoutInflater.from(context)
        // No parent and no attaching, because the view is handed to the AlertDialog through
        // setView.
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.dialog_inventory_valuation_print_preview,
            null, false
        )

        binding.btnBack.setOnClickListener(this)
        binding.btnSelectPrinter.setOnClickListener(this)
        binding.btnPrint.setOnClickListener(this)

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(binding.root)

        printerHelper = PrinterHelper(requireContext(), this)

        // addView runs on this same thread and hides the loading container again before the dialog
        // is returned.
        showLoadingContainer(true)
        binding.btnPrint.isEnabled = false

        addView()

        return builder.create().apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            // Returning true consumes the back key so the dialog stays open; every other key
            // returns false and passes through.
            setOnKeyListener { _, keyCode, _ ->
                return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    /**
     * For each product, in list order: the code, the name, one "uom name : formatted value" line
     * per UOM, then a blank line. A product "A1", "Soap" with one UOM "PCS" gives four lines:
     * "A1", "Soap", "PCS : " plus the formatted value, and an empty line.
     */
    private fun addView() {
        for (index in productList.indices) {
            val inventoryValuation = productList[index]
            addTextView(inventoryValuation.productCode)
            addTextView(inventoryValuation.productName)
            printData.append(inventoryValuation.productCode + "\r\n")
            printData.append(inventoryValuation.productName + "\r\n")
            for (uom in inventoryValuation.productUom) {
                addTextView(uom.name + " : " + StringUtils.moneyFormatter(uom.value.toDouble()))
                printData.append(uom.name + " : " + StringUtils.moneyFormatter(uom.value.toDouble()) + "\r\n")
            }
            addTextView("")
            printData.append("\r\n")
        }
        showLoadingContainer(false)
    }

    private fun showLoadingContainer(show: Boolean) {
        binding.loadingContainer.visibility = if (show) View.VISIBLE else View.GONE
        binding.scrollView.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun addTextView(input: String) {
        val textView = TextView(requireContext())
        textView.text = input
        textView.setTextColor(Color.BLACK)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        binding.linearLayout.addView(textView)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> {
                dismiss()
            }

            R.id.btn_select_printer -> {
                // From API 31, scanning and connecting need these runtime permissions; older
                // versions search for devices at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    requestPermissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                        )
                    )
                } else {
                    printerHelper.findBTDevices()
                }
            }

            R.id.btn_print -> {
                try {
                    // Any exception is caught and shown as a toast, and the dialog stays open so
                    // printing can be retried.
                    printerHelper.printData(printData.toString(), "Inventory Valuation")
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        requireContext(),
                        "Error encounter. Please Check printer.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Registered while the fragment is being constructed, since registerForActivityResult must be
     * called before the fragment is created.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.containsValue(false)) {
                AlertDialog.Builder(requireContext())
                    .setMessage("All permission are required.")
                    .setPositiveButton("Ok", null)
                    .create().show()
            } else {
                printerHelper.findBTDevices()
            }
        }

    override fun onPrinterConnect(isConnected: Boolean) {
        // A false value from PrinterHelper disables printing again.
        binding.btnPrint.isEnabled = isConnected
    }
}
