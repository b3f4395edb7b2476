/*
 * Small stand-in for the Sunmi inner printer library (com.sunmi:printerlibrary, package com.sunmi.peripheral.printer),
 * which the package registry does not serve. Written from the app's calls only. The printer is a device: binding
 * connects to the stand-in's own inner printer, which keeps what the app prints as a print job in a file that a run
 * can read (see StandInPrinterService for where).
 */
package com.sunmi.peripheral.printer;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in's inner printer (58 mm paper, 384 dots a line). What is printed is laid out as the paper would
 * show it (lines aligned, columns side by side, characters per line from the font size) and written, line by line
 * as it is printed, to {@code <dir>/sunmi-<time>-<n>.txt}. A job lasts from the first print after binding until
 * unbinding or a pause of more than {@link #JOB_GAP_MILLIS}. {@code <dir>} is the system property
 * "renbedor.print.dir", else the app's files dir + "/prints".
 */
class StandInPrinterService implements SunmiPrinterService {

    private static final int PAPER_DOTS = 384;
    private static final float DEFAULT_FONT_SIZE = 24f;
    private static final long JOB_GAP_MILLIS = 5000;
    private static int sJobCount = 0;

    private final Context mContext;
    private Writer mJob;
    private long mLastPrint;
    private int mAlignment = 0;
    private float mFontSize = DEFAULT_FONT_SIZE;
    private final StringBuilder mLine = new StringBuilder();

    StandInPrinterService(Context context) {
        mContext = context;
    }

    @Override
    public synchronized void printerInit(ICallback callback) {
        endLine(false);
        mAlignment = 0;
        mFontSize = DEFAULT_FONT_SIZE;
    }

    @Override
    public synchronized void setAlignment(int alignment, ICallback callback) {
        mAlignment = alignment;
    }

    @Override
    public synchronized void setFontSize(float fontSize, ICallback callback) {
        mFontSize = fontSize;
    }

    @Override
    public synchronized void printTextWithFont(String text, String typeface, float fontSize, ICallback callback) {
        if (text == null) {
            return;
        }
        mFontSize = fontSize;
        for (char c : text.toCharArray()) {
            if (c == '\n') {
                endLine(true);
            } else if (c != '\r') {
                mLine.append(c);
            }
        }
    }

    @Override
    public synchronized void printColumnsString(String[] colsTextArr, int[] colsWidthArr, int[] colsAlign,
                                                ICallback callback) {
        endLine(false);
        int count = Math.min(colsTextArr.length, Math.min(colsWidthArr.length, colsAlign.length));
        if (count == 0) {
            return;
        }
        int lineWidth = charsPerLine();
        int weightSum = 0;
        for (int i = 0; i < count; i++) {
            weightSum += Math.max(0, colsWidthArr[i]);
        }
        int[] widths = new int[count];
        int used = 0;
        for (int i = 0; i < count; i++) {
            widths[i] = weightSum == 0 ? lineWidth / count : lineWidth * Math.max(0, colsWidthArr[i]) / weightSum;
            used += widths[i];
        }
        widths[count - 1] += lineWidth - used;

        // Each cell wraps within its column; the row is as high as its tallest cell.
        List<List<String>> cells = new ArrayList<>();
        int rows = 1;
        for (int i = 0; i < count; i++) {
            List<String> parts = wrap(colsTextArr[i] == null ? "" : colsTextArr[i], Math.max(1, widths[i]));
            cells.add(parts);
            rows = Math.max(rows, parts.size());
        }
        for (int r = 0; r < rows; r++) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < count; i++) {
                String part = r < cells.get(i).size() ? cells.get(i).get(r) : "";
                row.append(align(part, widths[i], colsAlign[i]));
            }
            output(rtrim(row.toString()));
        }
    }

    /**
     * Ends the open job (unbinding).
     */
    synchronized void close() {
        endLine(false);
        closeJob();
    }

    private int charsPerLine() {
        float size = mFontSize > 0 ? mFontSize : DEFAULT_FONT_SIZE;
        return Math.max(8, Math.round(PAPER_DOTS * 2 / size));
    }

    /**
     * Prints the pending text as a line; with force also an empty one (a bare line feed).
     */
    private void endLine(boolean force) {
        if (mLine.length() == 0 && !force) {
            return;
        }
        int width = charsPerLine();
        for (String part : wrap(mLine.toString(), width)) {
            output(rtrim(align(part, width, mAlignment)));
        }
        mLine.setLength(0);
    }

    private static List<String> wrap(String text, int width) {
        List<String> parts = new ArrayList<>();
        if (text.isEmpty()) {
            parts.add("");
            return parts;
        }
        for (int i = 0; i < text.length(); i += width) {
            parts.add(text.substring(i, Math.min(text.length(), i + width)));
        }
        return parts;
    }

    private static String align(String text, int width, int alignment) {
        int space = Math.max(0, width - text.length());
        int left = alignment == 1 ? space / 2 : alignment == 2 ? space : 0;
        char[] pad = new char[width];
        Arrays.fill(pad, ' ');
        StringBuilder builder = new StringBuilder(width);
        builder.append(pad, 0, left).append(text).append(pad, 0, space - left);
        return builder.toString();
    }

    private static String rtrim(String text) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == ' ') {
            end--;
        }
        return text.substring(0, end);
    }

    private void output(String line) {
        long now = System.currentTimeMillis();
        try {
            if (mJob != null && now - mLastPrint > JOB_GAP_MILLIS) {
                closeJob();
            }
            if (mJob == null) {
                openJob();
            }
            mJob.write(line);
            mJob.write('\n');
            mJob.flush();
        } catch (IOException e) {
            e.printStackTrace();
            closeJob();
        }
        mLastPrint = now;
    }

    private void openJob() throws IOException {
        File dir = printDirectory();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create print directory " + dir);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
        File file;
        synchronized (StandInPrinterService.class) {
            sJobCount++;
            file = new File(dir, "sunmi-" + stamp + "-" + sJobCount + ".txt");
        }
        mJob = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
    }

    private void closeJob() {
        if (mJob != null) {
            try {
                mJob.close();
            } catch (IOException ignored) {
            }
            mJob = null;
        }
    }

    private File printDirectory() {
        String property = System.getProperty("renbedor.print.dir");
        if (property != null && !property.isEmpty()) {
            return new File(property);
        }
        if (mContext != null && mContext.getFilesDir() != null) {
            return new File(mContext.getFilesDir(), "prints");
        }
        return new File(System.getProperty("java.io.tmpdir"), "prints");
    }
}
