/*
 * Supplies KeyModule's flag to Dagger as a Boolean. create() returns one shared instance held in a
 * nested class. get() and provide() both delegate to KeyModule.provide(), so every call yields
 * true.
 */
package com.renbedor.android.sfa2_stock_returns.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class Sfa2StockReturnsFinalizesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static Sfa2StockReturnsFinalizesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Sfa2StockReturnsFinalizesViewModel_HiltModules.KeyModule.provide();
  }

  // The nested class is initialized on its first access from create(), so INSTANCE is built only
  // once, at that point.
  private static final class InstanceHolder {
    static final Sfa2StockReturnsFinalizesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new Sfa2StockReturnsFinalizesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
