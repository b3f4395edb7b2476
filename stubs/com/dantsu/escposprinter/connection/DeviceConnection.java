/*
 * Small stand-in for the DantSu ESCPOS-ThermalPrinter-Android library (com.github.DantSu:ESCPOS-ThermalPrinter-Android),
 * which the package registry does not serve. Written from the app's calls only. The printer is a device: this
 * stand-in finds a connection and keeps what the app prints (text, images, line feeds, the cut) as one print job in a
 * file that a run can read (see DeviceConnection for where).
 */
package com.dantsu.escposprinter.connection;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A printer the commands go to. Each job is written as it is printed to
 * {@code <dir>/escpos-<time>-<n>.txt}: a header line, then the operations in order ("[reset]", text exactly as
 * sent with its line feeds, "[image WxH <file>]" with the image saved beside it as PNG, "[cut]"). The job ends with
 * the cut. {@code <dir>} is the system property "renbedor.print.dir", else the app's files dir + "/prints", else
 * java.io.tmpdir + "/prints".
 */
public abstract class DeviceConnection {

    private static int sJobCount = 0;

    private Writer mJob;
    private File mJobFile;
    private int mImageCount;

    /**
     * Name of the printer, for the job header.
     */
    protected abstract String getPrinterName();

    public boolean isConnected() {
        return mJob != null;
    }

    /**
     * Opens a new print job on this printer.
     */
    public DeviceConnection connect() throws IOException {
        if (mJob != null) {
            return this;
        }
        File dir = printDirectory();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create print directory " + dir);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
        synchronized (DeviceConnection.class) {
            sJobCount++;
            mJobFile = new File(dir, "escpos-" + stamp + "-" + sJobCount + ".txt");
        }
        mImageCount = 0;
        mJob = new OutputStreamWriter(new FileOutputStream(mJobFile), StandardCharsets.UTF_8);
        mJob.write("# ESC/POS print job on " + getPrinterName() + "\n");
        mJob.flush();
        return this;
    }

    /**
     * Appends an operation marker or text to the open job.
     */
    public void write(String text) throws IOException {
        if (mJob == null) {
            throw new IOException("Printer is not connected");
        }
        mJob.write(text);
        mJob.flush();
    }

    /**
     * Saves the image beside the job file and records it in the job.
     */
    public void writeImage(Bitmap image) throws IOException {
        if (mJob == null) {
            throw new IOException("Printer is not connected");
        }
        mImageCount++;
        String name = mJobFile.getName().replace(".txt", "") + "-image" + mImageCount + ".png";
        try (FileOutputStream out = new FileOutputStream(new File(mJobFile.getParentFile(), name))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        write("[image " + image.getWidth() + "x" + image.getHeight() + " " + name + "]\n");
    }

    /**
     * Ends the job.
     */
    public void disconnect() {
        if (mJob != null) {
            try {
                mJob.close();
            } catch (IOException ignored) {
            }
            mJob = null;
        }
    }

    static File printDirectory() {
        String property = System.getProperty("renbedor.print.dir");
        if (property != null && !property.isEmpty()) {
            return new File(property);
        }
        try {
            // The application of this process, when there is one (the library API gives no Context).
            Method current = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            android.content.Context app = (android.content.Context) current.invoke(null);
            if (app != null && app.getFilesDir() != null) {
                return new File(app.getFilesDir(), "prints");
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        return new File(System.getProperty("java.io.tmpdir"), "prints");
    }
}
