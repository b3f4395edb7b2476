/*
 * Color helpers for shelf drawing. They supply a fixed ten-color palette and pick which palette
 * colors a brand may use from the paths already drawn. They also tint image views from hex
 * strings, recolor drawable backgrounds and strokes, and read an accent color from a theme.
 */
package com.renbedor.android.shelfmanagement.cameratype.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.widget.ImageView;

import com.dantsu.escposprinter.R;
import com.renbedor.android.shelfmanagement.models.CustomPath;

import java.util.ArrayList;
import java.util.List;

public class ColorUtil {

  /**
   * Public and non-final, so any caller can change the color that getCategoryColor parses.
   */
  public static String CATEGORY_HEX_COLOR = "#6ea0f0";

  public static List<String> getAllHexColors() {
    List<String> hexColors = new ArrayList<>();
    hexColors.add("#F44336");
    hexColors.add("#C2185B");
    hexColors.add("#3F51B5");
    hexColors.add("#009688");
    hexColors.add("#8BC34a");
    hexColors.add("#CDDC39");
    hexColors.add("#FFC107");
    hexColors.add("#ffdb9e");
    hexColors.add("#795548");
    hexColors.add("#607D8B");
    return hexColors;
  }

  /**
   * Keeps one color per brand, and the first path whose brand equals the given one decides the
   * result. A brand already drawn gets a one-item list with that path's color, while a brand with
   * no paths gets the whole palette. A matching path with an empty color also yields the full
   * palette.
   */
  public static List<String> updateHexColor(String brand, List<CustomPath> customPaths) {
    String color = "";
    for (CustomPath customPath : customPaths) {
      if (brand.equals(customPath.mBrand)) {
        color = customPath.mColorHex;
        break;
      }
    }

    if (color.equals("")) {
      return getAllHexColors();
    } else {
      List<String> hexColors = new ArrayList<>();
      hexColors.add(color);
      return hexColors;
    }
  }

  /**
   * Color.parseColor throws IllegalArgumentException for strings it cannot parse, so hexColor must
   * be a valid color string such as those in the palette.
   */
  public static void setImageColorTint(ImageView imageView, String hexColor) {
    imageView.setColorFilter(Color.parseColor(hexColor));
  }

  public static int getCategoryColor() {
    return Color.parseColor(CATEGORY_HEX_COLOR);
  }

  public static void setBackgroundColor(final Drawable drawable, final int color) {
    // mutate() gives the drawable its own state, so recoloring one view does not change others
    // loaded from the same resource. Drawable types other than these three are rejected.
    if (drawable instanceof ShapeDrawable) {
      ((ShapeDrawable) drawable.mutate()).getPaint().setColor(color);
    } else if (drawable instanceof GradientDrawable) {
      ((GradientDrawable) drawable.mutate()).setColor(color);
    } else if (drawable instanceof ColorDrawable) {
      ((ColorDrawable) drawable.mutate()).setColor(color);
    } else {
      throw new ClassCastException("Not a valid background type");
    }
  }

  public static void setStrokeColor(Drawable drawable, int color) {
    // Sets a 3-pixel stroke; only GradientDrawable is accepted here, and any other type throws.
    if (drawable instanceof GradientDrawable) {
      ((GradientDrawable) drawable.mutate()).setStroke(3, color);
    } else {
      throw new ClassCastException("Not a valid background type");
    }
  }

  public static int getAccentColor(Context context) {
    TypedValue value = new TypedValue ();
    // Resolves colorAccent from the context's theme. getColor falls back to 0 when the attribute
    // is not set, and the pooled TypedArray must be recycled after reading.
    TypedArray arr = context.obtainStyledAttributes (value.data, new int[] {R.attr.colorAccent});
    int color = arr.getColor (0, 0);
    arr.recycle ();
    return color;
  }
}
