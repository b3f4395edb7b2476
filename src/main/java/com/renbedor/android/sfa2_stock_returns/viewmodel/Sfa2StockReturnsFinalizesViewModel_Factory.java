/*
 * Builds Sfa2StockReturnsFinalizesViewModel instances for Dagger from an Application provider and
 * a Sfa2StockReturnsFinalizesRepository provider. create() only stores both providers. On each
 * call, get() resolves them in that order and passes the results to newInstance, which runs the
 * view-model constructor. Nothing is cached here, so each get() returns a new view model.
 */
package com.renbedor.android.sfa2_stock_returns.viewmodel;

import android.app.Application;

import com.renbedor.android.sfa2_stock_returns.repository.Sfa2StockReturnsFinalizesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class Sfa2StockReturnsFinalizesViewModel_Factory implements Factory<Sfa2StockReturnsFinalizesViewModel> {
  private final Provider<Application> applicationProvider;

  // Resolved only when get() runs, not when the factory is created.
  private final Provider<Sfa2StockReturnsFinalizesRepository> finalizesRepositoryProvider;

  public Sfa2StockReturnsFinalizesViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Sfa2StockReturnsFinalizesRepository> finalizesRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.finalizesRepositoryProvider = finalizesRepositoryProvider;
  }

  @Override
  public Sfa2StockReturnsFinalizesViewModel get() {
    return newInstance(applicationProvider.get(), finalizesRepositoryProvider.get());
  }

  public static Sfa2StockReturnsFinalizesViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<Sfa2StockReturnsFinalizesRepository> finalizesRepositoryProvider) {
    return new Sfa2StockReturnsFinalizesViewModel_Factory(applicationProvider, finalizesRepositoryProvider);
  }

  // Constructs the view model from already resolved arguments; get() also routes through here.
  public static Sfa2StockReturnsFinalizesViewModel newInstance(Application application,
      Sfa2StockReturnsFinalizesRepository finalizesRepository) {
    return new Sfa2StockReturnsFinalizesViewModel(application, finalizesRepository);
  }
}
