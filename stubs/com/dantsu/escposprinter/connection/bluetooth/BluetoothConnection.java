/*
 * Small stand-in for the DantSu ESCPOS-ThermalPrinter-Android library (com.github.DantSu:ESCPOS-ThermalPrinter-Android),
 * which the package registry does not serve. Written from the app's calls only. The printer is a device: this
 * stand-in finds a connection and keeps what the app prints (text, images, line feeds, the cut) as one print job in a
 * file that a run can read (see DeviceConnection for where).
 */
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.dantsu.escposprinter.connection.DeviceConnection;

/**
 * A Bluetooth printer. Without a device it is the stand-in's own printer.
 */
public class BluetoothConnection extends DeviceConnection {

    private final BluetoothDevice mDevice;

    public BluetoothConnection(BluetoothDevice device) {
        mDevice = device;
    }

    @Override
    protected String getPrinterName() {
        if (mDevice == null) {
            return "stand-in printer";
        }
        try {
            String name = mDevice.getName();
            return "Bluetooth printer " + (name != null ? name + " " : "") + mDevice.getAddress();
        } catch (SecurityException e) {
            return "Bluetooth printer " + mDevice.getAddress();
        }
    }
}
