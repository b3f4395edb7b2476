/*
 * Builds Sfa2StockReturnsFinalizesRepository instances for Dagger. get() takes an Application and
 * a RenbedorDatabase from the two stored providers and passes them to newInstance, which calls the
 * repository constructor. create() only wraps the providers, so nothing is resolved until get()
 * runs, and each get() call constructs a new repository.
 */
package com.renbedor.android.sfa2_stock_returns.repository;

import android.app.Application;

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
public final class Sfa2StockReturnsFinalizesRepository_Factory implements Factory<Sfa2StockReturnsFinalizesRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<RenbedorDatabase> dbProvider;

  public Sfa2StockReturnsFinalizesRepository_Factory(Provider<Application> applicationProvider,
      Provider<RenbedorDatabase> dbProvider) {
    this.applicationProvider = applicationProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public Sfa2StockReturnsFinalizesRepository get() {
    // The providers are read in the constructor's argument order: application first, then
    // database.
    return newInstance(applicationProvider.get(), dbProvider.get());
  }

  public static Sfa2StockReturnsFinalizesRepository_Factory create(
      Provider<Application> applicationProvider, Provider<RenbedorDatabase> dbProvider) {
    return new Sfa2StockReturnsFinalizesRepository_Factory(applicationProvider, dbProvider);
  }

  public static Sfa2StockReturnsFinalizesRepository newInstance(Application application,
      RenbedorDatabase db) {
    return new Sfa2StockReturnsFinalizesRepository(application, db);
  }
}
