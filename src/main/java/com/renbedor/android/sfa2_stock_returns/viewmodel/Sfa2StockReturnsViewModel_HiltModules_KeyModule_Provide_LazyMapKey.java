/*
 * Names the view-model class for KeyModule's lazy map key; the typed field references it.
 */
package com.renbedor.android.sfa2_stock_returns.viewmodel;

public final class Sfa2StockReturnsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.renbedor.android.sfa2_stock_returns.viewmodel.Sfa2StockReturnsViewModel";

  static Sfa2StockReturnsViewModel keepFieldType;
}
