/*
 * Factory for KeyModule's boolean map entry. get and provide both return KeyModule.provide(),
 * which is always true. create returns one shared instance held in a nested holder class, so the
 * instance is built on first use.
 */
package com.renbedor.android.quickmap_2;

import dagger.internal.Factory;

public final class MappedLocationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MappedLocationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MappedLocationsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MappedLocationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MappedLocationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
