/*
 * Callbacks for changes to a product's trade inventory, stock availability or stock weight.
 */
package com.renbedor.android.vaof;

import androidx.core.util.Pair;

interface TradeInventoryChangeListener {
  void onTradeInventoryUpdated(VaofProduct product, Pair tradeInventory);
  void onStockAvailabilityUpdated(VaofProduct product);
  void onStockWeightUpdated(VaofProduct product);
}
