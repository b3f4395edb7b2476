/*
 * Builds repository instances for dependency injection. Each get() pulls a database from the
 * stored provider and passes it to newInstance, which constructs a new repository, so every call
 * yields a fresh object.
 */
package com.renbedor.android.var.repository;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VarRepoImpl_Factory implements Factory<VarRepoImpl> {
  private final Provider<SQLiteDatabase> databaseProvider;

  public VarRepoImpl_Factory(Provider<SQLiteDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public VarRepoImpl get() {
    return newInstance(databaseProvider.get());
  }

  public static VarRepoImpl_Factory create(Provider<SQLiteDatabase> databaseProvider) {
    return new VarRepoImpl_Factory(databaseProvider);
  }

  public static VarRepoImpl newInstance(SQLiteDatabase database) {
    return new VarRepoImpl(database);
  }
}
