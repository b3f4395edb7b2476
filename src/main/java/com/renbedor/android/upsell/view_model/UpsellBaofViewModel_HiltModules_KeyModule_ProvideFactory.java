/*
 * Singleton Factory<Boolean> for KeyModule's map entry. create returns one shared instance built
 * by a lazily loaded holder class. get boxes the result of KeyModule.provide, which is always
 * true.
 */
package com.renbedor.android.upsell.view_model;

import dagger.internal.Factory;

public final class UpsellBaofViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UpsellBaofViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UpsellBaofViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final UpsellBaofViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpsellBaofViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
