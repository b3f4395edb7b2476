/*
 * Adds ReOrderViewModel to two Dagger map multibindings, both keyed lazily by its class.
 * BindsModule puts the injected instance into a map of ViewModel values. KeyModule puts true under
 * the same key into a map of Boolean values, which marks the class as registered.
 */
package com.renbedor.android.reorder.view_model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReOrderViewModel_HiltModules {
  /**
   * The outer class only groups the two modules, and the private constructor stops it from being
   * instantiated.
   */
  private ReOrderViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReOrderViewModel.class)
    public abstract ViewModel binds(ReOrderViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReOrderViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
