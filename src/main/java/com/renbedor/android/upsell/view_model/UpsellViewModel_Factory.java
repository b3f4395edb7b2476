/*
 * Dagger Factory that builds an UpsellViewModel from an UpsellRepository and an
 * UpsellSavingRepository. create only stores the two providers. get fetches one repository from
 * each and passes them to newInstance, which calls the view model's constructor.
 */
package com.renbedor.android.upsell.view_model;

import com.renbedor.android.upsell.repository.UpsellRepository;
import com.renbedor.android.upsell.repository.UpsellSavingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpsellViewModel_Factory implements Factory<UpsellViewModel> {
  private final Provider<UpsellRepository> repositoryProvider;

  private final Provider<UpsellSavingRepository> savingRepositoryProvider;

  public UpsellViewModel_Factory(Provider<UpsellRepository> repositoryProvider,
      Provider<UpsellSavingRepository> savingRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savingRepositoryProvider = savingRepositoryProvider;
  }

  @Override
  public UpsellViewModel get() {
    // Both providers are asked on every call, so each get yields a new view model holding whatever
    // repositories those providers return.
    return newInstance(repositoryProvider.get(), savingRepositoryProvider.get());
  }

  public static UpsellViewModel_Factory create(Provider<UpsellRepository> repositoryProvider,
      Provider<UpsellSavingRepository> savingRepositoryProvider) {
    return new UpsellViewModel_Factory(repositoryProvider, savingRepositoryProvider);
  }

  public static UpsellViewModel newInstance(UpsellRepository repository,
      UpsellSavingRepository savingRepository) {
    return new UpsellViewModel(repository, savingRepository);
  }
}
