/*
 * Factory for the KeyModule entry: get() boxes the true returned by KeyModule.provide.
 */
package com.renbedor.android.product_catalog.viewmodel;

import dagger.internal.Factory;

public final class ProductCatalogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductCatalogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductCatalogViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder creates the one shared factory on first use of create(), because Java initializes a
   * nested class only when it is first accessed.
   */
  private static final class InstanceHolder {
    static final ProductCatalogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductCatalogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
