/*
 * Supplies the KeyModule map value through Dagger's Factory interface. create always returns one
 * shared instance, which the holder class builds on its first use. get and provide both forward to
 * KeyModule.provide, which returns true.
 */
package com.renbedor.android.field_data_archive.view_model;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FdaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FdaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FdaViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FdaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FdaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
