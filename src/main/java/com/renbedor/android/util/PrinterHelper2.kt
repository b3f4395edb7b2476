/*
 * Renders a view into a bitmap scaled to the configured printer's dot width, sends it to the first
 * paired Bluetooth ESC/POS printer, then records a user-log entry. The public printImage builds
 * the bitmap first and hands it to the private overload, which connects, resets, prints the image,
 * feeds two blank lines, cuts the paper and disconnects in finally. A printer failure comes back
 * as a PrintResponse with isSuccess false and the exception, and nothing is logged in that case.
 */
package com.renbedor.android.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections
import com.renbedor.android.R
import kotlin.math.roundToInt

class PrinterHelper2 {
    data class PrintResponse(var isSuccess: Boolean = false, var e: Exception? = null)

    /**
     * Bitmap creation runs outside the try in the private overload, so an error there (for example
     * a view not yet laid out, with width 0) is thrown to the caller instead of being wrapped in a
     * PrintResponse.
     */
    fun printImage(view: View, height: Int, logMessage: String): PrintResponse {
        BluetoothPrintersConnections.selectFirstPaired()

        return printImage(
            view,
            logMessage,
            generateBitmap(view, height)
        )
    }

    private fun printImage(
        view: View,
        logMessage: String,
        bitmap: Bitmap
    ): PrintResponse {
        val connection = BluetoothPrintersConnections.selectFirstPaired()
        val printer = EscPosPrinterCommands(connection)

        try {
            printer.connect()
            printer.reset()

            printer.printImage(EscPosPrinterCommands.bitmapToBytes(bitmap))
            printer.printText("\n\n")
            printer.cutPaper()
        } catch (e: Exception) {
            return PrintResponse(
                false,
                e
            )
        } finally {
            // With no printer in reach there is no connection to close.
            if (connection != null) printer.disconnect()
        }

        val prefs = view.context.getSharedPreferences(
            "renbedor",
            Context.MODE_PRIVATE
        )

        // Logging happens only after the print block finished without an exception; a missing
        // visit_id is passed as null.
        UserLogsUtils.logAction(
            view.context,
            view.context.getString(R.string.user_logs_action_print_data, logMessage),
            prefs.getString("visit_id", null)
        )

        return PrintResponse(
            true
        )
    }

    private fun generateBitmap(view: View, height: Int): Bitmap {
        // The bitmap height comes from the caller, not from view.height, so the captured area is
        // exactly that tall.
        val bitmap = Bitmap.createBitmap(view.width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        // An ARGB_8888 bitmap starts fully transparent, so the background or a white fill is laid
        // down before the view draws over it.
        if (view.background != null) {
            view.background.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)

        val prefs = view.context.getSharedPreferences(
            "renbedor",
            Context.MODE_PRIVATE
        )

        // Printable width in dots depends on the configured printer model
        var width = 383
        // Only the exact value "HPRT HM-A300E" switches to 570 dots; any other stored value, or
        // none, keeps 383.
        when (prefs.getString("printer_settings", "Other")) {
            "HPRT HM-A300E" -> width = 570
        }

        // The aspect ratio is kept: a 766×1000 capture scaled to 383 wide becomes 383×500.
        val scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            width,
            (bitmap.height.toFloat() * width / bitmap.width).roundToInt(),
            true
        )

        return scaledBitmap
    }
}
