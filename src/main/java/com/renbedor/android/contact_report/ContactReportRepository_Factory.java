/*
 * Builds ContactReportRepository objects for Dagger. Each get asks the database provider for a
 * RenbedorDatabase and passes it to newInstance, which calls the constructor. create wraps a
 * provider in a new factory, and newInstance lets callers build a repository from a database they
 * already hold.
 */
package com.renbedor.android.contact_report;

import com.renbedor.android.main.RenbedorDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactReportRepository_Factory implements Factory<ContactReportRepository> {
  private final Provider<RenbedorDatabase> databaseProvider;

  public ContactReportRepository_Factory(Provider<RenbedorDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ContactReportRepository get() {
    // Each call builds a new repository, and whether the database is shared depends on the
    // provider.
    return newInstance(databaseProvider.get());
  }

  public static ContactReportRepository_Factory create(
      Provider<RenbedorDatabase> databaseProvider) {
    return new ContactReportRepository_Factory(databaseProvider);
  }

  public static ContactReportRepository newInstance(RenbedorDatabase database) {
    return new ContactReportRepository(database);
  }
}
