/*
 * Supplies MappedLocationsRepository objects to the dependency graph. get asks the stored provider
 * for a RenbedorDatabase and passes it to newInstance, which calls the constructor. create only
 * wraps the provider, so no database is requested until get runs.
 */
package com.renbedor.android.quickmap_2.repository;

import com.renbedor.android.main.RenbedorDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MappedLocationsRepository_Factory implements Factory<MappedLocationsRepository> {
  private final Provider<RenbedorDatabase> databaseProvider;

  public MappedLocationsRepository_Factory(Provider<RenbedorDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MappedLocationsRepository get() {
    // Each call constructs a separate repository, even when the provider returns the same database
    // each time.
    return newInstance(databaseProvider.get());
  }

  public static MappedLocationsRepository_Factory create(
      Provider<RenbedorDatabase> databaseProvider) {
    return new MappedLocationsRepository_Factory(databaseProvider);
  }

  public static MappedLocationsRepository newInstance(RenbedorDatabase database) {
    return new MappedLocationsRepository(database);
  }
}
