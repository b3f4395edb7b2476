/*
 * Declares one method that injects dependencies into a given Sfa2StockReturnsPriorityFragment
 * instance.
 */
package com.renbedor.android.sfa2_stock_returns.fragment;

public interface Sfa2StockReturnsPriorityFragment_GeneratedInjector {
  void injectSfa2StockReturnsPriorityFragment(
      Sfa2StockReturnsPriorityFragment sfa2StockReturnsPriorityFragment);
}
