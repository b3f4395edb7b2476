/*
 * Groups two Dagger modules that register Sfa2StockReturnsViewModel under its class key in Hilt's
 * view-model maps. KeyModule adds a true flag for the class, and BindsModule maps the same key to
 * the view model typed as ViewModel.
 */
package com.renbedor.android.sfa2_stock_returns.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class Sfa2StockReturnsViewModel_HiltModules {
  /**
   * The private constructor stops this holder class from being instantiated.
   */
  private Sfa2StockReturnsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(Sfa2StockReturnsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(Sfa2StockReturnsViewModel.class)
    public abstract ViewModel binds(Sfa2StockReturnsViewModel vm);
  }
}
