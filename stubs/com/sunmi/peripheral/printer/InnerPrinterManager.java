/*
 * Small stand-in for the Sunmi inner printer library (com.sunmi:printerlibrary, package com.sunmi.peripheral.printer),
 * which the package registry does not serve. Written from the app's calls only. The printer is a device: binding
 * connects to the stand-in's own inner printer, which keeps what the app prints as a print job in a file that a run
 * can read (see StandInPrinterService for where).
 */
package com.sunmi.peripheral.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the app to the inner printer service.
 */
public class InnerPrinterManager {

    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();

    private final Map<InnerPrinterCallback, StandInPrinterService> mBound = new HashMap<>();

    private InnerPrinterManager() {
    }

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts binding; like a service binding, the callback hears of the connection afterwards on the main thread.
     *
     * @return whether binding started
     */
    public boolean bindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("Context and callback are required");
        }
        StandInPrinterService service;
        synchronized (mBound) {
            service = mBound.get(callback);
            if (service == null) {
                service = new StandInPrinterService(context.getApplicationContext());
                mBound.put(callback, service);
            }
        }
        final StandInPrinterService connected = service;
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (mBound) {
                if (mBound.get(callback) != connected) {
                    return;
                }
            }
            callback.onConnected(connected);
        });
        return true;
    }

    /**
     * Ends the binding made with this callback; its open print job is closed.
     */
    public void unBindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        StandInPrinterService service;
        synchronized (mBound) {
            service = mBound.remove(callback);
        }
        if (service == null) {
            throw new InnerPrinterException("Service is not bound");
        }
        service.close();
    }

    /**
     * Whether the connected service has a printer.
     */
    public boolean hasPrinter(SunmiPrinterService service) throws InnerPrinterException {
        if (service == null) {
            throw new InnerPrinterException("Service is not connected");
        }
        return service instanceof StandInPrinterService;
    }
}
