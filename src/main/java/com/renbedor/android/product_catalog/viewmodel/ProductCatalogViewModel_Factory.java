/*
 * Dagger factory for ProductCatalogViewModel: get() obtains a repository from the provider and
 * hands it to newInstance, giving a new view model on every call. create wraps a provider in a
 * factory, and newInstance builds a view model from a repository directly.
 */
package com.renbedor.android.product_catalog.viewmodel;

import com.renbedor.android.product_catalog.repository.ProductCatalogRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductCatalogViewModel_Factory implements Factory<ProductCatalogViewModel> {
  private final Provider<ProductCatalogRepository> repositoryProvider;

  public ProductCatalogViewModel_Factory(Provider<ProductCatalogRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProductCatalogViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static ProductCatalogViewModel_Factory create(
      Provider<ProductCatalogRepository> repositoryProvider) {
    return new ProductCatalogViewModel_Factory(repositoryProvider);
  }

  public static ProductCatalogViewModel newInstance(ProductCatalogRepository repository) {
    return new ProductCatalogViewModel(repository);
  }
}
