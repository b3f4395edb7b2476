/*
 * Dagger factory for ProductCatalogRepository: get() asks the Context provider for a value and
 * passes it to newInstance, so every call creates a new repository.
 */
package com.renbedor.android.product_catalog.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductCatalogRepository_Factory implements Factory<ProductCatalogRepository> {
  private final Provider<Context> contextProvider;

  public ProductCatalogRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProductCatalogRepository get() {
    return newInstance(contextProvider.get());
  }

  public static ProductCatalogRepository_Factory create(Provider<Context> contextProvider) {
    return new ProductCatalogRepository_Factory(contextProvider);
  }

  /**
   * Static construction path, usable without a factory instance when a Context is already at hand.
   */
  public static ProductCatalogRepository newInstance(Context context) {
    return new ProductCatalogRepository(context);
  }
}
