/*
 * Builds Sfa2StockReturnsRepository instances for Dagger from a single RenbedorDatabase provider.
 * create() stores the provider without resolving it. On each call, get() asks the provider for the
 * database and hands it to newInstance, which constructs a fresh repository.
 */
package com.renbedor.android.sfa2_stock_returns.repository;

import com.renbedor.android.main.RenbedorDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class Sfa2StockReturnsRepository_Factory implements Factory<Sfa2StockReturnsRepository> {
  private final Provider<RenbedorDatabase> dbProvider;

  public Sfa2StockReturnsRepository_Factory(Provider<RenbedorDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public Sfa2StockReturnsRepository get() {
    return newInstance(dbProvider.get());
  }

  public static Sfa2StockReturnsRepository_Factory create(Provider<RenbedorDatabase> dbProvider) {
    return new Sfa2StockReturnsRepository_Factory(dbProvider);
  }

  // Constructs the repository directly from an existing database, bypassing the provider.
  public static Sfa2StockReturnsRepository newInstance(RenbedorDatabase db) {
    return new Sfa2StockReturnsRepository(db);
  }
}
