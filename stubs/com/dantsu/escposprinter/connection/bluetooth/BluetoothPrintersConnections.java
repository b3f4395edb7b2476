/*
 * Small stand-in for the DantSu ESCPOS-ThermalPrinter-Android library (com.github.DantSu:ESCPOS-ThermalPrinter-Android),
 * which the package registry does not serve. Written from the app's calls only. The printer is a device: this
 * stand-in finds a connection and keeps what the app prints (text, images, line feeds, the cut) as one print job in a
 * file that a run can read (see DeviceConnection for where).
 */
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoothPrintersConnections {

    /**
     * The first paired Bluetooth printer (a paired device of the imaging class, else the first paired device);
     * when nothing is paired, or Bluetooth can't be read, the stand-in's own printer.
     */
    @SuppressWarnings("deprecation")
    public static BluetoothConnection selectFirstPaired() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> paired = adapter == null ? null : adapter.getBondedDevices();
            if (paired != null && !paired.isEmpty()) {
                for (BluetoothDevice device : paired) {
                    BluetoothClass bluetoothClass = device.getBluetoothClass();
                    if (bluetoothClass != null
                            && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                        return new BluetoothConnection(device);
                    }
                }
                return new BluetoothConnection(paired.iterator().next());
            }
        } catch (RuntimeException ignored) {
            // No adapter or no Bluetooth permission.
        }
        return new BluetoothConnection(null);
    }
}
