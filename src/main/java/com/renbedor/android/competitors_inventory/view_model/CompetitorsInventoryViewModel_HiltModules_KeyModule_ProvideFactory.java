/*
 * A Dagger factory for CompetitorsInventoryViewModel's KeyModule entry. create always returns the
 * same instance, which is built when the nested holder class is first loaded. Both get and provide
 * defer to KeyModule.provide, which returns true.
 */
package com.renbedor.android.competitors_inventory.view_model;

import dagger.internal.Factory;

public final class CompetitorsInventoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompetitorsInventoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompetitorsInventoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CompetitorsInventoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompetitorsInventoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
