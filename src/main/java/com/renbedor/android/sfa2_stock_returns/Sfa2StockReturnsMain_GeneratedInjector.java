/*
 * Declares one method that injects dependencies into a given Sfa2StockReturnsMain.
 */
package com.renbedor.android.sfa2_stock_returns;

public interface Sfa2StockReturnsMain_GeneratedInjector {
  void injectSfa2StockReturnsMain(Sfa2StockReturnsMain sfa2StockReturnsMain);
}
