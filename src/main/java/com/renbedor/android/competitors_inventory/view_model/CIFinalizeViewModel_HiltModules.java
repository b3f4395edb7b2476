/*
 * Holds two Dagger modules keyed lazily by the CIFinalizeViewModel class. BindsModule adds the
 * view model to a map of ViewModel bindings. KeyModule adds a true entry under the same key to a
 * map of booleans. The private constructors stop any instantiation.
 */
package com.renbedor.android.competitors_inventory.view_model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CIFinalizeViewModel_HiltModules {
  private CIFinalizeViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CIFinalizeViewModel.class)
    public abstract ViewModel binds(CIFinalizeViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CIFinalizeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
