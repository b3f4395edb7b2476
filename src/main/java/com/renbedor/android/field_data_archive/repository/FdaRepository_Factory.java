/*
 * Builds FdaRepository objects for Dagger from a provider of the app database. get asks the
 * provider for a RenbedorDatabase on each call and passes it to newInstance, so every call yields
 * a new repository. create and the constructor only store the provider, so nothing is resolved
 * until get runs.
 */
package com.renbedor.android.field_data_archive.repository;

import com.renbedor.android.main.RenbedorDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FdaRepository_Factory implements Factory<FdaRepository> {
  private final Provider<RenbedorDatabase> renbedorDbProvider;

  public FdaRepository_Factory(Provider<RenbedorDatabase> renbedorDbProvider) {
    this.renbedorDbProvider = renbedorDbProvider;
  }

  @Override
  public FdaRepository get() {
    return newInstance(renbedorDbProvider.get());
  }

  public static FdaRepository_Factory create(Provider<RenbedorDatabase> renbedorDbProvider) {
    return new FdaRepository_Factory(renbedorDbProvider);
  }

  public static FdaRepository newInstance(RenbedorDatabase renbedorDb) {
    return new FdaRepository(renbedorDb);
  }
}
