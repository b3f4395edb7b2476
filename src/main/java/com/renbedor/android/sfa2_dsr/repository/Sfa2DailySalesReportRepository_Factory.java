/*
 * Dagger factory that builds a Sfa2DailySalesReportRepository from a RenbedorDatabase provider.
 * create only stores the provider. Each get fetches the database from it at call time and passes
 * it to newInstance.
 */
package com.renbedor.android.sfa2_dsr.repository;

import com.renbedor.android.main.RenbedorDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Sfa2DailySalesReportRepository_Factory implements Factory<Sfa2DailySalesReportRepository> {
  private final Provider<RenbedorDatabase> databaseProvider;

  public Sfa2DailySalesReportRepository_Factory(Provider<RenbedorDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Sfa2DailySalesReportRepository get() {
    return newInstance(databaseProvider.get());
  }

  public static Sfa2DailySalesReportRepository_Factory create(
      Provider<RenbedorDatabase> databaseProvider) {
    return new Sfa2DailySalesReportRepository_Factory(databaseProvider);
  }

  public static Sfa2DailySalesReportRepository newInstance(RenbedorDatabase database) {
    // Constructs a new repository on each call, so get calls never share an instance made here.
    return new Sfa2DailySalesReportRepository(database);
  }
}
