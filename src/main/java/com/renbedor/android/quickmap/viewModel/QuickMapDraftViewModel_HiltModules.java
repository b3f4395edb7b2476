/*
 * Registers QuickMapDraftViewModel with Hilt's view model maps through two Dagger modules that
 * share one lazy class key. KeyModule puts true into a map under that key, and BindsModule binds
 * the class as a ViewModel in a second map under the same key. The outer class only groups the two
 * modules and cannot be instantiated.
 */
package com.renbedor.android.quickmap.viewModel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuickMapDraftViewModel_HiltModules {
  private QuickMapDraftViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuickMapDraftViewModel.class)
    public static boolean provide() {
      // The map value is always true; the entry's key is the only information it adds.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuickMapDraftViewModel.class)
    public abstract ViewModel binds(QuickMapDraftViewModel viewModel);
  }
}
