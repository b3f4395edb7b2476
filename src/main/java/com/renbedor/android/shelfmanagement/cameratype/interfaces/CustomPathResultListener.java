/*
 * Callback that receives a BigDecimal result calculated for a single CustomPath.
 */
package com.renbedor.android.shelfmanagement.cameratype.interfaces;

import com.renbedor.android.shelfmanagement.models.CustomPath;

import java.math.BigDecimal;

public interface CustomPathResultListener {
  void onCalcResult(CustomPath path, BigDecimal result);
}
