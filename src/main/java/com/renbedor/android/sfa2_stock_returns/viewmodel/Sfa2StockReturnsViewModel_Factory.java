/*
 * Builds Sfa2StockReturnsViewModel instances for Dagger from one Sfa2StockReturnsRepository
 * provider. create() stores the provider without resolving it. Each get() call resolves the
 * repository and passes it to newInstance, which constructs a new view model.
 */
package com.renbedor.android.sfa2_stock_returns.viewmodel;

import com.renbedor.android.sfa2_stock_returns.repository.Sfa2StockReturnsRepository;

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
public final class Sfa2StockReturnsViewModel_Factory implements Factory<Sfa2StockReturnsViewModel> {
  private final Provider<Sfa2StockReturnsRepository> repositoryProvider;

  public Sfa2StockReturnsViewModel_Factory(
      Provider<Sfa2StockReturnsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Sfa2StockReturnsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static Sfa2StockReturnsViewModel_Factory create(
      Provider<Sfa2StockReturnsRepository> repositoryProvider) {
    return new Sfa2StockReturnsViewModel_Factory(repositoryProvider);
  }

  // Constructs the view model from an already resolved repository; get() also routes through here.
  public static Sfa2StockReturnsViewModel newInstance(Sfa2StockReturnsRepository repository) {
    return new Sfa2StockReturnsViewModel(repository);
  }
}
