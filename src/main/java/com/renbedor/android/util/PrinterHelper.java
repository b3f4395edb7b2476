package com.renbedor.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dantsu.escposprinter.EscPosPrinterCommands;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.renbedor.android.R;

/**
 * Prints plain-text receipts on the first paired Bluetooth ESC/POS printer.
 *
 * <p>findBTDevices() connects to the printer and tells the listener whether it worked (the
 * screens enable their Print button on true); printData() sends the text and cuts the paper;
 * closePrinterConnections() releases the printer when the screen closes.</p>
 */
public class PrinterHelper {

    public interface PrinterListener {
        void onPrinterConnect(boolean isConnected);
    }

    private final Context mContext;
    private final PrinterListener mListener;
    private EscPosPrinterCommands mPrinter;

    public PrinterHelper(Context context, PrinterListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Connects to the first paired Bluetooth printer and reports the result to the listener.
     */
    public void findBTDevices() {
        closePrinterConnections();
        BluetoothConnection connection = BluetoothPrintersConnections.selectFirstPaired();
        if (connection == null) {
            Toast.makeText(mContext, "No paired printer found.", Toast.LENGTH_LONG).show();
            notifyListener(false);
            return;
        }
        try {
            EscPosPrinterCommands printer = new EscPosPrinterCommands(connection);
            printer.connect();
            mPrinter = printer;
            notifyListener(true);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Failed to connect to printer.", Toast.LENGTH_LONG).show();
            notifyListener(false);
        }
    }

    /**
     * Prints the text on the connected printer (connecting first if needed), feeds and cuts, then
     * logs the print in the user logs. A failure is shown as a toast and reported to the listener
     * as a lost connection.
     *
     * @param data       the receipt text
     * @param logMessage what was printed, for the user log
     */
    public void printData(String data, String logMessage) {
        try {
            if (mPrinter == null) {
                BluetoothConnection connection = BluetoothPrintersConnections.selectFirstPaired();
                if (connection == null) {
                    Toast.makeText(mContext, "No paired printer found.", Toast.LENGTH_LONG).show();
                    notifyListener(false);
                    return;
                }
                mPrinter = new EscPosPrinterCommands(connection);
            }
            mPrinter.connect();
            mPrinter.reset();
            mPrinter.printText(data);
            mPrinter.printText("\n\n");
            mPrinter.cutPaper();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Error. Please check printer.", Toast.LENGTH_LONG).show();
            notifyListener(false);
            return;
        }

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        UserLogsUtils.logAction(mContext,
                mContext.getString(R.string.user_logs_action_print_data, logMessage),
                prefs.getString("visit_id", null));
    }

    /**
     * Disconnects from the printer, if connected.
     */
    public void closePrinterConnections() {
        if (mPrinter != null) {
            try {
                mPrinter.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPrinter = null;
        }
    }

    private void notifyListener(boolean connected) {
        if (mListener != null) {
            mListener.onPrinterConnect(connected);
        }
    }
}
