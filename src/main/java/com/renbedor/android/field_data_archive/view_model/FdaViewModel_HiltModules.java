/*
 * Declares two Dagger modules that register FdaViewModel in map multibindings keyed lazily by its
 * class. BindsModule binds it into a map of ViewModel values, and KeyModule puts true under the
 * same key into a map of booleans. Private constructors stop either holder from being
 * instantiated.
 */
package com.renbedor.android.field_data_archive.view_model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FdaViewModel_HiltModules {
  private FdaViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(FdaViewModel.class)
    public abstract ViewModel binds(FdaViewModel fdaViewModel);

    private BindsModule() {
    }
  }

  @dagger.Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(FdaViewModel.class)
    public static boolean provide() {
      return true;
    }

    private KeyModule() {
    }
  }
}
