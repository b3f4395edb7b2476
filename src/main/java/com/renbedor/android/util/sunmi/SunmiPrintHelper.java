/*
 * Keeps one connection to the Sunmi built-in printer service and sends text and column print jobs
 * through it. initSunmiPrinterService binds with a shared callback, which stores the connected
 * service and sets the status field; deInitSunmiPrinterService unbinds and clears both. Each print
 * method does nothing while no service is connected, and remote failures are only printed, so
 * callers get no error back.
 */
package com.renbedor.android.util.sunmi;

import android.content.Context;
import android.os.RemoteException;

import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

/**
 * Singleton wrapper around the Sunmi inner printer service.
 */
public class SunmiPrintHelper {

    /**
     * Status code that callers read. It stays CheckSunmiPrinter until a bind fails, a connection
     * is checked, or the service is lost or unbound.
     */
    public int sunmiPrinter = CheckSunmiPrinter;
    public static int NoSunmiPrinter = 0x00000000;
    public static int CheckSunmiPrinter = 0x00000001;
    public static int FoundSunmiPrinter = 0x00000002;
    public static int LostSunmiPrinter = 0x00000003;


    /**
     * sunmiPrinterService for API
     */
    private SunmiPrinterService sunmiPrinterService;
    /**
     * True while a bindService call has succeeded and no unbind has followed.
     */
    private boolean serviceBound = false;
    /**
     * Static initializers run in textual order, so the status constants above already hold their
     * values when this instance reads CheckSunmiPrinter. If this line moved above them, the status
     * would start at 0.
     */
    private static SunmiPrintHelper sunmiPrintHelper = new SunmiPrintHelper();


    public static String LEFT_ALIGNMENT_TEXT_IDENTIFIER= "[ L ]";
    public static String CENTER_ALIGNMENT_TEXT_IDENTIFIER= "[ C ]";
    public static String RIGHT_ALIGNMENT_TEXT_IDENTIFIER= "[ R ]";
    public static String DIVIDER_PER_LINE_IDENTIFIER = "[ D ]";
    public static int LEFT_ALIGNMENT = 0;
    public static int CENTER_ALIGNMENT = 1;
    public static int RIGHT_ALIGNMENT = 2;

    private SunmiPrintHelper() {
    }

    public static SunmiPrintHelper getInstance() {
        return sunmiPrintHelper;
    }

    /**
     * check whether the connected service has a printer.
     */
    private void checkSunmiPrinterService(SunmiPrinterService service) {
        // If hasPrinter throws, ret stays false and the status becomes NoSunmiPrinter, yet the
        // service field is already set, so print calls still reach the service.
        boolean ret = false;
        try {
            ret = InnerPrinterManager.getInstance().hasPrinter(service);
        } catch (InnerPrinterException e) {
            e.printStackTrace();
        }
        sunmiPrinter = ret ? FoundSunmiPrinter : NoSunmiPrinter;
    }

    public void setAlignment(int alignment) {
        if (sunmiPrinterService == null) {
            return;
        }

        try {
            sunmiPrinterService.setAlignment(alignment, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void test() {
        if (sunmiPrinterService == null) {
            return;
        }

        try {
            sunmiPrinterService.setAlignment(LEFT_ALIGNMENT, null);
            sunmiPrinterService.printTextWithFont("ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKL", null, 20, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param text     The string that needs to be printed
     */
    public void printText(String text, float textSize) {
        if (sunmiPrinterService == null) {
            return;
        }

        try {
            // printerInit runs before each text here. The overload below does not call it and only
            // changes alignment, so other state from earlier calls stays.
            sunmiPrinterService.printerInit(null);
            sunmiPrinterService.printTextWithFont(text, null, textSize, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void printText(String text, float textSize, int alignment) {
        if (sunmiPrinterService == null) {
            return;
        }

        try {
            sunmiPrinterService.setAlignment(alignment, null);
            sunmiPrinterService.printTextWithFont(text, null, textSize, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void printColumnString(String[] textList, int[] widthList, int[] alignList, int fontSize) {
        if (sunmiPrinterService == null) {
            return;
        }

        try {
            // The font size is sent first so the column row that follows uses it. The three arrays
            // go to the service unchanged.
            sunmiPrinterService.setFontSize(fontSize, null);
            sunmiPrinterService.printColumnsString(textList, widthList, alignList, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void initPrinter() {
        if (sunmiPrinterService == null) {
            return;
        }

        try {
            sunmiPrinterService.printerInit(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback instance serves both bindService and unBindService, so the unbind names the
     * same callback the bind registered.
     */
    private InnerPrinterCallback innerPrinterCallback = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService service) {
            sunmiPrinterService = service;
            checkSunmiPrinterService(service);
        }

        @Override
        protected void onDisconnected() {
            sunmiPrinterService = null;
            // Clearing the service makes every print method a no-op until a new connection
            // arrives.
            sunmiPrinter = LostSunmiPrinter;
        }
    };

    public void initSunmiPrinterService(Context context) {
        try {
            boolean ret = InnerPrinterManager.getInstance().bindService(context,
                    innerPrinterCallback);
            // The OR keeps the flag true once any bind has succeeded, so a later failed bind does
            // not hide a binding that still needs unbinding.
            serviceBound |= ret;
            if (!ret) {
                // If bindService throws instead, neither the flag nor the status changes.
                sunmiPrinter = NoSunmiPrinter;
            }
        } catch (InnerPrinterException e) {
            e.printStackTrace();
        }
    }

    public void deInitSunmiPrinterService(Context context) {
        try {
            // Unbinds while a binding is registered, connected or not. Otherwise the call does
            // nothing and the status is kept.
            if (serviceBound) {
                // The flag is cleared before unBindService. If that call throws, later calls skip
                // unbinding, while the service field and status keep their old values.
                serviceBound = false;
                InnerPrinterManager.getInstance().unBindService(context, innerPrinterCallback);
                sunmiPrinterService = null;
                sunmiPrinter = LostSunmiPrinter;
            }
        } catch (InnerPrinterException e) {
            e.printStackTrace();
        }
    }

}
