/*
 * A Dagger factory for CIFinalizeViewModel's KeyModule entry. create returns one shared instance,
 * built when the holder class is first loaded. get and provide both defer to KeyModule.provide,
 * which returns true.
 */
package com.renbedor.android.competitors_inventory.view_model;

import dagger.internal.Factory;

public final class CIFinalizeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CIFinalizeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CIFinalizeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CIFinalizeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CIFinalizeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
