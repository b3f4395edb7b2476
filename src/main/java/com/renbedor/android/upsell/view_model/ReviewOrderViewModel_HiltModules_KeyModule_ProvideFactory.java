/*
 * Singleton Factory<Boolean> for KeyModule's map entry. create returns one shared instance built
 * by a lazily loaded holder class. get boxes the result of KeyModule.provide, which is always
 * true.
 */
package com.renbedor.android.upsell.view_model;

import dagger.internal.Factory;

public final class ReviewOrderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReviewOrderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReviewOrderViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ReviewOrderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReviewOrderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
