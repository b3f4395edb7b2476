/*
 * Declares one method that injects dependencies into a given Sfa2StockReturnsBreakdownActivity
 * instance.
 */
package com.renbedor.android.sfa2_stock_returns;

public interface Sfa2StockReturnsBreakdownActivity_GeneratedInjector {
  void injectSfa2StockReturnsBreakdownActivity(
      Sfa2StockReturnsBreakdownActivity sfa2StockReturnsBreakdownActivity);
}
