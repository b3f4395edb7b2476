package com.renbedor.android;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.UUID;

/**
 * The device's paired Bluetooth printer, an ESC/POS receipt printer (a shadow of BluetoothDevice, named in
 * robolectric.properties; {@link #pair()} is part of {@link DeviceBoot#boot()}). Bluetooth is on and the printer is
 * in the adapter's paired devices. Each RFCOMM socket the app opens to it is a new one, as on a device (Robolectric's
 * own shadow hands out one socket, dead once closed). What the app writes to the socket prints when it flushes: one
 * print job, written as the ESC/POS stand-in writes its jobs (com.dantsu.escposprinter.connection.DeviceConnection:
 * a file in the folder of "renbedor.print.dir"), the text in the printer's code page windows-1252 and the font
 * selection ESC M n as "[font A]" / "[font B]".
 */
@Implements(BluetoothDevice.class)
public class BluetoothPrinter extends ShadowBluetoothDevice {

    public static final String NAME = "Receipt Printer";
    public static final String ADDRESS = "00:11:22:AA:BB:CC";
    private static final Charset CODE_PAGE = Charset.forName("windows-1252");

    @RealObject
    private BluetoothDevice device;

    /** Bluetooth on, the printer paired. */
    public static void pair() {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        ShadowBluetoothAdapter bluetooth = shadowOf(adapter);
        bluetooth.setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(ADDRESS);
        shadowOf(printer).setName(NAME);
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        bluetooth.setBondedDevices(Set.of(printer));
    }

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        shadowOf(socket).setOutputStream(new PrintJobs());
        return socket;
    }

    /** The socket's output: the bytes since the last flush are one print job. */
    private final class PrintJobs extends PipedOutputStream {

        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        @Override
        public void write(int b) {
            pending.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            pending.write(b, off, len);
        }

        @Override
        public void flush() throws IOException {
            if (pending.size() == 0) return;
            byte[] bytes = pending.toByteArray();
            pending.reset();
            BluetoothConnection job = new BluetoothConnection(device);
            job.connect();
            int start = 0;
            for (int i = 0; i + 2 < bytes.length; i++) {
                if (bytes[i] == 0x1B && bytes[i + 1] == 'M') {
                    job.write(new String(bytes, start, i - start, CODE_PAGE) + "[font " + (char) ('A' + (bytes[i + 2] & 0x0F)) + "]\n");
                    start = i + 3;
                    i += 2;
                }
            }
            job.write(new String(bytes, start, bytes.length - start, CODE_PAGE));
            job.disconnect();
        }
    }
}
