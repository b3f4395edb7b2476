/*
 * Declares one method that injects dependencies into a given Sfa2StockReturnsAllFragment.
 */
package com.renbedor.android.sfa2_stock_returns.fragment;

public interface Sfa2StockReturnsAllFragment_GeneratedInjector {
  void injectSfa2StockReturnsAllFragment(Sfa2StockReturnsAllFragment sfa2StockReturnsAllFragment);
}
