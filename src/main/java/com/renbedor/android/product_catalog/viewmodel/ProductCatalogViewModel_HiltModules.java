/*
 * Holds two Dagger modules that register ProductCatalogViewModel with Hilt under the same lazy
 * class key.
 */
package com.renbedor.android.product_catalog.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductCatalogViewModel_HiltModules {
  private ProductCatalogViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to a map of ViewModel instances keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProductCatalogViewModel.class)
    public abstract ViewModel binds(ProductCatalogViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds true under the same key, so that map's key set lists this view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProductCatalogViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
