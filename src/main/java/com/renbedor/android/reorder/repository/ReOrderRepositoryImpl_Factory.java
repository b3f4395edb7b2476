/*
 * Creates ReOrderRepositoryImpl objects for the dependency graph. get pulls a SQLiteDatabase from
 * the stored provider at call time and passes it to newInstance, which constructs a new repository
 * on every call.
 */
package com.renbedor.android.reorder.repository;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReOrderRepositoryImpl_Factory implements Factory<ReOrderRepositoryImpl> {
  private final Provider<SQLiteDatabase> databaseProvider;

  public ReOrderRepositoryImpl_Factory(Provider<SQLiteDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ReOrderRepositoryImpl get() {
    return newInstance(databaseProvider.get());
  }

  /**
   * Only stores the provider and does not call it.
   */
  public static ReOrderRepositoryImpl_Factory create(Provider<SQLiteDatabase> databaseProvider) {
    return new ReOrderRepositoryImpl_Factory(databaseProvider);
  }

  public static ReOrderRepositoryImpl newInstance(SQLiteDatabase database) {
    return new ReOrderRepositoryImpl(database);
  }
}
