/*
 * Creates ReviewOrderRepoImpl objects for the dependency graph. get pulls a SQLiteDatabase from
 * the stored provider at call time and passes it to newInstance, which constructs a new repository
 * on every call.
 */
package com.renbedor.android.reorder.repository;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReviewOrderRepoImpl_Factory implements Factory<ReviewOrderRepoImpl> {
  private final Provider<SQLiteDatabase> databaseProvider;

  public ReviewOrderRepoImpl_Factory(Provider<SQLiteDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ReviewOrderRepoImpl get() {
    return newInstance(databaseProvider.get());
  }

  /**
   * Only stores the provider and does not call it.
   */
  public static ReviewOrderRepoImpl_Factory create(Provider<SQLiteDatabase> databaseProvider) {
    return new ReviewOrderRepoImpl_Factory(databaseProvider);
  }

  public static ReviewOrderRepoImpl newInstance(SQLiteDatabase database) {
    return new ReviewOrderRepoImpl(database);
  }
}
