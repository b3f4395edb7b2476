/*
 * Contract for a drawing surface that holds an image and a list of CustomPath shapes. Callers
 * read, replace, validate and clear the paths, switch the edit mode, set the current brand's name,
 * color and icon, choose the measurement type, and pass in the result calculated for a path.
 */
package com.renbedor.android.shelfmanagement.cameratype.interfaces;

import android.graphics.Bitmap;

import androidx.core.util.Pair;

import com.renbedor.android.shelfmanagement.cameratype.Measurement;
import com.renbedor.android.shelfmanagement.cameratype.drawingwidgets.ShelfImageView;
import com.renbedor.android.shelfmanagement.models.CustomPath;

import java.math.BigDecimal;
import java.util.List;

public interface Elements {
  Bitmap getImage();
  List<CustomPath> getPaths();
  void setPaths(List<CustomPath> paths);
  Pair<Boolean, String> validate();
  void clearCanvas();
  void setEditMode(ShelfImageView.Mode mode);
  ShelfImageView.Mode getEditMode();
  void setCurrentBrand(String brand);
  void setCurrentBrandColor(String colorHex);
  void setCurrentBrandSource(Integer iconRes);
  void setMeasurement(Measurement.Type cm);
  void onCalcResult(CustomPath mPath, BigDecimal result);
}
