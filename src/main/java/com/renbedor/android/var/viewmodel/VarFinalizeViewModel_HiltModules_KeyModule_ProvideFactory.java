/*
 * Exposes the key module's flag as a factory. get and provide both return KeyModule.provide, which
 * is always true, and create returns one shared instance built when its holder class first loads.
 */
package com.renbedor.android.var.viewmodel;

import dagger.internal.Factory;

public final class VarFinalizeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VarFinalizeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VarFinalizeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VarFinalizeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VarFinalizeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
