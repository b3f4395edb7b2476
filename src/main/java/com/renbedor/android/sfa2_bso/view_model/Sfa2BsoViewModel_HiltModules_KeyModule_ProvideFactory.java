/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. create returns one shared instance
 * from InstanceHolder. That instance is built when the holder class first initializes, and get
 * boxes the true returned by provide.
 */
package com.renbedor.android.sfa2_bso.view_model;

import dagger.internal.Factory;

public final class Sfa2BsoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static Sfa2BsoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Sfa2BsoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built once, on the first create call, through Java's nested-class initialization.
     */
    static final Sfa2BsoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new Sfa2BsoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
