/*
 * Small stand-in for the Sunmi inner printer library (com.sunmi:printerlibrary, package com.sunmi.peripheral.printer),
 * which the package registry does not serve. Written from the app's calls only. The printer is a device: binding
 * connects to the stand-in's own inner printer, which keeps what the app prints as a print job in a file that a run
 * can read (see StandInPrinterService for where).
 */
package com.sunmi.peripheral.printer;

/**
 * Result callback of a print call; the app passes null, and the stand-in reports nothing through it.
 */
public interface ICallback {
}
