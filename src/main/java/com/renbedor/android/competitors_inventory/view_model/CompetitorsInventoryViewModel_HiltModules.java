/*
 * Holds two Dagger modules keyed lazily by the CompetitorsInventoryViewModel class. BindsModule
 * puts the view model into the map of ViewModel bindings. KeyModule puts a true entry under the
 * same key into a map of booleans. The private constructors stop these classes from being
 * instantiated.
 */
package com.renbedor.android.competitors_inventory.view_model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CompetitorsInventoryViewModel_HiltModules {
  private CompetitorsInventoryViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CompetitorsInventoryViewModel.class)
    public abstract ViewModel binds(CompetitorsInventoryViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CompetitorsInventoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
