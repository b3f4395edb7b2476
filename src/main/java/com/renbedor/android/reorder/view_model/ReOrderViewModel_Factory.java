/*
 * Builds ReOrderViewModel objects for Dagger. The factory keeps one provider for the
 * ReOrderRepository and one for the OrderUpdater. Each get() call asks both providers for a value
 * and passes the pair to newInstance(), which calls the constructor. create() only wraps the two
 * providers, so nothing is resolved until get() runs.
 */
package com.renbedor.android.reorder.view_model;

import com.renbedor.android.reorder.repository.ReOrderRepository;
import com.renbedor.android.reorder.usecase.OrderUpdater;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReOrderViewModel_Factory implements Factory<ReOrderViewModel> {
  private final Provider<ReOrderRepository> repositoryProvider;

  private final Provider<OrderUpdater> orderUpdaterProvider;

  public ReOrderViewModel_Factory(Provider<ReOrderRepository> repositoryProvider,
      Provider<OrderUpdater> orderUpdaterProvider) {
    this.repositoryProvider = repositoryProvider;
    this.orderUpdaterProvider = orderUpdaterProvider;
  }

  /**
   * Both providers are queried on every call. Whether two ViewModels share a repository or updater
   * therefore depends on how those providers are scoped, not on this factory.
   */
  @Override
  public ReOrderViewModel get() {
    return newInstance(repositoryProvider.get(), orderUpdaterProvider.get());
  }

  public static ReOrderViewModel_Factory create(
      Provider<ReOrderRepository> repositoryProvider,
      Provider<OrderUpdater> orderUpdaterProvider) {
    return new ReOrderViewModel_Factory(repositoryProvider, orderUpdaterProvider);
  }

  public static ReOrderViewModel newInstance(ReOrderRepository repository,
      OrderUpdater orderUpdater) {
    return new ReOrderViewModel(repository, orderUpdater);
  }
}
