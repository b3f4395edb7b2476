/*
 * Geometry helpers for drawn lines and labels: the distance and midpoint of two points, scaling a
 * bitmap to a screen dimension, and offsets that place a label according to the line width and the
 * current scale.
 */
package com.renbedor.android.shelfmanagement.cameratype.utils;

import android.graphics.Bitmap;

import com.renbedor.android.shelfmanagement.Constants;

public class ComputationUtil {

  /**
   * Euclidean distance; for (0,0) and (3,4) it returns 5.
   */
  public static double getLineLength(float x, float y, float x2, float y2) {
    double diffX = Math.abs(x - x2);
    double diffY = Math.abs(y - y2);

    return Math.sqrt(Math.pow(diffX, 2) + Math.pow(diffY, 2));
  }

  public static float[] getCenterPoint(float x, float y, float x2, float y2) {
    float xCenter = (x + x2) / 2;
    float yCenter = (y + y2) / 2;

    return new float[] { xCenter, yCenter };
  }

  public static Bitmap scaleToScreen(Bitmap image, float screenKey, boolean filter,
                                     boolean isFitToWidth, boolean isLandscape) {
    float scale;
    // The dimension divided into screenKey depends on orientation: fit-to-width uses the image
    // width in landscape but the height in portrait. For example, a landscape, fit-to-width
    // 2000x1000 image with screenKey 1000 gives scale 0.5 and a 1000x500 bitmap. Both sides use
    // the same scale, so the aspect ratio is kept.
    if (isLandscape) {
      scale = screenKey / (isFitToWidth ? image.getWidth() : image.getHeight());
    } else {
      scale = screenKey / (isFitToWidth ? image.getHeight() : image.getWidth());
    }

    int width = Math.round(image.getWidth() * scale);
    int height = Math.round(image.getHeight() * scale);
    return Bitmap.createScaledBitmap(image, width, height, filter);
  }

  //When addition of line width, the point of a label will adjust
  public static float getAdjustedXForLabel(float originalX, int labelLength, float scaleFactor) {
    // Integer division, so odd lengths round down: a 5-character label counts as 2.
    int halvedLabelLength = ((labelLength / 2));
    float lineWidthAdjusterWithScale = Constants.LABEL_ADJUSTER * scaleFactor;
    return originalX - (halvedLabelLength * lineWidthAdjusterWithScale);
  }

  public static float getAdjustedYForLabel(float originalY, float scaleFactor) {
    // Moves the label down by half the line width, scaled with the drawing.
    return originalY + ((Constants.LINE_WIDTH / 2.0F) * scaleFactor);
  }

}
