/*
 * Declares one method that injects dependencies into a given Sfa2StockReturnsRpsFragment.
 */
package com.renbedor.android.sfa2_stock_returns.fragment;

public interface Sfa2StockReturnsRpsFragment_GeneratedInjector {
  void injectSfa2StockReturnsRpsFragment(Sfa2StockReturnsRpsFragment sfa2StockReturnsRpsFragment);
}
