/*
 * Supplies the Boolean value of KeyModule's map entry for RoVaofViewModel through Dagger's Factory
 * interface. get() boxes the result of provide(), and provide() forwards to KeyModule.provide(),
 * so every call yields true.
 */
package com.renbedor.android.reorder.view_model;

import dagger.internal.Factory;

public final class RoVaofViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RoVaofViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RoVaofViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single INSTANCE is built when create() first touches this holder. JVM class initialization
   * runs that step once, even under concurrent calls.
   */
  private static final class InstanceHolder {
    static final RoVaofViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RoVaofViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
