/*
 * Builds RoVaofViewModel objects for Dagger from a SavingRepo provider and an OrderUpdater
 * provider. Each get() call asks both providers for a value and passes the pair to newInstance(),
 * which calls the constructor. create() only wraps the providers, so nothing is resolved until
 * get() runs. RoBaofViewModel_Factory takes the same two dependency types.
 */
package com.renbedor.android.reorder.view_model;

import com.renbedor.android.reorder.repository.SavingRepo;
import com.renbedor.android.reorder.usecase.OrderUpdater;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RoVaofViewModel_Factory implements Factory<RoVaofViewModel> {
  private final Provider<SavingRepo> repositoryProvider;

  private final Provider<OrderUpdater> orderUpdaterProvider;

  public RoVaofViewModel_Factory(Provider<SavingRepo> repositoryProvider,
      Provider<OrderUpdater> orderUpdaterProvider) {
    this.repositoryProvider = repositoryProvider;
    this.orderUpdaterProvider = orderUpdaterProvider;
  }

  /**
   * Both providers are queried on every call, so sharing of the repo or updater across ViewModels
   * depends on the providers' scope.
   */
  @Override
  public RoVaofViewModel get() {
    return newInstance(repositoryProvider.get(), orderUpdaterProvider.get());
  }

  public static RoVaofViewModel_Factory create(Provider<SavingRepo> repositoryProvider,
      Provider<OrderUpdater> orderUpdaterProvider) {
    return new RoVaofViewModel_Factory(repositoryProvider, orderUpdaterProvider);
  }

  public static RoVaofViewModel newInstance(SavingRepo repository, OrderUpdater orderUpdater) {
    return new RoVaofViewModel(repository, orderUpdater);
  }
}
