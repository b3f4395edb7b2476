/*
 * Dagger Factory that builds an UpsellBaofViewModel from the UpsellSavingRepository its provider
 * supplies. get fetches a repository on each call and passes it to newInstance, which calls the
 * constructor. create only wraps the provider, so nothing is requested until get runs.
 */
package com.renbedor.android.upsell.view_model;

import com.renbedor.android.upsell.repository.UpsellSavingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpsellBaofViewModel_Factory implements Factory<UpsellBaofViewModel> {
  private final Provider<UpsellSavingRepository> savingRepositoryProvider;

  public UpsellBaofViewModel_Factory(
      Provider<UpsellSavingRepository> savingRepositoryProvider) {
    this.savingRepositoryProvider = savingRepositoryProvider;
  }

  @Override
  public UpsellBaofViewModel get() {
    return newInstance(savingRepositoryProvider.get());
  }

  public static UpsellBaofViewModel_Factory create(
      Provider<UpsellSavingRepository> savingRepositoryProvider) {
    return new UpsellBaofViewModel_Factory(savingRepositoryProvider);
  }

  public static UpsellBaofViewModel newInstance(UpsellSavingRepository repository) {
    return new UpsellBaofViewModel(repository);
  }
}
