package com.renbedor.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Bitmap helpers: scaling pictures down before they are saved or sent, reading a saved picture,
 * deleting a picture file.
 */
public class BitmapCompresser {

    /**
     * Longest side, in pixels, of a scaled-down picture.
     */
    private static final int MAX_IMAGE_SIZE = 1024;

    public BitmapCompresser() {
    }

    /**
     * Scales the picture down so its longest side is at most {@value #MAX_IMAGE_SIZE} px, keeping
     * its aspect ratio, with filtering. A smaller picture is returned as it is.
     */
    public static Bitmap scaleDown(Bitmap bitmap) {
        return scaleDown(bitmap, true);
    }

    /**
     * @param filter whether to filter (smooth) while scaling
     */
    public static Bitmap scaleDown(Bitmap bitmap, boolean filter) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= MAX_IMAGE_SIZE) {
            return bitmap;
        }
        float ratio = (float) MAX_IMAGE_SIZE / longest;
        int newWidth = Math.max(1, Math.round(width * ratio));
        int newHeight = Math.max(1, Math.round(height * ratio));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, filter);
    }

    /**
     * @return the picture saved at this path, or null when it is missing or unreadable
     */
    public Bitmap getBitmapPath(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Deletes the picture file at this path, if it exists.
     */
    public boolean deleteImageFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
