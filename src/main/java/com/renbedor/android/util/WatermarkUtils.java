package com.renbedor.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All watermark variants draw white, shadowed, left-aligned text onto a mutable ARGB_8888 copy.
 * The caller's bitmap is never drawn on.
 */
public class WatermarkUtils {
    
    /**
     * Enum to define different types of watermarks
     */
    public enum WatermarkType {
        /**
         * Each constant names its row in general_settings. Only the value "1" enables that
         * watermark.
         */
        GENERAL("TAKE_PICTURE_SETTING"),
        QUICK_MAP("quick_map_image_watermark");
        
        private final String settingKey;
        
        WatermarkType(String settingKey) {
            this.settingKey = settingKey;
        }
        
        public String getSettingKey() {
            return settingKey;
        }
    }

    /**
     * Checks if watermark is enabled for a specific type
     * @param context Application context
     * @param watermarkType Type of watermark to check
     * @return true if enabled, false otherwise
     */
    private static boolean isWatermarkEnabled(Context context, WatermarkType watermarkType) {
        RenbedorDatabase db = RenbedorDatabase.getInstance(context);
        SQLiteDatabase readData = db.getReadableDatabase();

        Cursor cursor = readData.query("general_settings", new String[]{"value"},
                "settings" + " = ?",
                new String[]{watermarkType.getSettingKey()}, null, null, null);
        boolean isEnabled = false;

        if (cursor.moveToFirst()) {
            isEnabled = cursor.getString(0).equalsIgnoreCase("1");
        }
        cursor.close();
        return isEnabled;
    }
    
    /**
     * Checks the general watermark setting
     * @param context Application context
     * @return true if general watermark enabled, false otherwise
     */
    @Deprecated
    private static boolean isWatermarkEnabled(Context context) {
        return isWatermarkEnabled(context, WatermarkType.GENERAL);
    }
    
    /**
     * Adds watermark text to a bitmap using general watermark settings
     * @param context Application context
     * @param originalBitmap The source bitmap
     * @param watermarkText The text to add as watermark
     * @return New bitmap with watermark, the original if watermarking is disabled, or null if original is null
     */
    public static Bitmap watermarkBitmap(Context context, Bitmap originalBitmap, String watermarkText) {
        return watermarkBitmap(context, originalBitmap, watermarkText, WatermarkType.GENERAL);
    }
    
    /**
     * Adds watermark text to a bitmap using specified watermark type
     * @param context Application context
     * @param originalBitmap The source bitmap
     * @param watermarkText The text to add as watermark
     * @param watermarkType The type of watermark to apply
     * @return New bitmap with watermark, the original if watermarking is disabled, or null if original is null
     */
    public static Bitmap watermarkBitmap(Context context, Bitmap originalBitmap, String watermarkText, WatermarkType watermarkType) {
        // The settings check runs before the null check, so a null bitmap yields null either way.
        // watermarkText must not be null, because split is called on it directly.
        if (!isWatermarkEnabled(context, watermarkType)) {
            return originalBitmap;
        }
        
        if (originalBitmap == null) {
            return null;
        }

        // Split text by any type of newline (\n, \r\n, or \r)
        String[] lines = watermarkText.split("\r\n|\r|\n");

        float bitmapWidth = originalBitmap.getWidth();
        float bitmapHeight = originalBitmap.getHeight();
        // Example: on a 1080x1000 bitmap, textSize is 25, availableWidth is 1080 - 10 - 25 = 1045,
        // and lineSpacing is 26.25.
        float textSize = bitmapHeight * 0.025f; // 2.5% of bitmap height
        float padding = 10f;
        float rightPadding = 25f;
        float availableWidth = bitmapWidth - padding - rightPadding;

        // Create a list of all text lines after wrapping
        List<String> wrappedLines = new ArrayList<>();
        for (String line : lines) {
            wrappedLines.addAll(wrapTextLine(line, availableWidth, textSize));
        }

        // Remove empty lines
        Iterator<String> iterator = wrappedLines.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isEmpty()) {
                iterator.remove();
            }
        }

        // Calculate total height needed for all text
        float lineSpacing = textSize * 0.05f + textSize; // text size plus 5%
        float totalTextHeight = lineSpacing * wrappedLines.size();

        // Position text block at bottom of image with small margin
        float startY = bitmapHeight - totalTextHeight - padding;

        // Create drawing canvas for bitmap
        Bitmap updatedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(updatedBitmap);
        
        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setShadowLayer(2f, 1f, 1f, Color.BLACK);

        // Draw each line of text
        for (int i = 0; i < wrappedLines.size(); i++) {
            float y = startY + (i * lineSpacing);
            canvas.drawText(wrappedLines.get(i), padding, y, textPaint);
        }

        return updatedBitmap;
    }

    /**
     * Adds watermark text to a bitmap using general watermark settings with optional height expansion
     * @param context Application context
     * @param originalBitmap The source bitmap
     * @param watermarkText The text to add as watermark
     * @param allowHeightAdjustment Whether to expand bitmap height to fit text
     * @return New bitmap with watermark, the original if watermarking is disabled, or null if original is null
     */
    public static Bitmap watermarkBitmap(Context context, Bitmap originalBitmap, String watermarkText, boolean allowHeightAdjustment) {
        return watermarkBitmap(context, originalBitmap, watermarkText, WatermarkType.GENERAL, allowHeightAdjustment);
    }
    
    /**
     * Adds watermark text to a bitmap using specified watermark type with optional height expansion
     * @param context Application context
     * @param originalBitmap The source bitmap
     * @param watermarkText The text to add as watermark
     * @param watermarkType The type of watermark to apply
     * @param allowHeightAdjustment Whether to expand bitmap height to fit text
     * @return New bitmap with watermark, the original if watermarking is disabled, or null if original is null
     */
    public static Bitmap watermarkBitmap(Context context, Bitmap originalBitmap, String watermarkText, WatermarkType watermarkType, boolean allowHeightAdjustment) {
        if (!isWatermarkEnabled(context, watermarkType)) {
            return originalBitmap;
        }
        
        if (originalBitmap == null) {
            return null;
        }

        // Split text by any type of newline (\n, \r\n, or \r)
        String[] lines = watermarkText.split("\r\n|\r|\n");

        float bitmapWidth = originalBitmap.getWidth();
        float bitmapHeight = originalBitmap.getHeight();
        float textSize = bitmapHeight * 0.025f; // 2.5% of bitmap height
        float padding = 10f;
        float rightPadding = 25f;
        float availableWidth = bitmapWidth - padding - rightPadding;

        // Create a list of all text lines after wrapping
        List<String> wrappedLines = new ArrayList<>();
        for (String line : lines) {
            wrappedLines.addAll(wrapTextLine(line, availableWidth, textSize));
        }

        // Remove empty lines
        Iterator<String> iterator = wrappedLines.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isEmpty()) {
                iterator.remove();
            }
        }

        // Calculate total height needed for all text
        float lineSpacing = textSize * 0.05f + textSize; // text size plus 5%
        float totalTextHeight = lineSpacing * wrappedLines.size();

        // Handle bitmap height adjustment if requested
        Bitmap resultBitmap = originalBitmap;
        float startY;
        boolean heightAdjusted = false;
        
        // Example: at 900px tall, the threshold is 300px. Once text plus padding exceeds that, the
        // image grows by totalTextHeight + padding and the original keeps its top-left position.
        if (allowHeightAdjustment && (totalTextHeight + padding) > (bitmapHeight / 3f)) {
            // Text takes up more than 1/3 of height - add whitespace below the image for it
            resultBitmap = addWhiteSpace(originalBitmap, (int)(bitmapHeight + totalTextHeight + padding));
            // textSize and lineSpacing stay based on the original height; only the canvas grows.
            bitmapHeight = resultBitmap.getHeight();
            heightAdjusted = true;
        }

        // Position text block based on whether height was adjusted
        if (heightAdjusted) {
            // startY is the first baseline: one text size below the original bitmap content puts
            // the glyphs just under the image, and the added padding stays below the last line
            // for its descenders. This ensures text never overlaps with image
            startY = originalBitmap.getHeight() + textSize;
        } else {
            // Position near bottom with small margin
            startY = bitmapHeight - totalTextHeight - padding;
        }

        // Create drawing canvas for bitmap
        Bitmap updatedBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(updatedBitmap);
        
        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setShadowLayer(2f, 1f, 1f, Color.BLACK);

        // Draw each line of text
        for (int i = 0; i < wrappedLines.size(); i++) {
            float y = startY + (i * lineSpacing);
            canvas.drawText(wrappedLines.get(i), padding, y, textPaint);
        }

        return updatedBitmap;
    }

    /**
     * Handles text wrapping for a single line of text
     */
    private static List<String> wrapTextLine(String text, float maxWidth, float textSize) {
        List<String> wrappedLines = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return wrappedLines;
        }

        Paint paint = new Paint();
        paint.setTextSize(textSize);

        // Leave a small margin proportional to the text size
        float adjustedMaxWidth = maxWidth - (textSize * 0.03f);

        float textWidth = paint.measureText(text);

        // If whole text fits, return it directly
        if (textWidth <= adjustedMaxWidth) {
            wrappedLines.add(text);
            return wrappedLines;
        }

        // Split into words
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();

        for (String word : words) {
            String testLine = currentLine + (currentLine.length() > 0 ? " " : "") + word;
            float testWidth = paint.measureText(testLine);

            // Check if adding this word would make the line too wide
            if (testWidth <= adjustedMaxWidth) {
                if (currentLine.length() > 0) {
                    currentLine.append(" ");
                }
                currentLine.append(word);
            } else {
                if (currentLine.length() > 0) {
                    wrappedLines.add(currentLine.toString());
                    currentLine = new StringBuilder();
                }
                if (paint.measureText(word) <= adjustedMaxWidth) {
                    currentLine.append(word);
                } else {
                    // Single word is too wide: break it into pieces that fit
                    String remainingWord = word;
                    while (remainingWord.length() > 0) {
                        // At least one character is taken on each pass, so the loop ends even when
                        // a single character is wider than the limit. The chunks become their own
                        // lines, and the next word starts a new line.
                        int charsFit = 1;
                        while (charsFit < remainingWord.length() &&
                                paint.measureText(remainingWord.substring(0, charsFit + 1)) <= adjustedMaxWidth) {
                            charsFit++;
                        }
                        wrappedLines.add(remainingWord.substring(0, charsFit));
                        remainingWord = remainingWord.substring(charsFit);
                    }
                }
            }
        }

        if (currentLine.length() > 0) {
            wrappedLines.add(currentLine.toString());
        }

        return wrappedLines;
    }


    /**
     * Pads originalBitmap to finalHeight with white below it. originalBitmap's width and config
     * are kept.
     */
    private static Bitmap addWhiteSpace(Bitmap originalBitmap, int finalHeight) {
        Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), finalHeight, originalBitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(originalBitmap, 0, 0f, null);
        
        return resultBitmap;
    }
}
