/*
 * Small stand-in for the Sunmi inner printer library (com.sunmi:printerlibrary, package com.sunmi.peripheral.printer),
 * which the package registry does not serve. Written from the app's calls only. The printer is a device: binding
 * connects to the stand-in's own inner printer, which keeps what the app prints as a print job in a file that a run
 * can read (see StandInPrinterService for where).
 */
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

/**
 * The inner printer's service interface, as far as the app uses it.
 */
public interface SunmiPrinterService {

    /**
     * Resets the style (alignment, font size) to the defaults.
     */
    void printerInit(ICallback callback) throws RemoteException;

    /**
     * @param alignment 0 left, 1 centre, 2 right
     */
    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void setFontSize(float fontSize, ICallback callback) throws RemoteException;

    /**
     * Prints text in the current alignment at the given size; "\n" ends a line.
     */
    void printTextWithFont(String text, String typeface, float fontSize, ICallback callback) throws RemoteException;

    /**
     * Prints one row of columns; widths are relative weights, aligns 0 left, 1 centre, 2 right.
     */
    void printColumnsString(String[] colsTextArr, int[] colsWidthArr, int[] colsAlign, ICallback callback)
            throws RemoteException;
}
