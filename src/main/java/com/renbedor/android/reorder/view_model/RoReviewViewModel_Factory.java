/*
 * Builds RoReviewViewModel objects for Dagger. The factory keeps one provider for the
 * ReviewOrderRepo and one for the OrderUpdater. Each get() call asks both providers for a value
 * and passes the pair to newInstance(), which calls the constructor. create() only wraps the two
 * providers, so nothing is resolved until get() runs.
 */
package com.renbedor.android.reorder.view_model;

import com.renbedor.android.reorder.repository.ReviewOrderRepo;
import com.renbedor.android.reorder.usecase.OrderUpdater;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RoReviewViewModel_Factory implements Factory<RoReviewViewModel> {
  private final Provider<ReviewOrderRepo> repositoryProvider;

  private final Provider<OrderUpdater> orderUpdaterProvider;

  public RoReviewViewModel_Factory(Provider<ReviewOrderRepo> repositoryProvider,
      Provider<OrderUpdater> orderUpdaterProvider) {
    this.repositoryProvider = repositoryProvider;
    this.orderUpdaterProvider = orderUpdaterProvider;
  }

  /**
   * Both providers are queried on every call. Whether two ViewModels share a repo or updater
   * therefore depends on how those providers are scoped, not on this factory.
   */
  @Override
  public RoReviewViewModel get() {
    return newInstance(repositoryProvider.get(), orderUpdaterProvider.get());
  }

  public static RoReviewViewModel_Factory create(Provider<ReviewOrderRepo> repositoryProvider,
      Provider<OrderUpdater> orderUpdaterProvider) {
    return new RoReviewViewModel_Factory(repositoryProvider, orderUpdaterProvider);
  }

  public static RoReviewViewModel newInstance(ReviewOrderRepo repository,
      OrderUpdater orderUpdater) {
    return new RoReviewViewModel(repository, orderUpdater);
  }
}
