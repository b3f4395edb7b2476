/*
 * A Dagger factory for CIFinalizeViewModel. Each get() call fetches a CompetitorsInventoryRepo
 * from the provider and hands it to newInstance, which constructs a new view model every time.
 * create only wraps the provider.
 */
package com.renbedor.android.competitors_inventory.view_model;

import com.renbedor.android.competitors_inventory.repository.CompetitorsInventoryRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CIFinalizeViewModel_Factory implements Factory<CIFinalizeViewModel> {
  private final Provider<CompetitorsInventoryRepo> repoProvider;

  public CIFinalizeViewModel_Factory(Provider<CompetitorsInventoryRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CIFinalizeViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static CIFinalizeViewModel_Factory create(Provider<CompetitorsInventoryRepo> repoProvider) {
    return new CIFinalizeViewModel_Factory(repoProvider);
  }

  public static CIFinalizeViewModel newInstance(CompetitorsInventoryRepo repo) {
    return new CIFinalizeViewModel(repo);
  }
}
