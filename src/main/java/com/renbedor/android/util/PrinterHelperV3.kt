/*
 * Connects to a paired Bluetooth printer and sends it either a rendered view or plain text.
 * findByDevice checks runtime permissions and asks for any that are missing, or asks for Bluetooth
 * to be turned on, or lists bonded devices. Picking a device opens an RFCOMM socket on an IO
 * coroutine and posts the result to the connected LiveData, which initObserver turns into listener
 * calls, a toast or a failure dialog. printReceipt, isConnected and disconnect reuse that socket,
 * while printImage opens its own ESC/POS connection to the stored device on each call. setListener
 * must run before a successful connection is observed, and printImage needs a device to have been
 * chosen first.
 */
package com.renbedor.android.util

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import com.renbedor.android.R
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrinterHelperV3 {

    /**
     * Null until initializeBluetoothConnection runs; it is the only link printReceipt, isConnected
     * and disconnect use.
     */
    private var bluetoothSocket: BluetoothSocket? = null
    /**
     * Assigned only when a connection is attempted, so printImage throws
     * UninitializedPropertyAccessException if no device has been picked yet.
     */
    private lateinit var bluetoothDevice: BluetoothDevice
    private lateinit var bluetoothAdapter: BluetoothAdapter
    /**
     * Created in the device-list click handler; setupConnection dismisses it, so calling
     * setupConnection without that step throws on this lateinit.
     */
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var bluetoothManager: BluetoothManager
    private lateinit var context: Context

    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var enableBluetoothLauncher: ActivityResultLauncher<Intent>
    /**
     * Set once the user picks a device, so the observer shows feedback only after a pick from the
     * list; cleared after the success toast and at the start of findByDevice.
     */
    private var showDialog = false

    /**
     * Receives true or false from each connection attempt and false from disconnect, always via
     * postValue because the writers may run off the main thread.
     */
    var connected = MutableLiveData<Boolean>()

    private lateinit var listener: PrinterListener

    /**
     * Entry point: registers the permission launcher, then either requests permissions, asks to
     * enable Bluetooth, or observes the connection and lists paired devices.
     */
    fun findByDevice(activity: AppCompatActivity) {
        showDialog = false
        context = activity.applicationContext

        bluetoothManager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter

        // API 31 and above use the dedicated Bluetooth runtime permissions; older versions check
        // coarse location and the legacy BLUETOOTH permission instead.
        val bluetoothScan = if(android.os.Build.VERSION.SDK_INT >= 31)
            Manifest.permission.BLUETOOTH_SCAN
        else
            Manifest.permission.ACCESS_COARSE_LOCATION

        val bluetoothConnect = if(android.os.Build.VERSION.SDK_INT >= 31)
            Manifest.permission.BLUETOOTH_CONNECT
        else
            Manifest.permission.BLUETOOTH

        val connectRequest = ContextCompat.checkSelfPermission(activity, bluetoothConnect)
        val scanRequest = ContextCompat.checkSelfPermission(activity, bluetoothScan)
        val adminRequest = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_ADMIN)

        // Registration has to happen before the launch in the denied branch below, so it runs on
        // every call whatever the permission state.
        permissionLauncher(activity)

        if (connectRequest == PackageManager.PERMISSION_GRANTED
            && adminRequest == PackageManager.PERMISSION_GRANTED
            && scanRequest == PackageManager.PERMISSION_GRANTED
        ) {
            if (!bluetoothAdapter.isEnabled) {
                // The launcher is registered right before it is launched; its callback opens the
                // device list only when the user accepts.
                bluetoothActivityResultLauncher(activity)
                launchEnableBluetooth()
            } else {
                initObserver(activity)
                selectPairedDevice(activity)
            }
        } else {
            // All three permissions are requested together even if only one is missing; the
            // callback reacts only to denials, so after a full grant findByDevice must be called
            // again to see the device list.
            permission = arrayOf(bluetoothConnect, bluetoothScan, Manifest.permission.BLUETOOTH_ADMIN)
            permissionLauncher.launch(permission)
        }
    }

    /**
     * Bound to the activity lifecycle, so updates are delivered only while it is at least started
     * and stop when it is destroyed.
     */
    fun initObserver(activity: AppCompatActivity) {
        connected.observe(activity) { connected ->
            if (connected) {
                // Only successful connections reach the listener; it is never called with false.
                listener.onPrinterConnect(connected)
            }

            if (!connected && showDialog) {
                val dialogOfNotification = DialogOfNotification()
                dialogOfNotification.setTitle(activity.resources.getString(R.string.renbedor_message))
                dialogOfNotification.setMessage(
                    activity.resources.getString(R.string.failed_to_connect_to_printer)
                )
                dialogOfNotification.setNegativeButton(
                    activity.resources.getString(R.string.dialog_dismiss), null
                )
                dialogOfNotification.show(activity.supportFragmentManager, "Dialog Notification")
            } else if (connected && showDialog) {
                showDialog = false
                Toast.makeText(
                    activity,
                    java.lang.String.format(
                        activity.resources.getString(R.string.connected_to),
                        bluetoothDevice.name
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    fun setListener(listener: PrinterListener) {
        this.listener = listener
    }

    @Throws(IOException::class)
    fun initializeBluetoothConnection(bluetoothDevice: BluetoothDevice) {
        // The socket is created and connect() blocks until the remote side accepts or an
        // IOException is thrown, which is why connect runs this on Dispatchers.IO.
        this.bluetoothDevice = bluetoothDevice
        bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(uuid)
        bluetoothSocket!!.connect()
    }

    fun connect(selectedDevice: BluetoothDevice) {
        // A new, unretained scope is used per call, so nothing cancels the attempt if the activity
        // goes away.
        CoroutineScope(Dispatchers.IO).launch {
            connected.postValue(setupConnection(selectedDevice))
        }
    }

    /**
     * Turns any exception from the connection into false and dismisses the loading dialog on both
     * paths, so the spinner never outlives the attempt.
     */
    fun setupConnection(selectedDevice: BluetoothDevice): Boolean {
        return try {
            initializeBluetoothConnection(selectedDevice)
            loadingDialog.dismiss()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            loadingDialog.dismiss()
            false
        }
    }

    private fun selectPairedDevice(activity: AppCompatActivity) {
        // Only devices already bonded in system settings appear; no discovery scan is run.
        val pairedDevices = bluetoothAdapter.bondedDevices
        val pairedDeviceToList = pairedDevices.toList()

        if (pairedDeviceToList.isEmpty()) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.resources.getString(R.string.renbedor_message))
            builder.setMessage(activity.resources.getString(R.string.no_paired_device_found))
            builder.setNegativeButton(activity.resources.getString(R.string.dialog_dismiss), null)
            builder.create().show()
            return
        }

        // Devices without a name get a placeholder rather than being dropped, so list positions
        // still match pairedDeviceToList indices.
        val deviceNames = pairedDeviceToList.map { device ->
            device.name ?: activity.resources.getString(R.string.unknown_device)
        }.toTypedArray()

        // Handle Clicked Paired Device
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.resources.getString(R.string.select_bluetooth_device)).setItems(
            deviceNames
        ) { _, selectedDeviceIndex ->
            val selectedDevice = pairedDeviceToList[selectedDeviceIndex]

            // Loading Connection
            loadingDialog = LoadingDialog.createInstance(
                activity,
                activity.resources.getString(R.string.connecting_to_printer)
            )
            loadingDialog.show(activity.supportFragmentManager, "Dialog Notification")

            // Connecting To Bluetooth Device
            connect(selectedDevice)
            // Set after connect is launched, but the click handler runs on the main thread, so the
            // posted result cannot be dispatched until it returns and the observer always sees
            // true here.
            showDialog = true
        }

        val dialog = builder.create()
        // Closing the list leaves the connection state untouched.
        dialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, activity.resources.getString(R.string.sts_close)
        ) { dialog1, _ -> dialog1.dismiss() }
        dialog.show()
    }

    /**
     * Written only in the denied branch of findByDevice, just before it is passed to the launcher.
     */
    private lateinit var permission: Array<String>

    private fun permissionLauncher(activity: AppCompatActivity) {
        // The callback gets a map from permission name to granted flag.
        permissionLauncher = activity.activityResultRegistry.register(
            REQUEST_BLUETOOTH_PERMISSION,
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            for (permission in permissions.entries) {
                // Stops at the first denied entry, so one settings prompt appears even when
                // several permissions were refused.
                if (permission.value) continue
                else {
                    // Not cancelable by tapping outside; OK opens this app's system settings page
                    // so the user can grant the permissions by hand.
                    val dialog = AlertDialog.Builder(activity)
                        .setTitle(activity.resources.getString(R.string.permission_request))
                        .setMessage(activity.resources.getString(R.string.allow_nearby_devices))
                        .setPositiveButton(activity.resources.getString(R.string.dialog_ok)) { _, _ ->
                            openAppSetting(activity)
                        }
                        .setNegativeButton(activity.resources.getString(R.string.cancel)) { dialogs, _ ->
                            dialogs.dismiss()
                        }
                        .setCancelable(false)
                        .create()
                    dialog.show()
                    break
                }
            }
        }
    }

    private fun bluetoothActivityResultLauncher(activity: AppCompatActivity) {
        enableBluetoothLauncher = activity.activityResultRegistry.register(
            REQUEST_ENABLE_BLUETOOTH_KEY,
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                selectPairedDevice(activity)
            }
        }
    }

    private fun openAppSetting(activity: AppCompatActivity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" scheme with this app's package name points the details-settings screen at
        // this app.
        val uri = Uri.fromParts(
            "package", activity.applicationContext.packageName, null
        )
        intent.data = uri
        activity.startActivity(intent)
    }

    private fun launchEnableBluetooth() {
        val enableBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        enableBluetoothLauncher.launch(enableBluetoothIntent)
    }

    /**
     * Escpos printer lib
     **/

    data class PrintResponse(
        var isSuccess: Boolean = false,
        var e: java.lang.Exception? = null,
    )

    /**
     * The view must already be laid out; a zero width makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    fun printImage(view: View, height: Int, logMessage: String): PrintResponse {
        return printImage(
            view, logMessage,generateBitmap(view, height)
        )
    }

    /**
     * Uses bluetoothDevice, not bluetoothSocket, so it works whether or not the helper's own
     * socket is open; the finally block disconnects on success and on error.
     */
    private fun printImage(view: View, logMessage: String, bitmap: Bitmap): PrintResponse {
        val connection = BluetoothConnection(bluetoothDevice)

        val printer = EscPosPrinterCommands(connection)

        try {
            printer.connect()
            printer.reset()
            // bitmapToBytes converts the bitmap into the byte form that printImage sends to the
            // printer.
            printer.printImage(EscPosPrinterCommands.bitmapToBytes(bitmap))
            printer.printText("\n")
            printer.cutPaper()
        } catch (e: java.lang.Exception) {
            Toast.makeText(view.context, "Error $e", Toast.LENGTH_LONG).show()
            return PrintResponse(isSuccess = false, e = e)
        } finally {
            printer.disconnect()
        }

        // The user action is logged only after the print commands finished without an exception;
        // the visit id may be null if none was stored.
        val userSharedPrefs = view.context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        UserLogsUtils.logAction(view.context,
            view.context.getString(R.string.user_logs_action_print_data, logMessage),
            userSharedPrefs.getString("visit_id", null)
        )
        return PrintResponse(isSuccess = true)
    }

    /**
     * Draws the view onto a bitmap of the given height, scaled to the printer width.
     */
    private fun generateBitmap(view: View, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // The background is painted first so the view draws over it; without one the canvas is
        // filled white.
        val bgDrawable = view.background
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }

        view.draw(canvas)

        // Scales to a fixed width of 383 pixels, keeping the aspect ratio: a 766 by 1000 capture
        // gives 383 * 1000 / 766 = 500 pixels high.
        return Bitmap.createScaledBitmap(bitmap, 383,
            (383 * bitmap.height / bitmap.width.toFloat()).roundToInt(), true
        )
    }

    /**
     * Prints plain text through the open Bluetooth socket.
     */

    fun printReceipt(receiptText: String, useCondensedFont: Boolean = false) {
        // Uses the application context saved in findByDevice, so findByDevice must have run before
        // this is called.
        if (bluetoothSocket == null || !bluetoothSocket!!.isConnected) {
            Toast.makeText(context, "Printer is not connected", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            val outputStream = bluetoothSocket!!.outputStream
            // Characters that windows-1252 cannot encode are replaced by the charset's substitute
            // byte when encoding.
            val charset = Charset.forName("windows-1252")

            // Font mode command
            if (useCondensedFont) {
                outputStream.write(byteArrayOf(0x1B, 0x4D, 0x01)) // ESC M 1: font B
            } else {
                outputStream.write(byteArrayOf(0x1B, 0x4D, 0x00)) // ESC M 0: font A
            }

            outputStream.write(receiptText.toByteArray(charset))
            outputStream.write("\n".toByteArray(charset)) // Feed line
            outputStream.flush()
        } catch (e: Exception) {
            // Write failures are only logged; the caller gets no result and connected is not
            // updated.
            e.printStackTrace()
        }
    }

    /**
     * The socket's own flag only reflects that connect() once succeeded, so a single zero byte is
     * written to find out whether the link still works.
     */
    fun isConnected(): Boolean {
        if (bluetoothSocket == null || !bluetoothSocket!!.isConnected) {
            return false
        }

        return try {
            bluetoothSocket!!.outputStream.write(byteArrayOf(0)) // Send dummy byte
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * The socket reference is kept after close, and a closed socket reports not connected, so
     * later printReceipt and isConnected calls return early.
     */
    fun disconnect() {
        try {
            if (bluetoothSocket != null && bluetoothSocket!!.isConnected) {
                bluetoothSocket!!.close()
                // Posting false while showDialog is still true, as after a failed attempt, makes
                // the observer show the failure dialog again.
                connected.postValue(false)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            connected.postValue(false)
        }
    }

    /**
     * Implemented by the caller and registered through setListener before connecting.
     */
    interface PrinterListener {
        fun onPrinterConnect(isConnected: Boolean)
    }

    companion object {
        /**
         * Service record UUID passed to createRfcommSocketToServiceRecord when opening the socket.
         */
        private val uuid: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        /**
         * Keys for the activity result registry; each findByDevice call registers the launcher
         * again under the same key.
         */
        private const val REQUEST_BLUETOOTH_PERMISSION = "REQUEST_BLUETOOTH_PERMISSION"
        private const val REQUEST_ENABLE_BLUETOOTH_KEY = "REQUEST_ENABLE_BLUETOOTH"
    }
}
