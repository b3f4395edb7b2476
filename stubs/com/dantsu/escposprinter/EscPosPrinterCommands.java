/*
 * Small stand-in for the DantSu ESCPOS-ThermalPrinter-Android library (com.github.DantSu:ESCPOS-ThermalPrinter-Android),
 * which the package registry does not serve. Written from the app's calls only. The printer is a device: this
 * stand-in finds a connection and keeps what the app prints (text, images, line feeds, the cut) as one print job in a
 * file that a run can read (see DeviceConnection for where).
 */
package com.dantsu.escposprinter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dantsu.escposprinter.connection.DeviceConnection;

import java.io.IOException;

/**
 * Print commands sent to one printer connection. A job runs from connect() to cutPaper().
 */
public class EscPosPrinterCommands {

    /** ESC/POS "GS v 0" (print raster bit image), normal density. */
    private static final byte[] RASTER_HEADER = {0x1D, 0x76, 0x30, 0x00};

    private final DeviceConnection mConnection;

    public EscPosPrinterCommands(DeviceConnection printerConnection) {
        mConnection = printerConnection;
    }

    public EscPosPrinterCommands connect() throws IOException {
        if (mConnection == null) {
            throw new IOException("No printer connection");
        }
        mConnection.connect();
        return this;
    }

    /**
     * Printer back to its default settings (ESC @).
     */
    public EscPosPrinterCommands reset() throws IOException {
        connection().write("[reset]\n");
        return this;
    }

    public EscPosPrinterCommands printText(String text) throws IOException {
        connection().write(text);
        return this;
    }

    /**
     * Prints an image given as raster bytes from {@link #bitmapToBytes(Bitmap)}.
     */
    public EscPosPrinterCommands printImage(byte[] image) throws IOException {
        Bitmap bitmap = rasterToBitmap(image);
        if (bitmap == null) {
            connection().write("[image " + (image == null ? 0 : image.length) + " bytes]\n");
        } else {
            connection().writeImage(bitmap);
        }
        return this;
    }

    /**
     * Feeds and cuts the paper; this ends the print job.
     */
    public EscPosPrinterCommands cutPaper() throws IOException {
        connection().write("[cut]\n");
        mConnection.disconnect();
        return this;
    }

    /**
     * Closes the printer connection without cutting the paper.
     */
    public void disconnect() {
        if (mConnection != null) {
            mConnection.disconnect();
        }
    }

    private DeviceConnection connection() throws IOException {
        if (mConnection == null || !mConnection.isConnected()) {
            throw new IOException("Printer is not connected");
        }
        return mConnection;
    }

    /**
     * The bitmap as a raster bit image command: dark pixels (luminance below half, not transparent) print black.
     * Layout: GS v 0 m, bytes per row (2 bytes, low first), rows (2 bytes, low first), then the rows, 8 pixels per
     * byte, leftmost pixel in the high bit.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        byte[] bytes = new byte[RASTER_HEADER.length + 4 + bytesPerRow * height];
        System.arraycopy(RASTER_HEADER, 0, bytes, 0, RASTER_HEADER.length);
        int i = RASTER_HEADER.length;
        bytes[i++] = (byte) (bytesPerRow & 0xFF);
        bytes[i++] = (byte) ((bytesPerRow >> 8) & 0xFF);
        bytes[i++] = (byte) (height & 0xFF);
        bytes[i++] = (byte) ((height >> 8) & 0xFF);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int pixel = row[x];
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) >= 128 && luminance < 128) {
                    bytes[i + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            i += bytesPerRow;
        }
        return bytes;
    }

    /**
     * The black-and-white image a raster command prints, or null for other bytes.
     */
    private static Bitmap rasterToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length < RASTER_HEADER.length + 4) {
            return null;
        }
        for (int i = 0; i < RASTER_HEADER.length; i++) {
            if (bytes[i] != RASTER_HEADER[i]) {
                return null;
            }
        }
        int i = RASTER_HEADER.length;
        int bytesPerRow = (bytes[i] & 0xFF) | (bytes[i + 1] & 0xFF) << 8;
        int height = (bytes[i + 2] & 0xFF) | (bytes[i + 3] & 0xFF) << 8;
        i += 4;
        if (bytesPerRow == 0 || height == 0 || bytes.length < i + bytesPerRow * height) {
            return null;
        }
        int width = bytesPerRow * 8;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean black = (bytes[i + y * bytesPerRow + x / 8] & (0x80 >> (x % 8))) != 0;
                pixels[y * width + x] = black ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
