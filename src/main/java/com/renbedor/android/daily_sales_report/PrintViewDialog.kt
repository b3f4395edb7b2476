/*
 * Shows a report view inside a non-cancelable dialog so it can be printed over Bluetooth, then
 * hands the view back to its owner. onCreateDialog places the passed view in the preview
 * container, creates a PrinterHelper with this dialog as its listener and requests Bluetooth
 * permission. The print button stays disabled until onPrinterConnect reports a connection. Leaving
 * through the back button or a refused permission detaches the view and passes it to the listener,
 * which receives it only if setupListener was called first.
 */
package com.renbedor.android.daily_sales_report

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment

import com.renbedor.android.R
import com.renbedor.android.databinding.DialogDsrPrintPreviewBinding
import com.renbedor.android.util.PermissionUtils
import com.renbedor.android.util.PrinterHelper
import com.renbedor.android.util.PrinterHelper2

/**
 * printView must have no parent when the dialog is created, because onCreateDialog adds it to the
 * preview container.
 */
class PrintViewDialog(private val printView: View) : DialogFragment(), PrinterHelper.PrinterListener, View.OnClickListener {

    private lateinit var binding: DialogDsrPrintPreviewBinding
    private lateinit var printerHelper: PrinterHelper
    private var listener: ((View) -> Unit)? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_dsr_print_preview, null, false)
        // UI
        binding.btnBack.setOnClickListener(this)
        binding.btnSelectPrinter.setOnClickListener(this)
        binding.btnPrint.setOnClickListener(this)

        val dialog = AlertDialog.Builder(requireContext()).apply {
            setView(binding.root)
        }
        // Init Printer
        printerHelper = PrinterHelper(context, this)
        // Only onPrinterConnect changes this, enabling printing once PrinterHelper reports a
        // connected printer.
        binding.btnPrint.isEnabled = false

        binding.preview.addView(printView)

        val dialog1 = dialog.create()
        dialog1.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Returning true for the back key consumes it, so together with the two cancel flags
            // the dialog closes only through returnReportAndDismiss.
            setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
        PermissionUtils.requestBluetoothPermission(requireActivity(), this)

        return dialog1
    }


    fun setupListener(ls: (View) -> Unit) {
        listener = ls
    }

    override fun onPrinterConnect(isConnected: Boolean) {
        binding.btnPrint.isEnabled = isConnected
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> returnReportAndDismiss()
            R.id.btn_select_printer -> {
                printerHelper.findBTDevices()
            }
            R.id.btn_print -> {
                // The PrinterHelper connection is closed before PrinterHelper2 prints, and the
                // height passed is that of the preview's first child, which is printView.
                printerHelper.closePrinterConnections()
                val printer = PrinterHelper2()
                printer.printImage(
                    binding.preview,
                    binding.preview.getChildAt(0).height,
                    resources.getString(R.string.daily_sales_report)
                )
            }
        }
    }

    private fun returnReportAndDismiss() {
        // The view is removed first because the listener adds it to another parent, which Android
        // rejects while the view still has one.
        binding.preview.removeView(printView)
        listener?.invoke(printView)
        dismiss()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // When any permission is refused, a non-cancelable alert leads back through
        // returnReportAndDismiss so the report view returns to its owner.
        if (!PermissionUtils.allGranted(permissions, grantResults)) {
            AlertDialog.Builder(requireContext())
                .setMessage("Please grant permissions for Renbedor to function properly")
                .setPositiveButton("Continue") { _, _ -> returnReportAndDismiss() }
                .setCancelable(false)
                .create()
                .show()
        }
    }
}
