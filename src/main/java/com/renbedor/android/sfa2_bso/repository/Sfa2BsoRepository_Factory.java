/*
 * Dagger factory that builds a Sfa2BsoRepository from a RenbedorDatabase provider. create only
 * stores the provider. Each get asks the provider for the database at that moment and hands it to
 * newInstance.
 */
package com.renbedor.android.sfa2_bso.repository;

import com.renbedor.android.main.RenbedorDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Sfa2BsoRepository_Factory implements Factory<Sfa2BsoRepository> {
  private final Provider<RenbedorDatabase> databaseProvider;

  public Sfa2BsoRepository_Factory(Provider<RenbedorDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Sfa2BsoRepository get() {
    return newInstance(databaseProvider.get());
  }

  public static Sfa2BsoRepository_Factory create(Provider<RenbedorDatabase> databaseProvider) {
    return new Sfa2BsoRepository_Factory(databaseProvider);
  }

  public static Sfa2BsoRepository newInstance(RenbedorDatabase database) {
    // Constructs a new repository on every call, so repeated get calls never share a repository
    // made here.
    return new Sfa2BsoRepository(database);
  }
}
