/*
 * Declares one method that injects dependencies into a given Sfa2StockReturnsFinalizesActivity
 * instance.
 */
package com.renbedor.android.sfa2_stock_returns;

public interface Sfa2StockReturnsFinalizesActivity_GeneratedInjector {
  void injectSfa2StockReturnsFinalizesActivity(
      Sfa2StockReturnsFinalizesActivity sfa2StockReturnsFinalizesActivity);
}
