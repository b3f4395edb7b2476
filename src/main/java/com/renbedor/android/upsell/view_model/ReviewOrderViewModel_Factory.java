/*
 * Dagger Factory that builds a ReviewOrderViewModel from a ReviewOrderRepository and an
 * UpsellSavingRepository. create only stores the two providers, so no repository is requested
 * until get runs. get then fetches one of each and passes them to newInstance, which calls the
 * view model's constructor.
 */
package com.renbedor.android.upsell.view_model;

import com.renbedor.android.upsell.repository.ReviewOrderRepository;
import com.renbedor.android.upsell.repository.UpsellSavingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReviewOrderViewModel_Factory implements Factory<ReviewOrderViewModel> {
  private final Provider<ReviewOrderRepository> repositoryProvider;

  private final Provider<UpsellSavingRepository> savingRepositoryProvider;

  public ReviewOrderViewModel_Factory(Provider<ReviewOrderRepository> repositoryProvider,
      Provider<UpsellSavingRepository> savingRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savingRepositoryProvider = savingRepositoryProvider;
  }

  @Override
  public ReviewOrderViewModel get() {
    // Both providers are asked on every call, so each get yields a new view model holding whatever
    // repositories those providers return.
    return newInstance(repositoryProvider.get(), savingRepositoryProvider.get());
  }

  public static ReviewOrderViewModel_Factory create(
      Provider<ReviewOrderRepository> repositoryProvider,
      Provider<UpsellSavingRepository> savingRepositoryProvider) {
    return new ReviewOrderViewModel_Factory(repositoryProvider, savingRepositoryProvider);
  }

  public static ReviewOrderViewModel newInstance(ReviewOrderRepository repository,
      UpsellSavingRepository savingRepository) {
    return new ReviewOrderViewModel(repository, savingRepository);
  }
}
