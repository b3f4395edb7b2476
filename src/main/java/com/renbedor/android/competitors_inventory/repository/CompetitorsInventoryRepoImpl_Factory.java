/*
 * A Dagger factory that builds a CompetitorsInventoryRepoImpl from a RenbedorDatabase provider.
 * Each get() call asks the provider for the database and passes it to newInstance, which
 * constructs a new repository every time. create wraps a provider in a factory.
 */
package com.renbedor.android.competitors_inventory.repository;

import com.renbedor.android.main.RenbedorDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompetitorsInventoryRepoImpl_Factory implements Factory<CompetitorsInventoryRepoImpl> {
  private final Provider<RenbedorDatabase> databaseProvider;

  public CompetitorsInventoryRepoImpl_Factory(Provider<RenbedorDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CompetitorsInventoryRepoImpl get() {
    return newInstance(databaseProvider.get());
  }

  public static CompetitorsInventoryRepoImpl_Factory create(
      Provider<RenbedorDatabase> databaseProvider) {
    return new CompetitorsInventoryRepoImpl_Factory(databaseProvider);
  }

  public static CompetitorsInventoryRepoImpl newInstance(RenbedorDatabase database) {
    return new CompetitorsInventoryRepoImpl(database);
  }
}
