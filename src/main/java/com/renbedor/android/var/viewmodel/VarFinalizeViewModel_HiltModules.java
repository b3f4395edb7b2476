/*
 * Registers the finalize view model with two injection modules keyed by its class. KeyModule adds
 * a true entry to a map of class keys, and BindsModule adds the injected instance, as a ViewModel,
 * to a matching map.
 */
package com.renbedor.android.var.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VarFinalizeViewModel_HiltModules {
  private VarFinalizeViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VarFinalizeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VarFinalizeViewModel.class)
    public abstract ViewModel binds(VarFinalizeViewModel viewModel);
  }
}
