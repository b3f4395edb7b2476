/*
 * Registers the view model under its class in two maps. KeyModule supplies a true flag for the
 * key, while BindsModule binds the injected instance, which gets its repository through its
 * factory, as a ViewModel.
 */
package com.renbedor.android.var.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VarViewModel_HiltModules {
  private VarViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VarViewModel.class)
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
    @LazyClassKey(VarViewModel.class)
    public abstract ViewModel binds(VarViewModel viewModel);
  }
}
