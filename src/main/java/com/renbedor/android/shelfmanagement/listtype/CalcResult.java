/*
 * Callback that delivers a BigDecimal value for an SOSCategory, with a flag saying whether the
 * value belongs to a category.
 */
package com.renbedor.android.shelfmanagement.listtype;

import com.renbedor.android.shelfmanagement.listtype.models.SOSCategory;

import java.math.BigDecimal;

public interface CalcResult {
  void onCalculatorListener(SOSCategory obj, boolean isCategory, BigDecimal value);
}
