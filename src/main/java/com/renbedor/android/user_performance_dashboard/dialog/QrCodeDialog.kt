/*
 * Shows a QR code of the branch code in a dialog fragment and lets the user save it to the gallery
 * or print it on a Bluetooth printer. onCreateDialog builds the view, encodes the bitmap and wires
 * the buttons, with the fragment itself as click and printer listener. Select Printer creates a
 * PrinterHelper whose onPrinterConnect callback swaps Select Printer for Print. Print then closes
 * that helper's connections and hands the image view to PrinterHelper2. printerHelper is assigned
 * only by Select Printer, and both printing and dismiss use it afterwards.
 */
package com.renbedor.android.user_performance_dashboard.dialog

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogQrCodeBinding
import com.renbedor.android.util.PrinterHelper
import com.renbedor.android.util.PrinterHelper2
import com.renbedor.android.util.StorageUtils
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder

class QrCodeDialog(private val branchCode: String) : DialogFragment(), View.OnClickListener, PrinterHelper.PrinterListener {
    private lateinit var binding: DialogQrCodeBinding
    private lateinit var printerHelper: PrinterHelper

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        // Inflate the layout using binding
        val inflater = LayoutInflater.from(requireContext())

        // Use DataBindingUtil to inflate the layout
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_qr_code, null, false)

        // Generate the QR Code
        val qrBitmap = generateQRCode(branchCode)
        binding.qrImageView.setImageBitmap(qrBitmap)

        // Handle button actions
        binding.btnCancel.setOnClickListener(this)
        binding.btnSelectPrinter.setOnClickListener(this)
        binding.btnPrint.setOnClickListener(this)

        binding.qrImageView.setOnLongClickListener {
            // Returning true consumes the long press so it is not also handled as a normal click.
            showDownloadImageDialog(qrBitmap!!)
            true
        }

        // Check and request the WRITE_EXTERNAL_STORAGE permission
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // The permission is asked for only on Android 8.0 and later, and only while it is not
            // granted. Request code 1 is sent through the hosting activity.
            if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                // Request the permission
                ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            }
        }

        // Build and return the dialog
        builder.setView(binding.root)
        return builder.create()
    }

    private fun showDownloadImageDialog(imageBitmap: Bitmap) {
        val downloadDialogBox = AlertDialog.Builder(requireContext())
            .setTitle("Save Image")
            .setMessage("Do you want to save this image to the gallery?")
            .setPositiveButton("Save") {dialog, _ ->
                try {
                    val isSaved = StorageUtils.forceSaveImageToGallery(requireContext(), branchCode, imageBitmap)
                    // A false return and a thrown exception both end in the same "Error saving
                    // image" toast.
                    if (isSaved) {
                        Toast.makeText(requireContext(), "Image saved to gallery", Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(requireContext(), "Error saving image", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), "Error saving image", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    // Function to generate the QR Code
    private fun generateQRCode(text: String): Bitmap? {
        // Set the size of the QR Code
        return try {
            val barcodeEncoder = BarcodeEncoder()
            // Encodes a 400 by 400 pixel bitmap; any encoder exception is logged and yields null.
            barcodeEncoder.encodeBitmap(text, BarcodeFormat.QR_CODE, 400, 400)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun printHelper(){
        printerHelper = PrinterHelper(requireContext(), this)
        try {
            // A failure while searching for devices is only logged, with no toast.
            printerHelper.findBTDevices()
        }catch(e: Exception){
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        super.dismiss()
        printerHelper.closePrinterConnections()
    }

    private fun printImageHelper(){
        try {
            // The existing printer connections are closed before PrinterHelper2 prints. A failure
            // anywhere in these steps is logged and shown as a long toast asking to check the
            // printer.
            printerHelper.closePrinterConnections()
            val printerHelper2 = PrinterHelper2()
            printerHelper2.printImage(
                binding.qrImageView,
                binding.root.height,
                "Sfa2 Logged In Dashboard QR Code"
            )
        }catch(e: Exception){
            e.printStackTrace()
            Toast.makeText(requireActivity(), "Error encountered. Please check printer.", Toast.LENGTH_LONG).show()
        }
    }

    override fun onPrinterConnect(isConnected: Boolean) {
        // True shows Print and hides Select Printer; false restores Select Printer so the user can
        // pick again.
        if (isConnected) {
            binding.btnPrint.visibility = View.VISIBLE
            binding.btnSelectPrinter.visibility = View.GONE
        } else {
            binding.btnPrint.visibility = View.GONE
            binding.btnSelectPrinter.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // This calls the DialogFragment dismiss directly, so the override that closes printer
            // connections does not run on this path.
            R.id.btn_cancel -> super.dismiss()
            R.id.btn_select_printer -> {
                printHelper()
            }
            R.id.btn_print -> {
                printImageHelper()
            }
        }
    }
}
