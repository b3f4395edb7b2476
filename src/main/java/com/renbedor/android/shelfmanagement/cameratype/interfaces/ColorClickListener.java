/*
 * Callback that receives a clicked view's id together with a hex color string.
 */
package com.renbedor.android.shelfmanagement.cameratype.interfaces;

public interface ColorClickListener {
  void onColorClicked(int viewId, String colorHex);
}
