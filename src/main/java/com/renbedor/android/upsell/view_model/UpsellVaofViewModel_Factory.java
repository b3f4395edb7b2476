/*
 * Dagger Factory that builds an UpsellVaofViewModel from the UpsellSavingRepository its provider
 * supplies. get fetches a repository on each call and passes it to newInstance, which calls the
 * constructor. create only wraps the provider, so nothing is requested until get runs.
 */
package com.renbedor.android.upsell.view_model;

import com.renbedor.android.upsell.repository.UpsellSavingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpsellVaofViewModel_Factory implements Factory<UpsellVaofViewModel> {
  private final Provider<UpsellSavingRepository> savingRepositoryProvider;

  public UpsellVaofViewModel_Factory(
      Provider<UpsellSavingRepository> savingRepositoryProvider) {
    this.savingRepositoryProvider = savingRepositoryProvider;
  }

  @Override
  public UpsellVaofViewModel get() {
    return newInstance(savingRepositoryProvider.get());
  }

  public static UpsellVaofViewModel_Factory create(
      Provider<UpsellSavingRepository> savingRepositoryProvider) {
    return new UpsellVaofViewModel_Factory(savingRepositoryProvider);
  }

  public static UpsellVaofViewModel newInstance(UpsellSavingRepository repository) {
    return new UpsellVaofViewModel(repository);
  }
}
