/*
 * A Dagger factory for CompetitorsInventoryViewModel. Each get() call fetches a
 * CompetitorsInventoryRepo from the provider and passes it to newInstance, which constructs a new
 * view model every time. create wraps a provider in a factory.
 */
package com.renbedor.android.competitors_inventory.view_model;

import com.renbedor.android.competitors_inventory.repository.CompetitorsInventoryRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompetitorsInventoryViewModel_Factory implements Factory<CompetitorsInventoryViewModel> {
  private final Provider<CompetitorsInventoryRepo> repoProvider;

  public CompetitorsInventoryViewModel_Factory(Provider<CompetitorsInventoryRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CompetitorsInventoryViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static CompetitorsInventoryViewModel_Factory create(
      Provider<CompetitorsInventoryRepo> repoProvider) {
    return new CompetitorsInventoryViewModel_Factory(repoProvider);
  }

  public static CompetitorsInventoryViewModel newInstance(CompetitorsInventoryRepo repo) {
    return new CompetitorsInventoryViewModel(repo);
  }
}
